/*
 * Shows the given layout resource in a themed dialog that outside touches cannot dismiss.
 */
package com.symevo.symevo.activity

import android.app.Dialog
import android.content.Context

class LayoutDialog(context: Context, themeResId: Int, private val layoutId: Int) :
    Dialog(context, themeResId){
    init{
        setContentView(layoutId)
        setCanceledOnTouchOutside(false)

    }
}
