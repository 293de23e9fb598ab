// Stand-in for Flutter's BinaryMessenger: the Dart side's way in. It keeps each channel's handler,
// sends a call from the Dart side to it, and hands each call that the app invokes to whatever listens
// for that channel on the Dart side. Calls travel as objects, with no byte codec.
package io.flutter.plugin.common

class BinaryMessenger {
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()
    private val dartListeners = HashMap<String, (MethodCall) -> Unit>()

    fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /** Sends a call from the Dart side; reply gets the handler's answer, not-implemented when none. */
    fun send(channel: String, call: MethodCall, reply: MethodChannel.Result) {
        val handler = handlers[channel] ?: return reply.notImplemented()
        handler.onMethodCall(call, reply)
    }

    /** Lets the Dart side listen for the calls that the app invokes on a channel. */
    fun setDartListener(channel: String, listener: (MethodCall) -> Unit) {
        dartListeners[channel] = listener
    }

    fun invokeOnDart(channel: String, call: MethodCall) {
        dartListeners[channel]?.invoke(call)
    }
}
