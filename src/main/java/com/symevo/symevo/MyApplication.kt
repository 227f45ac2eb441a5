/*
 * Holds the app's process-wide state and runs its startup steps when the process starts. onCreate
 * publishes the instance and context through the companion object and sets up logging, screen
 * metrics, activity lifecycle logging and the WeChat API. It then restores the saved user, gets or
 * creates a persisted device ID and reports it to the backend, and loads two saved "yes/no" style
 * flags. Each piece of persisted state lives in its own SharedPreferences file. Each load method
 * writes a default back when nothing usable is stored, so the next start reads a non-empty value.
 * checkVersion is not called here; other code must start it.
 */
package com.symevo.symevo

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.symevo.symevo.activity.CustomVersionDialogActivity
import com.symevo.symevo.bean.UserInfo
import com.symevo.symevo.chongxie.version.core.AllenChecker
import com.symevo.symevo.chongxie.version.core.VersionDialogActivity
import com.symevo.symevo.chongxie.version.core.VersionParams
import com.symevo.symevo.service.VersionMainService
import com.symevo.symevo.utils.DisplayManager
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import org.json.JSONObject
import java.util.Date
import kotlin.properties.Delegates

class MyApplication : Application() {
    // IWXAPI 是第三方app和微信通信的openapi接口
    var wxApi: IWXAPI? = null
    var userInfo: UserInfo? = null  //记录当前用户的信息
    var loginType: String? = null //登录类型

    /**
     * Starts as "no" and is replaced in onCreate by loadPrivacyFlag with the stored value, which
     * may be any non-empty string.
     */
    var privacyPolicyFlag = "no"
    /**
     * Same pattern as privacyPolicyFlag, filled by loadCarouselFlag from the "shoucilunbotu"
     * preferences file.
     */
    var carouselFlag = "no"

    var wxScope: String? = null
    var badgeCount = 0
    var wxOpenid: String? = null

    var bannerId = 0

    var wxCode: String? = null

    /**
     * Filled by initDeviceId, either from the "shebeizhuce" preferences file or by generating and
     * storing a new ID, and then sent to the backend.
     */
    private var deviceId = ""     //android用户的设备ID

    var wxUnionid: String? = null



    override fun onCreate() {
        super.onCreate()
        // The companion fields must be set before anything below reads them; DisplayManager.init
        // receives app, which is only valid after this assignment.
        context = applicationContext
        app = this;
        initLogging()

        DisplayManager.init(app)

        // The callback object already exists at this point because property initializers run when
        // the instance is constructed, before onCreate.
        registerActivityLifecycleCallbacks(lifecycleCallbacks)

        // The same app ID string is used to create the API object and to register it, so the two
        // must be changed together.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        wxApi!!.registerApp("YOUR_WECHAT_APP_ID")

        // Must run before initDeviceId, which dereferences userInfo with !! to pass the uid to
        // registerDevice.
        loadUserInfo()
        initDeviceId()

        // Kotlin print writes to standard output without a newline, so these four messages run
        // together on one line.
        print("默认"+carouselFlag)
        loadCarouselFlag()

        print("读取文件后"+carouselFlag)

        print("用户隐私政策说明"+privacyPolicyFlag)
        loadPrivacyFlag()

        print("读取文件后"+privacyPolicyFlag)
    }

    companion object {
        /**
         * Tag used by LifecycleLogger's direct Log.d calls, which do not pass through the Logger
         * adapter.
         */
        private val TAG = "MyApplication"
        /**
         * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var app: MyApplication
        /**
         * Delegates.notNull throws IllegalStateException if this is read before onCreate has
         * assigned the application context.
         */
        var context: Context by Delegates.notNull()
            private set
    }

