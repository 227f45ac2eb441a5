/*
 * Runs the launch screen, which chooses between a first-run guide pager and a timed splash screen,
 * and shows a privacy dialog first when the stored flag is "no". initView reads both flags from
 * MyApplication, lays the window out edge to edge and wires the views. initData attaches the
 * presenter and requests banner data, and setBannerData stores the first BannerBean and reloads
 * the logo. The countdown, the skip handler and the logo click share isSkipped, so only the first
 * of them to act leaves for another screen.
 */
package com.symevo.symevo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.bingoogolapple.bgabanner.BGABanner
import cn.bingoogolapple.bgabanner.BGABannerUtil
import cn.bingoogolapple.bgabanner.BGALocalImageSize

import com.bumptech.glide.request.RequestOptions
import com.symevo.symevo.activity.WebLiuLanActivity
import com.symevo.symevo.base.BaseActivity
import com.symevo.symevo.bean.BannerBean
import com.symevo.symevo.chongxie.CircleTextProgressbar
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.mvp.contract.SplashContract
import com.symevo.symevo.mvp.presenter.SplashPresenter
import com.symevo.symevo.net.exception.ErrorStatus
import com.symevo.symevo.utils.GoToUtils
import com.symevo.symevo.utils.ScreenUtil
import com.symevo.symevo.utils.Tools
import com.symevo.symevo.utils.liuhai.HwNotchUtils
import com.symevo.symevo.utils.liuhai.RomUtils
import com.symevo.symevo.utils.liuhai.XiaomiNotchUtils

class SplashActivity : BaseActivity(), SplashContract.View {

    /**
     * carouselBanner gets pages tu1 to tu3 and guideBanner gets tu4 to tu6; guideBanner is
     * dereferenced with !!, so initView must assign it before either setup method runs.
     */
    private var carouselBanner: BGABanner? = null
    private var guideBanner: BGABanner? = null
    lateinit var wordpress_logo: ImageView
    lateinit var mTvDefault: CircleTextProgressbar

    private var activityContext: Context? = null
    lateinit var islunbo: String
    lateinit var isyinsizhengce: String
    lateinit var appData: MyApplication
    lateinit var linearLayout01: LinearLayout
    lateinit var linearLayout02: FrameLayout
    private val presenter: SplashPresenter by lazy { SplashPresenter() }
    /**
     * Starts empty, so the logo load in initView falls back to default_picture until setBannerData
     * supplies a real address.
     */
    private var picUrl: String = ""
    private var bannerBean: BannerBean? = null
    private var fadeAnimation: AlphaAnimation? = null
    /**
     * Set by the logo click and by onTiaoguoClick; the delayed countdown checks it so MainActivity
     * is not started a second time.
     */
    private var isSkipped: Boolean = false
    /**
     * Handler() without a Looper binds to the thread that creates the activity, the main thread
     * here; onDestroy clears it.
     */
    private val countdownHandler = Handler()

