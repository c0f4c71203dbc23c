package com.weldavio.meeting.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import com.hjq.toast.ToastUtils
import com.weldavio.meeting.R
import com.weldavio.meeting.databinding.DialogChangeNameBinding
import com.weldavio.meeting.utils.UIUtils
import kotlin.math.roundToInt

/**
 * Asks for a new record name. Sure hands the trimmed name to the listener, which closes the
 * dialog; a blank name only shows the hint.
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
            val name = binding.edName.text.toString().trim()
            if (name.isEmpty()) {
                ToastUtils.show(context.getString(R.string.record_rename_tips))
            } else {
                dialogListener?.onRename(name)
            }
        }
        val lp = window!!.attributes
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
