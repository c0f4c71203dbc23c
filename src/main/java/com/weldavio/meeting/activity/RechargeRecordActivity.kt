/*
 * Shows the user's recharge orders as a paged list with pull-to-refresh and load-more. initView
 * sets up the header, the refresh callbacks and the adapter, then loads page one behind a loading
 * dialog. The refresh and load-more listeners move page and call initData, which asks for ten
 * records and clears or appends dataList by the page it requested. dataList is the same list the
 * adapter reads, so it is changed in place rather than replaced. A failed load-more steps page
 * back so the next attempt asks for the same page again.
 */
package com.weldavio.meeting.activity

import android.annotation.SuppressLint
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
import com.weldavio.meeting.model.OrderBean
import com.weldavio.meeting.model.OrderRecordBean
import com.weldavio.meeting.utils.DateUtils
import com.weldavio.meeting.utils.GlideUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 充值记录
 */
class RechargeRecordActivity : VbActivity<ActivityRecycleBinding>() {
    private var adapter: CommonAdapter<OrderRecordBean>? = null
    private var dataList: MutableList<OrderRecordBean> = ArrayList()
    /**
     * Page number for the next request, starting at 1; only the refresh listeners and onError
     * change it.
     */
    private var page = 1
    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivityRecycleBinding {
        return ActivityRecycleBinding.inflate(layoutInflater)
    }

    override fun initView() {
        fullScreen()
        vb.header.title.text = getString(R.string.recharge_record)
        initRefresh()
        initAdapter()
        // Only the first load shows the loading dialog; later loads rely on the refresh header and
        // footer for progress.
        initData(true)
        vb.header.back.setOnClickListener { finishThis() }
    }

    private fun initRefresh() {
        vb.refresh.setRefreshHeader(ClassicsHeader(mContext))
        vb.refresh.setRefreshFooter(ClassicsFooter(mContext))
        vb.refresh.setOnRefreshListener{
            page = 1
            initData(false)
        }
        vb.refresh.setOnLoadMoreListener{
            // Example: with page 1 shown, load-more asks for page 2, and if that request fails
            // onError sets page back to 1.
            page++
            initData(false)
        }
    }

    private fun initAdapter() {
        adapter = object : CommonAdapter<OrderRecordBean>(mContext, dataList) {
            override fun setComViewHolder(view: View?, viewType: Int,parent: ViewGroup): SingleViewHolder {
                val binding = ItemRechargeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return SingleViewHolder(binding)
            }

            override fun onBindItem(holder: SingleViewHolder?, position: Int, item: OrderRecordBean) {
                val binding = holder?.binding as? ItemRechargeBinding
                binding?.apply {
                    // A pay_method of 2 shows the WeChat icon; any other value, including unknown
                    // ones, shows the Alipay icon.
                    val id = if (item.pay_method == 2)R.mipmap.icon_recharge_wechat else R.mipmap.icon_recharge_ali
                    GlideUtils.intoResRadius(this@RechargeRecordActivity.mContext,id,itemPayType,0)
                    itemName.text = item.goods_name
                    itemTime.text = DateUtils.formatDate(item.created_at)
                    itemMoney.text = item.pay_money
                }
            }
        }
        vb.recycle.layoutManager = LinearLayoutManager(mContext)
        vb.recycle.adapter = adapter
    }

    private fun initData(isShow:Boolean) {
        if (isShow){
            showLoading(getString(R.string.loading))
        }
        // The response is handled by the page it asked for, even if a pull-to-refresh has reset
        // page meanwhile.
        val requestPage = page
        // The page size of 10 is fixed here.
        BaseRequest.getInstance().getApiService().getOrderList(requestPage, 10)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<OrderBean>() {
                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(baseResponse: BaseResponse<OrderBean>) {
                    hideLoading()
                    val list = baseResponse.data.data
                    // Reload or append is decided by the page the request was sent for, so a late
                    // load-more response after a pull-to-refresh is still appended.
                    val isReload = requestPage == 1
                    if (isReload){
                        dataList.clear()
                    }
                    // An empty later page leaves the list as it is and skips the notify. An empty
                    // first page still notifies, so rows cleared above disappear.
                    if (list.isNotEmpty()){
                        dataList.addAll(list)
                        adapter?.notifyDataSetChanged()
                    }else if (isReload){
                        adapter?.notifyDataSetChanged()
                    }
                    // Each branch closes the indicator that started this load. Page one closes the
                    // refresh header and later pages close the load-more footer.
                    if (isReload){
                        vb.refresh.finishRefresh(true)
                    }else{
                        vb.refresh.finishLoadMore(true)
                    }
                }

                // The failure message is shown as a toast and the list keeps whatever it already
                // holds.
                override fun onError(code: Int, msg: String) {
                    hideLoading()
                    showToast(msg)
                    if (requestPage == 1){
                        vb.refresh.finishRefresh(false)
                    }else{
                        // Example: a failed request for page 3 sets page to 2, so the next
                        // load-more asks for page 3 again instead of skipping it.
                        page = requestPage - 1
                        vb.refresh.finishLoadMore(false)
                    }
                }
            })
    }
}
