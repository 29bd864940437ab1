/*
 * Shows the about screen: links to the service agreement and privacy policy pages, the installed
 * version, and an update flow. initView asks MainViewModel for the latest version, and
 * dataObserver compares it with the installed version to set canUpdate. A tap on the version row
 * then opens UpdateDialog. Confirming it requests storage permission with code 200, and
 * onRequestPermissionsResult downloads the new build with FileAnalysisTask while a ProgressDialog
 * shows progress. appVersionBean, canUpdate and updateDialog are filled by the observer and the
 * click, and read later in the permission callback.
 */
package com.norsarex.exinearn.ui.mine.about

import android.Manifest
import android.os.AsyncTask
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.listener.OnDialogListener
import com.norsarex.baselib.utils.AppUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.PermissionUtils
import com.norsarex.baselib.widget.supe.SuperTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.H5Config
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.down.FileAnalysisTask
import com.norsarex.exinearn.down.OnProgressListener
import com.norsarex.exinearn.source.entity.response.AppVersionBean
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.main.MainViewModel
import com.norsarex.exinearn.ui.main.ProgressDialog
import com.norsarex.exinearn.ui.main.UpdateDialog

class AboutUsActivity :QuickActivity<MainViewModel>() {

    var appVersionBean: AppVersionBean? = null
    var updateDialog: UpdateDialog? = null
    var canUpdate:Boolean = false
    override fun dataObserver() {
        mViewModel.appVersionBean.observe(this, object : Observer<AppVersionBean?> {
            override fun onChanged(appVersionBean: AppVersionBean?) {
                // A null emission returns early, leaving the previous bean and canUpdate as they
                // were.
                this@AboutUsActivity.appVersionBean =appVersionBean ?: return

                val strArray = appVersionBean.latest_version.split(".")

                val strCurrentArray = AppUtil.getVersionName(this@AboutUsActivity).split(".")
                LogUtil.e("version "+strArray+"  " +strCurrentArray)
                // Compares the dotted parts left to right, only up to the shorter list. For
                // example, latest 1.3.0 against installed 1.2.5 ties on 1, then 3 > 2 sets
                // canUpdate. Latest 1.2.1 against installed 1.2 ties on every shared part, so
                // canUpdate stays false.
                for (i in 0..(minOf(strArray.size, strCurrentArray.size) - 1)) {
                    if (strArray[i].toInt() > strCurrentArray[i].toInt()) {
                       canUpdate = true
                        // Replaces the plain version text set in initView with the installed and
                        // latest versions plus an arrow icon.
                        findViewById<SuperTextView>(R.id.stv_version_code).setRightString("V" + AppUtil.getVersionName(this@AboutUsActivity) + "（最新 V" + appVersionBean.latest_version + "）")
                                .setRightIcon(R.mipmap.icon_next)
                        break
                    } else {
                        canUpdate = false
                        // Stops once the installed part is higher, so lower parts cannot turn a
                        // newer local build into an update.
                        if (strArray[i].toInt() < strCurrentArray[i].toInt()) break
                    }
                }

            }
        })
    }
    override fun initView() {
        mViewModel= ViewModelProviders.of(this).get(MainViewModel::class.java)
        setBack(this)
        setActivityTitle(this, R.string.about)
        findViewById<SuperTextView>(R.id.stv_service_agreemen).setOnClickListener {
            WebViewActivity.intentWeb(H5Config.SHILONGTOU_SERVICE,getString(R.string.service_agreemen))
        }
        findViewById<SuperTextView>(R.id.stv_privacy_policy).setOnClickListener {
            WebViewActivity.intentWeb(H5Config.ABOUT_PRIVACY,getString(R.string.privacy_policy))
        }

        // Default text until the observer finds a newer version.
        findViewById<SuperTextView>(R.id.stv_version_code).setRightString("V " + AppUtil.getVersionName(this))
        findViewById<SuperTextView>(R.id.stv_version_code).setOnClickListener {
            // canUpdate only becomes true after the observer stored a non-null bean, which is what
            // the !! below relies on.
            if (canUpdate){
                updateDialog = UpdateDialog(this, appVersionBean!!, object : OnDialogListener() {
                    override fun onSureClickListener() {
                        // Request code 200 must match the check in onRequestPermissionsResult.
                        PermissionUtils.requestPermission(this@AboutUsActivity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                200)
                    }
                })
                updateDialog!!.show()
            }
        }
        mViewModel.getAppVersion()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any other request code, or a denied permission, falls to the else branch and shows the
        // permission message.
        if (requestCode == 200 && PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            updateDialog!!.dismiss()
            val progressDialog = ProgressDialog(this, appVersionBean!!.latest_version)
            progressDialog.show()
            FileAnalysisTask(this, object : OnProgressListener {
                override fun onProgress(fileLength: Long, downedLength: Long) {
                    // Integer percentage, e.g. 512 of 2048 bytes gives 25.
                    val progress = (downedLength * 100 / fileLength).toInt()
                    LogUtil.e("progress  $progress")
                    progressDialog.setProgress(progress)
                    if (progress == 100) {
                        // When mandatory_upgrade is 1, the dialog stays open at 100%.
                        if (appVersionBean!!.mandatory_upgrade != 1) {
                            progressDialog.dismiss()
                        }
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, appVersionBean!!.link)
        } else {
            showMessage(getString(R.string.please_open_external_storage_permission))
        }
    }
}
