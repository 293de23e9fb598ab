// Stand-in for the Douyin open SDK's Share: a share request and its response.
package com.bytedance.sdk.open.aweme.share

import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp

class Share {
    class Request : BaseReq() {
        @JvmField var mMediaContent: MediaContent? = null
        @JvmField var shareToType = 0
    }

    class Response : BaseResp(TYPE) {
        companion object {
            const val TYPE = 4
        }
    }
}
