/*
 * Shows a searchable list of countries loaded from the server and hands the chosen one back to
 * other screens over EventBus. initView attaches the adapter to dataList, loads the full list with
 * an empty keyword behind a loading dialog, and then sends a new request on every text change
 * without the dialog. Each accepted reply clears and refills dataList, then notifies the adapter.
 * Tapping a row posts EvRefreshCountry with that row's name and code, then closes the screen.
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
import com.weldavio.meeting.model.CountryBean
import com.weldavio.meeting.model.EvRefreshCountry
import com.weldavio.meeting.utils.MTextWatcher
import com.weldavio.meeting.utils.SoftHideKeyBoardUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * 国家区域选择
 */
class SelectCountryActivity : VbActivity<ActivitySelectBinding>() {
    private var adapter: CommonAdapter<CountryBean>? = null
    /**
     * Only onSuccess writes to it. It is cleared and refilled, never reassigned, so it stays the
     * same list object given to the adapter in initAdapter.
     */
    private var dataList: MutableList<CountryBean> = mutableListOf()

    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivitySelectBinding {
        return ActivitySelectBinding.inflate(layoutInflater)
    }

    override fun initView() {
        fullScreen()
        SoftHideKeyBoardUtil.assistActivity(this)
        vb.header.title.text = getString(R.string.country_area)
        // The adapter is built and attached before the first request, so the first reply has a
        // list to notify.
        initAdapter()
        // The first load uses an empty keyword, so its reply is kept when the search box is still
        // empty.
        initData(true, "")
        vb.edSearch.addTextChangedListener(object : MTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Every edit sends a request. Replies can arrive in any order, and the keyword
                // check in onSuccess deals with that.
                initData(false, s.toString())
            }
        })
        vb.header.back.setOnClickListener {
            finishThis()
        }
    }

    private fun initAdapter() {
        adapter = object : CommonAdapter<CountryBean>(mContext, dataList) {
            override fun setComViewHolder(view: View?, viewType: Int, parent: ViewGroup): SingleViewHolder {
                return SingleViewHolder(ItemCountryBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            override fun onBindItem(holder: SingleViewHolder?, position: Int, item: CountryBean) {
                val binding = holder?.binding as ItemCountryBinding
                binding.itemName.text = item.name_zn
                // The code is shown through the R.string.area format string, not as raw text.
                binding.itemCode.text = getString(R.string.area, item.country_code)
            }
        }
        vb.recycle.layoutManager = LinearLayoutManager(mContext)
        vb.recycle.adapter = adapter
        adapter?.setOnItemClickListener(object : ComViewHolder.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                // position indexes dataList, the same list the adapter binds its rows from.
                val name = dataList[position].name_zn
                val code = dataList[position].country_code
                EventBus.getDefault().post(EvRefreshCountry(true, name, code))
                finishThis()
            }
        })
    }

    private fun initData(isLoad: Boolean, keyword: String) {
        // Only the first load opens the dialog, but hideLoading runs on every reply and error,
        // including those from searches.
        if (isLoad) showLoading(getString(R.string.loading))
        BaseRequest.getInstance().getApiService().getCountryList(keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<List<CountryBean>>() {
                override fun onSuccess(baseResponse: BaseResponse<List<CountryBean>>) {
                    // This runs before the keyword check, so even a stale reply closes the dialog.
                    hideLoading()
                    // A reply for an older keyword, arriving after a newer search, is dropped.
                    if (keyword != vb.edSearch.text.toString()) return
                    val data = baseResponse.data
                    // An empty result clears the list, so a search with no matches shows no rows.
                    dataList.clear()
                    dataList.addAll(data)
                    adapter?.notifyDataSetChanged()
                }

                override fun onError(code: Int, msg: String) {
                    hideLoading()
                    // On a failure the rows already shown stay as they are, and only msg is shown.
                    showToast(msg)
                }
            })
    }
}
