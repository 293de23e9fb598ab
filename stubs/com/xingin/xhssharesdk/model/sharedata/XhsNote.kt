// Stand-in for the Xiaohongshu share SDK's note model: a note, its images, and each image as a URL
// or a local file.
package com.xingin.xhssharesdk.model.sharedata

import java.io.File

class XhsNote {
    var noteImageInfo: XhsImageInfo? = null

    fun setImageInfo(imageInfo: XhsImageInfo) = apply { noteImageInfo = imageInfo }
}

class XhsImageInfo(val images: List<XhsImageResourceBean>)

class XhsImageResourceBean private constructor(val url: String?, val file: File?) {
    constructor(file: File) : this(null, file)

    companion object {
        fun fromUrl(url: String) = XhsImageResourceBean(url, null)
    }
}
