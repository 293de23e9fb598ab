package com.ralbevo.moticat.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

/**
 * 微信登录回调Activity
 * 该Activity用于接收微信登录、分享等操作的回调
 */
class WXEntryActivity : WXCallbackActivity()
