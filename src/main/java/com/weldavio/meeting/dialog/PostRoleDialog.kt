/*
 * Text editor for the POST_ROLE setting held by MkManager. The constructor fills the field with
 * the saved value and wires both buttons, and the window takes 85% of the screen width, centred,
 * on a transparent background.
 */
package com.weldavio.meeting.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import com.weldavio.meeting.databinding.DialogRoleBinding
import com.weldavio.meeting.utils.MkManager
import com.weldavio.meeting.utils.UIUtils
import kotlin.math.roundToInt

/**
 * Edits the role prompt (setting POST_ROLE) that the meeting screens send with every AI question.
 * Sure saves the text and closes; cancel closes without saving.
 */
class PostRoleDialog(context: Context) : Dialog(context) {
    private lateinit var binding: DialogRoleBinding

    init {
        binding = DialogRoleBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // An unset setting shows as an empty field.
        binding.edContent.setText(MkManager.getValue("POST_ROLE", ""))
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.sure.setOnClickListener {
            // saveValue takes the value first and the key second, the reverse of getValue; input
            // of only whitespace is stored as an empty string.
            MkManager.saveValue(binding.edContent.text.toString().trim(), "POST_ROLE")
            dismiss()
        }
        val lp = window!!.attributes
        lp.width = (UIUtils.getScreenWidthInPx(context) * 0.85).roundToInt()
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
