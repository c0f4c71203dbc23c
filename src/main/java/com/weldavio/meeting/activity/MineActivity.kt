/*
 * Shows the user's profile page: name and code, remaining meeting time drawn as animated progress
 * bars, and entry points to recharge, records, help pages, cache clearing, update checks, logout
 * and account deletion. initView sets up the header and click handlers, then calls refreshUser,
 * which reads stored user state through UserUtils. From that state it either fills the views,
 * falls back to setDefaultUser, or calls getUserInfo when the stored user is not marked as
 * fetched. getUserInfo saves the fetched user and a success flag under MkManager keys and calls
 * refreshUser again. Network calls subscribe on the io scheduler and deliver on the main thread,
 * and the EventBus handlers at the end re-run refreshUser.
 */
package com.weldavio.meeting.activity

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.scwang.smart.refresh.header.ClassicsHeader
import com.weldavio.meeting.R
import com.weldavio.meeting.base.VbActivity
import com.weldavio.meeting.base.WebActivity
import com.weldavio.meeting.databinding.ActivityMineBinding
import com.weldavio.meeting.dialog.ClearCacheDialog
import com.weldavio.meeting.dialog.TipsDialog
import com.weldavio.meeting.dialog.UpdateDialog
import com.weldavio.meeting.http.BaseObserver
import com.weldavio.meeting.http.BaseRequest
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.model.EvClearUser
import com.weldavio.meeting.model.EvRefreshUser
import com.weldavio.meeting.model.LoginBean
import com.weldavio.meeting.model.UpdateBean
import com.weldavio.meeting.utils.AppUtils
import com.weldavio.meeting.utils.CacheCleanManager
import com.weldavio.meeting.utils.CommonUtils
import com.weldavio.meeting.utils.DateUtils
import com.weldavio.meeting.utils.GlideUtils
import com.weldavio.meeting.utils.JsonUtils
import com.weldavio.meeting.utils.MkManager
import com.weldavio.meeting.utils.UserUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Objects
import kotlin.Pair
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Built on VbActivity; vb is the ActivityMineBinding returned by onCreateVBinding, and every view
 * access goes through it.
 */
class MineActivity : VbActivity<ActivityMineBinding>() {

    /**
     * Keeps the last clear-cache dialog so the worker thread's completion callback and onDestroy
     * can dismiss it.
     */
    private var clearCacheDialog: ClearCacheDialog? = null
    /**
     * Last update dialog shown, kept only so onDestroy can close it.
     */
    private var updateDialog: UpdateDialog? = null
    /**
     * Last account-deletion confirmation; its onSure callback dismisses the dialog through this
     * field.
     */
    private var tipsDialog: TipsDialog? = null


    /**
     * Gives VbActivity the binding that backs vb.
     */
    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivityMineBinding =
        ActivityMineBinding.inflate(layoutInflater)

    override fun initView() {
        fullScreen()

        vb.header.title.text = getString(R.string.main_mine)
        // The right header button is the account-deletion entry; refreshUser shows it only for a
        // logged-in user.
        vb.header.igbRight.setImageResource(R.mipmap.icon_log_off)

        //刷新头部
        vb.sRefresh.setRefreshHeader(ClassicsHeader(mContext))

        initClick()

        // First render. If the user is logged in but the stored user is not marked as fetched,
        // this starts a fetch with the loading overlay.
        refreshUser()
    }

