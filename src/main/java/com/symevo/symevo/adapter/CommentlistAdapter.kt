/*
 * Shows each CommentBean as a list row with its avatar, name, text, time, zan and huifu counts and
 * a FlowLayout of replies, and turns the row's buttons into form POST requests sent through
 * Volley. Each request builds its fields in getParams from appData.userInfo and ids from the bean.
 * Each response handler reads a JSON body with "status" and "tishi", changes mData, the row or the
 * reply list only when status is 1, and then shows tishi as a toast. appData is assigned in
 * convert, so every click handler depends on a bind having already happened. List changes either
 * swap or mutate mData and then call notifyDataSetChanged.
 */
package com.symevo.symevo.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.symevo.symevo.MyApplication
import com.symevo.symevo.R
import com.symevo.symevo.showToast
import com.symevo.symevo.bean.zixun.CommentBean
import com.symevo.symevo.bean.zixun.Comment_huifuBean
import com.symevo.symevo.chongxie.FlowLayout
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.utils.Tools
import com.symevo.symevo.view.recyclerview.ViewHolder
import com.symevo.symevo.view.recyclerview.adapter.CommonAdapter

import org.json.JSONException
import org.json.JSONObject

class CommentlistAdapter (context: Context, dataList: ArrayList<CommentBean>, layoutResId: Int) : CommonAdapter<CommentBean>(context, dataList, layoutResId) {
    /**
     * Stays null until setOnItemClickListener is called; until then notifyItemClick does nothing
     * on a row click.
     */
    private var itemClickListener: CommentItemClickListener? = null
    /**
     * Assigned on every convert call, and read by every request and response handler; reading it
     * before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var appData: MyApplication
    /**
     * 改变数据源里面的内容 如果在fragment中刷新数据，需要fragment中新建一个list，然后重新set
     * */
    fun resetComments(data: ArrayList<CommentBean>) {
        // Clearing first empties the old list object itself, so a caller that passes back the very
        // list the adapter already holds ends up with an empty list; the comment above asks for a
        // new list for this reason.
        this.mData.clear()
        // The adapter keeps the caller's list by reference, so later appends, inserts and deletes
        // also change that caller's list.
        this.mData = data
        notifyDataSetChanged()
    }

    /**
     * 加载更多数据时，继续追加数据
     * */
    fun appendComments(data: ArrayList<CommentBean>) {
        // Appends into the current mData, which may be the list the caller handed to
        // resetComments, so that list grows as well.
        this.mData.addAll((data))
        notifyDataSetChanged()
    }

    override fun convert(holder: ViewHolder, t: CommentBean, position: Int) {
        // Casts the application context, so the app's Application class must be MyApplication or
        // this throws ClassCastException.
        appData = mContext.applicationContext as MyApplication
        //初始化
        bindCommentView(holder,t,position)
    }
    private fun bindCommentView(holder: ViewHolder, t: CommentBean,position: Int){
        //头像
        GlideApp.with(mContext).load(t.pic).circleCrop().placeholder(
            R.drawable.default_avatar).into(holder.getView(R.id.heading) as ImageView)
        //姓名
        holder.setText(R.id.name, if (null == t.nickname) "" else t.nickname)
        //内容
        holder.setText(R.id.content, if (null == t.content) "" else t.content)
        //时间
        val date = Tools.getDateToString((t.addtime)    * 1000L)
        holder.setText(R.id.selectView, date)
        // The zan text is later read back and incremented by onAddZanResponse, so it must stay a
        // plain integer string.
        holder.setText(R.id.zan1, t.zan.toString())
        holder.setText(R.id.num_hf, t.huifu.toString())
        holder.getView<View>(R.id.tv_huifu).setOnClickListener{
            view ->showReplyBox(holder,view)
        }
        //隐藏回复内容输入框
        holder.getView<View>(R.id.detalis_cancel).setOnClickListener{
            view ->hideReplyBox(holder,view)
        }
        //赞
        (holder.getView(R.id.img_cons) as ImageView).setOnClickListener(View.OnClickListener { view ->addZan(this,holder,t,view) })
        // Replies are drawn only when the bean carries a huifu_list; showReplies rebuilds the
        // FlowLayout from that list.
        if (null!=t.huifu_list){
            showReplies(mContext as Activity, holder.getView(R.id.commentlist) as FlowLayout,t.huifu_list)
        }
        //添加回复
        holder.getView<View>(R.id.detalis_reply).setOnClickListener(View.OnClickListener{ view ->addReply(this,t,holder,view)})
        //删除评论
        if (appData.userInfo!!.uid==t.uid){
            holder.setViewVisibility(R.id.deletesupported,View.VISIBLE)
            //删除评论的点击事件
            (holder.getView(R.id.deletesupported) as TextView).setOnClickListener({ view -> deleteComment(this,t,view) })

        }else{
            holder.setViewVisibility(R.id.deletesupported,View.GONE)
        }
        //整体的item的点击事件
        holder.setOnItemClickListener(View.OnClickListener { view -> notifyItemClick(this,t, position,view) })
    }

