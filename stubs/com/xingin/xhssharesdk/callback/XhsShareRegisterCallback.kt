// Stand-in for the Xiaohongshu share SDK's XhsShareRegisterCallback: how registration reports back.
package com.xingin.xhssharesdk.callback

interface XhsShareRegisterCallback {
    fun onSuccess()
    fun onError(errorCode: Int, errorMessage: String?, throwable: Exception?)
}
