/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation. Each method is
 * one request: login and token, user profile, wallet, coupons, addresses, shop orders, messages,
 * favourites, order retrieval, discover content and invites. Each returns an RxJava Observable
 * that stays idle until subscribed. Most replies are wrapped in BaseResponse with a typed payload.
 * Several paged lists (messages, wallet flow, search, coupons, shop index, fans, orders) return
 * their bean unwrapped, so callers must read those replies differently.
 */
package com.norsarex.exinearn.source

import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.constants.TokenBean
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

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    /**
     * 获取验证码
     */
    @POST("api/v1/auth")
    fun getVerifyCode(
        @Body verifyCode: VerifyCode
    ): Observable<BaseResponse<VerifyCodeBean>>

    /**
     * 登录
     */
    @POST("api/v1/auth/verify")
    fun login(
        @Body loginVerify: LoginVerify
    ): Observable<BaseResponse<LoginBean>>

    /**
     * 退出登录
     */
    @DELETE("api/v1/auth/current")
    fun logout(): Observable<BaseResponse<Any>>

    /**
     * 刷新登录状态
     */
    @PUT("api/v1/auth/current")
    fun refreshToken(): Observable<BaseResponse<TokenBean>>

    /**
     * 用户详情
     */
    @GET("api/v1/user/details")
    fun userDetail(): Observable<BaseResponse<UserBean>>

    /**
     * 提交APP信息
     */
    @POST("api/v1/app_info")
    fun postAppInfo(
        @Body appInfo: AppInfo
    ): Observable<BaseResponse<Any>>

    /**
     * 请求指定路径的接口
     */
    @POST("api/v1{url}")
    fun getDuomai(
        @Path("url", encoded = true) url: String
    ): Observable<BaseResponse<Any>>

    /**
     * 淘宝授权
     */
    @GET("api/v1/taobao/oauth/path")
    fun getTbAuthUrl(): Observable<BaseResponse<TbAuthBean>>

    /**
     * 拼多多授权
     */
    @POST("api/v1/pinduoduo/oauth/path")
    fun pinduoduoOauth(): Observable<BaseResponse<PddOauthBean>>

    /**
     * 我的消息
     */
    @GET("api/v1/my/messages")
    fun getMyMessage(
        @Query("source") source: String?,
        @Query("page") page: Int,
        @Query("per_page") per_page: Int
    ): Observable<MessageBean>

    /**
     * 解除绑定微信
     */
    @PUT("api/v1/user/unbind/wechat")
    fun unBindWechat(): Observable<BaseResponse<Any>>

    /**
     * 绑定微信
     */
    @FormUrlEncoded
    @PUT("api/v1/user/bind/wechat")
    fun bindWechat(
        @Field("wechat_id") wechat_id: String
    ): Observable<BaseResponse<Any>>

    /**
     * 修改昵称
     */
    @PUT("api/v1/user/profile")
    fun modifyNickname(
        @Body modifyNickname: ModifyNickname
    ): Observable<BaseResponse<ModifyNickname>>

    /**
     * 修改头像
     */
    @Multipart
    @POST("api/v1/user/avatar")
    fun updateUserAvatar(
        @Part part: MultipartBody.Part
    ): Observable<BaseResponse<AvatarBean>>

    /**
     * 闪讯列表
     */
    @GET("api/v1/get-learn-live")
    fun getLearnLiveList(
        @Query("page") page: Int,
        @Query("per_page") per_page: Int
    ): Observable<BaseResponse<List<FastNewsBean>>>

    /**
     * 头条列表
     */
    @GET("api/v1/get-learn-topic")
    fun getLearnTopicList(
        @Query("page") page: Int,
        @Query("per_page") per_page: Int
    ): Observable<BaseResponse<List<NewsBean>>>

    /**
     * 获取学习视频列表
     */
    @GET("api/v1/learn-videos")
    fun getLearnVideos(): Observable<BaseResponse<List<LearnVideoBean>>>

    /**
     * 获取学习视频详情
     */
    @GET("api/v1/learn-videos/{id}")
    fun getLearnVideoDetail(
        @Path("id", encoded = true) id: String
    ): Observable<BaseResponse<VideoDetailBean>>

    /**
     * 获取学习视频地址
     */
    @FormUrlEncoded
    @POST("api/v1/get-learn-videos")
    fun getLearnVideo(
        @Field("video_id") video_id: String
    ): Observable<BaseResponse<VideoUrlBean>>

    /**
     * 发送邮箱验证码
     */
    @FormUrlEncoded
    @POST("api/v1/send_email_code")
    fun sendEmailCode(
        @Field("email") email: String
    ): Observable<BaseResponse<Any>>

    /**
     * 设置邮箱
     */
    @FormUrlEncoded
    @POST("api/v1/set_email")
    fun setEmail(
        @Field("email") email: String,
        @Field("code") code: String
    ): Observable<BaseResponse<Any>>

    /**
     * 获取任务中心列表
     */
    @GET("api/v1/task-center")
    fun getTaskCenter(): Observable<BaseResponse<List<TaskBean>>>

    /**
     * 完成任务
     */
    @FormUrlEncoded
    @POST("api/v1/finish-task")
    fun finishTask(
        @Field("action") action: String
    ): Observable<BaseResponse<Any>>

    /**
     * 领取任务奖励
     */
    @FormUrlEncoded
    @POST("api/v1/receive-award")
    fun receiveAaward(
        @Field("task_id") task_id: Int
    ): Observable<BaseResponse<Any>>

    /**
     * 邀请码
     */
    @POST("api/v1/invite_rebate/code")
    fun getInviteCode(): Observable<BaseResponse<InviteCodeBean>>

    /**
     * 绑定邀请码
     */
    @POST("api/v1/invite_rebate/bind")
    fun bindInviteRebate(
        @Body inviteRebate: InviteRebate
    ): Observable<BaseResponse<Any>>

    /**
     * 获取余额信息
     */
    @GET("api/v1/wallet/detail")
    fun getWalletDetail(): Observable<BaseResponse<WalletDetailBean>>

    /**
     * 发送钱包短信验证码
     */
    @POST("api/v1/wallet/send_sms")
    fun sendWalletSms(): Observable<BaseResponse<WalletSmsBean>>

    /**
     * 获取提币地址列表
     */
    @GET("api/v1/wallet/address/index")
    fun getAddressList(): Observable<BaseResponse<List<AddressBean>>>

    /**
     * 创建地址
     */
    @POST("api/v1/wallet/address")
    fun insertAddress(
        @Body insertAddress: InsertAddress
    ): Observable<BaseResponse<AddressBean>>

    /**
     * 删除地址
     */
    @DELETE("api/v1/wallet/address/{id}")
    fun deleteAddress(
        @Path("id", encoded = true) id: String
    ): Observable<BaseResponse<Any>>

    /**
     * 获取钱包收益记录
     */
    @GET("api/v1/wallet/flow")
    fun getWalletFlow(
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("per_page") per_page: Int
    ): Observable<EarnRecordBean>

    /**
     * 获取钱包地址信息
     */
    @GET("api/v1/wallet/address/{id}")
    fun getAddressFee(
        @Path("id", encoded = true) id: String
    ): Observable<BaseResponse<AddressFeeBean>>

    /**
     * 转账
     */
    @POST("api/v1/wallet/transfer")
    fun transferWallet(
        @Body transferWallet: TransferWallet
    ): Observable<BaseResponse<TransferWalletBean>>

    /**
     * 搜索商品
     */
    @POST("api/v1/goods/search")
    fun searchGoods(
        @Body searchGood: SearchGood
    ): Observable<SearchResponse>

    /**
     * 节日事件
     */
    @GET("api/v1/festive-event-frame")
    fun getFestiveEventFrame(): Observable<BaseResponse<FestiveEventBean>>

    /**
     * 商品转换
     */
    @POST("api/v1/goods/convert")
    fun goodsConvert(
        @Body goodsConvert: GoodsConvert
    ): Observable<BaseResponse<ConvertGoodBean>>

    /**
     * 更新当前登录凭证
     */
    @PUT("api/v1/auth/current")
    fun authCurrent(): Observable<BaseResponse<TokenBean>>

    /**
     * 微信登录授权
     */
    @FormUrlEncoded
    @POST("api/v1/auth/wechat")
    fun authWechat(
        @Field("code") code: String
    ): Observable<BaseResponse<LoginBean>>

    /**
     * 绑定订单
     */
    @PUT("api/v1/user/order/bind")
    fun bindOrder(
        @Body bindOrder: BindOrder
    ): Observable<BaseResponse<Any>>

    /**
     * 我的优惠券列表
     */
    @GET("api/v1/my/coupon/list")
    fun myCoupons(
        @Query("page") page: Int,
        @Query("status") status: String
    ): Observable<MyCouponBean>

    /**
     * 优惠券的数量
     */
    @GET("api/v1/coupon/count")
    fun getCounponCount(): Observable<BaseResponse<CouponCountBean>>

    /**
     * 领取优惠券
     */
    @POST("api/v1/coupon/pickup")
    fun pickupCounpon(): Observable<BaseResponse<Any>>

    /**
     * 添加收货地址
     */
    @POST("api/v1/address")
    fun insertAddress(
        @Body selectArea: SelectArea
    ): Observable<BaseResponse<Any>>

    /**
     * 获取地区列表
     */
    @GET("api/v1/address/index")
    fun getArea(
        @Query("parent_id") parent_id: Int?
    ): Observable<BaseResponse<List<AreaBean>>>

    /**
     * 编辑收货地址
     */
    @POST("api/v1/address/{id}")
    fun editAddress(
        @Path("id", encoded = true) id: Int,
        @Body selectArea: SelectArea
    ): Observable<BaseResponse<Any>>

    /**
     * 删除收货地址
     */
    @DELETE("api/v1/address/{id}")
    fun deleteAddress(
        @Path("id", encoded = true) id: Int
    ): Observable<BaseResponse<Any>>

    /**
     * 设置默认地址
     */
    @POST("api/v1/address/{id}/default")
    fun setDefaultAddress(
        @Path("id", encoded = true) id: Int
    ): Observable<BaseResponse<Any>>

    /**
     * 商城banner
     */
    @GET("api/v1/shopping_mall/banners")
    fun getShopBanner(): Observable<BaseResponse<List<ShopBannerBean>>>

    /**
     * 获取商城列表数据
     */
    @GET("api/v1/shopping_mall/index")
    fun getShopIndex(
        @Query("page") page: Int,
        @Query("per_page") per_page: Int
    ): Observable<ShopIndexBean>

    /**
     * 上传图片
     */
    @Multipart
    @POST("api/v1/upload-image")
    fun uploadImage(
        @Part("type") type: RequestBody,
        @Part part: MultipartBody.Part
    ): Observable<BaseResponse<UploadImageBean>>

    /**
     * 获取商城详情
     */
    @GET("api/v1/shopping_mall/product/{id}")
    fun getShopDeatil(
        @Path("id", encoded = true) id: Int
    ): Observable<BaseResponse<ShopDetailBean>>

    /**
     * 提交订单
     */
    @POST("api/v1/shopping-order")
    fun submitShopOrder(
        @Body submitShopOrder: SubmitShopOrder
    ): Observable<BaseResponse<OrderPayBean>>

    /**
     * 获取订单信息
     */
    @GET("api/v1/shopping-order")
    fun getShopOrder(
        @Query("page") page: Int,
        @Query("per_page") per_page: Int,
        @Query("status") status: String?
    ): Observable<BaseResponse<List<ShopOrderBean>>>

    /**
     * 购物须知
     */
    @GET("api/v1/shopping_tips")
    fun getShoppingTips(): Observable<BaseResponse<ShoppingTipsBean>>

    /**
     * 获取订单数量
     */
    @GET("api/v1/shopping-order-count")
    fun getShopOrderCount(): Observable<BaseResponse<ShopOrderCountBean>>

    /**
     * 支付订单
     */
    @FormUrlEncoded
    @POST("api/v1/shopping-order/{id}")
    fun shopOrderPay(
        @Path("id", encoded = true) id: Int,
        @Field("action") action: String
    ): Observable<BaseResponse<OrderPayBean>>

    /**
     * 操作订单
     */
    @FormUrlEncoded
    @POST("api/v1/shopping-order/{id}")
    fun controlShopOrder(
        @Path("id", encoded = true) id: Int,
        @Field("action") action: String
    ): Observable<BaseResponse<Any>>

    /**
     * 手动回调订单
     */
    @FormUrlEncoded
    @POST("api/v1/shopping-order/manual-callback")
    fun manualCallback(
        @Field("order_number") order_number: String
    ): Observable<BaseResponse<Any>>

    /**
     * 获取收货地址
     */
    @GET("api/v1/user_address")
    fun getShopAddress(): Observable<BaseResponse<List<ShipAddressBean>>>

    /**
     * 全部已读
     */
    @POST("api/v1/all_messages/read")
    fun messageAllRead(
        @Body allMessage: AllMessage
    ): Observable<BaseResponse<Any>>

    /**
     * 活动海报
     */
    @POST("api/v1/poster")
    fun getPoster(): Observable<BaseResponse<PosterBean>>

    /**
     * 浏览过的商品
     */
    @GET("api/v1/my/view-log")
    fun getMyViewLog(
        @Query("page") page: Int,
        @Query("per_page") per_page: Int
    ): Observable<BaseResponse<List<ViewLogBean>>>

    /**
     * 商品收藏
     */
    @FormUrlEncoded
    @POST("api/v1/my/product-favorite")
    fun productFavorite(
        @Field("item_id") item_id: String,
        @Field("source") source: String
    ): Observable<BaseResponse<FavoriteBean>>

    /**
     * 商品取消收藏
     */
    @FormUrlEncoded
    @POST("api/v1/my/deleted-product-favorite")
    fun deleteProductFavorite(
        @Field("favout_ids[]") favout_ids: Array<String>
    ): Observable<BaseResponse<Any>>

    /**
     * 我的商品收藏
     */
    @GET("api/v1/my/product-favorite")
    fun getMyProductFavorite(
        @Query("page") page: Int,
        @Query("per_page") per_page: Int
    ): Observable<BaseResponse<List<FavoriteBean>>>

    /**
     * 寻单渠道
     */
    @GET("api/v1/retrieve_channel")
    fun getRetrieveChannel(): Observable<BaseResponse<List<FindOrderChannelBean>>>

    /**
     * 新增寻单
     */
    @Headers("Accept:application/json")
    @POST("api/v1/retrieve_order")
    fun retrieveOrder(
        @Body retrieveOrder: RetrieveOrder
    ): Observable<BaseResponse<Any>>

    /**
     * 我寻单列表
     */
    @GET("api/v1/retrieve_orders")
    fun getRetrieveOrders(
        @Query("page") page: Int,
        @Query("per_page") per_page: Int
    ): Observable<BaseResponse<List<FindOrderList>>>

    /**
     * 编辑寻单
     */
    @GET("api/v1/retrieve_order/{id}/edit")
    fun getRetrieveOrderEdit(
        @Path("id", encoded = true) id: String
    ): Observable<BaseResponse<FindOrderEditBean>>

    /**
     * 更新寻单
     */
    @Headers("Accept:application/json")
    @PUT("api/v1/retrieve_order/{id}/update")
    fun updateRetrieveOrder(
        @Path("id", encoded = true) id: String,
        @Body retrieveOrder: RetrieveOrder
    ): Observable<BaseResponse<Any>>

    /**
     * 我的寻单详情
     */
    @GET("api/v1/retrieve_order/{id}/show")
    fun getRetrieveOrderShow(
        @Path("id", encoded = true) id: String
    ): Observable<BaseResponse<FindOrderDetailBean>>

    /**
     * 发现页数据
     */
    @GET("api/v1/discover/index")
    fun getDiscover(
        @Query("appVersion") appVersion: String,
        @Query("appType") appType: String
    ): Observable<BaseResponse<DiscoverBean>>

    /**
     * 二级菜单筛选
     */
    @GET("api/v1/discover/spk_cate")
    fun getSpkCate(
        @Query("source") source: String
    ): Observable<BaseResponse<SpkCateBean>>

    /**
     * 获取活动url
     */
    @GET("api/v1{url}")
    fun getActivity(
        @Path("url", encoded = true) url: String
    ): Observable<BaseResponse<DiscoverActivityBean>>

    /**
     * 请求指定路径的任务活动
     */
    @POST("api/v1{url}")
    fun taskActivity(
        @Path("url", encoded = true) url: String
    ): Observable<BaseResponse<UrlBean>>

    /**
     * 我的常用服务
     */
    @GET("api/v1/my/common_services")
    fun getMyCommonService(
        @Query("appVersion") appVersion: String,
        @Query("appType") appType: String
    ): Observable<BaseResponse<CommonServiceBean>>

    /**
     * 编辑常用服务
     */
    @POST("api/v1/my/edit_common_services")
    fun editCommonService(
        @Body editCommonService: EditCommonService
    ): Observable<BaseResponse<Any>>

    /**
     * 所有常用服务
     */
    @GET("/api/v1/common_services")
    fun getCommonService(
        @Query("appVersion") appVersion: String,
        @Query("appType") appType: String
    ): Observable<BaseResponse<CommonServiceBean>>

    /**
     * 获取邀请详情
     */
    @GET("api/v1/my/fans/detail")
    fun getMyFansDetail(): Observable<BaseResponse<InviteDetail>>

    /**
     * 获取邀请记录
     */
    @GET("api/v1/my/fans/list")
    fun getMyFans(
        @Query("page") page: Int,
        @Query("per_page") per_page: Int
    ): Observable<InviteRecordBean>

    /**
     * 邀请排行榜
     */
    @GET("api/v1/invite_rebate/leaderboard")
    fun getInviteLeaderboard(): Observable<BaseResponse<InviteListBean>>

    /**
     * 获取推广趋势
     */
    @GET("api/v1/my/fans/per_detail")
    fun getPerDetail(
        @Query("current_month") current_month: String?,
        @Query("per_page") per_page: Int,
        @Query("page") page: Int
    ): Observable<BaseResponse<List<PerDataBean>>>

    /**
     * 发现列表广告图
     */
    @GET("api/v1/discover/{id}/banners")
    fun getDiscoverListBanner(
        @Path("id", encoded = true) id: Int
    ): Observable<BaseResponse<List<DiscoverListBannerBean>>>

    /**
     * 发现商品列表
     */
    @GET("api/v1/discover/products")
    fun getDiscoverProducts(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("source") source: String,
        @Query("cid") cid: Int
    ): Observable<BaseResponse<ListProductBean>>

    /**
     * mixin授权
     */
    @GET("api/v1/mixin/oauth/path")
    fun getMixinUrl(): Observable<BaseResponse<MixinUrlBean>>

    /**
     * 获取分享商品链接
     */
    @POST("api/v1/goods/share")
    fun getGoodShare(
        @Body goodShare: GoodShare
    ): Observable<BaseResponse<GoodShareBean>>

    /**
     * 订单分享信息
     */
    @POST("api/v1/order_share/{id}/info")
    fun getOrderShareInfo(
        @Path("id", encoded = true) id: Long
    ): Observable<BaseResponse<CouponShareBean>>

    /**
     * 获取app最新版本
     */
    @GET("api/v1/app_version")
    fun getAppVersion(
        @Query("source") source: String,
        @Query("version") version: String
    ): Observable<BaseResponse<AppVersionBean>>

    /**
     * 渠道问卷
     */
    @GET("api/v1/channel_questionnaire")
    fun getChannelQuestionnaire(
        @Query("source") source: String
    ): Observable<BaseResponse<List<ChannelQuestionBean>>>

    /**
     * 更换手机号
     */
    @POST("api/v1/change-phone")
    fun changePhone(
        @Body changePhone: ChangePhone
    ): Observable<BaseResponse<Any>>

    /**
     * 更换手机号发送验证码
     */
    @POST("api/v1/change-phone/send_sms")
    fun changePhoneSms(
        @Body sendSms: SendSms?
    ): Observable<BaseResponse<VerifyCodeBean>>

    /**
     * 我的订单
     */
    @GET("api/v1/my/orders")
    fun getMyOrder(
        @Query("source") source: String?,
        @Query("type") type: String?,
        @Query("page") page: Int,
        @Query("per_page") per_page: Int
    ): Observable<OrderBean>

    /**
     * 读取消息
     */
    @POST("api/v1/message/read/{messageID}")
    fun readMessage(
        @Path("messageID", encoded = true) messageID: Int
    ): Observable<BaseResponse<Any>>
}
