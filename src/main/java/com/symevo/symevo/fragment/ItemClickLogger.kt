/*
 * Prints the tapped cart item's product name to standard output when a row is clicked.
 */
package com.symevo.symevo.fragment

import android.view.View
import com.symevo.symevo.adapter.ShopCartAdapter
import com.symevo.symevo.bean.shop.ShopCartBean

class ItemClickLogger : ShopCartAdapter.OnItemClickListener {
    // 实现回调接口的方法
    override fun onItemClick(view: View, item: ShopCartBean, position: Int) {
        System.out.println("点击了" + item.shangpin.name)
    }
}
