package com.example.moticat_app_demo_v1.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

/**
 * 微信登录回调Activity
 * 该Activity用于接收微信登录、分享等操作的回调
 */
class WXEntryActivity : WXCallbackActivity()
