/*
 * Shows the signed-in user's profile and lets the user change the avatar, nickname, phone, WeChat
 * id, email and inviter, and bind Mixin, Taobao and WeChat. initView creates five activity-scoped
 * view models, requests the user detail and routes every row's click through one listener, and
 * dataObserver connects their LiveData back to the screen. Profile data takes the path
 * getUserDetail, then userBeanData, then mineViewModel.loadUser, then the user LiveData, then
 * setUI. An avatar change moves from a bottom sheet to a permission request, then camera or album,
 * then a crop in onActivityResult, then an upload whose result redraws the image. Pages opened
 * outside this screen set goBindMixin or goTaobao so that onResume refetches the user, and WeChat
 * authorization returns through an EventBus event.
 */
package com.norsarex.exinearn.ui.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.listener.OnItemClickListener
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.PermissionUtils
import com.norsarex.baselib.utils.PhotoUtils
import com.norsarex.baselib.utils.SDCardUtils
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.UriUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.baselib.widget.SimpleBottomSheetDialog
import com.norsarex.baselib.widget.supe.SuperTextView
import com.norsarex.exinearn.App
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.IntentFrom
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.db.entity.User
import com.norsarex.exinearn.listener.TbLoginListener
import com.norsarex.exinearn.source.entity.response.AvatarBean
import com.norsarex.exinearn.source.entity.response.MixinUrlBean
import com.norsarex.exinearn.source.entity.response.TbAuthBean
import com.norsarex.exinearn.source.entity.response.UserBean
import com.norsarex.exinearn.source.event.CommonServiceEvent
import com.norsarex.exinearn.source.event.UserDetailEvent
import com.norsarex.exinearn.source.event.WechatEvent
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.login.EnterInviteCodeActivity
import com.norsarex.exinearn.ui.main.MainViewModel
import com.norsarex.exinearn.ui.main.fragment.MineViewModel
import com.norsarex.exinearn.ui.main.search.SearchViewModel
import com.norsarex.exinearn.ui.mine.earn.MyEarnViewModel
import com.norsarex.exinearn.ui.mine.email.BindEmailActivity
import com.norsarex.exinearn.ui.mine.setting.ModifyNickNameActivity
import com.norsarex.exinearn.ui.mine.setting.ModifyPhoneActivity
import com.norsarex.exinearn.ui.mine.setting.ModifyWeChatActivity

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * mViewModel is a UserInfoViewModel; it handles avatar upload, logout and WeChat bind and unbind
 * for this screen.
 */
class UserInfoActivity : QuickActivity<UserInfoViewModel>() {
    /**
     * Holds the cropped avatar file between the camera or album result and the zoom result that
     * uploads it; its path survives recreation through the saved instance state.
     */
    var file: File? = null
    /**
     * Last User emitted by mineViewModel; it is null until the first emission, so setUI and the
     * click handlers read it through safe calls.
     */
    var user: User? = null
    /**
     * Declared nullable, but initView assigns it; dataObserver dereferences it with !!, so
     * initView has to run first.
     */
    var mineViewModel: MineViewModel? = null
    var mainViewModel: MainViewModel? = null
    var myEarnViewModel: MyEarnViewModel? = null
    var searchViewModel: SearchViewModel? = null
    /**
     * Set only when the Mixin binding page is opened; onResume reads it and clears it.
     */
    var goBindMixin = false
    /**
     * Set only after a successful Taobao login opens the page; onResume reads it and clears it.
     */
    var goTaobao = false

