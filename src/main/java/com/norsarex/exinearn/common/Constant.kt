package com.norsarex.exinearn.common

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.annotation.StringRes
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.alibaba.fastjson.JSONObject
import com.norsarex.baselib.constants.ActivitiesManager
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.App
import com.norsarex.exinearn.BuildConfig
import com.norsarex.exinearn.R
import com.norsarex.exinearn.db.AppDatabase
import com.norsarex.exinearn.listener.TbLoginListener
import com.norsarex.exinearn.ui.login.LoginActivity
import com.norsarex.exinearn.utils.WebViewUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode

object Constant {

    //手机号区号
    val AREA_CODE = arrayOf("+86", "+852", "+853", "+886", "+1", "+44", "+61", "+65", "+60", "+81", "+82")

    /**
     * The platforms' source keys as the server sends them; TITLES and DRAWABLE follow the same order.
     */
    val NAMES = arrayOf("taobao", "jingdong", "pinduoduo", "vipshop")

    /**
     * Index-matched to NAMES and DRAWABLE; a new platform needs an entry in all three arrays.
     */
    val TITLES = arrayOf("淘宝", "京东", "拼多多", "唯品会")

    val DRAWABLE = intArrayOf(R.mipmap.icon_tb, R.mipmap.icon_jd, R.mipmap.icon_pdd, R.mipmap.icon_wph)

    /**
     * Logged in means a session token is stored, the same rule as CommonRepository.isLogin.
     */
    fun isLogin(): Boolean {
        // Only the key is checked, so a stored empty token still counts as logged in.
        return SpUtil.get().contains("user_token")
    }

    /**
     * Clears the stored session and the cached user; callers post CommonServiceEvent themselves.
     */
    fun logout() {
        // Both the "user_token" keys and the SpKey token entries are removed; isLogin reads only
        // "user_token".
        SpUtil.get().remove("user_token")
        SpUtil.get().remove("user_token_expiresat")
        SpUtil.get().remove(SpKey.TOKEN)
        SpUtil.get().remove(SpKey.TOKEN_TYPE)
        SpUtil.get().remove(SpKey.TOKEN_EXPIRESAT)
        // The delete runs on the io scheduler with errors ignored, so logout returns before the
        // cached user is gone.
        AppDatabase.getAppDb().userDao().deleteAll().subscribeOn(Schedulers.io()).subscribe({}, {})
    }

    /**
     * Opens the given screen for a logged-in user, and the login screen for anyone else.
     */
    fun loginIntent(cls: Class<*>) {
        if (isLogin()) {
            ActivitiesManager.intentActivity(cls)
        } else {
            ActivitiesManager.intentActivity(LoginActivity::class.java)
        }
    }

    /**
     * Asks WeChat for an auth code; the answer arrives at wxapi.WXEntryActivity, which reads App.wxType.
     */
    fun wechatLogin() {
        val req = SendAuth.Req()
        // snsapi_userinfo asks WeChat for access to the user's profile, not just the openid.
        req.scope = "snsapi_userinfo"
        req.state = "exinearn_wechat_login"
        // With no wxApi nothing is sent and no answer ever reaches WXEntryActivity.
        App.wxApi?.sendReq(req)
    }

    /**
     * Taobao sign-in through Alibaba Baichuan; an existing sign-in counts as success.
     */
    fun tbLogin(tbLoginListener: TbLoginListener) {
        // An existing Taobao session reports success at once, before showLogin would open any
        // screen.
        if (AlibcLogin.getInstance().isLogin) {
            tbLoginListener.onSuccess()
            return
        }
        AlibcLogin.getInstance().showLogin(object : AlibcLoginCallback {
            override fun onSuccess() {
                tbLoginListener.onSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                // The code and message are dropped; the listener learns only that sign-in failed.
                tbLoginListener.onFailure()
            }
        })
    }

    /**
     * The browser has no other way to hand the login token to a page, so it goes in the URL: a
     * logged-in user's token is added to the app's own H5 pages (BuildConfig.API_H5_URL).
     */
    fun splicUrl(url: String?): String {
        return splicUrl(url, null)
    }

