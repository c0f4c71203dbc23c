/*
 * Receives the payment result from the WeChat SDK. The first intent and any later one delivered to
 * the running activity go through handleIntent, which passes it to MyApplication.wxApi with this
 * activity as handler, so the SDK calls onReq or onResp.
 */
package com.weldavio.meeting.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.weldavio.meeting.base.MyApplication
import com.weldavio.meeting.model.EvRefreshPay
import com.weldavio.meeting.utils.MkManager
import org.greenrobot.eventbus.EventBus

/**
 * WeChat calls this screen back with the payment result; it posts EvRefreshPay for GoodsActivity
 * and closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so getIntent returns the newest result, not the one that
        // first launched the activity.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        // MyApplication.wxApi exists only once IS_AGREE is set (MyApplication.initWechat).
        if (!MkManager.getValue("IS_AGREE", false) || !MyApplication.wxApi.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Only payment responses post the event; errCode 0 counts as paid, and any other code
        // posts false.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(EvRefreshPay(resp.errCode == 0))
        }
        finish()
    }
}
