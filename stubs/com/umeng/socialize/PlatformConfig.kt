// Stand-in for Umeng's PlatformConfig: keeps each platform's keys and the FileProvider authority
// through which local files are handed to the platform's app.
package com.umeng.socialize

import com.umeng.socialize.bean.SHARE_MEDIA

object PlatformConfig {
    val keys = HashMap<SHARE_MEDIA, List<String>>()
    private val fileProviders = HashMap<SHARE_MEDIA, String>()

    fun setWeixin(appId: String, appSecret: String) {
        keys[SHARE_MEDIA.WEIXIN] = listOf(appId, appSecret)
        keys[SHARE_MEDIA.WEIXIN_CIRCLE] = listOf(appId, appSecret)
    }

    fun setWXFileProvider(authority: String) {
        fileProviders[SHARE_MEDIA.WEIXIN] = authority
        fileProviders[SHARE_MEDIA.WEIXIN_CIRCLE] = authority
    }

    fun setQQZone(appId: String, appKey: String) {
        keys[SHARE_MEDIA.QQ] = listOf(appId, appKey)
        keys[SHARE_MEDIA.QZONE] = listOf(appId, appKey)
    }

    fun setQQFileProvider(authority: String) {
        fileProviders[SHARE_MEDIA.QQ] = authority
        fileProviders[SHARE_MEDIA.QZONE] = authority
    }

    fun setSinaWeibo(appKey: String, appSecret: String, redirectUrl: String) {
        keys[SHARE_MEDIA.SINA] = listOf(appKey, appSecret, redirectUrl)
    }

    fun setSinaFileProvider(authority: String) {
        fileProviders[SHARE_MEDIA.SINA] = authority
    }

    fun fileProvider(media: SHARE_MEDIA): String? = fileProviders[media]
}
