/*
 * Binds each RuzhuViewBean row to a logo, name, counts, intro text and a follow button, and lets
 * the button toggle the follow state on the server. convert fills the views and attaches a click
 * handler that posts the stored user and the row's id. The response handler rewrites bean.isfollow
 * and calls notifyDataSetChanged, which runs convert again so the button label follows the new
 * state.
 */
package com.symevo.symevo.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.bean.ruzhu.RuzhuViewBean
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.showToast
import org.json.JSONException
import org.json.JSONObject

class YulehaolistAdapter(layoutResId: Int, data: ArrayList<RuzhuViewBean>):
        BaseQuickAdapter<RuzhuViewBean, BaseViewHolder>(layoutResId,data) {
    lateinit var appData : MyApplication
    override fun convert(helper: BaseViewHolder, bean: RuzhuViewBean?) {
        // Set on every bind so the click handler below can read the stored user; being lateinit,
        // it has no value before the first convert.
        appData = mContext.applicationContext as MyApplication

        if (bean != null) {
            // The 66×66 size and 33-pixel corners are applied together with circleCrop. The
            // placeholder stays until the logo loads, or if loading fails.
            val options = RequestOptions.bitmapTransform(RoundedCorners(33)).override(66, 66)
            GlideApp.with(mContext).load(bean.ruzhuview.logo).circleCrop().apply(options)
                    .placeholder(R.drawable.user_index_bg).into(helper.getView<ImageView>(R.id.imgLogo))
            helper.setText(R.id.tvTitle, bean.ruzhuview.jiancheng)
            helper.setText(R.id.tvGuzhu, bean.ruzhuview.follow.toString())
            helper.setText(R.id.tvZixunshu, bean.ruzhuview.zixun_count.toString())

            helper.setText(R.id.tvJianjie, bean.ruzhuview.jianjie)
            // An isfollow of 0 shows "已关注" and any other value shows "关注". The response handler
            // writes 0 only when the server message is "关注成功！".
            if (bean.isfollow == 0) {
                helper.setText(R.id.btnGuanzhu, "已关注")
            } else {
                helper.setText(R.id.btnGuanzhu, "关注")
            }
            val btnGuanzhu = helper.getView<Button>(R.id.btnGuanzhu)
            // Each bind replaces the listener, so a recycled button always acts on the bean it
            // currently shows.
            btnGuanzhu.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val queue = Volley.newRequestQueue(mContext)
                    val request = object : StringRequest(Method.POST, "https://www.app-service.example/api/index/addruzhufollow/",
                            Response.Listener<String> { response ->
                                println(response)
                                try {
                                    val jsonObject = JSONObject(response)
                                    var status: Int? = null
                                    status = jsonObject.getInt("status")
                                    // Only status 1 changes the bean, but the "tishi" text is
                                    // shown as a toast for any status. A missing key or a non-JSON
                                    // body goes to the catch, and no toast is shown.
                                    if (status == 1) {
                                        if (jsonObject.getString("tishi") == "关注成功！") {
                                            bean.isfollow = 0
                                        } else {
                                            bean.isfollow = 1
                                        }
                                        notifyDataSetChanged()
                                    } else {
                                        print("" + status)
                                    }
                                    showToast(mContext,jsonObject.getString("tishi"))
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }, Response.ErrorListener { error -> print(error.message) }) {
                        // Sent as form fields of the POST. The !! calls throw if appData holds no
                        // user.
                        override fun getParams(): Map<String, String>? {
                            val map = HashMap<String, String>()
                            map["uid"] = appData.userInfo!!.uid.toString()
                            map["ruzhu_id"] = bean.ruzhuview.id.toString()
                            map["password"] = appData.userInfo!!.password
                            map["state"] = "YOUR_STATE_KEY"
                            return map
                        }
                    }
                    queue.add(request)
                }
            })
        }
    }

    /**
     * Empties the list held before, then keeps dataList itself rather than a copy, so later edits
     * to dataList show after the next notify.
     */
    fun setDataList(dataList: ArrayList<RuzhuViewBean>) {
        mData.clear()
        mData = dataList
        notifyDataSetChanged()
    }
}
