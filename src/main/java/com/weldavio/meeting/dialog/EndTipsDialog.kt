/*
 * Two-button prompt whose message and right-button label come from the caller, while the title and
 * left label are fixed string resources. The constructor binds the texts, wires both buttons, and
 * sizes the window to 85% of the screen width, centred, on a transparent background. Because the
 * dialog cannot be cancelled, one of the two buttons is the only way to close it.
 */
package com.weldavio.meeting.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import com.weldavio.meeting.R
import com.weldavio.meeting.databinding.DialogTipsBinding
import com.weldavio.meeting.utils.UIUtils
import kotlin.math.roundToInt

/**
 * End-of-meeting prompt on the tips layout: cancel only dismisses, the right button (rightText)
 * dismisses and notifies the listener. Back and outside taps are ignored.
 */
class EndTipsDialog(context: Context, tips: String, rightText: String) : Dialog(context) {

    private val binding: DialogTipsBinding by lazy {
        DialogTipsBinding.inflate(layoutInflater)
    }

    private var dialogListener: OnDialogListener? = null

    init {
        setContentView(binding.root)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Only desc and sure vary per call; title and cancel always use the reminder and cancel
        // strings.
        binding.title.text = context.getString(R.string.reminder)
        binding.desc.text = tips
        binding.cancel.text = context.getString(R.string.cancel)
        binding.sure.text = rightText
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.sure.setOnClickListener {
            // Dismiss runs first, so the listener is called with the dialog already closing; if no
            // listener is set, the tap just closes it.
            dismiss()
            dialogListener?.onSure()
        }
        val lp = window!!.attributes
        lp.width = (UIUtils.getScreenWidthInPx(context) * 0.85).roundToInt()
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setDialogListener(dialogListener: OnDialogListener) {
        this.dialogListener = dialogListener
    }

    interface OnDialogListener {
        fun onSure()
    }
}
