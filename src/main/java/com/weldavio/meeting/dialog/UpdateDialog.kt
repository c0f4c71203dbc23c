/*
 * Shows an app update prompt by reusing the tips dialog layout, with a fixed title and button
 * texts and a message from the caller. The isForce flag decides whether the user can leave. When
 * it is true, the back press, outside taps and the ignore button are all disabled. That leaves
 * only the go-update button, which calls the registered listener without dismissing.
 */
package com.weldavio.meeting.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.weldavio.meeting.R
import com.weldavio.meeting.databinding.DialogTipsBinding
import com.weldavio.meeting.utils.UIUtils
import kotlin.math.roundToInt

class UpdateDialog(context: Context, content: String, isForce: Boolean) : Dialog(context) {

    private val binding: DialogTipsBinding by lazy {
        DialogTipsBinding.inflate(layoutInflater)
    }

    private var dialogListener: OnDialogListener? = null

    init {
        setContentView(binding.root)
        setCancelable(!isForce) //点击返回键取消
        setCanceledOnTouchOutside(!isForce) //点击外部取消
        binding.title.text = context.getString(R.string.tips_update)
        // Both visibility states are set explicitly, so the result does not depend on the layout's
        // default.
        if (isForce) {
            binding.cancel.visibility = View.GONE
        } else {
            binding.cancel.visibility = View.VISIBLE
        }
        binding.desc.text = content
        binding.cancel.text = context.getString(R.string.ignore)
        binding.sure.text = context.getString(R.string.go_update)
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.sure.setOnClickListener {
            dialogListener?.onSure()
        }
        val lp = window!!.attributes
        // This uses the same 85% width rule as the tips dialog, so a 1440 px wide screen gives a
        // 1224 px dialog.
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
