/*
 * Shows a non-cancelable bottom sheet for choosing one of three meeting types, highlights the
 * current choice, and on confirm saves it on the server and then locally before telling the
 * listener. The field meetType holds the choice shown on screen; setView is the only place that
 * writes it, first from UserUtils.getMeetType() and then from each row tap. Skip only calls
 * onClose, and neither skip nor confirm dismisses the dialog, so the listener has to close it.
 */
package com.weldavio.meeting.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.hjq.toast.ToastUtils
import com.weldavio.meeting.R
import com.weldavio.meeting.databinding.DialogSelectMeetBinding
import com.weldavio.meeting.http.BaseObserver
import com.weldavio.meeting.http.BaseRequest
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.utils.LoadingManager
import com.weldavio.meeting.utils.UserUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Objects

class SelectMeetDialog(context: Context) : Dialog(
    context
) {
    private lateinit var binding: DialogSelectMeetBinding
    /**
     * The current choice, kept in step with the highlighted row by setView; the sure button sends
     * this value.
     */
    private var meetType = 0
    private var dialogListener: OnDialogListener? = null

    init {
        binding = DialogSelectMeetBinding.inflate(
            layoutInflater
        )
        setContentView(binding.getRoot())
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setWindowAnimations(R.style.BottomDialogAnimation)
        setView(UserUtils.getMeetType())

        binding.relAbroad.setOnClickListener {
            setView(2)
        }
        binding.relChina.setOnClickListener {
            setView(1)
        }
        binding.relAll.setOnClickListener {
            setView(3)
        }
        binding.skip.setOnClickListener {
            dialogListener?.onClose()
        }
        binding.sure.setOnClickListener {
            // Each tap on sure starts its own request with the value selected at that moment.
            changeMeetType(meetType)
        }

        val lp = window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
    }

    fun setDialogListener(dialogListener: OnDialogListener) {
        this.dialogListener = dialogListener
    }

    /**
     * The parameter shadows the field and the callbacks capture the parameter, so the value saved
     * locally and reported to the listener is the one sent, even if another row is tapped while
     * the request runs.
     */
    private fun changeMeetType(meetType: Int) {
        LoadingManager.showLoading(context, context.getString(R.string.change_ing))
        BaseRequest.getInstance().getApiService().changeMeetType(meetType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Objects>() {
                override fun onSuccess(t: BaseResponse<Objects>) {
                    LoadingManager.hideLoading()
                    // Local storage changes only after the server accepts the change; on error the
                    // stored type stays as it was and the server's message is shown.
                    UserUtils.changeMeetType(meetType)
                    dialogListener?.onClick(meetType)
                }

                override fun onError(code: Int, msg: String) {
                    LoadingManager.hideLoading()
                    ToastUtils.show(msg)
                }
            })
    }


    /**
     * Maps 1, 2 and 3 to the relChina, relAbroad and relAll rows: the matching row is selected and
     * its check image shown, while the other two are cleared and hidden. Any other value matches
     * no branch, so the views keep their current state, yet the field still takes that value and
     * sure would send it.
     */
    private fun setView(meetType: Int) {
        this.meetType = meetType
        when (meetType) {
            1 -> {
                binding.relAbroad.isSelected = false
                binding.relChina.isSelected = true
                binding.relAll.isSelected = false
                binding.igAbroad.visibility = View.GONE
                binding.igChina.visibility = View.VISIBLE
                binding.igAll.visibility = View.GONE
            }

            2 -> {
                binding.relAbroad.isSelected = true
                binding.relChina.isSelected = false
                binding.relAll.isSelected = false
                binding.igAbroad.visibility = View.VISIBLE
                binding.igChina.visibility = View.GONE
                binding.igAll.visibility = View.GONE
            }

            3 -> {
                binding.relAbroad.isSelected = false
                binding.relChina.isSelected = false
                binding.relAll.isSelected = true
                binding.igAbroad.visibility = View.GONE
                binding.igChina.visibility = View.GONE
                binding.igAll.visibility = View.VISIBLE
            }
        }
    }

    interface OnDialogListener {
        fun onClose()
        fun onClick(meetType: Int)
    }
}
