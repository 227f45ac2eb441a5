/*
 * Binds shopping cart rows showing a product image, name, price, stock, a quantity button with
 * plus and minus, a selection mark and a delete icon, and keeps a per-position map of selection
 * and quantity that callers read through getCheckedItems. Taps don't change the views directly. A
 * tap stores a one-shot target (tempCount with refreshCount, or checkedByDefault with
 * refreshChecked) and asks for that row to rebind, and convert applies it. After such changes, and
 * whenever the last row binds, OnHejiClickListener is called with the row's view, bean and
 * position. setData or setSelectAll fill the map, which convert reads with !! on refresh paths.
 */
package com.symevo.symevo.adapter

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import com.symevo.symevo.R
import com.symevo.symevo.bean.shop.ShopCartBean
import com.symevo.symevo.bean.shop.ShopCartXuanzeList
import com.symevo.symevo.glide.GlideApp
import com.symevo.symevo.showToast
import com.symevo.symevo.view.recyclerview.ViewHolder
import com.symevo.symevo.view.recyclerview.adapter.CommonAdapter

/**
 * 购物车适配器
 */
class ShopCartAdapter(
    context: Context, dataList: ArrayList<ShopCartBean>,
    layoutId: Int
) : CommonAdapter<ShopCartBean>(context, dataList, layoutId) {
    /**
     * Notified after every row tap, once the tap has toggled the selection or shown the sold-out
     * toast.
     */
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Receives taps on the delete icon with the bound bean and position; the adapter itself
     * removes nothing on this tap.
     */
    private var onDelClickListener: OnDelClickListener? =null
    /**
     * Receives taps on the quantity button itself.
     */
    private var onCountClickListener: OnCountClickListener? =null
    /**
     * Called when a refresh stores a row's new quantity or selection, on each plus or minus tap,
     * and when the last row binds.
     */
    private var onHejiClickListener: OnHejiClickListener? =null
    /**
     * Set by setSelectAll and cleared when the last row binds or one row is refreshed, so a
     * select-all or clear-all applies to the rows of one full rebind; setSelectAll also stores
     * it for every row, bound or not.
     */
    private var pendingSelectAll = false
    /**
     * Target of the pending select-all pass: true selects every in-stock row, false clears every
     * row.
     */
    private var selectAll = false
    /**
     * Selection that the next refreshChecked rebind applies; the row tap sets it to the opposite
     * of the row's current mark, or to false for a sold-out row, just before calling
     * refreshCheckedItem.
     */
    private var checkedByDefault = true
    /**
     * Per-position selection and quantity, keyed by adapter position. setData fills it for every
     * row, bound or not, and removeItem moves the entries after a removed row up by one.
     */
    private var checkedItems = HashMap<Int, ShopCartXuanzeList>()
    /**
     * One-shot positions (-1 for none): the rebind of the row that refreshCheckedItem or
     * refreshCountItem names reads and clears them, so only that row's bind takes the special
     * path, not another row bound first.
     */
    private var refreshChecked = -1
    private var refreshCount = -1
    /**
     * Quantity computed by the last plus or minus tap, e.g. 3 becomes 4 on plus; the rebind of
     * refreshCount's row writes it into the button, the bean's shuoliang and checkedItems.
     */
    private var tempCount = 0
    /**
     * Rebuilds the map from scratch: a row starts selected only when kucun > 0, and a shuoliang of
     * 0 or less is stored as 1, so every stored quantity is at least 1.
     */
    fun setData(dataList: ArrayList<ShopCartBean>) {
        mData.clear()
        checkedItems.clear()
        addDataList(dataList)
        for (i in mData.indices) checkedItems.put(i, ShopCartXuanzeList(i, mData[i].shangpin.kucun > 0, maxOf(mData[i].shuoliang, 1), mData[i]))
        this.notifyDataSetChanged()
    }
    /**
     * Rows below are bound again, so their click listeners capture their new positions.
     */
    fun removeItem(position: Int) {
        mData.remove(mData[position])
        checkedItems.remove(position)
        // mData is already one shorter here, so i reaches the old last index: with four rows and
        // position 1, entries 2 and 3 move to 1 and 2.
        for (i in position + 1..mData.size) checkedItems.remove(i)?.let { checkedItems.put(i - 1, it.copy(position = i - 1)) }
        this.notifyItemRemoved(position)
        this.notifyItemRangeChanged(position, mData.size - position)
    }
    /**
     * A row is stored as selected only when selectAll is true and it has stock; the full rebind
     * that follows applies the same rule to the views through pendingSelectAll.
     */
    fun setSelectAll(selectAll: Boolean) {
        pendingSelectAll = true
        this.selectAll = selectAll
        for (i in mData.indices) checkedItems.put(i, ShopCartXuanzeList(i, selectAll && mData[i].shangpin.kucun > 0, maxOf(mData[i].shuoliang, 1), mData[i]))
        this.notifyDataSetChanged()
    }
    /**
     * Clearing pendingSelectAll keeps this single rebind from reapplying the last select-all over
     * the new count's row.
     */
    fun refreshCountItem(position: Int) {
        refreshCount = position
        pendingSelectAll = false
        this.notifyItemChanged(position)
    }
    /**
     * Clearing pendingSelectAll keeps the last select-all from overriding the toggled selection in
     * this rebind.
     */
    fun refreshCheckedItem(position: Int) {
        refreshChecked = position
        pendingSelectAll = false
        this.notifyItemChanged(position)
    }
    /**
     * Each bind runs three stages, and a later stage can overwrite an earlier one: quantity (a
     * pending count or the stored shuoliang), then selection (a pending toggle, or stock plus
     * previous state), then any pending select-all. After that it sets fresh listeners that
     * capture this bind's position.
     */
    override fun convert(holder: ViewHolder, data: ShopCartBean, position: Int) {
        holder.run {
            GlideApp.with(mContext)
                .load(data.shangpin.pic)
                .centerCrop()
                .placeholder(R.drawable.zhanweitu)
                .into(holder.getView(R.id.touxiang) as ImageView)
            setText(R.id.biaoti, data.shangpin.name)
            setText(R.id.jiage, "¥" + data.shangpin.jine)
            setText(
                R.id.kucunliang,
                "还有" + data.shangpin.kucun.toString() + data.shangpin.danwei
            )
            //选中
            val selectItem = getView(R.id.selectItem) as ImageView
            val radioXuanze = getView(R.id.radioXuanze) as RadioButton
            val xuanze = getView(R.id.xuanze) as Button
            // A plus or minus tap named this row: show tempCount, write it back into the bean and
            // keep the stored selection flag; the entry must already exist for the !! to pass.
            if (refreshCount == position) {
                refreshCount = -1
                xuanze.setText(tempCount.toString())
                data.shuoliang = tempCount
                checkedItems.put(
                    position,
                    ShopCartXuanzeList(position, checkedItems.get(position)!!.xuanze, tempCount, data)
                )
                onHejiClickListener?.onHejiClick(xuanze,data,position)
            } else {
                // Without a pending count, a shuoliang of 0 or less shows as 1, matching the
                // minimum setData stores.
                if (data.shuoliang > 0) {
                    xuanze.setText(data.shuoliang.toString())
                } else {
                    xuanze.setText("1")
                }
            }
            // A row tap named this row: apply checkedByDefault and store it with the count parsed
            // from the button text set just above.
            if (refreshChecked == position) {
                refreshChecked = -1
                radioXuanze.setChecked(checkedByDefault)
                if (checkedByDefault) {
                    val count: Int = xuanze.getText().toString().toInt()
                    checkedItems.put(position, ShopCartXuanzeList(position, true, count, data))
                    selectItem.setImageResource(R.drawable.dui)
                } else {
                    selectItem.setImageResource(R.drawable.yuan)
                    val count: Int = xuanze.getText().toString().toInt()
                    checkedItems.put(position, ShopCartXuanzeList(position, false, count, data))
                }
                onHejiClickListener?.onHejiClick(xuanze,data,position)
            } else {
                // On a normal bind, an item is checked only when it has stock (kucun > 0) and was
                // not unchecked before; a row bound again keeps its selection.
                if (data.shangpin.kucun > 0 && checkedItems.get(position)?.xuanze != false) {
                    radioXuanze.setChecked(true)
                    selectItem.setImageResource(R.drawable.dui)
                    val count: Int = xuanze.getText().toString().toInt()
                    checkedItems.put(position, ShopCartXuanzeList(position, true, count, data))
                } else {
                    radioXuanze.setChecked(false)
                    selectItem.setImageResource(R.drawable.yuan)
                    val count: Int = xuanze.getText().toString().toInt()
                    checkedItems.put(position, ShopCartXuanzeList(position, false, count, data))
                }
            }
            // Runs after the selection stage, so a pending select-all wins; the quantity kept is
            // the one stored a few lines up, so the !! always finds an entry.
            if (pendingSelectAll) {
                if (selectAll) {

                    // Out-of-stock rows stay unselected even under select-all.
                    if (data.shangpin.kucun>0) {
                        radioXuanze.setChecked(true)
                        selectItem.setImageResource(R.drawable.dui)
                        checkedItems.put(position, ShopCartXuanzeList(position,
                            true, checkedItems.get(position)!!.shuliang, data))
                    }else {
                        radioXuanze.setChecked(false)
                        selectItem.setImageResource(R.drawable.yuan)
                        checkedItems.put(position, ShopCartXuanzeList(position,
                            false, checkedItems.get(position)!!.shuliang, data))
                    }
                } else {
                    radioXuanze.setChecked(false)
                    selectItem.setImageResource(R.drawable.yuan)
                    checkedItems.put(position, ShopCartXuanzeList(position,
                        false, checkedItems.get(position)!!.shuliang, data))
                }
                if (position == mData.size - 1) {
                    pendingSelectAll = false
                }
            }
            // Binding the last row notifies the listener, including when that row alone is
            // rebound.
            if (position==mData.size-1) {
                onHejiClickListener?.onHejiClick(xuanze,data,position)
            }
            val jiaButton = getView(R.id.jiaButton) as Button
            jiaButton.setOnClickListener(View.OnClickListener {
                // The quantity rises only while it is below kucun: with kucun 5, 4 goes to 5 and a
                // further tap shows the toast. The listener is called now with the old button
                // text, and again from the rebind once tempCount is stored.
                if (xuanze.getText().toString().toInt() < data.shangpin.kucun) {
                    tempCount = xuanze.getText().toString().toInt() + 1
                    refreshCountItem(position)
                    onHejiClickListener?.onHejiClick(xuanze,data,position)
                } else {
                    showToast(mContext, "数量最多不能超过库存")
                }
            })
            val jianButton = getView(R.id.jianButton) as Button
            jianButton.setOnClickListener(View.OnClickListener {
                // The quantity never drops below 1: 2 goes to 1, and a tap at 1 shows the toast.
                if (xuanze.getText().toString().toInt() > 1) {
                    tempCount = xuanze.getText().toString().toInt() - 1
                    refreshCountItem(position)
                    onHejiClickListener?.onHejiClick(xuanze, data, position)
                } else {
                    showToast(mContext, "数量最少为1")
                }
            })
            // Only forwards the tap; the shown count is not changed here.
            xuanze.setOnClickListener(View.OnClickListener {
                if (onCountClickListener != null) {
                    onCountClickListener!!.onCountClick(it,data,position)
                }
            })
            val shanchubtn = getView(R.id.shanchubtn) as ImageView
            // Passes the position captured at this bind; removeItem's range rebind refreshes it
            // for the rows below a removed one.
            shanchubtn.setOnClickListener(View.OnClickListener {
                if (onDelClickListener != null) {
                    onDelClickListener?.onDelClick(it, data, position)
                }
            })
                // Tapping the row flips its selection through refreshCheckedItem: a checked row is
                // unchecked, an unchecked row is checked only if it has stock, and a sold-out row
                // stays unchecked and shows a toast. The item listener is told in every case.
                setOnItemClickListener(View.OnClickListener {
                    if (radioXuanze.isChecked()) {
                        checkedByDefault = false
                        refreshCheckedItem(position)
                    } else if (data.shangpin.kucun > 0) {
                        checkedByDefault = true
                        refreshCheckedItem(position)
                    } else {
                        checkedByDefault = false
                        showToast(mContext, "已经卖完了")
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener?.onItemClick(it, data, position)
                    }
                })
        }
    }
    /**
     * Returns the adapter's own map, not a copy, so a caller's edits change the adapter's state
     * and later binds change what the caller holds.
     */
    fun getCheckedItems(): HashMap<Int, ShopCartXuanzeList> {
        return checkedItems
    }
    fun setOnHejiClickListener(mHejiOnItemClickLitener: OnHejiClickListener) {
        onHejiClickListener = mHejiOnItemClickLitener
    }
    fun setOnDelClickListener(mOnDelClickLitener: OnDelClickListener) {
        this.onDelClickListener = mOnDelClickLitener
    }
    fun setOnItemClickListener(mOnItemClickLitener: OnItemClickListener) {
        this.onItemClickListener = mOnItemClickLitener
    }
    interface OnItemClickListener {
        fun onItemClick(view: View,data: ShopCartBean,position: Int)
    }
    interface OnHejiClickListener {
        fun onHejiClick(view: View,data: ShopCartBean,position: Int)
    }
    interface OnDelClickListener {
        fun onDelClick(view: View,data: ShopCartBean,position: Int)
    }
    interface OnCountClickListener {
        fun onCountClick(view: View,data: ShopCartBean,position: Int)
    }

}
