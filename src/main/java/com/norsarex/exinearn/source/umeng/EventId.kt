package com.norsarex.exinearn.source.umeng

/**
 * @Description: 友盟事件id
 */
object EventId {

    /**************首页**************/

    /**
     * 首页_搜索
     */
     const val HOME_SEARCH = "home_search"

     /**
     * 首页_消息中心
     */
   const val HOME_MESSAGE_CENTER = "home_message_center"

    /**
     * 首页_活动
     */
    const val HOME_ACTIVITY = "home_activity"

    /**
     * 首页_客服
     */
    const val HOME_CUSTOMER_SERVICE = "home_customer_service"

    /**
     * 首页常用服务item前缀
     */
    const val HOME_COMMON_SERVICES_ITEM = "home_common_services_"

    /**
     * 首页_编辑 常用服务
     */
    const val HOME_EDIT_COMMON_SERVICES = "home_edit_common_services"

    /**
     * 首页_更多 常用服务
     */
    const val HOME_MORE_COMMON_SERVICES = "home_more_common_services"

    /**
     * 首页_每日众筹攻略
     */
    const val HOME_HELP_CENTER = "home_help_center"

    /**************发现**************/

    /**
     * 发现banner前缀
     */
    const val DISCOVER_BANNER_ITEM = "discover_banner_"

   /**
   * 发现item前缀
   */
    const val DISCOVER_ITEM = "discover_"

    /**************购物**************/

    /**
     * 购物_搜索
     */
    const val E_COMMERCE_SHOPPING_SEARCH = "e_commerce_shopping_search"

    /**************商品详情**************/

    /**
     * 商品详情_立即购买
     */
    const val GOOD_DETAIL_BUY = "goods_detail_buy"

    /**
     * 商品详情_私藏在我的收藏
     */
    const val GOODS_DETAIL_FAVORITE = "goods_detail_favorite"

    /**
     * 商品详情_取消收藏
     */
    const val GOODS_DETAIL_DELETE_FAVORITE = "goods_detail_delete_favorite"

    /**
     * 商品详情_分享给微信好友
     */
    const val GOODS_DETAIL_SHARE = "goods_detail_share"

    /**************邀请**************/

    /**
     * 邀请_分享海报给好友
     */
    const val INVITE_SHARE_POSTER = "invite_share_poster"

    /**
     * 邀请_复制邀请码
     */
    const val INVITE_COPY_CODE = "invite_copy_code"

    /**
     * 邀请_复制礼包链接
     */
    const val INVITE_COPY_LINK = "invite_copy_link"

    /**
     * 邀请_邀请列表页展示（首次/二次/三次）
     */
    const val INVITE_LIST_SHOW = "invite_list_show"

    /**
     * 邀请_点击输入微信号
     */
    const val INVITE_ENTER_WECHAT_ID = "invite_enter_wechat_id"

    /**
     * 邀请_弹窗输入微信号_确定
     */
    const val WECHAT_ID_DIALOG_SURE = "wechat_id_dialog_sure"

    /**
     * 邀请_弹窗输入微信号_取消
     */
    const val WECHAT_ID_DIALOG_CANCEL = "wechat_id_dialog_cancel"

    /**************登录**************/

    /**
     * 登录_获取验证码
     */
    const val LOGIN_GET_VERIFY_CODE = "login_get_verify_code"

    /**
     * 登录_使用微信1键登录
     */
    const val LOGIN_WECHAT = "login_wechat"

    /**
     * 微信登录_获取验证码
     */
    const val LOGIN_WECHAT_GET_VERIFY_CODE = "login_wechat_get_verify_code"

    /**
     * 微信登录_绑定手机号
     */
    const val LOGIN_WECHAT_BIND_MOBILE = "login_wechat_bind_mobile"

    /**
     * 登录_成功
     */
    const val LOGIN_SUCCESS = "login_success"
    /**************我的**************/

    /**
     * 我的_最新新手攻略
     */
    const val MINE_NEW_GUIDE = "mine_new_guide"

    /**
     * 我的_我的收藏夹
     */
    const val MINE_MY_FAVORITES = "mine_my_favorites"

    /**
     * 我的_我的优惠券
     */
    const val MINE_MY_COUPONS = "mine_my_coupons"

    /**
     * 我的_团队列表
     */
    const val MINE_MY_INVITERS = "mine_my_inviters"

    /**
     * 我的_钱包总额
     */
    const val MINE_MY_WALLET_DETAIL = "mine_my_wallet_detail"