    /**
     * Like splicUrl(url); "activity" and "duomai" links are pages the server hands out for the
     * logged-in user, so they get the token wherever they are hosted. An "activity" url that is a
     * path (e.g. /activities/lottery) is that page among the H5 pages.
     */
    fun splicUrl(url: String?, type: String?): String {
        var link = StringUtil.getString(url)
        // A relative activity path is made absolute even for a logged-out user, so the link still
        // opens.
        if (type == "activity" && link.startsWith("/")) link = BuildConfig.API_H5_URL + link
        // A link that already has appToken is returned unchanged, so calling this twice adds no
        // second token.
        if (!isLogin() || link.contains("appToken=")) return link
        // Other links get the token only when WebViewUtils.isAppPage accepts them, keeping it off
        // other sites.
        if (type != "activity" && type != "duomai" && !WebViewUtils.isAppPage(link)) return link
        // The same names the pages read from localStorage (utils.WebViewUtils).
        return link + (if (link.contains("?")) "&" else "?") +
                "appToken=" + Uri.encode(SpUtil.get().getString(SpKey.TOKEN, "")) +
                "&appTokenType=" + Uri.encode(SpUtil.get().getString(SpKey.TOKEN_TYPE, "")) +
                "&tokenExpiresAt=" + SpUtil.get().getInt(SpKey.TOKEN_EXPIRESAT, 0)
    }

    /**
     * Shown when a goods item has no convert key, so no link to it can be made.
     */
    fun nullConverKeyDialog(context: Context?) {
        // Only the right button is shown; it just closes the dialog.
        DialogUtil.getInstance().setContentView(context, R.layout.dialog_common)
            .setText(R.id.tv_title, "提示")
            .setText(R.id.tv_content, "该商品暂无优惠信息，请换个商品试试")
            .setVisibility(R.id.btn_left, false)
            .setVisibility(R.id.line, false)
            .setText(R.id.btn_right, R.string.sure)
            .setOnClickListener(R.id.btn_right, View.OnClickListener { DialogUtil.getInstance().dismiss() })
            .show()
    }

    /**
     * A two-button dialog: the left button only closes it, the right one closes it and runs
     * onClickListener. An empty content hides the message line.
     */
    fun showCommonDialog(
        context: Context?, title: String, content: String, left: String, right: String,
        onClickListener: View.OnClickListener
    ) {
        DialogUtil.getInstance().setContentView(context, R.layout.dialog_common)
            .setText(R.id.tv_title, title)
            .setText(R.id.tv_content, content)
            .setVisibility(R.id.tv_content, StringUtil.isNotEmpty(content))
            .setText(R.id.btn_left, left)
            .setText(R.id.btn_right, right)
            .setOnClickListener(R.id.btn_left, View.OnClickListener { DialogUtil.getInstance().dismiss() })
            .setOnClickListener(R.id.btn_right, View.OnClickListener {
                DialogUtil.getInstance().dismiss()
                onClickListener.onClick(it)
            })
            .show()
    }

    fun showCommonDialog(
        context: Context?, @StringRes title: Int, @StringRes content: Int, @StringRes left: Int,
        @StringRes right: Int, onClickListener: View.OnClickListener
    ) {
        // A null context shows no dialog, so onClickListener never runs.
        if (context == null) return
        showCommonDialog(
            context, context.getString(title), context.getString(content), context.getString(left),
            context.getString(right), onClickListener
        )
    }

    /**
     * BTC to 聪 (1 BTC = 100 000 000 聪), as a whole number.
     */
    fun btcToCong(btc: Double): String {
        // BigDecimal.valueOf uses the double's decimal text. e.g. 0.00012345 gives "12345";
        // 0.000000015 (1.5 聪) rounds half up to "2".
        return BigDecimal.valueOf(btc).multiply(BigDecimal(100000000)).setScale(0, RoundingMode.HALF_UP)
            .toPlainString()
    }

    /**
     * A link that opens url inside the JD app.
     */
    fun get_jingdong_url(url: String?): String {
        val params = JSONObject()
        params["category"] = "jump"
        params["des"] = "m"
        params["url"] = StringUtil.getString(url)
        // The whole JSON object is one encoded query value, so the url inside it is escaped twice.
        return "openapp.jdmobile://virtual?params=" + Uri.encode(params.toJSONString())
    }

    /**
     * A link that opens a goods item in the Pinduoduo app under the promotion pid.
     */
    fun get_pinduoduo_url(itemId: String?, pid: String?, customParameters: String): String {
        // Each value is encoded separately, so '&' or '=' in customParameters cannot break the
        // query.
        return "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=" +
                Uri.encode(StringUtil.getString(itemId)) + "&pid=" + Uri.encode(StringUtil.getString(pid)) +
                "&customParameters=" + Uri.encode(customParameters)
    }
}
