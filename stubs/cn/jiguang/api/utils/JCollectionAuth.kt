// Stand-in for JCore's JCollectionAuth: keeps whether the app allows data collection.
package cn.jiguang.api.utils

import android.content.Context

object JCollectionAuth {
    var collectionAuth: Boolean? = null

    fun setAuth(context: Context, auth: Boolean) {
        collectionAuth = auth
    }
}
