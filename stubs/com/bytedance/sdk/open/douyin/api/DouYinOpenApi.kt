// Stand-in for the Douyin open SDK's DouYinOpenApi: a share request is handed to the Douyin app as
// an intent, and the response that Douyin puts into the intent it opens the entry activity with is
// read back.
package com.bytedance.sdk.open.douyin.api

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory

class DouYinOpenApi(private val activity: Activity) {

    val isAppSupportShareToPublish: Boolean
        get() = try {
            activity.packageManager.getPackageInfo(DOUYIN_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    fun share(request: Share.Request): Boolean {
        val config = DouYinOpenApiFactory.config ?: return false
        if (!isAppSupportShareToPublish) return false
        activity.startActivity(Intent(Intent.ACTION_SEND).setPackage(DOUYIN_PACKAGE)
            .putExtra("clientKey", config.clientKey)
            .putExtra("shareToType", request.shareToType)
            .putStringArrayListExtra("imagePaths", request.mMediaContent?.mMediaObject?.mImagePaths))
        return true
    }

    fun handleIntent(intent: Intent?, handler: IApiEventHandler?): Boolean {
        val type = intent?.getIntExtra(EXTRA_RESPONSE_TYPE, -1) ?: -1
        if (type == -1) {
            handler?.onErrorIntent(intent)
            return false
        }
        handler?.onResp(BaseResp(type))
        return true
    }

    companion object {
        const val DOUYIN_PACKAGE = "com.ss.android.ugc.aweme"
        const val EXTRA_RESPONSE_TYPE = "douyin_response_type"
    }
}
