// Stand-in for Flutter's MethodChannel: a named channel on the BinaryMessenger stand-in.
package io.flutter.plugin.common

/**
 * Routes calls by channel name through the messenger; unlike Flutter's MethodChannel, its Result
 * has no error method.
 */
class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.setMethodCallHandler(name, handler)
    }

    fun invokeMethod(method: String, arguments: Any?) {
        messenger.invokeOnDart(name, MethodCall(method, arguments))
    }
}
