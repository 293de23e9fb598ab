// Stand-in for the Douyin open SDK's request and response bases.
package com.bytedance.sdk.open.aweme.common.model

open class BaseReq

open class BaseResp(val type: Int)
