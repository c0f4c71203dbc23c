/*
 * Shows the user's consumption records as a paged list with pull-to-refresh and load-more.
 * initView sets up the refresh callbacks and the adapter, then loads page 1 with a loading dialog.
 * Pulling down resets page to 1 and scrolling up to load more increments it; both reload without
 * the dialog. Responses arrive on the main thread: page 1 replaces the rows and later pages append
 * to them. The list and the adapter share dataList, so it is only changed in place.
 */
package com.weldavio.meeting.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.weldavio.meeting.R
import com.weldavio.meeting.adapter.CommonAdapter
import com.weldavio.meeting.adapter.SingleViewHolder
import com.weldavio.meeting.base.VbActivity
import com.weldavio.meeting.databinding.ActivityRecycleBinding
import com.weldavio.meeting.databinding.ItemRechargeBinding
import com.weldavio.meeting.http.BaseObserver
import com.weldavio.meeting.http.BaseRequest
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.model.ConsumptionBean
import com.weldavio.meeting.model.ConsumptionRecordBean
import com.weldavio.meeting.utils.DateUtils
import com.weldavio.meeting.utils.GlideUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class ConsumptionRecordActivity: VbActivity<ActivityRecycleBinding>() {

    private var adapter: CommonAdapter<ConsumptionRecordBean>? = null
    /**
     * The adapter receives this same list object, so rows change through clear and addAll;
     * assigning a new list here would leave the adapter showing the old rows.
     */
    private var dataList: MutableList<ConsumptionRecordBean> = ArrayList()
    /**
     * Number of the page most recently requested; it starts at 1 and is rolled back when a
     * load-more fails.
     */
    private var page:Int = 1

    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivityRecycleBinding {
        return ActivityRecycleBinding.inflate(layoutInflater)
    }

    override fun initView() {
        fullScreen()
        vb.header.title.text=getString(R.string.consumption_details)
        initRefresh()
        initAdapter()
        // Only this first load shows the dialog; later pulls rely on the refresh header and footer
        // to show progress.
        initData(true)
        vb.header.back.setOnClickListener { finishThis() }
    }

    private fun initRefresh(){
        vb.refresh.setRefreshHeader(ClassicsHeader(mContext))
        vb.refresh.setRefreshFooter(ClassicsFooter(mContext))
        vb.refresh.setOnRefreshListener {
            page=1
            initData(false)
        }
        vb.refresh.setOnLoadMoreListener {
            // The increment happens before the request; onError undoes it so that the next
            // load-more asks for the same page again.
            page++
            initData(false)
        }
    }

    private fun initAdapter(){
        adapter=object : CommonAdapter<ConsumptionRecordBean>(mContext,dataList) {
            override fun setComViewHolder(
                view: View?,
                viewType: Int,
                parent: ViewGroup
            ): SingleViewHolder {
                return SingleViewHolder(ItemRechargeBinding.inflate(LayoutInflater.from(parent.context),parent,false))
            }

            override fun onBindItem(
                holder: SingleViewHolder?,
                position: Int,
                item: ConsumptionRecordBean
            ) {
                val binding=holder?.binding
                if (binding is ItemRechargeBinding){
                    // Every row shows the same logo resource, whatever the record holds.
                    GlideUtils.intoResRadius(mContext,R.mipmap.logo_show,binding.itemPayType,0)
                    binding.itemName.text=item.function
                    binding.itemTime.text=DateUtils.formatDate(item.created_at)
                    // The unit label is hidden because the amount field shows the formatted
                    // time_package duration, not money.
                    binding.itemUnit.visibility= View.GONE
                    binding.itemMoney.text=DateUtils.formatTime(item.time_package)
                }
            }

        }
        vb.recycle.layoutManager= LinearLayoutManager(mContext)
        vb.recycle.adapter=adapter
    }

    private fun initData(isShow:Boolean){
        if (isShow){
            showLoading(getString(R.string.loading))
        }
        // Pages are 10 records each and are numbered from 1. The response is handled by the page it
        // asked for, even if a pull-to-refresh has reset page meanwhile.
        val requestPage=page
        BaseRequest.getInstance().getApiService().getConsumptionList(requestPage,10)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ConsumptionBean>(){
                override fun onSuccess(baseResponse: BaseResponse<ConsumptionBean>) {
                    hideLoading()
                    val data=baseResponse.data.data
                    // Decided by the requested page rather than by which gesture started the call,
                    // so the initial load and a pull-to-refresh both count as a refresh.
                    val isRefresh=requestPage==1
                    if (isRefresh){
                        dataList.clear()
                    }
                    if (data.isNotEmpty()){
                        dataList.addAll(data)
                        adapter?.notifyDataSetChanged()
                    }else{
                        // An empty first page still triggers a redraw so that the cleared rows
                        // disappear; an empty later page leaves the list untouched.
                        if (isRefresh){
                            adapter?.notifyDataSetChanged()
                        }
                    }
                    if (isRefresh){
                        vb.refresh.finishRefresh(true)
                    }else{
                        vb.refresh.finishLoadMore(true)
                    }
                }

                override fun onError(code: Int, msg: String) {
                    hideLoading()
                    showToast(msg)
                    // Rows are cleared only on success, so a failed refresh keeps the rows already
                    // shown.
                    if (requestPage==1){
                        vb.refresh.finishRefresh(false)
                    }else{
                        // Steps back from the failed page, for example a failed request for page 3
                        // sets page to 2.
                        page=requestPage-1
                        vb.refresh.finishLoadMore(false)
                    }
                }

            })
    }
}
