// Stand-in for Tencent's open SDK entry: keeps the permission flag that QQ shares need.
package com.tencent.tauth

object Tencent {
    var permissionGranted = false

    fun setIsPermissionGranted(granted: Boolean) {
        permissionGranted = granted
    }
}
