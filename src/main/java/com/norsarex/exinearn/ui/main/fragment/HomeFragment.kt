/*
 * Shows the home screen: a search box, a four-column grid of "common service" links and a help
 * button, and sends each tap to a screen or web page chosen by the link's type. Three view models
 * feed it. HomeViewModel loads the link list on every resume, SearchViewModel runs searches and
 * fetches the tb auth URL, and DiscoverViewModel resolves activity links and refreshes tokens. A
 * tap stores the target URL, title and type in fields, then starts a request. The matching
 * observer reads those fields when the reply arrives, so they must be set before the request is
 * made. The link list is shared by the adapter, the click handler and onActivityResult, and it
 * always ends with an empty placeholder item.
 */
package com.norsarex.exinearn.ui.main.fragment

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.norsarex.baselib.core.QuickFragment
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.KeyBoardUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.H5Config
import com.norsarex.exinearn.common.IntentFrom
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.listener.TbLoginListener
import com.norsarex.exinearn.source.entity.request.SearchGood
import com.norsarex.exinearn.source.entity.response.CommonServiceBean
import com.norsarex.exinearn.source.entity.response.TbAuthBean
import com.norsarex.exinearn.source.event.ActivityLinkEvent
import com.norsarex.exinearn.source.event.CommonServiceEvent
import com.norsarex.exinearn.source.event.MainTabEvent
import com.norsarex.exinearn.source.umeng.UmengEvent
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.discover.list.ListActivity
import com.norsarex.exinearn.ui.discover.list.PracticeAreaActivity
import com.norsarex.exinearn.ui.discover.shop.ShopActivity
import com.norsarex.exinearn.ui.discover.task.TaskCenterActivity
import com.norsarex.exinearn.ui.login.LoginActivity
import com.norsarex.exinearn.ui.main.search.SearchActivity
import com.norsarex.exinearn.ui.main.search.SearchResponse
import com.norsarex.exinearn.ui.main.search.SearchViewModel
import com.norsarex.exinearn.ui.main.service.ServiceEditActivity
import com.norsarex.exinearn.ui.mine.invite.InviteActivity
import com.norsarex.exinearn.ui.mine.invite.InviteListActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_home.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

class HomeFragment : QuickFragment<HomeViewModel>() {

    var commonServiceAdapter: CommonServiceAdapter? = null
    var commonServiceBean: CommonServiceBean? = null
    /**
     * The same list instance is handed to the adapter. After each load or edit, its last element
     * is a blank LinkBean that acts as the "more" cell.
     */
    var linkList:ArrayList<CommonServiceBean.LinkBean> = ArrayList()
    var  discoverViewModel: DiscoverViewModel? = null
    var searchViewModel : SearchViewModel? = null

