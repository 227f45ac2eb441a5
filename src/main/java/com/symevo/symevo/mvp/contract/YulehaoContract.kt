/*
 * Pairs a View that receives the Yulehao category list, or an error with a code, with a Presenter
 * whose single request takes no arguments.
 */
package com.symevo.symevo.mvp.contract

import com.symevo.symevo.base.IBaseView
import com.symevo.symevo.base.IPresenter
import com.symevo.symevo.bean.ruzhu.YulehaoCatBean

import java.util.ArrayList

interface YulehaoContract {

    interface View : IBaseView {



        fun showYulehaoCat(yulehaoCatData: ArrayList<YulehaoCatBean>)

        fun showError(errorMsg: String, code: Int)

    }


    interface Presenter : IPresenter<View> {

        fun getYulehaoCatData()

    }
}
