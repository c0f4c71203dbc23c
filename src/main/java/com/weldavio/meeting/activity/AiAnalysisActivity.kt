/*
 * Takes a company and a position, sends them to an AI analysis endpoint, and shows a staged list
 * of loading messages in a RecyclerView while it waits. A coroutine drives these messages. The
 * request callback and the coroutine share aiAnalysisFinished, aiAnalysisBeans and questionsId. On
 * success the callback only stores data and sets the flag; the coroutine then appends the final
 * message, saves a record through the DAO and opens the result screen. On error the coroutine is
 * cancelled and the overlay is hidden. A layout listener keeps the position field visible above
 * the keyboard and is removed in onDestroy.
 */
package com.weldavio.meeting.activity

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.weldavio.meeting.R
import com.weldavio.meeting.adapter.CommonAdapter
import com.weldavio.meeting.adapter.SingleViewHolder
import com.weldavio.meeting.base.MyApplication
import com.weldavio.meeting.base.VbActivity
import com.weldavio.meeting.databinding.ActivityAiAnalysisTBinding
import com.weldavio.meeting.databinding.ItemAiAnalysisBinding
import com.weldavio.meeting.dialog.TipsDialog
import com.weldavio.meeting.greendaoModel.AiAnalysisRecord
import com.weldavio.meeting.http.BaseObserver
import com.weldavio.meeting.http.BaseRequest
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.model.AiAnalysisBean
import com.weldavio.meeting.model.AiQuestionsBean
import com.weldavio.meeting.utils.DateUtils
import com.weldavio.meeting.utils.GlideUtils
import com.weldavio.meeting.utils.JsonUtils
import com.weldavio.meeting.utils.NoScrollLayoutManager
import com.weldavio.meeting.utils.SoftHideKeyBoardUtil
import com.weldavio.meeting.utils.UserUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class AiAnalysisActivity : VbActivity<ActivityAiAnalysisTBinding>() {

    /**
     * Renders dataList. It is null until initAdapter runs, hence the ?. calls.
     */
    private var adapter: CommonAdapter<String>? = null

    // 当前展示的加载文案
    private val dataList = mutableListOf<String>()
    /**
     * Questions from the latest successful response, serialized later by addAiAnalysisRecord.
     */
    private var aiAnalysisBeans: List<AiAnalysisBean>?=null
    // 定义动画字符串组
    private val loadingTexts = listOf(
        "正在连接全球商业数据库...",
        "正在分析 [目标公司]",
        "近期战略动态... 正在交叉比对数千份相关岗位面经...",
        "加密信道已建立，正在生成您的专属情报...",
        "生成完成"
    )
    /**
     * Handle to the animation coroutine, so stopAutoLoading can cancel it.
     */
    private var loadingJob: Job? = null
    // 是否真正拿到数据
    private  var aiAnalysisFinished:Boolean = false
    // 当前展示到第几条动画（没走完第5步就别停）
    private var currentIndex = 1
    private var nsListener:ViewTreeObserver.OnGlobalLayoutListener?=null
    /**
     * Holds only the most recently created dialog; onDestroy dismisses that one.
     */
    private var tipsDialog:TipsDialog?=null
    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivityAiAnalysisTBinding {
        return ActivityAiAnalysisTBinding.inflate(layoutInflater)
    }

    override fun initView() {
        fullScreen()
        SoftHideKeyBoardUtil.assistActivity(this)
        GlideUtils.intoResGif(mContext, R.mipmap.icon_radar, vb.igRadar)
        initAdapter()
        initListener()
        initClick()
    }

    private fun initClick() {
        //分析记录
        vb.igbHistory.setOnClickListener { if (goToLogin()){
           goToActivity(AnalysisHistoryActivity::class.java) }
        }
        //返回
        vb.back.setOnClickListener { finishThis() }
        //开始分析
        vb.tvCreate.setOnClickListener {
            if (goToLogin()){
                val company = vb.edCompany.text.toString()
                // An empty field silently aborts. Whitespace-only input passes, since this is
                // isEmpty, not isBlank.
                if (company.isEmpty()) return@setOnClickListener
                val post = vb.edPost.text.toString()
                if (post.isEmpty()) return@setOnClickListener
                startAi(company,post)
            }
        }
    }

    private fun initListener() {
        // 软键盘弹出且岗位输入框获得焦点时，滚动到底部
        nsListener= ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            vb.ns.getWindowVisibleDisplayFrame(r)
            val screenHeight = vb.ns.rootView.height
            // Keyboard height is root height minus the visible frame bottom. For example, 2000 -
            // 1400 = 600, which exceeds 2000 * 0.15 = 300, so the keyboard counts as open.
            val keypadHeight = screenHeight - r.bottom
            if (keypadHeight > screenHeight * 0.15) {
                val focusedView = mActivity.currentFocus
                if (focusedView is EditText && focusedView.id == R.id.ed_post) {
                    // Scrolls only for the position field, and runs 300 ms later rather than
                    // inside this layout callback.
                    vb.ns.postDelayed({ vb.ns.fullScroll(View.FOCUS_DOWN) }, 300)
                }
            }
        }
        vb.ns.viewTreeObserver.addOnGlobalLayoutListener(nsListener)
    }

    private fun initAdapter() {
        adapter = object : CommonAdapter<String>(mContext, dataList) {
            override fun setComViewHolder(
                view: View?,
                viewType: Int,
                parent: ViewGroup
            ): SingleViewHolder {
                val binding = ItemAiAnalysisBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return SingleViewHolder(binding)
            }

            override fun onBindItem(holder: SingleViewHolder?, position: Int, item: String) {
                // The cast relies on every holder being built by setComViewHolder above.
                val itemBinding = holder?.binding as ItemAiAnalysisBinding
                itemBinding.itemName.text = item
            }
        }
        vb.recycleAnalysis.layoutManager = NoScrollLayoutManager(mContext)
        vb.recycleAnalysis.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the remaining count on every resume, including when returning from another
        // screen.
        getAiAnalysisTimes()
    }

    private fun getAiAnalysisTimes() {
        BaseRequest.getInstance().getApiService().getAiAnalysisTimes()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Int>() {
                override fun onSuccess(baseResponse: BaseResponse<Int>) {
                    // A positive count is formatted into the label; zero or below clears it.
                    if (baseResponse.data>0){
                        vb.tvTimes.text = getString(R.string.ai_analysis_times,baseResponse.data)
                    } else{
                        vb.tvTimes.text = ""
                    }
                }

                override fun onError(code: Int, msg: String) {
                    vb.tvTimes.text = ""
                }
            })
    }

    private var questionsId = ""
    private fun startAi(company: String, post: String) {

        vb.linLoad.visibility = View.VISIBLE
        aiAnalysisFinished = false
        startAutoLoading()
        val params = JSONObject()
        params.put("company",company)
        params.put("position",post)
        BaseRequest.getInstance().getApiService().aiAnalysis(BaseRequest.toJson(params.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AiQuestionsBean>() {
                override fun onSuccess(baseResponse: BaseResponse<AiQuestionsBean>) {
                    // Does not stop the animation; the coroutine notices aiAnalysisFinished on its
                    // next loop check.
                    questionsId = baseResponse.data.id
                    aiAnalysisBeans = baseResponse.data.questions
                    aiAnalysisFinished = true
                }
                override fun onError(code: Int, msg: String) {
                    stopAutoLoading(code,msg)
                }
            })
    }

    // 停止自动加载
    private fun stopAutoLoading(code: Int, msg: String) {
        // Cancelling the job here also keeps it from reaching addAiAnalysisRecord.
        aiAnalysisFinished = true
        loadingJob?.cancel()
        loadingJob = null
        vb.linLoad.visibility = View.GONE
        when(code){
            // Code 1006 gets a dialog with a recharge action; every other code gets a toast.
            1006->{showTips(msg)}
            else->{showToast(msg)}
        }
    }

    private fun showTips(msg: String) {

        tipsDialog = TipsDialog(mContext,msg,getString(R.string.cancel),getString(R.string.go_recharge))
        tipsDialog?.setDialogListener(object :TipsDialog.OnDialogListener{
            override fun onSure() {
                tipsDialog?.dismiss()
                if (goToLogin()){
                    val bundle = Bundle()
                    // Tells GoodsActivity which function type to show; 2 is passed as is.
                    bundle.putInt("functionType",2)
                    goToActivity(GoodsActivity::class.java,bundle)
                }
            }
        })
        tipsDialog?.show()
    }

    // 开始自动加载
    private fun startAutoLoading() {
        GlideUtils.intoResGif(mContext, R.mipmap.ai_loading, vb.igLoad)
        // Clears any messages left from a previous run before showing the first one.
        dataList.clear()
        adapter?.notifyDataSetChanged()
        // 先显示第一条
        dataList.add(loadingTexts[0])
        adapter?.notifyItemInserted(dataList.size-1)
        // Index of the next message to append; index 0 is already shown.
        currentIndex = 1

        aiAnalysisFinished = false
        // 使用协程开启动画循环
        loadingJob = lifecycleScope.launch {
            // 阶段 1~4：循环动画
            while (currentIndex < loadingTexts.size - 1 && !aiAnalysisFinished) {
                // 每步停留 4.5s~6s
                delay((4500..6000).random().toLong())
                dataList.add(loadingTexts[currentIndex])
                adapter?.notifyItemInserted(dataList.size - 1)
                currentIndex++
            }

            // 阶段 5：数据没回来就一直等
            while (!aiAnalysisFinished) {
                // Polls the flag every 200 ms until success or error sets it.
                delay(200)
            }
            // 阶段 6：收尾动画
            dataList.add(loadingTexts.last())
            adapter?.notifyItemInserted(dataList.size - 1)
            loadingJob = null
            // Saves the record and navigates immediately after the final message is appended.
            addAiAnalysisRecord()
        }
    }

    private fun addAiAnalysisRecord() {
        val aiAnalysisRecordDao = MyApplication.daoSession.aiAnalysisRecordDao
        // This timestamp is both the record's first field and the "id" handed to the result
        // screen.
        val nowTime = DateUtils.getNowTime()
        val company = vb.edCompany.text.toString()
        val position = vb.edPost.text.toString()
        // The questions are stored as a JSON string; a null list serializes as JSON null.
        val questions = JsonUtils.gson.toJson(aiAnalysisBeans)
        val aiAnalysisRecord = AiAnalysisRecord(nowTime,questionsId,UserUtils.getUserId(),company,position,questions)
        //保存分析记录
        aiAnalysisRecordDao.insertOrReplace(aiAnalysisRecord)
        vb.linLoad.visibility = View.GONE
        // Usable only with more than two questions: 3 gives true, 2 gives false, and null is
        // treated as empty, giving false.
        val canUse = (aiAnalysisBeans?: emptyList()).size>2
        val bundle = Bundle()
        bundle.putLong("id",nowTime)
        bundle.putBoolean("canUse",canUse)
        goToActivity(AiAnalysisResultActivity::class.java,bundle)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the layout listener so the view tree stops calling into this destroyed
        // activity.
        if (nsListener!=null) vb.ns.viewTreeObserver.removeOnGlobalLayoutListener(nsListener)
        tipsDialog?.dismiss()
        tipsDialog?.cancel()
    }
}
