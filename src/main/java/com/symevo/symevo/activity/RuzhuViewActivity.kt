/*
 * Shows the profile of one ruzhu entry, chosen by the "ruzhu_id" extra, and lets the signed-in
 * user follow it. initView reads the id and the user's uid and password, attaches the presenter
 * and asks it to load the profile. The presenter calls setRuzhuView, which fills the header and
 * then requests categories. showRuzhuCat then builds one tab per category. The follow button skips
 * the presenter: it posts a Volley request itself and sets the button text and a toast from the
 * JSON reply.
 */
package com.symevo.symevo.activity

import android.annotation.SuppressLint
import android.view.View
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.base.BaseViewPageFragment
import com.symevo.symevo.base.BaseViewPagerAdapter
import com.symevo.symevo.bean.ruzhu.RuzhuViewBean
import com.symevo.symevo.bean.zixun.ZixunCatBean
import com.symevo.symevo.fragment.RuzhuZixunFragment
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.mvp.contract.RuzhuViewContract
import com.symevo.symevo.mvp.presenter.RuzhuViewPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.net.exception.ExceptionHandle
import com.symevo.symevo.showToast
import com.symevo.symevo.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_ruzhu_view.*
import org.json.JSONException
import org.json.JSONObject

class RuzhuViewActivity : BaseActivity(), RuzhuViewContract.View {

    //数据
    private var ruzhuId: Int = 0
    /**
     * Filled from appData.userInfo in initView; the !! there throws if no user info is stored.
     */
    private var userId: Long = 0
    private var password: String = ""
    private var zixunCatList = arrayListOf<ZixunCatBean>()
    lateinit var appData: MyApplication

    //Presenter
    private val presenter by lazy { RuzhuViewPresenter() }

    //ViewPage
    private val tabTitles = arrayListOf<String>()
    /**
     * Kept index-aligned with tabTitles; showRuzhuCat appends to both lists and never clears them.
     */
    private val fragments = arrayListOf<BaseViewPageFragment>()
    lateinit var mViewPagerAdapter: BaseViewPagerAdapter
    private var headerTitle: String = "娱乐号"//头部标题
    private var ruzhuName: String = ""


    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.darkMode(this)

        StatusBarUtil.setPaddingSmart(this, toolbar)
        // The method reference fits the listener because onBackClick takes the clicked View.
        toolbar.setNavigationOnClickListener(::onBackClick)

        //获取传过来的参数
        if (intent.getSerializableExtra("ruzhu_id") != null) {
            // Without the extra, ruzhuId stays 0; the cast throws if the extra is not an Int.
            ruzhuId = intent.getSerializableExtra("ruzhu_id") as Int
        }

        tv_header_title.text = headerTitle

        appData = application as MyApplication
        userId = appData.userInfo!!.uid
        password = appData.userInfo!!.password

        //获取入驻信息
        presenter.attachView(this)
        // attachView must come first so the presenter's callbacks reach this activity.
        presenter.loadRuzhuView(ruzhuId, userId)
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling into a destroyed activity.
        presenter.detachView()
    }

    override fun layoutId() = R.layout.activity_ruzhu_view


    override fun start() {

    }

    override fun setRuzhuView(ruzhuViewBean: RuzhuViewBean) {
        GlideApp.with(this).load(ruzhuViewBean.ruzhuview.logo)
            .circleCrop()
            .placeholder(R.drawable.default_avatar)
            .into(iv_logo)

        tv_jiancheng.text = ruzhuViewBean.ruzhuview.jiancheng//设置入驻简称
        ruzhuName = ruzhuViewBean.ruzhuview.jiancheng

        // Categories are requested only after the profile arrives, so tabs never appear before the
        // header.
        presenter.getRuzhuCatData()//获取入驻分类

        tv_follow_count.text = ruzhuViewBean.ruzhuview.follow.toString()
        tv_article_count.text = ruzhuViewBean.ruzhuview.zixun_count.toString()
        tv_jianjie.text = ruzhuViewBean.ruzhuview.jianjie

        //关注按钮
        if (ruzhuViewBean.isfollow == 1) {
            // isfollow of 1 gives "关注" and any other value gives "已关注"; a later follow reply
            // overwrites this.
            btn_follow.text = "关注"
        } else {
            btn_follow.text = "已关注"
        }
        btn_follow.setOnClickListener(::onFollowClick)

    }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }


    override fun showError(msg: String, errorCode: Int) {
        // The toast shows ExceptionHandle.errorMsg, not the msg argument.
        showToast(this, ExceptionHandle.errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    override fun showRuzhuCat(zixunCatList: java.util.ArrayList<ZixunCatBean>) {
        this.zixunCatList = zixunCatList
        //装载各个栏目的Fragment与Title
        zixunCatList.forEach {
            tabTitles.add("TA的" + it.name)
            if (it.catid == 0) {
                fragments.add(RuzhuZixunFragment.newInstance(it.name, ruzhuId))
            } else {
                fragments.add(RuzhuZixunFragment.newInstance(it.name, ruzhuId))
            }
        }

        mViewPagerAdapter = BaseViewPagerAdapter(supportFragmentManager, fragments, tabTitles)
        // switchTo(0) runs before the adapter is attached, and setViewPager runs last so the tab
        // strip reads the finished titles.
        mViewPagerAdapter.switchTo(0)
        mViewPager.adapter = mViewPagerAdapter
        mViewPager.offscreenPageLimit = 0
        viewpagertab.setViewPager(mViewPager)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 关注按钮点击监听
     */
    private fun onFollowClick(view: View) {
        // Each click creates a new request queue.
        val mRequestQueue = Volley.newRequestQueue(this)
        //创建StringRequest对象
        val mStringRequest = object : StringRequest(Request.Method.POST, "https://www.football-app.example/api/index/addruzhufollow/",
            Response.Listener { response ->
                handleFollowResponse(this@RuzhuViewActivity, response)
            },
            Response.ErrorListener { error ->
                onFollowError(error)
            }) {
            // Volley calls this when sending, so it reads userInfo then and builds a form-encoded
            // POST body.
            override fun getParams(): Map<String, String>? {
                val params = HashMap<String, String>()
                params["uid"] = appData.userInfo!!.uid.toString()
                params["ruzhu_id"] = ruzhuId.toString()
                params["password"] = appData.userInfo!!.password
                params["state"] = "STATE_TOKEN_PLACEHOLDER"
                return params
            }
        }
        mRequestQueue.add(mStringRequest)
    }

    private fun handleFollowResponse(activity: RuzhuViewActivity, response: String) {
        println(response)
        //解析json字符串
        try {
            // Status 1 with tishi "关注成功！" sets "已关注", and status 1 with any other tishi sets "关注".
            // Another status leaves the button unchanged and only prints the status. If status or
            // tishi is missing, a JSONException is caught, so no toast appears.
            val jsonObject = JSONObject(response)
            if (jsonObject.getInt("status") == 1) {
                if (jsonObject.getString("tishi") == "关注成功！") {
                    activity.btn_follow.text = "已关注"
                } else {
                    activity.btn_follow.text = "关注"
                }
            } else {
                print(jsonObject.getInt("status").toString())
            }
            val tishi = jsonObject.getString("tishi")
            showToast(activity, tishi)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    private fun onFollowError(error: VolleyError) {
        // Failures are only printed, leaving the button and toast unchanged.
        print(error.message)
    }

}
