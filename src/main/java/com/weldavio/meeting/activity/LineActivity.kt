/*
 * Lets the user pick which server line the app talks to, showing each line's reachability and
 * delay. initView sets up the adapter over the shared dataList before getLineData fills it.
 * getLineData makes two nested ApiChecker calls: the first fetches the line list from a config
 * URL, and the second probes every entry in that list. Results collect in dataList, and the rows
 * refresh once as many results as entries have arrived. Tapping a row stores its host under
 * "BaseUrl" and moves the single selected mark to that row.
 */
package com.weldavio.meeting.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.reflect.TypeToken
import com.weldavio.meeting.R
import com.weldavio.meeting.adapter.ComViewHolder
import com.weldavio.meeting.adapter.CommonAdapter
import com.weldavio.meeting.adapter.SingleViewHolder
import com.weldavio.meeting.base.VbActivity
import com.weldavio.meeting.databinding.ActivityLineBinding
import com.weldavio.meeting.databinding.ItemLineBinding
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.model.LineBean
import com.weldavio.meeting.model.SelectLineBean
import com.weldavio.meeting.utils.ApiChecker
import com.weldavio.meeting.utils.JsonUtils
import com.weldavio.meeting.utils.MkManager
import com.weldavio.meeting.utils.NoScrollLayoutManager

class LineActivity : VbActivity<ActivityLineBinding>() {

    var adapter : CommonAdapter<SelectLineBean>? = null
    var dataList : ArrayList<SelectLineBean> = ArrayList()
    private val checker = ApiChecker()

    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivityLineBinding {
        return ActivityLineBinding.inflate(layoutInflater)
    }

    override fun initView() {
        fullScreen()
        vb.header.title.text = getString(R.string.line_select)
        initAdapter()
        getLineData()
        vb.header.back.setOnClickListener {
            finishThis()
        }
    }

    private fun initAdapter() {
        adapter = object : CommonAdapter<SelectLineBean>(mContext,dataList) {
            override fun setComViewHolder(view: View?, viewType: Int, parent: ViewGroup): SingleViewHolder {
                val binding = ItemLineBinding.inflate(LayoutInflater.from(parent.context),parent,false)
                return SingleViewHolder(binding)
            }

            override fun onBindItem(holder: SingleViewHolder?, position: Int, item: SelectLineBean) {
                val binding = holder?.binding as ItemLineBinding
                binding.itemName.text = item.name
                binding.itemSelect.isSelected = item.isSelect
                if (item.available){
                    // Delay thresholds pick the ping colour. For example, 320 fails the 150 check
                    // and passes the 400 one, so it takes the second colour. A delay of 800 or
                    // more takes the same colour as an unavailable line.
                    if (item.delay < 150){
                        binding.itemPing.setTextColor(getColor(R.color.color_81DD52))
                    }else if(item.delay < 400){
                        binding.itemPing.setTextColor(getColor(R.color.color_ffcc66))
                    }else if(item.delay < 800){
                        binding.itemPing.setTextColor(getColor(R.color.color_aa5200))
                    }else{
                        binding.itemPing.setTextColor(getColor(R.color.color_ff464e))
                    }
                    binding.itemPing.text = item.delay.toString() + "ms"
                }else{
                    binding.itemPing.text = getString(R.string.line_not_available)
                    binding.itemPing.setTextColor(getColor(R.color.color_ff464e))
                }

            }
        }
        // Selection stays exclusive: every bean is cleared before the tapped one is set, so
        // exactly one row is selected after a tap. The host is saved before the list redraws.
        adapter!!.setOnItemClickListener(object : ComViewHolder.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                MkManager.saveValue(dataList[position].host,"BaseUrl")
                for (bean in dataList){
                    bean.isSelect = false
                }
                dataList[position].isSelect = true
                adapter?.notifyDataSetChanged()
            }
        })
        vb.recycle.layoutManager = NoScrollLayoutManager(mContext)
        vb.recycle.adapter = adapter

    }

    private fun getLineData() {
        showLoading()
        // Clearing first means a repeated call starts empty instead of appending a second set of
        // results.
        dataList.clear()
        // The config URL comes from the stored "LineConfigUrl" value when one is set, and from the
        // built-in default otherwise. The fetched body arrives in message and is parsed below.
        checker.checkServer(MkManager.getValue("LineConfigUrl", "https://config.example/meeting-network.json"),object : ApiChecker.Callback{
            override fun onResult(url: String, name: String, available: Boolean, delay: Long, sort: Int, message: String) {
                if (available){
                    val response: BaseResponse<List<LineBean>> =
                        JsonUtils.gson.fromJson(message, object : TypeToken<BaseResponse<List<LineBean>>>() {}.type)
                    // With zero entries, no probe result would ever reach the count check below,
                    // so loading is ended here.
                    val size = response.data.size
                    if (size == 0) hideLoading()
                    // Counts probe callbacks. The list is sorted and shown only when this count
                    // equals size, so with 3 lines the third callback triggers the refresh.
                    var resultCount = 0
                    checker.checkServers(response.data,object : ApiChecker.Callback{
                        override fun onResult(
                            url: String,
                            name: String,
                            available: Boolean,
                            delay: Long,
                            sort: Int,
                            message: String
                        ) {
                            resultCount++
                            val server: String = MkManager.getValue("BaseUrl", "https://server.example/")
                            dataList.add(SelectLineBean(name, url,delay,sort,available,(url == server)))
                            if (resultCount == size){

                                if (dataList.size > 1){
                                    // Results are appended in arrival order, so they are reordered
                                    // by the sort value each one carries.
                                    dataList.sortBy { it.sort }
                                }

                                adapter?.notifyDataSetChanged()
                                hideLoading()
                            }
                        }
                    })
                }else{
                    // If the config fetch fails, only the loading state is cleared and the list
                    // stays empty.
                    hideLoading()
                }
            }
        })
    }

    override fun onDestroy() {
        checker.shutdown()
        super.onDestroy()
    }
}
