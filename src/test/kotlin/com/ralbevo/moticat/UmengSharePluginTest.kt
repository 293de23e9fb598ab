/*
 * Exercises the umeng_share channel: each test starts MainActivity, installs just the platform
 * packages it needs in Robolectric's PackageManager, calls a method through the Dart helper, and
 * then reads the intent that the share started, the URI grants that GrantRecorder logs, or the
 * settings that setup left in the SDK objects. The false replies come from apps that are not
 * installed, missing arguments, missing or unsuitable files, and platform names that get no share.
 */
package com.ralbevo.moticat

import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import com.sun.net.httpserver.HttpServer
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.tencent.tauth.Tencent
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.xingin.xhssharesdk.core.XhsShareSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Puts GrantRecorder in place of the context shadow, so grantUriPermission calls are logged
 * instead of dropped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GrantRecorder::class])
class UmengSharePluginTest {
    private lateinit var activity: MainActivity
    private lateinit var dart: Dart

    @Before
    fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        dart = Dart(activity)
        // grants lives in a companion object, so it is emptied before each test to hold only that
        // test's grants.
        GrantRecorder.grants.clear()
        // FileProvider caches its roots per process, and Robolectric gives each test another data folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Installs a bare PackageInfo for each name; UMShareAPI, DouYinOpenApi and XhsShareSdk here
     * treat an app as installed when getPackageInfo finds its package.
     */
    private fun install(vararg packages: String) = packages.forEach {
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = it })
    }

    private fun share(method: String, vararg arguments: Pair<String, String>) =
        dart.call("umeng_share", method, mapOf(*arguments))

    /**
     * Takes the oldest started intent not read yet, so each successful share is followed by
     * exactly one call of this.
     */
    private fun started(): Intent = shadowOf(activity).nextStartedActivity

    private fun image(dir: File): String {
        val file = File(dir, "cat.png")
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    @Test
    fun shareTextReachesAnInstalledAppOnly() {
        install("com.tencent.mm")
        assertEquals(true, share("shareText", "platform" to "wechat", "text" to "hi", "title" to "Cat"))
        val intent = started()
        assertEquals("com.tencent.mm", intent.`package`)
        assertEquals("hi", intent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Cat", intent.getStringExtra(Intent.EXTRA_SUBJECT))

        // qq fails because only WeChat is installed in this test, wechat fails without text, and
        // line gets false as well.
        assertEquals(false, share("shareText", "platform" to "qq", "text" to "hi"))
        assertEquals(false, share("shareText", "platform" to "wechat"))
        assertEquals(false, share("shareText", "platform" to "line", "text" to "hi"))
        assertEquals(Dart.NOT_IMPLEMENTED, share("shareVideo"))
    }

    @Test
    fun shareImageHandsUrlAssetAndFileToThePlatform() {
        install("com.tencent.mm", "com.tencent.mobileqq")
        // A URL and an assets path reach EXTRA_STREAM unchanged as parsed URIs, and no grant is
        // made for either, as the single logged grant below shows.
        assertEquals(true, share("shareImage", "platform" to "wechat", "imagePath" to "https://example.org/cat.png"))
        assertEquals(Uri.parse("https://example.org/cat.png"), started().getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals(true, share("shareImage", "platform" to "wechat_moments", "imagePath" to "assets/cat.png"))
        assertEquals(Uri.parse("assets/cat.png"), started().getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        // A local file goes through the FileProvider: QQ gets a content URI and read permission on
        // it, logged as package, URI and flag.
        assertEquals(true, share("shareImage", "platform" to "qq", "imagePath" to image(activity.cacheDir), "title" to "Cat"))
        val intent = started()
        val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.tencent.mobileqq", intent.`package`)
        assertEquals("content://com.ralbevo.moticat.fileprovider/cache/cat.png", uri.toString())
        assertEquals(listOf("com.tencent.mobileqq $uri ${Intent.FLAG_GRANT_READ_URI_PERMISSION}"), GrantRecorder.grants)

        // weibo is not installed here, and an empty imagePath is refused even for an installed
        // app.
        assertEquals(false, share("shareImage", "platform" to "weibo", "imagePath" to "https://example.org/cat.png"))
        assertEquals(false, share("shareImage", "platform" to "wechat", "imagePath" to ""))
    }

    @Test
    fun shareImageToXiaohongshuNeedsAnExistingFile() {
        install("com.xingin.xhs")
        val path = image(activity.cacheDir)
        // Xiaohongshu gets the plain file path in its images extra, not a content URI.
        assertEquals(true, share("shareImage", "platform" to "xiaohongshu", "imagePath" to path))
        assertEquals(listOf(path), started().getStringArrayListExtra("images"))
        assertEquals(true, share("shareImage", "platform" to "xiaohongshu", "imagePath" to "https://example.org/cat.png"))
        assertEquals(listOf("https://example.org/cat.png"), started().getStringArrayListExtra("images"))
        // A local path whose file does not exist gives false, while the URL above passes with no
        // such check.
        assertEquals(false, share("shareImage", "platform" to "xiaohongshu", "imagePath" to "$path.missing"))
    }

    @Test
    fun shareImageToDouyinGrantsItsContentUri() {
        install("com.ss.android.ugc.aweme")
        // Douyin gets the content URI as a string in imagePaths, together with a read grant on it.
        assertEquals(true, share("shareImage", "platform" to "tiktok", "imagePath" to image(activity.cacheDir)))
        val uri = "content://com.ralbevo.moticat.fileprovider/cache/cat.png"
        assertEquals(listOf("com.ss.android.ugc.aweme $uri ${Intent.FLAG_GRANT_READ_URI_PERMISSION}"), GrantRecorder.grants)
        val intent = started()
        assertEquals("com.ss.android.ugc.aweme", intent.`package`)
        assertEquals(listOf(uri), intent.getStringArrayListExtra("imagePaths"))

        // A file in the system temp folder, outside cacheDir, gives false.
        val outside = File.createTempFile("cat", ".png").apply { deleteOnExit() }
        assertEquals(false, share("shareImage", "platform" to "tiktok", "imagePath" to outside.path))
    }

    @Test
    fun shareWebPageHandsTheLinkWithItsDetails() {
        install("com.sina.weibo")
        // Each detail lands in its own extra: url as EXTRA_TEXT, title as EXTRA_TITLE, description
        // as "description" and the thumb URL parsed into the "thumb" URI.
        assertEquals(true, share("shareWebPage", "platform" to "weibo", "url" to "https://example.org",
            "title" to "Cat", "description" to "A cat", "thumbImage" to "https://example.org/t.png"))
        val intent = started()
        assertEquals("https://example.org", intent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Cat", intent.getStringExtra(Intent.EXTRA_TITLE))
        assertEquals("A cat", intent.getStringExtra("description"))
        assertEquals(Uri.parse("https://example.org/t.png"), intent.getParcelableExtra<Uri>("thumb"))
        assertEquals(false, share("shareWebPage", "platform" to "weibo"))
    }

    @Test
    fun isAppInstalledAsksTheDevice() {
        install("com.tencent.mobileqq")
        // weibo and line give false, but xiaohongshu gives true although com.xingin.xhs is not
        // installed in this test.
        assertEquals(true, share("isAppInstalled", "platform" to "qq"))
        assertEquals(false, share("isAppInstalled", "platform" to "weibo"))
        assertEquals(false, share("isAppInstalled", "platform" to "line"))
        assertEquals(true, share("isAppInstalled", "platform" to "xiaohongshu"))
    }

    @Test
    fun saveImageToAlbumInsertsFileAndDownload() {
        val path = image(activity.cacheDir)
        assertEquals(true, share("saveImageToAlbum", "imagePath" to path))
        val bytes = File(path).readBytes()
        // A local HTTP server on a free port serves the PNG's bytes, but it holds each request
        // until the latch opens, for at most 5 seconds.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val downloadMayEnd = CountDownLatch(1)
        server.createContext("/cat.png") {
            downloadMayEnd.await(5, TimeUnit.SECONDS)
            it.sendResponseHeaders(200, bytes.size.toLong())
            it.responseBody.use { body -> body.write(bytes) }
        }
        server.start()
        try {
            // The download leaves the main thread free: the call returns before the image has come.
            val replies = dart.send("umeng_share", "saveImageToAlbum", mapOf("imagePath" to "http://127.0.0.1:${server.address.port}/cat.png"))
            // The server is still waiting on the latch, so no reply can have come yet.
            assertTrue(replies.isEmpty())
            downloadMayEnd.countDown()
            // Opening the latch lets the response finish; reply then idles the main looper until
            // the result, true, is posted.
            assertEquals(true, dart.reply(replies))
        } finally {
            // stop(0) closes the server at once, also when an assertion above fails.
            server.stop(0)
        }
        // Without imagePath, saving gives false.
        assertEquals(false, share("saveImageToAlbum"))
    }

    @Test
    fun setupRunsOnceBeforeTheFirstCall() {
        // Any first call runs the plugin's setup; isAppInstalled serves only to trigger it here.
        share("isAppInstalled", "platform" to "qq")
        assertEquals("com.ralbevo.moticat.fileprovider", PlatformConfig.fileProvider(SHARE_MEDIA.WEIXIN))
        assertTrue(Tencent.permissionGranted)
        assertEquals("YOUR_DOUYIN_CLIENT_KEY", DouYinOpenApiFactory.config!!.clientKey)
        assertTrue(XhsShareSdk.config!!.logEnabled)
        // After the flag is cleared, a second call leaves it false, which shows setup does not run
        // again.
        Tencent.setIsPermissionGranted(false)
        share("isAppInstalled", "platform" to "qq")
        assertEquals(false, Tencent.permissionGranted)
        Tencent.setIsPermissionGranted(true)
    }
}
