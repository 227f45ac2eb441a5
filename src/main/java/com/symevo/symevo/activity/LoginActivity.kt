/*
 * Runs the login screen: password login and WeChat authorization both require the user-agreement
 * and privacy checkboxes to be ticked first. Password login reads the two input fields and hands
 * them to LoginPresenter, whose outcome comes back through the LoginContract.View callbacks for
 * loading, errors and results. Login state is shared through the MyApplication instance in
 * appData, which must be assigned in initData before onStart or any click handler reads it.
 */
package com.symevo.symevo.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.bean.LoginRes
import com.symevo.symevo.mvp.contract.LoginContract
import com.symevo.symevo.mvp.presenter.LoginPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.utils.GoToUtils
import com.symevo.symevo.utils.StatusBarUtil
import com.symevo.symevo.showToast
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), LoginContract.View {

    // Lateinit, so any read before initData assigns it throws
    // UninitializedPropertyAccessException.
    lateinit var appData: MyApplication

    // Set only inside attemptLogin, the username before its empty check and the password only
    // after the username passes.
    lateinit var txtusername: String
    lateinit var txtpassword: String

    // The lazy delegate is first touched by the init block, so the presenter is built and attached
    // during construction and is detached again in onDestroy.
    private val presenter by lazy { LoginPresenter() }

    init {
        presenter.attachView(this)
    }
    // Holds the most recent result passed to showLoginRes and stays null until one arrives.
    private var loginRes: LoginRes? = null

    private fun attemptLogin() {
        // Store values at the time of the login attempt.

        txtusername = userName.text.toString()
        // An empty username shows a toast and returns before the password field is even read.
        if (txtusername.length == 0) {
            Toast.makeText(this, "用户名输入不能为空", Toast.LENGTH_SHORT).show();
            return
        }
        txtpassword = passWord.text.toString()
        if (txtpassword.length == 0) {
            Toast.makeText(this, "密码输入不能为空", Toast.LENGTH_SHORT).show();
            return
        }
        // Reached only when both fields are non-empty.
        presenter.getLoginRes(txtusername, txtpassword)

    }

    //登录按钮
    private fun onLoginClick(view: View) {
        // Agreement is checked before privacy, so at most one reminder toast appears per click.
        if (!yonghuxieyi_check.isChecked){
            showToast(this,"登录之前，请同意用户协议")
        }else if (!yinsishengming_check.isChecked){
            showToast(this,"登录之前，请同意隐私声明")
        }else{
            attemptLogin();
        }
    }

    //微信登录
    private fun onBtnWxLoginClick(view: View) {
        if (!yonghuxieyi_check.isChecked){
            showToast(this,"登录之前，请同意用户协议")
        }else if (!yinsishengming_check.isChecked){
            showToast(this,"登录之前，请同意隐私政策声明")
        }else{
            Toast.makeText(this, "正在启动微信登录授权界面请稍候...",Toast.LENGTH_LONG).show();
            // The API object is created once and cached on the application, so later taps reuse
            // it.
            if (appData.wxApi == null) {
                appData.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            }
            // Returning here skips registerApp and sendReq when WeChat is not installed.
            if (!appData.wxApi!!.isWXAppInstalled) {
                Toast.makeText(MyApplication.app, "您手机尚未安装微信，请安装后再登录",Toast.LENGTH_LONG).show();
                return
            }
            appData.wxApi!!.registerApp("YOUR_WECHAT_APP_ID");
            // The state string is returned unchanged in the authorization response, so the
            // receiving side can match it to this request.
            val req: SendAuth.Req = SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "demoapp_wx_login";
            appData.wxApi!!.sendReq(req);
        }
    }

    override fun layoutId(): Int = R.layout.activity_login

    override fun initData() {
        appData = application as MyApplication
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        //设置返回按钮
        toolbar.setNavigationOnClickListener { v -> onBackClick(v) };
        tv_header_title.text = "登录"
        btnLogin.setOnClickListener { v -> onLoginClick(v) }
        yonghuxieyi.setOnClickListener(View.OnClickListener { onUserAgreementClick(it) })
        yonghuxieyi_check.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
           onUserAgreementCheckChanged(buttonView,isChecked) })
        yinsishengming.setOnClickListener(View.OnClickListener { onPrivacyClick(it) })
        yinsishengming_check.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener {
            buttonView,isChecked -> onPrivacyCheckChanged(buttonView,isChecked)

        })
        btnWxLogin.setOnClickListener { v -> onBtnWxLoginClick(v) }
    }
    //返回按钮
    private fun onBackClick(view: View) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun start() {
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so an empty loginType shows a reminder while any other value
        // closes the screen at once.
        if (appData.loginType == "") {
            Toast.makeText(this@LoginActivity, "您还没有登录，请登录！", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this@LoginActivity, "您已经登录!", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(this, errorMsg)
        // Network failures get the no-network view and every other code gets the generic error
        // view; the safe call skips both when multipleStatusView is null.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            this.multipleStatusView?.showNoNetwork()
        } else {
            this.multipleStatusView?.showError()
        }
    }

    override fun showLoading() {
        this.multipleStatusView?.showLoading()
    }

    override fun dismissLoading() {
        this.multipleStatusView?.showContent()
    }

    override fun showLoginRes(loginRes: LoginRes) {
        this.loginRes = loginRes
        showToast(this, loginRes.tishi)

        // Only jg == 1 counts as success; any other value just shows tishi and keeps the screen
        // open.
        if (loginRes.jg == 1) {
            //登录成功
            appData.userInfo =loginRes.logininfo
            appData.loginType = "putong";//普通类型登录
            // The in-memory fields are set first, then the same info and type are persisted
            // through saveUserInfo.
            appData.saveUserInfo(loginRes.logininfo, "putong")
            this.finish()
        }
    }

    //用户协议
    private fun onUserAgreementClick(view: View){
        GoToUtils.goToWebLiuLanActivity(this,"http://www.portal.example/index/dynamic/index.html?id=26&app=android",
                "http://www.portal.example/uploads/logo/logo.png","用户协议","用户协议")
    }
    // Empty by design of the flow: the click handlers read isChecked directly at click time, so no
    // checkbox state is tracked here.
    private fun onUserAgreementCheckChanged(buttonView: CompoundButton,isChecked: Boolean){

    }

    //隐私政策
    private fun  onPrivacyClick(view: View){
        GoToUtils.goToWebLiuLanActivity(this,"http://www.portal.example/index/dynamic/index.html?id=31&app=android",
                "http://www.portal.example/uploads/logo/logo.png","隐私政策","隐私政策")
    }
    // Same as the agreement listener; privacy consent is read from yinsishengming_check when a
    // login button is pressed.
    private fun onPrivacyCheckChanged(buttonView: CompoundButton, isChecked: Boolean){

    }
}