    /**
     * Only delegates to the superclass; no extra setup happens before onCreate.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }


    /**
     * 保存个人中心信息
     */
    fun saveUserInfo(userInfotmp: UserInfo,loginTypetmp: String) {
        // 实例化SharedPreferences对象
        loginType = loginTypetmp;
        // loginType is updated in memory, but the userInfo field is left unchanged here; it only
        // reflects the saved data after loadUserInfo runs again. The uid is stored as a string so
        // loadUserInfo can parse it back with toLong.
        var mySharePreferences: SharedPreferences = getSharedPreferences("userinfo",
            Context.MODE_PRIVATE);
        // 实例化SharedPreferences.Editor对象
        var editor: SharedPreferences.Editor = mySharePreferences.edit();
        // 用putString的方法保存数据:uid
        editor.putString("uid", userInfotmp.uid.toString());
        editor.putString("logintype", loginType);
        editor.putString("username", userInfotmp.username);
        editor.putString("nickname", userInfotmp.nickname);
        editor.putString("resideprovince", userInfotmp.resideprovince);
        editor.putString("residecity", userInfotmp.residecity);
        editor.putString("bio", userInfotmp.bio);
        editor.putString("interest", userInfotmp.interest);
        editor.putString("gender", userInfotmp.gender);
        editor.putString("headerurl", userInfotmp.headerurl);
        editor.putString("qq", userInfotmp.qq);
        editor.putString("mobile", userInfotmp.mobile);
        editor.putString("email", userInfotmp.email);
        editor.putString("company", userInfotmp.company);
        editor.putString("position", userInfotmp.position);
        editor.putString("password", userInfotmp.password);
        editor.putString("realname", userInfotmp.realname);
        editor.putString("birthyear", userInfotmp.birthyear);
        editor.putString("birthmonth", userInfotmp.birthmonth);
        editor.putString("birthday", userInfotmp.birthday);
        // 提交数据存入到xml文件中
        editor.commit();
    }

    /**
     * Reuses a stored device ID if one exists; otherwise builds one, stores it, and in both cases
     * reports it to the backend with the current uid.
     */
    fun initDeviceId() {
        // 实例化SharedPreferences对象
        var mySharePreferences: SharedPreferences? =
            getSharedPreferences("shebeizhuce", Context.MODE_PRIVATE)
        if (mySharePreferences != null) {
            // 取出数据操作，用getString()方法由健名取出健值
            // 第一个参数为健名，第二个参数为默认值
            deviceId = mySharePreferences.getString("shebeizhuce_id", "") + ""
            // 如果key不存在，返回值为用户自定义的默认值，即第二个参数
            if (deviceId.length != 0) {// 如果不为空，提示结果
                System.out.println("读取出来的文件的：" + deviceId)
            } else {
                // 取出数据为空，生成新的设备ID
                var s: String = "" + Date().time
                // The ID is "android_", the current time in milliseconds, "_", then 13 digits,
                // each being the length of one Build field modulo 10. For example, a timestamp of
                // 1234567890123, with BOARD of length 12 and BRAND of length 6, starts
                // "android_1234567890123_26". A later run reuses the stored ID rather than
                // building a new one.
                deviceId =
                    ("android_" + s + "_" + Build.BOARD!!.length.rem(10) + Build.BRAND!!.length.rem(10) +
                            Build.CPU_ABI!!.length.rem(10) + Build.DEVICE!!.length.rem(10) +
                            Build.DISPLAY!!.length.rem(10) + Build.HOST!!.length.rem(10) +
                            Build.ID!!.length.rem(10) + Build.MANUFACTURER!!.length.rem(10) +
                            Build.MODEL!!.length.rem(10) + Build.PRODUCT!!.length.rem(10) +
                            Build.TAGS!!.length.rem(10) + Build.TYPE!!.length.rem(10) +
                            Build.USER!!.length.rem(10)).toString()
                System.out.println(deviceId)
                // These lines only print the ID's length, the ID with hyphens removed and that
                // string's length; deviceId itself is not changed by them.
                var head: String = deviceId.length.toString()
                println(head)
                head = deviceId.replace("-".toRegex(), "")
                println(head)
                head = deviceId.replace("-".toRegex(), "").length.toString()
                println(head)
                val editor: SharedPreferences.Editor =
                    getSharedPreferences("shebeizhuce", Context.MODE_PRIVATE).edit()
                // Storing the new ID means later starts take the branch above and keep the same
                // value.
                editor.putString("shebeizhuce_id", deviceId)
                editor.commit()
            }
        } else {// 取出数据为空，生成新的设备ID
            var s: String = "" + Date().time
            deviceId =
                ("android_" + s + "_" + Build.BOARD!!.length.rem(10) + Build.BRAND!!.length.rem(10) +
                        Build.CPU_ABI!!.length.rem(10) + Build.DEVICE!!.length.rem(10) +
                        Build.DISPLAY!!.length.rem(10) + Build.HOST!!.length.rem(10) +
                        Build.ID!!.length.rem(10) + Build.MANUFACTURER!!.length.rem(10) +
                        Build.MODEL!!.length.rem(10) + Build.PRODUCT!!.length.rem(10) +
                        Build.TAGS!!.length.rem(10) + Build.TYPE!!.length.rem(10) +
                        Build.USER!!.length.rem(10)).toString()
            System.out.println(deviceId)
            var head: String = deviceId.length.toString()
            println(head)
            head = deviceId.replace("-".toRegex(), "")
            println(head)
            head = deviceId.replace("-".toRegex(), "").length.toString()
            println(head)
            val editor1: SharedPreferences.Editor =
                getSharedPreferences("shebeizhuce", Context.MODE_PRIVATE).edit()
            editor1.putString("shebeizhuce_id", deviceId)
            editor1.commit()
        }

        // Relies on loadUserInfo having set userInfo first; a user who never saved a profile is
        // reported with uid 0.
        registerDevice(deviceId, userInfo!!.uid);
    }


