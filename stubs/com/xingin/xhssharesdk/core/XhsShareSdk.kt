// Stand-in for the Xiaohongshu share SDK: registration keeps the app's key and settings; a note is
// handed to the Xiaohongshu app as an intent carrying its images.
package com.xingin.xhssharesdk.core

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.xingin.xhssharesdk.callback.XhsShareCallback
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig
import com.xingin.xhssharesdk.model.sharedata.XhsNote
import java.util.UUID

object XhsShareSdk {
    const val XHS_PACKAGE = "com.xingin.xhs"
    private var appKey: String? = null
    var config: XhsShareGlobalConfig? = null
    private var shareCallback: XhsShareCallback? = null

    fun registerApp(context: Context, appKey: String, config: XhsShareGlobalConfig, callback: XhsShareRegisterCallback) {
        if (appKey.isEmpty()) return callback.onError(-1, "empty app key", null)
        this.appKey = appKey
        this.config = config
        callback.onSuccess()
    }

    fun setShareCallback(callback: XhsShareCallback) {
        shareCallback = callback
    }

    fun shareNote(context: Context, note: XhsNote): String {
        val key = appKey ?: throw IllegalStateException("registerApp was not called")
        val shareId = UUID.randomUUID().toString()
        try {
            context.packageManager.getPackageInfo(XHS_PACKAGE, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            shareCallback?.onError("share", -2, "Xiaohongshu is not installed", e)
            return shareId
        }
        val images = note.noteImageInfo?.images.orEmpty().map { it.url ?: it.file!!.path }
        context.startActivity(Intent(Intent.ACTION_SEND).setPackage(XHS_PACKAGE)
            .putExtra("appKey", key)
            .putExtra("shareId", shareId)
            .putStringArrayListExtra("images", ArrayList(images)))
        shareCallback?.onSuccess(shareId)
        return shareId
    }
}