    /**
     * activityTitle, activityUrl and duomaiType hold the pending target of a tap until the
     * discoverActivityBean or tokenBean observer consumes them.
     */
    private var activityTitle: String? = null
    private var activityUrl: String? = null
    private var duomaiType: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initView() {
        // All three view models are scoped to this fragment, so they live and are retained with
        // it.
        mViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        discoverViewModel = ViewModelProviders.of(this).get(DiscoverViewModel::class.java)
        // The view!! calls here and below assume initView runs after the fragment's view exists.
        view!!.et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // Runs after every edit, passing whether the box is now non-empty to drive the
                // clear button.
                WidgetUtil.setGone(view!!.btn_clear_content, "" != editable.toString())
            }
        })


        view!!.recyclerView.setHasFixedSize(true)
        view!!.recyclerView.layoutManager = GridLayoutManager(activity, 4)
        commonServiceAdapter = CommonServiceAdapter()
        // The adapter starts with the empty list. Before the first load the grid has no cells, so
        // no click can arrive.
        commonServiceAdapter!!.setList(linkList)
        commonServiceAdapter!!.setOnItemClickListener { adapter, view, position ->

            if (position == linkList.size - 1) {
                UmengEvent.onEvent("home_more_common_services")
                EventBusUtil.post(MainTabEvent(1))
            } else if (Constant.isLogin()){
                // The event name carries the link id, so id 12 reports "home_common_services_12".
                UmengEvent.onEvent("home_common_services_" + linkList[position].id)
                // Types not listed here, and unknown appRoute URLs, do nothing on click.
                when (linkList[position].type) {
                    "activity" -> {
                        // Saved for the discoverActivityBean observer, which opens the URL once
                        // the request started on the next line succeeds.
                        activityUrl = StringUtil.getString(linkList[position].url)
                        activityTitle = StringUtil.getString(linkList[position].title)
                        discoverViewModel!!.getActivity(activityUrl!!)
                    }
                    "link"     -> WebViewActivity.intentWeb(
                        linkList[position].url,
                        StringUtil.getString(linkList[position].title)
                    )
                    "list"     -> {
                        // A URL equal to "jianxing" goes to PracticeAreaActivity. Any other list
                        // URL goes to ListActivity together with the link id.
                        if (linkList[position].url == "jianxing") {
                            startActivity(
                                Intent(
                                    activity,
                                    PracticeAreaActivity::class.java
                                ).putExtra("url", linkList[position].url)
                            )
                        } else {
                            startActivity(
                                Intent(
                                    activity,
                                    ListActivity::class.java
                                ).putExtra("url", StringUtil.getString(linkList[position].url))
                                    .putExtra("id", linkList[position].id)
                            )
                        }
                    }
                    "appRoute" -> {
                        if (StringUtil.isNotEmpty(linkList[position].url )) {
                            when (linkList[position].url) {
                                "/discover/share"         -> startActivity(
                                    Intent(
                                        activity,
                                        InviteActivity::class.java
                                    )
                                )
                                "/reward/share"           -> startActivity(
                                    Intent(
                                        activity,
                                        InviteActivity::class.java
                                    )
                                )
                                "invite-ranking-list"     -> startActivity(
                                    Intent(
                                        activity,
                                        InviteListActivity::class.java
                                    )
                                )
                                "/activities/task-center" -> startActivity(
                                    Intent(
                                        activity,
                                        TaskCenterActivity::class.java
                                    )
                                )
                                "self-managed-mall"       -> startActivity(
                                    Intent(
                                        activity,
                                        ShopActivity::class.java
                                    ).putExtra("title", StringUtil.getString(linkList[position].name))
                                )
                            }
                        }
                    }
                    "duomai"   -> {
                        //多麦授权
                        if (SpUtil.get().getInt("user_token_expiresat", 0) < System.currentTimeMillis() / 1000 && StringUtil.isNotEmpty(
                                SpUtil.get().getString(
                                    "user_token",
                                    ""
                                )
                            )
                        ) {
                            // Reached only when the stored expiry (seconds) is already past and a
                            // token string exists. The target is saved and authCurrent refreshes
                            // the token; the tokenBean observer then opens the link. For example,
                            // expiry 9700 and now 9800 take this path.
                            activityUrl = linkList[position].url
                            activityTitle = StringUtil.getString(linkList[position].title)
                            duomaiType = linkList[position].type
                            discoverViewModel?.authCurrent()
                        } else {
                            // A token that is still valid, or no token at all, opens the link
                            // directly with its type spliced into the URL.
                            if (StringUtil.isNotEmpty(linkList[position].url )) {
                                WebViewActivity.intentWeb(
                                    Constant.splicUrl(
                                        linkList[position].url, linkList[position].type
                                    ), StringUtil.getString(linkList[position].title)
                                )
                            }
                        }
                    }
                }
            }else{
                startActivity(
                    Intent(
                        activity,
                        LoginActivity::class.java
                    )
                )
            }
        }
        view!!.recyclerView.adapter = commonServiceAdapter

        // One listener serves all four views passed after it; the clicked view is told apart by
        // identity.
        WidgetUtil.bindViewClick({
            if (it == view!!.btn_search) {
                KeyBoardUtil.closeKeyboard(activity)
                if (Constant.isLogin()){
                    // An empty box shows a prompt instead. A non-empty one starts a search whose
                    // result arrives at the searchResponse observer, which opens SearchActivity.
                    if (StringUtil.isNotEmpty(WidgetUtil.getEditText(view!!.et_search))) {
                        showLoadingDialog()
                        searchViewModel!!.searchGoods(SearchGood(StringUtil.getEditText(view!!.et_search),"",1))
                        UmengEvent.onEvent("home_search")
                    } else {
                        showMessage(getString(R.string.search_prompt))
                    }
                }else {
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                }
            } else if (it == view!!.tv_edit) {
                // Request code 100 is the one onActivityResult accepts. commonServiceBean is still
                // null if no load has finished yet.
                UmengEvent.onEvent("home_edit_common_services")
                //修改常用服务
                startActivityForResult(
                    Intent(
                        activity,
                        ServiceEditActivity::class.java
                    ).putExtra(
                        CommonServiceBean::class.java.simpleName,
                        commonServiceBean
                    ), 100
                )
            } else if (it == view!!.btn_clear_content) {
                // Clearing the text also triggers afterTextChanged; the clear button is then
                // hidden explicitly as well.
                view!!.et_search.setText("")
                WidgetUtil.setGone(view!!.btn_clear_content, false)
            } else if (it == view!!.btn_how_operate) {
               UmengEvent.onEvent("home_help_center")
                WebViewActivity.intentWeb(H5Config.HELP_CENTER, getString(R.string.help_center))
            }
        }, view!!.btn_search, view!!.tv_edit, view!!.btn_clear_content,view!!.btn_how_operate)

    }

    /**
     * The services are reloaded on every resume, so changes made on other screens show up on
     * return.
     */
    override fun onResume() {
        super.onResume()
        KeyBoardUtil.closeKeyboard(activity)
        WidgetUtil.setGone(view!!.tv_edit, Constant.isLogin())
        mViewModel.getCommonService()
        LogUtil.e("fragmnet   " + this::class.java.simpleName)
        // Paired with onPageEnd in onPause so analytics counts time per page.
        MobclickAgent.onPageStart(this::class.java.simpleName)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(this::class.java.simpleName)
    }

    /**
     * Dereferences the view models with !!, so it must run after initView has created them.
     */
    override fun dataObserver() {
        // Each view model's status stream goes to the same StatusObserver bound to this fragment.
        mViewModel.statusData.observe(this, StatusObserver(this))
        searchViewModel!!.statusData.observe(this,StatusObserver(this))
        discoverViewModel!!.statusData.observe(this,StatusObserver(this))
        // Rebuilds linkList from scratch on each emission and shows the common-service section.
        mViewModel.commonServiceBean.observe(this, Observer {
            WidgetUtil.setGone(view!!.ll_common_service, true)
            commonServiceBean = it
            linkList.clear()
            linkList.addAll(it.usersLink)
            // Only when the user has no links of their own, the first seven surplus links fill the
            // grid. With the placeholder that makes eight cells, two rows of four.
            if(it.usersLink.size == 0){
                for (position in 0..7-it.usersLink.size-1){
                    linkList.add(it.surplusLink[position])
                }
            }
            // The placeholder must be added last, since the click handler treats the final
            // position as "more".
            linkList.add(CommonServiceBean.LinkBean())
            commonServiceAdapter!!.setList(linkList)
            // Activity info is saved to preferences and posted as an ActivityLinkEvent, which ties
            // its delivery to other subscribers.
            if(it.activityInfo != null){
                SpUtil.get().putString(SpKey.ACTIVITY_LINK,StringUtil.getString(it.activityInfo?.url))
                SpUtil.get().putString(SpKey.ACTIVITY_TITLE,StringUtil.getString(it.activityInfo?.title))
                SpUtil.get().putString(SpKey.ACTIVITY_COLOR,StringUtil.getString(it.activityInfo?.color))
                EventBusUtil.post(ActivityLinkEvent(it.activityInfo?.url))
            }

        })

        searchViewModel!!.searchResponse.observe(this, Observer {
            // Navigates only when the response has a source. Both it.data.source and the
            // serialized source object are forwarded along with the typed query.
            if (it.source != null) {
                startActivity(
                    Intent(
                        activity,
                        SearchActivity::class.java
                    ).putExtra("from", HomeFragment::class.java.simpleName)
                        .putExtra("content", StringUtil.getEditText(view!!.et_search))
                        .putExtra("source", it.data.source)
                        .putExtra(SearchResponse.SourceBean::class.java.simpleName, it.source as Serializable)
                )
            }
        })

        discoverViewModel!!.discoverActivityBean.observe(this, Observer {
            // Uses the URL saved by the "activity" tap, with "activity" spliced in as the type.
            if (StringUtil.isNotEmpty(activityUrl)) {
                WebViewActivity.intentWeb(Constant.splicUrl(activityUrl, "activity"), StringUtil.getString(activityTitle))
            }
        })

        discoverViewModel!!.errorBean.observe(this, Observer { errorBean ->
            LogUtil.e("code " + errorBean.code + "  message " + errorBean.message)
            // Code "1070" gets a two-button dialog whose right button requests the tb auth URL.
            // Any other code gets a one-button dialog with the left button and imageView3 hidden.
            if (errorBean.code == "1070") {
                DialogUtil.getInstance().setContentView(activity, R.layout.dialog_common)
                    .setText(R.id.tv_title, "申请授权提示")
                    .setText(R.id.tv_content, errorBean.message)
                    .setText(R.id.btn_left, "关闭提示")
                    .setText(R.id.btn_right, "去绑定")
                    .setOnClickListener(R.id.btn_left, View.OnClickListener {
                        DialogUtil.getInstance().dismiss()
                    })
                    .setOnClickListener(R.id.btn_right, View.OnClickListener {
                        DialogUtil.getInstance().dismiss()
                        searchViewModel!!.getTbAuthUrl()
                    }).show()
            } else {
                DialogUtil.getInstance().setContentView(activity, R.layout.dialog_common)
                    .setText(R.id.tv_title, "提示")
                    .setText(R.id.tv_content, errorBean.message)
                    .setVisibility(R.id.btn_left, false)
                    .setVisibility(R.id.imageView3, false)
                    .setText(R.id.btn_right, "确定")
                    .setOnClickListener(R.id.btn_right, View.OnClickListener {
                        DialogUtil.getInstance().dismiss()
                    }).show()
            }

        })

        //tb授权链接
        searchViewModel!!.tbAuthBean.observe(this,Observer<TbAuthBean>{
            // The auth URL opens only if tbLogin reports success. Failure is ignored.
            Constant.tbLogin(object : TbLoginListener {
                override fun onSuccess() {
                    WebViewActivity.intentWeb(it.url,"",IntentFrom.OPEN_TAOBAO)
                }

                override fun onFailure() {
                }
            })
        })

        // Saves the refreshed token under the SpKey entries and also under the raw keys that the
        // duomai branch reads.
        discoverViewModel?.tokenBean?.observe(this, Observer {
            SpUtil.get().putString(SpKey.TOKEN, it.token)
            SpUtil.get().putString(SpKey.TOKEN_TYPE, it.tokenType)
            SpUtil.get().putInt(SpKey.TOKEN_EXPIRESAT, it.expiresAt)

            // The stored string is the token type, two spaces, then the token.
            SpUtil.get().putString("user_token", it.tokenType + "  " + it.token)
            // Stored 300 seconds early, so the duomai check treats the token as expired that much
            // before expiresAt. For example, expiresAt 10000 becomes 9700.
            SpUtil.get().putInt("user_token_expiresat", it.expiresAt - 300)
            // Opens the link saved by the duomai tap, using the type saved alongside it.
            if (StringUtil.isNotEmpty(activityUrl)) {

                WebViewActivity.intentWeb(
                    Constant.splicUrl(activityUrl, duomaiType),
                    StringUtil.getString(activityTitle)
                )
            }
        })
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    /**
     * ASYNC mode delivers the event on a background thread, so getCommonService is called off the
     * main thread here.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun reloadCommonService(commonServiceEvent: CommonServiceEvent) {
        mViewModel.getCommonService()
    }


    /**
     * Runs the base logout handling first, then Constant.logout.
     */
    override fun logout(message: String) {
        super.logout(message)
        Constant.logout()
    }

    /**
     * Shows the error message in a single-button dialog. A null message is passed through
     * StringUtil.getString.
     */
    override fun onBusinessCodeError(errorData: StatusInfo) {
        DialogUtil.getInstance().setContentView(activity, R.layout.dialog_common)
            .setText(R.id.tv_title, "提示")
            .setText(R.id.tv_content, StringUtil.getString(errorData.message))
            .setVisibility(R.id.btn_left, false)
            .setVisibility(R.id.imageView3, false)
            .setText(R.id.btn_right, "确定")
            .setOnClickListener(R.id.btn_right, View.OnClickListener {
                DialogUtil.getInstance().dismiss()
            }).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only handles the result of the edit screen started with code 100, and only when it
        // returned OK with data.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            // The extra is cast unchecked to a list of LinkBean.
            val list = data.getSerializableExtra(CommonServiceBean.LinkBean::class.java.simpleName) as ArrayList<CommonServiceBean.LinkBean>
            // The "length" extra sets how many entries to copy. The default 1 gives lastIndex 0,
            // so one entry is copied; length 5 copies indices 0 to 4, and length 0 gives an empty
            // range.
            val lastIndex: Int = data.getIntExtra("length", 1) - 1
            LogUtil.e("length   $lastIndex")
            linkList.clear()
            for (index in 0..lastIndex){
                linkList.add(list[index])
            }
            // Restores the trailing placeholder so the last cell still opens "more".
            linkList.add(CommonServiceBean.LinkBean())
            commonServiceAdapter!!.setList(linkList)
        }
    }
}
