// Stand-in for Umeng's PlatformConfig: keeps each platform's keys and the FileProvider authority
// through which local files are handed to the platform's app. Platforms that share an app (WeChat
// and its moments, QQ and Qzone) share its settings.
package com.umeng.socialize

import com.umeng.socialize.bean.SHARE_MEDIA

object PlatformConfig {
    val keys = HashMap<String, List<String>>()
    private val fileProviders = HashMap<String, String>()

    fun setWeixin(appId: String, appSecret: String) {
        keys[SHARE_MEDIA.WEIXIN.appPackage] = listOf(appId, appSecret)
    }

    fun setWXFileProvider(authority: String) {
        fileProviders[SHARE_MEDIA.WEIXIN.appPackage] = authority
    }

    fun setQQZone(appId: String, appKey: String) {
        keys[SHARE_MEDIA.QQ.appPackage] = listOf(appId, appKey)
    }

    fun setQQFileProvider(authority: String) {
        fileProviders[SHARE_MEDIA.QQ.appPackage] = authority
    }

    fun setSinaWeibo(appKey: String, appSecret: String, redirectUrl: String) {
        keys[SHARE_MEDIA.SINA.appPackage] = listOf(appKey, appSecret, redirectUrl)
    }

    fun setSinaFileProvider(authority: String) {
        fileProviders[SHARE_MEDIA.SINA.appPackage] = authority
    }

    fun fileProvider(media: SHARE_MEDIA): String? = fileProviders[media.appPackage]
}
