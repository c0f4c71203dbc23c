/*
 * Full-width sheet pinned to the bottom of the screen with two export choices and a cancel button.
 * The constructor inflates the layout, sets a transparent background and the BottomDialogAnimation
 * window animation, wires the three buttons and stretches the window across the screen. The
 * listener is attached afterwards through setDialogListener.
 */
package com.weldavio.meeting.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import com.weldavio.meeting.R
import com.weldavio.meeting.databinding.DialogExportBinding

/**
 * Bottom sheet offering the audio or text export. Both only notify the listener, which closes the
 * dialog; cancel dismisses.
 */
class ExportDialog(context: Context) : Dialog(context) {
    private lateinit var binding: DialogExportBinding
    /**
     * Null until setDialogListener is called, so export taps before then do nothing and leave the
     * sheet open.
     */
    private var dialogListener: OnDialogListener? = null

    init {
        binding = DialogExportBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setWindowAnimations(R.style.BottomDialogAnimation)
        binding.exportAudio.setOnClickListener {
            dialogListener?.onClickAudio()
        }
        binding.exportTxt.setOnClickListener {
            dialogListener?.onClickTxt()
        }
        binding.cancel.setOnClickListener {
            dismiss()
        }
        val lp = window!!.attributes
        // MATCH_PARENT width together with BOTTOM gravity makes the sheet span the screen edge to
        // edge along the bottom.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
    }

    fun setDialogListener(dialogListener: OnDialogListener) {
        this.dialogListener = dialogListener
    }

    interface OnDialogListener {
        fun onClickAudio()
        fun onClickTxt()
    }
}
