// Stand-in for the Xiaohongshu share SDK's XhsShareGlobalConfig: keeps the settings it is given.
package com.xingin.xhssharesdk.model.config

class XhsShareGlobalConfig {
    var logEnabled = false
    var authority: String? = null

    fun setEnableLog(enable: Boolean) = apply { logEnabled = enable }

    fun setFileProviderAuthority(authority: String) = apply { this.authority = authority }
}
