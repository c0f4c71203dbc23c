package com.weldavio.meeting.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.weldavio.meeting.R
import com.weldavio.meeting.databinding.DialogAiAnswerBinding
import com.weldavio.meeting.utils.GlideUtils
import com.weldavio.meeting.utils.UIUtils
import kotlin.math.roundToInt

/**
 * Bottom sheet that shows a streamed AI answer as it arrives: answering state first, endState()
 * once the stream has finished.
 */
class AiAnswerDialog(context: Context) : Dialog(context) {

    private val binding: DialogAiAnswerBinding by lazy {
        DialogAiAnswerBinding.inflate(layoutInflater)
    }

    /**
     * The pieces received so far, joined; null until the first piece.
     */
    var aiAnswer: String? = null
        private set

    init {
        setContentView(binding.root)
        setCancelable(true) //点击返回键取消
        setCanceledOnTouchOutside(true) //点击外部取消
        binding.igbClose.setOnClickListener {
            dismiss()
        }
        binding.tvState.text = context.getString(R.string.ai_answer_ing)
        GlideUtils.intoResRGif(context, R.mipmap.ai_loading, binding.igState)
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = (UIUtils.getScreenHeightInPx(context) * 0.65).roundToInt()
        lp.gravity = Gravity.BOTTOM
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Appends one piece and keeps the newest text in view.
     */
    fun addText(text: String) {
        aiAnswer = (aiAnswer ?: "") + text
        binding.tvContent.text = aiAnswer
        binding.nc.post { binding.nc.fullScroll(View.FOCUS_DOWN) }
    }

    fun endState() {
        binding.tvState.text = context.getString(R.string.ai_answer_success)
        GlideUtils.intoRes(context, R.mipmap.icon_ai_answer, binding.igState)
    }
}
