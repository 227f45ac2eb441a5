/*
 * Called from VersionDialogActivity.dealAPK each time the user confirms or retries an update,
 * before any download starts.
 */
package com.symevo.symevo.chongxie.version.callback

/**
 * 版本对话框“确认更新”的回调
 */
interface CommitClickListener {
    fun onCommitClick()
}
