// Stand-in for Umeng's ShareAction: hands the text, subject and media to the platform's app as an
// ACTION_SEND intent for its package, and reports through the listener.
package com.umeng.socialize

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.core.content.FileProvider
import com.tencent.tauth.Tencent
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

class ShareAction(private val activity: Activity) {
    private var text: String? = null
    private var subject: String? = null
    private var image: UMImage? = null
    private var web: UMWeb? = null
    private var platform: SHARE_MEDIA? = null
    private var listener: UMShareListener? = null

    fun withText(text: String) = apply { this.text = text }

    fun withSubject(subject: String) = apply { this.subject = subject }

    fun withMedia(image: UMImage) = apply { this.image = image }

    fun withMedia(web: UMWeb) = apply { this.web = web }

    fun setPlatform(platform: SHARE_MEDIA) = apply { this.platform = platform }

    fun setCallback(listener: UMShareListener) = apply { this.listener = listener }

    fun share() {
        val media = platform ?: throw IllegalStateException("no platform set")
        listener?.onStart(media)
        try {
            if (!UMShareAPI.get(activity).isInstall(activity, media)) {
                throw IllegalStateException("the app of $media is not installed")
            }
            if ((media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) && !Tencent.permissionGranted) {
                throw IllegalStateException("Tencent's permission flag is not set")
            }
            // This stub hands the share to the platform's app as a plain ACTION_SEND intent for
            // its package, while Umeng's ShareAction shares through each platform's own SDK.
            val intent = Intent(Intent.ACTION_SEND).setPackage(media.appPackage)
            intent.type = if (image != null) "image/*" else "text/plain"
            text?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
            subject?.let { intent.putExtra(Intent.EXTRA_SUBJECT, it) }
            image?.let { intent.putExtra(Intent.EXTRA_STREAM, imageExtra(it, media, intent)) }
            web?.let {
                intent.putExtra(Intent.EXTRA_TEXT, it.url)
                intent.putExtra(Intent.EXTRA_TITLE, it.pageTitle)
                intent.putExtra("description", it.pageDescription)
                it.thumbImage?.let { thumb -> intent.putExtra("thumb", imageExtra(thumb, media, intent)) }
            }
            activity.startActivity(intent)
            listener?.onResult(media)
        } catch (e: Exception) {
            listener?.onError(media, e)
        }
    }

    /** A URL or path as it is, a bitmap as it is, a local file as a content URI the app may read. */
    private fun imageExtra(image: UMImage, media: SHARE_MEDIA, intent: Intent): Parcelable {
        image.bitmap?.let { return it }
        image.url?.let { return Uri.parse(it) }
        val authority = PlatformConfig.fileProvider(media)
            ?: throw IllegalStateException("no FileProvider authority for $media")
        val uri = FileProvider.getUriForFile(activity, authority, image.file!!)
        activity.grantUriPermission(media.appPackage, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return uri
    }
}
