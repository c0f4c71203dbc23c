/*
 * Handles phone sign-in with either a password or an SMS code, choosing between the two from a
 * login type the server reports at start-up. initView restores the saved country, builds the
 * agreement text with clickable links, wires the listeners and then requests the login type. That
 * type decides which input row is visible and which rule enables the login button. Sending a code
 * first runs the captcha, passes its validate token to the code request and starts a 60-second
 * countdown on success. A successful login stores the token, user JSON and login flags, posts
 * refresh and login events, and finishes the activity.
 */
package com.weldavio.meeting.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View

import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import com.weldavio.meeting.R
import com.weldavio.meeting.base.VbActivity
import com.weldavio.meeting.base.WebActivity
import com.weldavio.meeting.databinding.ActivityLoginBinding
import com.weldavio.meeting.dialog.TipsDialog
import com.weldavio.meeting.http.BaseObserver
import com.weldavio.meeting.http.BaseRequest
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.model.EvLoginSuccess
import com.weldavio.meeting.model.EvRefreshCountry
import com.weldavio.meeting.model.EvRefreshUser
import com.weldavio.meeting.model.LoginBean
import com.weldavio.meeting.utils.GlobalPopupManager
import com.weldavio.meeting.utils.JsonUtils
import com.weldavio.meeting.utils.MTextWatcher
import com.weldavio.meeting.utils.MkManager
import com.weldavio.meeting.utils.SoftHideKeyBoardUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Objects

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 登录
 */
class LoginActivity : VbActivity<ActivityLoginBinding>() {

    /**
     * Country dialing code sent with every request; it is "86" until initView reads the saved
     * value, and onEventRefreshCountry updates it.
     */
    private var countryCode = "86"

    /**
     * Kept so onDestroy can cancel a running countdown; a new timer is created each time a code
     * request succeeds.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    /**
     * Agreement prompt, kept so onDestroy can dismiss it; a new one is built each time a login is
     * attempted without the agreement box ticked.
     */
    private var tipsDialog: TipsDialog? = null

    /**
     * Captcha SDK instance configured in initCaptcha; the send button calls validate on it, and
     * its listener starts the SMS request.
     */
    private var captcha: Captcha? = null

    /**
     * initCaptcha runs before the click listeners are set, so the send button always finds a
     * configured captcha. getLoginType comes last, and loginType stays 1 until it answers.
     */
    override fun initView() {
        fullScreen()
        SoftHideKeyBoardUtil.assistActivity( this )
        initCaptcha()
        // Restores the last chosen country, falling back to code 86 and its default name, so the
        // header shows the code that requests will send.
        countryCode = MkManager.getValue("COUNTRY_CODE", "86")
        vb.tvCountry.text = getString(
            R.string.show_country, countryCode, MkManager.getValue(
                "COUNTRY_NAME", "中国"
            )
        )
        setText()
        initClick()
        getLoginType()
    }

    /**
     * A value of 1 means password login and any other value means SMS code login. It starts at 1,
     * which is also the layout used if the login type request fails.
     */
    private var loginType = 1

