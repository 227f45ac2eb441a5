/*
 * Receives the dialog that closed when VersionDialogActivity's version or notice dialog is
 * dismissed.
 */
package com.symevo.symevo.chongxie.version.callback

import android.content.DialogInterface

/**
 * 版本对话框关闭的回调
 */
interface DialogDismissListener {
    fun dialogDismiss(dialog: DialogInterface)
}
