/*
 * Hosts the Flutter engine and links two native method channels, "umeng_share" and "ime_detector",
 * to plugin objects built with this activity, after first giving the TalkingData plugin a Context.
 * The companion object keeps a static reference to the most recently started instance for code
 * that needs the live activity. It clears that reference on destroy only if the reference still
 * points to this instance.
 */
package com.ralbevo.moticat

import cn.jiguang.api.utils.JCollectionAuth
import com.example.moticat_app_demo_v1.ImeDetectorPlugin
import com.example.moticat_app_demo_v1.UmengSharePlugin
import com.talkingdata.talkingdata_sdk_plugin.TalkingDataSDKPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterActivity() {
    private var imeDetectorPlugin: ImeDetectorPlugin? = null
    private var umengSharePlugin: UmengSharePlugin? = null
    private val CHANNEL = "com.ralbevo.flutter/native"

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        
        // 提供Context给TalkingData SDK
        TalkingDataSDKPlugin.setContext(this)
        
        // 注册友盟分享插件
        umengSharePlugin = UmengSharePlugin(this)
        val umengShareChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "umeng_share")
        // Dart calls made on the "umeng_share" channel are sent to umengSharePlugin, so the name
        // must match the one used on the Dart side.
        umengShareChannel.setMethodCallHandler(umengSharePlugin)
        
        // 设置方法通道
        imeDetectorPlugin = ImeDetectorPlugin(this)
        val methodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "ime_detector")
        methodChannel.setMethodCallHandler(imeDetectorPlugin)
        
        // 设置方法通道到输入法检测插件
        imeDetectorPlugin?.setMethodChannel(methodChannel)
    }

    override fun onStart() {
        super.onStart()
        // activity is null until the first onStart, and after that it is the most recently
        // started instance until it is destroyed.
        instance = this
        
        JCollectionAuth.setAuth(this, false);
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check matters because an older instance may be destroyed after a newer one
        // has started, and clearing the field then would drop the newer reference.
        if (instance === this) instance = null
    }

    companion object {
        private var instance: MainActivity? = null

        val activity: MainActivity?
            get() {
                return instance
            }
    }
}