    private fun initClick() {
        vb.back.setOnClickListener { finishThis() }
        // The send button only checks that the phone is non-blank; the code request itself waits
        // for a successful captcha in onValidate.
        vb.tvSend.setOnClickListener {
            if (vb.edPhone.text.toString().trim().isEmpty()) {
                showToast(getString(R.string.please_correct_phone))
                return@setOnClickListener
            }
            captcha?.validate()
        }
        // The agreement toggle keeps its state in isSelected, which codeLogin and passwordLogin
        // read before sending.
        vb.igbAgree.setOnClickListener {
            it.isSelected = !it.isSelected
        }

        // The phone watcher checks loginType, so editing the phone applies the active mode's rule:
        // a trimmed password of at least 6 characters, or a code of exactly 6. For example, a
        // 5-character code leaves the button unselected.
        vb.edPhone.addTextChangedListener(object :MTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                val phone = vb.edPhone.text.toString().trim()
                val code = vb.edCode.text.toString().trim()
                val password = vb.edPassword.text.toString().trim()
                if (loginType==1){
                    vb.tvLogin.isSelected = phone.isNotEmpty() && password.length>=6
                }else{
                    vb.tvLogin.isSelected = phone.isNotEmpty() && code.length == 6
                }
            }
        })

        // Applies the code-mode rule: a non-blank phone and a trimmed code of exactly 6
        // characters.
        vb.edCode.addTextChangedListener(object :MTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                val phone = vb.edPhone.text.toString().trim()
                val code = vb.edCode.text.toString().trim()
                vb.tvLogin.isSelected = phone.isNotEmpty() && code.length == 6
            }
        })

        // Applies the password-mode rule: a non-blank phone and a trimmed password of at least 6
        // characters.
        vb.edPassword.addTextChangedListener(object :MTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                val phone = vb.edPhone.text.toString().trim()
                val password = vb.edPassword.text.toString().trim()
                vb.tvLogin.isSelected = phone.isNotEmpty() && password.length>=6
            }
        })

        // isSelected doubles as the enabled state. Taps are ignored until a watcher marks the
        // button selected, and then loginType picks the request.
        vb.tvLogin.setOnClickListener {
            if (it.isSelected){
                if (loginType==1){
                    passwordLogin()
                }else{
                    codeLogin()
                }
            }
        }

        vb.tvCountry.setOnClickListener {
            goToActivity(SelectCountryActivity::class.java)
        }

        vb.tvCustomer.setOnClickListener {
            goToActivity(CustomerActivity::class.java)
        }

        // The eye icon's isSelected tracks visibility: unselected means hidden. A tap therefore
        // reveals the password, and the flag is flipped afterward.
        vb.igbLookPd.setOnClickListener {
            if (!it.isSelected) {
                //设置密码显示
                vb.edPassword.transformationMethod = (HideReturnsTransformationMethod.getInstance())
            } else {
                //设置密码隐藏
                vb.edPassword.transformationMethod = (PasswordTransformationMethod.getInstance())
            }
            // 光标跳到最后
            vb.edPassword.setSelection(vb.edPassword.text.length)
            //设置是否可见的图标
            vb.igbLookPd.isSelected = !vb.igbLookPd.isSelected
        }
    }

    /**
     * 获取登录方式
     */
    private fun getLoginType() {
        // Both callbacks hide the loader and apply the same layout switch. On error, loginType
        // keeps its current value, so the password row shows unless an earlier success set another
        // type.
        showLoading(getString(R.string.loading))
        BaseRequest.getInstance().getApiService().getLoginType().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Int>() {
                override fun onSuccess(baseResponse: BaseResponse<Int>) {
                    hideLoading()
                    loginType = baseResponse.data
                    if (loginType==1){
                        vb.linCode.visibility = View.GONE
                        vb.linPassword.visibility =  View.VISIBLE
                        // Re-applies masking when the password row is shown, so the password
                        // starts hidden and matches the unselected eye icon.
                        vb.edPassword.transformationMethod = (PasswordTransformationMethod.getInstance())
                    }else{
                        vb.linCode.visibility = View.VISIBLE
                        vb.linPassword.visibility =  View.GONE
                    }
                }

                override fun onError(code: Int, msg: String) {
                    hideLoading()
                    if (loginType==1){
                        vb.linCode.visibility = View.GONE
                        vb.linPassword.visibility =  View.VISIBLE
                        vb.edPassword.transformationMethod = (PasswordTransformationMethod.getInstance())
                    }else{
                        vb.linCode.visibility = View.VISIBLE
                        vb.linPassword.visibility =  View.GONE
                    }
                }
            })
    }

    /**
     * 初始化易盾验证码
     */
    private fun initCaptcha() {
        captcha = Captcha.getInstance() //Captcha实例化
        // 配置参数
        val configuration: CaptchaConfiguration = CaptchaConfiguration.Builder()
            .captchaId("YOUR_CAPTCHA_ID").listener(object : CaptchaListener {
                // Only a non-empty validate token leads to the SMS request; a null or empty token
                // does nothing. The close and error callbacks also do nothing.
                override fun onValidate(
                    result: String?,
                    validate: String?,
                    msg: String?,
                    captchaType: String?,
                    errorValidate: String?
                ) {
                    // 验证通过后请求短信验证码
                    if (validate != null && validate.isNotEmpty()) {
                        getPhoneCode(validate)
                    }
                }

                override fun onCaptchaShow() {}

                override fun onClose(closeType: Captcha.CloseType?) {}

                override fun onError(code: Int, msg: String?) {

                }
            }).build(mContext)
        // The configuration is bound once here; later validate calls from the send button reuse
        // it.
        captcha?.init(configuration) // 初始化
    }

    /**
     * Sends the country code, the trimmed phone and the captcha token under the key data. The
     * phone is read at this point, so any edits made while the captcha was open are the ones sent.
     */
    private fun getPhoneCode( validate:String ) {
        showLoading(getString(R.string.send_ing))
        val phone = vb.edPhone.text.toString().trim()
        val jsonObject = JSONObject()
        jsonObject.put("country_code", countryCode)
        jsonObject.put("phone", phone)
        jsonObject.put("data", validate)
        BaseRequest.getInstance().getApiService().getPhoneCode(BaseRequest.toJson(jsonObject.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Objects>() {
                override fun onSuccess(baseResponse: BaseResponse<Objects>) {
                    hideLoading()
                    // The countdown starts only after the server accepts the request. On error the
                    // message is shown and the send button stays usable.
                    startCountDown()
                }

                override fun onError(code: Int, msg: String) {
                    hideLoading()
                    showToast(msg)
                }
            })
    }

    /**
     * 验证码倒计时
     */
    private fun startCountDown() {
        // Counts down 60000 ms in 1000 ms ticks. Each tick disables the button and shows whole
        // seconds left; for example, 59400 ms remaining shows 59. onFinish re-enables the button
        // with its original label.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(l: Long) {
                vb.tvSend.isEnabled = false
                vb.tvSend.text = getString(R.string.send_time, l / 1000)
            }

            override fun onFinish() {
                vb.tvSend.isEnabled = true
                vb.tvSend.text = getString(R.string.send_code)
            }
        }.start()
    }

    /**
     * Colours and links two phrases inside agree_desc. The offsets come from indexOf, so
     * agree_desc must contain the user_agreement and privacy_policy strings exactly. For example,
     * a phrase of length 6 found at index 7 is spanned over 7 to 13.
     */
    private fun setText() {
        val agreeDesc = getString(R.string.agree_desc)
        val spannableString = SpannableStringBuilder(agreeDesc)
        var start: Int
        var end: Int
        val themeColor = getColor(R.color.color_theme)
        val userAgreement = getString(R.string.user_agreement)
        start = agreeDesc.indexOf(userAgreement, 0)
        end = start + userAgreement.length

        spannableString.setSpan(ForegroundColorSpan(themeColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The same range gets a ClickableSpan that opens WebActivity with a title and a relative
        // page path. updateDrawState drops the default underline, so only the colour marks the
        // link.
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(view: View) {
                    val bundle = Bundle()
                    bundle.putString("title",getString(R.string.about_user_agreement))
                    bundle.putString("url","static/agreement.html")
                    goToActivity(WebActivity::class.java,bundle)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            },
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // start and end are reused for the second phrase, which is searched from the beginning of
        // the text.
        val privacyPolicy = getString(R.string.privacy_policy)
        start = agreeDesc.indexOf(privacyPolicy, 0)
        end = start + privacyPolicy.length
        spannableString.setSpan(ForegroundColorSpan(themeColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(view: View) {
                    val bundle = Bundle()
                    bundle.putString("title",getString(R.string.about_privacy_policy))
                    bundle.putString("url","static/privacy.html")
                    goToActivity(WebActivity::class.java,bundle)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            },
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        vb.tvAgreeDesc.text = spannableString
        // LinkMovementMethod is needed for ClickableSpan taps to fire, and the transparent
        // highlight hides the press background.
        vb.tvAgreeDesc.movementMethod = LinkMovementMethod.getInstance()
        vb.tvAgreeDesc.highlightColor = getColor(R.color.transparent)
    }

    /**
     * 验证码登录
     */
    private fun codeLogin() {
        // Login requires the agreement to be ticked. Otherwise a dialog offers to tick it and
        // calls this method again once the user agrees.
        if (vb.igbAgree.isSelected) {
            showLoading(getString(R.string.login_ing))
            val phone = vb.edPhone.text.toString().trim()
            val code = vb.edCode.text.toString().trim()
            val jsonObject = JSONObject()
            jsonObject.put("country_code", countryCode)
            jsonObject.put("phone", phone)
            jsonObject.put("code", code)
            BaseRequest.getInstance().getApiService().phoneLogin(
                BaseRequest.toJson(
                    jsonObject.toString()
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<LoginBean>() {
                    override fun onSuccess(baseResponse: BaseResponse<LoginBean>) {
                        hideLoading()
                        val bean = baseResponse.data
                        // The token is stored under TOKEN with its Bearer prefix already added.
                        // The user JSON and both flags are written before the events are posted,
                        // so a subscriber that reads these keys on the event finds the new values.
                        MkManager.saveValue("Bearer " + bean.token, "TOKEN")
                        MkManager.saveValue(
                            JsonUtils.gson.toJson(bean.user),
                            "USER_INFO"
                        )
                        MkManager.saveValue(true, "IS_GET_USER_SUCCESS")
                        MkManager.saveValue(true, "IS_LOGIN")
                        EventBus.getDefault().post(EvRefreshUser(true))
                        EventBus.getDefault().post(EvLoginSuccess(true))
                        GlobalPopupManager.setPopupData(true)
                        // The activity closes only on success. On failure it stays open, shows the
                        // toast and sets IS_GET_USER_SUCCESS to false.
                        finishThis()
                    }

                    override fun onError(code: Int, msg: String) {
                        hideLoading()
                        MkManager.saveValue(false, "IS_GET_USER_SUCCESS")
                        showToast(msg)
                    }
                })
        } else {
            tipsDialog = TipsDialog(
                mContext,
                getString(R.string.please_login_agree),
                getString(R.string.cancel),
                getString(R.string.agree_use)
            )
            // onSure ticks the box, dismisses the dialog and calls codeLogin again, which now
            // takes the request branch.
            tipsDialog?.setDialogListener(object : TipsDialog.OnDialogListener {
                override fun onSure() {
                    vb.igbAgree.isSelected = true
                    tipsDialog?.dismiss()
                    codeLogin()
                }

            })
            tipsDialog?.show()
        }
    }

    /**
     * 密码登录
     */
    private fun passwordLogin() {
        // Mirrors codeLogin but sends the trimmed password under the key password instead of a
        // code; success and failure are handled the same way.
        if (vb.igbAgree.isSelected) {
            showLoading(getString(R.string.login_ing))
            val phone = vb.edPhone.text.toString().trim()
            val password = vb.edPassword.text.toString().trim()
            val jsonObject = JSONObject()
            jsonObject.put("country_code", countryCode)
            jsonObject.put("phone", phone)
            jsonObject.put("password", password)
            BaseRequest.getInstance().getApiService().passwordLogin(
                BaseRequest.toJson(
                    jsonObject.toString()
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<LoginBean>() {
                    override fun onSuccess(baseResponse: BaseResponse<LoginBean>) {
                        hideLoading()
                        val bean = baseResponse.data
                        MkManager.saveValue("Bearer " + bean.token, "TOKEN")
                        MkManager.saveValue(
                            JsonUtils.gson.toJson(bean.user),
                            "USER_INFO"
                        )
                        MkManager.saveValue(true, "IS_GET_USER_SUCCESS")
                        MkManager.saveValue(true, "IS_LOGIN")
                        EventBus.getDefault().post(EvRefreshUser(true))
                        EventBus.getDefault().post(EvLoginSuccess(true))
                        GlobalPopupManager.setPopupData(true)
                        finishThis()
                    }

                    override fun onError(code: Int, msg: String) {
                        hideLoading()
                        MkManager.saveValue(false, "IS_GET_USER_SUCCESS")
                        showToast(msg)
                    }
                })
        } else {
            tipsDialog = TipsDialog(
                mContext,
                getString(R.string.please_login_agree),
                getString(R.string.cancel),
                getString(R.string.agree_use)
            )
            // onSure ticks the box, dismisses the dialog and re-enters passwordLogin, which now
            // sends the request.
            tipsDialog?.setDialogListener(object : TipsDialog.OnDialogListener {
                override fun onSure() {
                    vb.igbAgree.isSelected = true
                    tipsDialog?.dismiss()
                    passwordLogin()
                }

            })
            tipsDialog?.show()
        }
    }

    /**
     * Delivered on the main thread, so views are updated directly. Events with isRefresh false are
     * ignored; otherwise the country is saved and shown, and later requests use the new code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshCountry(refreshCountry: EvRefreshCountry) {
        if (refreshCountry.isRefresh) {
            MkManager.saveValue(refreshCountry.name, "COUNTRY_NAME")
            MkManager.saveValue(refreshCountry.code, "COUNTRY_CODE")
            countryCode = refreshCountry.code
            vb.tvCountry.text = getString(R.string.show_country, countryCode, refreshCountry.name)
        }
    }

    /**
     * Releases the captcha, stops any countdown so it no longer updates the views, and closes a
     * dialog left open.
     */
    override fun onDestroy() {
        super.onDestroy()
        captcha?.destroy()
        countDownTimer?.cancel()
        tipsDialog?.dismiss()
        tipsDialog?.cancel()
    }

}