    /**
     * Every observer here is bound to this activity's lifecycle, so no update reaches the views
     * after the activity is destroyed.
     */
    override fun dataObserver() {
        // Each view model's status feeds its own StatusObserver, so loading and error states from
        // any of the four requests reach this screen.
        mViewModel.statusData.observe(this, StatusObserver(this))
        mainViewModel?.statusData?.observe(this, StatusObserver(this))
        myEarnViewModel?.statusData?.observe(this, StatusObserver(this))
        searchViewModel?.statusData?.observe(this, StatusObserver(this))
        // After an upload, UserDetailEvent tells other subscribers to refresh, and the returned
        // avatarUrl is drawn at once, with the default avatar as placeholder.
        mViewModel.avatarBean.observe(this, Observer<AvatarBean> { bean ->
            EventBusUtil.post(UserDetailEvent())
            GlideUtil.loadImage(
                this,
                bean.avatarUrl,
                findViewById(R.id.iv_avatar),
                R.mipmap.ic_default_avatar
            )
        })
        // Each emission replaces the cached user and redraws every row through setUI.
        mineViewModel!!.user.observe(this, Observer<User> { user ->
            LogUtil.e("userInfo  " + user.toString())
            this.user = user
            setUI()
        })
        // A successful logout clears the local session, notifies other components, closes the
        // confirm dialog and then leaves this screen; a failed one only shows its message.
        mViewModel.logout.observe(this, Observer<Boolean> {
            // The observed value is the logout result; false returns before any session state is
            // touched.
            if (!it) return@Observer
            Constant.logout()
            EventBusUtil.post(CommonServiceEvent())
            DialogUtil.getInstance().dismiss()
            finish()
        })
        // The UserBean itself is not read; its arrival closes the loading dialog and triggers
        // loadUser, whose user emission then reaches setUI.
        mainViewModel?.userBeanData?.observe(this, Observer<UserBean> { bean: UserBean? ->
            dismissLoadingDialog()
            mineViewModel!!.loadUser()
        })
        // Only a non-empty URL opens the binding page; goBindMixin makes onResume refresh the user
        // when the page is closed.
        myEarnViewModel?.mixinUrlBean?.observe(this, Observer<MixinUrlBean> { bean ->
            if (StringUtil.isNotEmpty(bean.url)) {
                goBindMixin = true
                WebViewActivity.intentWeb(bean.url, "绑定Mixin", IntentFrom.BIND_MIXIN)
            }
        })
        // The Taobao page opens only after Constant.tbLogin reports success; on failure nothing
        // happens and goTaobao stays false, so onResume does no refetch.
        searchViewModel?.tbAuthBean?.observe(this, Observer<TbAuthBean> { bean ->
            Constant.tbLogin(object :
                TbLoginListener {
                override fun onSuccess() {
                    goTaobao = true
                    WebViewActivity.intentWeb(bean.url, "", IntentFrom.OPEN_TAOBAO)
                }

                override fun onFailure() {

                }

            })
        })
        // Changes the cached user in place instead of refetching; true marks it bound and false
        // marks it unbound, and one of two messages is shown.
        mViewModel.bindWechat.observe(this, Observer<Boolean> { aBoolean ->
            showMessage(if (aBoolean!!) "授权成功" else "取消授权")
            // isBindWechat == 0 marks the account as bound to WeChat
            user?.let {
                it.isBindWechat = if (aBoolean) 0 else 1
            }
            // The label follows the cached user. If user is still null, a successful bind still
            // shows the unbound text.
            findViewById<SuperTextView>(R.id.stv_wechat_auth).setRightString(
                if (user != null && user!!.isBindWechat == 0) "已授权" else
                    "未授权"
            )
        })
    }

