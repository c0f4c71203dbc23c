/*
 * Shows a full-screen about page: the header gets the about title, the version label is built by
 * formatting the app's version name into a string resource, and the back button closes the screen.
 */
package com.weldavio.meeting.activity

import android.view.LayoutInflater
import com.weldavio.meeting.R
import com.weldavio.meeting.base.VbActivity
import com.weldavio.meeting.databinding.ActivityAboutUsBinding
import com.weldavio.meeting.utils.AppUtils

/**
 * 关于我们
 */
class AboutUsActivity : VbActivity<ActivityAboutUsBinding>() {

    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivityAboutUsBinding {
        return ActivityAboutUsBinding.inflate(layoutInflater)
    }
    override fun initView() {
        fullScreen()
        vb.header.title.text = getString(R.string.about_us)
        vb.version.text = getString(R.string.version, AppUtils.getAppVersionName(mContext))

        vb.header.back.setOnClickListener { finishThis() }
    }
}
