/*
 * Shows the user's profile screen and sends taps on its entries to other screens. initView points
 * every clickable view at this fragment's onClick, shows the current image cache size and calls
 * refreshUserInfo. refreshUserInfo runs again on each onStart, so changes made in other activities
 * appear on return. Login state comes from the shared MyApplication object: an empty loginType
 * means signed out, and most entries then open LoginActivity instead. The scan entries start a
 * ZXing capture, and onActivityResult either opens the scanned web address in the in-app browser
 * or shows the scanned text in a toast.
 */
package com.symevo.symevo.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Patterns
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityOptionsCompat

import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.activity.AboutActivity
import com.symevo.symevo.activity.CustomScanAct
import com.symevo.symevo.activity.GengduoActivity
import com.symevo.symevo.activity.GrxxActivity
import com.symevo.symevo.activity.LoginActivity
import com.symevo.symevo.activity.WebLiuLanActivity
import com.symevo.symevo.activity.WodeArticleActivity
import com.symevo.symevo.activity.WodefollowActivity
import com.symevo.symevo.activity.XiaoXiActivity
import com.symevo.symevo.showFragmentToast
import com.symevo.symevo.base.BaseFragment
import com.symevo.symevo.bean.UserInfo
import com.symevo.symevo.chongxie.CircleImageView
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.utils.GlideCacheUtil
import com.symevo.symevo.utils.GoToUtils

@Suppress("SpellCheckingInspection", "ObsoleteSdkInt")
//我的资料
class MineFragment : BaseFragment(), View.OnClickListener {
    private var title: String? = null
    /**
     * Assigned only in refreshUserInfo. onClick and logout read it, so they depend on initView
     * having run refreshUserInfo before any tap can arrive.
     */
    lateinit var appData: MyApplication
    /**
     * Copied from the current user record on each refresh and used only to build the avatar
     * address.
     */
    private var uid = 0L
    /**
     * Built once when the fragment is constructed, from the external storage root.
     */
    private val headImgPath =
        Environment.getExternalStorageDirectory().toString() + "/symevo/headimg.jpg"
    /**
     * Reports and clears the image cache; the size it reports is shown in the clear-cache label.
     */
    private var cacheUtil: GlideCacheUtil = GlideCacheUtil()

    companion object {
        // The arguments Bundle stays empty and title is set only on the field, so a fragment the
        // system recreates from its arguments has a null title.
        fun newInstance(title: String): MineFragment {
            val args = Bundle()
            val fragment = MineFragment()
            fragment.arguments = args
            fragment.title = title
            return fragment
        }
    }


    /**
     * parseActivityResult returns null for request codes other than the scan request, and those
     * results go to super. A cancelled scan gives a result with null contents, so nothing happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result: IntentResult? =
            IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            if (result.contents != null) {
                val contents = result.contents
                // matches() requires the whole scanned text to look like a web address. A code
                // holding a plain sentence does not match and goes to the toast branch instead.
                if (Patterns.WEB_URL
                        .matcher(contents)
                        .matches()
                ) {
                    val intent = Intent(activity, WebLiuLanActivity::class.java)
                    intent.putExtra("url", contents)
                    // activity!! throws if the fragment is detached. The transition is applied
                    // right after startActivity so that it affects this launch.
                    activity!!.startActivity(intent)
                    activity!!.overridePendingTransition(
                        R.anim.zhuanchang_rightin,
                        R.anim.zhuanchang_rightout
                    )
                } else {
                    showFragmentToast(this, contents)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Nothing is deferred here: views are bound in initView and refreshed in onStart.
     */
    override fun lazyLoad() {}

