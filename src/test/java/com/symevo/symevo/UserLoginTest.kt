/*
 * Checks LoginActivity's local refusals and the WeChat sign-in path. The refusals come in a fixed
 * order, before any request is sent. In the WeChat path, WXEntryActivity receives an authorization
 * response and finishes with the user saved.
 */
package com.symevo.symevo

import android.content.Intent
import android.os.Bundle
import com.symevo.symevo.activity.LoginActivity
import com.symevo.symevo.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.security.MessageDigest

/** What LoginTest lacks: the local refusals, and WeChat sign-in through WXEntryActivity. */
@RunWith(RobolectricTestRunner::class)
class UserLoginTest {

    @Test
    fun agreementsAndEmptyFieldsAreRefusedWithToasts() {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Each click shows the next refusal in turn: user agreement, privacy statement, empty user
        // name, empty password; meeting one condition moves the check on to the next.
        a.btnLogin.performClick()
        assertEquals("登录之前，请同意用户协议", ShadowToast.getTextOfLatestToast())
        a.yonghuxieyi_check.isChecked = true
        a.btnLogin.performClick()
        assertEquals("登录之前，请同意隐私声明", ShadowToast.getTextOfLatestToast())
        a.yinsishengming_check.isChecked = true
        a.btnLogin.performClick()
        assertEquals("用户名输入不能为空", ShadowToast.getTextOfLatestToast())
        a.userName.setText("13800000001")
        a.btnLogin.performClick()
        assertEquals("密码输入不能为空", ShadowToast.getTextOfLatestToast())
        // None of the refusals sets a login type.
        assertEquals("", MyApplication.app.loginType)
    }

    /** WeChat hands back SendAuth.Resp in the extras its SDK's handleIntent checks (token key, package, MD5 checksum). */
    @Test
    fun weChatSignInEndsInAppwxloginAndASavedUser() {
        val server = StandIn.server
        // SendAuth.Resp writes its code and state into the extras, in the form the WeChat app
        // hands them back.
        val extras = Bundle().also { SendAuth.Resp().apply { code = "c42"; state = "demoapp_wx_login" }.toBundle(it) }
        val ver = 638058496
        val pkg = "com.tencent.mm"
        // The checksum is the lowercase hex MD5 of characters 1 to 8 of the joined version,
        // package and fixed text, and it is passed as the bytes of that hex string.
        val sum = MessageDigest.getInstance("MD5").digest("$ver${pkg}mMcShCsTr".substring(1, 9).toByteArray())
            .joinToString("") { "%02x".format(it) }.toByteArray()
        val intent = Intent(MyApplication.app, WXEntryActivity::class.java).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_sdkVersion", ver)
            .putExtra("_mmessage_appPackage", pkg).putExtra("_mmessage_checksum", sum)
        val wx = Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()

        val prefs = MyApplication.app.getSharedPreferences("userinfo", 0)
        // Sign-in is done once a uid other than the default is saved and the entry screen is
        // finishing.
        StandIn.waitFor("saved WeChat user") { prefs.getString("uid", "0") != "0" && wx.isFinishing }
        // The server keys the new WeChat user by an openid built from the code.
        val user = server.db["users"]!!.single { it.get("openid")?.asString == "o_c42" }
        assertEquals(user.get("uid").asString, prefs.getString("uid", ""))
        assertEquals(user.get("password").asString, prefs.getString("password", ""))
        assertEquals("wx", prefs.getString("logintype", ""))
        // A single token row for this code shows the code was exchanged only once.
        assertEquals("the code is exchanged once", 1, server.db.getValue("wxtokens").count { it["access_token"].asString == "at_c42" })
        assertEquals(user.get("nickname").asString, MyApplication.app.userInfo!!.nickname)
        // The saved user's nickname is the one the app now holds, and it starts with the WeChat
        // user prefix.
        assertTrue(user.get("nickname").asString.startsWith("微信用户"))
    }
}
