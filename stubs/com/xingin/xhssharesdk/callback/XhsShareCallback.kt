// Stand-in for the Xiaohongshu share SDK's XhsShareCallback: how a note's share reports back.
package com.xingin.xhssharesdk.callback

interface XhsShareCallback {
    fun onSuccess(shareId: String)
    fun onError(errorType: String, errorCode: Int, errorMessage: String, throwable: Throwable?)
}
