// Stand-in for Umeng's UMShareAPI: a platform's app is installed when the device's PackageManager
// knows its package.
package com.umeng.socialize

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.umeng.socialize.bean.SHARE_MEDIA

class UMShareAPI private constructor() {

    fun isInstall(activity: Activity, media: SHARE_MEDIA?): Boolean {
        if (media == null) return false
        return try {
            activity.packageManager.getPackageInfo(media.appPackage, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    companion object {
        private val instance = UMShareAPI()

        fun get(context: Context): UMShareAPI = instance
    }
}
