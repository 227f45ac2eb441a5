/*
 * Connects a View that receives the Zixun category list, or an error with a code, to a Presenter
 * whose one request takes no arguments.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.zixun.ZixunCatBean

import java.util.ArrayList

interface ZixunContract {

    interface View : IBaseView {



        fun showZixunCat(zixunCatData: ArrayList<ZixunCatBean>)

        fun showError(errorMsg: String, code: Int)

    }


    interface Presenter : IPresenter<View> {

        fun getZixunCatData()

    }
}
