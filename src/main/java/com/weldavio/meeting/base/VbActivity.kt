/*
 * Base activity that builds its content from a view binding supplied by the subclass, registers
 * with EventBus and AppManager, and offers navigation, toast, loading and login-check helpers.
 * onCreate runs the initSplash hook, builds the binding, fills mContext and mActivity, registers,
 * and then calls initView, so subclasses put their setup in initView rather than in onCreate.
 * onDestroy undoes these registrations. Every touch passes through dispatchTouchEvent, which drops
 * presses that follow each other too quickly and hides the soft keyboard when a press lands
 * outside the focused EditText.
 */
package com.weldavio.meeting.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.hjq.toast.ToastUtils
import com.weldavio.meeting.activity.LoginActivity
import com.weldavio.meeting.model.EvLoginSuccess
import com.weldavio.meeting.utils.GlobalPopupManager
import com.weldavio.meeting.utils.LoadingManager
import com.weldavio.meeting.utils.UserUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class VbActivity<VB : ViewBinding> : AppCompatActivity() {
    lateinit var vb: VB
    lateinit var mActivity: Activity
    lateinit var mContext: Context
    /**
     * Time in milliseconds of the previous ACTION_DOWN. It starts at 0, so the first press is
     * never treated as a fast repeat.
     */
    private var lastClickTime: Long = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        // 设置 Splash 启动图
        initSplash()
        // initSplash runs before super.onCreate, so a subclass hook runs before any window content
        // exists.
        super.onCreate(savedInstanceState)
        // onCreateVBinding is called here, before mContext and mActivity are assigned, so an
        // override must not read them.
        vBindView()
        mContext = this
        mActivity = this
        // EventBus register needs at least one @Subscribe method in the class, and onEvent below
        // supplies one for every subclass.
        EventBus.getDefault().register(this)
        AppManager.instanceManager().addActivity(mActivity)
        // initView runs last, so subclasses see vb, mContext and mActivity already set.
        initView()
    }

    private fun vBindView() {
        vb = onCreateVBinding(layoutInflater)
        setContentView(vb.root)
    }

    fun fullScreen(){
        // Reads mActivity, so this must only be called after onCreate has assigned it, for example
        // from initView.
        val window: Window = mActivity.window
        val decorView: View = window.decorView
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) // 取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
        // Content is laid out behind the status bar, and the light flag asks for dark status bar
        // icons over it.
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT

        // Also clears the semi-transparent status bar tint held in a private DecorView field. If
        // the class or field is absent or inaccessible, the exception is printed and only the
        // settings above apply.
        try {
            //1、得到DecorView的Class对象
            val decorViewClazz = Class.forName("com.android.internal.policy.DecorView")
            //2、获取该类的mSemiTransparentStatusBarColor字段
            val field = decorViewClazz.getDeclaredField(
                "mSemiTransparentStatusBarColor"
            )
            //3、因为这个字段是私有的，所以要设置可访问
            field.isAccessible = true
            //4、给mSemiTransparentStatusBarColor字段赋值
            field.setInt(decorView, Color.TRANSPARENT)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the popup manager gets a chance each time any screen comes to
        // the front.
        GlobalPopupManager.tryShowPopup()
    }

    /**
     * 跳转Activity
     *
     * @param clazz 跳转的Activity
     */
    fun goToActivity(clazz: Class<*>) {
        startActivity(Intent(mContext, clazz))
    }

    /**
     * 跳转Activity
     *
     * @param clazz  跳转的Activity
     * @param bundle 跳转携带的数据
     */
    fun goToActivity(clazz: Class<*>, bundle: Bundle?) {
        val intent = Intent(mContext, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }


    /**
     * toast提示
     *
     * @param msg 内容
     */
    fun showToast(msg: String) {
        ToastUtils.show(msg)
    }

    /**
     * 显示带文字的加载框
     *
     */
    fun showLoading(msg: String) {
        LoadingManager.showLoading(mContext, msg)
    }

    /**
     * 显示默认的加载框
     *
     */
    fun showLoading() {
        LoadingManager.showLoading(mContext)
    }

    /**
     * 隐藏全局的加载框
     *
     */
    fun hideLoading() {
        LoadingManager.hideLoading()
    }

    /**
     * 关闭Activity
     *
     */
    fun finishThis() {
        AppManager.instanceManager().finishActivity()
    }

    open fun initSplash() {}

    /**
     * 初始化view
     *
     */
    open fun initView() {}

    /**
     * 如果用户未登录，跳转登录
     *
     */
    fun goToLogin(): Boolean {
        // When no user is logged in, this starts LoginActivity and returns false, so callers
        // should continue only on true.
        return if (!UserUtils.isLogin()) {
            goToActivity(LoginActivity::class.java)
            false
        } else true
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back goes through finishThis, and returning here means super.onKeyDown never
                // handles the back key itself.
                finishThis()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 屏幕触摸事件监听
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val view = currentFocus
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                //防止两次点击过快
                if (isFastDoubleClick()) {
                    // Returning true consumes the press, so no child view receives it.
                    return true
                }

                //隐藏软键盘
                if (isShouldHideKeyboard(view, ev)) {
                    // The !! holds because isShouldHideKeyboard returns true only for an EditText.
                    // The press is consumed only when hideSoftInputFromWindow reports true, so a
                    // tap that closes the keyboard does not also click whatever lies under it.
                    if (hideKeyboard(view!!.windowToken)) {
                        return true
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 防止两次点击过快
     */
    private fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        // lastClickTime is updated even when a press is dropped. Presses at 1000 and 1250 give
        // 250, which is at most 300, so the second is dropped, and steady taps 250 ms apart keep
        // being dropped after the first.
        val timeDuration = time - lastClickTime
        lastClickTime = time
        return timeDuration <= 300
    }

    /**
     * 隐藏软键盘判断
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            // The bounds are in window coordinates and the comparisons are strict, so a press
            // exactly on an edge counts as outside. An EditText at (0, 200) sized 1080x120 spans y
            // 200 to 320, so a press at y 500 returns true.
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        // A null focus, or a focused view that is not an EditText, never triggers hiding.
        return false
    }

    private fun hideKeyboard(token: IBinder?): Boolean {
        if (token != null) {
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            return im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        // A null token yields false, and the press then goes through normal dispatch.
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(evLoginSuccess: EvLoginSuccess) {
        // 判断是否登录成功
        if (evLoginSuccess.isSuccess) {

        } else {

        }
    }


    /**
     * The binding returned here has its root set as the content view.
     */
    protected abstract fun onCreateVBinding(layoutInflater: LayoutInflater): VB

    override fun onDestroy() {
        // Loading is hidden, EventBus unregistered and the activity taken off AppManager's stack
        // before super.onDestroy, pairing the register and add in onCreate.
        hideLoading()
        EventBus.getDefault().unregister(this)
        AppManager.instanceManager().removeActivity(this)
        super.onDestroy()
    }

}
