// Stand-in for Umeng's SHARE_MEDIA: the share targets that the app names, each with the package of
// the platform's app.
package com.umeng.socialize.bean

enum class SHARE_MEDIA(val appPackage: String) {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo"),
    BYTEDANCE("com.ss.android.ugc.aweme")
}
