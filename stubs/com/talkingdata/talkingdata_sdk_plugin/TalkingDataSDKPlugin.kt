// Stand-in for TalkingData's Flutter plugin: keeps the context that the app hands it.
package com.talkingdata.talkingdata_sdk_plugin

import android.content.Context

object TalkingDataSDKPlugin {
    var appContext: Context? = null

    fun setContext(context: Context) {
        appContext = context
    }
}
