// Stand-in for the Douyin open SDK's media model: the content of a share and its images.
package com.bytedance.sdk.open.aweme.base

class MediaContent {
    @JvmField var mMediaObject: ImageObject? = null
}

class ImageObject {
    @JvmField var mImagePaths: ArrayList<String>? = null
}
