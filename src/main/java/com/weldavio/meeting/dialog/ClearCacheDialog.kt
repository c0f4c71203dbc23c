/*
 * Confirmation dialog that puts cacheSize into a two-line message and hands the confirm tap to a
 * listener set by the caller. The constructor wires everything: it inflates the layout, adds both
 * click handlers, and sizes the window to 85% of the screen width, centred, on a transparent
 * background.
 */
package com.weldavio.meeting.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import com.weldavio.meeting.R
import com.weldavio.meeting.databinding.DialogCleanCacheBinding
import com.weldavio.meeting.utils.UIUtils
import kotlin.math.roundToInt

/**
 * Shows the current cache size and asks to clear it. Cancel only dismisses; confirm only notifies
 * the listener, which clears and then dismisses the dialog itself.
 */
class ClearCacheDialog(context: Context, cacheSize: String) : Dialog(context) {

    private val binding: DialogCleanCacheBinding by lazy {
        DialogCleanCacheBinding.inflate(layoutInflater)
    }

    /**
     * Null until setDialogListener is called, so a confirm tap before that does nothing, not even
     * dismiss.
     */
    private var dialogListener: OnDialogListener? = null

    init {
        setContentView(binding.root)
        setCancelable(true) //点击返回键取消
        setCanceledOnTouchOutside(true) //点击外部取消
        // The first line is the fixed description and the second is the now_cache format with
        // cacheSize filled in.
        binding.tvCache.text = context.getString(R.string.clear_cache_desc) + "\n" +
                context.getString(R.string.now_cache, cacheSize)
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvSure.setOnClickListener {
            dialogListener?.onClear()
        }
        val lp = window!!.attributes
        // For example, a screen 1080 px wide gives a dialog 918 px wide.
        lp.width = (UIUtils.getScreenWidthInPx(context) * 0.85).roundToInt()
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setDialogListener(dialogListener: OnDialogListener) {
        this.dialogListener = dialogListener
    }

    interface OnDialogListener {
        fun onClear()
    }
}
