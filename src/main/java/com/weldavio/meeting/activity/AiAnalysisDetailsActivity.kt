/*
 * Shows a stored AI analysis result, a list of questions each with bulleted answers, for one local
 * record, and keeps most of it blurred and locked until a full result is fetched. initView runs
 * initBundle, initAdapter and initData in that order. initBundle loads the record and parses its
 * answer JSON, then sets canUse, which both initAdapter and initData read. Tapping the lock, once
 * goToLogin returns true, requests the analysis by questionsId. Success writes the answers back
 * into the same record and unlocks the list; error code 1006 opens a dialog leading to
 * GoodsActivity, and other errors show a toast.
 */
package com.weldavio.meeting.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.reflect.TypeToken
import com.weldavio.meeting.R
import com.weldavio.meeting.adapter.CommonAdapter
import com.weldavio.meeting.adapter.SingleViewHolder
import com.weldavio.meeting.base.MyApplication
import com.weldavio.meeting.base.VbActivity
import com.weldavio.meeting.databinding.ActivityAnalysisDetailsBinding
import com.weldavio.meeting.databinding.ItemAiAnalysisResultBinding
import com.weldavio.meeting.dialog.TipsDialog
import com.weldavio.meeting.greendao.AiAnalysisRecordDao
import com.weldavio.meeting.http.BaseObserver
import com.weldavio.meeting.http.BaseRequest
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.model.AiAnalysisBean
import com.weldavio.meeting.model.AiQuestionsBean
import com.weldavio.meeting.utils.JsonUtils
import com.weldavio.meeting.utils.NoScrollLayoutManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AiAnalysisDetailsActivity : VbActivity<ActivityAnalysisDetailsBinding>() {

    /**
     * Taken from the "id" extra and matched against the record's NowTime column, both here and
     * again in updateData.
     */
    private var id = 0L
    private var questionsId = ""
    /**
     * True when the stored answers hold more than two entries, or after a fetch succeeds; it
     * drives the blur, the layout manager and the lock overlay.
     */
    private var canUse = false
    /**
     * Stays null when no record matches or the stored JSON parses to null.
     */
    private var answerRecords: List<AiAnalysisBean>? = null
    private var dataList: MutableList<AiAnalysisBean> = mutableListOf()
    private var adapter: CommonAdapter<AiAnalysisBean>? = null
    private var tipsDialog: TipsDialog? = null

    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivityAnalysisDetailsBinding {
        return ActivityAnalysisDetailsBinding.inflate(layoutInflater)
    }

    override fun initView() {
        fullScreen()

        // initBundle must run first, because initAdapter picks its layout manager from canUse and
        // initData copies from answerRecords.
        initBundle()
        initAdapter()
        initData()

        vb.back.setOnClickListener { finishThis() }
        vb.igbLock.setOnClickListener {
            if (goToLogin()) {
                getAiAnalysis()
            }
        }
    }

    private fun initBundle() {
        id = intent.getLongExtra("id", 0)

        val record = MyApplication.daoSession.aiAnalysisRecordDao
            .queryBuilder().where(AiAnalysisRecordDao.Properties.NowTime.eq(id)).unique()

        record?.let {
            questionsId = it.questionsId
            vb.tvDesc.text = "${it.company} - ${it.post}"

            val answerList = JsonUtils.gson.fromJson<List<AiAnalysisBean>>(
                it.answerRecord,
                object : TypeToken<List<AiAnalysisBean>>() {}.type
            )
            answerRecords = answerList
            // For example, two parsed entries leave canUse false and the list locked, while three
            // unlock it at once.
            canUse = (answerList ?: emptyList()).size > 2
        }
    }

    private fun initAdapter() {
        adapter = object : CommonAdapter<AiAnalysisBean>(mContext, dataList) {
            override fun setComViewHolder(
                view: View?,
                viewType: Int,
                parent: ViewGroup
            ): SingleViewHolder {
                return SingleViewHolder(
                    ItemAiAnalysisResultBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }

            override fun onBindItem(holder: SingleViewHolder?, position: Int, item: AiAnalysisBean) {
                // The cast relies on every holder coming from setComViewHolder above.
                val binding = holder?.binding as ItemAiAnalysisResultBinding
                binding.itemQuestion.text = item.question
                setDesc(binding.itemDesc, item.answers)

                if (!canUse) {
                    // While locked, positions 0 and 1 stay readable and every item from position 2
                    // onward is blurred.
                    if (position > 1) {
                        binding.topBlurView.setupWith(binding.itemTarget)
                            .setFrameClearDrawable(window.decorView.background)
                            .setBlurRadius(3f)
                            .setBlurEnabled(true)
                    }
                } else {
                    // Once unlocked, blur is switched off so that recycled item views do not keep
                    // it.
                    binding.topBlurView.setBlurEnabled(false)
                }
            }
        }

        if (!canUse) {
            // This is replaced by a LinearLayoutManager in updateData when the list unlocks.
            vb.recycleResult.layoutManager = NoScrollLayoutManager(mContext)
            vb.linLock.visibility = View.VISIBLE
        } else {
            vb.recycleResult.layoutManager = LinearLayoutManager(mContext)
            vb.linLock.visibility = View.GONE
        }
        vb.recycleResult.adapter = adapter
    }

    /**
     * For answers ["a", "b"] the text becomes "·a\n·b" with no trailing newline; an empty list
     * leaves the text empty.
     */
    private fun setDesc(text: TextView, answers: List<String>) {
        val build = StringBuilder()
        for (i in answers.indices) {
            build.append("·").append(answers[i])
            if (i != answers.lastIndex) build.append("\n")
        }
        text.text = build
    }

    private fun initData() {
        // With no stored answers the list stays empty and the adapter is not notified.
        if (!answerRecords.isNullOrEmpty()) {
            dataList.clear()
            answerRecords?.let {
                dataList.addAll(it)
            }

            // While locked, short lists are repeated so the list fills the area behind the lock
            if (!canUse && dataList.size < 3) {
                // The record list is appended three more times, so two entries become eight items.
                answerRecords?.let {
                    dataList.addAll(it)
                }
                answerRecords?.let {
                    dataList.addAll(it)
                }
                answerRecords?.let {
                    dataList.addAll(it)
                }
            }

            adapter?.notifyDataSetChanged()
        }
    }


    private fun getAiAnalysis() {
        // Both callbacks below hide this loading indicator before doing anything else.
        showLoading(getString(R.string.get_ing))

        BaseRequest.getInstance().getApiService()
            .getAiAnalysis(questionsId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AiQuestionsBean>() {
                override fun onSuccess(baseResponse: BaseResponse<AiQuestionsBean>) {
                    hideLoading()

                    // This assumes the response carries non-null data.
                    updateData(baseResponse.data.questions)
                }

                override fun onError(code: Int, msg: String) {
                    hideLoading()

                    // Only code 1006 opens the recharge dialog; every other failure is just shown
                    // as a toast.
                    if (code == 1006) {
                        showTips(msg)
                    } else {
                        showToast(msg)
                    }
                }
            })
    }

    private fun showTips(msg: String) {
        tipsDialog = TipsDialog(
            mContext,
            msg,
            getString(R.string.cancel),
            getString(R.string.go_recharge)
        )
        tipsDialog?.setDialogListener(object : TipsDialog.OnDialogListener {

            override fun onSure() {
                tipsDialog?.dismiss()

                if (goToLogin()) {
                    val bundle = Bundle()
                    bundle.putInt("functionType", 2)
                    // A login check runs again here, so GoodsActivity opens only when goToLogin
                    // returns true.
                    goToActivity(GoodsActivity::class.java, bundle)
                }
            }
        })
        tipsDialog?.show()
    }

    private fun updateData(aiAnalysisBeans: List<AiAnalysisBean>) {
        val dao = MyApplication.daoSession.aiAnalysisRecordDao
        // The record is queried again rather than reused, and it must exist here or the assignment
        // below fails.
        val record = dao.queryBuilder().where(AiAnalysisRecordDao.Properties.NowTime.eq(id)).unique()
        record.answerRecord = JsonUtils.gson.toJson(aiAnalysisBeans)
        dao.insertOrReplace(record)

        // Clearing the manager first detaches the locked layout manager before a
        // LinearLayoutManager is installed.
        vb.recycleResult.layoutManager = null
        vb.recycleResult.layoutManager = LinearLayoutManager(mContext)
        vb.linLock.visibility = View.GONE
        // This must be set before notifyDataSetChanged, so that the rebind takes the branch that
        // disables blur.
        canUse = true

        // This replaces any repeated padding entries with exactly the fetched list.
        dataList.clear()
        dataList.addAll(aiAnalysisBeans)
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The dialog is dismissed so that it does not outlive the activity's window.
        tipsDialog?.dismiss()
        tipsDialog?.cancel()
    }
}
