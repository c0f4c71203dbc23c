/*
 * Shows a centered rename prompt and reports the entered name through a single listener. The
 * binding is inflated in init and its root becomes the content. Cancel dismisses, and sure passes
 * the text on. The listener must be set with setDialogListener before sure is tapped, or the tap
 * does nothing.
 */
package com.weldavio.meeting.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import com.weldavio.meeting.databinding.DialogChangeNameBinding
import com.weldavio.meeting.utils.UIUtils
import kotlin.math.roundToInt

/**
 * Asks for a new record name. Sure hands the trimmed name to the listener, which closes the
 * dialog.
 */
class ChangeNameDialog(context: Context) : Dialog(context) {
    private lateinit var binding: DialogChangeNameBinding
    private var dialogListener: OnDialogListener? = null

    init {
        binding = DialogChangeNameBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.sure.setOnClickListener {
            // trim removes outer whitespace, so "  Notes " becomes "Notes" and an all-blank entry
            // arrives as an empty string. No length or empty check happens here.
            dialogListener?.onRename(binding.edName.text.toString().trim())
        }
        val lp = window!!.attributes
        // The width is 85 percent of the screen width; for example, 1080 px gives 918.
        lp.width = (UIUtils.getScreenWidthInPx(context) * 0.85).roundToInt()
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setDialogListener(dialogListener: OnDialogListener) {
        this.dialogListener = dialogListener
    }

    interface OnDialogListener {
        fun onRename(content: String)
    }
}
