/*
 * Drives the profile screen of the signed-in user (uid 3) through Robolectric and checks each
 * change against both the server's users table and the "userinfo" shared preferences. profile()
 * signs in and builds GrxxActivity. Each test then clicks a row and answers whatever that row
 * opens: an editor activity, a dialog, or a pick-and-crop chain. Stored values reach the server
 * and preferences after the click returns, so they are awaited with StandIn.waitFor rather than
 * asserted at once. Results of started activities are returned by hand with receiveResult, in the
 * order the activity started them.
 */
package com.symevo.symevo

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import com.symevo.symevo.activity.EditGrxxActivity
import com.symevo.symevo.activity.GrxxActivity
import kotlinx.android.synthetic.main.activity_editgrxx.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Base64

/** Profile (GrxxActivity, EditGrxxActivity) of stand-in user 3, saved on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class UserProfileTest {

    /**
     * Reads field k of the one users row whose uid is 3 as a string, or null when the row lacks
     * it; single throws if no row or several rows match, so a bad seed fails the test instead of
     * reading another user.
     */
    private fun stored(k: String) = StandIn.server.db["users"]!!.single { it.get("uid").asInt == 3 }.get(k)?.asString

    private fun profile(): GrxxActivity {
        // Signing in comes first, so that GrxxActivity, built through create, start and resume by
        // setup(), shows this user's stored fields.
        userSignIn("13800000003", "qwe789")
        return Robolectric.buildActivity(GrxxActivity::class.java).setup().get()
    }

    @Test
    fun storedFieldsShowAndAnEditedFieldIsSavedAndShown() {
        val g = profile()
        assertEquals("王五", userText(g, R.id.nickname))
        // userStarted hands back the editor's intent, which is used twice: to build
        // EditGrxxActivity and, later, to pair the editor's result with this request.
        g.findViewById<View>(R.id.nicknamek).performClick()
        val open = userStarted(g)
        val edit = Robolectric.buildActivity(EditGrxxActivity::class.java, open).setup().get()
        assertEquals("王五", edit.nickname.text.toString())
        edit.nickname.setText("王小五")
        // Clicking tv_fenxiang must update both the server row and the local userinfo preferences;
        // the wait checks the two together.
        edit.tv_fenxiang.performClick()
        StandIn.waitFor("nickname saved") { stored("nickname") == "王小五" && MyApplication.app.getSharedPreferences("userinfo", 0).getString("nickname", "") == "王小五" }
        // Robolectric does not pass results between activities built separately, so the editor's
        // result code and intent are delivered here. Only after that does the profile show the new
        // nickname.
        shadowOf(g).receiveResult(open, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        assertEquals("王小五", userText(g, R.id.nickname))
    }

    @Test
    fun aPickedAndCroppedPictureIsUploadedAsTheAvatar() {
        // The crop output is later read from symevo/headimg.jpg under external storage, so storage
        // is marked mounted before the activity starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val g = profile()
        g.findViewById<View>(R.id.headImg).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.item_popupwindows_Photo).performClick()
        val pick = userStarted(g)
        // The first request is answered with a content URI, and the activity reacts by starting
        // the crop request that follows.
        shadowOf(g).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/7")))
        val crop = userStarted(g)
        assertEquals("com.android.camera.action.CROP", crop.action)
        // The test plays the crop step itself: it writes an 88x88 JPEG to the file named in
        // EXTRA_OUTPUT, then returns RESULT_OK.
        File(crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!).outputStream()
            .use { Bitmap.createBitmap(88, 88, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(g).receiveResult(crop, Activity.RESULT_OK, Intent())
        // getOrPut creates the avatars list if the server has none yet, so the wait below can scan
        // it before the first upload arrives.
        val avatars = StandIn.server.db.getOrPut("avatars") { mutableListOf() }
        // The scan holds StandIn.server's monitor, because the upload adds to this list while the
        // test polls it.
        StandIn.waitFor("avatar upload") { synchronized(StandIn.server) { avatars.any { it.get("uid").asInt == 3 } } }
        // The upload must carry exactly the saved file's bytes: the pic field is Base64 text that
        // decodes to headimg.jpg as written on disk.
        val sent = File(Environment.getExternalStorageDirectory(), "symevo/headimg.jpg").readBytes()
        assertArrayEquals(sent, Base64.getDecoder().decode(avatars.single { it.get("uid").asInt == 3 }.get("pic").asString))
    }

    /** A file where the app's folder should be: headimg.jpg cannot be created. */
    @Test
    fun aCroppedPictureThatCannotBeSavedIsReportedNotUploaded() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        File(Environment.getExternalStorageDirectory(), "symevo").writeText("")
        val g = profile()
        g.findViewById<View>(R.id.headImg).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.item_popupwindows_Photo).performClick()
        // The pick and then the crop are answered in the order the activity started them; no
        // picture is written this time before the crop result arrives.
        shadowOf(g).receiveResult(userStarted(g), Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/7")))
        shadowOf(g).receiveResult(userStarted(g), Activity.RESULT_OK, Intent())
        assertEquals("上传失败！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun genderBirthdayAndCityPickersSaveTheirChoice() {
        val g = profile()
        g.findViewById<View>(R.id.genderk).performClick()
        // Choosing radioNan stores gender "1" on the server while the screen shows "男"; the stored
        // code and the shown text differ.
        ShadowDialog.getLatestDialog().apply { findViewById<View>(R.id.radioNan).performClick(); findViewById<View>(R.id.complete).performClick() }
        StandIn.waitFor("gender") { stored("gender") == "1" }
        assertEquals("男", userText(g, R.id.gender))

        g.findViewById<View>(R.id.birthk).performClick()
        val date = ShadowAlertDialog.getLatestAlertDialog()
        // The date dialog is confirmed without any change, so the stored 1988, 10 and 20 are the
        // date the picker opened with. The screen joins them as 1988-10-20.
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        StandIn.waitFor("birthday") { listOf("birthyear", "birthmonth", "birthday").map { stored(it) } == listOf("1988", "10", "20") }
        assertEquals("1988-10-20", userText(g, R.id.birth))

        g.findViewById<View>(R.id.residecityk).performClick()
        // The city picker can open after the click returns, so the test waits until the latest
        // alert dialog is no longer the date dialog before pressing a button.
        StandIn.waitFor("city picker") { ShadowAlertDialog.getLatestAlertDialog() !== date }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming without scrolling keeps index 0 at every level, which here gives 北京市 for both
        // province and city.
        StandIn.waitFor("city") { stored("resideprovince") == "北京市" && stored("residecity") == "北京市" }
        assertEquals("北京市", userText(g, R.id.residecity))
        // The device copy keeps the shown text 男, not the server's "1", alongside birthyear and
        // residecity.
        val kept = MyApplication.app.getSharedPreferences("userinfo", 0)
        StandIn.waitFor("kept on the device") { listOf("gender", "birthyear", "residecity").map { kept.getString(it, "") } == listOf("男", "1988", "北京市") }
    }
}
