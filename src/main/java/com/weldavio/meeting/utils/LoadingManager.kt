/*
 * Keeps one app-wide loading dialog, with overloads that show it with or without a tip message and
 * a hide call that dismisses it and drops the reference.
 */
package com.weldavio.meeting.utils

import android.content.Context

import com.weldavio.meeting.dialog.LoadingDialog

/**
 * 全局加载框管理器
 */
object LoadingManager {
    private var loadingDialog: LoadingDialog? = null

    /**
     * 显示加载框
     * @param context 上下文
     */
    fun showLoading(context: Context,message:String) {
        // A new dialog is built only when none is held or the held one is not showing, so repeated
        // calls while it is visible do nothing.
        if (loadingDialog == null || !loadingDialog!!.isShowing
        ) {
            loadingDialog = LoadingDialog(context)
            loadingDialog?.showTipsDialog(message)
        }
    }
    /**
     * 显示加载框
     * @param context 上下文
     */
    fun showLoading(context: Context) {
        if (loadingDialog == null || !loadingDialog!!.isShowing
        ) {
            loadingDialog = LoadingDialog(context)
            loadingDialog?.show()
        }
    }

    /**
     * 隐藏加载框
     */
    fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}
