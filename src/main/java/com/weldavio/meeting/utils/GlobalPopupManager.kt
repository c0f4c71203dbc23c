/*
 * Shows a meeting-type selection dialog at most once per arming. setPopupData arms it by clearing
 * the shown flag and storing whether showing is allowed, and tryShowPopup then shows the dialog on
 * the current activity. Either dialog outcome posts EvRefreshMeet(true), dismisses the dialog and
 * calls reset, so setPopupData must be called again before it can show.
 */
package com.weldavio.meeting.utils

import com.weldavio.meeting.base.AppManager
import com.weldavio.meeting.dialog.SelectMeetDialog
import com.weldavio.meeting.model.EvRefreshMeet

import org.greenrobot.eventbus.EventBus

object GlobalPopupManager {

    private var isPopupShown = false // 是否已展示

    private var isCanShow = false

    fun setPopupData(isCanShow: Boolean) {
        this@GlobalPopupManager.isPopupShown = false
        this@GlobalPopupManager.isCanShow = isCanShow
    }


    fun reset() {
        isPopupShown = false
        isCanShow = false
    }

    fun tryShowPopup() {
        if (!isPopupShown&& isCanShow)
        {
            // With no usable activity it returns before setting the shown flag, so a later call
            // can still try.
            val currentActivity = AppManager.instanceManager().getCurrentActivity() ?: return
            if (currentActivity.isFinishing || currentActivity.isDestroyed) return
            val dialog = SelectMeetDialog(currentActivity)
            dialog.setDialogListener(object : SelectMeetDialog.OnDialogListener {
                override fun onClose() {
                    EventBus.getDefault().post(EvRefreshMeet(true))
                    dialog.dismiss()
                    reset()
                }

                override fun onClick(meetType: Int) {
                    UserUtils.changeMeetType(meetType)
                    EventBus.getDefault().post(EvRefreshMeet(true))
                    dialog.dismiss()
                    reset()
                }
            })
            dialog.show()
            isPopupShown = true
        }

    }


}
