/*
 * Receives callbacks from the Douyin Open SDK: onCreate builds the API object and passes it the
 * launching intent, which the SDK then routes to onReq, onResp or onErrorIntent on this activity.
 * A malformed intent shows a toast and closes the activity. A response of type 4 relaunches
 * MainActivity and finishes, while requests and other response types are left unhandled.
 */
package com.ralbevo.moticat.douyinapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi

/**
 * 抖音 Open SDK 的入口 Activity，用于处理响应事件
 */
class DouYinEntryActivity : Activity(), IApiEventHandler {

    var douYinOpenApi: DouYinOpenApi? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The API object is rebuilt on each onCreate, and handleIntent must follow it so the
        // intent's event reaches this handler.
        douYinOpenApi = DouYinOpenApiFactory.create(this)
        douYinOpenApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onErrorIntent(intent: Intent?) {
        Toast.makeText(this, "Intent出错", Toast.LENGTH_LONG).show()
        finish()
    }

    fun DYCallbackActivity() {
    }

    /**
     * 处理接口调用结果
     */
    override fun onResp(resp: BaseResp?) {
        when (resp!!.type) {
            // 分享
            4 -> {
                // 分享完成后返回MainActivity
                val intent = Intent(this, Class.forName("com.ralbevo.moticat.MainActivity"))
                // 清除栈顶多余的Activity
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                // CLEAR_TOP brings back an existing MainActivity and removes the activities above
                // it, instead of stacking a new copy.
                startActivity(intent)
                // 关闭当前Activity
                finish()
            }
        }
    }
}