    /**
     * 我的_分享钱包截图给微信好友
     */
    const val MINE_SHARE_MY_WALLET = "mine_share_my_wallet"

    /**
     * 我的_帮助中心
     */
    const val MINE_HELP_CENTER = "mine_help_center"

    /**
     * 我的_关于我们
     */
    const val MINE_ABOUT_US = "mine_about_us"

    /**
     * 我的_申请成为KOL用户
     */
    const val MINE_APPLY_KOL = "mine_apply_kol"

    /**
     * 我的_我的下单
     */
    const val MINE_MY_ORDERS = "mine_my_orders"

    /**
     * 我的_我的浏览记录
     */
    const val MINE_MY_VIEW_LOG = "mine_view_log"

    /**************优惠券**************/

    /**
     * 优惠券_删除优惠券
     */
    const val MY_FAVORITES_DELETE = "my_favorites_delete"

    /**
     * 优惠券_管理我的收藏
     */
    const val MY_FAVORITES_MANAGE = "my_favorites_manage"

    /**************订单**************/

    /**
     * 订单_截图提交
     */
    const val MY_ORDER_COUPON_SHARE = "my_order_coupon_share"

    /**
     * 订单_找回订单号
     */
    const val MY_ORDER_ORDER_RETRIEVE = "my_order_order_retrieve"

    /**
     * 订单_修改下单优惠券
     */
    const val MY_ORDER_MODIFY_COUPON = "my_order_modify_coupon"

    /**
     * 订单_分享给微信好友
     */
    const val MY_ORDER_ONE_MORE = "my_order_one_more"

    /**************弹窗**************/

    /**
     * 弹窗_访问状态
     */
    const val ACTIVITY_DIALOG_ENTER = "activity_dialog_enter"

    /**
     * 弹窗_关闭状态
     */
    const val ACTIVITY_DIALOG_CLOSE = "activity_dialog_close"

    /**
     * 弹窗_邀请返利组件分享
     */
    const val SHARE_COUPON_DIALOG_SURE = "share_coupon_dialog_sure"

    /**
     * 弹窗_取消邀请返利组件分享
     */
    const val SHARE_COUPON_DIALOG_CANCEL = "share_coupon_dialog_cancel"

    /**
     * 弹窗_升级-立即更新
     */
    const val UPDATE_APP_DIALOG_SURE = "update_app_dialog_sure"

    /**
     * 弹窗_升级-稍后再说
     */
    const val UPDATE_APP_DIALOG_CANCEL = "update_app_dailog_cancel"

    /**
     * 弹窗_绑定小蜜蜂钱包-确定
     */
    const val BIND_MIXIN_WALLET_DIALOG_SURE = "bind_mixin_wallet_dialog_sure"

    /**
     * 弹窗_绑定小蜜蜂钱包-取消
     */
    const val BIND_MIXIN_WALLET_DIALOG_CANCEL = "bind_mixin_wallet_dialog_cancel"


    /**************钱包体系**************/

    /**
     * 钱包体系_提现一个石
     */
    const val MY_WALLET_WITHDRAW = "my_wallet_withdraw"

    /**
     * 钱包体系_1个石_提现到小蜜蜂钱包
     */
    const val MY_WALLET_WITHDRAW_MIXIN = "my_wallet_withdraw_mixin"

    /**
     * 钱包体系_1个石_第一次提现-绑定成功
     */
    const val WITHDRAW_BIND_MIXIN_ID = "withdraw_bind_mixin_id"

    /**
     * 钱包体系_1个石_再次提现-确定提现
     */
    const val WITHDRAW_SURE = "withdraw_sure"

    /**
     * 钱包体系_1个石_再次提现-成功
     */
    const val WITHDRAW_SUCCESS = "withdraw_success"

    /**
     * 钱包体系_1个石_提现到链上地址-确定提现
     */
    const val MY_WALLET_WITHDRAW_ONCHAIN = "my_wallet_withdraw_onchain"

    /**
     * 钱包体系_1个石_提现到链上地址-添加链上地址
     */
    const val WITHDRAW_ADD_ONCHAIN = "withdraw_add_onchain"

    /**
     * 钱包体系_1个石_全部记录
     */
    const val MY_WALLET_ALL_RECORDS = "my_wallet_all_records"

    /**************消息**************/
    /**
     * 消息_点击全部已读
     */
    const val MESSAGE_CENTER_READ_ALL = "message_center_read_all"

    /**
     * 消息_点击单条已读
     */
    const val MESSAGE_CENTER_READ = "message_center_read"

}
