/*
 * Starts MainActivity once and checks, through the Dart helper, that both channels answer, and
 * that start-up stores the activity in MainActivity.activity and in
 * TalkingDataSDKPlugin.appContext and sets JCollectionAuth's flag to false.
 */
package com.ralbevo.moticat

import cn.jiguang.api.utils.JCollectionAuth
import com.talkingdata.talkingdata_sdk_plugin.TalkingDataSDKPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startServesBothChannelsAndBecomesTheActivity() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = Dart(activity)

        assertEquals(false, dart.call("umeng_share", "isAppInstalled", mapOf("platform" to "qq")))
        assertEquals(null, dart.call("ime_detector", "initialize"))
        // Only checks that saveImageToAlbum is handled; without imagePath its reply is false, as
        // UmengSharePluginTest shows.
        assertNotEquals(Dart.NOT_IMPLEMENTED, dart.call("umeng_share", "saveImageToAlbum"))
        assertSame(activity, MainActivity.activity)
        assertSame(activity, TalkingDataSDKPlugin.appContext)
        assertEquals(false, JCollectionAuth.collectionAuth)
    }
}
