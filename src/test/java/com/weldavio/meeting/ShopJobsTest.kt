/*
 * Covers recharge and record flows: goods per tab, the login and payment-app checks, order
 * creation and polling after payment, and paged recharge and consumption records. Tests log in,
 * drive GoodsActivity and the record screens, and compare what they show with the test server's
 * orders and consumes. buy and api create data directly on the server. ShadowPayTask, enabled by
 * Config in one test only, makes the Alipay SDK's payV2 report status 9000, so the app treats the
 * order as paid and polls it.
 */
package com.weldavio.meeting

import android.os.Looper
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayResp
import com.weldavio.meeting.activity.ConsumptionRecordActivity
import com.weldavio.meeting.activity.GoodsActivity
import com.weldavio.meeting.activity.LoginActivity
import com.weldavio.meeting.activity.MainActivity
import com.weldavio.meeting.activity.MineActivity
import com.weldavio.meeting.activity.RechargeRecordActivity
import com.weldavio.meeting.databinding.ItemGoodsBinding
import com.weldavio.meeting.databinding.ItemRechargeBinding
import com.weldavio.meeting.utils.DateUtils
import com.weldavio.meeting.utils.MkManager
import com.weldavio.meeting.wxapi.WXPayEntryActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import com.weldavio.meeting.dialog.LoadingDialog

/**
 * True while any LoadingDialog among the shown dialogs is still showing; ShellJobsTest uses it
 * too, as its loading-finished condition.
 */
internal fun loadingShown() = ShadowDialog.getShownDialogs().any { it is LoadingDialog && it.isShowing }

/** Test code alone: the Alipay app answers that the order was paid. */
@Implements(PayTask::class)
class ShadowPayTask {
    /**
     * Returns only resultStatus 9000 for any order string, which the test below expects to lead to
     * the pay_success toast.
     */
    @Implementation
    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String> = mapOf("resultStatus" to "9000")
}

class ShopJobsTest : JobTest() {

    private fun goodsRows(goods: GoodsActivity) = rows(goods.vb.recycleGoods).map { ItemGoodsBinding.bind(it) }

    /**
     * Opens goods from Mine's recharge entry and waits until the adapter has at least one item, so
     * callers can tap buy at once.
     */
    private fun openGoods(from: MineActivity): GoodsActivity {
        click(from.vb.linRecharge)
        return follow(GoodsActivity::class.java).also { g -> waitFor("goods") { g.vb.recycleGoods.adapter!!.itemCount > 0 } }
    }

    @Test
    fun rechargeShowsServerGoodsAndAlipayStandInLeavesOrderUnpaid() {
        login()
        val main = launch(MainActivity::class.java)
        click(main.vb.linRecharge)
        val goods = follow(GoodsActivity::class.java)
        var served = JSONArray()
        // Tab 1 shows on open and tab 2 is reached through tvAiAnalysis. Each tab's names must
        // match goods/list for its function_type, in order.
        for (type in 1..2) {
            if (type == 2) click(goods.vb.tvAiAnalysis)
            served = api("goods/list?function_type=$type") as JSONArray
            waitFor("goods of tab $type") { goodsRows(goods).map { it.itemName.text.toString() } ==
                (0 until served.length()).map { served.getJSONObject(it).getString("goods_name") } }
            // On each tab the second item starts selected.
            assertEquals(listOf(false, true), goodsRows(goods).map { it.itemLin.isSelected }.take(2))
        }
        click(goodsRows(goods)[0].root)
        assertEquals(listOf(true, false), goodsRows(goods).map { it.itemLin.isSelected })
        click(goods.vb.linAli)
        click(goods.vb.tvBuy)
        // Without the shadow, payment ends with the pay_fail toast.
        waitFor("payment result") { toast() == app.getString(R.string.pay_fail) }
        val order = server.orders().single()
        // The single order holds the first goods' ID, pay method 3 after choosing linAli, and pay
        // status 1.
        assertEquals(listOf(served.getJSONObject(0).getInt("ID"), 3, 1), listOf(order.goodsId, order.payMethod, order.payStatus))
        // Seven seconds of looper time pass with no order/status request, since the payment
        // failed.
        idleFor(7)
        assertTrue(server.log().none { "order/status" in it })
    }

    @Test
    fun rechargeNeedsLoginAndWeChatApp() {
        // Tapping recharge while logged out leads to login.
        click(launch(MainActivity::class.java).vb.linRecharge)
        follow(LoginActivity::class.java)
        login()
        val goods = openGoods(launch(MineActivity::class.java))
        // Buying with the default choice needs WeChat installed; without it only a toast appears
        // and no order is created.
        click(goods.vb.tvBuy)
        assertEquals(app.getString(R.string.please_install_wechat), toast())
        assertTrue(server.orders().isEmpty())
    }

    @Test
    @Config(shadows = [ShadowPayTask::class], instrumentedPackages = ["com.alipay.sdk.app"])
    fun paidAlipayOrderIsPolledAndUserTimeGrows() {
        login()
        val mine = launch(MineActivity::class.java)
        assertEquals(DateUtils.formatTime(0), text(mine.vb.tvTime))
        val goods = openGoods(mine)
        click(goods.vb.linAli)
        click(goods.vb.tvBuy)
        waitFor("order") { server.orders().isNotEmpty() }
        // Marking the order paid on the server lets the app's status poll see it as paid.
        server.markPaid(server.orders()[0].orderNo)
        // Polling is timed, so the wait steps 1000 ms at a time until the refreshed user shows
        // formatTime(18000).
        waitFor("user refreshed", step = 1000) { text(mine.vb.tvTime) == DateUtils.formatTime(18000) }
        assertEquals(app.getString(R.string.pay_success), toast())
    }

