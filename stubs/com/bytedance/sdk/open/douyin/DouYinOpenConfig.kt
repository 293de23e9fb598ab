// Stand-in for the Douyin open SDK's DouYinOpenConfig: the app's client key.
package com.bytedance.sdk.open.douyin

class DouYinOpenConfig(val clientKey: String)
