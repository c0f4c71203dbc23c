/*
 * Reads the screen and status bar sizes in pixels from the application context's resources, and
 * converts dp to px with the MyApplication instance's density.
 */
package com.weldavio.meeting.utils

import android.content.Context
import com.weldavio.meeting.base.MyApplication

object UIUtils {
 
    fun getScreenWidthInPx(context: Context): Int {
        return context.applicationContext.resources.displayMetrics.widthPixels
    }

 
    fun getScreenHeightInPx(context: Context): Int {
        return context.applicationContext.resources.displayMetrics.heightPixels
    }

    /**
     * 获取状态栏高度 单位px
     */
    fun getStatusBarHeight(context: Context): Float {
        var statusBarHeight = 0F
        //获取status_bar_height资源的ID
        val resourceId = context.applicationContext.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
        // An identifier of 0 means the resource was not found, so the height stays 0.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight =
                context.applicationContext.resources.getDimensionPixelSize(resourceId).toFloat()
        }
        return statusBarHeight
    }
 
    fun dp2px(dp: Float): Int {
        val scale = MyApplication.instance.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which is 28 px.
        return (dp * scale + 0.5f).toInt()
    }


}