    override fun initView() {
        //头像
        requireView().findViewById<CircleImageView>(R.id.iv_avatar).setOnClickListener(this)
        //关于
        requireView().findViewById<ImageView>(R.id.iv_about).setOnClickListener(this)
        //用扫描
        requireView().findViewById<ImageButton>(R.id.imageBtnEwm).setOnClickListener(this)
        //扫一扫
        requireView().findViewById<LinearLayout>(R.id.ewmLinearLayout).setOnClickListener(this)
        //我的收藏
        requireView().findViewById<TextView>(R.id.tv_mine_wodeshoucang).setOnClickListener(this)
        //我的关注
        requireView().findViewById<TextView>(R.id.tv_mine_wodefollow).setOnClickListener(this)
        //我的消息
        requireView().findViewById<TextView>(R.id.tv_mine_message).setOnClickListener(this)
        //设置按钮
        requireView().findViewById<TextView>(R.id.tv_mine_set).setOnClickListener(this)
        //点击关注
        requireView().findViewById<TextView>(R.id.tv_mine_attention).setOnClickListener(this)
        //我的点赞
        requireView().findViewById<TextView>(R.id.tv_mine_wodezan).setOnClickListener(this)
        //我的评论
        requireView().findViewById<TextView>(R.id.tv_mine_wodecomment).setOnClickListener(this)
        //浏览历史
        requireView().findViewById<TextView>(R.id.tv_mine_wodeliulan).setOnClickListener(this)
        //更多
        requireView().findViewById<TextView>(R.id.tv_mine_gengduo).setOnClickListener(this)
        //清空缓存
        requireView().findViewById<TextView>(R.id.tv_qingkonghuancun).setOnClickListener(this)
        //用户协议
        requireView().findViewById<TextView>(R.id.yonhuxieyi).setOnClickListener(this)
        //隐私声明
        requireView().findViewById<TextView>(R.id.yinsishengming).setOnClickListener(this)
        //清除缓存
        requireView().findViewById<TextView>(R.id.tv_qingkonghuancun)
            .setText("清空缓存 :   " + cacheUtil.getCacheSize(activity))
        //退出登录
        requireView().findViewById<TextView>(R.id.tv_loginout).setOnClickListener(this)

        // Running this at the end of initView sets appData before any listener can fire.
        refreshUserInfo()
    }

    /**
     * 根据登录状态刷新头像、昵称和登录按钮
     */
    fun refreshUserInfo() {
        // userInfo!! throws if the application holds no user record. A signed-out user therefore
        // keeps an emptied record, as logout writes, rather than null.
        appData = activity!!.application as MyApplication
        uid = appData.userInfo!!.uid
        // An empty loginType is the signed-out marker, and every login check in onClick tests for
        // it.
        if (appData.loginType == "") {
            requireView().findViewById<TextView>(R.id.tv_nickname).text = "未登录"
            requireView().findViewById<TextView>(R.id.tv_loginout).text = "点此登录"
        } else {
            requireView().findViewById<TextView>(R.id.tv_loginout).text = "退出登录"
            // The avatar address is built from uid plus a fixed size, so uid 42 gives a query
            // ending in uid=42&size=middle.
            val avatarUrl = "http://www.portal.example/avatar.php?uid=" + uid + "&size=middle"
            // Glide is bound to this fragment's lifecycle, so the load stops with the fragment.
            // The placeholder shows until the circle-cropped image arrives.
            GlideApp.with(this)
                .load(avatarUrl)
                .circleCrop()
                .placeholder(R.mipmap.touxiang4)
                .into(requireView().findViewById<CircleImageView>(R.id.iv_avatar))
            // A null user record or nickname leaves the name blank rather than showing "null".
            requireView().findViewById<TextView>(R.id.tv_nickname)
                .text = appData.userInfo?.nickname ?: ""
            requireView().findViewById<TextView>(R.id.tv_loginout).visibility = View.VISIBLE
        }
    }

    /**
     *
     * 退出登录
     */
    fun logout() {
        // The record is replaced with uid 0 and empty strings rather than null, so the userInfo!!
        // in refreshUserInfo still succeeds after signing out.
        appData.userInfo = UserInfo(
            0L, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        )
        appData.loginType = ""
        // The emptied record and the empty login type are written through saveUserInfo together,
        // so the stored copy matches the in-memory state.
        appData.saveUserInfo(appData.userInfo!!, appData.loginType!!)
        showFragmentToast(this, "退出登录成功！")
        // The labels are set directly here instead of through refreshUserInfo. The avatar view is
        // not touched.
        requireView().findViewById<TextView>(R.id.tv_nickname).text = "未登录"
        requireView().findViewById<TextView>(R.id.tv_loginout).text = "点此登录"
        requireView().findViewById<TextView>(R.id.tv_loginout).visibility = View.VISIBLE
    }

