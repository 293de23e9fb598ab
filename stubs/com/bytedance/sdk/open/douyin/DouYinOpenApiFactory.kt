// Stand-in for the Douyin open SDK's DouYinOpenApiFactory: init keeps the config, create binds an
// API to an activity.
package com.bytedance.sdk.open.douyin

import android.app.Activity
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi

object DouYinOpenApiFactory {
    var config: DouYinOpenConfig? = null
        private set

    fun init(config: DouYinOpenConfig) {
        this.config = config
    }

    fun create(activity: Activity) = DouYinOpenApi(activity)
}
