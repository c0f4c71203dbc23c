/*
 * Shows a stored AI analysis record, looked up by matching the "id" extra against its NowTime
 * column, as a list of questions with bulleted answers. When the "canUse" extra is false, the list
 * is padded and uses NoScrollLayoutManager, rows from the third on are blurred, and the lock panel
 * is shown. Tapping the lock fetches the full analysis by questionsId once goToLogin passes. On
 * success the answers are written back into the same record as JSON and the list is rebuilt
 * unlocked; error code 1006 opens a recharge dialog instead. initAdapter runs before initData so
 * that initData's notify reaches a created adapter.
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
import com.weldavio.meeting.databinding.ActivityAnalysisResultBinding
import com.weldavio.meeting.databinding.ItemAiAnalysisResultBinding
import com.weldavio.meeting.dialog.TipsDialog
import com.weldavio.meeting.greendao.AiAnalysisRecordDao
import com.weldavio.meeting.http.BaseObserver
import com.weldavio.meeting.http.BaseRequest
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.model.AiAnalysisBean
import com.weldavio.meeting.model.AiQuestionsBean
import com.weldavio.meeting.utils.GlideUtils
import com.weldavio.meeting.utils.JsonUtils
import com.weldavio.meeting.utils.NoScrollLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AiAnalysisResultActivity : VbActivity<ActivityAnalysisResultBinding>() {

    /**
     * NowTime value of the shown record, set in initData and reused by updateData to find the same
     * row again.
     */
    private var id = 0L
    private val dataList = ArrayList<AiAnalysisBean>()
    private var adapter: CommonAdapter<AiAnalysisBean>? = null
    /**
     * Starts from the intent extra and becomes true after a successful fetch; onBindItem reads it
     * on every bind.
     */
    private var canUse = false

    /**
     * Stays empty until initData finds a record, and is sent as the request key by getAiAnalysis.
     */
    private var questionsId = ""

    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivityAnalysisResultBinding {
        return ActivityAnalysisResultBinding.inflate(layoutInflater)
    }

    override fun initView() {
        fullScreen()
        GlideUtils.intoRes(mContext, R.mipmap.icon_ai_result, vb.igResult)

        canUse = intent.getBooleanExtra("canUse", false)

        initAdapter()
        initData()

        vb.back.setOnClickListener {
            finishThis()
        }

        vb.igbLock.setOnClickListener {
            if (goToLogin()) {
                getAiAnalysis()
            }
        }
    }

    private fun initAdapter() {
        adapter = object : CommonAdapter<AiAnalysisBean>(mContext, dataList) {
            override fun setComViewHolder(
                view: View?, viewType: Int, parent: ViewGroup
            ): SingleViewHolder {
                val binding = ItemAiAnalysisResultBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return SingleViewHolder(binding)
            }

            override fun onBindItem(
                holder: SingleViewHolder?, position: Int, item: AiAnalysisBean
            ) {
                val binding = holder?.binding as ItemAiAnalysisResultBinding

                binding.itemQuestion.text = item.question
                setDesc(binding.itemDesc, item.answers)

                if (!canUse) {
                    // Without access, rows after the first two are blurred
                    if (position > 1) {
                        binding.topBlurView.setupWith(binding.itemTarget)
                            .setFrameClearDrawable(window.decorView.background)
                            .setBlurRadius(3.0f)
                            .setBlurEnabled(true)
                    }
                } else {
                    // Blur is switched off explicitly because holders that were set up while
                    // locked are rebound after updateData unlocks the list.
                    binding.topBlurView.setBlurEnabled(false)
                }
            }
        }

        if (!canUse) {
            vb.recycleResult.layoutManager = NoScrollLayoutManager(mContext)
            vb.linLock.visibility = View.VISIBLE
        } else {
            vb.recycleResult.layoutManager = LinearLayoutManager(mContext)
            vb.linLock.visibility = View.GONE
        }
        vb.recycleResult.adapter = adapter
    }

    /**
     * Builds one line per answer, each prefixed with a middle dot, with newlines only between
     * entries: ["a","b"] gives "·a\n·b", and an empty list leaves the text blank.
     */
    private fun setDesc(text: TextView, answers: List<String>) {
        val sb = StringBuilder()
        for (i in answers.indices) {
            sb.append("·")
            sb.append(answers[i])
            if (i != answers.lastIndex) {
                sb.append("\n")
            }
        }

        text.text = sb
    }

    private fun initData() {
        // Defaults to 0 when the extra is absent; if no row matches, unique() yields null and the
        // screen stays empty.
        id = intent.getLongExtra("id", 0L)
        val aiAnalysisRecord = MyApplication.daoSession.aiAnalysisRecordDao.queryBuilder()
            .where(
                AiAnalysisRecordDao.Properties.NowTime.eq(id)
            ).unique()
        if (aiAnalysisRecord != null) {
            questionsId = aiAnalysisRecord.questionsId
            vb.tvDesc.text = "${aiAnalysisRecord.company} - ${aiAnalysisRecord.post}"
            val json = aiAnalysisRecord.answerRecord
            val newList = JsonUtils.gson.fromJson<List<AiAnalysisBean>>(
                json!!, object : TypeToken<List<AiAnalysisBean>>() {}.type
            )
            if (newList.isNotEmpty()) {
                dataList.clear()

                dataList.addAll(newList)

                // Pad the locked preview so the blurred rows fill the list
                if (!canUse && dataList.size < 3) {
                    // A locked record with 2 items becomes 8 rows (the list four times), so six
                    // blurred rows follow the two sharp ones; a list of 3 or more is left as is.
                    dataList.addAll(newList)
                    dataList.addAll(newList)
                    dataList.addAll(newList)
                }

                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun getAiAnalysis() {
        showLoading(getString(R.string.get_ing))
        // The request runs on the io scheduler and the callbacks return on the main thread, where
        // the list and dialogs are touched.
        BaseRequest.getInstance().getApiService().getAiAnalysis(questionsId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AiQuestionsBean>() {
                override fun onSuccess(baseResponse: BaseResponse<AiQuestionsBean>) {
                    hideLoading()

                    // Replaces the padded, locked preview with the questions returned by the
                    // server.
                    updateData(baseResponse.data.questions)
                }

                override fun onError(code: Int, msg: String) {
                    hideLoading()

                    // 1006 offers the recharge dialog instead of a toast
                    if (code == 1006) {
                        showTips(msg)
                    } else {
                        showToast(msg)
                    }
                }
            })
    }

    private var tipsDialog: TipsDialog? = null

    private fun showTips(msg: String) {
        // Each call builds a new dialog and overwrites the field, so onDestroy only reaches the
        // latest one.
        tipsDialog = TipsDialog(
            mContext, msg, getString(R.string.cancel), getString(R.string.go_recharge)
        )
        tipsDialog?.setDialogListener(object : TipsDialog.OnDialogListener {
            override fun onSure() {
                tipsDialog?.dismiss()
                if (goToLogin()) {
                    goToActivity(GoodsActivity::class.java, Bundle().apply {
                        putInt("functionType", 2)
                    })
                }
            }
        })
        tipsDialog?.show()
    }


    private fun updateData(aiAnalysisBeans: List<AiAnalysisBean>) {
        val aiAnalysisRecordDao = MyApplication.daoSession.aiAnalysisRecordDao
        // Re-reads the row by id and stores the unlocked answers in answerRecord, so later
        // openings load the full list from the database.
        val aiAnalysisRecord = aiAnalysisRecordDao.queryBuilder()
            .where(AiAnalysisRecordDao.Properties.NowTime.eq(id))
            .unique()

        val json = JsonUtils.gson.toJson(aiAnalysisBeans)
        aiAnalysisRecord.answerRecord = json
        aiAnalysisRecordDao.insertOrReplace(aiAnalysisRecord)

        // Clearing the layout manager before assigning a LinearLayoutManager replaces the
        // NoScrollLayoutManager used while locked.
        vb.recycleResult.layoutManager = null
        vb.recycleResult.layoutManager = LinearLayoutManager(mContext)
        vb.linLock.visibility = View.GONE

        // Set before the notify so that every rebound row takes the unblurred branch in
        // onBindItem.
        canUse = true

        dataList.clear()
        dataList.addAll(aiAnalysisBeans)
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any open recharge dialog so it does not outlive the activity window.
        tipsDialog?.dismiss()
        tipsDialog?.cancel()
    }
}
