package com.weldavio.meeting.utils

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

object AppUtils {

    /**
     * 版本号: the manifest's versionCode, compared with the server's build numbers.
     */
    fun getAppVersionCode(context: Context): Int {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return PackageInfoCompat.getLongVersionCode(info).toInt()
    }

    /**
     * 版本名: the manifest's versionName, or "" when it has none.
     */
    fun getAppVersionName(context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return info.versionName ?: ""
    }
}
