/*
 * Opens the Douyin and WeChat entry activities under Robolectric and checks what each does with
 * the intent it is created with: which activity it starts next and with which flags, whether it
 * finishes at once, and what toast it shows when the intent carries no response.
 */
package com.ralbevo.moticat

import android.content.ComponentName
import android.content.Intent
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.ralbevo.moticat.douyinapi.DouYinEntryActivity
import com.ralbevo.moticat.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EntryActivitiesTest {

    /**
     * Builds and creates the activity only, without start or resume, so only what onCreate does
     * with the given intent has run when the checks read it.
     */
    private fun douyinOpens(intent: Intent) = Robolectric.buildActivity(DouYinEntryActivity::class.java, intent).create().get()

    @Test
    fun douyinShareResponseBringsMainActivityBack() {
        // DouYinOpenApi.handleIntent passes any type other than -1 to onResp; type 4 must bring
        // MainActivity back with NEW_TASK and CLEAR_TOP and finish the entry activity.
        val entry = douyinOpens(Intent().putExtra(DouYinOpenApi.EXTRA_RESPONSE_TYPE, 4))
        val next = shadowOf(entry).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, next.flags)
        assertTrue(entry.isFinishing)

        // Type 2 also reaches onResp, but it must neither start an activity nor finish, so only
        // type 4 leads back to MainActivity.
        val other = douyinOpens(Intent().putExtra(DouYinOpenApi.EXTRA_RESPONSE_TYPE, 2))
        assertNull(shadowOf(other).nextStartedActivity)
        assertFalse(other.isFinishing)

        // With no extra, getIntExtra gives the default -1, so handleIntent calls onErrorIntent,
        // which must show this toast.
        douyinOpens(Intent())
        assertEquals("Intent出错", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wechatCallbackActivityIsExportedAndCloses() {
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        // exported must be true for an activity of another app such as WeChat to open it.
        assertTrue(entry.packageManager.getActivityInfo(ComponentName(entry, WXEntryActivity::class.java), 0).exported)
        assertTrue(entry.isFinishing)
    }
}
