/*
 * Collects feedback text, an optional image and a contact, and sends them to the backend. Below
 * Android 13 a storage-permission check comes first, then the system content picker stores the
 * chosen image Uri in fileUri. With an image, submitting fetches temporary OSS credentials from
 * the API, uploads the file with the Alibaba OSS SDK, builds the object's URL and then posts the
 * feedback; without one it posts directly. The loading indicator is shown once at the start of
 * either path and hidden in each success or failure callback.
 */
package com.weldavio.meeting.activity

import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.alibaba.sdk.android.oss.signer.SignVersion
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.weldavio.meeting.R
import com.weldavio.meeting.base.VbActivity
import com.weldavio.meeting.databinding.ActivityFeedbackBinding
import com.weldavio.meeting.dialog.TipsDialog
import com.weldavio.meeting.http.BaseObserver
import com.weldavio.meeting.http.BaseRequest
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.model.OssBean
import com.weldavio.meeting.utils.FileUtils
import com.weldavio.meeting.utils.MTextWatcher
import com.weldavio.meeting.utils.SoftHideKeyBoardUtil
import com.weldavio.meeting.utils.UserUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class FeedbackActivity : VbActivity<ActivityFeedbackBinding>() {
    /**
     * Registered as a property initializer so the launcher exists before the activity starts; a
     * null Uri from a cancelled pick leaves the previous image and fileUri untouched.
     */
    private val imagePickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            fileUri = uri
            // 处理选中的图片 URI
            vb.igUpload.setImageURI(uri)
        }
    }
    /**
     * submitFeedback checks this to choose between upload-then-post and a direct post, and
     * uploadFile reads it again to build the upload request.
     */
    private var fileUri: Uri? = null
    /**
     * Kept in a field so onDestroy can dismiss it.
     */
    var tipsDialog: TipsDialog? = null
    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivityFeedbackBinding {
        return ActivityFeedbackBinding.inflate(layoutInflater)
    }

    override fun initView() {
        fullScreen()
        SoftHideKeyBoardUtil.assistActivity(this);
        vb.header.title.text = getString(R.string.feedback)
        // Starts at 0 and is refreshed with the current length on every change; typing "hello"
        // fills the format with 5.
        vb.tvEdSize.text = getString(R.string.feedback_max, 0)
        vb.edContent.addTextChangedListener(object : MTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length = s?.length ?: 0
                vb.tvEdSize.text = getString(R.string.feedback_max, length)
            }
        })
        vb.igUpload.setOnClickListener {
            applyPer()
        }
        vb.tvSubmit.setOnClickListener {

        }
        vb.header.back.setOnClickListener {
            finishThis()
        }
        // A view holds one click listener, so this replaces the empty one above; submission goes
        // ahead only when goToLogin() returns true.
        vb.tvSubmit.setOnClickListener {
            if (goToLogin()) {
                submitFeedback()
            }
        }
    }

    private fun applyPer() {
        // Below API 33 picking is gated on READ_EXTERNAL_STORAGE; from 33 on the picker opens with
        // no permission request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) { // Android 13 (API 33) 以下
            if (XXPermissions.isGranted(mContext, Permission.READ_EXTERNAL_STORAGE)) {
                imagePickerLauncher.launch("image/*")
            } else {
                // Without the permission, an explanation dialog comes first, and the real request
                // starts only when the user confirms.
                tipsDialog = TipsDialog(mContext, getString(R.string.per_feedback_tips), getString(R.string.cancel), getString(R.string.go_open))
                tipsDialog!!.setDialogListener(object : TipsDialog.OnDialogListener {
                    override fun onSure() {
                        XXPermissions.with(mContext).permission(Permission.READ_EXTERNAL_STORAGE).request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                                tipsDialog?.dismiss()
                                // The picker opens only when every requested permission was
                                // granted.
                                if (all) {
                                    imagePickerLauncher.launch("image/*")
                                }
                            }

                            override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                                // On a permanent denial a toast asks the user to allow access; an
                                // ordinary denial does nothing more.
                                if (never) {
                                    showToast(getString(R.string.agree_use_tips))
                                    return
                                }
                            }
                        })
                    }
                })
                tipsDialog!!.show()
            }
        } else { // Android 13 及以上
            imagePickerLauncher.launch("image/*")
        }
    }

    private fun submitFeedback() {
        // The check is on raw length, so text of only spaces still counts as content.
        if (vb.edContent.text.toString().length == 0) {
            showToast(getString(R.string.submit_null))
            return
        }
        if (fileUri != null) {
            // If no file name can be resolved from the Uri, the submit stops with a failure toast
            // before any network call.
            val imageFileName = FileUtils.getImageFileNameFromUri(mContext, fileUri!!)
            if (imageFileName != null) {
                getOss(imageFileName)
            } else {
                showToast(getString(R.string.submit_fail))
            }
        } else {
            // With no image, true makes feedback show the loading itself, and img_url is sent
            // empty.
            feedback(true,"")
        }
    }

    private fun getOss(fileName: String) {
        // Loading shown here stays up through the upload, and feedback is later called with false
        // so it is not shown twice.
        showLoading(getString(R.string.submit_ing))
        BaseRequest.getInstance().getApiService().getOss()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<OssBean>() {
                override fun onSuccess(baseResponse: BaseResponse<OssBean>) {
                    // The response's credentials go straight to uploadFile, and loading stays
                    // visible.
                    uploadFile(baseResponse.data, fileName)
                }

                override fun onError(code: Int, msg: String) {
                    hideLoading()
                    showToast(getString(R.string.submit_fail))
                }
            })
    }

    private fun uploadFile(oss: OssBean, fileName: String) {
        // Temporary STS credentials from the server response; the client signs with V4, which
        // relies on the region set below.
        val credentialProvider: OSSCredentialProvider = OSSStsTokenCredentialProvider(
            oss.access_key_id, oss.access_key_secret, oss.security_token
        )
        val conf = ClientConfiguration()
        conf.signVersion = SignVersion.V4
        val client = OSSClient(applicationContext, oss.endpoint, credentialProvider, conf)
        client.setRegion(oss.region)
        // The object key is the user id, a dash, then the file name: user "42" and "a.jpg" give
        // "42-a.jpg".
        val uploadFileName = UserUtils.getUserId() + "-" + fileName
        client.asyncPutObject(PutObjectRequest(oss.bucket, uploadFileName,  fileUri), object : OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                // 拼接上传后文件的访问地址
                val endpoint = oss.endpoint.substringAfter("://")
                val url = oss.endpoint.substringBefore("://", "https") + "://" + oss.bucket + "." + endpoint + "/" + uploadFileName
                feedback(false,url)
            }

            // Either exception may be null, and both lead to the same failure toast.
            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                hideLoading()
                showToast(getString(R.string.submit_fail))
            }
        })
    }

     /**
      * Last step of both submit paths; isShow says whether loading must be shown here or is
      * already up.
      */
     fun feedback(isShow:Boolean,imgUrl:String) {
         if (isShow){
             showLoading(getString(R.string.submit_ing))
         }
        // The JSON body carries content, img_url and contact; contact and img_url may be empty
        // strings.
        val params = JSONObject()
        params.put("content", vb.edContent.text.toString())
        params.put("img_url", imgUrl)
        params.put("contact", vb.edContact.text.toString())
        BaseRequest.getInstance().getApiService().feedback(BaseRequest.toJson(params.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<String>() {
                override fun onSuccess(baseResponse: BaseResponse<String>) {
                    hideLoading()
                    // On success the server's message is shown and the screen closes.
                    showToast(baseResponse.message)
                    finishThis()
                }

                override fun onError(code: Int, msg: String) {
                    hideLoading()
                    showToast(getString(R.string.submit_fail))
                }
            })
    }

    /**
     * Dismisses the dialog so it is not left attached to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        tipsDialog?.dismiss()
        tipsDialog?.cancel()
    }

}
