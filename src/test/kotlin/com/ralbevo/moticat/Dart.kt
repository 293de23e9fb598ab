package com.ralbevo.moticat

import android.os.Looper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/**
 * Plays the Dart side over the Flutter stand-in's messenger: sends calls to a started MainActivity's
 * channels and records the calls that the app invokes back.
 */
class Dart(activity: MainActivity, private val onReceive: (String, MethodCall) -> Unit = { _, _ -> }) {
    private val messenger = activity.flutterEngine!!.dartExecutor.binaryMessenger
    val received = ArrayList<MethodCall>()

    init {
        for (channel in listOf("umeng_share", "ime_detector")) {
            messenger.setDartListener(channel) {
                received.add(it)
                onReceive(channel, it)
            }
        }
    }

    /** Sends one call; its replies come into the returned list, at once or when the main looper runs them. */
    fun send(channel: String, method: String, arguments: Map<String, Any?>? = null): List<Any?> {
        val replies = ArrayList<Any?>()
        messenger.send(channel, MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) {
                replies.add(result)
            }

            override fun notImplemented() {
                replies.add(NOT_IMPLEMENTED)
            }
        })
        return replies
    }

    /** Runs the main looper until a sent call's reply comes, and returns its only reply. */
    fun reply(replies: List<Any?>): Any? {
        val deadline = System.currentTimeMillis() + 10_000
        while (replies.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("replies", 1, replies.size)
        return replies[0]
    }

    /** Sends one call and returns its only reply; NOT_IMPLEMENTED stands for a not-implemented answer. */
    fun call(channel: String, method: String, arguments: Map<String, Any?>? = null) = reply(send(channel, method, arguments))

    companion object {
        const val NOT_IMPLEMENTED = "not implemented"
    }
}
