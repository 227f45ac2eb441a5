/*
 * Turns each trade record (JiaoyiBean) into one seller-side row. The row shows buyer, items,
 * amounts, payment and shipping state and the recipient address, and its edit and ship taps go to
 * listeners the host registers. Edits come back through updateJine, updateKuaidifei and
 * setFahuoInfo. Each writes the new value into mData, sets a one-shot flag and calls
 * notifyItemChanged so convert redraws that row. data.zhifu decides which actions work: before
 * payment the amount and fee can be edited; once paid, only shipping is allowed. A status other
 * than 0 overrides the rest and shows the trade closed.
 */
package com.symevo.symevo.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.symevo.symevo.R
import com.symevo.symevo.activity.MaijiaXiaoxiActivity
import com.symevo.symevo.bean.shop.JiaoyiBean
import com.symevo.symevo.bean.shop.JiaoyiShangpin
import com.symevo.symevo.chongxie.FlowLayout
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.showToast
import com.symevo.symevo.utils.Tools
import com.symevo.symevo.view.recyclerview.ViewHolder
import com.symevo.symevo.view.recyclerview.adapter.CommonAdapter

/**
 * Rows come from CommonAdapter's mData. Every view lookup in convert is cast with as, so layoutId
 * must contain those ids with matching view types or binding throws.
 */