    /**
     * 打开消息中心
     */
    fun openMessageActivity() {
        // This is a shared-element transition keyed on the message entry's transitionName.
        // XiaoXiActivity needs a view with the same name for the animation to connect.
        val option = ActivityOptionsCompat
            .makeSceneTransitionAnimation(
                activity!!,
                requireView().findViewById(R.id.tv_mine_message),
                requireView().findViewById<TextView>(R.id.tv_mine_message).transitionName
            )
        // Passing the options bundle to startActivity is what plays the transition; without it the
        // activity opens with the default animation.
        startActivity(Intent(activity, XiaoXiActivity::class.java), option.toBundle())
    }

    /**
     * Dispatch is by view id through one if-else chain, and a null view matches no branch. Entries
     * that need a signed-in user show "未登录" and open LoginActivity when loginType is empty.
     */
    override fun onClick(v: View?) {
        // 头像
        if (v != null && v.id == R.id.iv_avatar) {
            if (appData.loginType == "") {
                showFragmentToast(this, "未登录")
                startActivity(Intent(activity, LoginActivity::class.java))
            } else {
                showFragmentToast(this, "已经登录")
                startActivity(Intent(activity, GrxxActivity::class.java))
            }
            // 扫一扫
        } else if (v != null && v.id == R.id.ewmLinearLayout) {
            // forSupportFragment makes the result come back to this fragment's onActivityResult
            // rather than the activity's. The capture screen is CustomScanAct, it accepts every
            // barcode format, and rotation is allowed.
            IntentIntegrator.forSupportFragment(this)
                .setCaptureActivity(CustomScanAct::class.java)
                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                .setPrompt("将二维码/条码放入框内，即可自动扫描")
                .setOrientationLocked(false)
                .initiateScan()
            // 扫一扫
        } else if (v != null && v.id == R.id.imageBtnEwm) {
            // Same launch as the scan row above, so both entries lead to the same onActivityResult
            // handling.
            IntentIntegrator.forSupportFragment(this)
                .setCaptureActivity(CustomScanAct::class.java)
                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                .setPrompt("将二维码/条码放入框内，即可自动扫描")
                .setOrientationLocked(false)
                .initiateScan()

            //清除缓存
        } else if (v != null && v.id == R.id.tv_qingkonghuancun) {
            // The size is read before and after clearing so the toast can report both values. The
            // label then shows the new size.
            val cacheSize = cacheUtil.getCacheSize(activity)
            showFragmentToast(this, "开始清除缓存。。。")
            cacheUtil.clearImageAllCache(activity)
            val cacheSize1 = cacheUtil.getCacheSize(activity)
            showFragmentToast(this, "清除了" + cacheSize + "缓存,现在缓存为" + cacheSize1)
            requireView().findViewById<TextView>(R.id.tv_qingkonghuancun)
                .setText("清空缓存 :   " + cacheSize1)

            // 关于我们
        } else if (v != null && v.id == R.id.iv_about) {
            val intent = Intent(activity, AboutActivity::class.java)
            startActivity(intent)

            // 查看我的点赞
        } else if (v != null && v.id == R.id.tv_mine_wodezan) {
            if (appData.loginType == "") {
                showFragmentToast(this, "未登录")
                startActivity(Intent(activity, LoginActivity::class.java))
            } else {
                val intent = Intent(activity, WodeArticleActivity::class.java)
                // "act" selects which list WodeArticleActivity shows and "mTitle" is its heading.
                // The four entries that use it pass zan, shoucang, comment and liulan.
                intent.putExtra("act", "zan")
                intent.putExtra("mTitle", "我的点赞") //传的是zan 查看我的赞  zan
                startActivity(intent)
            }

            // 查看我的收藏
        } else if (v != null && v.id == R.id.tv_mine_wodeshoucang) {
            if (appData.loginType == "") {
                showFragmentToast(this, "未登录")
                startActivity(Intent(activity, LoginActivity::class.java))
            } else {
                val intent = Intent(activity, WodeArticleActivity::class.java)
                intent.putExtra("act", "shoucang")
                intent.putExtra("mTitle", "我的收藏")
                startActivity(intent)
            }

            // 查看我的关注
        } else if (v != null && v.id == R.id.tv_mine_wodefollow) {
            if (appData.loginType == "") {
                showFragmentToast(this, "未登录")
                startActivity(Intent(activity, LoginActivity::class.java))
            } else {
                // The follow list has its own activity and receives only a title, with no "act"
                // value.
                val intent = Intent(activity, WodefollowActivity::class.java)
                intent.putExtra("mTitle", "我的关注")
                startActivity(intent)
            }

            // 查看我的评论
        } else if (v != null && v.id == R.id.tv_mine_wodecomment) {
            if (appData.loginType == "") {
                showFragmentToast(this, "未登录")
                startActivity(Intent(activity, LoginActivity::class.java))
            } else {
                val intent = Intent(activity, WodeArticleActivity::class.java)
                intent.putExtra("act", "comment")
                intent.putExtra("mTitle", "我的评论")
                startActivity(intent)
            }

            // 查看浏览历史
        } else if (v != null && v.id == R.id.tv_mine_wodeliulan) {
            if (appData.loginType == "") {
                showFragmentToast(this, "未登录")
                startActivity(Intent(activity, LoginActivity::class.java))
            } else {
                val intent = Intent(activity, WodeArticleActivity::class.java)
                intent.putExtra("act", "liulan")
                intent.putExtra("mTitle", "浏览历史")
                startActivity(intent)
            }

            //设置 -> 个人信息
        } else if (v != null && v.id == R.id.tv_mine_set) {
            // Settings leads to the same personal-info screen as tapping the avatar while signed
            // in.
            if (appData.loginType == "") {
                showFragmentToast(this, "未登录")
                startActivity(Intent(activity, LoginActivity::class.java))
            } else {
                val intent = Intent(activity, GrxxActivity::class.java)
                startActivity(intent)
            }
            //消息
        } else if (v != null && v.id == R.id.tv_mine_message) {
            // The message center opens without a login check, unlike the list entries above.
            openMessageActivity()
            //更多
        } else if (v != null && v.id == R.id.tv_mine_gengduo) {
            // The "more" screen also opens with no login check.
            startActivity(Intent(activity, GengduoActivity::class.java))
            //点击关注：无操作
        } else if (v != null && v.id == R.id.tv_mine_attention) {
            //我的资料->用户协议
        } else if (v != null && v.id == R.id.yonhuxieyi) {
            // Both agreement links open the in-app browser with a page id and app=android in the
            // query string; the id and title differ between the two links.
            GoToUtils.goToWebLiuLanActivity(
                activity as Activity,
                "http://www.portal.example/index/dynamic/index.html?id=26&app=android",
                "http://www.portal.example/uploads/logo/logo.png",
                "用户协议",
                "用户协议"
            )
            // 我的资料->隐私声明
        } else if (v != null && v.id == R.id.yinsishengming) {
            GoToUtils.goToWebLiuLanActivity(
                activity as Activity,
                "http://www.portal.example/index/dynamic/index.html?id=31&app=android",
                "http://www.portal.example/uploads/logo/logo.png",
                "隐私声明",
                "隐私声明"
            )
            // 退出登录
        } else if (v != null && v.id == R.id.tv_loginout) {
            // The same view signs the user in or out depending on loginType, and refreshUserInfo
            // and logout set its label to match.
            if (appData.loginType == "") {
                showFragmentToast(this, "未登录")
                startActivity(Intent(activity, LoginActivity::class.java))
            } else {
                logout()
            }
        }
    }

    /**
     * Refreshing on every start picks up a login or profile change made in LoginActivity or
     * GrxxActivity once this screen is visible again.
     */
    override fun onStart() {
        super.onStart()
        refreshUserInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