    @Test
    fun weChatPayResultStartsOrderPolling() {
        login()
        val mine = launch(MineActivity::class.java)
        val goods = openGoods(mine)
        click(goods.vb.linAli)
        click(goods.vb.tvBuy)
        waitFor("order") { server.orders().isNotEmpty() }
        server.markPaid(server.orders()[0].orderNo)
        // A WeChat response with errCode 0 starts order polling, here for the order already marked
        // paid.
        launch(WXPayEntryActivity::class.java).onResp(PayResp().apply { errCode = 0 })
        waitFor("user refreshed", step = 1000) { text(mine.vb.tvTime) == DateUtils.formatTime(18000) }
    }

    @Test
    fun rechargeRecordsPageRefreshAndLoadMore() {
        login()
        // Creates twelve orders, alternating buy(1, 2) and buy(11, 3).
        repeat(12) { buy(if (it % 2 == 0) 1 else 11, 2 + it % 2) }
        val mine = launch(MineActivity::class.java)
        click(mine.vb.tvRechargeRecord)
        val records = follow(RechargeRecordActivity::class.java)
        waitFor("first page") { records.vb.recycle.adapter!!.itemCount == 10 }
        val newest = server.orders().last()
        val row = ItemRechargeBinding.bind(rows(records.vb.recycle)[0])
        // The newest order comes first. Its time shows the first 16 characters of createdAt, and
        // its amount shows payMoney.
        assertEquals(listOf(newest.goodsName, newest.createdAt.take(16), newest.payMoney),
            listOf(text(row.itemName), text(row.itemTime), text(row.itemMoney)))
        records.vb.refresh.autoLoadMore()
        // Load more appends the last two, so the oldest order ends up at index 11.
        waitFor("second page", step = 100) { records.vb.recycle.adapter!!.itemCount == 12 }
        assertEquals(server.orders()[0].goodsName, text(ItemRechargeBinding.bind(rows(records.vb.recycle)[11]).itemName))
        buy(12, 3)
        // autoRefresh is retried until it is accepted, after load more has finished. The refresh
        // resets to a single page of ten, with the order just bought first.
        waitFor("load more finished", step = 100) { records.vb.refresh.autoRefresh() }
        waitFor("refreshed", step = 100) { records.vb.recycle.adapter!!.itemCount == 10 }
        assertEquals(server.orders().last().goodsName, text(ItemRechargeBinding.bind(rows(records.vb.recycle)[0]).itemName))
    }

    @Test
    fun consumptionRecordsEmptyThenPagedFromServer() {
        login()
        val mine = launch(MineActivity::class.java)
        click(mine.vb.tvConsumptionDetails)
        val records = follow(ConsumptionRecordActivity::class.java)
        waitFor("first load") { !loadingShown() }
        assertEquals(0, records.vb.recycle.adapter!!.itemCount)
        // buy(1, 3) comes first; then eleven consumes are started and each is set to status 2
        // through the id that start returned.
        buy(1, 3)
        repeat(11) {
            val id = api("consume/start", JSONObject().put("function_type", 1))
            api("consume/update_consume", JSONObject().put("consume_id", id).put("status", 2))
        }
        waitFor("pull to refresh", step = 100) { records.vb.refresh.autoRefresh() }
        waitFor("first page", step = 100) { records.vb.recycle.adapter!!.itemCount == 10 }
        val newest = server.consumes().last()
        val row = ItemRechargeBinding.bind(rows(records.vb.recycle)[0])
        // A row shows the function, createdAt cut to 16 characters, and the seconds as formatTime
        // renders them.
        assertEquals(listOf(newest.function, newest.createdAt.take(16), DateUtils.formatTime(newest.seconds)),
            listOf(text(row.itemName), text(row.itemTime), text(row.itemMoney)))
        waitFor("load more", step = 100) { records.vb.refresh.autoLoadMore() }
        // Eleven consumes give a page of ten, then one more.
        waitFor("second page", step = 100) { records.vb.recycle.adapter!!.itemCount == 11 }
    }

    @Test
    fun recordsLoadMoreAfterAFailureFetchesTheMissedPage() {
        login()
        repeat(12) { buy(1, 3) }
        val records = launch(RechargeRecordActivity::class.java)
        waitFor("first page") { records.vb.recycle.adapter!!.itemCount == 10 }
        // Pointing BaseUrl at a host that does not answer makes the next load more fail with the
        // network toast.
        MkManager.saveValue("http://127.0.0.1:9/", "BaseUrl")
        records.vb.refresh.autoLoadMore()
        waitFor("failure", step = 100) { toast() == "请求失败，请检查网络设置" }
        MkManager.saveValue(server.url(), "BaseUrl")
        // With the URL restored, load more must fetch page two again, not skip it, which gives 12
        // rows.
        waitFor("load more again", step = 100) { records.vb.refresh.autoLoadMore() }
        waitFor("missed page", step = 100) { records.vb.recycle.adapter!!.itemCount == 12 }
    }

    /**
     * Advances the main looper in 100 ms slices, ten per second, with 10 ms of real sleep between
     * slices for work on other threads; idleFor(7) covers seven seconds of looper time.
     */
    private fun idleFor(seconds: Int) = repeat(seconds * 10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}