    /**
     * 轮播版本信息
     */
    fun loadCarouselFlag() {
        // 实例化SharedPreferences对象
        var mySharePreferences: SharedPreferences? =
            getSharedPreferences("shoucilunbotu", Context.MODE_PRIVATE)
        if (mySharePreferences != null) {
            // 取出数据操作，用getString()方法由健名取出健值
            // 第一个参数为健名，第二个参数为默认值
            carouselFlag = mySharePreferences.getString("islunbo", "") + ""

            System.out.println("读取文件结果" + carouselFlag)
            // 如果key不存在，返回值为用户自定义的默认值，即第二个参数
            if (carouselFlag.length!=0) {// 如果不为空，提示结果
                System.out.println("读取出来的文件的：" + carouselFlag)
            } else {
                // 取出数据为空，写入默认值
                carouselFlag = "no"
                val editor: SharedPreferences.Editor =
                    getSharedPreferences("shoucilunbotu", Context.MODE_PRIVATE).edit()
                editor.putString("islunbo", carouselFlag)
                editor.commit()
            }
        } else {// 取出数据为空，写入默认值
            System.out.println("没有读取到文件：" + carouselFlag)
            val editor: SharedPreferences.Editor =
                getSharedPreferences("shoucilunbotu", Context.MODE_PRIVATE).edit()
            editor.putString("islunbo", carouselFlag)
            editor.commit()
        }
    }