    /**
     * 请求存储权限（如果需要的话）
     */
    private fun requestStoragePermission() {
        // The permission check runs only on API 23 and up, where storage permissions are granted
        // at run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Tools.verifyStoragePermissions(this)
        }
    }

    /**
     * 设置轮播图和引导页Banner
     */
    private fun setupBanners() {
        // Every guide and carousel page is decoded at screen width by total screen height.
        val options = BGALocalImageSize(
            ScreenUtil.getScreenWidth(this),
            Tools.getTotalScreenHeight(this), 0f, 0f
        )

        // 初始化轮播图列表
        val carouselViews = ArrayList<View>().apply {
            add(BGABannerUtil.getItemImageView(this@SplashActivity, R.drawable.tu1, options, ImageView.ScaleType.CENTER_CROP))
            add(BGABannerUtil.getItemImageView(this@SplashActivity, R.drawable.tu2, options, ImageView.ScaleType.CENTER_CROP))
            add(BGABannerUtil.getItemImageView(this@SplashActivity, R.drawable.tu3, options, ImageView.ScaleType.CENTER_CROP))
        }

        // 初始化引导页列表
        val guideViews = ArrayList<View>().apply {
            add(BGABannerUtil.getItemImageView(this@SplashActivity, R.drawable.tu4, options, ImageView.ScaleType.CENTER_CROP))
            add(BGABannerUtil.getItemImageView(this@SplashActivity, R.drawable.tu5, options, ImageView.ScaleType.CENTER_CROP))
            add(BGABannerUtil.getItemImageView(this@SplashActivity, R.drawable.tu6, options, ImageView.ScaleType.CENTER_CROP))
        }

        carouselBanner?.setData(carouselViews)
        guideBanner!!.setData(guideViews)
    }

    /**
     * 设置引导页进入和跳过按钮的监听
     */
    private fun setupGuideBanner() {
        // The in-memory flag becomes "yes" as soon as the guide is set up, while the persisted
        // "islunbo" value is written only when the enter or skip delegate fires.
        appData.carouselFlag = "yes"

        // One delegate serves both the enter view and the skip view, so either path persists the
        // flag, opens MainActivity and finishes.
        guideBanner!!.setEnterSkipViewIdAndDelegate(R.id.iv_guide_enter, R.id.tv_guide_skip) {
            saveGuideShown()
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        }
    }

    /**
     * 保存引导页已显示状态
     */
    private fun saveGuideShown() {
        // commit() writes synchronously, so the value is stored before startActivity and finish
        // run.
        getSharedPreferences("shoucilunbotu", Context.MODE_PRIVATE).edit().apply {
            putString("islunbo", "yes")
            commit()
        }
    }

    /**
     * 保存隐私政策选择
     */
    private fun savePrivacyChoice(choice: String) {
        // Stores "no" when the user refuses and "yes" when the user agrees; any later launch reads
        // this through appData.privacyPolicyFlag.
        getSharedPreferences("shoucitanchuyinsizhengce", Context.MODE_PRIVATE).edit().apply {
            putString("istanchuyinsizhengce", choice)
            commit()
        }
    }

    override fun initData() {
        // Attaching first lets the presenter deliver setBannerData or showError back to this
        // activity.
        presenter.attachView(this)
        val screenWidth = ScreenUtil.getScreenWidth(this)
        val screenHeight = ScreenUtil.getScreenHeight(this)

        presenter.requestBannerData(888, 0, 1, screenWidth, screenHeight)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // API 28 and up uses the platform cutout mode; older Huawei and Xiaomi ROMs use vendor
        // helpers, and only when hasNotch returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

            window.attributes = lp
        } else if (RomUtils.isHuawei() && HwNotchUtils.hasNotch(this)) {
            HwNotchUtils.setFullScreenWindowLayoutInDisplayCutout(window)
        } else if (RomUtils.isXiaomi()) {
            val notch = XiaomiNotchUtils.hasNotch(this)
            if (notch) {
                XiaomiNotchUtils.setFullScreenWindowLayoutInDisplayCutout(window)
            }
        }
        val decorView = getWindow().decorView
        // These flags let content draw behind the status and navigation bars, and the transparent
        // colors below make both bars see-through.
        val option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        decorView.systemUiVisibility = option
        window.navigationBarColor = Color.TRANSPARENT
        window.statusBarColor = Color.TRANSPARENT
        supportActionBar?.hide()
        activityContext = this@SplashActivity
        // Must be set before islunbo and isyinsizhengce are read from it and before
        // setupGuideBanner writes carouselFlag.
        appData = application as MyApplication

        requestStoragePermission()

        // 初始化淡入动画
        fadeAnimation = AlphaAnimation(0.3f, 1.0f).apply {
            duration = 100
        }
        fadeAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) { /* 动画开始 */ }
            override fun onAnimationEnd(animation: Animation) { /* 动画结束 */ }
            override fun onAnimationRepeat(animation: Animation) { /* 动画重复 */ }
        })
        carouselBanner = findViewById<View>(R.id.carousel_banner) as BGABanner
        guideBanner = findViewById<View>(R.id.guide_banner) as BGABanner
        // Read once: exactly "no" picks the guide pager below, and any other value picks the
        // splash countdown.
        islunbo = appData.carouselFlag

        wordpress_logo = findViewById(R.id.wordpress_logo)
        linearLayout01 = findViewById(R.id.linearLayout01)
        linearLayout02 = findViewById(R.id.linearLayout02)

        println(" no的："+islunbo)

        // 检查隐私政策状态
        isyinsizhengce = appData.privacyPolicyFlag
        println(" istanchuyinsizhengce的："+appData.privacyPolicyFlag)

        // Only the exact value "no" shows the dialog. Refusing stores "no" and finishes, so the
        // dialog appears again on the next launch.
        if (isyinsizhengce == "no") {
            // 显示隐私政策弹窗
            findViewById<FrameLayout>(R.id.yinsizhengce).visibility = View.VISIBLE
            findViewById<Button>(R.id.butongyi).setOnClickListener {
                savePrivacyChoice("no")
                finish()
            }

            findViewById<Button>(R.id.tongyi).setOnClickListener {
                findViewById<FrameLayout>(R.id.yinsizhengce).visibility = View.GONE
                // "yes" is stored only when the user agrees; closing the app any other way asks
                // again on the next launch.
                appData.privacyPolicyFlag = "yes"
                savePrivacyChoice("yes")
            }

             // Both text links open WebLiuLanActivity through GoToUtils, with the dialog left
             // visible underneath.
             findViewById<TextView>(R.id.yonhuxieyi).setOnClickListener {
                 GoToUtils.goToWebLiuLanActivity(this@SplashActivity, "http://www.app-host.example/index/dynamic/index.html?id=26&app=android", "http://www.app-host.example/uploads/logo/logo.png","用户协议", "用户协议")
            }

            findViewById<TextView>(R.id.yinsishengming).setOnClickListener {
                GoToUtils.goToWebLiuLanActivity(this@SplashActivity, "http://www.app-host.example/index/dynamic/index.html?id=31&app=android", "http://www.app-host.example/uploads/logo/logo.png","隐私声明", "隐私声明")
            }
        } else {
            // 隐私政策已同意，不显示弹窗
            findViewById<FrameLayout>(R.id.yinsizhengce).visibility = View.GONE
        }

        // 检查轮播图状态
        if (islunbo == "no") {
            // Both methods need guideBanner from above; the splash layouts are hidden so only the
            // guide pages show.
            setupGuideBanner()
            setupBanners()
            linearLayout01.visibility = View.GONE
            linearLayout02.visibility = View.GONE
        } else {
            // 轮播图已显示，直接显示闪屏页
            linearLayout01.visibility = View.VISIBLE
            linearLayout02.visibility = View.VISIBLE
            // The guide's skip view belongs to the pager, which this branch does not use.
            findViewById<TextView>(R.id.tv_guide_skip).visibility = View.GONE
            println("不等于no的："+islunbo)

            // 加载启动页Logo图片
            GlideApp.with(this)
                .load(picUrl)
                .apply(RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.default_picture)
                    .error(R.drawable.default_picture))
                .into(wordpress_logo)

            // 显示启动页中间的跳转
            mTvDefault = findViewById<View>(R.id.tv_default) as CircleTextProgressbar
            mTvDefault.setOutLineColor(Color.TRANSPARENT)
            mTvDefault.setInCircleColor(Color.parseColor("#AAC6C6C6"))
            mTvDefault.setProgressColor(Color.DKGRAY)
            mTvDefault.setProgressLineWidth(5)
            // Starts the ring drawn with the colors and line width set just above.
            mTvDefault.reStart()

            // 5秒后自动跳转到主页
            countdownHandler.postDelayed({
                // Runs on the main thread 5000 ms after posting; if isSkipped is true, another
                // handler has already left the splash.
                if (!isSkipped) {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
            }, 5000)
        }

        wordpress_logo.setOnClickListener {
            var murl: String =""

            // A null bannerBean makes the left side null, which is not equal to "", so murl stays
            // "": no banner means the click opens nothing.
            if(bannerBean?.urltype==""){
                murl =  bannerBean?.murl ?: ""
            }else{
                murl =  ""
            }

            var i = 0
            println(StringBuilder().append('i').append(i++).toString())
             println("跳转"+murl)
            // "#", the fixed site address and "" only print, so the splash stays and the countdown
            // still fires. Any other value sets isSkipped and opens the web page.
            when(murl){
                "#" -> {
                    print("$murl")
                }
                "http://www.second-site.example"->{
                    print("$murl")
                }
                ""->{
                    print("$murl")
                }
                else -> {
                    isSkipped = true
                    // 跳转处理
                    val  intent = Intent(this, WebLiuLanActivity::class.java)
                    val bundle = Bundle()
                    // The web page receives urltype, a true "qdtz" flag, the address under
                    // Constants.URL_KEY, and the banner's picture, title and description.
                    bundle.putString("qdad",bannerBean?.urltype)
                    bundle.putBoolean("qdtz", true)
                    bundle.putString(Constants.URL_KEY, murl)
                    bundle.putString("imageUrl", bannerBean?.pic)
                    bundle.putString("title", bannerBean?.title)
                    bundle.putString("description", bannerBean?.description)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    override fun start() {

    }

    /**
     * Detaching stops late presenter callbacks from reaching a destroyed view, and removing the
     * callbacks drops a countdown that is still pending.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 解除绑定并清空数据
        presenter.detachView()
        // A countdown still pending (back pressed) must not open MainActivity after the splash is gone.
        countdownHandler.removeCallbacksAndMessages(null)
        // wordpress_logo is lateinit and assigned in initView, so this line relies on initView
        // having run.
        wordpress_logo.setImageBitmap(null)
        carouselBanner?.removeAllViews()
        guideBanner?.removeAllViews()
        System.gc()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        System.gc()
    }

    /**
     * Setting isSkipped first makes a countdown that fires before finish takes effect do nothing.
     */
    fun onTiaoguoClick(view: View) {
        isSkipped = true
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        finish()
    }

    /**
     * Only the first element is used. An empty list leaves picUrl and bannerBean unchanged, so the
     * logo keeps its default drawable and a click opens nothing.
     */
    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {
      if( bannerlist.size>0){
          picUrl=bannerlist[0].pic
          bannerBean = bannerlist[0]
          // An empty pic skips the reload and leaves whatever initView drew. This load writes into
          // wordpress_logo, so initView must have run before this callback.
          if(picUrl!=""){
              GlideApp.with(this)
                  .load(picUrl)
                  .apply(RequestOptions()
                      .centerCrop()
                      .placeholder(R.drawable.default_picture)
                      .error(R.drawable.default_picture))
                  .into(wordpress_logo)
          }
      }
    }

    override fun layoutId(): Int {
        return R.layout.activity_splash
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    /**
     * Only NETWORK_ERROR has a branch, and it is empty, so any failure leaves the default logo and
     * the running countdown as they are.
     */
    override fun showError(msg: String, errorCode: Int) {
        when(errorCode){
            ErrorStatus.NETWORK_ERROR ->{


            }

        }
    }

}
