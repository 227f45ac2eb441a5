/*
 * Binds each RuzhuViewBean.Ruzhuview row with its logo, counts and text, and wires the row's
 * follow button to a Volley POST that toggles the follow state on the server. The button label
 * comes from the shared unfollowed set: a row shows "已关注" unless its id is in the set. The
 * server's reply moves the id into or out of that set and relabels the button directly. appData is
 * taken from the application context on each bind, and its userInfo must be non-null by the time a
 * button is tapped, because the request parameters dereference it with !!.
 */
package com.symevo.symevo.adapter

import android.widget.Button
import android.widget.ImageView
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.showToast
import com.symevo.symevo.bean.ruzhu.RuzhuViewBean
import com.symevo.symevo.glide.GlideApp
import org.json.JSONException
import org.json.JSONObject

class RuzhulistAdapter(layoutResId: Int, list: ArrayList<RuzhuViewBean.Ruzhuview>)
    : BaseQuickAdapter<RuzhuViewBean.Ruzhuview, BaseViewHolder>(layoutResId,list) {
    /**
     * Reassigned on every convert call; being lateinit, reading it before the first bind throws.
     */
    lateinit var appData:MyApplication
    // Every listed account is followed; the ones unfollowed here keep "关注" when their row is bound again.
    private val unfollowed = HashSet<Int>()
    override fun convert(holder: BaseViewHolder, item: RuzhuViewBean.Ruzhuview?) {
        appData = mContext.applicationContext as MyApplication
        if(item!=null) {
            val options:RequestOptions = RequestOptions.bitmapTransform(RoundedCorners(33)).override(66, 66)
            GlideApp.with(mContext).load(item.logo).circleCrop().apply(options).placeholder(R.drawable.touxiangmf).into(holder.getView<ImageView>(R.id.ruzhu_logo))
            holder.setText(R.id.ruzhu_jiancheng, item.jiancheng)
            holder.setText(R.id.ruzhu_follow, item.follow.toString())
            holder.setText(R.id.ruzhu_zixun_count, item.zixun_count.toString())
            holder.setText(R.id.ruzhu_jianjie, item.jianjie)
            val button = holder.getView<Button>(R.id.follow)
            // The label is recomputed on every bind because a recycled holder still carries the
            // label of the row it showed before.
            holder.setText(R.id.follow, if (item.id in unfollowed) "关注" else "已关注")
            // The listener is replaced on each bind, so a click always uses the item and holder
            // captured by the most recent bind.
            button.setOnClickListener {

                val sendPostRequest = object : StringRequest(Request.Method.POST, "https://www.sports-portal.example/api/index/addruzhufollow/", Response.Listener<String> { response ->

                    System.out.println(response)
                    try {
                        val dataJson = JSONObject(response)
                        // A missing "status" or "tishi" key throws JSONException, which the catch
                        // below swallows, so the label stays as it was and no toast appears.
                        val status = dataJson.getInt("status")
                        if (status == 1) {
                            val tishi = dataJson.getString("tishi")
                            // Any success reply whose tishi is not exactly "关注成功！" counts as an
                            // unfollow, so the id goes into the set and the label becomes "关注".
                            if (tishi == "关注成功！") {
                                unfollowed.remove(item.id)
                                holder.setText(R.id.follow, "已关注")
                            } else {
                                unfollowed.add(item.id)
                                holder.setText(R.id.follow, "关注")
                            }
                        } else {
                            val msg = status.toString() + ""
                            System.out.print(msg)
                        }
                        // tishi is shown as a toast whatever the status, so the server has to send
                        // it on non-success replies too.
                        val tishi = dataJson.getString("tishi")
                        showToast(mContext, tishi)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }, Response.ErrorListener { error ->
                    val msg = error.message
                    System.out.print(msg)
                }) {
                    // Volley sends these values as form-encoded parameters in the POST body.
                    protected override fun getParams(): Map<String, String>? {
                        val params = HashMap<String, String>()
                        params["uid"] = appData.userInfo!!.uid.toString()
                        params["ruzhu_id"] = item.id.toString()
                        params["password"] = appData.userInfo!!.password
                        params["state"] = "STATE_TOKEN_PLACEHOLDER"
                        return params
                    }
                }
                // Each click creates a new request queue before adding the request.
                val requestQueue = Volley.newRequestQueue(mContext)
                requestQueue.add(sendPostRequest)
            }

        }
    }

}
