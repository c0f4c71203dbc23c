/*
 * Shows a centered, non-cancelable consent dialog whose description carries two tappable phrases,
 * and forwards agree, disagree and phrase taps to one listener. The constructor inflates the
 * layout, styles the text through setText and sizes the window, so every view is ready before a
 * caller sets the listener. Until setDialogListener is called every tap is ignored, because each
 * callback goes through a null-safe call.
 */
package com.weldavio.meeting.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.weldavio.meeting.R
import com.weldavio.meeting.databinding.DialogPrivacyBinding
import com.weldavio.meeting.utils.UIUtils
import kotlin.math.roundToInt

class PrivacyDialog(context: Context) : Dialog(
    context
) {
    private lateinit var binding: DialogPrivacyBinding
    private var dialogListener: OnDialogListener? = null

    init {
        binding = DialogPrivacyBinding.inflate(
            layoutInflater
        )
        setContentView(binding.getRoot())
        // The back key and outside taps cannot close it, and nothing here dismisses it, so leaving
        // the dialog is up to the listener's onAgree or onDisAgree.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setText()

        binding.agree.setOnClickListener {
            dialogListener?.onAgree()
        }
        binding.disagree.setOnClickListener {
            dialogListener?.onDisAgree()
        }

        val lp = window!!.attributes
        // The width is 85% of the screen width in pixels, rounded; on a 1080 px wide screen that
        // gives 918 px.
        lp.width = (UIUtils.getScreenWidthInPx(context) * 0.85).roundToInt()
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        // A transparent window background replaces the default dialog background, so only what the
        // layout draws is visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setDialogListener(dialogListener: OnDialogListener) {
        this.dialogListener = dialogListener
    }

    /**
     * Builds the description as spannable text: each of the two phrases gets the theme color and a
     * ClickableSpan over the same range, with underlines turned off. indexOf finds the first
     * occurrence of each phrase, so both strings are expected to appear inside privacy_agree_desc.
     */
    private fun setText() {
        val txt = context.getString(R.string.privacy_agree_desc)
        val builder = SpannableStringBuilder(txt)
        val color = context.getColor(R.color.color_theme)
        val userAgreement = context.getString(R.string.user_agreement)
        val index1 = txt.indexOf(userAgreement)
        val index2 = index1 + userAgreement.length
        builder.setSpan(ForegroundColorSpan(color), index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val userAgreementCharSequence = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // false marks the user agreement phrase; the privacy policy span below passes
                // true.
                dialogListener?.click(false)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        builder.setSpan(
            userAgreementCharSequence,
            index1,
            index2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val privacy = context.getString(R.string.privacy_policy)
        val index3 = txt.indexOf(privacy)
        val index4 = index3 + privacy.length
        builder.setSpan(ForegroundColorSpan(color), index3, index4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val privacyCharSequence = object : ClickableSpan() {
            override fun onClick(widget: View) {
                dialogListener?.click(true)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        builder.setSpan(
            privacyCharSequence,
            index3,
            index4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.desc.text = builder
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the phrases
        // would be colored but would not respond.
        binding.desc.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the background the TextView paints over a pressed link.
        binding.desc.highlightColor = context.getColor(R.color.transparent)
    }

    interface OnDialogListener {
        fun onAgree()
        fun onDisAgree()

        fun click(isPrivacy: Boolean)
    }
}