    /**
     * 刷新用户信息和用户相关展示
     */
    private fun refreshUser() {
        // Four outcomes: logged out shows defaults; logged in and fetched with a stored user fills
        // the views; fetched but with a null user shows defaults; not fetched starts
        // getUserInfo(true).
        if (UserUtils.isLogin()) {
            if (UserUtils.isGetUserSuccess()) {
                val user = UserUtils.getUserBean()
                if (user != null) {
                    vb.tvName.visibility = View.VISIBLE
                    vb.tvCopy.visibility = View.VISIBLE
                    vb.igbExit.visibility = View.VISIBLE
                    GlideUtils.intoResRadius(mContext, R.mipmap.logo_show, vb.igHead, 24)
                    // An empty nick_name falls back to the phone number.
                    vb.tvName.text = user.nick_name.ifEmpty { user.phone }
                    vb.tvId.text = getString(R.string.mine_id, user.user_code)

                    val meetType = UserUtils.getMeetType()
                    val time = user.time_package
                    val timeAbroad = user.foreign_time_package
                    val timeTotal = user.total_time_package
                    val timeAbroadTotal = user.total_foreign_time_package
                    val timeUse = user.sumTimePackage
                    val timeUseTotal = user.sumTotalTimePackage
                    // Type 1 draws only the domestic package and type 2 only the foreign one, both
                    // on the main bar. Type 3 draws both bars. Any other value draws the summed
                    // sumTimePackage/sumTotalTimePackage on the main bar.
                    when (meetType) {
                        1, 2 -> {
                            vb.linTimeAbroad.visibility = View.GONE
                            vb.pbTimeAbroad.visibility = View.GONE

                            vb.tvNameTime.text = getString(R.string.meet_time_normal)
                            // For example, meetType 2 yields (foreign_time_package,
                            // total_foreign_time_package), which is then drawn on vb.pbTime rather
                            // than vb.pbTimeAbroad.
                            val (useNormal, totalNormal) = if (meetType == 1) {
                                Pair(time, timeTotal)
                            } else {
                                Pair(timeAbroad, timeAbroadTotal)
                            }
                            updateTimeView(vb.tvTime, vb.pbTime, useNormal, totalNormal)
                        }

                        3 -> {
                            vb.linTimeAbroad.visibility = View.VISIBLE
                            vb.pbTimeAbroad.visibility = View.VISIBLE

                            vb.tvNameTime.text = getString(R.string.meet_time_normal)
                            updateTimeView(vb.tvTime, vb.pbTime, time, timeTotal)
                            updateTimeView(vb.tvTimeAbroad, vb.pbTimeAbroad, timeAbroad, timeAbroadTotal)
                        }

                        else -> {
                            vb.linTimeAbroad.visibility = View.GONE
                            vb.pbTimeAbroad.visibility = View.GONE
                            vb.tvNameTime.text = getString(R.string.meet_time_normal)
                            updateTimeView(vb.tvTime, vb.pbTime, timeUse, timeUseTotal)
                        }
                    }
                } else {

                    setDefaultUser()
                }
            } else {
                // Nothing is drawn yet; the success callback saves the user and calls refreshUser
                // again to draw it.
                getUserInfo(true)
            }

            // Set for every logged-in user, even while the fetch is pending or after
            // setDefaultUser has hidden the button for a null user.
            vb.header.igbRight.visibility = View.VISIBLE
        } else {

            setDefaultUser()
        }
    }

    /**
     * 设置用户默认
     */
    private fun setDefaultUser() {
        // Hides the account actions that need a user: deletion, copy and exit.
        vb.header.igbRight.visibility = View.GONE
        vb.tvName.visibility = View.GONE
        vb.tvCopy.visibility = View.GONE
        vb.igbExit.visibility = View.GONE
        vb.tvId.text = getString(R.string.please_login)
        GlideUtils.intoRes(mContext, R.mipmap.default_head, vb.igHead)

        // Unlike meet types 1 and 2, the default view shows both bars, each at zero.
        vb.linTimeAbroad.visibility = View.VISIBLE
        vb.pbTimeAbroad.visibility = View.VISIBLE
        vb.tvNameTime.text = getString(R.string.meet_time_normal)
        // A total of 0 takes the zero branch in updateTimeView, so the bars animate to 0 with no
        // division.
        updateTimeView(vb.tvTime, vb.pbTime, 0, 0)
        updateTimeView(vb.tvTimeAbroad, vb.pbTimeAbroad, 0, 0)
    }


