/*
 * Base fragment that builds its view from a binding supplied by the subclass and offers the same
 * navigation, toast and loading helpers as VbActivity. onCreateView creates the binding, sets
 * mContext and calls initView before returning the root, and onDestroy hides the loading dialog.
 */
package com.weldavio.meeting.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.hjq.toast.ToastUtils
import com.weldavio.meeting.utils.LoadingManager

abstract class VbFragment<VB : ViewBinding> : Fragment() {
    lateinit var vb: VB
    lateinit var mContext: Context

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initView runs before the root is returned, so it sees vb and mContext set while the
        // fragment's view property is still null.
        vb = onCreateVBinding(inflater)
        // requireContext throws if the fragment is not attached. mContext is set only here, so a
        // helper called before onCreateView would fail on the lateinit.
        mContext = requireContext()
        initView()
        return vb.root
    }

    protected abstract fun onCreateVBinding(layoutInflater: LayoutInflater): VB

    open fun initView() {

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

    override fun onDestroy() {
        // Hides the loading dialog when the fragment is destroyed, so a dialog opened through
        // showLoading does not stay up after it.
        hideLoading()
        super.onDestroy()
    }

}
