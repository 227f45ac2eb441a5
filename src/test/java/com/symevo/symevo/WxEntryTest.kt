/*
 * Builds the intents WeChat sends back after a share or a payment, and starts WXEntryActivity or
 * WXPayEntryActivity with them. Share results are judged by the toast and by the activity
 * finishing. Pay results are judged by the dialog's message; the dialog's positive button is then
 * pressed, and the activity must finish.
 */
package com.symevo.symevo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.symevo.symevo.wxapi.WXEntryActivity
import com.symevo.symevo.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.a.a as MMessageChecksum
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The WeChat callback activities, started with a result the way WeChat sends it (extras read by the SDK's handleIntent). */
@RunWith(RobolectricTestRunner::class)
class WxEntryTest {

    private fun <T : Activity> fromWeChat(cls: Class<T>, resp: BaseResp): T {
        val content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"; val sdk = 638058496; val pkg = "com.tencent.mm"
        // The response goes into a Bundle through BaseResp.toBundle, and the sender extras are
        // added on top. The _mmessage_checksum value is derived from the same content, sdk and pkg
        // values, so the three must stay in step with the extras beside them.
        val intent = Intent(RuntimeEnvironment.getApplication(), cls).putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", pkg)
            .putExtra("_mmessage_checksum", MMessageChecksum.a(content, sdk, pkg))
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Only errCode is set on the share response, and it alone decides between the 分享成功 and 分享失败
     * toasts.
     */
    private fun share(errCode: Int) = fromWeChat(WXEntryActivity::class.java, SendMessageToWX.Resp().also { it.errCode = errCode })

    private fun pay(errCode: Int): String {
        val activity = fromWeChat(WXPayEntryActivity::class.java, PayResp().also { it.errCode = errCode })
        // The pay activity answers with a dialog rather than a toast. Its message is read before
        // button1, the positive button, is clicked, and the wait holds until the activity
        // finishes.
        val dialog = ShadowDialog.getLatestDialog()
        val message = dialog.findViewById<TextView>(android.R.id.message).text.toString()
        dialog.findViewById<TextView>(android.R.id.button1).performClick()
        StandIn.waitFor("closed") { activity.isFinishing }
        return message
    }

    @Test
    fun sharedToWeChatToastsAndCloses() {
        assertTrue(share(BaseResp.ErrCode.ERR_OK).isFinishing)
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancelledShareToastsFailure() {
        share(BaseResp.ErrCode.ERR_USER_CANCEL)
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun payResultIsShownAsGiven() {
        // A fresh activity is started for each code, and each message follows the same 支付结果：
        // prefix.
        assertEquals("支付结果：支付完成！", pay(BaseResp.ErrCode.ERR_OK))
        assertEquals("支付结果：用户取消了支付", pay(BaseResp.ErrCode.ERR_USER_CANCEL))
        assertEquals("支付结果：支付出现了错误，稍候再试。", pay(BaseResp.ErrCode.ERR_COMM))
    }
}