    /**
     * Checks ownership again before sending; the form fields are read from appData when Volley
     * calls getParams, not when this method runs.
     */
    private fun deleteComment(commentlistAdapter: CommentlistAdapter, t: CommentBean, view1: View?) {
        val uInfo = appData.userInfo!!
        if (uInfo.uid==t.uid){
            val requestQueue = Volley.newRequestQueue(this@CommentlistAdapter.mContext)
            // An anonymous StringRequest subclass whose getParams override sends the map as a
            // form-encoded POST body.
            val stringRequest = object : StringRequest(
                Request.Method.POST,
                "https://www.app-server.example/api/index/delcomment/",
                Response.Listener { s ->
                    onDeleteCommentResponse(
                        commentlistAdapter,
                        t,
                        s
                    )
                },
                Response.ErrorListener { volleyError -> onDeleteCommentError(volleyError) }) {
                override fun getParams(): Map<String, String> {
                    val map = HashMap<String, String>()
                    map["uid"] = appData.userInfo!!.uid.toString()
                    map["id"] = t.id.toString()
                    map["password"] = appData.userInfo!!.password
                    map["state"] = "STATE_TOKEN_PLACEHOLDER"
                    return map
                }
            }
            requestQueue.add(stringRequest)
        }
    }

    /**
     * On status 1 the bean is removed from mData by equality and the list is refreshed; on any
     * other status only the number is printed. The tishi toast is shown in both cases. A body that
     * is not JSON, or lacks status or tishi, lands in the catch and no toast is shown; a missing
     * tishi comes after the removal has already been done.
     */
    private fun onDeleteCommentResponse(commentlistAdapter: CommentlistAdapter, t: CommentBean, s: String) {
        println(s)
        try {
            val jsonObject = JSONObject(s)
            val status = jsonObject.getInt("status")
            if (status==1){
                commentlistAdapter.mData.remove(t)
                commentlistAdapter
                    .notifyDataSetChanged()
            }else{
                print(status.toString())
            }
            //接口请求到的提示
            val message = jsonObject.getString("tishi")
            showToast(
                commentlistAdapter.mContext,
                message
            )
        } catch (e: JSONException) //捕获异常
        {
            e.printStackTrace()
        }
    }

    /**
     * A network or HTTP failure is only printed, so the row and list stay as they were.
     */
    private fun onDeleteCommentError(volleyError: VolleyError) {
        val s = volleyError.message
        print(s)
    }

    private fun notifyItemClick(commentlistAdapter: CommentlistAdapter,
                                t: CommentBean, position: Int,
                                view: View?) {
        // Asserts that the clicked view is non-null before passing it on with the bean and its
        // bind-time position.
        itemClickListener?.onItemClick(view!!,t,position)
    }

