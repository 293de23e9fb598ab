// Stand-in for the Douyin open SDK's Share: a share request.
package com.bytedance.sdk.open.aweme.share

import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.common.model.BaseReq

class Share {
    class Request : BaseReq() {
        @JvmField var mMediaContent: MediaContent? = null
        @JvmField var shareToType = 0
    }
}
