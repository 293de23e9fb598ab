/*
 * Serves a Flutter method channel that shares text, images and web pages to social apps, checks
 * whether a target app is installed, and saves images to the device gallery. Every call first runs
 * a one-time setup of the Umeng, Xiaohongshu and Douyin SDKs, guarded by a flag in the companion
 * object, and is then routed by method name. Platform strings from Dart are mapped to Umeng
 * SHARE_MEDIA values, but image shares for "xiaohongshu" and "tiktok" skip that mapping and go to
 * each app's own SDK. Each share path needs MainActivity.activity to be set and answers the
 * channel with a Boolean: false on a missing argument, unknown platform or caught exception.
 */
package com.example.moticat_app_demo_v1

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import androidx.core.content.FileProvider

import com.bytedance.sdk.open.aweme.base.ImageObject
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.DouYinOpenConfig
import com.ralbevo.moticat.MainActivity
import com.tencent.tauth.Tencent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.xingin.xhssharesdk.callback.XhsShareCallback
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback
import com.xingin.xhssharesdk.core.XhsShareSdk
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig
import com.xingin.xhssharesdk.model.sharedata.XhsImageInfo
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean
import com.xingin.xhssharesdk.model.sharedata.XhsNote

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import java.io.File
import java.io.IOException
import java.net.URL

/**
 * Holds the Context used for SDK setup, assets, file URIs and the gallery, while share screens are
 * launched from MainActivity.activity instead.
 */
class UmengSharePlugin(private val context: Context) : MethodCallHandler {

    companion object {
        /**
         * Lives in the companion object, so it is shared by every instance and the setup runs once
         * per process. It is set after the first attempt whether or not setup threw, so a failed
         * setup is not tried again.
         */
        private var isUmengInitialized = false
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // Runs before dispatch so every method, including isAppInstalled and saveImageToAlbum,
        // finds the SDKs configured; the Umeng share calls rely on the platform keys registered
        // there.
        initializeUmengIfNeeded()
        // A method name not listed answers notImplemented, which Dart receives as a
        // MissingPluginException.
        when (call.method) {
            "shareText" -> shareText(call, result)
            "shareImage" -> shareImage(call, result)
            "shareWebPage" -> shareWebPage(call, result)
            "isAppInstalled" -> isAppInstalled(call, result)
            "saveImageToAlbum" -> saveImageToAlbum(call, result)
            else -> result.notImplemented()
        }
    }

    private fun initializeUmengIfNeeded() {
        if (!isUmengInitialized) {
            try {
                // Umeng is initialized first, before the PlatformConfig calls below register each
                // platform's keys and FileProvider authority.
                UMConfigure.init(context, "YOUR_UMENG_APP_KEY","umeng",UMConfigure.DEVICE_TYPE_PHONE, "")

                // 微信
                PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")

                // 微信 authority 即 FileProvider.getUriForFile 的第二个参数
                PlatformConfig.setWXFileProvider("com.ralbevo.moticat.fileprovider")

                // QQ
                PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY")
                PlatformConfig.setQQFileProvider("com.ralbevo.moticat.fileprovider")

                // 微博的参数：appKey, appSecret, redirectUrl
                PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY","YOUR_WEIBO_APP_SECRET","http://sns.whalecloud.com")
                PlatformConfig.setSinaFileProvider("com.ralbevo.moticat.fileprovider")

                // Initialize XHS (Xiaohongshu) SDK
                val xhsConfig = XhsShareGlobalConfig()
                    .setEnableLog(true)
                    .setFileProviderAuthority(context.packageName + ".FileProvider")

                // Registration reports through this callback, which only logs; setup goes on
                // without waiting for it.
                XhsShareSdk.registerApp(context, "YOUR_XHS_APP_KEY", xhsConfig, object : XhsShareRegisterCallback {
                    override fun onSuccess() {
                        println("UmengSharePlugin: XHS SDK registered successfully")
                    }

                    override fun onError(errorCode: Int, errorMessage: String?, throwable: Exception?) {
                        println("UmengSharePlugin: XHS SDK registration failed: $errorMessage, $throwable")
                    }
                })

                // Configures the Douyin factory with its client key; shareToDouYin later creates
                // its API object from this factory.
                val config = DouYinOpenConfig("YOUR_DOUYIN_CLIENT_KEY")
                DouYinOpenApiFactory.init(config)

                println("UmengSharePlugin: Successfully initialized Umeng SDK")

                Tencent.setIsPermissionGranted(true)
            } catch (e: Exception) {
                // A throw from any step above is only logged, and the steps after the throwing one
                // are skipped.
                println("UmengSharePlugin: Error initializing Umeng SDK: ${e.message}")
                e.printStackTrace()
            }
            isUmengInitialized = true
        }
    }

