/*
 * Shows a text answer in a dialog anchored to the bottom of the screen, spanning the full width,
 * with a transparent window background so the layout's own shape shows. A back press, a tap
 * outside or the close button each dismiss it.
 */
package com.weldavio.meeting.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import com.weldavio.meeting.databinding.DialogShowAnswerBinding
import com.weldavio.meeting.utils.UIUtils
import kotlin.math.roundToInt

class ShowAnswerDialog(context: Context, answerText: String) : Dialog(context) {

    private val binding: DialogShowAnswerBinding by lazy {
        DialogShowAnswerBinding.inflate(layoutInflater)
    }

    init {
        setContentView(binding.root)
        setCancelable(true) //点击返回键取消
        setCanceledOnTouchOutside(true) //点击外部取消
        binding.igbClose.setOnClickListener {
            dismiss()
        }
        binding.tvContent.text = answerText
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // The height is 65% of the screen height, rounded; for example, a 2000 px tall screen
        // gives a 1300 px dialog.
        lp.height = (UIUtils.getScreenHeightInPx(context) * 0.65).roundToInt()
        lp.gravity = Gravity.BOTTOM
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