    /**
     * 隐私政策版本信息
     */
    fun loadPrivacyFlag() {
        // 实例化SharedPreferences对象
        var mySharePreferences: SharedPreferences? =
            getSharedPreferences("shoucitanchuyinsizhengce", Context.MODE_PRIVATE)
        if (mySharePreferences != null) {
            // 取出数据操作，用getString()方法由健名取出健值
            // 第一个参数为健名，第二个参数为默认值
            privacyPolicyFlag = mySharePreferences.getString("istanchuyinsizhengce", "") + ""

            System.out.println("读取文件结果" + privacyPolicyFlag)
            // 如果key不存在，返回值为用户自定义的默认值，即第二个参数
            if (privacyPolicyFlag.length!=0) {// 如果不为空，提示结果
                System.out.println("读取出来的文件的：" + privacyPolicyFlag)
            } else {
                // 取出数据为空，写入默认值
                privacyPolicyFlag = "no"
                val editor: SharedPreferences.Editor =
                    getSharedPreferences("shoucitanchuyinsizhengce", Context.MODE_PRIVATE).edit()
                editor.putString("istanchuyinsizhengce", privacyPolicyFlag)
                editor.commit()
            }
        } else {// 取出数据为空，写入默认值
            System.out.println("没有读取到文件：" + privacyPolicyFlag)
            val editor: SharedPreferences.Editor =
                getSharedPreferences("shoucitanchuyinsizhengce", Context.MODE_PRIVATE).edit()
            editor.putString("istanchuyinsizhengce", privacyPolicyFlag)
            editor.commit()
        }
    }

    /**
     * Sends the device ID and uid to the backend as path segments of a GET request. A new Volley
     * queue is created on each call. The response and any error are only printed, so nothing in
     * the app depends on the result.
     */
    fun registerDevice(androidsbid: String,uid: Long) {
        // This prints the field, while the URL uses the parameter; both hold the same value when
        // the call comes from initDeviceId.
        System.out.println("更新设备id:"+deviceId)
        val queue = Volley.newRequestQueue(applicationContext)
        // The values are joined into the path without encoding. The generated device IDs contain
        // only letters, digits and underscores.
        val url = "http://www.app-backend.example/api/server/androidshebeizhuce/state/YOUR_API_STATE/androidsbid/"+androidsbid+"/dquid/"+uid
        System.out.println("更新设备url:"+url)

        val jsonObjectRequest = JsonObjectRequest(
            Request.Method.GET, url, null,
            { response: JSONObject? -> System.out.println("response=$response") },
            { error: VolleyError? -> System.out.println("有问题！$error") })

        // The request runs asynchronously, so the line printed below appears before the response
        // arrives.
        queue.add(jsonObjectRequest)

        System.out.println("1111111111111111111");
    }