    /**
     * Only the path is stored, under the key "file", and only when a crop file exists.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        file?.let { outState.putString("file", it.path) }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Without this, a recreation between the crop and its result would leave file null when
        // the zoom result uploads it.
        savedInstanceState.getString("file")?.let { file = File(it) }
    }

    /**
     * ViewModelProviders.of(this) scopes all five view models to this activity, so they survive
     * configuration changes and are shared with nothing outside it.
     */
    override fun initView() {
       mViewModel =
            ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        mineViewModel = ViewModelProviders.of(this).get(MineViewModel::class.java)
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
        myEarnViewModel = ViewModelProviders.of(this).get(MyEarnViewModel::class.java)
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        setBack(this)
        setActivityTitle(this, R.string.personal_setting)
        // Starts the first load of profile data; unlike the later refetches, it shows no loading
        // dialog.
        mainViewModel?.getUserDetail()
        // One listener serves all the views listed after it, and it tells them apart by comparing
        // the clicked view with findViewById for each id.
        WidgetUtil.bindViewClick(View.OnClickListener { v ->
            if (v == findViewById<FrameLayout>(R.id.stv_avatar)) {
                // Position 0 asks for camera plus storage permissions and position 1 for storage
                // only; onRequestPermissionsResult continues with the matching request code.
                SimpleBottomSheetDialog.newBuilder(this)
                    .setData(getString(R.string.camera), getString(R.string.open_album))
                    .setItemClickListener(object : OnItemClickListener<String> {
                        override fun onItemClick(position: Int, item: String?) {
                            when (position) {
                                0 -> {
                                    PermissionUtils.requestPermission(
                                        this@UserInfoActivity,
                                        arrayOf(
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE
                                        ), PERMISSION_CAMERA
                                    )
                                }
                                1 -> {
                                    PermissionUtils.requestPermission(
                                        this@UserInfoActivity,
                                        arrayOf(
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE
                                        ), PERMISSION_ALBUM
                                    )
                                }
                            }
                        }

                    })
                    .show()
            } else if (v == findViewById<SuperTextView>(R.id.stv_nickname)) {
                // Passes the current nickname; on RESULT_OK the returned "nick_name" extra is
                // written straight into the row.
                startActivityForResult(
                    Intent(
                        this,
                        ModifyNickNameActivity::class.java
                    ).putExtra(
                        "nick_name",
                        user?.nickname
                    ), ModifyNickNameActivity.INTENT_CODE
                )
            } else if (v == findViewById<MyTextView>(R.id.btn_logout)) {
                // Cancel only closes the DialogUtil dialog. Confirm calls logout, and the logout
                // observer closes the dialog on success.
                DialogUtil.getInstance().setContentView(this, R.layout.dialog_common)
                    .setText(R.id.tv_tips, R.string.is_logout)
                    .setText(R.id.btn_left, R.string.cancel)
                    .setText(R.id.btn_right, R.string.sure)
                    .setOnClickListener(
                        R.id.btn_left,
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                DialogUtil.getInstance().dismiss()
                            }
                        })
                    .setOnClickListener(
                        R.id.btn_right,
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                mViewModel.logout()
                            }
                        })
                    .show()
            } else if (v == findViewById<SuperTextView>(R.id.stv_my_inviter)) {
                // Sends "from" = 1; an OK result triggers a full user refetch rather than a local
                // update.
                startActivityForResult(
                    Intent(
                        this,
                        EnterInviteCodeActivity::class.java
                    )
                        .putExtra("from", 1), EnterInviteCodeActivity.INTENT_CODE
                )
            } else if (v == findViewById<SuperTextView>(R.id.stv_phone_no)) {
                // An OK result from the phone screen refetches the whole user instead of reading a
                // returned extra.
                startActivityForResult(
                    Intent(
                        this,
                        ModifyPhoneActivity::class.java
                    ).putExtra(
                        "phone",
                        StringUtil.getString(user?.phone)
                    ), ModifyPhoneActivity.INTENT_CODE
                )
            } else if (v == findViewById<ConstraintLayout>(R.id.cl_mixin_id)) {
                // The click only requests the URL; the page opens in the mixinUrlBean observer.
                // setUI disables this row once Mixin is bound, and a disabled view delivers no
                // clicks.
                myEarnViewModel?.getMixinUrl()
            } else if (v == findViewById<ConstraintLayout>(R.id.cl_taobao_id)) {
                // Requests the Taobao auth URL; the login and page launch happen in the tbAuthBean
                // observer.
                searchViewModel?.getTbAuthUrl()
            } else if (v == findViewById<SuperTextView>(R.id.stv_wechat_id)) {
                // On RESULT_OK the returned "wechat_id" extra is written to the row.
                startActivityForResult(
                    Intent(
                        this,
                        ModifyWeChatActivity::class.java
                    ).putExtra(
                        "wechat_id",
                        StringUtil.getString(user?.wechatId)
                    ), ModifyWeChatActivity.INTENT_CODE
                )
            } else if (v == findViewById<SuperTextView>(R.id.stv_my_email)) {
                // On RESULT_OK the returned "email" extra is written to the row.
                startActivityForResult(
                    Intent(
                        this,
                        BindEmailActivity::class.java
                    ).putExtra(
                        "email",
                        StringUtil.getString(user?.email)
                    ), BindEmailActivity.INTENT_CODE
                )
            } else if (v == findViewById<SuperTextView>(R.id.stv_wechat_auth)) {
                // When already bound, unbinding needs a confirm in the common dialog. Otherwise
                // App.wxType is set to 1 before the WeChat login starts, and the outcome returns
                // as a WechatEvent to onWechatAuth.
                if (user != null && user!!.isBindWechat == 0) {
                    Constant.showCommonDialog(this, "解除后将无法使用微信登录此账号", "", "取消",
                        "解除绑定", View.OnClickListener {
                            mViewModel.unBindWechat()
                        })
                } else {
                    App.wxType = 1
                    Constant.wechatLogin()
                }
            }
        }, findViewById(R.id.stv_avatar), findViewById(R.id.stv_nickname)
            ,  findViewById(R.id.stv_my_inviter), findViewById(R.id.btn_logout),
            findViewById(R.id.stv_phone_no),
            findViewById(R.id.cl_mixin_id),findViewById(R.id.cl_taobao_id), findViewById(R.id.stv_wechat_id), findViewById(R.id.stv_my_email),findViewById<SuperTextView>(R.id.stv_wechat_auth))
    }

    /**
     * Everything comes from the cached user; a null user takes the unbound or empty branch of each
     * row.
     */
    fun setUI() {
        GlideUtil.loadImage(
            this,
            user?.avatarUrl,
            findViewById(R.id.iv_avatar),
            R.mipmap.ic_default_avatar
        )
        findViewById<SuperTextView>(R.id.stv_phone_no).setRightString(user?.phone)
        findViewById<SuperTextView>(R.id.stv_nickname).setRightString(user?.nickname)
        // An empty or null WeChat id shows the enter-id prompt instead.
        findViewById<SuperTextView>(R.id.stv_wechat_id).setRightString(
            if (StringUtil.isNotEmpty(user?.wechatId)) user?.wechatId else getString(
                R.string.enter_wechat_id
            )
        )
        // An empty or null email shows the unbound string.
        findViewById<SuperTextView>(R.id.stv_my_email).setRightString(
            if (StringUtil.isNotEmpty(user?.email)) user?.email else getString(
                R.string.unbind
            )
        )
        // Mixin counts as bound only if isBindMixin is true and mixinId is non-empty. For example,
        // isBindMixin true with an empty mixinId takes the else branch and leaves the row
        // clickable.
        if (user?.isBindMixin != null && user?.isBindMixin!! && StringUtil.isNotEmpty(
                user?.mixinId
            )
        ) {
            WidgetUtil.setVisible(findViewById<TextView>(R.id.tv_mixin_binded), true)
            WidgetUtil.setGone(findViewById<ImageView>(R.id.iv_mixin_next), false)
            findViewById<TextView>(R.id.tv_mixin_id).text = StringUtil.getString(user?.mixinId)
            findViewById<ConstraintLayout>(R.id.cl_mixin_id).isEnabled = false
        } else {
            WidgetUtil.setVisible(findViewById<TextView>(R.id.tv_mixin_binded), false)
            WidgetUtil.setGone(findViewById<ImageView>(R.id.iv_mixin_next), true)
            findViewById<TextView>(R.id.tv_mixin_id).text = getString(R.string.auth_and_bind)
            findViewById<ConstraintLayout>(R.id.cl_mixin_id).isEnabled = true
        }
        // Same rule for Taobao: isBindTaobao must be true and taobaoName non-empty, or the row
        // shows the bind prompt and stays enabled.
        if (user?.isBindTaobao != null && user?.isBindTaobao!! && StringUtil.isNotEmpty(
                user?.taobaoName
            )
        ) {
            WidgetUtil.setVisible(findViewById<TextView>(R.id.tv_taobao_binded), true)
            WidgetUtil.setGone(findViewById<ImageView>(R.id.iv_taobao_next), false)
            findViewById<TextView>(R.id.tv_taobao_id).text = StringUtil.getString(user?.taobaoName)
            findViewById<ConstraintLayout>(R.id.cl_taobao_id).isEnabled = false
        } else {
            WidgetUtil.setVisible(findViewById<TextView>(R.id.tv_taobao_binded), false)
            WidgetUtil.setGone(findViewById<ImageView>(R.id.iv_taobao_next), true)
            findViewById<TextView>(R.id.tv_taobao_id).text = getString(R.string.auth_and_bind)
            findViewById<ConstraintLayout>(R.id.cl_taobao_id).isEnabled = true
        }
        // Four cases follow from inviterName and invitation. With a name, the row shows it;
        // without a name, the row and divider get setGone with true when invitation is 0 and with
        // false otherwise.
        if (StringUtil.isNotEmpty(user?.inviterName)) {
            WidgetUtil.setGone(findViewById<SuperTextView>(R.id.stv_my_inviter), true)
            WidgetUtil.setGone(findViewById(R.id.line), true)
            findViewById<SuperTextView>(R.id.stv_my_inviter).setRightString(StringUtil.getString(user?.inviterName))
            // The named inviter row stays tappable only when invitation is 0. A null user or any
            // other value disables it and removes its right icon.
            if (user != null && user!!.invitation == 0) {
                findViewById<SuperTextView>(R.id.stv_my_inviter).isEnabled = true
            } else {
                findViewById<SuperTextView>(R.id.stv_my_inviter).isEnabled = false
                findViewById<SuperTextView>(R.id.stv_my_inviter).setRightIcon(null)
            }
        } else {
            if (user != null && user!!.invitation == 0) {
                WidgetUtil.setGone(findViewById<SuperTextView>(R.id.stv_my_inviter), true)
                WidgetUtil.setGone(findViewById(R.id.line), true)
            } else {
                WidgetUtil.setGone(findViewById<SuperTextView>(R.id.stv_my_inviter), false)
                WidgetUtil.setGone(findViewById(R.id.line), false)
            }
        }
        // Uses the same rule as the bindWechat observer: isBindWechat equal to 0 on a non-null
        // user.
        findViewById<SuperTextView>(R.id.stv_wechat_auth).setRightString(
            if (user != null && user!!.isBindWechat == 0) "已授权" else
                "未授权"
        )
    }

    /**
     * Both branches check the whole permission set again with hasPermission instead of reading
     * grantResults; if any permission is missing, nothing happens and no message is shown.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_CAMERA && PermissionUtils.hasPermission(
                this,
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            )
        ) {
            // The photo comes back to onActivityResult as PhotoUtils.CODE_CAMERA.
            PhotoUtils.takeCamera(this)
        }
        if (requestCode == PERMISSION_ALBUM && PermissionUtils.hasPermission(
                this,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            )
        ) {
            PhotoUtils.openAlbum(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    /**
     * Any result other than RESULT_OK is ignored, including a cancelled crop, so file keeps
     * whatever the last crop left in it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Only the row text changes; the cached user keeps its old nickname. The same
                // holds for the WeChat id and email branches.
                ModifyNickNameActivity.INTENT_CODE -> findViewById<SuperTextView>(R.id.stv_nickname).setRightString(
                    data?.getStringExtra(
                        "nick_name"
                    )
                )
                // Shows a loading dialog, which the userBeanData observer closes once the refetch
                // answers.
                ModifyPhoneActivity.INTENT_CODE -> {
                    showLoadingDialog()
                    mainViewModel?.getUserDetail()
                }
                EnterInviteCodeActivity.INTENT_CODE -> {
                    showLoadingDialog()
                    mainViewModel?.getUserDetail()
                }
                ModifyWeChatActivity.INTENT_CODE -> {
                    findViewById<SuperTextView>(R.id.stv_wechat_id).setRightString(
                        data?.getStringExtra(
                            "wechat_id"
                        )
                    )
                }
                BindEmailActivity.INTENT_CODE -> {
                    findViewById<SuperTextView>(R.id.stv_my_email).setRightString(
                        data?.getStringExtra(
                            "email"
                        )
                    )
                }
                // 302 and 303 are the camera and album results, and both crop to a 1:1 ratio at
                // 200 by 200 pixels; the cropped file is kept, also in the saved instance state,
                // so the later 305 result can upload it.
                PhotoUtils.CODE_CAMERA -> {
                    // Crops the file "image.jpg" under SDCardUtils.getSDPath() to a square 200 by
                    // 200 result, and keeps the returned file for upload.
                    file = PhotoUtils.zoomPhoto(
                        this,
                        File(SDCardUtils.getSDPath(), "image.jpg"),
                        1,
                        1,
                        200,
                        200
                    )
                }
                PhotoUtils.CODE_ALBUM -> {
                    // The album branch resolves a file path from the returned Uri with UriUtil
                    // before cropping.
                    this.let {
                        file =
                            PhotoUtils.zoomPhoto(
                                it,
                                File(UriUtil.getPathForUri(it, data?.data)),
                                1,
                                1,
                                200,
                                200
                            )
                    }
                }
                PhotoUtils.CODE_ZOOM -> {
                    // Uploads the cropped file; file!! throws if no camera or album result, and no
                    // restored state, has set it.
                    mViewModel.updateUserAvatar(file!!)
                }
            }
        }

    }

    /**
     * On the first resume both flags are false, so nothing happens. After returning from the Mixin
     * or Taobao page, the user is refetched once and both flags are cleared so that later resumes
     * skip the refetch.
     */
    override fun onResume() {
        super.onResume()
        if (goBindMixin || goTaobao) {
            showLoadingDialog()
            mainViewModel?.getUserDetail()
            goBindMixin = false
            goTaobao = false
        }
    }

    /**
     * Runs on the main thread; this screen receives events because isRegisterEvent returns true.
     * Only an event with auth true starts a bind with its wechatId, and the bindWechat observer
     * handles the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatAuth(wechatEvent: WechatEvent) {
        if (wechatEvent.auth) {
            mViewModel.bindWechat(wechatEvent.wechatId)
        }

    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    /**
     * PERMISSION_CAMERA and PERMISSION_ALBUM are passed to requestPermission and matched again in
     * onRequestPermissionsResult, so the two values have to differ.
     */
    companion object {
        const val USER_BEAN = "user_bean"
        const val PERMISSION_CAMERA = 200
        const val PERMISSION_ALBUM = 201
    }


}