    /**
     * Shares plain text through Umeng. A missing platform or text answers false at once, and a
     * missing title becomes an empty subject. Otherwise the reply comes later from the share
     * listener: true on a result, false on an error or a cancel.
     */
    private fun shareText(call: MethodCall, result: Result) {
        val platform = call.argument<String>("platform") ?: return result.success(false)
        val text = call.argument<String>("text") ?: return result.success(false)
        val title = call.argument<String>("title") ?: ""

        val platformMedia = getPlatformMedia(platform)
        if (platformMedia == null) {
            println("UmengSharePlugin: Unknown platform for shareText: $platform")
            return result.success(false)
        }

        // ShareAction is built on a live Activity, so the Context field alone does not serve here.
        val activity = MainActivity.activity
        if (activity == null) {
            println("UmengSharePlugin: MainActivity is null for shareText")
            return result.success(false)
        }

        ShareAction(activity)
            .withText(text)
            .withSubject(title)
            .setPlatform(platformMedia)
            .setCallback(object : UMShareListener {
                // Start is not an outcome, so nothing is answered here; each of the three outcome
                // callbacks below replies.
                override fun onStart(platform: SHARE_MEDIA?) {}
                override fun onResult(platform: SHARE_MEDIA?) {
                    result.success(true)
                }
                override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                    result.success(false)
                }
                override fun onCancel(platform: SHARE_MEDIA?) {
                    result.success(false)
                }
            })
            .share()
    }

    /**
     * Shares a single image. The platform and a non-empty path are checked first. "xiaohongshu"
     * and "tiktok" are then handed to their own SDKs before any Umeng mapping, so the BYTEDANCE
     * mapping is not used for images. Other platforms build a UMImage according to the path form
     * and share it with the description as text and the title as subject.
     */
    private fun shareImage(call: MethodCall, result: Result) {
        val platform = call.argument<String>("platform")
        val imagePath = call.argument<String>("imagePath")
        val title = call.argument<String>("title")
        val description = call.argument<String>("description")

        println(">>UmengSharePlugin: shareImage called with platform: $platform, imagePath: $imagePath")

        if (platform == null) {
            println("UmengSharePlugin: Error - platform is null")
            return result.success(false)
        }

        // isNullOrEmpty also smart-casts imagePath to a non-null String for the code below.
        if (imagePath.isNullOrEmpty()) {
            println("UmengSharePlugin: Error - imagePath is null or empty")
            return result.success(false)
        }

        // Handle XHS (Xiaohongshu) sharing with dedicated SDK
        if (platform == "xiaohongshu") {
            return shareToXiaohongshu(imagePath, title, description, result)
        }

        if (platform == "tiktok") {
            return shareToDouYin(imagePath, title, description, result)
        }

        val platformMedia = getPlatformMedia(platform)
        if (platformMedia == null) {
            println("UmengSharePlugin: Error - Unknown platform for shareImage: $platform")
            return result.success(false)
        }

        val activity = MainActivity.activity
        if (activity == null) {
            println("UmengSharePlugin: Error - MainActivity is null for shareImage")
            return result.success(false)
        }

        try {
            var image: UMImage
            // Three path forms: anything starting with "http" (https included) is given to UMImage
            // as a URL, "assets/..." is read from the app's bundled assets, and anything else is
            // taken as a local file path. For example, "assets/img/cat.png" opens "img/cat.png"
            // through the asset manager.
            if (imagePath.startsWith("http")) {
                image = UMImage(context, imagePath)
            } else if (imagePath.startsWith("assets/")) {
                // Handle asset files
                println("UmengSharePlugin: Detected asset file path: $imagePath")
                try {
                    // Remove "assets/" prefix for asset manager
                    val assetPath = imagePath.removePrefix("assets/")
                    println("UmengSharePlugin: Opening asset: $assetPath")

                    // Read asset as bitmap
                    val inputStream = context.assets.open(assetPath)
                    println("UmengSharePlugin: Asset opened successfully")

                    // decodeStream returns null when the bytes are not a decodable image, which
                    // leads to the fallback branch below.
                    val bitmap = BitmapFactory.decodeStream(inputStream)
                    inputStream.close()

                    if (bitmap != null) {
                        println("UmengSharePlugin: Asset bitmap created successfully, size: ${bitmap.width}x${bitmap.height}")
                        image = UMImage(context, bitmap)
                    } else {
                        println("UmengSharePlugin: Error - Failed to decode asset bitmap")
                        // Fallback to URI method
                        image = UMImage(context, imagePath)
                    }
                } catch (e: Exception) {
                    println("UmengSharePlugin: Error opening asset: ${e.message}")
                    e.printStackTrace()
                    // Fallback to URI method
                    image = UMImage(context, imagePath)
                }
            } else {
                // The file is passed to UMImage even if it does not exist; existence only decides
                // whether its size is logged.
                val localFile = File(imagePath)
                if (localFile.exists()) {
                    println("UmengSharePlugin: File size: ${localFile.length()} bytes")
                }
                image = UMImage(context, localFile)
            }

            // The description and title default to empty strings when absent.
            ShareAction(activity)
                .withMedia(image)
                .withText(description ?: "")
                .withSubject(title ?: "")
                .setPlatform(platformMedia)
                .setCallback(object : UMShareListener {
                    override fun onStart(platform: SHARE_MEDIA?) {
                        println("UmengSharePlugin: onStart called at ${System.currentTimeMillis()}")
                    }
                    override fun onResult(platform: SHARE_MEDIA?) {
                        println("UmengSharePlugin: onResult called at ${System.currentTimeMillis()}")
                        result.success(true)
                    }
                    override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                        println("UmengSharePlugin: onError called at ${System.currentTimeMillis()}")
                        t?.printStackTrace()
                        result.success(false)
                    }
                    override fun onCancel(platform: SHARE_MEDIA?) {
                        println("UmengSharePlugin: onCancel called at ${System.currentTimeMillis()}")
                        result.success(false)
                    }
                })
                .share()
        } catch (e: Exception) {
            // Exceptions thrown while building the image or starting the share answer false.
            // Failures after share() starts arrive through onError instead.
            println("UmengSharePlugin: Exception in shareImage for platform $platform: ${e.message}")
            println("UmengSharePlugin: Exception type: ${e.javaClass.simpleName}")
            e.printStackTrace()
            result.success(false)
        }
    }

    /**
     * Shares a link card. platform and url are required, and title and description default to
     * empty. thumbImage, when given, is passed as a string to UMImage for the card's thumbnail.
     */
    private fun shareWebPage(call: MethodCall, result: Result) {
        val platform = call.argument<String>("platform") ?: return result.success(false)
        val url = call.argument<String>("url") ?: return result.success(false)
        val title = call.argument<String>("title") ?: ""
        val description = call.argument<String>("description") ?: ""
        val thumbImage = call.argument<String>("thumbImage")

        val platformMedia = getPlatformMedia(platform)
        if (platformMedia == null) {
            println("UmengSharePlugin: Unknown platform for shareWebPage: $platform")
            return result.success(false)
        }

        val activity = MainActivity.activity
        if (activity == null) {
            println("UmengSharePlugin: MainActivity is null for shareWebPage")
            return result.success(false)
        }

        try {
            val web = UMWeb(url)
            web.setTitle(title)
            web.setDescription(description)
            if (thumbImage != null) {
                web.setThumb(UMImage(context, thumbImage))
            }

            ShareAction(activity)
                .withMedia(web)
                .setPlatform(platformMedia)
                .setCallback(object : UMShareListener {
                    // Replies mirror shareText: only onResult answers true, while onError and
                    // onCancel answer false.
                    override fun onStart(media: SHARE_MEDIA?) {
                        println("UmengSharePlugin: Share started for platform $platform")
                    }
                    override fun onResult(media: SHARE_MEDIA?) {
                        println("UmengSharePlugin: Share successful for platform $platform")
                        result.success(true)
                    }
                    override fun onError(media: SHARE_MEDIA?, t: Throwable?) {
                        println("UmengSharePlugin: Share error for platform $platform: ${t?.message}")
                        t?.printStackTrace()
                        result.success(false)
                    }
                    override fun onCancel(media: SHARE_MEDIA?) {
                        println("UmengSharePlugin: Share cancelled for platform $platform")
                        result.success(false)
                    }
                })
                .share()
        } catch (e: Exception) {
            println("UmengSharePlugin: Exception in shareWebPage for platform $platform: ${e.message}")
            e.printStackTrace()
            result.success(false)
        }
    }

    private fun saveImageToAlbum(call: MethodCall, result: Result) {
        // Only imagePath is read from the call; the image is stored with a fixed title and
        // description.
        val imagePath = call.argument<String>("imagePath") ?: return result.success(false)
        // Android allows no network access on the main thread, where channel calls arrive, so the
        // image is read and saved on its own thread and the reply is posted back to the main thread.
        val mainHandler = Handler(Looper.getMainLooper())
        Thread {
            try {
                // An "http" or "https" path is downloaded. Anything else is read as a local file path.
                val bitmap = if (imagePath.startsWith("http")) {
                    val url = URL(imagePath)
                    url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                } else {
                    BitmapFactory.decodeFile(imagePath)
                }

                // insertImage returns the new image's content URI as a string, or null when the
                // insert fails, which becomes the false reply.
                val savedImageURL = MediaStore.Images.Media.insertImage(
                    context.contentResolver, bitmap, "Image", "Saved Image")
                mainHandler.post { result.success(savedImageURL != null) }
            } catch (e: IOException) {
                // Only IOException is caught here, for example a malformed URL or a failed
                // connection, both of which are IOException subclasses.
                mainHandler.post { result.success(false) }
            }
        }.start()
    }

    /**
     * Reports whether the app behind a platform is installed, using Umeng's check on the mapped
     * SHARE_MEDIA. "xiaohongshu" answers true without a check once an activity exists, and an
     * unknown platform or a missing activity answers false.
     */
    private fun isAppInstalled(call: MethodCall, result: Result) {
        val platform = call.argument<String>("platform") ?: return result.success(false)
        val platformMedia = getPlatformMedia(platform)
        // XHS has no Umeng platform, so it is let through to the special handling below
        if (platformMedia == null && platform != "xiaohongshu") {
            println("UmengSharePlugin: Unknown platform: $platform")
            return result.success(false)
        }

        val activity = MainActivity.activity
        if (activity == null) {
            println("UmengSharePlugin: MainActivity is null")
            return result.success(false)
        }

        // Special handling for XHS (Xiaohongshu) which uses Xingin SDK
        if (platform == "xiaohongshu") {
            result.success(true)
            return
        }

        try {
            // platformMedia is not null here, because null only passes the guard above for
            // "xiaohongshu", and that case has already returned.
            val isInstalled = UMShareAPI.get(context).isInstall(activity, platformMedia)
            result.success(isInstalled)
        } catch (e: Exception) {
            println("UmengSharePlugin: Error checking app installation for platform $platform: ${e.message}")
            e.printStackTrace()
            result.success(false)
        }
    }

    /**
     * Maps Dart platform names to Umeng targets; for example, "wechat_moments" gives
     * WEIXIN_CIRCLE. Null means there is no Umeng target, and the callers turn it into a false
     * reply unless they catch "xiaohongshu" first.
     */
    private fun getPlatformMedia(platform: String): SHARE_MEDIA? {
        return when (platform) {
            "wechat" -> SHARE_MEDIA.WEIXIN
            "wechat_moments" -> SHARE_MEDIA.WEIXIN_CIRCLE
            "qq" -> SHARE_MEDIA.QQ
            "qzone" -> SHARE_MEDIA.QZONE
            "weibo" -> SHARE_MEDIA.SINA
            "tiktok" -> SHARE_MEDIA.BYTEDANCE
            "xiaohongshu" -> null  // XHS uses dedicated SDK, not Umeng
            else -> null
        }
    }

    /**
     * Shares one image to Xiaohongshu as a note through its own SDK. A path starting with "http"
     * becomes a URL resource, while a local path must exist or the call answers false. The channel
     * is answered true as soon as shareNote returns, and the callback set here only logs the later
     * outcome.
     */
    private fun shareToXiaohongshu(imagePath: String, title: String?, description: String?, result: Result) {
        try {
            val activity = MainActivity.activity ?: run {
                println("UmengSharePlugin: Activity is null")
                return result.success(false)
            }

            // Create XhsImageResourceBean from image path
            val images = ArrayList<XhsImageResourceBean>()

            if (imagePath.startsWith("http")) {
                // Handle URL images
                images.add(XhsImageResourceBean.fromUrl(imagePath))
            } else {
                // Handle local file path
                val imageFile = File(imagePath)
                if (imageFile.exists()) {
                    images.add(XhsImageResourceBean(imageFile))
                } else {
                    println("UmengSharePlugin: Image file not found: $imagePath")
                    return result.success(false)
                }
            }

            // Create image info
            val imageInfo = XhsImageInfo(images)

            // Create XhsNote with image
            val note = XhsNote()
                .setImageInfo(imageInfo)

            // Set share callback
            XhsShareSdk.setShareCallback(object : XhsShareCallback {
                override fun onSuccess(shareId: String) {
                    println("UmengSharePlugin: XHS share success, shareId: $shareId")
                }

                override fun onError(errorType: String, errorCode: Int, errorMessage: String, throwable: Throwable?) {
                    println("UmengSharePlugin: XHS share error: $errorType, $errorMessage")
                }
            })

            // Share to XHS - returns shareId
            println("UmengSharePlugin: before share")
            // shareNote returns an id right away; success or failure arrives later through the
            // callback above.
            val shareId = XhsShareSdk.shareNote(activity, note)
            println("UmengSharePlugin: XHS share initiated with shareId: $shareId")

            result.success(true)
        } catch (e: Exception) {
            println("UmengSharePlugin: Error sharing to XHS: ${e.message}")
            e.printStackTrace()
            result.success(false)
        }
    }

    /**
     * Shares one local image to Douyin. The file is exposed through a FileProvider content URI,
     * read access is granted to the package named in the call, and the URI string is sent as the
     * only image path of a Share.Request. The channel answers true once douyinOpenApi.share
     * returns, without waiting for a share result.
     */
    private fun shareToDouYin(imagePath: String, title: String?, description: String?, result: Result) {
        try {
            val activity = MainActivity.activity
            if (activity == null) {
                println("UmengSharePlugin: Activity is null")
                return result.success(false)
            }

            // 创建抖音 API 实例
            val douyinOpenApi = DouYinOpenApiFactory.create(activity)

            // 创建请求对象
            val request = Share.Request()

            val pathList = ArrayList<String>()
            val imageFile = File(imagePath)
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths, which lands in the catch and a false reply. The
            // authority used here is packageName plus ".fileprovider".
            val imageUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                imageFile
            )
            // Without this grant, the receiving app could not open the content URI.
            context.grantUriPermission(
                "com.ss.android.ugc.aweme",
                imageUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            pathList.add(imageUri.toString())
            // The path list is nested in an ImageObject inside MediaContent, which is the shape
            // Share.Request carries.
            request.mMediaContent = MediaContent().apply {
                mMediaObject = ImageObject().apply {
                    mImagePaths = pathList
                }
            }

            // 设置要分享的内容类型：1 为分享图片
            request.shareToType = 1
            // Only logs whether Douyin supports share-to-publish; the share below is sent either
            // way.
            println("can share to publish: ${douyinOpenApi.isAppSupportShareToPublish}")
            douyinOpenApi.share(request)


            result.success(true)
        } catch (e: Exception) {
            println("UmengSharePlugin: Error sharing to Douyin: ${e.message}")
            e.printStackTrace()
            result.success(false)
        }
    }

}
