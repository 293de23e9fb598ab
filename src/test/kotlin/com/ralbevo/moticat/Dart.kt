package com.ralbevo.moticat

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals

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

    /** Sends one call and returns its only reply; NOT_IMPLEMENTED stands for a not-implemented answer. */
    fun call(channel: String, method: String, arguments: Map<String, Any?>? = null): Any? {
        val replies = ArrayList<Any?>()
        messenger.send(channel, MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) {
                replies.add(result)
            }

            override fun notImplemented() {
                replies.add(NOT_IMPLEMENTED)
            }
        })
        assertEquals("replies to $method", 1, replies.size)
        return replies[0]
    }

    companion object {
        const val NOT_IMPLEMENTED = "not implemented"
    }
}
