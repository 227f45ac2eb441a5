/*
 * Hosts four tab fragments in one frame, switching between them by hiding every created fragment
 * and then showing the chosen one, or creating and adding it on first use. The selected tab index
 * is saved in the instance state and read back before the first switch in onCreate. onCreate asks
 * MainPresenter for banner data; setBannerData shows tanchukuang when the first banner has a
 * positive id. The activity also starts PushService, exits on a second back press within 2000 ms,
 * and shows a toast about the network type in onStart.
 */
package com.symevo.symevo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentTransaction

import com.bumptech.glide.request.RequestOptions
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.chongxie.BadgeView
import com.symevo.symevo.fragment.MineFragment
import com.symevo.symevo.fragment.ShipinFragment
import com.symevo.symevo.fragment.ShujuFragment
import com.symevo.symevo.fragment.ZixunFragment
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.mvp.contract.MainContract
import com.symevo.symevo.mvp.presenter.MainPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.service.PushService
import com.symevo.symevo.utils.GoToUtils
import com.symevo.symevo.utils.Tools

import kotlinx.android.synthetic.main.activity_main.*

import tab.TabEntity

/*
* 首页
* */
class MainActivity : BaseActivity(), MainContract.View {
    /**
     * Assigned in onCreate; setBannerData and the handler write bannerId and badgeCount into it.
     */
    lateinit var app: MyApplication
    private var userId: Long = 0
    private var context: Context? = null
    lateinit var badge: BadgeView
    private var zixunFragment: ZixunFragment? = null
    private var shujuFragment: ShujuFragment? = null
    private var shipinFragment: ShipinFragment? = null
    private var mineFragment: MineFragment? = null
    private var banner: BannerBean? = null
    /**
     * Read from the "currTabIndex" key before super.onCreate, so the restored tab is the one
     * opened by the first switchTab call.
     */
    private var currentTabIndex: Int = 0
    /**
     * Handler() binds to the looper of the creating thread. Only message 1 with a positive "count"
     * shows a badge and stores the count in app.badgeCount.
     */
    private var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                val count = msg.data.getInt("count")
                if (count > 0) {

                    // context is set to this activity in onCreate, so the badge is built on this
                    // activity and attached to tab_layout.
                    badge = BadgeView(context)
                    badge.setTargetView(tab_layout)
                    badge.setBadgeMargin(0, 0, 0, 0)
                    badge.setBadgeCount(count)
                    app.badgeCount = count
                }

            }
            super.handleMessage(msg)
        }
    }


    private val titles = arrayOf("资讯", "集锦", "数据", "我的")

    private val selectedIcons = intArrayOf(
            R.mipmap.tab_zixun_select,
            R.mipmap.tab_jijin_select,
            R.mipmap.tab_shuju_select,
            R.mipmap.tab_wode_select
    )
    private val unselectedIcons = intArrayOf(
            R.mipmap.tab_zixun_unselect,
            R.mipmap.tab_jijin_unselect,
            R.mipmap.tab_shuju_unselect,
            R.mipmap.tab_wode_unselect
    )
    /**
     * Filled once by initTabs from the three parallel arrays above, so titles and both icon arrays
     * must stay the same length.
     */
    private val tabEntities = ArrayList<CustomTabEntity>()
    private var lastBackPressTime: Long = 0
    private var bannerPic: String = ""

    private val presenter: MainPresenter by lazy { MainPresenter() }


    /**
     * Only the first banner is used, and only when its id is positive. The image width is capped
     * at the width of tanchukuang_img_bj, and its height keeps that view's aspect ratio using
     * integer division. Example: background 600x400 and ad width 800 gives 600 by 600*400/600 =
     * 400; ad width 300 gives 300 by 200.
     */
    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {
        if (bannerlist.size > 0) {
            this.banner = bannerlist[0]
            if (banner!!.id > 0) {

                app.bannerId = banner!!.id
                tanchukuang.visibility = View.VISIBLE
                var tchkui_w: Int = tanchukuang_img_bj.layoutParams.width
                var tchkui_h: Int = tanchukuang_img_bj.layoutParams.height
                //加载广告固定大小
                var lp: ViewGroup.LayoutParams = tanchuad?.layoutParams as ViewGroup.LayoutParams
                if (lp.width > tchkui_w) {
                    lp.width = tchkui_w
                }
                tanchuad?.layoutParams = lp

                val options = RequestOptions()
                        .override(lp.width, lp.width * tchkui_h / tchkui_w)
                        .error(R.drawable.qidong)
                bannerPic = banner!!.pic
                GlideApp.with(this).load(bannerPic).apply(options).into(tanchuad)
                tanchuad.setOnClickListener {
                    // Opens the same first banner that was stored in this.banner.
                    GoToUtils.goToWebliulanqi(this, bannerlist[0])

                }


            }
        }

    }
    /**
     * Fragments that have not been created yet are skipped, so the first switch hides nothing.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (zixunFragment != null) {
            transaction.hide(zixunFragment!!)
        }
        if (shipinFragment != null) {
            transaction.hide(shipinFragment!!)
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment!!)
        }
        if (shujuFragment != null) {
            transaction.hide(shujuFragment!!)
        }


    }

    private fun initTabs() {
        for (i in 0..titles.size - 1) {
            tabEntities.add(TabEntity(titles[i], unselectedIcons[i], selectedIcons[i]))
        }
        tab_layout.setTabData(tabEntities)

        // onTabReselect is empty, so tapping the tab that is already selected changes nothing.
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                switchTab(position)
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    /**
     * All changes go through one transaction: hide all, then show or add one, then commit.
     */
    private fun switchTab(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        when (position) {

            0 ->

                if (zixunFragment == null || transaction.show(zixunFragment!!) == null) {
                    zixunFragment = ZixunFragment.newInstance(titles[position])
                    // Each fragment is added to fragment_frame under its own tag ("shouye",
                    // "shipin", "shuju", "mine").
                    transaction.add(R.id.fragment_frame, zixunFragment!!, "shouye")
                }


            1 -> if (shipinFragment == null || transaction.show(shipinFragment!!) == null) {
                shipinFragment = ShipinFragment.newInstance(titles[position])
                transaction.add(R.id.fragment_frame, shipinFragment!!, "shipin")
            }
            2 -> if (shujuFragment == null || transaction.show(shujuFragment!!) == null) {
                shujuFragment = ShujuFragment.newInstance(titles[position])
                transaction.add(R.id.fragment_frame, shujuFragment!!, "shuju")
            }

            3 -> if (mineFragment == null || transaction.show(mineFragment!!) == null) {
                mineFragment = MineFragment.newInstance(titles[position])
                transaction.add(R.id.fragment_frame, mineFragment!!, "mine")
            }
        }
        currentTabIndex = position;
        // Keeps tab_layout on the same tab when the switch comes from onCreate and not from a tap.
        tab_layout.setCurrentTab(currentTabIndex);
        // commitAllowingStateLoss lets the commit run even after the instance state has been
        // saved.
        transaction.commitAllowingStateLoss()
    }

    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            currentTabIndex = savedInstanceState.getInt("currTabIndex")
        }
        super.onCreate(savedInstanceState)

        presenter.attachView(this)
        // The presenter is attached before the request so that results can come back through
        // setBannerData.
        presenter.requestBannerData(889, 0, 1)

        app = this.application as MyApplication
        app.checkVersion()
        userId = app.userInfo?.uid ?: 0L
        context = this
        if (intent.getIntExtra("push", 0) == 1) {
            intent.getIntExtra("push", 0)
            Log.d("MainActivity", "推送点击进来的！")
            intent.getLongExtra("aid", 0)
        }
        initTabs()
        tab_layout.currentTab = currentTabIndex
        // Opens the saved tab, or tab 0 when there is no saved state.
        switchTab(currentTabIndex)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the service has to be started with startForegroundService, and the
            // service must then call startForeground.
            startForegroundService(Intent(this, PushService::class.java))
        } else {
            startService(Intent(this, PushService::class.java))
        }
        guanbi.setOnClickListener {
            // INVISIBLE hides tanchukuang but keeps its layout space.
            tanchukuang.visibility = View.INVISIBLE

        }
    }


    /**
     * 销毁前
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        System.gc()

    }


    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    /**
     * 返回按钮事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at time t saves t and shows a toast; a press at t+1500 calls
            // finish; a press at t+2500 saves the new time and shows the toast again. Returning
            // true consumes the back key in both cases.
            if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
                finish()
            } else {
                lastBackPressTime = System.currentTimeMillis()
                showToast(this, "再按一次退出程序")
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // super is deliberately not called
        if (tab_layout != null) {
            // Only the tab index is saved; fragments are found again by the field checks in
            // switchTab.
            outState.putInt("currTabIndex", currentTabIndex)
        }
    }

    override fun onStart() {
        super.onStart()
        val net = Tools.getNetworkAvailable(this)
        // "WIFI" shows nothing and "MOBILE" shows a warning; any other value returned by
        // getNetworkAvailable is shown as the toast text itself.
        when (net) {
            "WIFI" -> {
            }
            "MOBILE" -> {
                showToast(this, "提醒：您正在用手机网络上网！")
            }
            else -> {
                showToast(this, net)
            }
        }

    }

    override fun showError(msg: String, errorCode: Int) {

        // Network errors show the no-network view of multipleStatusView; every other error code
        // shows its general error view.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView?.showNoNetwork()
        } else {
            multipleStatusView?.showError()
        }
    }


    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData() {
    }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    override fun start() {
    }
}
