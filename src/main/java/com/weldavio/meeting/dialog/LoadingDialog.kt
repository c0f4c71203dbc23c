package com.weldavio.meeting.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import com.weldavio.meeting.databinding.DialogLoadingBinding

/**
 * Spinner with a hint line, shown and hidden by LoadingManager. The back key closes it; a tap
 * outside does not.
 */
class LoadingDialog(context: Context) : Dialog(context) {

    private val binding: DialogLoadingBinding by lazy {
        DialogLoadingBinding.inflate(layoutInflater)
    }

    init {
        setContentView(binding.root)
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Shows the dialog with message as its hint.
     */
    fun showTipsDialog(message: String) {
        binding.loadingHint.text = message
        show()
    }
}