    /**
     * 更新时长
     */
    private fun updateTimeView(textView: TextView, progressBar: ProgressBar, usedTime: Int, totalTime: Int) {
        // The text shows only the used amount, formatted by DateUtils.formatTime; the total
        // appears only as the bar's percentage.
        textView.text = DateUtils.formatTime(usedTime)

        progressBar.max = 100
        // The percentage is computed in Long so usedTime * 100 cannot overflow Int. For example,
        // used 3000 and total 12000 gives 300000 / 12000 = 25.
        setAnimator(if (totalTime > 0) (usedTime * 100L / totalTime).toInt() else 0, progressBar)
    }

    /**
     * 更新进度条
     */
    private fun setAnimator(progress: Int, pb: ProgressBar) {
        // Every call starts a new animator from 0, so each refresh replays the fill from empty
        // over 1000 ms.
        val animator = ValueAnimator.ofInt(0, progress)
        animator.duration = 1000
        animator.addUpdateListener { valueAnimator ->
            val animatedValue = valueAnimator.animatedValue as Int
            pb.progress = animatedValue
        }
        animator.start()
    }


    private fun initClick() {
        vb.header.back.setOnClickListener {
            finishThis()
        }

        //登录注册
        vb.linUser.setOnClickListener {
            // Here the Boolean returned by goToLogin is ignored; the other handlers use it to
            // decide whether to navigate.
            goToLogin()
        }

        //退出
        vb.igbExit.setOnClickListener {
            logoutUser()
        }

        //复制
        vb.tvCopy.setOnClickListener {
            val id = UserUtils.getUserId()
            // An empty user id copies nothing and shows no feedback.
            if (id.isNotEmpty()) {
                CommonUtils.copyToClipboard(mContext, id)
            }
        }

        //用户协议
        vb.tvUserAgreement.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", getString(R.string.about_user_agreement))
            bundle.putString("url", "static/agreement.html")
            // WebActivity receives the page title and a relative path under the "title" and "url"
            // keys.
            goToActivity(WebActivity::class.java, bundle)
        }

        //线路选择
        vb.tvLine.setOnClickListener {
            goToActivity(LineActivity::class.java)
        }

