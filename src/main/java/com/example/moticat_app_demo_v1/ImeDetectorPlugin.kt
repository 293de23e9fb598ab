/*
 * Lets Flutter watch what a soft keyboard types by placing a hidden, off-screen EditText in the
 * activity and relaying its input events back over a MethodChannel. Dart drives the lifecycle:
 * initialize attaches the view, startDetection focuses it and asks for the keyboard, stopDetection
 * hides the keyboard and drops focus, and dispose detaches it. The channel set through
 * setMethodChannel is shared state, and every outgoing event is skipped while it is null. The
 * custom InputConnection turns composing updates, commits, finishes and deletions into
 * "onTextChanged" calls carrying the text and an isComposing flag.
 */
package com.example.moticat_app_demo_v1

import android.app.Activity
import android.content.Context
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class ImeDetectorPlugin(private val activity: Activity) : MethodChannel.MethodCallHandler {
    private var methodChannel: MethodChannel? = null
    private var hiddenEditText: HiddenEditText? = null

    fun setMethodChannel(channel: MethodChannel) {
        methodChannel = channel
    }

    /**
     * Each known method runs synchronously and then replies success(null); any other name gets
     * notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "initialize" -> {
                initialize()
                result.success(null)
            }
            "startDetection" -> {
                startDetection()
                result.success(null)
            }
            "stopDetection" -> {
                stopDetection()
                result.success(null)
            }
            "dispose" -> {
                dispose()
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    private fun initialize() {
        // This guard makes initialize idempotent, so repeated calls never add a second view.
        if (hiddenEditText == null) {
            // The callback reads methodChannel each time it fires, so a channel set after
            // initialize still receives text events.
            hiddenEditText = HiddenEditText(activity) { text, isComposing ->
                methodChannel?.invokeMethod("onTextChanged", mapOf(
                    "text" to text,
                    "isComposing" to isComposing
                ))
            }
            
            // 将 EditText 添加到活动视图，但设置为不可见
            val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
            // A 1x1 view with -1000 margins sits outside the visible area but stays attached, so
            // it can still take focus and receive IME input.
            val layoutParams = FrameLayout.LayoutParams(1, 1) // 最小尺寸
            layoutParams.leftMargin = -1000 // 移动到屏幕外
            layoutParams.topMargin = -1000
            rootView.addView(hiddenEditText!!, layoutParams)
        }
    }

    private fun startDetection() {
        // Before initialize, or after dispose, this does nothing and sends no "onComposingStarted"
        // event.
        hiddenEditText?.let { editText ->
            // 请求焦点并显示键盘
            editText.requestFocus()
            
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            
            // The event is sent after the keyboard request whether or not a keyboard actually
            // appears.
            methodChannel?.invokeMethod("onComposingStarted", null)
        }
    }

    private fun stopDetection() {
        hiddenEditText?.let { editText ->
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
            editText.clearFocus()
            
            methodChannel?.invokeMethod("onComposingEnded", null)
        }
    }

    private fun dispose() {
        hiddenEditText?.let { editText ->
            val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
            rootView.removeView(editText)
        }
        // The field is cleared even when no view was attached, so a later initialize builds and
        // attaches a fresh view.
        hiddenEditText = null
    }

    private class HiddenEditText(
        context: Context, 
        private val onTextChanged: (String, Boolean) -> Unit
    ) : EditText(context) {

        init {
            setupHiddenEditText()
        }

        private fun setupHiddenEditText() {
            // 设置为完全隐形
            layoutParams = ViewGroup.LayoutParams(1, 1)
            setBackgroundColor(android.graphics.Color.TRANSPARENT)
            setTextColor(android.graphics.Color.TRANSPARENT)
            isCursorVisible = false
            
            // 设置输入类型以触发输入法
            inputType = InputType.TYPE_CLASS_TEXT

            // 使能输入焦点
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = false
            isLongClickable = false
            
            movementMethod = null
        }

        override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
            // 配置输入连接以监听所有文本变化
            outAttrs.inputType = InputType.TYPE_CLASS_TEXT
            outAttrs.imeOptions = EditorInfo.IME_ACTION_NONE

            // Each override below reports the event before delegating to super, so Dart is
            // notified even if super returns false.
            return CustomInputConnection(this, true)
        }

        private inner class CustomInputConnection(targetView: View, fullEditor: Boolean) 
            : BaseInputConnection(targetView, fullEditor) {
            
            override fun setComposingText(text: CharSequence?, newCursorPosition: Int): Boolean {
                // 捕获拼音输入
                val textStr = text?.toString() ?: ""
                // For example, composing "ni" sends ("ni", true), and committing "你" then sends
                // ("你", false).
                onTextChanged(textStr, true)
                return super.setComposingText(text, newCursorPosition)
            }

            override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
                // 捕获确认的文字
                val textStr = text?.toString() ?: ""
                onTextChanged(textStr, false)
                return super.commitText(text, newCursorPosition)
            }

            override fun finishComposingText(): Boolean {
                // 结束拼音输入
                onTextChanged("", false)
                return super.finishComposingText()
            }

            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                // 捕获删除操作
                if (beforeLength > 0 || afterLength > 0) {
                    onTextChanged("", false)
                }
                return super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }
}
