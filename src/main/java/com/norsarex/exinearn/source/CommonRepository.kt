/*
 * Wraps the app's network calls and its stored login token in one repository. Every method except
 * isLogin and saveToken asks the inherited retrofit manager for the ApiService and returns that
 * service's Observable unchanged, sometimes after packing plain arguments into a request entity or
 * a multipart part. Only isLogin and saveToken use SpUtil, reading and writing the "user_token"
 * keys. None of the network methods writes there, so anything returned by login, refreshToken or
 * authCurrent reaches storage only if a caller passes it to saveToken. The class declares no
 * fields, so SpUtil holds the only state shared between calls.
 */
package com.norsarex.exinearn.source

import com.norsarex.baselib.base.BaseRepository
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.constants.TokenBean
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.source.entity.request.AllMessage
import com.norsarex.exinearn.source.entity.request.AppInfo
import com.norsarex.exinearn.source.entity.request.BindOrder
import com.norsarex.exinearn.source.entity.request.ChangePhone
import com.norsarex.exinearn.source.entity.request.EditCommonService
import com.norsarex.exinearn.source.entity.request.GoodShare
import com.norsarex.exinearn.source.entity.request.GoodsConvert
import com.norsarex.exinearn.source.entity.request.InsertAddress
import com.norsarex.exinearn.source.entity.request.InviteRebate
import com.norsarex.exinearn.source.entity.request.LoginVerify
import com.norsarex.exinearn.source.entity.request.ModifyNickname
import com.norsarex.exinearn.source.entity.request.RetrieveOrder
import com.norsarex.exinearn.source.entity.request.SearchGood
import com.norsarex.exinearn.source.entity.request.SelectArea
import com.norsarex.exinearn.source.entity.request.SendSms
import com.norsarex.exinearn.source.entity.request.SubmitShopOrder
import com.norsarex.exinearn.source.entity.request.TransferWallet
import com.norsarex.exinearn.source.entity.request.VerifyCode
import com.norsarex.exinearn.source.entity.response.AddressBean
import com.norsarex.exinearn.source.entity.response.AddressFeeBean
import com.norsarex.exinearn.source.entity.response.AppVersionBean
import com.norsarex.exinearn.source.entity.response.AreaBean
import com.norsarex.exinearn.source.entity.response.AvatarBean
import com.norsarex.exinearn.source.entity.response.ChannelQuestionBean
import com.norsarex.exinearn.source.entity.response.CommonServiceBean
import com.norsarex.exinearn.source.entity.response.ConvertGoodBean
import com.norsarex.exinearn.source.entity.response.CouponCountBean
import com.norsarex.exinearn.source.entity.response.CouponShareBean
import com.norsarex.exinearn.source.entity.response.DiscoverActivityBean
import com.norsarex.exinearn.source.entity.response.DiscoverBean
import com.norsarex.exinearn.source.entity.response.DiscoverListBannerBean
import com.norsarex.exinearn.source.entity.response.EarnRecordBean
import com.norsarex.exinearn.source.entity.response.FastNewsBean
import com.norsarex.exinearn.source.entity.response.FavoriteBean
import com.norsarex.exinearn.source.entity.response.FestiveEventBean
import com.norsarex.exinearn.source.entity.response.FindOrderChannelBean
import com.norsarex.exinearn.source.entity.response.FindOrderDetailBean
import com.norsarex.exinearn.source.entity.response.FindOrderEditBean
import com.norsarex.exinearn.source.entity.response.FindOrderList
import com.norsarex.exinearn.source.entity.response.GoodShareBean
import com.norsarex.exinearn.source.entity.response.InviteCodeBean
import com.norsarex.exinearn.source.entity.response.InviteDetail
import com.norsarex.exinearn.source.entity.response.InviteListBean
import com.norsarex.exinearn.source.entity.response.InviteRecordBean
import com.norsarex.exinearn.source.entity.response.LearnVideoBean
import com.norsarex.exinearn.source.entity.response.ListProductBean
import com.norsarex.exinearn.source.entity.response.LoginBean
import com.norsarex.exinearn.source.entity.response.MessageBean
import com.norsarex.exinearn.source.entity.response.MixinUrlBean
import com.norsarex.exinearn.source.entity.response.NewsBean
import com.norsarex.exinearn.source.entity.response.OrderBean
import com.norsarex.exinearn.source.entity.response.OrderPayBean
import com.norsarex.exinearn.source.entity.response.PddOauthBean
import com.norsarex.exinearn.source.entity.response.PerDataBean
import com.norsarex.exinearn.source.entity.response.PosterBean
import com.norsarex.exinearn.source.entity.response.ShipAddressBean
import com.norsarex.exinearn.source.entity.response.ShopBannerBean
import com.norsarex.exinearn.source.entity.response.ShopDetailBean
import com.norsarex.exinearn.source.entity.response.ShopIndexBean
import com.norsarex.exinearn.source.entity.response.ShopOrderBean
import com.norsarex.exinearn.source.entity.response.ShopOrderCountBean
import com.norsarex.exinearn.source.entity.response.ShoppingTipsBean
import com.norsarex.exinearn.source.entity.response.SpkCateBean
import com.norsarex.exinearn.source.entity.response.TaskBean
import com.norsarex.exinearn.source.entity.response.TbAuthBean
import com.norsarex.exinearn.source.entity.response.TransferWalletBean
import com.norsarex.exinearn.source.entity.response.UploadImageBean
import com.norsarex.exinearn.source.entity.response.UrlBean
import com.norsarex.exinearn.source.entity.response.UserBean
import com.norsarex.exinearn.source.entity.response.VerifyCodeBean
import com.norsarex.exinearn.source.entity.response.VideoDetailBean
import com.norsarex.exinearn.source.entity.response.VideoUrlBean
import com.norsarex.exinearn.source.entity.response.ViewLogBean
import com.norsarex.exinearn.source.entity.response.WalletDetailBean
import com.norsarex.exinearn.source.entity.response.WalletSmsBean
import com.norsarex.exinearn.ui.main.search.SearchResponse
import com.norsarex.exinearn.ui.mine.coupon.MyCouponBean

