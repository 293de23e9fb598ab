// Stand-in for Umeng's UMWeb: a web page's link with its title, description and thumb.
package com.umeng.socialize.media

class UMWeb(val url: String) {
    var pageTitle: String? = null
    var pageDescription: String? = null
    var thumbImage: UMImage? = null

    fun setTitle(title: String) {
        pageTitle = title
    }

    fun setDescription(description: String) {
        pageDescription = description
    }

    fun setThumb(thumb: UMImage) {
        thumbImage = thumb
    }
}
