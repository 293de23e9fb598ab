// Stand-in for Umeng's UMImage: an image given as a URL or path string, a bitmap or a local file.
package com.umeng.socialize.media

import android.content.Context
import android.graphics.Bitmap
import java.io.File

class UMImage private constructor(val url: String?, val bitmap: Bitmap?, val file: File?) {
    constructor(context: Context, url: String) : this(url, null, null)
    constructor(context: Context, bitmap: Bitmap) : this(null, bitmap, null)
    constructor(context: Context, file: File) : this(null, null, file)
}
