package com.norsarex.exinearn.common

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.norsarex.baselib.utils.PermissionUtils

/**
 * The browser's file chooser: an H5 page's file input opens the system picker (after the storage
 * permission is granted) and the picked files go back to the page. The activity forwards its
 * onActivityResult and onRequestPermissionsResult here.
 */
class WebFileFactory(private val activity: Activity) {

    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    private var chooserIntent: Intent? = null

    fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // A chooser still open for an earlier input gets nothing, so its page can ask again.
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        // Without chooser params, any openable file type may be picked.
        chooserIntent = fileChooserParams?.createIntent() ?: Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        // The chooser opens only once READ_EXTERNAL_STORAGE is granted, now or in
        // onRequestPermissionsResult.
        if (PermissionUtils.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openChooser()
        } else {
            PermissionUtils.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_PERMISSION)
        }
        // Returning true means this class owns filePathCallback and must answer it, with null if
        // nothing is picked.
        return true
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes belong to the activity and are ignored here.
        if (requestCode != REQUEST_CHOOSE_FILE) return
        // parseResult gives null on cancel, which still releases the page's file input.
        filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
        // Cleared so a later chooser does not answer this finished callback a second time.
        filePathCallback = null
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_PERMISSION) return
        if (PermissionUtils.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openChooser()
        } else {
            // A denied permission ends the request with null.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }

    private fun openChooser() {
        try {
            activity.startActivityForResult(chooserIntent, REQUEST_CHOOSE_FILE)
        } catch (e: ActivityNotFoundException) {
            // No app can pick files, so the page gets null.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }

    companion object {
        /**
         * Both codes must differ from the request codes the activity uses itself.
         */
        private const val REQUEST_CHOOSE_FILE = 1101
        private const val REQUEST_PERMISSION = 1102
    }
}
