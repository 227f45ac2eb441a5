/*
 * Lets the user edit one profile field and send it to the server. initView reads the launching
 * Intent's extras to pick the field: it sets editType, the title, and which input is shown.
 * Tapping tv_fenxiang calls saveEdit. saveEdit starts submitField on a worker thread, then at once
 * returns the trimmed text to the caller and finishes, without waiting for the reply. The worker
 * reports back through handler: message 3 carries the server response, and message 4 marks a
 * failure.
 */
package com.symevo.symevo.activity

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast

import com.google.gson.Gson
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.bean.UserInfo
import com.symevo.symevo.chongxie.UploadUtil
import com.symevo.symevo.chongxie.city.ResTishi
import com.symevo.symevo.utils.StatusBarUtil

import java.io.File

import kotlinx.android.synthetic.main.activity_editgrxx.*

import org.json.JSONException
import org.json.JSONObject

/**
 * 修改个人信息
 */
class EditGrxxActivity : BaseActivity() {
    /**
     * Takes one of the codes 901 to 908, set in initView, or stays 0 when no known extra is
     * present; saveEdit matches no branch at 0 and does nothing.
     */
    private var editType = 0
    lateinit var userInfo: UserInfo
    lateinit var appData: MyApplication

    /**
     * Runs on the thread that created the activity, so the worker thread in submitField hands
     * results over by message code rather than showing toasts itself.
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Reads the integer "jg" from a JSONObject payload; any non-zero value shows the
                // "name already exists" toast, and a missing key is only printed.
                2 -> {
                    val jsonobject = msg.obj as JSONObject
                    try {
                        val jg = jsonobject.getInt("jg")
                        if (jg != 0) {
                            Toast.makeText(this@EditGrxxActivity, "此用户名已经存在不能注册！", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
                // On success the response text is parsed by Gson into ResTishi, and its tishi
                // message is shown. The edited userInfo is then saved with appData.loginType,
                // which throws if loginType is null.
                3 -> {
                    val json = msg.obj.toString()
                    val resTishi = Gson().fromJson<ResTishi>(json, ResTishi::class.java)
                    Toast.makeText(this@EditGrxxActivity, resTishi.tishi, Toast.LENGTH_SHORT).show()
                    //将用户资料保存到应用全局
                    appData.saveUserInfo(userInfo, appData.loginType!!)

                }
                // Shown for any exception from UploadUtil.post, which is caught in submitField.
                4 -> Toast.makeText(this@EditGrxxActivity, "修改失败！", Toast.LENGTH_SHORT).show()
            }
        }
    }
    private val editUrl: String = "https://www.soccer-portal.example/api/i/appeditprofile"

    override fun start() {

    }

    /**
     * Builds the form parameters (uid, state, password and the one named field) and posts them
     * through UploadUtil.post with an empty file map. It sends message 3 with the response or
     * message 4 on an exception. A fieldName outside the eight handled names posts only uid, state
     * and password.
     */
    private fun submitField(fieldName: String) {

        object : Thread() {

            override fun run() {
                //这里的参数--就是服务器uri所需要的参数
                val params = HashMap<String, String?>()
                params["uid"] = userInfo.uid.toString()
                //加密验证
                params["state"] = "YOUR_STATE_TOKEN"
                params["password"] = userInfo.password

                /**
                 * nickname昵称、qq、realname真实姓名、email邮箱、company公司、position
                 * 职位、bio一句话简介、interest兴趣爱好
                 */

                if (fieldName == "nickname") {
                    // The untrimmed text goes both to the server and into userInfo, while saveEdit
                    // returns the trimmed text to the caller.
                    params["nickname"] = nickname.text.toString()
                    userInfo.nickname = nickname.text.toString()
                } else if (fieldName == "qq") {
                    params["qq"] = qq.text.toString()
                    userInfo.qq = qq.text.toString()
                }else if (fieldName == "realname") {
                    params["realname"] = realname.text.toString()
                    userInfo.realname = realname.text.toString()
                }else if (fieldName == "email") {
                    params["email"] = email.text.toString()
                    userInfo.email = email.text.toString()
                }else if (fieldName == "company") {
                    params["company"] = company.text.toString()
                    userInfo.company = company.text.toString()
                }else if (fieldName == "position") {
                    params["position"] = position.text.toString()
                    userInfo.position = position.text.toString()
                }else if (fieldName == "bio") {
                    params["bio"] = bio.text.toString()
                    userInfo.bio = bio.text.toString()
                }else if (fieldName == "interest") {
                    params["interest"] = interest.text.toString()
                    userInfo.interest = interest.text.toString()
                }

                // 密码和验证串不写入日志
                print("canshu:${params.filterKeys { it != "password" && it != "state" }}")


                // An empty map, because only text fields are sent here.
                val files = HashMap<String, File>()
                try {
                    //这里是请求， 需要服务器uri，  3个参数
                    //editUrl--服务器uri
                    //params--request包的数据请求参数
                    //files 文件这里是  上传头像的时侯 传入的 该文件   这里传入空集合
                    val res = UploadUtil.post(editUrl, params, files)
                    // The raw response object from UploadUtil.post is attached, and the handler
                    // turns it into a string before parsing.
                    val message = Message()
                    message.what = 3//表示上传成功
                    message.obj = res
                    handler.sendMessage(message)
                } catch (e: Exception) {
                    println("上传失败${e}")
                    val message = Message()
                    message.what = 4//表示上传失败
                    handler.sendMessage(message)
                }
            }
        }.start()

    }

