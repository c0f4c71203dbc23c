/*
 * Shows a bottom sheet where the user picks one report reason from a wrapping list of tags,
 * optionally types a description, and submits it to the feedback endpoint together with the
 * content passed to the constructor. Tags come from the report_data string array and live in
 * dataList, which the adapter renders and the item click listener rewrites so at most one tag is
 * selected. Submit reads the selected tag from dataList and hands it to reportAi; the dialog
 * closes only after a successful response or through the close button.
 */
package com.weldavio.meeting.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hjq.toast.ToastUtils
import com.weldavio.meeting.R
import com.weldavio.meeting.adapter.ComViewHolder
import com.weldavio.meeting.adapter.CommonAdapter
import com.weldavio.meeting.adapter.SingleViewHolder
import com.weldavio.meeting.databinding.DialogReportBinding
import com.weldavio.meeting.databinding.ItemReportBinding
import com.weldavio.meeting.http.BaseObserver
import com.weldavio.meeting.http.BaseRequest
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.model.ReportTagBean
import com.weldavio.meeting.utils.LoadingManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class ReportDialog(context: Context, content: String) : Dialog(context) {
    private lateinit var binding: DialogReportBinding
    private var adapter: CommonAdapter<ReportTagBean>? = null
    private var dataList = mutableListOf<ReportTagBean>()

    init {
        binding = DialogReportBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setWindowAnimations(R.style.BottomDialogAnimation)
        // initAdapter must run before initData: adapter is null until then, and the safe call in
        // initData would skip the insert notification.
        initAdapter()
        initData()

        binding.igbClose.setOnClickListener {
            this.dismiss()
        }
        binding.tvSubmit.setOnClickListener {
            // The first selected tag is used; with no selection, or a tag with an empty name, the
            // tip toast is shown and nothing is sent.
            val data = dataList.firstOrNull { it.isSelected }
            val tag = data?.name
            if (!tag.isNullOrEmpty()){
                reportAi(tag, content)
            }else{
                ToastUtils.show(context.getString(R.string.report_submit_tips))
            }
        }

        val lp = window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
    }

    private fun reportAi(reportTag: String, reportContent: String) {
        // The request text joins the reported content, the chosen tag and whatever is typed in
        // edContent, each behind a fixed label and separated by ==>; an empty description still
        // sends its label.
        val content = "举报回答内容：$reportContent==> 举报原因：$reportTag==> 举报描述：${binding.edContent.text.toString()}"

        LoadingManager.showLoading(context, context.getString(R.string.submit_ing))
        val jsonBody = JSONObject()
        jsonBody.put("content", content)
        jsonBody.put("img_url", "")
        // The call runs on the io scheduler and its result arrives on the main thread, so the
        // callbacks can hide the loading view, show toasts and dismiss the dialog.
        BaseRequest.getInstance().getApiService().feedback(BaseRequest.toJson(jsonBody.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<String>() {
                override fun onSuccess(t: BaseResponse<String>) {
                    LoadingManager.hideLoading()
                    ToastUtils.show(context.getString(R.string.submit_success))
                    this@ReportDialog.dismiss()
                }

                // On failure the dialog stays open with its selection and typed text kept, so the
                // user can submit again.
                override fun onError(code: Int, msg: String) {
                    LoadingManager.hideLoading()
                    ToastUtils.show(context.getString(R.string.submit_fail))
                }
            })
    }

    private fun initAdapter() {
        adapter = object : CommonAdapter<ReportTagBean>(context, dataList) {

            override fun setComViewHolder(
                view: View?,
                viewType: Int,
                parent: ViewGroup
            ): SingleViewHolder {
                val binding = ItemReportBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return SingleViewHolder(binding)
            }

            override fun onBindItem(
                holder: SingleViewHolder?,
                position: Int,
                item: ReportTagBean
            ) {
                val binding = holder?.binding as ItemReportBinding
                binding.itemName.text = item.name
                binding.itemName.isSelected = item.isSelected
            }
        }

        adapter!!.setOnItemClickListener(object : ComViewHolder.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                // Single choice: tapping position 2 of four tags sets item 2 to selected and items
                // 0, 1 and 3 to unselected, then the whole list is redrawn so the old highlight
                // clears.
                dataList.forEachIndexed { index, reportTagBean ->
                    reportTagBean.isSelected = index == position
                }
                adapter?.notifyDataSetChanged()
            }
        })

        // Flexbox places tags left to right from the start edge and wraps to a new row when one
        // fills up, so tags of different lengths pack into rows.
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        //主轴对齐方式为水平方向左对齐
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        binding.recycleTag.setLayoutManager(flexboxLayoutManager)
        binding.recycleTag.adapter = adapter
    }

    private fun initData() {
        val reportArray = context.resources.getStringArray(R.array.report_data).toList()
        dataList.clear()
        dataList.addAll(reportArray.map { ReportTagBean(name = it) })
        // The range starts at 0 and covers every tag loaded from the array.
        adapter?.notifyItemRangeInserted(0, reportArray.size)
    }
}
