/*
 * Shows a customer-contact screen with an image and an email address fetched from the server, and
 * copies the address when its card is tapped. initView starts getCustomer once. The response fills
 * the image and the email text on the main thread.
 */
package com.weldavio.meeting.activity

import android.view.LayoutInflater

import com.weldavio.meeting.R
import com.weldavio.meeting.base.VbActivity
import com.weldavio.meeting.databinding.ActivityCustomerBinding
import com.weldavio.meeting.http.BaseObserver
import com.weldavio.meeting.http.BaseRequest
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.model.CustomerBean
import com.weldavio.meeting.utils.CommonUtils
import com.weldavio.meeting.utils.GlideUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomerActivity:VbActivity<ActivityCustomerBinding>() {

    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivityCustomerBinding {
       return ActivityCustomerBinding.inflate(layoutInflater)
    }

    override fun initView() {
        fullScreen()
        vb.header.title.text=getString(R.string.login_customer)
        GlideUtils.intoRes(mContext,R.mipmap.icon_qy_wechat,vb.igIcon)
        getCustomer()
        vb.header.back.setOnClickListener { finishThis() }
        vb.mcGmail.setOnClickListener {
            val email=vb.tvGmail.text.toString()
            // A blank email field is not copied, so tapping the card copies nothing until the
            // email field has text.
            if (email.isNotEmpty()){
                CommonUtils.copyToClipboard(mContext,email)
            }
        }
    }

    private fun getCustomer(){
        showLoading(getString(R.string.get_ing))
        BaseRequest.getInstance().getApiService().getNewCustomer()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CustomerBean>(){
                override fun onSuccess(baseResponse: BaseResponse<CustomerBean>) {
                    hideLoading()
                    val data=baseResponse.data
                    // The baseCode string is passed to Glide as the image URL, with a corner
                    // radius of 0.
                    GlideUtils.intoUrlRadius(mContext,data.baseCode,vb.igCode,0)
                    vb.tvGmail.text=data.email
                }

                // On failure the image and the email text stay as they were, and only a toast is
                // shown.
                override fun onError(code: Int, msg: String) {
                    hideLoading()
                    showToast(msg)
                }

            })
    }
}