import io.reactivex.Observable

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Each network method fetches the service through getRetrofitManager() at the moment it is called,
 * so no service reference is held between calls.
 */
class CommonRepository : BaseRepository() {

    /**
     * Treats the user as logged in whenever the "user_token" key exists, whatever its value and
     * whatever the stored "user_token_expiresat" says. It turns false only after something removes
     * that key, and neither saveToken nor logout here removes it.
     */
    fun isLogin(): Boolean {
        return SpUtil.get().contains("user_token")
    }

    /**
     * Writes the token and a shortened expiry under two separate keys. The expiry is stored as
     * given, minus the margin, and is not compared with the current time here.
     */
    fun saveToken(token: String, expiresAt: Int) {
        // The token goes in first and the adjusted expiry second. Example: expiresAt = 7200 stores
        // 6900, so any check against the stored value treats the token as expired 300 units before
        // the server's deadline.
        SpUtil.get().putString("user_token", token)
        // 提前300秒视为过期
        SpUtil.get().putInt("user_token_expiresat", expiresAt - 300)
    }

    /**
     * 获取验证码
     */
    fun getVerifyCode(
        areaCode: String,
        telephone: String
    ): Observable<BaseResponse<VerifyCodeBean>> {
        // Packs area code and phone number into VerifyCode in that constructor order. This method
        // does not validate either string.
        val code = VerifyCode(areaCode, telephone)
        // The Observable is returned with no subscribeOn, observeOn or error operator added here,
        // so threading and failure handling belong to whoever subscribes. The same holds for every
        // network method below.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getVerifyCode(code)
    }

    /**
     * 登录验证
     */
    fun login(loginVerify: LoginVerify): Observable<BaseResponse<LoginBean>> {
        // Nothing from the returned LoginBean is written to SpUtil here. Persisting a token after
        // a successful login is left to the caller, for example through saveToken.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java).login(loginVerify)
    }