    /**
     * Each branch starts the upload, puts the trimmed input under the same key it arrived with,
     * and uses editType itself as the result code. For example, a nickname edit returns result
     * code 901 with extra "nickname". finish() runs before the upload completes.
     */
    fun saveEdit() {
        when (editType) {
            901 -> {
                submitField("nickname")
                val inputText = nickname.text.toString().trim()
                Intent().apply {
                    putExtra("nickname", inputText)
                }.let { setResult(editType, it) }
                finish()
            }

            902 -> {
                submitField("qq")
                val inputText = qq.text.toString().trim()
                Intent().apply {
                    putExtra("qq", inputText)
                }.let { setResult(editType, it) }
                finish()
            }
            903 -> {
                submitField("realname")
                val inputText = realname.text.toString().trim()
                Intent().apply {
                    putExtra("realname", inputText)
                }.let { setResult(editType, it) }
                finish()
            }
            904 -> {
                submitField("email")
                val inputText = email.text.toString().trim()
                Intent().apply {
                    putExtra("email", inputText)
                }.let { setResult(editType, it) }
                finish()
            }
            905 -> {
                submitField("company")
                val inputText = company.text.toString().trim()
                Intent().apply {
                    putExtra("company", inputText)
                }.let { setResult(editType, it) }
                finish()
            }
            906 -> {
                submitField("position")
                val inputText = position.text.toString().trim()
                Intent().apply {
                    putExtra("position", inputText)
                }.let { setResult(editType, it) }
                finish()
            }
            907 -> {
                submitField("bio")
                val inputText = bio.text.toString().trim()
                Intent().apply {
                    putExtra("bio", inputText)
                }.let { setResult(editType, it) }
                finish()
            }
            908 -> {
                submitField("interest")
                val inputText = interest.text.toString().trim()
                Intent().apply {
                    putExtra("interest", inputText)
                }.let { setResult(editType, it) }
                finish()
            }

        }
    }

    /**
     * The eight checks run in order, and each later match overwrites editType and the title. If
     * the extras hold both "nickname" and "qq", editType ends as 902 and both inputs are visible,
     * but only qq is saved.
     */
    override fun initView() {
        //设置沉浸式
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        val bundle = intent.extras
        tv_header_title.text = "个人信息"
        appData = application as MyApplication
        // Throws if the application holds no userInfo, so this screen must only be opened with a
        // logged-in user.
        userInfo = appData.userInfo!!
        if (bundle?.getString("nickname") != null) {
            editType = 901
            tv_header_title.text = "修改昵称"
            nickname.setText(bundle.getString("nickname"))
            nickname.visibility = View.VISIBLE
        }
        if (bundle?.getString("qq") != null) {
            editType = 902
            tv_header_title.text = "修改QQ或微信"
            qq.setText(bundle.getString("qq"))
            qq.visibility = View.VISIBLE
        }
        if (bundle?.getString("realname") != null) {
            editType = 903
            tv_header_title.text = "修改真实姓名"
            realname.setText(bundle.getString("realname"))
            realname.visibility = View.VISIBLE
        }
        if (bundle?.getString("email") != null) {
            editType = 904
            tv_header_title.text = "修改email"
            email.setText(bundle.getString("email"))
            email.visibility = View.VISIBLE
        }
        if (bundle?.getString("company") != null) {
            editType = 905
            tv_header_title.text = "修改单位名称"
            company.setText(bundle.getString("company"))
            company.visibility = View.VISIBLE
        }
        if (bundle?.getString("position") != null) {
            editType = 906
            tv_header_title.text = "修改职位"
            position.setText(bundle.getString("position"))
            position.visibility = View.VISIBLE
        }
        if (bundle?.getString("bio") != null) {
            editType = 907
            tv_header_title.text = "修改一句话简介"
            bio.setText(bundle.getString("bio"))
            bio.visibility = View.VISIBLE
        }
        if (bundle?.getString("interest") != null) {
            editType = 908
            tv_header_title.text = "修改兴趣爱好"
            interest.setText(bundle.getString("interest"))
            interest.visibility = View.VISIBLE
        }

        tv_fenxiang.setOnClickListener {
            saveEdit()
        }
    }

    override fun initData() {

    }

    override fun layoutId(): Int = R.layout.activity_editgrxx

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
