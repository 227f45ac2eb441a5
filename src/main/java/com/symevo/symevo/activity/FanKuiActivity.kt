/*
 * Collects feedback text and posts it, with the user id, to the feedback endpoint. initView gets
 * the uid, shows the app version, and sends both the Enter key and btnFanKui to submitFeedback.
 * submitFeedback sends the request through Volley. A status of 1 opens a dialog whose confirm
 * button closes the screen, while other statuses and network errors are only printed.
 */
package com.symevo.symevo.activity

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.utils.AppUtils
import com.symevo.symevo.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_fankui.*

import org.json.JSONException
import org.json.JSONObject

class FanKuiActivity : BaseActivity() {

    /**
     * Falls back to 0 when the application has no userInfo, so the request then carries uid "0".
     */
    var userId = 0L

    override fun initView() {
        val app = application as MyApplication
        userId = app.userInfo?.uid ?: 0L
        //设置沉浸式
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        //设置版本号
        tv_version_name.text = "v${AppUtils.getVerName(MyApplication.app)}"

        toolbar.setNavigationOnClickListener {
            finish()
        }
        /**
         * 处理editTextFanKui点击时的情况
         */
        editTextFanKui.setSelection(0);
        // Any focus change, gained or lost, empties a non-empty input.
        editTextFanKui.setOnFocusChangeListener { v, hasFocus ->
            if (editTextFanKui.text.toString()!="") {
                editTextFanKui.setText("")
            }
        }

        /**
         * FanKui按钮监听
         */
        editTextFanKui.setOnKeyListener(onKey)
        btnFanKui.setOnClickListener {
            submitFeedback()
        }


    }

    /**
     * Hides the soft keyboard first when the input method is active, then submits. Only
     * ACTION_DOWN submits, so a single Enter press sends one request.
     */
    internal var onKey = View.OnKeyListener { v, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) run {
            val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
            }
            submitFeedback()
        }
        // Returns true for Enter on both down and up events, which consumes the key so no newline
        // reaches the EditText.
        keyCode == KeyEvent.KEYCODE_ENTER
    }
    /**
     * Reads the text once when called, and getParams uses that captured value, so edits made after
     * the tap do not change the request.
     */
    fun submitFeedback() {
        /**
         * 添加意见反馈的request请求队列
         */
        val yijian = editTextFanKui.text.toString()
        println(yijian)
        val request: StringRequest = object : StringRequest(Request.Method.POST, "http://www.soccer-portal.example/api/i/fankuiyijian/",
                Response.Listener { response ->
                    println(response)
                    try {
                        val jsonobject = JSONObject(response)
                        val status = jsonobject.getInt("status")
                        // Only status 1 counts as success. The negative button just closes the
                        // dialog and leaves the screen open for another entry.
                        if (status == 1) {
                            AlertDialog.Builder(this)
                                    .setTitle("系统提示")
                                    .setMessage("您的意见提交成功，感谢您提出的宝贵意见！")
                                    .setPositiveButton("确定") { dialog, which -> finish() }
                                    .setNegativeButton("再提一个意见！") { dialog, which ->
                                    }
                                    .show()
                        } else {
                            print(status)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                },
                Response.ErrorListener { error ->
                    val message = error.message
                    print(message)
                }) {
            /**
             * 将需要提交的post数据放入params中
             */
            override fun getParams(): MutableMap<String, String> {
                // Volley calls this to build the form-encoded POST body from uid and yijian.
                val params = HashMap<String, String>()
                params["uid"] = userId.toString()
                params["yijian"] = yijian
                return params
            }
        };
        // 将该请求放置于请求队列中
        val requestQueue = Volley.newRequestQueue(this)
        // Each call creates a new request queue before adding the request.
        requestQueue.add(request)
    }
    override fun initData() {
    }

    override fun layoutId(): Int = R.layout.activity_fankui

    override fun start() {
    }

}