class MaijiaJiaoyiAdapter(context: Context, dataList: ArrayList<JiaoyiBean>, layoutId: Int) :
    CommonAdapter<JiaoyiBean>(context, dataList, layoutId) {

    /**
     * These stay null until the setters are called, and convert calls them with ?., so a tap with
     * no listener set does nothing beyond any toast.
     */
    private var onFahuoClickListener: OnFahuoClickListener? = null
    private var onEditJineClickListener: OnEditJineClickListener? = null
    private var onEditKuaidifeiClickListener: OnEditKuaidifeiClickListener? = null
    /**
     * Set by the update methods and cleared by the next convert call, whichever row that binds.
     */
    private var jineChanged = false
    private var kuaidifeiChanged = false
    private var fahuoChanged = false
    private var jine = 0f
    private var kuaidifei = 0f
    private var kuaidiname = ""
    private var kuaididanhao = ""
    private var fahuoshuoming = ""


    /**
     * Steps run in a fixed order. First the plain fields, then the payment and shipping branches,
     * the click handlers and the one-shot overrides, then the address. The status block runs last,
     * so its visibility settings win. Each branch sets visibility both ways, so a recycled view
     * never keeps another row's state. mContext is cast to Activity for the item chips, so the
     * adapter must be built with an Activity context.
     */
    override fun convert(holder: ViewHolder, data: JiaoyiBean, position: Int) {
        //交易ID
        holder.setText(R.id.tvjiaoyiid, "交易id：" + data.id)
        //交易时间
        val jiaoyishijian = Tools.getDatetimeToString(data.addtime.toLong() * 1000)
        holder.setText(R.id.tvjiaoyishijian, jiaoyishijian)
        //买家
        holder.setText(R.id.tvmaijianame, data.nickname)
        //买家头像
        GlideApp.with(mContext)
            .load("http://www.club-portal.example/avatar.php?uid=" + data.uid + "&size=middle")
            .circleCrop()
            .placeholder(R.drawable.tupian_loading)
            .into(holder.getView<View>(R.id.ivtouxiang) as ImageView)
        //产品
        bindShangpinOptions(mContext as Activity, holder.getView<View>(R.id.flowlayout) as FlowLayout, data.jiaoyi_shangpin_list)
        //联系电话
        holder.setText(R.id.tvdianhua, "联系电话：" + data.lxdh)
        //留言
        holder.setText(R.id.tvliucheng, "留言：" + data.liuyan)
        //金额
        holder.setText(R.id.tvjine, "金额：" + data.jine)
        //快递费
        holder.setText(R.id.tvkuaidifei, "快递费：" + data.kuaidifei)
        //是否已经支付
        if (data.zhifu == 1){
            // A paid trade hides the payment label; only an unpaid one shows it.
            holder.setText(R.id.tvwancheng, "已支付")
            holder.setViewVisibility(R.id.tvwancheng,View.GONE)
        }else{
            holder.setText(R.id.tvwancheng, "待支付")
            holder.setViewVisibility(R.id.tvwancheng,View.VISIBLE)
        }
        //是否已经发货
        if (data.fahuo == 1){
            // A shipped row shows courier name, tracking number and note plus the receipt state,
            // and hides the ship button.
            holder.setText(R.id.tvfahuozhuangtai, "已发货")
            holder.setText(R.id.tvkuaidi, data.kuaidiname)
            holder.setText(R.id.tvfahuoshuoming, data.fahuoshuoming)
            holder.setText(R.id.tvkuaidiid, data.kuaididanhao)
            holder.setViewVisibility(R.id.tvfahuoshuoming,View.VISIBLE)
            holder.setViewVisibility(R.id.tvkuaidiid,View.VISIBLE)
            holder.setViewVisibility(R.id.tvkuaidi,View.VISIBLE)
            holder.setViewVisibility(R.id.btnfahuo,View.GONE)
            holder.setViewVisibility(R.id.tvsfsdsh,View.VISIBLE)
            // Only shouhuo 0 counts as not received; any other value shows as confirmed.
            if (data.shouhuo == 0){
                holder.setText(R.id.tvsfsdsh,"未确认收货")
            }else{
                holder.setText(R.id.tvsfsdsh,"已经确认收到货")
            }
        }else{
            holder.setText(R.id.tvfahuozhuangtai, "未发货")
            holder.setViewVisibility(R.id.tvfahuoshuoming,View.GONE)
            holder.setViewVisibility(R.id.tvkuaidiid,View.GONE)
            holder.setViewVisibility(R.id.tvkuaidi,View.GONE)
            holder.setViewVisibility(R.id.tvsfsdsh,View.GONE)
            // An unshipped row shows the ship button and hides every shipping detail.
            val btnfahuo = holder.getView<Button>(R.id.btnfahuo)
            btnfahuo.setText("发货")
            btnfahuo.visibility = View.VISIBLE
            // Replaced on every bind, so a recycled button never keeps an earlier row's handler.
            // The listener gets the bind-time position, which setFahuoInfo then uses as an index
            // into mData.
            btnfahuo.setOnClickListener { view->
                if (data.zhifu == 1){
                    showToast(mContext,"去发货")
                    onFahuoClickListener?.onFahuoClick(view, data, position)
                }else{
                    showToast(mContext,"还没有支付款")
                }
            }

        }
        //修改运费
        holder.getView<ImageView>(R.id.ivxiugaiyunfei).setOnClickListener {view->
            if (data.zhifu == 1){
                // Any zhifu other than 1 counts as unpaid and lets the fee edit go to the
                // listener.
                showToast(mContext,"已经支付交易不能修改快递费了")
            }else{
                onEditKuaidifeiClickListener?.onEditKuaidifei(view, data, position)
            }
        }
        //修改金额
        holder.getView<ImageView>(R.id.ivxiugaijine).setOnClickListener { view->
            if (data.zhifu == 1){
                // The amount edit follows the same rule as the fee edit: only unpaid trades reach
                // the listener.
                showToast(mContext,"已经支付交易不能修改交易金额了")
            }else{
                onEditJineClickListener?.onEditJine(view, data, position)
            }
        }
        // The change flags are one-shot: the next row bound after updateJine clears it. The values
        // shown are the bound row's own, which the update methods write into mData, so a row
        // bound first never takes another row's change.
        if (this.jineChanged) {
            this.jineChanged = false
            holder.setText(R.id.tvjine, "金额：" + data.jine.toString())
        }
        if (this.kuaidifeiChanged) {
            this.kuaidifeiChanged = false
            holder.setText(R.id.tvkuaidifei, "快递费：" + data.kuaidifei.toString())
        }
        // setFahuoInfo marks the bean shipped, so the data.fahuo branch above and the status block
        // below show the row shipped; only a shipped row takes this block.
        if (this.fahuoChanged && data.fahuo == 1) {
            // The flag is cleared only when a shipped row is bound. An unshipped row bound in
            // between leaves it set, and the next shipped row then just redraws its own values.
            this.fahuoChanged = false
            holder.setText(R.id.tvfahuozhuangtai, "已发货")
            holder.setText(R.id.tvkuaidi, data.kuaidiname)
            holder.setText(R.id.tvfahuoshuoming, data.fahuoshuoming)
            holder.setText(R.id.tvkuaidiid, data.kuaididanhao)
            holder.setViewVisibility(R.id.btnfahuo,View.GONE)
            holder.setViewVisibility(R.id.tvsfsdsh,View.VISIBLE)
            if (data.shouhuo == 0){
                holder.setText(R.id.tvsfsdsh,"未收到货")
            }else{
                holder.setText(R.id.tvsfsdsh,"已经确认收到货")
            }
        }
        //收货人姓名
        holder.setText(R.id.tvshouhuorenxingming, "收货人姓名：" + data.kehudizhi.kehuname)
        //收货人电话
        holder.setText(R.id.tvshouhuorendianhua, "收货人电话：" + data.kehudizhi.kehudianhua)
        //收货人地址
        holder.setText(R.id.tvshouhuorendizhi, "收货人地址：" + data.kehudizhi.kehudizhi)
        // Runs after everything above, so it decides the final visibility. Example: status 0,
        // zhifu 1, fahuo 0 shows the ship button. Status 1 with the same values hides it and
        // replaces the shipping text with the closed label.
        if (data.status == 0) {
            //显示订单细节
            if (data.zhifu == 1) {
                //已经支付
                if (data.fahuo == 1) {
                    //订单已经发货
                    holder.setViewVisibility(R.id.btnfahuo,View.GONE)
                    holder.setViewVisibility(R.id.tvwancheng,View.GONE)
                    holder.setViewVisibility(R.id.tvsfsdsh,View.VISIBLE)
                }else{
                    //订单没有发货
                    holder.setViewVisibility(R.id.btnfahuo,View.VISIBLE)
                    // Paid but not shipped is the only case that leaves the ship button visible.
                    holder.setViewVisibility(R.id.tvwancheng,View.GONE)
                    holder.setViewVisibility(R.id.tvsfsdsh,View.GONE)

                }
            } else {
                //未支付
                holder.setViewVisibility(R.id.tvsfsdsh,View.GONE)
                // Unpaid rows hide the ship button, so only the edit icons act.
                holder.setViewVisibility(R.id.btnfahuo,View.GONE)
                holder.setViewVisibility(R.id.tvwancheng,View.VISIBLE)
                //显示待完成
                holder.setViewVisibility(R.id.tvwancheng,View.VISIBLE)
            }
        } else {
            //交易关闭
            holder.setViewVisibility(R.id.tvsfsdsh,View.GONE)
            // A closed trade hides the ship button and receipt state whatever zhifu and fahuo
            // hold.
            holder.setViewVisibility(R.id.btnfahuo,View.GONE)
            holder.setText(R.id.tvfahuozhuangtai, "交易已关闭")
            holder.setViewVisibility(R.id.tvwancheng,View.GONE)
        }

        // Opens the message screen for this buyer, passing data.uid as "touid" and 3 as "type".
        holder.getView<ImageView>(R.id.ivsendxiaoxi).setOnClickListener { view ->
            mContext.startActivity(
                Intent(
                    mContext,
                    MaijiaXiaoxiActivity::class.java
                ).putExtra("touid", data.uid).putExtra(
                    "type",
                    3
                )
            )
        }

        holder.setOnItemClickListener(
            View.OnClickListener { view ->
                if (data.zhifu == 1){
                    //付款了 不能再修改交易了

                }else{
                    //没有付款 可以改金额
                }
            }
        )
    }

    /**
     * Builds one chip per purchased item inside the row's FlowLayout. An empty list leaves the
     * layout empty.
     */
    fun bindShangpinOptions(
        activity: Activity,
        view: FlowLayout,
        lists: ArrayList<JiaoyiShangpin>
    ) {
        // The FlowLayout belongs to a recycled row, so without this, chips from earlier binds
        // would pile up.
        view.removeAllViews()
        for (i in lists.indices) {
            // With a null parent, the chip layout's own root layout attributes are not applied,
            // and addView later gives the chip the FlowLayout's defaults.
            val itemView = LayoutInflater.from(mContext).inflate(R.layout.shangpin_custom_options, null)
            val textView = itemView.findViewById<TextView>(R.id.tv_shangpinname)
            val priceTextView = itemView.findViewById<TextView>(R.id.tv_danjia)
            val shuliangTextView = itemView.findViewById<TextView>(R.id.tv_shuliang)
            textView.setText(lists[i].shangpin.name)
            // The unit price is shown with the currency suffix in orangered.
            priceTextView.setText(lists[i].shangpin.jine.toString() + "元")
            priceTextView.setTextColor(ContextCompat.getColor(mContext, R.color.orangered))
            // Quantity and unit are joined with no space, e.g. shuliang 2 and danwei "kg" give
            // "2kg".
            shuliangTextView.setText(lists[i].shuliang.toString() + lists[i].shangpin.danwei)

            val imageView = itemView.findViewById<ImageView>(R.id.ivshangpintupian)
            GlideApp.with(mContext)
                .load(lists[i].shangpin.pic)
                .centerCrop()
                .placeholder(R.drawable.kpbackground)
                .into(imageView)
            view.addView(itemView)

            // Each loop pass has its own i, so each chip's toast names its own item and quantity.
            itemView.setOnClickListener {
                Toast.makeText(
                    activity,
                    lists[i].shangpin.name + lists[i].shuliang,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * itemposition must be a valid index into mData, or the writes below throw. Only that row is
     * redrawn.
     */
    fun setFahuoInfo(
        itemposition: Int,
        kuaidiname: String,
        kuaididanhao: String,
        fahuoshuoming: String
    ) {
        // Like the amount and the shipping fee, the shipping details are written into mData, so
        // every later bind of this row shows it shipped.
        this.fahuoChanged = true
        this.kuaidiname = kuaidiname
        this.kuaididanhao = kuaididanhao
        this.fahuoshuoming = fahuoshuoming
        // Setting fahuo to 1 is what makes convert take the shipped branch and the flag block for
        // this row.
        this.mData[itemposition].fahuo = 1
        this.mData[itemposition].kuaidiname = kuaidiname
        this.mData[itemposition].kuaididanhao = kuaididanhao
        this.mData[itemposition].fahuoshuoming = fahuoshuoming
        notifyItemChanged(itemposition)
    }

    //修改金额
    fun updateJine(itemposition: Int, jine: Float) {
        // Example: updateJine(2, 88.5f) stores 88.5 in mData[2].jine and sets the flag. Rebinding
        // row 2 then shows the amount label with 88.5 and clears the flag.
        this.jineChanged = true
        this.jine = jine
        this.mData[itemposition].jine = jine
        notifyItemChanged(itemposition)
    }

    //修改快递费
    fun updateKuaidifei(itemposition: Int, kuaidifei: Float) {
        // Same flow as updateJine, for the shipping fee; itemposition must be a valid mData index.
        this.kuaidifeiChanged = true
        this.kuaidifei = kuaidifei
        this.mData[itemposition].kuaidifei = kuaidifei
        notifyItemChanged(itemposition)
    }

    //添加数据
    fun appendData(dataList: ArrayList<JiaoyiBean>) {
        // Adds the rows at the end and redraws every row.
        this.mData.addAll(dataList)
        notifyDataSetChanged()
    }

    //替换数据
    fun replaceData(dataList: ArrayList<JiaoyiBean>) {
        // Empties the current rows before CommonAdapter.setData installs the new list, then
        // redraws all.
        this.mData.clear()
        setData(dataList)
        notifyDataSetChanged()
    }

    /**
     * Each setter replaces the previous listener, so only one of each kind is active.
     */
    fun setOnEditJineClickListener(mOnEditJineClickLitener: OnEditJineClickListener) {
        this.onEditJineClickListener = mOnEditJineClickLitener
    }

    fun setOnEditKuaidifeiClickListener(mOnEditKuaidifeiClickLitener: OnEditKuaidifeiClickListener) {
        this.onEditKuaidifeiClickListener = mOnEditKuaidifeiClickLitener
    }

    fun setOnFahuoClickListener(mOnFahuoClickLitener: OnFahuoClickListener) {
        this.onFahuoClickListener = mOnFahuoClickLitener
    }

    private var onItemClickListener: MaijiaJiaoyiAdapter.OnItemClickListener? = null

    fun setOnItemClickListener(mOnItemClickLitener: OnItemClickListener) {
        this.onItemClickListener = mOnItemClickLitener
    }

    interface OnItemClickListener {

    }


    interface OnEditJineClickListener {
        fun onEditJine(itemview: View, item: JiaoyiBean, itemposition: Int)
    }

    interface OnEditKuaidifeiClickListener {
        fun onEditKuaidifei(itemview: View, item: JiaoyiBean, itemposition: Int)
    }

    /**
     * Both view and item are nullable here, though convert always passes non-null values.
     */
    interface OnFahuoClickListener {
        fun onFahuoClick(itemview: View?, item: JiaoyiBean?, itemposition: Int)
    }


}