        //隐私政策
        vb.tvPrivacyPolicy.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", getString(R.string.about_privacy_policy))
            bundle.putString("url", "static/privacy.html")
            goToActivity(WebActivity::class.java, bundle)
        }

        //关于应用
        vb.tvAboutUs.setOnClickListener {
            goToActivity(AboutUsActivity::class.java)
        }

        //清除缓存
        vb.tvClearCache.setOnClickListener {
            clearCache()
        }

        //刷新用户
        vb.sRefresh.setOnRefreshListener {

            // A logged-out pull ends at once and is reported as success, since there is nothing to
            // fetch.
            if (UserUtils.isLogin()) {
                // false skips the loading overlay; the callbacks end the pull-to-refresh indicator
                // instead.
                getUserInfo(false)
            } else {

                vb.sRefresh.finishRefresh(true)
            }

        }

        //充值
        vb.linRecharge.setOnClickListener {
            if (goToLogin()) {
                goToActivity(GoodsActivity::class.java)
            }
        }

        //充值记录
        vb.tvRechargeRecord.setOnClickListener {
            if (goToLogin()) {
                goToActivity(RechargeRecordActivity::class.java)
            }
        }


        //消费详情
        vb.tvConsumptionDetails.setOnClickListener {
            if (goToLogin()) {
                goToActivity(ConsumptionRecordActivity::class.java)
            }

        }

        //客服
        vb.tvCustomer.setOnClickListener {
            goToActivity(CustomerActivity::class.java)
        }

        //检查更新
        vb.tvCheckUpdate.setOnClickListener {
            checkVersion()
        }


        //注销
        vb.header.igbRight.setOnClickListener {
            // A new dialog is built on every tap. It is stored in tipsDialog before show, so
            // onSure dismisses this same instance.
            val dialog = TipsDialog(
                mContext,
                getString(R.string.log_off_tips),
                getString(R.string.cancel),
                getString(R.string.log_off)
            )
            dialog.setDialogListener(object : TipsDialog.OnDialogListener {
                override fun onSure() {
                    tipsDialog?.dismiss()
                    // Deletion starts only after confirmation; cancelling just closes the dialog.
                    logoffUser()
                }

            })
            tipsDialog = dialog
            dialog.show()


        }


        //意见反馈
        vb.tvFeedback.setOnClickListener {
            if (goToLogin()) {
                goToActivity(FeedbackActivity::class.java)
            }
        }

        //常见问题
        vb.tvCommonProblem.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", getString(R.string.common_problem))
            bundle.putString("url", "static/help&support.html")
            goToActivity(WebActivity::class.java, bundle)
        }

        //会议记录
        vb.tvMeetRecord.setOnClickListener {
            goToActivity(MeetRecordActivity::class.java)
        }


    }

    /**
     * 清除缓存
     */
    private fun clearCache() {

        // An empty cache is detected by comparing the formatted size string with the default_cache
        // string resource.
        val totalCacheSize = CacheCleanManager.getTotalCacheSize(mContext)
        if (totalCacheSize == getString(R.string.default_cache)) {
            showToast(getString(R.string.no_cache))
            return
        }
        // The dialog is stored in the field before the listener is attached, because the
        // completion callback and onDestroy reach it only through the field.
        ClearCacheDialog(mContext, totalCacheSize).also { clearCacheDialog = it }
            .setDialogListener(object : ClearCacheDialog.OnDialogListener {
                override fun onClear() {
                    //清除缓存
                    showLoading(getString(R.string.clear_cache_ing))
                    // Clearing runs on a plain thread so the main thread stays free. Hiding the
                    // loading overlay, the dialog and the toast are posted back with runOnUiThread
                    // because they touch views.
                    Thread {
                        CacheCleanManager.clearAllCache(mContext)
                        runOnUiThread {
                            hideLoading()
                            clearCacheDialog?.dismiss()
                            showToast(getString(R.string.clear_cache_success))
                        }
                    }.start()

                }

            })
        clearCacheDialog?.show()


    }


    /**
     * 获取用户信息
     */
    private fun getUserInfo(isLoad: Boolean) {
        // isLoad true is the initial fetch from refreshUser and uses the overlay. false is a
        // pull-to-refresh, whose indicator is finished in the callbacks.
        if (isLoad) showLoading(getString(R.string.get_ing))

        BaseRequest.getInstance().getApiService().getUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<LoginBean>() {
                override fun onSuccess(baseResponse: BaseResponse<LoginBean>) {
                    hideLoading()

                    //保存用户数据
                    val user = baseResponse.data.user
                    // The user is saved as Gson JSON under USER_INFO, and the success flag is set
                    // before refreshUser runs so the redraw uses the new data.
                    MkManager.saveValue(JsonUtils.gson.toJson(user), "USER_INFO")
                    MkManager.saveValue(true, "IS_GET_USER_SUCCESS")
                    //刷新用户信息
                    refreshUser()

                    if (!isLoad) vb.sRefresh.finishRefresh(true)
                }

                override fun onError(code: Int, msg: String) {
                    hideLoading()

                    // Clearing the flag means the next refreshUser for a logged-in user fetches
                    // again, with the loading overlay.
                    MkManager.saveValue(false, "IS_GET_USER_SUCCESS")

                    // Only the pull-to-refresh path has an indicator to stop; it is marked failed
                    // before the server message is shown.
                    if (!isLoad) vb.sRefresh.finishRefresh(false)
                    showToast(msg)

                }
            })
    }

    /**
     * 退出登录
     */
    private fun logoutUser() {
        showLoading(getString(R.string.logout_ing))

        BaseRequest.getInstance().getApiService().logoutUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Objects>() {
                override fun onSuccess(baseResponse: BaseResponse<Objects>) {
                    hideLoading()

                    // Local user data is cleared on both success and error, so the device is
                    // signed out even if the request fails. This method does not redraw the page
                    // itself.
                    UserUtils.clearUserInfo()


                    showToast(baseResponse.message)
                }

                override fun onError(code: Int, msg: String) {
                    hideLoading()

                    UserUtils.clearUserInfo()
                }
            })
    }

    /**
     * 注销登录
     */
    fun logoffUser() {
        // Public, unlike the other request methods. On error the local user is kept and only a
        // generic failure toast is shown, which differs from logoutUser.
        showLoading(getString(R.string.logoff_ing))

        BaseRequest.getInstance().getApiService().logoffUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Objects>() {
                override fun onSuccess(baseResponse: BaseResponse<Objects>) {
                    hideLoading()

                    UserUtils.clearUserInfo()
                    showToast(baseResponse.message)
                }

                override fun onError(code: Int, msg: String) {
                    hideLoading()
                    showToast(getString(R.string.logoff_fail))
                }
            })
    }


    /**
     * 检查版本更新
     */
    private fun checkVersion() {
        showLoading(getString(R.string.get_ing))

        BaseRequest.getInstance().getApiService().getUpdate()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<UpdateBean>() {
                override fun onSuccess(baseResponse: BaseResponse<UpdateBean>) {
                    hideLoading()

                    val data = baseResponse.data
                    val versionCode = AppUtils.getAppVersionCode(mContext)
                    val versionName = AppUtils.getAppVersionName(mContext)
                    val build = data.build
                    val minBuild = data.min_build
                    val version = data.version

                    // An exact match of both version code and name counts as up to date before
                    // min_build or is_force are checked.
                    if (versionCode == build && versionName == version) {
                        showToast(getString(R.string.version_success))
                        return
                    }
                    when {
                        // Any build below min_build is forced to update, whatever is_force says.
                        // For example, with versionCode=5, min_build=6 and build=8 the update is
                        // forced; with versionCode=7 only is_force == 1 forces it.
                        versionCode < minBuild -> {
                            //强制更新
                            showUpdateDialog(data.content, true, data.package_value)
                        }

                        // Reached only when the code is at least min_build but below build, so the
                        // server's is_force flag decides. For example, versionCode 7 with build 8
                        // and is_force 0 gives an optional update.
                        versionCode < build -> {
                            val isForce = data.is_force == 1
                            showUpdateDialog(data.content, isForce, data.package_value)
                        }

                        else -> {
                            // Also reached when the code equals or exceeds build but the name
                            // differs. For example, versionCode 8 with build 8 and a different
                            // name still reports up to date.
                            showToast(getString(R.string.version_success))
                        }
                    }

                }

                override fun onError(code: Int, msg: String) {
                    hideLoading()

                    showToast(msg)
                }
            })
    }

    private fun showUpdateDialog(content: String, isForce: Boolean, url: String) {
        // isForce is passed to UpdateDialog as is; confirming opens package_value in a browser
        // rather than downloading in the app.
        val dialog = UpdateDialog(mContext, content, isForce)
        dialog.setDialogListener(object : UpdateDialog.OnDialogListener {

            override fun onSure() {
                CommonUtils.openInBrowser(mContext, url)
            }

        })
        // Stored only so onDestroy can close it; each update check replaces the previous
        // reference.
        updateDialog = dialog
        dialog.show()
    }


    /**
     * 刷新用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshUser(evRefreshUser: EvRefreshUser) {
        // Events carrying false are ignored.
        if (evRefreshUser.isRefresh) {
            refreshUser()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLogout(evClearUser: EvClearUser) {
        // A clear event re-runs refreshUser, which then takes the logged-out default path if
        // UserUtils reports no login.
        if (evClearUser.isClear) {
            refreshUser()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Each stored dialog is dismissed and cancelled so no dialog window outlives the destroyed
        // activity.
        clearCacheDialog?.dismiss()
        clearCacheDialog?.cancel()
        updateDialog?.dismiss()
        updateDialog?.cancel()
        tipsDialog?.dismiss()
        tipsDialog?.cancel()
    }


}
