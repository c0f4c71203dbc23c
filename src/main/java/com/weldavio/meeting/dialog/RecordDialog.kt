/*
 * Shows a centered, cancelable menu with rename and delete actions and forwards the tapped action
 * to the listener set through setDialogListener. Back or an outside tap closes it, but a tap on an
 * action does not dismiss it, so the listener decides when to close it.
 */
package com.weldavio.meeting.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import com.weldavio.meeting.databinding.DialogRecordBinding
import com.weldavio.meeting.utils.UIUtils
import kotlin.math.roundToInt

class RecordDialog(context: Context) : Dialog(
    context
) {
    private lateinit var binding: DialogRecordBinding
    private var dialogListener: OnDialogListener? = null

    init {
        binding = DialogRecordBinding.inflate(
            layoutInflater
        )
        setContentView(binding.getRoot())
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        binding.tvRename.setOnClickListener {
            dialogListener?.onRename()
        }
        binding.tvDelete.setOnClickListener {
            dialogListener?.onDelete()
        }

        val lp = window!!.attributes
        // The width is 85% of the screen width, rounded; for example 918 px on a 1080 px wide
        // screen.
        lp.width = (UIUtils.getScreenWidthInPx(context) * 0.85).roundToInt()
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setDialogListener(dialogListener: OnDialogListener) {
        this.dialogListener = dialogListener
    }

    interface OnDialogListener {
        fun onRename()
        fun onDelete()
    }
}
