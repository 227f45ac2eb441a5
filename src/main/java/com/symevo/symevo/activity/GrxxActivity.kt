/*
 * Shows the signed-in user's profile and lets each field be changed. Text fields open
 * EditGrxxActivity with startActivityForResult, and the reply comes back in onActivityResult.
 * Gender, birth date and province/city are picked on this screen, and submitProfileField sends
 * each one to the server on a background thread. The head image comes from the camera or the
 * gallery, goes through the system crop action into cropUri, and is written to headImagePath by
 * saveBitmap, which starts uploadHeadImage. Worker threads report back through Handler messages
 * whose what codes choose the toast and follow-up, while userInfo is the shared state that the
 * pickers change and profileHandler saves.
 */
package com.symevo.symevo.activity

import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.bean.UserInfo
import com.symevo.symevo.bean.city.GetJsonDataUtil
import com.symevo.symevo.bean.city.JsonBean
import com.symevo.symevo.chongxie.UploadUtil
import com.symevo.symevo.chongxie.city.ResTishi
import com.symevo.symevo.showToast
import com.symevo.symevo.utils.StatusBarUtil
import com.symevo.symevo.utils.Tools
import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GrxxActivity : BaseActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_grxx
    }

    /**
     * Reads userInfo from the application object with a non-null assertion, then fills each label
     * and wires each row. The order matters: showBirthPicker runs before birthYear, birthMonth and
     * birthDay are copied from userInfo, so the picker's initial selection is built from whatever
     * those fields hold at that moment.
     */
    override fun initView() {
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackClick(it)
        }
        appData = application as MyApplication
        // The !! assertion throws NullPointerException when no user is stored, so this screen
        // cannot open without a user object.
        userInfo = appData.userInfo!!
        currentPassword = userInfo.password
        // The comparison uses the same literal that currentPassword starts with. On a match the
        // stored user is cleared and saved with an empty login type, and a toast asks the user to
        // log in. The method does not return, so the views below are still filled from the local
        // userInfo copy.
        if (currentPassword == "symevo") {
            appData.userInfo = null
            appData.loginType = ""
            appData.saveUserInfo(userInfo, "")
            Toast.makeText(this, "您还没有登录，请登录！", Toast.LENGTH_SHORT).show()
        }
        // A null field shows a fixed placeholder. Most editors later receive the same placeholder
        // as their initial value, but the QQ editor gets its own fallback.
        findViewById<TextView>(R.id.qq).text = userInfo.qq ?: "无"
        findViewById<RelativeLayout>(R.id.qqk).setOnClickListener {
            openQqEditor(it)
        }
        findViewById<TextView>(R.id.nickname).text = userInfo.nickname ?: "无"
        findViewById<RelativeLayout>(R.id.nicknamek).setOnClickListener {
            openNicknameEditor(it)
        }
        findViewById<TextView>(R.id.realname).text = userInfo.realname ?: "无"
        findViewById<RelativeLayout>(R.id.realnamek).setOnClickListener {
            openRealnameEditor(it)
        }
        findViewById<TextView>(R.id.email).text = userInfo.email ?: "无"
        findViewById<RelativeLayout>(R.id.emailk).setOnClickListener {
            openEmailEditor(it)
        }
        findViewById<TextView>(R.id.company).text = userInfo.company ?: "无"
        findViewById<RelativeLayout>(R.id.companyk).setOnClickListener {
            openCompanyEditor(it)
        }
        findViewById<TextView>(R.id.position).text = userInfo.position ?: "无"
        findViewById<RelativeLayout>(R.id.positionk).setOnClickListener {
            openPositionEditor(it)
        }
        // Bio and interest ignore userInfo and always start with the fill-in prompt. The stored
        // values are only handed to the editor.
        findViewById<TextView>(R.id.bio).text = "填写"
        findViewById<RelativeLayout>(R.id.biok).setOnClickListener {
            openBioEditor(it)
        }
        findViewById<TextView>(R.id.interest).text = "填写"
        findViewById<RelativeLayout>(R.id.interestk).setOnClickListener {
            openInterestEditor(it)
        }
        loadHeadImage()
        findViewById<TextView>(R.id.headImgk).setOnClickListener {
            onHeadEditClick(it)
        }
        findViewById<ImageView>(R.id.headImg).setOnClickListener {
            onHeadImageClick(it)
        }
        // The city row and the province row open the same three-level picker, and its callback
        // sets both labels at once.
        findViewById<RelativeLayout>(R.id.residecityk).setOnClickListener {
            onCityClick(it)
        }
        findViewById<RelativeLayout>(R.id.resideprovincek).setOnClickListener {

            onProvinceClick(it)
        }
        // Builds the date picker now so that onBirthClick can show it later with a non-null
        // timePicker.
        showBirthPicker()
        findViewById<RelativeLayout>(R.id.birthk).setOnClickListener {
            onBirthClick(it)
        }
        // Gender may be stored as a code or as a character. "1" or "男" shows "男", and any other
        // value, including null or "0", shows "女".
        if (userInfo.gender == "1" || userInfo.gender == "男") {
            findViewById<TextView>(R.id.gender).text = "男"
        } else {
            findViewById<TextView>(R.id.gender).text = "女"
        }
        findViewById<RelativeLayout>(R.id.genderk).setOnClickListener {
            onGenderClick(it)
        }
        // These copies are what submitProfileField sends for the birth parts. formatBirthDate
        // overwrites them whenever a date is confirmed.
        birthYear = userInfo.birthyear
        birthMonth = userInfo.birthmonth
        birthDay = userInfo.birthday
        findViewById<TextView>(R.id.birth).text = userInfo.birthyear + "-" + userInfo.birthmonth + "-" + userInfo.birthday
    }

    override fun initData() {
    }

    override fun start() {
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onGenderClick(view: View) {
        showGenderDialog()
    }

    /**
     * The assertion holds because initView always builds timePicker before any row can be tapped.
     */
    private fun onBirthClick(view: View) {
        timePicker!!.show()
    }

    /**
     * On API 23 and later the storage permission check runs first, and the dialog opens in the
     * same call. A tap on the image and a tap on the edit label behave the same way.
     */
    private fun onHeadImageClick(view: View) {
        if (Build.VERSION.SDK_INT >= 23) {
            Tools.verifyStoragePermissions(this)
        }
        showHeadEditDialog()
    }

    private fun onHeadEditClick(view: View) {
        if (Build.VERSION.SDK_INT >= 23) {
            Tools.verifyStoragePermissions(this)
        }
        showHeadEditDialog()
    }

    /**
     * Until the lists are loaded, a tap only asks parseHandler to start parsing. When parsing
     * finishes, ParseHandler opens the picker itself, so the first tap still ends with a picker on
     * screen.
     */
    private fun onCityClick(view: View) {
        if (dataLoaded) {
            showCityPicker()
        } else {
            parseHandler.sendEmptyMessage(msgBeginParse)
        }
    }

    private fun onProvinceClick(view: View) {
        if (dataLoaded) {
            showCityPicker()
        } else {
            parseHandler.sendEmptyMessage(msgBeginParse)
        }
    }

    /**
     * Each editor launch passes one extra whose key names the field, along with its own request
     * code from 801 to 808. onActivityResult accepts a reply only when the result code is the
     * request code plus 100. For example, QQ is sent with 802 and must come back with 902.
     */
    private fun openQqEditor(view: View) {
        val bundle = Bundle()
        bundle.putString("qq", userInfo.qq ?: "123456")
        val intent = Intent(this, EditGrxxActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 802)
    }

    private fun openNicknameEditor(view: View) {
        val bundle = Bundle()
        bundle.putString("nickname", userInfo.nickname ?: "无")
        val intent = Intent(this, EditGrxxActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 801)
    }

    private fun openRealnameEditor(view: View) {
        val bundle = Bundle()
        bundle.putString("realname", userInfo.realname ?: "无")
        val intent = Intent(this, EditGrxxActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 803)
    }

    private fun openEmailEditor(view: View) {
        val bundle = Bundle()
        bundle.putString("email", userInfo.email ?: "无")
        val intent = Intent(this, EditGrxxActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 804)
    }

    private fun openCompanyEditor(view: View) {
        val bundle = Bundle()
        bundle.putString("company", userInfo.company ?: "无")
        val intent = Intent(this, EditGrxxActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 805)
    }

    private fun openPositionEditor(view: View) {
        val bundle = Bundle()
        bundle.putString("position", userInfo.position ?: "无")
        val intent = Intent(this, EditGrxxActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 806)
    }

    /**
     * Bio and interest fall back to a longer prompt than the other fields when the stored value is
     * null.
     */
    private fun openBioEditor(view: View) {
        val bundle = Bundle()
        bundle.putString("bio", userInfo.bio ?: "无填写")
        val intent = Intent(this, EditGrxxActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 807)
    }

    private fun openInterestEditor(view: View) {
        val bundle = Bundle()
        bundle.putString("interest", userInfo.interest ?: "无填写")
        val intent = Intent(this, EditGrxxActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 808)
    }


    //开始截图
    fun startCropFile(inputFile: File) {
        // Chooses the output target first. When external storage is mounted, a new timestamped
        // JPEG under bigIcon is created and stored in cropUri for onActivityResult to read. When
        // it is not mounted, outUri stays null, cropUri keeps its previous value, and the crop
        // intent gets a null output.
        var outUri: Uri? = null
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val file =
                File(Environment.getExternalStorageDirectory().path + "/bigIcon")
            if (!file.exists()) {
                // A mkdirs failure is only logged, and the crop still goes ahead with a path in
                // that folder.
                if (!file.mkdirs()) {
                    Log.e("TAG", "文件夹创建失败")
                } else {
                    Log.e("TAG", "文件夹创建成功")
                }
            }
            // Naming each file by its millisecond timestamp gives every crop its own file instead
            // of overwriting the last one.
            val saveFile = File(file, System.currentTimeMillis().toString() + ".jpg")
            outUri = Uri.fromFile(saveFile)
            cropUri = outUri
        }
        val intent = Intent("com.android.camera.action.CROP")
        // The camera writes a plain file, so its path is turned into a MediaStore content URI for
        // the crop app. If both the lookup and the insert fail, the intent data is null.
        val imageUri = getImageContentUri(
            this,
            inputFile
        )
        intent.setDataAndType(imageUri, "image/*")
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.putExtra("crop", "true")       //允许裁剪
        // A 1:1 aspect ratio with a cropWidth by cropHeight output (88 by 88) produces a square
        // head image.
        intent.putExtra("aspectX", 1)         //宽高比
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", cropWidth)    //输出图片宽高
        intent.putExtra("outputY", cropHeight)
        intent.putExtra("scale", true)
        // With return-data false the result intent carries no bitmap, so the image must be read
        // from the output file. That is why cropUri has to be set before the crop starts.
        intent.putExtra("return-data", false)  //不返回Bitmap
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri) //输出图片路径
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        startActivityForResult(intent, requestCrop)
    }

    //开始截图
    fun startCropUri(uri: Uri?) {
        // Works like startCropFile, except the input is the gallery's content URI, which is used
        // as it is with no MediaStore lookup.
        var outUri: Uri? = null
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val file =
                File(Environment.getExternalStorageDirectory().path + "/bigIcon")
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    Log.e("TAG", "文件夹创建失败");
                } else {
                    Log.e("TAG", "文件夹创建成功");
                }
            }
            val saveFile = File(file, System.currentTimeMillis().toString() + ".jpg")
            outUri = Uri.fromFile(saveFile)
            cropUri = outUri
        }
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*");
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.putExtra("crop", "true");       //允许裁剪
        intent.putExtra("aspectX", 1);         //宽高比
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", cropWidth);    //输出图片宽高
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);  //不返回Bitmap
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri); //输出图片路径
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, requestCrop);
    }


    /**
     * Handles two groups of results one after the other: editor replies first, then the image
     * flow. An editor reply with matching codes only updates the label, and userInfo is not
     * changed here. Because 901 to 908 are not 0 and 801 to 808 match no image request code, an
     * editor reply falls through to super.onActivityResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 801 && resultCode == 901) {
            // A reply without data, or without the extra, clears the label to an empty string
            // instead of keeping the old text.
            findViewById<TextView>(R.id.nickname).text = data?.getStringExtra("nickname") ?: ""
        } else if (requestCode == 802 && resultCode == 902) {
            findViewById<TextView>(R.id.qq).text = data?.getStringExtra("qq") ?: ""
        } else if (requestCode == 803 && resultCode == 903) {
            findViewById<TextView>(R.id.realname).text = data?.getStringExtra("realname") ?: ""
        } else if (requestCode == 804 && resultCode == 904) {
            findViewById<TextView>(R.id.email).text = data?.getStringExtra("email") ?: ""
        } else if (requestCode == 805 && resultCode == 905) {
            findViewById<TextView>(R.id.company).text = data?.getStringExtra("company") ?: ""
        } else if (requestCode == 806 && resultCode == 906) {
            findViewById<TextView>(R.id.position).text = data?.getStringExtra("position") ?: ""
        } else if (requestCode == 807 && resultCode == 907) {
            findViewById<TextView>(R.id.bio).text = data?.getStringExtra("bio") ?: ""
        } else if (requestCode == 808 && resultCode == 908) {
            findViewById<TextView>(R.id.interest).text = data?.getStringExtra("interest") ?: ""
        }
        // A result code of 0 equals Activity.RESULT_CANCELED. Any cancelled request shows the
        // cancel toast and returns before super.onActivityResult, including an editor closed
        // without setting a result.
        if (resultCode == 0) {
            Toast.makeText(this, "取消", Toast.LENGTH_LONG).show()
            return
        }
        if (requestCode == requestThumbnail) {
            if (data != null) {
                saveThumbnail(data)
            }
        } else if (requestCode == requestPhotoFile) {
            val iv = findViewById<ImageView>(R.id.headImg) //显示照片的ImageView的id
            // Reads the crop output through cropUri's encodedPath as a plain file path. This works
            // because cropUri is always built with Uri.fromFile.
            val bitmap = BitmapFactory.decodeFile(cropUri!!.encodedPath)
            iv.setImageBitmap(bitmap)
        } else if (requestCode == requestPickImage) {
            try {
                val contentUri = data!!.data
                startCropUri(contentUri)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        } else if (requestCode == requestCapture) {
            // takePhoto wrote the full-size photo to tempImageName in the storage root. The same
            // path is rebuilt here and cropped, and the result intent itself is not used.
            startCropFile(
                File(Environment.getExternalStorageDirectory().toString() + "/" + tempImageName)
            )
        } else if (requestCode == requestCrop) {
            // The intent is only checked for null. The image itself comes from cropUri in
            // applyCropResult.
            if (data != null) {
                applyCropResult(data)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each call inflates a fresh bottom sheet and reassigns genderDialog, radioNan and radioNv, so
     * those fields always point at the latest dialog.
     */
    private fun showGenderDialog() {
        val inflater = LayoutInflater.from(this)
        val bottomView = inflater.inflate(R.layout.dialog_xingbie, null)
        genderDialog = Dialog(this, R.style.ActionSheetDialogStyle)
        radioNan = bottomView.findViewById(R.id.radioNan)
        radioNv = bottomView.findViewById(R.id.radioNv)
        // The initial check state follows userInfo.gender with the same rule as initView. It
        // therefore reflects the last submitted value rather than the label.
        if (userInfo.gender == "1" || userInfo.gender == "男") {
            radioNan.isChecked = true
            radioNv.isChecked = false
        } else {
            radioNan.isChecked = false
            radioNv.isChecked = true
        }
        // Tapping a radio changes the profile label immediately. Nothing is sent until complete is
        // pressed.
        radioNan.setOnClickListener {
            selectMale(it)
        }
        radioNv.setOnClickListener {
            selectFemale(it)
        }
        bottomView.findViewById<View>(R.id.back).setOnClickListener {
            dismissGenderDialog(it)
        }
        bottomView.findViewById<View>(R.id.complete).setOnClickListener {
            onGenderConfirmClick(it)
        }
        //将布局设置给Dialog
        genderDialog.setContentView(bottomView)
        val dialogWindow = genderDialog.window
//设置Dialog从窗体底部弹出
        dialogWindow?.setGravity(Gravity.BOTTOM)
        // setContentView has already given the root its layout params, so reading them is only
        // valid after that call. Widening them to the screen width makes the sheet span the
        // display.
        val params = bottomView.layoutParams
        params.width = resources.displayMetrics.widthPixels
        bottomView.layoutParams = params
        dialogWindow?.setWindowAnimations(R.style.ActionSheetDialogAnimation)//添加动画
        genderDialog.show()//显示对话框

    }

    /**
     * Uses the same bottom-sheet setup as showGenderDialog, with three actions: cancel, camera and
     * gallery. Each call replaces headEditDialog.
     */
    private fun showHeadEditDialog() {
        val inflater = LayoutInflater.from(this)
        val bottomView = inflater.inflate(R.layout.dialog_touxiang, null)
        headEditDialog = Dialog(this, R.style.ActionSheetDialogStyle)
        headImageView = bottomView.findViewById(R.id.touxiang)
        bottomView.findViewById<View>(R.id.cancel).setOnClickListener {
            dismissHeadEditDialog(it)
        }
        bottomView.findViewById<View>(R.id.item_popupwindows_camera).setOnClickListener {
            onTakePhotoClick(it)
        }
        bottomView.findViewById<View>(R.id.item_popupwindows_Photo).setOnClickListener {
            onPickPhotoClick(it)
        }
        //将布局设置给Dialog
        headEditDialog.setContentView(bottomView)

        val dialogWindow = headEditDialog.window
//设置Dialog从窗体底部弹出
        dialogWindow?.setGravity(Gravity.BOTTOM)
        val params = bottomView.layoutParams
        params.width = resources.displayMetrics.widthPixels
        bottomView.layoutParams = params
        dialogWindow?.setWindowAnimations(R.style.ActionSheetDialogAnimation)//添加动画
        headEditDialog.show()//显示对话框

    }

    /**
     * Decodes the crop output from cropUri. If the file does not decode, the method returns
     * without any message. Otherwise the bitmap is shown, and saveBitmap writes it to
     * headImagePath and then starts the upload.
     */
    private fun applyCropResult(result: Intent) {
        val extras = result.extras

        val imageUri = cropUri!!
        val path = imageUri.encodedPath
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        findViewById<ImageView>(R.id.headImg).setImageBitmap(bitmap)
        saveBitmap(bitmap,headImagePath)
    }

    /**
     * From Android N onward a file: URI cannot be handed to another app, so the file is wrapped
     * through FileProvider with this authority and read permission is granted. Earlier versions
     * use a plain file URI. onActivityResult rebuilds the same path to find the photo.
     */
    private fun takePhoto() {
        val file = File(Environment.getExternalStorageDirectory(), tempImageName)
        val intent: Intent
        val u: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            u = FileProvider.getUriForFile(
                this,
                "com.symevo.symevo.fileprovider",
                file
            )
        } else {
            intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            u = Uri.fromFile(file)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, u)
        startActivityForResult(intent, requestCapture)
    }

    private fun onTakePhotoClick(view: View) {
        takePhoto()
    }

    /**
     * Changes only the radios and the label. userInfo and the server are updated later, in
     * onGenderConfirmClick.
     */
    private fun selectMale(view: View) {
        radioNan.isChecked = true
        radioNv.isChecked = false
        findViewById<TextView>(R.id.gender).text = "男"
    }

    private fun selectFemale(view: View) {
        radioNan.isChecked = false
        radioNv.isChecked = true
        findViewById<TextView>(R.id.gender).text = "女"
    }

    private fun dismissGenderDialog(view: View) {
        // hide keeps the dialog object alive for reuse, and onDestroy dismisses it.
        genderDialog.hide()
    }

    private fun pickFromGallery() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(intent, requestPickImage)
    }

    private fun onPickPhotoClick(view: View) {
        pickFromGallery()
    }

    private fun dismissHeadEditDialog(view: View) {
        headEditDialog.hide()

    }

    private fun onGenderConfirmClick(view: View) {
        // The request is sent before the sheet hides. submitProfileField reads the gender label,
        // which the radio taps have already set.
        submitProfileField("gender")
        genderDialog.hide()
    }

    /**
     * Runs the request on a new thread. The parameters carry uid, a state key and the password,
     * plus one field chosen by fieldName. The matching userInfo field is updated at the same time,
     * before the server answers. Labels are read with findViewById from this worker thread. Any
     * other fieldName sends only the common parameters.
     */
    private fun submitProfileField(fieldName: String) {
        Thread(Runnable {
            val param = HashMap<String, String?>()
            param["uid"] = userInfo.uid.toString()
            param["state"] = "YOUR_PROFILE_STATE_KEY"
            param["password"] = userInfo.password
            if (fieldName == "gender") {
                // The label maps to a code: "男" gives "1", "女" gives "2", and anything else gives
                // "0" and sets userInfo to "未选".
                if (findViewById<TextView>(R.id.gender).text.equals("男")) {
                    param["gender"] = "1"
                    userInfo.gender="男"
                } else if (findViewById<TextView>(R.id.gender).text.equals("女")) {
                    param["gender"] = "2"
                    userInfo.gender="女"
                } else {
                    param["gender"] = "0"
                    userInfo.gender="未选"
                }
            }
            else if (fieldName == "residecity") {
                param["residecity"] = findViewById<TextView>(R.id.residecity).text.toString()
                userInfo.residecity = findViewById<TextView>(R.id.residecity).text.toString()
            }
            else if (fieldName == "resideprovince") {
                param["resideprovince"] = findViewById<TextView>(R.id.resideprovince).text.toString()
                userInfo.resideprovince = findViewById<TextView>(R.id.resideprovince).text.toString()
            }
            else if (fieldName == "birthyear") {
                param["birthyear"] = birthYear
                userInfo.birthyear=birthYear
            }
            else if (fieldName == "birthmonth") {
                param["birthmonth"] = birthMonth
                userInfo.birthmonth=birthMonth
            }
            else if (fieldName == "birthday") {
                param["birthday"] = birthDay
                userInfo.birthday=birthDay
            }
            // 不输出密码
            print("canshu:" + (param - "password"))
            val files = HashMap<String, File>()
            try {

                // UploadUtil.post blocks this worker thread until the reply arrives. The reply
                // becomes the message obj, which profileHandler parses as ResTishi JSON. Any
                // exception is turned into what 4 instead.
                val res = UploadUtil.post(
                    "https://www.sportsapp.example/api/i/appeditprofile",//上传路径
                    param,//保存了表单中的键值对，方便作为参数上传
                    files//保存了上传文件的相关信息（文件文件中的键值对，方便作为参数上传）
                )
                //上传完后的结果
                val message = Message()
                message.what = 3
                message.obj = res
                profileHandler.sendMessage(message)


            } catch (e: Exception) {//上传失败
                println("上传失败$e")
                val message = Message()
                message.what = 4
                profileHandler.sendMessage(message)
            }

        }).start()
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage runs on the main thread. uploadHeadImage sends 5 with the server reply and 6
     * on an IOException.
     */
    var uploadHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                2 -> try {
                    val jgjson = msg.obj as JSONObject

                    // The obj must be a JSONObject with an int field jg. A missing field raises
                    // JSONException, which is only logged.
                    if (jgjson.getInt("jg") != 0) {
                        Toast.makeText(this@GrxxActivity, "此用户名已经存在不能注册！", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                3 ->
                    Toast.makeText(this@GrxxActivity, "修改成功！", Toast.LENGTH_SHORT).show()
                4 ->
                    Toast.makeText(this@GrxxActivity, "修改失败！", Toast.LENGTH_SHORT).show()
                5 -> //从msg中取出obj属性的值
                {
                    // The reply's tishi text is always shown. A status of 1 also reloads headImg
                    // from the saved file and hides the head dialog.
                    val jsons = msg.obj.toString()
                    val tishi = Gson()
                        .fromJson(jsons, ResTishi::class.java)
                    Toast.makeText(this@GrxxActivity, tishi.getTishi(), Toast.LENGTH_SHORT).show()
                    if (tishi.getStatus() == 1) {
                        val options = RequestOptions()
                        // Disk and memory caches are skipped because headImagePath stays the same
                        // across uploads. A cache keyed on that file could otherwise show the
                        // previous image.
                        options.circleCrop().diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true).placeholder(R.drawable.default_avatar)
                            .error(R.drawable.default_avatar)
                        Glide.with(this@GrxxActivity).load(File(headImagePath)).apply(options)
                            .into(findViewById<ImageView>(R.id.headImg))
                        headEditDialog.hide()
                    }
                }
                6 ->
                    Toast.makeText(this@GrxxActivity, "上传失败！", Toast.LENGTH_SHORT).show()

            }
        }
    }
        private set


    /**
     * The saved image is posted as the multipart field pic only when the file exists. Otherwise
     * the request goes out with no file. Only IOException is caught, so any other exception ends
     * the thread without sending what 6.
     */
    private fun uploadHeadImage() {
        Thread(Runnable {
            val param = HashMap<String, String?>()
            param["uid"] = userInfo.uid.toString()
            param["state"] = "YOUR_HEADIMG_STATE_KEY"
            param["password"] = userInfo.password
            // 不输出密码
            print("canshu:" + (param - "password"))
            val files = HashMap<String, File>()
            val file = File(headImagePath)
            if (file.exists()) {
                files["pic"] = file
            }
            try {

                val res = UploadUtil.post(
                    "https://www.sportsapp.example/api/i/appeditheaderimg",//上传路径
                    param,//保存了表单中的键值对，方便作为参数上传
                    files//保存了上传文件的相关信息（文件文件中的键值对，方便作为参数上传）
                )
                //上传完后的结果
                val message = Message()
                message.what = 5
                message.obj = res
                uploadHandler.sendMessage(message)

            } catch (e: IOException) {//上传失败
                e.printStackTrace()
                println("上传失败$e")
                val message = Message()
                message.what = 6
                uploadHandler.sendMessage(message)
            }

        }).start()
    }

    //时间格式化
    private fun formatBirthDate(date: Date): String {
        //默认格式
        val defaultFormat = SimpleDateFormat("yyyy-MM-dd")
        // Besides returning yyyy-MM-dd, this overwrites birthDay, birthMonth and birthYear with
        // zero-padded parts. For example, the fifth day of the third month gives "05" and "03".
        // The picker callback relies on these side effects before it calls submitProfileField.
        val day = SimpleDateFormat("dd").format(date)
        birthDay = day
        val month = SimpleDateFormat("MM").format(date)
        birthMonth = month
        val year = SimpleDateFormat("yyyy").format(date)
        birthYear = year

        return defaultFormat.format(date)
    }

    private fun showBirthPicker() {


        // toInt throws NumberFormatException if any birth field is not numeric. With the defaults
        // "1988", "10" and "20", month "10" becomes Calendar month 9.
        val selectedDate = Calendar.getInstance()
        // Calendar 的月份从 0 开始
        selectedDate.set(birthYear.toInt(), birthMonth.toInt() - 1, birthDay.toInt())

        //可选择的时间范围
        val startDate = Calendar.getInstance()
        // The month arguments here are 0-based, as in the Calendar call above, so they bound the
        // selectable range.
        startDate.set(1900, 0, 23)
        val endDate = Calendar.getInstance()
        endDate.set(2030, 11, 28)
        // The callback runs when the user confirms. It writes the formatted date into the label,
        // then starts three separate requests, one per part, each on its own thread. Three replies
        // follow, and profileHandler shows a toast and saves userInfo for each one.
        timePicker = TimePickerView.Builder(this,
            { date: Date?, v: View? ->

                val birthView = findViewById<TextView>(R.id.birth)
                birthView.text = formatBirthDate(date!!)
                submitProfileField("birthday")
                submitProfileField("birthmonth")
                submitProfileField("birthyear")
            })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("", "", "", "", "", "")
            .isCenterLabel(false)
            .setDividerColor(Color.DKGRAY)
            .setContentTextSize(21)
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setDecorView(null)
            .build()
    }

    /**
     * A locally saved head image takes priority over the server avatar. The local file is loaded
     * with caches off, as in uploadHandler. The remote avatar URL uses the uid, or 0 when no user
     * is set, and keeps Glide's default caching.
     */
    fun loadHeadImage() {
        val file = File(headImagePath)
        if (file.exists()) {
            val options = RequestOptions()
            options.circleCrop().diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
            Glide.with(this).load(file).apply(options)
                .into(findViewById<ImageView>(R.id.headImg))
        } else {
            val options = RequestOptions()
            options.circleCrop().placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
            val headData = ("http://www.sportsapp.example/avatar.php?uid="
                    + (appData.userInfo?.uid ?: 0L) + "&size=middle")
            Glide.with(this).load(headData).apply(options)
                .into(findViewById<ImageView>(R.id.headImg))
        }


    }

    fun saveBitmap(bitmap: Bitmap?, filePath: String) {
        var bos: BufferedOutputStream? = null
        try {
            val file = File(filePath)
            // Cuts the parent folder at the last separator, so ".../symevo/headimg.jpg" gives
            // ".../symevo". A path without any separator makes lastIndexOf return -1, and
            // substring throws StringIndexOutOfBoundsException, which this catch does not handle.
            val fileParent =
                filePath.substring(0, filePath.lastIndexOf(File.separator))
            val fileParentDir = File(fileParent)
            if (!fileParentDir.exists()) {
                fileParentDir.mkdirs()
            }
            // createNewFile returns false when the file already exists. FileOutputStream then
            // truncates it, so each save replaces the previous head image.
            file.createNewFile()
            val fos = FileOutputStream(file)
            bos = BufferedOutputStream(fos)
            // The JPEG is written at quality 100.
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            // The upload thread starts after flush, while close still waits in finally. The bytes
            // have already been passed to the file stream by then, and the thread opens the file
            // on its own.
            uploadHeadImage()
        } catch (e: IOException) {
            e.printStackTrace()
            // A write failure shows the upload-failed toast and skips the upload entirely.
            Toast.makeText(this, "上传失败！", Toast.LENGTH_SHORT).show()
        } finally {
            if (bos != null) {
                try {
                    bos.close()
                } catch (e: IOException) {
                }
            }
        }
    }

    private fun showCityPicker() {
        // Requires the lists that parseCityData filled. The three lists are parallel by index, so
        // cities[i] and areas[i] belong to provinces[i]. Only the province and city names go into
        // labels and requests, and the chosen area is not stored.
        val pvOptions = OptionsPickerView.Builder(
            this,
            { options1: Int, options2: Int, options3: Int, v: View? ->
                val tx = provinces[options1].pickerViewText
                val ty = cities[options1][options2]
                val tz = areas[options1][options2][options3]
                findViewById<TextView>(R.id.resideprovince).text = provinces[options1].pickerViewText
                findViewById<TextView>(R.id.residecity).text = cities[options1][options2]
                // The two fields are sent as separate requests, and each one produces its own
                // reply toast.
                submitProfileField("resideprovince")
                submitProfileField("residecity")
            })
            .setTitleText("城市选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .build<Any>()
        pvOptions.setPicker(provinces, cities, areas) //三级选择器
        pvOptions.show()
    }

    /**
     * Converts each JSON array element to a JsonBean with Gson. On any failure it posts
     * msgParseFailed and returns the beans parsed before the error. parseCityData still posts
     * msgParseSucceed afterward, so the picker opens with those partial lists.
     */
    fun parseProvinces(result: String): ArrayList<JsonBean> {
        val items = ArrayList<JsonBean>()
        try {
            val array = JSONArray(result)
            val gson = Gson()
            for (i in 0 until array.length()) {
                // optJSONObject returns null for an element that is not an object. toString on it
                // then throws, and the catch below handles it.
                val jsonObject = array.optJSONObject(i)
                items.add(
                    gson.fromJson(
                        jsonObject.toString(),
                        JsonBean::class.java
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            parseHandler.sendEmptyMessage(msgParseFailed)
        }
        return items
    }

    /**
     * Each dialog property is set only after its dialog has been opened once. isInitialized
     * prevents UninitializedPropertyAccessException, and dismissing removes the dialog window
     * before the activity goes away.
     */
    override fun onDestroy() {
        if (this::genderDialog.isInitialized) {
            genderDialog.dismiss()
        }
        if (this::headEditDialog.isInitialized) {
            headEditDialog.dismiss()
        }
        super.onDestroy()

    }

    /**
     * Assigned in initView before any listener can run. Every method that uses these fields
     * assumes that order.
     */
    lateinit var appData: MyApplication
    lateinit var userInfo: UserInfo
    lateinit var headEditDialog: Dialog
    lateinit var genderDialog: Dialog
    lateinit var headImageView: ImageView
    /**
     * Set by startCropFile and startCropUri, then read in onActivityResult and applyCropResult. It
     * always holds a file: URI built with Uri.fromFile.
     */
    private var cropUri: Uri? = null
    lateinit var radioNan: RadioButton
    lateinit var radioNv: RadioButton
    private var timePicker: TimePickerView? = null
    /**
     * Non-null once parsing has started and never reset. ParseHandler checks it, so at most one
     * parse thread is ever started.
     */
    private var parseThread: Thread? = null

    /**
     * provinces is replaced by parseCityData, while cities and areas are appended to. All three
     * must stay index-aligned for showCityPicker.
     */
    private var provinces: ArrayList<JsonBean> = ArrayList()
    private val cities: ArrayList<ArrayList<String>> = ArrayList()
    private val areas: ArrayList<ArrayList<ArrayList<String>>> = ArrayList()
    /**
     * These message codes belong only to parseHandler. msgParseFailed shares the value 3 with
     * profileHandler's success code, but the two handlers never receive each other's messages.
     */
    private val msgBeginParse = 1
    private val msgParseSucceed = 2
    private val msgParseFailed = 3
    /**
     * These defaults seed the birth fields until initView copies the user's values. They are
     * exposed read-only because the setters are private.
     */
    var birthYear = "1988"
        private set
    var birthDay = "20"
        private set
    var birthMonth = "10"
        private set
    /**
     * Set only by ParseHandler after a parse succeeds. From then on, taps open the picker
     * directly.
     */
    private var dataLoaded = false

    private val headImageName = "headimg.jpg"
    /**
     * A single fixed file in a folder under the external storage root. saveBitmap overwrites it
     * each time, and loadHeadImage prefers it over the server avatar.
     */
    private val headImagePath =
        Environment.getExternalStorageDirectory().toString() + "/symevo/" + headImageName

    private val editProfileUrl = "http://www.sportsapp.example/api/i/editprofile"
    private val tempImageName = "temp_head_image.jpg"

    /**
     * The image request codes are 160, 161 and 162. They differ from the editor codes 801 to 808
     * and from 2 and 3, so the onActivityResult branches never collide.
     */
    private val requestPickImage = 0x00A0
    private val requestCapture = 0x00A1
    private val requestCrop = 0x00A2
    private val requestThumbnail = 2
    private val requestPhotoFile = 3
    private val cropWidth = 88
    private val cropHeight = 88

    private var currentPassword = "symevo"

    private val parseHandler = ParseHandler(this)
    /**
     * Receives the replies from submitProfileField. Code 3 shows the server's tishi text and then
     * saves userInfo, which the worker has already changed, whatever status the reply carries.
     * appData.loginType must be non-null here, or !! throws. Code 4 shows the failure toast.
     */
    private var profileHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                3 -> //从msg中取出obj属性的值
                {
                    val jsons = msg.obj.toString()
                    val tishi = Gson()
                        .fromJson(jsons, ResTishi::class.java)
                    showToast(this@GrxxActivity,tishi.getTishi())
                    appData.saveUserInfo(userInfo,appData.loginType!!)

                }
                4 ->
                    Toast.makeText(this@GrxxActivity, "修改失败！", Toast.LENGTH_SHORT).show()
                2 -> try {
                    val jgjson = msg.obj as JSONObject

                    if (jgjson.getInt("jg") != 0) {
                        Toast.makeText(this@GrxxActivity, "此用户名已经存在不能注册！", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
    }



    /**
     * A nested, not inner, class that holds a strong reference to the activity. Kotlin lets a
     * nested class read the outer class's private fields, which is how it reaches the message
     * codes, parseThread and dataLoaded.
     */
    class ParseHandler(activity: GrxxActivity) : Handler() {
        private val activity: GrxxActivity = activity
        override fun handleMessage(msg: Message) {
            if (msg.what == activity.msgBeginParse) {
                // A second begin message while parsing is running, or after it has finished, is
                // ignored.
                if (activity.parseThread == null) {
                    Toast.makeText(activity, "Begin Parse Data", Toast.LENGTH_SHORT).show()
                    activity.parseThread = Thread(Runnable {
                        activity.parseCityData()
                    })
                    activity.parseThread!!.start()
                }
            } else if (msg.what == activity.msgParseSucceed) {
                Toast.makeText(activity, "Parse Succeed", Toast.LENGTH_SHORT).show()
                // Marks the data as loaded before showing the picker, so later taps skip parsing.
                activity.dataLoaded = true
                activity.showCityPicker()
            } else if (msg.what == activity.msgParseFailed) {
                Toast.makeText(activity, "Parse Failed", Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * Runs on parseThread. It reads province.json through GetJsonDataUtil, then builds cities and
     * areas in the same order as provinces. For example, a province with two cities, the first
     * with three areas and the second with none, gives cities[i] of size 2 and areas[i] equal to
     * [[a, b, c], [""]].
     */
    private fun parseCityData() {

        val jb = GetJsonDataUtil().getJson(this, "province.json")
        provinces = parseProvinces(jb)

        for (i in provinces.indices) {
            val cityList = ArrayList<String>()
            val areaList = ArrayList<ArrayList<String>>()
            for (c in provinces[i].cityList.indices) {
                cityList.add(provinces[i].cityList[c].name)
                // This local areas shadows the field inside the loop. The field is only reached
                // again by the add at the end of the province loop.
                val areas: ArrayList<String> = ArrayList()

                // A city with a null or empty area list gets a single empty entry, so the third
                // picker column always has one row.
                if (provinces[i].cityList[c].area == null || provinces[i].cityList[c].area.size == 0) {
                    areas.add("")
                } else {
                    for (d in provinces[i].cityList[c].area.indices) {
                        areas.add(provinces[i].cityList[c].area[d])
                    }
                }
                areaList.add(areas)
            }
            cities.add(cityList)
            areas.add(areaList)
        }
        // Posted unconditionally, even when parseProvinces has already reported a failure.
        parseHandler.sendEmptyMessage(msgParseSucceed)
    }

    /**
     * Reads a small bitmap from the data extra. When storage is mounted it writes a copy under
     * smallIcon, and it always shows the bitmap. A write failure is only logged, and a null extras
     * does nothing.
     */
    private fun saveThumbnail(result: Intent) {
        val extras = result.extras
        if (extras != null) {
            val bmp = extras.getParcelable<Bitmap>("data")
            //保存图片
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val sdPath = Environment.getExternalStorageDirectory().path
                val dir = File("$sdPath/smallIcon")
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        Log.e("TAG", "文件夹创建失败")
                    } else {
                        Log.e("TAG", "文件夹创建成功")
                    }
                }
                val file = File(dir, System.currentTimeMillis().toString() + ".jpg")
                try {
                    val fos = FileOutputStream(file)
                    bmp!!.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                    fos.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val iv = findViewById<ImageView>(R.id.headImg) //显示照片的ImageView的id
            iv.setImageBitmap(bmp)
        }
    }

    /**
     * Looks up the file's MediaStore row by its DATA path. If a row is found, the URI is built as
     * the media base URI plus the row id. Otherwise an existing file gets a new row, and the
     * inserted URI is returned. A missing file returns null.
     */
    fun getImageContentUri(context: Context, imageFile: File): Uri? {
        val filePath = imageFile.absolutePath
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID),
            MediaStore.Images.Media.DATA + "=? ", arrayOf(filePath), null
        )
        return if (cursor != null && cursor.moveToFirst()) {
            // The _ID column is always present because it is the only column in the projection.
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            val baseUri = Uri.parse("content://media/external/images/media")
            Uri.withAppendedPath(baseUri, "" + id)
        } else {
            if (imageFile.exists()) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, filePath)
                context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
            } else {
                null
            }
        }
    }

}