    /**
     * Sends the like for comment t; along with uid, comment_id and pingtai, the form also carries
     * the current text of the row's detalis_et field.
     */
    private fun addZan(commentlistAdapter: CommentlistAdapter,holder: ViewHolder, t: CommentBean,view: View?) {
        //提交点赞
        val requestQueue = Volley.newRequestQueue(mContext)
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            "https://www.app-server.example/api/index/addcommentzan/",
            Response.Listener { s -> onAddZanResponse(
                holder,
                commentlistAdapter,
                s
            ) },
            Response.ErrorListener { volleyError -> onAddZanError(volleyError) }) {
            override fun getParams(): Map<String, String> {
                val map = HashMap<String, String>()
                val uInfo =appData.userInfo!!
                map["uid"] = uInfo.uid.toString()
                map["content"] = (holder.getView(R.id.detalis_et) as EditText).text
                    .toString()
                map["comment_id"] = t.id.toString()
                map["pingtai"] = t.pingtai.toString()
                map["password"] = uInfo.password
                map["state"] = "STATE_TOKEN_PLACEHOLDER"

                return map
            }
        }
        requestQueue.add(stringRequest)
    }

    private fun onAddZanResponse(holder: ViewHolder,
                                 commentlistAdapter: CommentlistAdapter,
                                 s: String) {
        println(s)
        try {
            val jsonObject = JSONObject(s)
            val status = jsonObject.getInt("status")
            if (status == 1) {
                // Counts up from the displayed text rather than from t.zan, e.g. "5" becomes "6";
                // non-numeric text throws NumberFormatException, which the JSONException catch
                // does not handle.
                var count =
                    Integer.parseInt((holder.getView(R.id.zan1) as TextView).text.toString());
                count++;
                holder.setText(
                    R.id.zan1,
                    count.toString()
                )
            } else {
                val s1 = status.toString() + ""
                print(s1)
            }
            //接口请求到的提示
            val message = jsonObject.getString("tishi")
            showToast(
                commentlistAdapter.mContext,
                message
            )
        } catch (e: JSONException) //捕获异常
        {
            e.printStackTrace()
        }
    }

    private fun onAddZanError(volleyError: VolleyError) {
        val s = volleyError.message
        print(s)
    }

    /**
     * Posts the text in detalis_et as a reply to comment t; the text is read when Volley builds
     * the form, not at the moment of the click.
     */
    private fun addReply(commentlistAdapter: CommentlistAdapter,t: CommentBean, holder: ViewHolder, view1: View?) {
        //提交评论
        val requestQueue = Volley.newRequestQueue(mContext)
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            "https://www.app-server.example/api/index/addcommenthuifu/",
            Response.Listener { s -> onAddReplyResponse(t, holder, commentlistAdapter,
                s
            ) },
            Response.ErrorListener { volleyError -> onAddReplyError(volleyError) }) {
            override fun getParams(): Map<String, String> {
                val map = HashMap<String, String>()
                val uInfo =appData.userInfo!!
                map["uid"] = uInfo.uid.toString()
                map["content"] = (holder.getView(R.id.detalis_et) as EditText).text
                    .toString()
                map["comment_id"] = t.id.toString()
                map["pingtai"] = t.pingtai.toString()
                map["password"] = uInfo.password
                map["state"] = "STATE_TOKEN_PLACEHOLDER"

                return map
            }
        }
        requestQueue.add(stringRequest)
    }

    /**
     * On status 1 a reply is built locally rather than loaded from the server; it is appended to
     * t.huifu_list, the FlowLayout is redrawn and the input area is hidden.
     */
    private fun onAddReplyResponse(t: CommentBean, holder: ViewHolder, commentlistAdapter: CommentlistAdapter, s: String) {
        println(s)
        try {
            val jsonObject = JSONObject(s)
            val status = jsonObject.getInt("status")
            if (status==1){
                val uInfo = appData.userInfo!!
                // The new reply's id is data.id from the response, or 0 when data is absent. Its
                // content is read from the input box again at response time, and addtime is the
                // current time in seconds, e.g. 1700000000123 ms / 1000 = 1700000000, which fits
                // an Int.
                val newComment = Comment_huifuBean(jsonObject.optJSONObject("data")?.optInt("id") ?: 0,
                    t.id,
                    (holder.getView(R.id.detalis_et) as EditText).text.toString(),
                    uInfo.uid.toInt(),
                    uInfo.nickname,"http://www.portal.example/avatar.php?uid=${uInfo.uid}&size=middle",(System.currentTimeMillis() / 1000).toInt(),t.status
                )
                t.huifu_list.add(newComment)
                // Redraws the whole FlowLayout from the updated list instead of adding only the
                // new view.
                showReplies(mContext as Activity, holder.getView(R.id.commentlist) as FlowLayout,t.huifu_list)
                holder.setViewVisibility(R.id.showetView,View.GONE)
            }else{
                print(status.toString())
            }
            //接口请求到的提示
            val message = jsonObject.getString("tishi")
            showToast(
                commentlistAdapter.mContext,
                message
            )
        } catch (e: JSONException) //捕获异常
        {
            e.printStackTrace()
        }
    }


    /**
     * Only toggles visibility, so text typed earlier stays in the field when the box is hidden and
     * shown again.
     */
    private fun showReplyBox(holder: ViewHolder, view: View) {
        holder.setViewVisibility(R.id.showetView, View.VISIBLE)
    }

    private fun hideReplyBox(holder: ViewHolder, view: View) {
        holder.setViewVisibility(R.id.showetView, View.GONE)
    }

    private fun onAddReplyError(volleyError: VolleyError) {
        val s = volleyError.message
        print(s)
    }

    /**
     * 在列表头部插入一条最新评论
     * */
    fun insertComment(data: CommentBean){
        // Builds a new list with the new comment first, e.g. mData [A, B] plus C gives [C, A, B].
        var newlist = ArrayList<CommentBean>()
        newlist.add(data)
        newlist.addAll(this.mData)
        // This clears the old list object, so a caller still holding it sees it emptied. The list
        // is refreshed once while empty and again after mData points at the new list.
        this.mData.clear()
        this.notifyDataSetChanged()
        this.mData = newlist
        this.notifyDataSetChanged()
    }

    /**
     * Removes and re-inflates every reply view on each call, so the FlowLayout always matches list
     * exactly; this is also how adding and deleting a reply refresh the view.
     */
    fun showReplies(activity: Activity, commentlist: FlowLayout, list: ArrayList<Comment_huifuBean>) {
        //设置回复列表
        commentlist.removeAllViews()
        val count = list.size
        for (i in 0 until count) {
            //加载fllowlayout需要显示的回复布局
            val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_comment_huifu, null)
            //找控制
            //设置名称
            val name = inflate.findViewById(R.id.nick_nam) as TextView
            val go_end = inflate.findViewById(R.id.go_end) as TextView
            val showetView = inflate.findViewById(R.id.showetView) as LinearLayout
            var def_time= inflate.findViewById(R.id.def_time) as TextView
            var delhuifu= inflate.findViewById(R.id.delhuifu) as TextView
            go_end.text = list.get(i).content
            def_time.text = Tools.getDateToString((list.get(i).addtime)    * 1000L)
            val uInfo = appData.userInfo!!
            // Only the reply's own author gets a visible delete control; uid is widened to Long to
            // match the signed-in uid's type.
            if (uInfo.uid==list.get(i).uid.toLong()){
                delhuifu.visibility = View.VISIBLE
                delhuifu.setOnClickListener{
                    // The index i is captured when the view is built; a successful delete rebuilds
                    // all views, so every handler gets fresh indices.
                    view -> deleteReply(this,list,i,activity,commentlist,view)
                }
            }else{
                delhuifu.visibility = View.GONE
            }
            name.text = list.get(i).nickname
            //设置头像
            var head = inflate.findViewById(R.id.heading) as ImageView
            GlideApp.with(mContext).load(list.get(i).pic).circleCrop().placeholder(
                R.drawable.default_avatar).into(head)
            //添加到流式布局中去
            commentlist.addView(inflate)
        }
    }

    /**
     * Checks ownership of list[i] again, then sends that reply's id for deletion.
     */
    private fun deleteReply(commentlistAdapter: CommentlistAdapter, list: ArrayList<Comment_huifuBean>, i: Int, activity: Activity, commentlist: FlowLayout, view: View) {
        val uInfo = appData.userInfo!!
        if (uInfo.uid==list.get(i).uid.toLong()){
            val requestQueue = Volley.newRequestQueue(this@CommentlistAdapter.mContext)
            val stringRequest = object : StringRequest(
                Request.Method.POST,
                "https://www.app-server.example/api/index/delcommenthuifu/",
                Response.Listener { s ->
                    onDeleteReplyResponse(
                        list,
                        i,
                        commentlistAdapter,
                        activity,
                        commentlist,
                        s
                    )
                },
                Response.ErrorListener { volleyError -> onDeleteReplyError(volleyError) }) {
                override fun getParams(): Map<String, String> {
                    val map = HashMap<String, String>()
                    map["uid"] = appData.userInfo!!.uid.toString()
                    map["huifu_id"] = list.get(i).id.toString()
                    map["password"] = appData.userInfo!!.password
                    map["state"] = "STATE_TOKEN_PLACEHOLDER"
                    return map
                }
            }
            requestQueue.add(stringRequest)
        }
    }

    /**
     * On status 1 the reply at index i is removed from the bean's own list, so the change stays in
     * the data, and the FlowLayout is rebuilt. Toast and error handling follow the same pattern as
     * the other handlers.
     */
    private fun onDeleteReplyResponse(list: ArrayList<Comment_huifuBean>, i: Int, commentlistAdapter: CommentlistAdapter, activity: Activity, commentlist: FlowLayout, s: String) {
        println(s)
        try {
            val jsonObject = JSONObject(s)
            val status = jsonObject.getInt("status")
            if (status==1){
                list.removeAt(i)
                showReplies(activity,commentlist,list)
            }else{
                print(status.toString())
            }
            //接口请求到的提示
            val message = jsonObject.getString("tishi")
            showToast(
                commentlistAdapter.mContext,
                message
            )
        } catch (e: JSONException) //捕获异常
        {
            e.printStackTrace()
        }
    }

    /**
     * Failures are only printed, and the reply stays visible.
     */
    private fun onDeleteReplyError(volleyError: VolleyError) {
        val s = volleyError.message
        print(s)
    }

    /**
     * Replaces any earlier listener, so only one row-click listener is active at a time.
     */
    fun setOnItemClickListener(mOnItemClickLitener: CommentItemClickListener) {
        this.itemClickListener = mOnItemClickLitener
    }
    /**
     * Receives the clicked view, the bound bean and the position from the time of binding.
     */
    interface CommentItemClickListener {
        open fun onItemClick(view: View, data: CommentBean, position: Int)
    }
}
