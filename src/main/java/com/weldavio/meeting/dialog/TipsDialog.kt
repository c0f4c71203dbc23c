/*
 * Builds a centered confirmation dialog whose message and two button labels come from the caller.
 * The left button only dismisses. The right button calls the registered OnDialogListener and does
 * not dismiss on its own, so closing the dialog is left to the listener. Until a listener is set,
 * the right button does nothing.
 */
package com.weldavio.meeting.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import com.weldavio.meeting.databinding.DialogTipsBinding
import com.weldavio.meeting.utils.UIUtils
import kotlin.math.roundToInt

class TipsDialog(context: Context, desc: String, leftText: String, rightText: String) : Dialog(context) {

    private val binding: DialogTipsBinding by lazy {
        DialogTipsBinding.inflate(layoutInflater)
    }

    private var dialogListener: OnDialogListener? = null

    init {
        setContentView(binding.root)
        setCancelable(true) //点击返回键取消
        setCanceledOnTouchOutside(true) //点击外部取消
        binding.desc.text = desc
        binding.cancel.text = leftText
        binding.sure.text = rightText
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.sure.setOnClickListener {
            dialogListener?.onSure()
        }
        val lp = window!!.attributes
        // The width is 85% of the screen width, rounded, so a 1080 px wide screen gives 918 px,
        // while the height follows the content.
        lp.width = (UIUtils.getScreenWidthInPx(context) * 0.85).roundToInt()
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setDialogListener(dialogListener: OnDialogListener) {
        this.dialogListener = dialogListener
    }

    interface OnDialogListener {
        fun onSure()
    }
}
