/*
 * Runs the screen where a meeting is configured before it starts: recognition and translation
 * languages, the translation switch, answer style, automatic answering, font size, and company and
 * post text. setView reads each setting from MkManager when the screen is created. Each control
 * writes its new value back to MkManager as soon as it changes, so the stored keys keep the choice
 * between visits. Language picks come back as EvRefreshLan events, which update both the label and
 * the stored JSON. Starting a meeting passes through goToLogin, then the microphone permission,
 * then the UserUtils usage check, and only then saves company and post and opens MeetActivity.
 */
package com.weldavio.meeting.activity

import android.os.Bundle
import android.text.Editable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.weldavio.meeting.R
import com.weldavio.meeting.base.VbActivity
import com.weldavio.meeting.base.WebActivity
import com.weldavio.meeting.databinding.ActivityMeetSetBinding
import com.weldavio.meeting.databinding.PopupAnswerAutoBinding
import com.weldavio.meeting.databinding.PopupAnswerTypeBinding
import com.weldavio.meeting.dialog.PostRoleDialog
import com.weldavio.meeting.dialog.TipsDialog
import com.weldavio.meeting.model.CompanyBean
import com.weldavio.meeting.model.EvRefreshLan
import com.weldavio.meeting.model.LanBean
import com.weldavio.meeting.utils.JsonUtils
import com.weldavio.meeting.utils.MTextWatcher
import com.weldavio.meeting.utils.MkManager
import com.weldavio.meeting.utils.SoftHideKeyBoardUtil
import com.weldavio.meeting.utils.UIUtils
import com.weldavio.meeting.utils.UserUtils
import com.weldavio.meeting.view.OnOffView
import kotlin.math.max
import kotlin.math.roundToInt
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetSetActivity : VbActivity<ActivityMeetSetBinding>() {

    /**
     * Kept so onDestroy can close the dialog if it is still open when the activity goes away.
     */
    private var postRoleDialog: PostRoleDialog? = null
    /**
     * Holds whichever tips dialog was shown last, either the permission prompt or the recharge
     * prompt; a new prompt replaces the reference to the old one.
     */
    var tipsDialog: TipsDialog? = null
    /**
     * Filled once in initView from the asset file, and only read afterwards by the company text
     * watcher.
     */
    private var companyBeans: List<CompanyBean>? = null

    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivityMeetSetBinding {
        return ActivityMeetSetBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // The keyboard helper is attached before anything else so the layout can adjust while the
        // company and post fields are being edited.
        SoftHideKeyBoardUtil.assistActivity(this)
        fullScreen()
        vb.header.igbRight.setImageResource(R.mipmap.icon_help)
        vb.header.title.text = getString(R.string.start_meet)
        // The list has to be loaded before initClick attaches the text watcher, because the
        // watcher reads companyBeans on every edit.
        companyBeans = loadCompanyList()
        setView()
        initClick()
    }

    private fun initClick() = vb.run {
        header.back.setOnClickListener { finishThis() }

        // Flipping the switch saves IS_TRANSLATE and hides or shows the translation language row
        // at once; setView applies the same visibility rule on startup, so both places must stay
        // in step.
        isOpen.setCheckBoxCall(object : OnOffView.CheckBoxCall {
            override fun check(isOn: Boolean) {
                MkManager.saveValue(isOn, "IS_TRANSLATE")
                vb.linTranslationLan.visibility = if (isOn) View.VISIBLE else View.GONE
            }
        })

        tvInformation.setOnClickListener {
            postRoleDialog = PostRoleDialog(mContext).apply { show() }
        }

        // Only these six sizes have a chip; setFontSize is passed true here so the tapped size is
        // also saved.
        tvFont14.setOnClickListener { setFontSize(14, true) }
        tvFont16.setOnClickListener { setFontSize(16, true) }
        tvFont17.setOnClickListener { setFontSize(17, true) }
        tvFont18.setOnClickListener { setFontSize(18, true) }
        tvFont19.setOnClickListener { setFontSize(19, true) }
        tvFont20.setOnClickListener { setFontSize(20, true) }

        linRecognitionLan.setOnClickListener {
            val bundle: Bundle = Bundle()
            // The same SelectLanActivity serves both rows, and this flag tells it which one is
            // being picked; here true means recognition.
            bundle.putBoolean("isRecognition", true)
            goToActivity(SelectLanActivity::class.java, bundle)
        }

        linTranslationLan.setOnClickListener {
            val bundle: Bundle = Bundle()
            bundle.putBoolean("isRecognition", false)
            goToActivity(SelectLanActivity::class.java, bundle)
        }

        linAnswerStyle.setOnClickListener { showAnswerTypePopup(linAnswerType) }

        linAnswerAuto.setOnClickListener { showAnswerAutoPopup(linAutoType) }

        linStart.setOnClickListener {
            // The permission and usage checks are reached only when goToLogin returns true.
            if (goToLogin()) {
                applyPer()
            }
        }

        tvCompany.setOnClickListener {
            // Copying the suggestion into the field fires the text watcher again; the keyword now
            // equals the suggestion's own n, so it scores 3 and stays visible.
            val s = tvCompany.text.toString()
            edCompany.setText(s)
        }

        edCompany.addTextChangedListener(object : MTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val search = s.toString().trim()
                // A blank or whitespace-only entry hides the suggestion without running the
                // scoring.
                if (search.isEmpty()) {
                    vb.tvCompany.visibility = View.GONE
                    return
                }
                val bestMatch = matchBestCompany(search, companyBeans!!)
                if (bestMatch != null) {
                    vb.tvCompany.text = bestMatch.n
                    vb.tvCompany.visibility = View.VISIBLE
                } else {
                    vb.tvCompany.visibility = View.GONE
                }
            }
        })

        header.igbRight.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", getString(R.string.common_problem))
            // A relative path handed to WebActivity together with the page title; how it is turned
            // into a full address is decided there.
            bundle.putString("url", "static/help&support.html")
            goToActivity(WebActivity::class.java, bundle)
        }
    }

    private fun loadCompanyList(): List<CompanyBean> {
        // The whole asset is read into one string, and use closes the reader and stream even if
        // reading throws. Gson then parses it into CompanyBean objects through the TypeToken.
        val inputStream = mContext.assets.open("Company.json")
        val json = inputStream.bufferedReader().use { it.readText() }
        val type = object : TypeToken<List<CompanyBean>>() {}.type
        return Gson().fromJson(json, type)
    }

    // 关键词比较逻辑：完全相同 3 分，包含关键词 2 分，被关键词包含 1 分
    private fun matchBestCompany(keyword: String, companies: List<CompanyBean>): CompanyBean? {
        // Both sides are lowercased, so matching ignores case: the keyword "ACME" equals the alias
        // "acme" and scores 3.
        val lowerKeyword = keyword.lowercase()

        // Every company receives a score; those scoring 0 are dropped below.
        val scored = companies.map { company ->
            // 收集 a[] 中的匹配得分（取最大）
            val aScore = company.a.map { alias ->
                val lowerAlias = alias.lowercase()
                when {
                    lowerAlias == lowerKeyword -> 3
                    lowerAlias.contains(lowerKeyword) -> 2
                    lowerKeyword.contains(lowerAlias) -> 1
                    else -> 0
                }
            }.maxOrNull() ?: 0

            // 名称 n 的得分
            val nameScore = when {
                company.n.lowercase() == lowerKeyword -> 3
                company.n.lowercase().contains(lowerKeyword) -> 2
                lowerKeyword.contains(company.n.lowercase()) -> 1
                else -> 0
            }

            // 综合得分，取最大值
            val finalScore = max(aScore, nameScore)
            Pair(company, finalScore)
        }

        // maxByOrNull keeps the first company that has the top score. When two companies tie, the
        // one earlier in Company.json wins, and the result is null if nothing scored above 0.
        return scored
            .filter { it.second > 0 }
            .maxByOrNull { it.second }
            ?.first
    }

    /**
     * Runs once from initView, before any listener is attached, to fill every label from
     * MkManager.
     */
    private fun setView() = vb.run {
        // 设置默认识别语言
        var default = "{\"name\": \"中文（普通话，简体）\",\"key\": \"zh-CN\"}"
        // As the meeting's recognizer does: with translation on recognition defaults to en-US, else
        // zh-CN. The translation default is zh-Hans either way, and a stored value always
        // overrides these defaults.
        if (MkManager.getValue("IS_TRANSLATE", true)) {
            default = "{\"name\": \"英语（美国）\",\"key\": \"en-US\"}"
        }
        // A stored value always wins over the default. Either way the string must be JSON that
        // Gson can turn into a LanBean, because bean.name is read straight away.
        var value = MkManager.getValue("RECOGNITION_LAN", default)
        var bean = JsonUtils.gson
                .fromJson<LanBean>(value, object : TypeToken<LanBean?>() {}.type)
        tvRecognitionLan.text = bean.name

        // 设置默认翻译语言
        default = "{\"name\": \"中文（普通话，简体）\",\"key\": \"zh-Hans\"}"
        // The translation language is stored separately under TRANSLATION_LAN, and its default is
        // the same whatever the switch is set to.
        value = MkManager.getValue("TRANSLATION_LAN", default)
        bean = JsonUtils.gson
                .fromJson<LanBean>(value, object : TypeToken<LanBean?>() {}.type)
        tvTranslationLan.text = bean.name

        // 回答样式
        val answerType = MkManager.getValue("ANSWER_TYPE", 1)
        // Any stored value other than 1 or 2 shows the key-point label, while the popup only marks
        // an item for 1, 2 or 3.
        tvAnswerStyle.text = when (answerType) {
            1 -> getString(R.string.answer_style_simple)
            2 -> getString(R.string.answer_style_detailed)
            else -> getString(R.string.answer_style_key)
        }

        // 是否自动回答
        val answerAuto = MkManager.getValue("AI_AUTO", false)
        tvAnswerAuto.text = if (answerAuto) getString(R.string.answer_auto_true)
        else getString(R.string.answer_auto_false)

        // 字体大小
        setFontSize(MkManager.getValue("FONT_SIZE", 14), false)

        // 同传翻译开关
        val isTranslate = MkManager.getValue("IS_TRANSLATE", true)
        // Passes the stored switch state to the view; the translation row's visibility follows the
        // same flag on the next line.
        vb.isOpen.setDefOff(isTranslate)
        vb.linTranslationLan.visibility = if (isTranslate) View.VISIBLE else View.GONE

    }

    private fun setFontSize(size: Int, isSave: Boolean) = vb.run {
        // Each known size marks exactly one chip as selected and clears the other five. Any other
        // size, such as a stored 15, leaves the chips as they were.
        when (size) {
            14 -> {
                tvFont14.isSelected = true
                tvFont16.isSelected = false
                tvFont17.isSelected = false
                tvFont18.isSelected = false
                tvFont19.isSelected = false
                tvFont20.isSelected = false
            }

            16 -> {
                tvFont14.isSelected = false
                tvFont16.isSelected = true
                tvFont17.isSelected = false
                tvFont18.isSelected = false
                tvFont19.isSelected = false
                tvFont20.isSelected = false
            }

            17 -> {
                tvFont14.isSelected = false
                tvFont16.isSelected = false
                tvFont17.isSelected = true
                tvFont18.isSelected = false
                tvFont19.isSelected = false
                tvFont20.isSelected = false
            }

            18 -> {
                tvFont14.isSelected = false
                tvFont16.isSelected = false
                tvFont17.isSelected = false
                tvFont18.isSelected = true
                tvFont19.isSelected = false
                tvFont20.isSelected = false
            }

            19 -> {
                tvFont14.isSelected = false
                tvFont16.isSelected = false
                tvFont17.isSelected = false
                tvFont18.isSelected = false
                tvFont19.isSelected = true
                tvFont20.isSelected = false
            }

            20 -> {
                tvFont14.isSelected = false
                tvFont16.isSelected = false
                tvFont17.isSelected = false
                tvFont18.isSelected = false
                tvFont19.isSelected = false
                tvFont20.isSelected = true
            }

            else -> {}
        }
        // The preview text always takes the size in sp, whether or not a chip matched, so a stored
        // 15 still previews at 15sp.
        tvFont.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
        // Saving happens only for user taps, because setView passes false.
        if (isSave) MkManager.saveValue(size, "FONT_SIZE")
    }

    /**
     * Builds a new popup on every tap, so the selection marks are always drawn fresh from
     * ANSWER_TYPE rather than kept from an earlier popup.
     */
    private fun showAnswerTypePopup(anchorView: View) {
        // 加载弹窗布局
        val popupBinding = PopupAnswerTypeBinding.inflate(LayoutInflater.from(mContext))

        // 创建PopupWindow并设置属性
        val popupWindow = PopupWindow(
            popupBinding.root,
            (UIUtils.getScreenWidthInPx(mContext) * 0.6).roundToInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true // 获取焦点
        ).apply {
            isOutsideTouchable = true // 设置外部可点击
            elevation = 10f // 设置阴影
            // The anchor is dimmed while the popup is open, and the dismiss listener restores it.
            // This covers dismissal by an item tap and by an outside touch alike.
            anchorView.alpha = 0.5f // 设置锚点视图的透明度
            setOnDismissListener {
                anchorView.alpha = 1f
            } // 当弹窗消失时，恢复锚点视图的透明度
        }

        val answerType = MkManager.getValue("ANSWER_TYPE", 1)
        // Mark the stored choice before showing the popup; 1, 2 and 3 map to the top, middle and
        // bottom rows.
        setPopupState(answerType,
                popupBinding.tvSimple, popupBinding.igSimple,
                popupBinding.tvDetailed, popupBinding.igDetailed,
                popupBinding.tvKey, popupBinding.igKey
        )

        // 设置弹窗内容的点击事件
        popupBinding.run {
            linTypeSimple.setOnClickListener {
                // Each item keeps three things in step: the stored value, the label on the main
                // screen, and the check marks in the popup. It then closes the popup.
                MkManager.saveValue(1, "ANSWER_TYPE")
                vb.tvAnswerStyle.text = getString(R.string.answer_style_simple)
                setPopupState(1,
                        tvSimple, igSimple,
                        tvDetailed, igDetailed,
                        tvKey, igKey
                )
                popupWindow.dismiss()
            }

            linTypeDetailed.setOnClickListener {
                MkManager.saveValue(2, "ANSWER_TYPE")
                vb.tvAnswerStyle.text = getString(R.string.answer_style_detailed)
                setPopupState(2,
                        tvSimple, igSimple,
                        tvDetailed, igDetailed,
                        tvKey, igKey
                )
                popupWindow.dismiss()
            }

            linTypeKey.setOnClickListener {
                MkManager.saveValue(3, "ANSWER_TYPE")
                vb.tvAnswerStyle.text = getString(R.string.answer_style_key)
                setPopupState(3,
                        tvSimple, igSimple,
                        tvDetailed, igDetailed,
                        tvKey, igKey
                )
                popupWindow.dismiss()
            }
        }

        // 显示弹窗
        popupWindow.showAsDropDown(anchorView, 0, 0)
    }

    /**
     * Works like the answer-type popup, but with two rows driven by the boolean AI_AUTO, which
     * defaults to false.
     */
    private fun showAnswerAutoPopup(anchorView: View) {
        // 加载弹窗布局
        val popupBinding = PopupAnswerAutoBinding.inflate(LayoutInflater.from(mContext))

        // 创建PopupWindow并设置属性
        val popupWindow = PopupWindow(
            popupBinding.root,
            (UIUtils.getScreenWidthInPx(mContext) * 0.6).roundToInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true // 获取焦点
        ).apply {
            isOutsideTouchable = true // 设置外部可点击
            elevation = 10f // 设置阴影
            anchorView.alpha = 0.5f // 设置锚点视图的透明度
            setOnDismissListener {
                anchorView.alpha = 1f
            } // 当弹窗消失时，恢复锚点视图的透明度
        }

        val answerAuto = MkManager.getValue("AI_AUTO", false)
        setPopupState(answerAuto,
                popupBinding.tvIsAuto, popupBinding.igIsAuto,
                popupBinding.tvNotAuto, popupBinding.igNotAuto,
        )

        // 设置弹窗内容的点击事件
        popupBinding.run {
            linIsAuto.setOnClickListener {
                MkManager.saveValue(true, "AI_AUTO")
                vb.tvAnswerAuto.text = getString(R.string.answer_auto_true)
                setPopupState(true,
                        tvIsAuto, igIsAuto,
                        tvNotAuto, igNotAuto,
                )
                popupWindow.dismiss()
            }

            linNotAuto.setOnClickListener {
                MkManager.saveValue(false, "AI_AUTO")
                vb.tvAnswerAuto.text = getString(R.string.answer_auto_false)
                setPopupState(false,
                        tvIsAuto, igIsAuto,
                        tvNotAuto, igNotAuto,
                )
                popupWindow.dismiss()
            }
        }

        // 显示弹窗
        popupWindow.showAsDropDown(anchorView, 0, 0)
    }

    /**
     * Two-choice variant: exactly one row is selected and shows its icon. With isSelect true the
     * first pair is marked; with false the second pair is.
     */
    private fun setPopupState(isSelect: Boolean, tvSelect: TextView, igSelect: ImageView, tvUnselected: TextView, igUnselected: ImageView) {
        tvSelect.isSelected = isSelect
        tvUnselected.isSelected = !isSelect
        igSelect.visibility = if (isSelect) View.VISIBLE else View.GONE
        igUnselected.visibility = if (isSelect) View.GONE else View.VISIBLE
    }

    /**
     * Three-choice variant keyed by 1, 2 or 3. Any other type leaves every view untouched, so a
     * popup opened with such a stored value shows no check mark.
     */
    private fun setPopupState(type: Int,
                              tvTop: TextView, igTop: ImageView,
                              tvMiddle: TextView, igMiddle: ImageView,
                              tvBottom: TextView, igBottom: ImageView) {
        when (type) {
            1 -> {
                tvTop.isSelected = true
                igTop.visibility = View.VISIBLE
                tvMiddle.isSelected = false
                igMiddle.visibility = View.GONE
                tvBottom.isSelected = false
                igBottom.visibility = View.GONE
            }

            2 -> {
                tvTop.isSelected = false
                igTop.visibility = View.GONE
                tvMiddle.isSelected = true
                igMiddle.visibility = View.VISIBLE
                tvBottom.isSelected = false
                igBottom.visibility = View.GONE
            }

            3 -> {
                tvTop.isSelected = false
                igTop.visibility = View.GONE
                tvMiddle.isSelected = false
                igMiddle.visibility = View.GONE
                tvBottom.isSelected = true
                igBottom.visibility = View.VISIBLE
            }

            else -> {}
        }
    }

    /**
     * Runs on the main thread because it writes to views. It receives the language picked for
     * either row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshLan(evRefreshLan: EvRefreshLan) {
        // Events with isRefresh false are ignored entirely.
        if (evRefreshLan.isRefresh) {
            val bean = LanBean(evRefreshLan.name, evRefreshLan.key)
            // 转化为json字符串存入缓存
            val value = JsonUtils.gson.toJson(bean)
            // lanType 1 updates recognition; any other value updates the translation row and key.
            if (evRefreshLan.lanType == 1) {
                vb.tvRecognitionLan.text = evRefreshLan.name
                MkManager.saveValue(value, "RECOGNITION_LAN")
            } else {
                vb.tvTranslationLan.text = evRefreshLan.name
                MkManager.saveValue(value, "TRANSLATION_LAN")
            }
        }
    }

    private fun applyPer() {
        // With the microphone already granted, the flow goes straight to the usage check;
        // otherwise a dialog explains the need before the system request is made.
        if (XXPermissions.isGranted(mContext, "android.permission.RECORD_AUDIO")) {
            getMicrosoftToken()
        } else {
            tipsDialog = TipsDialog(mContext, getString(R.string.per_meet_tips), getString(R.string.cancel), getString(R.string.go_open))
            tipsDialog?.setDialogListener(object : TipsDialog.OnDialogListener {
                override fun onSure() {
                    XXPermissions.with(mContext)
                            .permission("android.permission.RECORD_AUDIO")
                            .request(object : OnPermissionCallback {
                                // The dialog is closed on any grant, but the flow continues only
                                // when all requested permissions were granted.
                                override fun onGranted(permissions: List<String>, all: Boolean) {
                                    tipsDialog?.dismiss()
                                    if (all) {
                                        getMicrosoftToken()
                                    }
                                }

                                override fun onDenied(permissions: List<String>, never: Boolean) {
                                    // A toast is shown only when the denial is permanent. A plain
                                    // denial leaves the tips dialog open so the user can try
                                    // again.
                                    if (never) showToast(getString(R.string.agree_use_tips))
                                }
                            })
                }

            })
            tipsDialog?.show()
        }
    }

    fun getMicrosoftToken() {
        // The settings are saved before MeetActivity is launched. If the check fails, a recharge
        // prompt leads to GoodsActivity instead.
        if (UserUtils.isCanUse()) {
            saveCompanyPost()
            goToActivity(MeetActivity::class.java)
        } else {
            tipsDialog = TipsDialog(mContext, getString(R.string.meet_time_not), getString(R.string.cancel), getString(R.string.go_recharge))
            tipsDialog?.setDialogListener(object : TipsDialog.OnDialogListener {
                override fun onSure() {
                    tipsDialog?.dismiss()
                    goToActivity(GoodsActivity::class.java)
                }
            })
            tipsDialog?.show()
        }
    }

    private fun saveCompanyPost() {
        // 保存公司和职位
        val company = vb.edCompany.text.toString()
        val post = vb.edPost.text.toString()
        MkManager.saveValue(company, "MEET_COMPANY")
        MkManager.saveValue(post, "MEET_POST")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both dialogs are dismissed and cancelled here so none of them stays attached to the
        // activity once it is destroyed.
        postRoleDialog?.dismiss()
        postRoleDialog?.cancel()
        tipsDialog?.dismiss()
        tipsDialog?.cancel()
    }
}