    /**
     * Only the server call is made. The "user_token" key stays in SpUtil, so isLogin keeps
     * returning true until a caller removes it.
     */
    fun logout(): Observable<BaseResponse<Any>> {
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java).logout()
    }

    /**
     * The new TokenBean is returned without being stored. The 300-unit early expiry applies only
     * if the caller passes the result through saveToken.
     */
    fun refreshToken(): Observable<BaseResponse<TokenBean>> {
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java).refreshToken()
    }

    /**
     * 推荐人绑定
     */
    fun bindInviteRebate(code: String): Observable<BaseResponse<Any>> {
        // The referral code is wrapped in the InviteRebate entity that the service method takes.
        // An empty code is wrapped and forwarded like any other.
        val rebate = InviteRebate(code)
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .bindInviteRebate(rebate)
    }

    /**
     * 用户信息接口
     */
    fun userDetail(): Observable<BaseResponse<UserBean>> {
        // No user id is passed from here. The request carries only what the retrofit manager's
        // client attaches.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .userDetail()
    }

    /**
     * 更新头像
     */
    fun updateUserAvatar(file: File): Observable<BaseResponse<AvatarBean>> {
        // A whole form body is built only so that its single part can be taken out. Index 0 always
        // exists because exactly one addFormDataPart call happens before build().
        val multipartBody: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // A file-backed OkHttp body reads the file's bytes when the request is written, not now,
        // so the file must still exist and be readable at send time. The media type is the literal
        // multipart/form-data, not the image's own type.
        val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        // The field name is fixed to "avatar" and the filename comes from file.name. For example,
        // a file at cache/a.jpg is sent with the filename a.jpg.
        multipartBody.addFormDataPart("avatar", file.name, requestBody)
        val part: MultipartBody.Part = multipartBody.build().part(0)
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .updateUserAvatar(part)
    }

    /**
     * modify_nickname 用户昵称更新
     */
    fun modifyNickname(nickname: String): Observable<BaseResponse<ModifyNickname>> {
        // The second ModifyNickname field is sent as null. modifyWechatId below calls the same
        // ApiService method but with an entity the caller builds.
        val modifyNickname = ModifyNickname(nickname, null)
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .modifyNickname(modifyNickname)
    }

    /**
     * 商品搜索
     */
    fun searchGoods(searchGood: SearchGood): Observable<SearchResponse> {
        // The declared return type is SearchResponse rather than BaseResponse<T>. myCoupons,
        // getMyOrder, getWalletFlow, getMyFans, getMyMessage and getShopIndex likewise return
        // their own types, so callers work with those types directly.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .searchGoods(searchGood)
    }

    /**
     * 商品转链
     */
    fun goodsConvert(goodsConvert: GoodsConvert): Observable<BaseResponse<ConvertGoodBean>> {
        // The GoodsConvert entity is forwarded exactly as the caller built it. No field is filled
        // in or checked here.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .goodsConvert(goodsConvert)
    }

    /**
     * 获取淘宝授权链接
     */
    fun getTbAuthUrl(): Observable<BaseResponse<TbAuthBean>> {
        // Takes no arguments. The TbAuthBean is passed on as the service returns it.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getTbAuthUrl()
    }

    /**
     * 主页发现数据
     */
    fun getDiscover(
        appVersion: String,
        appType: String
    ): Observable<BaseResponse<DiscoverBean>> {
        // Both arguments are Strings forwarded in appVersion, appType order, so swapping them at a
        // call site would still compile but send the values in the wrong positions.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getDiscover(appVersion, appType)
    }

    /**
     * 获取全局的商品和优惠券
     */
    fun getCommonService(
        appVersion: String,
        appType: String
    ): Observable<BaseResponse<CommonServiceBean>> {
        // Picks the endpoint at call time using Constant.isLogin(), which is a separate check from
        // this class's isLogin. When it is true, getMyCommonService is used; otherwise
        // getCommonService is used. Both get the same two arguments. A later change in login state
        // does not redirect an Observable that has already been returned.
        if (Constant.isLogin()) {
            return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
                .getMyCommonService(appVersion, appType)
        }
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getCommonService(appVersion, appType)
    }

    /**
     * 用户编辑全局商品优惠券
     */
    fun editCommonService(editCommonService: EditCommonService): Observable<BaseResponse<Any>> {
        // No login check happens here, unlike the read path in getCommonService. The entity is
        // sent whatever the current login state.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .editCommonService(editCommonService)
    }

    /**
     * 我的优惠券页面数量统计
     */
    fun getCounponCount(): Observable<BaseResponse<CouponCountBean>> {
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getCounponCount()
    }

    /**
     * 用户一键领券
     */
    fun pickupCoupon(): Observable<BaseResponse<Any>> {
        // The request carries no coupon ids from this side. Which coupons are picked up is decided
        // by the service.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .pickupCounpon()
    }

    /**
     * 优惠券列表
     */
    fun myCoupons(
        page: Int,
        status: String
    ): Observable<MyCouponBean> {
        // page and status pass through without range checks, so a page of 0 or a negative page is
        // sent as given.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .myCoupons(page, status)
    }

    /**
     * 获取商品一级类目接口
     */
    fun getSpkCate(source: String): Observable<BaseResponse<SpkCateBean>> {
        // source is forwarded unchanged. An empty string is not replaced with a default.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getSpkCate(source)
    }

    /**
     * 获取推荐商品接口
     */
    fun getDiscoverProducts(
        page: Int,
        limit: Int,
        source: String,
        cid: Int
    ): Observable<BaseResponse<ListProductBean>> {
        // Four values go to the service in page, limit, source, cid order. None is clamped here,
        // so a limit of 0 reaches the service as 0.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getDiscoverProducts(page, limit, source, cid)
    }

    /**
     * 获取发现活动
     */
    fun getActivity(url: String): Observable<BaseResponse<DiscoverActivityBean>> {
        // The caller supplies the complete url argument. This method neither builds nor checks it,
        // and getDuomai and taskActivity follow the same pattern.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getActivity(url)
    }

    /**
     *多麦活动
     */
    fun getDuomai(url: String): Observable<BaseResponse<Any>> {
        // The result is typed BaseResponse<Any>, so any payload must be cast by the subscriber.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getDuomai(url)
    }

    /**
     * 获取我的订单
     */
    fun getMyOrder(
        source: String?,
        type: String?,
        page: Int,
        per_page: Int
    ): Observable<OrderBean> {
        // source and type may be null and are forwarded as null. This class applies no default, so
        // the meaning of a missing filter is left to the service method.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getMyOrder(source, type, page, per_page)
    }

    /**
     * 商品分享
     */
    fun getGoodShare(goodShare: GoodShare): Observable<BaseResponse<GoodShareBean>> {
        // The GoodShare entity goes out unchanged, and the GoodShareBean comes back unchanged.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getGoodShare(goodShare)
    }

    /**
     * 获取用户推荐码
     */
    fun getInviteCode(): Observable<BaseResponse<InviteCodeBean>> {
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getInviteCode()
    }

    /**
     * 用户钱包数据
     */
    fun getWalletDetail(): Observable<BaseResponse<WalletDetailBean>> {
        // Returns the wallet summary without caching it, so each call produces a new request
        // Observable.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getWalletDetail()
    }

    /**
     * 获取mixin授权链接
     */
    fun getMixinUrl(): Observable<BaseResponse<MixinUrlBean>> {
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getMixinUrl()
    }

    /**
     * 用户记账列表
     */
    fun getWalletFlow(
        type: String,
        page: Int,
        per_page: Int
    ): Observable<EarnRecordBean> {
        // Arguments are forwarded in type, page, per_page order, and no range check is applied to
        // the two Ints.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getWalletFlow(type, page, per_page)
    }

    /**
     * 获取所有的收货地址
     */
    fun getAddressList(): Observable<BaseResponse<List<AddressBean>>> {
        // The list comes back inside BaseResponse. An empty list is passed on unchanged.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getAddressList()
    }

    /**
     * 新增收货地址
     */
    fun insertAddress(
        label: String,
        destination: String
    ): Observable<BaseResponse<AddressBean>> {
        // This overload takes two Strings and builds InsertAddress. The other insertAddress takes
        // a SelectArea, calls a different service method and returns BaseResponse<Any>. Kotlin
        // chooses between them by argument type.
        val address = InsertAddress(label, destination)
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .insertAddress(address)
    }

    /**
     * 删除收货地址
     */
    fun deleteAddress(id: String): Observable<BaseResponse<Any>> {
        // This deleteAddress takes a String id. A second overload further down takes an Int id, so
        // the argument's type decides which service method runs.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .deleteAddress(id)
    }

    /**
     * 获取用户地址邮费信息
     */
    fun getAddressFee(id: String): Observable<BaseResponse<AddressFeeBean>> {
        // The id is forwarded as a String and the fee data comes back unchanged. Nothing is cached
        // per address.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getAddressFee(id)
    }

    /**
     * 获取提币短信验证码
     */
    fun sendWalletSms(): Observable<BaseResponse<WalletSmsBean>> {
        // WalletSmsBean is returned as received. Nothing from it is stored for later use by
        // transferWallet.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .sendWalletSms()
    }

    /**
     * 用户钱包转币
     */
    fun transferWallet(transferWallet: TransferWallet): Observable<BaseResponse<TransferWalletBean>> {
        // The TransferWallet entity is sent exactly as the caller built it. No amount or
        // destination check is made here.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .transferWallet(transferWallet)
    }

    /**
     * 我的粉丝列表
     */
    fun getMyFans(
        page: Int,
        per_page: Int
    ): Observable<InviteRecordBean> {
        // Arguments are forwarded in page, per_page order with no range check.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getMyFans(page, per_page)
    }

    /**
     * 我的粉丝统计
     */
    fun getMyFansDetail(): Observable<BaseResponse<InviteDetail>> {
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getMyFansDetail()
    }

    /**
     * 我的绩效详情
     */
    fun getPerDetail(
        current_month: String?,
        per_page: Int,
        page: Int
    ): Observable<BaseResponse<List<PerDataBean>>> {
        // Arguments are forwarded in current_month, per_page, page order, unlike most paged
        // methods here, which put page first. A null current_month is forwarded as null.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getPerDetail(current_month, per_page, page)
    }

    /**
     * 获取最新app版本号
     */
    fun getAppVersion(
        source: String,
        version: String
    ): Observable<BaseResponse<AppVersionBean>> {
        // source comes before version. Both are Strings, so the compiler cannot catch an argument
        // swap.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getAppVersion(source, version)
    }

    /**
     * 用户订单绑定
     */
    fun bindOrder(bindOrder: BindOrder): Observable<BaseResponse<Any>> {
        // The BindOrder entity is forwarded unchanged, and the result is typed BaseResponse<Any>.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .bindOrder(bindOrder)
    }

    /**
     * 上传device和app信息
     */
    fun postAppInfo(appInfo: AppInfo): Observable<BaseResponse<Any>> {
        // Device and app details are whatever the caller put into AppInfo. This method adds
        // nothing.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .postAppInfo(appInfo)
    }

    /**
     * 我的消息
     */
    fun getMyMessage(
        source: String?,
        page: Int,
        per_page: Int
    ): Observable<MessageBean> {
        // source may be null and is forwarded as null. It is followed by page and per_page.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getMyMessage(source, page, per_page)
    }

    /**
     * 标记消息已读
     */
    fun readMessage(messageID: Int): Observable<BaseResponse<Any>> {
        // Marks one message by its Int id. messageAllRead below takes an AllMessage entity
        // instead.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .readMessage(messageID)
    }

    /**
     * 全部标记消息已读
     */
    fun messageAllRead(allMessage: AllMessage): Observable<BaseResponse<Any>> {
        // What "all" covers is whatever the caller puts into AllMessage. No default entity is
        // built here.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .messageAllRead(allMessage)
    }

    /**
     * 优惠券分享接口
     */
    fun getOrderShareInfo(id: Long): Observable<BaseResponse<CouponShareBean>> {
        // This id is a Long, unlike the Int and String ids used by the other methods.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getOrderShareInfo(id)
    }

    /**
     * 获取用户邀请排行榜
     */
    fun getInviteLeaderboard(): Observable<BaseResponse<InviteListBean>> {
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getInviteLeaderboard()
    }

    /**
     * 发送手机修改短信
     */
    fun changePhoneSms(sendSms: SendSms?): Observable<BaseResponse<VerifyCodeBean>> {
        // sendSms may be null and is forwarded as null. No substitute entity is built.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .changePhoneSms(sendSms)
    }

    /**
     * 修改手机号
     */
    fun changePhone(changePhone: ChangePhone): Observable<BaseResponse<Any>> {
        // The ChangePhone entity is sent as built. Nothing from changePhoneSms is carried over
        // automatically.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .changePhone(changePhone)
    }

    /**
     *拼多多授权链接接口
     */
    fun pinduoduoOauth(): Observable<BaseResponse<PddOauthBean>> {
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .pinduoduoOauth()
    }

    /**
     * 获取积分商城的Banner
     */
    fun getShopBanner(): Observable<BaseResponse<List<ShopBannerBean>>> {
        // The banner list is returned inside BaseResponse. An empty list is passed through.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getShopBanner()
    }

    /**
     * 积分商城首页
     */
    fun getShopIndex(
        page: Int,
        per_page: Int
    ): Observable<ShopIndexBean> {
        // Arguments are forwarded in page, per_page order without checks.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getShopIndex(page, per_page)
    }

    /**
     * 积分商城详情页面
     */
    fun getShopDeatil(id: Int): Observable<BaseResponse<ShopDetailBean>> {
        // The Int id is forwarded unchanged.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getShopDeatil(id)
    }

    /**
     * 积分商城获取收货地址
     */
    fun getShopAddress(): Observable<BaseResponse<List<ShipAddressBean>>> {
        // The result is typed as a list of ShipAddressBean, separate from the AddressBean list
        // returned by getAddressList.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getShopAddress()
    }

    /**
     * 获取地区
     */
    fun getArea(parent_id: Int?): Observable<BaseResponse<List<AreaBean>>> {
        // parent_id may be null and is forwarded as null. This method sets no default parent.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getArea(parent_id)
    }

    /**
     * 新增并选中收货地址
     */
    fun insertAddress(selectArea: SelectArea): Observable<BaseResponse<Any>> {
        // This SelectArea overload calls the service's SelectArea insertAddress. Unlike the String
        // overload above, its result carries no typed address.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .insertAddress(selectArea)
    }

    /**
     * 修改收货地址
     */
    fun editAddress(
        id: Int,
        selectArea: SelectArea
    ): Observable<BaseResponse<Any>> {
        // The Int id chooses which address to change. The SelectArea carries the new values.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .editAddress(id, selectArea)
    }

    /**
     * 设置默认收货地址
     */
    fun setDefaultAddress(id: Int): Observable<BaseResponse<Any>> {
        // Only the Int id is sent, and the result is typed BaseResponse<Any>.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .setDefaultAddress(id)
    }

    /**
     * 删除收货地址
     */
    fun deleteAddress(id: Int): Observable<BaseResponse<Any>> {
        // This is the Int-id overload of deleteAddress. It calls the service's Int variant, not
        // the String one used above.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .deleteAddress(id)
    }

    /**
     * 创建积分商城兑换订单
     */
    fun submitShopOrder(submitShopOrder: SubmitShopOrder): Observable<BaseResponse<OrderPayBean>> {
        // The OrderPayBean is returned as received. Nothing is paid or stored here.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .submitShopOrder(submitShopOrder)
    }

    /**
     * 积分商城订单各阶段个数统计
     */
    fun getShopOrderCount(): Observable<BaseResponse<ShopOrderCountBean>> {
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getShopOrderCount()
    }

    /**
     * 积分商城的订单列表
     */
    fun getShopOrder(
        page: Int,
        per_page: Int,
        status: String?
    ): Observable<BaseResponse<List<ShopOrderBean>>> {
        // Arguments are forwarded in page, per_page, status order. A null status is forwarded as
        // null.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getShopOrder(page, per_page, status)
    }

    /**
     * 积分商城对某条订单的操作
     */
    fun controlShopOrder(
        id: Int,
        action: String
    ): Observable<BaseResponse<Any>> {
        // action is a free String passed straight through. This method does not restrict which
        // values are allowed.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .controlShopOrder(id, action)
    }

    /**
     * 积分商城兑换订单的支付
     */
    fun shopOrderPay(
        id: Int,
        action: String
    ): Observable<BaseResponse<OrderPayBean>> {
        // This has the same id and action shape as controlShopOrder, but it calls shopOrderPay and
        // returns an OrderPayBean.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .shopOrderPay(id, action)
    }

    /**
     * 积分商城手动更新订单状态
     */
    fun manualCallback(order_number: String): Observable<BaseResponse<Any>> {
        // order_number is forwarded as given. No lookup happens here.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .manualCallback(order_number)
    }

    /**
     * 商品收藏接口
     */
    fun productFavorite(
        item_id: String,
        source: String
    ): Observable<BaseResponse<FavoriteBean>> {
        // item_id and source are both Strings forwarded in that order, so a swap would still
        // compile.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .productFavorite(item_id, source)
    }

    /**
     * 商品取消收藏接口
     */
    fun deleteProductFavorite(favout_ids: Array<String>): Observable<BaseResponse<Any>> {
        // The whole array is forwarded. An empty array is sent as is rather than skipped.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .deleteProductFavorite(favout_ids)
    }

    /**
     * 我的足迹
     */
    fun getMyViewLog(page: Int, per_page: Int): Observable<BaseResponse<List<ViewLogBean>>> {
        // Arguments are forwarded in page, per_page order without checks.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getMyViewLog(page, per_page)
    }

    /**
     * 获取商品收藏
     */
    fun getMyProductFavorite(page: Int, per_page: Int): Observable<BaseResponse<List<FavoriteBean>>> {
        // Arguments are forwarded in page, per_page order. The list items are FavoriteBean, the
        // same type that productFavorite returns.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getMyProductFavorite(page, per_page)
    }

    /**
     * 获取可用的节日头像框
     */
    fun getFestiveEventFrame(): Observable<BaseResponse<FestiveEventBean>> {
        // Takes no arguments, and the FestiveEventBean is returned unchanged.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getFestiveEventFrame()
    }

    /**
     * 获取可用的课堂视频
     */
    fun getLearnVideos(): Observable<BaseResponse<List<LearnVideoBean>>> {
        // Takes no arguments. An empty list is passed on unchanged.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getLearnVideos()
    }

    /**
     * 获取视频详情
     */
    fun getLearnVideoDetail(id: String): Observable<BaseResponse<VideoDetailBean>> {
        // Fetches detail by id. getLearnVideo below uses a separate video_id parameter and service
        // method.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getLearnVideoDetail(id)
    }

    /**
     * 获取视频地址及权限
     */
    fun getLearnVideo(video_id: String): Observable<BaseResponse<VideoUrlBean>> {
        // The VideoUrlBean is returned as received. This class does not cache it.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getLearnVideo(video_id)
    }

    /**
     * 用户微信更新，与昵称更新共用同一接口
     */
    fun modifyWechatId(modifyNickname: ModifyNickname): Observable<BaseResponse<ModifyNickname>> {
        // Calls the same ApiService method as modifyNickname, but with a ModifyNickname that the
        // caller fills in rather than one built here.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .modifyNickname(modifyNickname)
    }

    /**
     * 获取任务中心列表
     */
    fun getTaskCenter(): Observable<BaseResponse<List<TaskBean>>> {
        // Takes no arguments. An empty task list is passed through.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getTaskCenter()
    }

    /**
     * 任务完成
     */
    fun finishTask(action: String): Observable<BaseResponse<Any>> {
        // action is a free String forwarded unchanged.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .finishTask(action)
    }

    /**
     * 获取任务奖励
     */
    fun receiveAaward(task_id: Int): Observable<BaseResponse<Any>> {
        // The task_id Int is forwarded. The reward result is typed BaseResponse<Any>.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .receiveAaward(task_id)
    }

    /**
     * 获取分享海报
     */
    fun getPoster(): Observable<BaseResponse<PosterBean>> {
        // Takes no arguments, and the PosterBean is returned unchanged.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getPoster()
    }

    /**
     * 获取提示数据
     */
    fun getShoppingTips(): Observable<BaseResponse<ShoppingTipsBean>> {
        // Takes no arguments, and the ShoppingTipsBean is returned unchanged.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getShoppingTips()
    }

    /**
     * 获取邮箱验证码
     */
    fun sendEmailCode(email: String): Observable<BaseResponse<Any>> {
        // Only the email String is sent. This method does not check its format.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .sendEmailCode(email)
    }

    /**
     * 设置邮箱
     */
    fun setEmail(email: String, code: String): Observable<BaseResponse<Any>> {
        // email and code are forwarded in that order. Nothing here checks that sendEmailCode was
        // called first.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .setEmail(email, code)
    }

    /**
     * 获取当前授权token
     */
    fun authCurrent(): Observable<BaseResponse<TokenBean>> {
        // The TokenBean is returned without being stored. It reaches SpUtil only if a caller
        // passes it to saveToken.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .authCurrent()
    }

    /**
     * 获取微信授权信息
     */
    fun authWechat(code: String): Observable<BaseResponse<LoginBean>> {
        // The code String is forwarded as given. Nothing from the LoginBean is saved here.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .authWechat(code)
    }

    /**
     * 绑定微信授权信息
     */
    fun bindWechat(wechat_id: String): Observable<BaseResponse<Any>> {
        // wechat_id is forwarded unchanged.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .bindWechat(wechat_id)
    }

    /**
     * 解绑微信授权信息
     */
    fun unBindWechat(): Observable<BaseResponse<Any>> {
        // Takes no arguments, and the result is typed BaseResponse<Any>.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .unBindWechat()
    }

    /**
     * 获取线上找单渠道
     */
    fun getRetrieveChannel(): Observable<BaseResponse<List<FindOrderChannelBean>>> {
        // The channel list is returned inside BaseResponse. An empty list is passed through.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getRetrieveChannel()
    }

    /**
     * 获取问卷调查列表
     */
    fun getChannelQuestionnaire(source: String): Observable<BaseResponse<List<ChannelQuestionBean>>> {
        // source is forwarded unchanged to select the questionnaire.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getChannelQuestionnaire(source)
    }

    /**
     * 线上找单提交
     */
    fun retrieveOrder(retrieveOrder: RetrieveOrder): Observable<BaseResponse<Any>> {
        // Submits a new RetrieveOrder. updateRetrieveOrder sends the same entity type together
        // with an id.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .retrieveOrder(retrieveOrder)
    }

    /**
     * 线上找单更新
     */
    fun updateRetrieveOrder(
        id: String,
        retrieveOrder: RetrieveOrder
    ): Observable<BaseResponse<Any>> {
        // The String id chooses which record to update. The entity is sent exactly as the caller
        // built it.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .updateRetrieveOrder(id, retrieveOrder)
    }

    /**
     * 线上找单单据详情
     */
    fun getRetrieveOrderShow(id: String): Observable<BaseResponse<FindOrderDetailBean>> {
        // The show variant returns a FindOrderDetailBean. getRetrieveOrderEdit returns a
        // FindOrderEditBean for the same kind of id.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getRetrieveOrderShow(id)
    }

    /**
     * 线上找单编辑单据详情
     */
    fun getRetrieveOrderEdit(id: String): Observable<BaseResponse<FindOrderEditBean>> {
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getRetrieveOrderEdit(id)
    }

    /**
     * 线上找单单据列表
     */
    fun getRetrieveOrders(
        page: Int,
        per_page: Int
    ): Observable<BaseResponse<List<FindOrderList>>> {
        // Arguments are forwarded in page, per_page order without checks.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getRetrieveOrders(page, per_page)
    }

    /**
     * 图片上传接口
     */
    fun uploadImage(
        type: String,
        file: File
    ): Observable<BaseResponse<UploadImageBean>> {
        val multipartBody: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)

        // The file's bytes are read when OkHttp writes the request, so the file must still be
        // readable when the request is sent.
        val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        // type doubles as the form field name. For example, type "x" produces a part named x, with
        // the filename taken from file.name.
        multipartBody.addFormDataPart(type, file.name, requestBody)

        // Index 0 exists because a single form part was added before build().
        val part: MultipartBody.Part = multipartBody.build().part(0)

        // The same type String is also sent as a separate text/plain body, passed as the first
        // service argument, so the value travels twice.
        val typeBody = RequestBody.create("text/plain".toMediaTypeOrNull(), type)

        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .uploadImage(typeBody, part)
    }

    /**
     * 资讯直播
     */
    fun getLearnLiveList(
        page: Int,
        per_page: Int
    ): Observable<BaseResponse<List<FastNewsBean>>> {
        // Arguments are forwarded in page, per_page order without checks.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getLearnLiveList(page, per_page)
    }

    /**
     * 资讯专题
     */
    fun getLearnTopicList(
        page: Int,
        per_page: Int
    ): Observable<BaseResponse<List<NewsBean>>> {
        // Arguments are forwarded in page, per_page order. The list items are NewsBean, not
        // FastNewsBean.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getLearnTopicList(page, per_page)
    }

    /**
     * 发现列表顶部Banner
     */
    fun getDiscoverListBanner(id: Int): Observable<BaseResponse<List<DiscoverListBannerBean>>> {
        // The Int id is forwarded. An empty banner list comes back unchanged.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .getDiscoverListBanner(id)
    }

    /**
     * 任务中心分享链接
     */
    fun taskActivity(url: String): Observable<BaseResponse<UrlBean>> {
        // The caller supplies the complete url argument. It is forwarded without being checked.
        return getRetrofitManager().obtainRetrofitService(ApiService::class.java)
            .taskActivity(url)
    }

}
