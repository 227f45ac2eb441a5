/*
 * Drives LoginActivity under Robolectric with a filled-in form. Each test reads StandIn.server
 * first, then calls login to set both fields, tick both checkboxes and click the button, and then
 * waits with StandIn.waitFor for the reply. A good login is judged by the activity finishing and
 * by MyApplication.app's userInfo and loginType. A refused one is judged by the latest toast and,
 * with the server stopped, by the text in multipleStatusView.
 */
package com.symevo.symevo

import com.symevo.symevo.activity.LoginActivity
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Login through LoginActivity, LoginPresenter and LoginModel against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * Both checkboxes are ticked before the click, so only the mobile and password decide the
     * outcome; the activity is returned at once and callers wait for the reply.
     */
    private fun login(mobile: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.userName.setText(mobile)
        activity.passWord.setText(password)
        activity.yonghuxieyi_check.isChecked = true
        activity.yinsishengming_check.isChecked = true
        activity.btnLogin.performClick()
        return activity
    }

    @Test
    fun storedMobileAndPasswordGiveThatUser() {
        StandIn.server
        val activity = login("13800000001", "123456")
        StandIn.waitFor("login") { activity.isFinishing }
        assertEquals("张三", MyApplication.app.userInfo!!.nickname)
        assertEquals("putong", MyApplication.app.loginType)
        // A second LoginActivity built after the good login also finishes, so the signed-in state
        // outlives the first activity.
        assertTrue("signed in: the login screen closes", Robolectric.buildActivity(LoginActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun wrongPasswordGivesTheRefusal() {
        StandIn.server
        val activity = login("13800000001", "wrong")
        StandIn.waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" }
        assertFalse(activity.isFinishing)
        // A refused login leaves loginType empty, where a good one sets it to putong.
        assertEquals("", MyApplication.app.loginType)
    }

    @Test
    fun stoppedStandInGivesTheNetworkError() {
        StandIn.server
        StandIn.stop()
        try {
            val activity = login("13800000001", "123456")
            StandIn.waitFor("network error") { ShadowToast.getTextOfLatestToast() == "网络连接异常" }
            // The server was stopped before the click, so the status view must show only the
            // network-error text.
            assertEquals(listOf("网络异常"), StandIn.texts(activity.multipleStatusView))
        } finally {
            StandIn.server
        }
    }
}
