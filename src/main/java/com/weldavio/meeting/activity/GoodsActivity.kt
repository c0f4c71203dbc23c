/*
 * Shows the goods for one of two function tabs and lets the user pick a single item and a payment
 * method: WeChat (buyType 2) or Alipay (3). Buying first creates a server order for the selected
 * item and method, then hands the returned data to the matching payment SDK. An Alipay success
 * reported in this screen, or an EvRefreshPay with isSuccess, starts polling the order state.
 * Polling stops after three queries or on a paid status, which triggers a user info reload. The
 * methods share dataList (its isSelect flags are the current choice), buyType, orderId and
 * queryCount.
 */
package com.weldavio.meeting.activity

import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.weldavio.meeting.R
import com.weldavio.meeting.adapter.ComViewHolder
import com.weldavio.meeting.adapter.CommonAdapter
import com.weldavio.meeting.adapter.SingleViewHolder
import com.weldavio.meeting.base.MyApplication
import com.weldavio.meeting.base.VbActivity
import com.weldavio.meeting.databinding.ActivityGoodsBinding
import com.weldavio.meeting.databinding.ItemGoodsBinding
import com.weldavio.meeting.http.BaseObserver
import com.weldavio.meeting.http.BaseRequest
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.model.EvRefreshPay
import com.weldavio.meeting.model.EvRefreshUser
import com.weldavio.meeting.model.GoodsBean
import com.weldavio.meeting.model.LoginBean
import com.weldavio.meeting.model.PayBean
import com.weldavio.meeting.utils.JsonUtils
import com.weldavio.meeting.utils.MkManager
import com.weldavio.meeting.utils.NoScrollLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class GoodsActivity : VbActivity<ActivityGoodsBinding>() {

    /**
     * Built in initAdapter; null until then, so the list callbacks use safe calls.
     */
    private var adapter: CommonAdapter<GoodsBean>? = null
    /**
     * Counts unpaid or failed order-state queries in the current polling run;
     * startPollingOrderState resets it to 0.
     */
    private var queryCount = 0
    /**
     * The adapter is given this list instance, so updates are made in place with clear/addAll and
     * then notifyDataSetChanged rather than by assigning a new list.
     */
    private var dataList = mutableListOf<GoodsBean>()
    /**
     * 2 means WeChat and 3 means Alipay, as set by the two payment rows; the raw value is sent to
     * the server as pay_method.
     */
    private var buyType = 2
    /**
     * Set from order_no when an order is created and used for every later order-state query,
     * including ones started by onEventPay.
     */
    private var orderId = ""
    /**
     * Because queryCount is incremented before this check, a polling run makes at most three
     * queries: counts 1 and 2 schedule a retry, count 3 stops.
     */
    private val maxQueryTimes = 3

    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivityGoodsBinding {
        return ActivityGoodsBinding.inflate(layoutInflater)
    }

    /**
     * initAdapter runs before refreshGoods, so the list the goods request fills is already
     * attached to the RecyclerView; a missing functionType extra defaults to 1, the tvAiMeet tab.
     */
    override fun initView() {
        fullScreen()
        initCustomerView()
        setBuyType(2)
        initAdapter()
        refreshGoods(intent.getIntExtra("functionType", 1))
        initClick()
    }

    /**
     * Colors the first occurrence of the enterprise_wechat text in each description with the theme
     * color; if indexOf returns -1 the description is shown uncolored.
     */
    private fun initCustomerView() {
        val desc = getString(R.string.recharge_describe_desc2)
        val desc2 = getString(R.string.recharge_describe_desc3)
        val text = getString(R.string.enterprise_wechat)
        val color = getColor(R.color.color_theme)
        vb.tvCustomer1.text = SpannableString(desc).apply {
            val startIndex = desc.indexOf(text)
            if (startIndex >= 0) {
                setSpan(
                    ForegroundColorSpan(color),
                    startIndex,
                    startIndex + text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        vb.tvCustomer2.text = SpannableString(desc2).apply {
            val startIndex = desc2.indexOf(text)
            if (startIndex >= 0) {
                setSpan(
                    ForegroundColorSpan(color),
                    startIndex,
                    startIndex + text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    private fun initClick() {
        vb.back.setOnClickListener { finishThis() }
        vb.linAli.setOnClickListener { setBuyType(3) }
        vb.linWechat.setOnClickListener { setBuyType(2) }

        // Checks run in order: login first (a false goToLogin stops here), then the WeChat install
        // check only when WeChat is chosen, and only then is an order created.
        vb.tvBuy.setOnClickListener {
            if (!goToLogin()) {
                return@setOnClickListener
            }
            if (buyType == 2 && !MyApplication.wxApi.isWXAppInstalled) {
                showToast(getString(R.string.please_install_wechat))
                return@setOnClickListener
            }
            getOrder()
        }

        vb.linCustomer.setOnClickListener { goToActivity(CustomerActivity::class.java) }

        vb.tvAiMeet.setOnClickListener {
            refreshGoods(1)
        }

        vb.tvAiAnalysis.setOnClickListener {
            refreshGoods(2)
        }
    }

    /**
     * Any value other than 1 selects the tvAiAnalysis tab, but the raw value is still passed to
     * getGoods.
     */
    private fun refreshGoods(functionType: Int) {
        if (functionType == 1) {
            vb.tvAiMeet.isSelected = true
            vb.tvAiAnalysis.isSelected = false
        } else {
            vb.tvAiMeet.isSelected = false
            vb.tvAiAnalysis.isSelected = true
        }
        getGoods(functionType)
    }

    /**
     * Any type other than 2 shows Alipay as selected, while buyType keeps the raw value.
     */
    private fun setBuyType(type: Int) {
        buyType = type
        if (type == 2) {
            vb.igWechatState.isSelected = true
            vb.linWechat.isSelected = true
            vb.igAliState.isSelected = false
            vb.linAli.isSelected = false
        } else {
            vb.igWechatState.isSelected = false
            vb.linWechat.isSelected = false
            vb.igAliState.isSelected = true
            vb.linAli.isSelected = true
        }
    }

    private fun initAdapter() {
        adapter = object : CommonAdapter<GoodsBean>(mContext, dataList) {
            override fun setComViewHolder(
                view: View?,
                viewType: Int,
                parent: ViewGroup
            ): SingleViewHolder {
                return SingleViewHolder(ItemGoodsBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            // An empty label hides the tag row, and the item's isSelect drives the row's selected
            // look.
            override fun onBindItem(holder: SingleViewHolder?, position: Int, item: GoodsBean) {
//                获取holder的子布局对象
                val binding = holder?.binding as ItemGoodsBinding
                binding.itemDesc.text = item.intro
                binding.itemName.text = item.goods_name
                binding.itemPrice.text = item.price.toString()
                binding.itemUnit.text = item.currency_cn
                if (item.label.isNotEmpty()) {
                    binding.itemTag.visibility = View.VISIBLE
                    binding.itemTag.text = item.label
                } else {
                    binding.itemTag.visibility = View.GONE
                }
                binding.itemLin.isSelected = item.isSelect
            }
        }
        vb.recycleGoods.layoutManager = NoScrollLayoutManager(mContext)
        //设置RecyclerView的adapter
        vb.recycleGoods.adapter = adapter

        //设置每个子布局的点击事件监听
        adapter?.setOnItemClickListener(object : ComViewHolder.OnItemClickListener {
            // Keeps a single selection: every item is cleared, then the tapped position is marked,
            // and the whole list is redrawn.
            override fun onItemClick(position: Int, view: View) {
                for (item in dataList) {
                    item.isSelect = false
                }
                dataList[position].isSelect = true
                adapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Shows a loading dialog until the response arrives; on success the previous goods and
     * selection are replaced.
     */
    private fun getGoods(functionType: Int) {
        showLoading(getString(R.string.get_ing))
        BaseRequest.getInstance().getApiService().getGoods(functionType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<List<GoodsBean>>() {
                override fun onSuccess(response: BaseResponse<List<GoodsBean>>) {
                    hideLoading()
                    dataList.clear()
                    dataList.addAll(response.data)
                    // With fewer than two goods nothing is selected, so getGoodsId would return 0
                    // until the user taps an item.
                    dataList.getOrNull(1)?.isSelect = true // 默认选中第二个商品
                    adapter?.notifyDataSetChanged()
                }

                override fun onError(code: Int, msg: String) {
                    hideLoading()
                    showToast(msg)
                }
            })
    }

    /**
     * Returns the ID of the first item with isSelect set, or 0 when none is selected.
     */
    private fun getGoodsId(): Int {
        val item = dataList.firstOrNull {
            it.isSelect
        }
        return item?.ID ?: 0
    }

    /**
     * The body is {"goods_id": id, "pay_method": buyType}; buyType is read again in onSuccess to
     * choose which SDK to launch.
     */
    private fun getOrder() {
        showLoading(getString(R.string.pay_ing))
        val json = JSONObject()
        json.put("goods_id", getGoodsId())
        json.put("pay_method", buyType)
        BaseRequest.getInstance().getApiService().getOrder(BaseRequest.toJson(json.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<PayBean>() {
                override fun onSuccess(response: BaseResponse<PayBean>) {
                    val bean = response.data
                    orderId = bean.order_no
                    // For WeChat, the server fields are copied into a PayReq and sent through
                    // wxApi; this method does not wait for a WeChat result, and onEventPay starts
                    // polling when a successful EvRefreshPay arrives.
                    if (buyType == 2) {
                        val req = PayReq()
                        req.appId = bean.app_id
                        req.partnerId = bean.partner_id
                        req.prepayId = bean.prepay_id
                        req.packageValue = bean.package_value
                        req.nonceStr = bean.nonce_str
                        req.timeStamp = bean.timestamp
                        req.sign = bean.sign
                        MyApplication.wxApi.sendReq(req)
                    } else {
                        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and
                        // its result is posted back to the main looper before toasts or network
                        // calls.
                        val thread = Thread {
//                            访问的阿里的支付宝支付的接口，获得支付结果，result是阿里的支付宝支付结果
                            val payTask = PayTask(mActivity)
                            val result: MutableMap<String, String> =
                                payTask.payV2(bean.order_str, true)

//                            Handler切换到主线程，发送消息

                            Handler(Looper.getMainLooper()).post {
                                val resultStatus = result.get("resultStatus")
                                // Only "9000" starts polling; "6001" shows the cancel toast and
                                // any other status, including null, shows the failure toast.
                                when (resultStatus) {
                                    "9000" -> {
                                        showToast(getString(R.string.pay_success))
                                        startPollingOrderState() // 开始轮询订单状态
                                    }

                                    "6001" -> {
                                        showToast(getString(R.string.pay_cancel))
                                    }

                                    else -> {
                                        showToast(getString(R.string.pay_fail))
                                    }
                                }
                            }
                        }
                        thread.start()
                    }
                    // Runs right after the SDK is launched or the thread started, not after
                    // payment finishes.
                    hideLoading()
                }

                override fun onError(code: Int, msg: String) {
                    hideLoading()
                    showToast(msg)
                }
            })
    }

    /**
     * Resetting the count gives each run, from Alipay or from onEventPay, its full three queries.
     */
    private fun startPollingOrderState() {
        queryCount = 0 // 重置查询次数
        getOrderState()
    }

    private fun getOrderState() {
        BaseRequest.getInstance().getApiService().getOrderState(orderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Int>() {
                override fun onSuccess(response: BaseResponse<Int>) {
                    // Only a data value of 2 counts as paid; any other value is treated as unpaid
                    // and retried.
                    if (response.data == 2) { // 支付成功
                        getUserInfo()
                    } else { // 未支付成功，继续轮询
                        // Example: unpaid on the first query makes the count 1 and schedules
                        // another query in 3 s; a third unpaid result makes it 3 and polling stops
                        // without a message.
                        queryCount++
                        if (queryCount < maxQueryTimes) {
                            Handler(Looper.getMainLooper()).postDelayed({
                                getOrderState()
                            }, 3000) // 3秒后再次查询
                        }
                    }
                }

                // Request errors use the same retry budget as unpaid results and show no toast.
                override fun onError(code: Int, msg: String) {
                    queryCount++
                    if (queryCount < maxQueryTimes) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            getOrderState()
                        }, 3000) // 3秒后再次查询
                    }
                }
            })
    }

    /**
     * On success the user object is saved as JSON under USER_INFO, the success flag is set, and
     * EvRefreshUser(true) is posted; on error only the flag is set to false.
     */
    private fun getUserInfo() {
        BaseRequest.getInstance().getApiService().getUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<LoginBean>() {
                override fun onSuccess(response: BaseResponse<LoginBean>) {
                    val userInfo = response.data.user
//                        保存用户信息
                    val json = JsonUtils.gson.toJson(userInfo)
                    MkManager.saveValue(json, "USER_INFO")
                    MkManager.saveValue(true, "IS_GET_USER_SUCCESS")
                    EventBus.getDefault().post(EvRefreshUser(true))
                }

                override fun onError(code: Int, msg: String) {
                    MkManager.saveValue(false, "IS_GET_USER_SUCCESS")
                }
            })
    }

    /**
     * Delivered on the main thread; only a successful event starts polling, using whatever orderId
     * the last order set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPay(evRefreshPay: EvRefreshPay) {
        if (evRefreshPay.isSuccess) {
            startPollingOrderState() // 开始轮询订单状态
        }
    }
}