    /**
     * 在线更新的初始化
     */
    fun checkVersion() {
        // 这里初始化参数和服务一定要初始化.
        val builder = VersionParams.Builder()
            .setRequestUrl("http://www.app-backend.example/version.xml")
            .setService(VersionMainService::class.java)
        // Stops any running instance of the version service before a new check is started with
        // these parameters.
        stopService(Intent(this, VersionMainService::class.java))
        try {
            // Parses the constant "30" to 30L; the catch only prints the stack trace, and the
            // builder keeps its default if parsing fails.
            var pause: Long = java.lang.Long.valueOf("30")
            builder.setPauseRequestTime(pause)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // These settings are applied to CustomVersionDialogActivity before the check starts. Each
        // one is followed by a call that sets the download activity class on the builder.
        CustomVersionDialogActivity.setDialogStyle(2)
        builder.setCustomDownloadActivityClass(VersionDialogActivity::class.java)

        CustomVersionDialogActivity.setUseCustomLoading(true)
        builder.setCustomDownloadActivityClass(VersionDialogActivity::class.java)

        CustomVersionDialogActivity.setFinishOnDismiss(false)
        builder.setCustomDownloadActivityClass(CustomVersionDialogActivity::class.java)

        builder.setSilentDownload(false)

        builder.setForceRedownload(false)
        // Builds the parameters and hands them to AllenChecker, which runs the check through
        // VersionMainService.
        AllenChecker.startVersionCheck(this, builder.build())
    }

    /**
     * 装载个人中心信息
     */
    fun loadUserInfo() {
        // 实例化SharedPreferences对象
        var mySharePreferences: SharedPreferences? =
            getSharedPreferences("userinfo", Context.MODE_PRIVATE)
        if (mySharePreferences != null) {
            // 取出数据操作，用getString()方法由健名取出健值
            // 第一个参数为健名，第二个参数为默认值
            loginType = mySharePreferences.getString("logintype", "")

            // The stored uid must be numeric; saveUserInfo stores uid.toString(), but any other
            // non-numeric value makes toLong throw NumberFormatException and stops onCreate.
            var uid: Long = mySharePreferences.getString("uid", "0")!!.toLong()

            var resideprovince: String = mySharePreferences.getString("resideprovince", "")!!
            var residecity: String = mySharePreferences.getString("residecity", "")!!
            var username: String = mySharePreferences.getString("username", "")!!
            var bio: String = mySharePreferences.getString("bio", "")!!
            var nickname: String = mySharePreferences.getString("nickname", "")!!
            var interest: String = mySharePreferences.getString("interest", "")!!
            var gender: String = mySharePreferences.getString("gender", "")!!
            var headerurl: String = mySharePreferences.getString("headerurl", "")!!
            var qq: String = mySharePreferences.getString("qq", "")!!
            var mobile: String = mySharePreferences.getString("mobile", "")!!
            var email: String = mySharePreferences.getString("email", "")!!
            var realname: String = mySharePreferences.getString("realname", "")!!
            var company: String = mySharePreferences.getString("company", "")!!
            var position: String = mySharePreferences.getString("position", "")!!
            var password: String = mySharePreferences.getString("password", "")!!

            var birthyear: String = mySharePreferences.getString("birthyear", "")!!
            var birthmonth: String = mySharePreferences.getString("birthmonth", "")!!
            var birthday: String = mySharePreferences.getString("birthday", "")!!

            userInfo = UserInfo(
                uid = uid,
                resideprovince = resideprovince,
                residecity = residecity,
                username = username,
                bio = bio,
                nickname = nickname,
                interest = interest,
                gender = gender,
                headerurl = headerurl,
                qq = qq,
                mobile = mobile,
                email = email,
                realname = realname,
                company = company,
                position = position,
                password = password,
                birthyear = birthyear,
                birthmonth = birthmonth,
                birthday = birthday
            )
        } else {// 取出数据为空，使用空的用户信息
            // Produces the same empty user that a fresh preferences file produces above.
            loginType = "";
            userInfo = UserInfo(
                uid = 0, resideprovince = "",
                residecity = "", username = "", bio = "",
                nickname = "", interest = "", gender = "",
                headerurl = "", qq = "", mobile = "",
                email = "", realname = "", company = "",
                position = "", password = "",
                birthyear = "", birthmonth = "", birthday = ""
            )
        }

    }


    private val lifecycleCallbacks: ActivityLifecycleCallbacks = LifecycleLogger()

    /**
     * methodCount(0) drops call-stack lines from each message and every entry uses the tag
     * "hao_zz", but LogFilter rejects every level, so Logger calls print nothing.
     */
    private fun initLogging() {
        // logger initialization
        val config = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)
            .methodCount(0)
            .methodOffset(7)
            .tag("hao_zz")
            .build()
        Logger.addLogAdapter(LogFilter(config))
    }

    /**
     * Returning false for every level and tag suppresses all output routed through Logger.
     */
    internal class LogFilter(config: PrettyFormatStrategy) : AndroidLogAdapter(config) {
        override fun isLoggable(level: Int, tag: String?): Boolean {
            // 不输出任何日志
            return false
        }
    }

    /**
     * Logs the creation, start and destruction of each activity with its class name. The other
     * callbacks are left empty.
     */
    internal class LifecycleLogger : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Log.d(TAG, "onCreated: " + activity.componentName.className)
        }

        override fun onActivityStarted(activity: Activity) {
            Log.d(TAG, "onStart: " + activity.componentName.className)
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(
            activity: Activity,
            outState: Bundle
        ) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            Log.d(TAG, "onDestroy: " + activity.componentName.className)
        }
    }

}
