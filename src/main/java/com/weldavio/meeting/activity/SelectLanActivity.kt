/*
 * Works like the country picker but lists languages. The screen runs in one of two modes, chosen
 * once from the "isRecognition" intent extra and stored in lanType. lanType is sent with every
 * list request. It also decides which key of the tapped LanguageBean goes into EvRefreshLan, and
 * it is posted as well so subscribers can tell the two modes apart. Search replies are filtered
 * against the current box text, just as in the country picker.
 */
package com.weldavio.meeting.activity

import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.weldavio.meeting.R
import com.weldavio.meeting.adapter.ComViewHolder
import com.weldavio.meeting.adapter.CommonAdapter
import com.weldavio.meeting.adapter.SingleViewHolder
import com.weldavio.meeting.base.VbActivity
import com.weldavio.meeting.databinding.ActivitySelectBinding
import com.weldavio.meeting.databinding.ItemCountryBinding
import com.weldavio.meeting.http.BaseObserver
import com.weldavio.meeting.http.BaseRequest
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.model.EvRefreshLan
import com.weldavio.meeting.model.LanguageBean
import com.weldavio.meeting.utils.MTextWatcher
import com.weldavio.meeting.utils.SoftHideKeyBoardUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * 语言选择
 */
class SelectLanActivity : VbActivity<ActivitySelectBinding>() {
    private var adapter: CommonAdapter<LanguageBean>? = null
    private var dataList: MutableList<LanguageBean> = mutableListOf()
    /**
     * Set only in initView, before any request or click can read it.
     */
    private var lanType = 1 //识别语言 or 翻译语言 1识别语言 2翻译语言
    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivitySelectBinding {
        return ActivitySelectBinding.inflate(layoutInflater)
    }

    override fun initView() {
        fullScreen()
        SoftHideKeyBoardUtil.assistActivity(this)
        // If the extra is missing it counts as true, so the screen defaults to recognition mode
        // with lanType 1.
        val isRecognition = intent.getBooleanExtra("isRecognition", true)
        if (isRecognition) {
            vb.header.title.text = getString(R.string.recognition_lan)
            lanType = 1
        } else {
            vb.header.title.text = getString(R.string.translation_lan)
            lanType = 2
        }
        // Runs after lanType is set, because the click handler and every request read it.
        initAdapter()
        // The first load uses an empty keyword and shows the dialog. It already carries the
        // lanType chosen above.
        initData(true, "")
        vb.edSearch.addTextChangedListener(object : MTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Every edit sends a new request with the same lanType and no dialog.
                initData(false, s.toString())
            }
        })
        vb.header.back.setOnClickListener {
            finishThis()
        }
    }

    private fun initAdapter() {
        adapter = object : CommonAdapter<LanguageBean>(mContext, dataList) {
            override fun setComViewHolder(view: View?, viewType: Int, parent: ViewGroup): SingleViewHolder {
                return SingleViewHolder(ItemCountryBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            override fun onBindItem(holder: SingleViewHolder?, position: Int, item: LanguageBean) {
                val binding = holder?.binding as ItemCountryBinding
                // This reuses the country row layout, so the code line is hidden and only the name
                // shows.
                binding.itemCode.visibility = View.GONE
                binding.itemName.text = item.name
            }
        }
        vb.recycle.layoutManager = LinearLayoutManager(mContext)
        vb.recycle.adapter = adapter
        adapter?.setOnItemClickListener(object : ComViewHolder.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                val name = dataList[position].name
                // In recognition mode (lanType 1) the posted code is original_key. In translation
                // mode (lanType 2) it is translation_key.
                val code = if (lanType == 1) dataList[position].original_key else dataList[position].translation_key
                // lanType goes with the event so a subscriber knows which of the two settings to
                // update.
                EventBus.getDefault().post(EvRefreshLan(true, lanType, name, code))
                finishThis()
            }
        })
    }

    private fun initData(isLoad: Boolean, keyword: String) {
        if (isLoad) showLoading(getString(R.string.loading))
        // lanType is sent with the keyword, so each mode gets its own list from the server.
        BaseRequest.getInstance().getApiService().getLanguageList(lanType, keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<List<LanguageBean>>() {
                override fun onSuccess(baseResponse: BaseResponse<List<LanguageBean>>) {
                    // This closes the dialog even when the reply below turns out to be stale.
                    hideLoading()
                    // A reply for an older keyword, arriving after a newer search, is dropped.
                    if (keyword != vb.edSearch.text.toString()) return
                    val data = baseResponse.data
                    // An empty result clears the list, so a keyword with no matches shows no rows.
                    dataList.clear()
                    dataList.addAll(data)
                    adapter?.notifyDataSetChanged()
                }

                override fun onError(code: Int, msg: String) {
                    hideLoading()
                    // A failed request leaves the current rows in place and only shows msg.
                    showToast(msg)
                }
            })
    }
}
