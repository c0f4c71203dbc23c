/*
 * Drives the home screen. On first launch it blocks use behind a consent dialog, then loads the
 * signed-in profile, fills a fixed three-entry help list and asks the server for a newer build.
 * The upload path runs in this order: permission check, system document picker, size check,
 * streaming multipart body, upload-key request, upload, binding the returned file id to the
 * account, and finally a profile refetch that redraws the file card through setFileView. EventBus
 * handlers update the meeting-type label and file card from elsewhere, or reset both on logout.
 * Dialogs are held in fields so onDestroy can close any that are still open.
 */
package com.weldavio.meeting.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.tencent.bugly.crashreport.CrashReport
import com.weldavio.meeting.R
import com.weldavio.meeting.adapter.ComViewHolder
import com.weldavio.meeting.adapter.CommonAdapter
import com.weldavio.meeting.adapter.SingleViewHolder
import com.weldavio.meeting.base.AppManager
import com.weldavio.meeting.base.MyApplication
import com.weldavio.meeting.base.VbActivity
import com.weldavio.meeting.base.WebActivity
import com.weldavio.meeting.constant.Constant
import com.weldavio.meeting.databinding.ActivityMainBinding
import com.weldavio.meeting.databinding.ItemInstructionsBinding
import com.weldavio.meeting.dialog.PrivacyDialog
import com.weldavio.meeting.dialog.SelectMeetDialog
import com.weldavio.meeting.dialog.TipsDialog
import com.weldavio.meeting.dialog.UpdateDialog
import com.weldavio.meeting.http.AiFileUpload
import com.weldavio.meeting.http.BaseObserver
import com.weldavio.meeting.http.BaseRequest
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.interface_.UploadCallback
import com.weldavio.meeting.model.EvClearUser
import com.weldavio.meeting.model.EvRefreshMeet
import com.weldavio.meeting.model.EvRefreshUser
import com.weldavio.meeting.model.InstructionsBean
import com.weldavio.meeting.model.LoginBean
import com.weldavio.meeting.model.UpdateBean
import com.weldavio.meeting.model.UploadBean
import com.weldavio.meeting.utils.AppUtils
import com.weldavio.meeting.utils.CommonUtils
import com.weldavio.meeting.utils.GlideUtils
import com.weldavio.meeting.utils.JsonUtils
import com.weldavio.meeting.utils.MkManager
import com.weldavio.meeting.utils.NoScrollLayoutManager
import com.weldavio.meeting.utils.UserUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.InputStream
import java.util.ArrayList
import java.util.Objects
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : VbActivity<ActivityMainBinding>() {

    /**
     * Set by the first back press and cleared 2000 ms later by a coroutine in onKeyDown; a second
     * press while it is true exits the app.
     */
    private var isQuit = false

    /**
     * Built over dataList by reference, so changes to dataList only reach the list after a notify
     * call; initView creates it before initData fills the list.
     */
    private var adapter: CommonAdapter<InstructionsBean>? = null
    private val dataList: MutableList<InstructionsBean> = ArrayList()

    private var privacyDialog: PrivacyDialog? = null
    /**
     * Assigned in showSelectMeet before the dialog is shown, so its onClick can dismiss it through
     * this field and onDestroy can close it.
     */
    var selectMeetDialog: SelectMeetDialog? = null
    var tipsDialog: TipsDialog? = null
    private var updateDialog: UpdateDialog? = null

    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    override fun initSplash() {
        setTheme(R.style.Theme_MyApp_Splash)
        installSplashScreen()
    }

    /**
     * The consent dialog appears only while IS_AGREE is not stored as true, but the calls after it
     * do not wait for consent, so the profile fetch and version check start while the dialog is
     * still open.
     */
    override fun initView() {
        fullScreen()
        if (!MkManager.getValue("IS_AGREE", false)) {
            showPrivacy()
        }
        getUserInfo()
        initAdapter()
        initData()
        initClick()
        checkVersion()
    }

    private fun initClick() {
        // The logo and the profile text both open MineActivity with no login check, unlike the
        // recharge, meeting, upload and AI entries below, which run only when goToLogin() returns
        // true.
        vb.igLogo.setOnClickListener { goToActivity(MineActivity::class.java) }
        vb.tvMine.setOnClickListener { goToActivity(MineActivity::class.java) }
        vb.tvChange.setOnClickListener { showSelectMeet() }
        vb.linRecharge.setOnClickListener {
            if (goToLogin()) {
                goToActivity(GoodsActivity::class.java)
            }
        }
        vb.igbStartMeet.setOnClickListener {
            if (goToLogin()) {
                goToActivity(MeetSetActivity::class.java)
            }
        }
        vb.linUploadFile.setOnClickListener {
            if (goToLogin()) {
                applyUploadPer()
            }
        }
        vb.igAi.setOnClickListener {
            if (goToLogin()) {
                goToActivity(AiAnalysisActivity::class.java)
            }
        }
        vb.tvDelete.setOnClickListener {
            deleteFile()
        }
    }

    /**
     * The link callback picks the document by flag: false opens the user agreement and true opens
     * the privacy policy, each as a relative page passed to WebActivity. Declining finishes this
     * activity.
     */
    private fun showPrivacy() {
        privacyDialog = PrivacyDialog(mContext)
        privacyDialog!!.setDialogListener(object : PrivacyDialog.OnDialogListener {
            override fun click(isPrivacy: Boolean) {
                val bundle = Bundle()
                if (!isPrivacy) {
                    bundle.putString("title", getString(R.string.about_user_agreement))
                    bundle.putString("url", "static/agreement.html")
                } else {
                    bundle.putString("title", getString(R.string.about_privacy_policy))
                    bundle.putString("url", "static/privacy.html")
                }
                goToActivity(WebActivity::class.java, bundle)
            }

            override fun onAgree() {
                // Consent is saved first so later launches skip the dialog; crash reporting and
                // the application's WeChat and Af setup start only after the user agrees.
                MkManager.saveValue(true, "IS_AGREE")
                CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
                MyApplication.instance.initWechat()
                MyApplication.instance.initAf()
                privacyDialog?.dismiss()
            }

            override fun onDisAgree() {
                finishThis()
            }
        })
        privacyDialog?.show()
    }

    private fun initAdapter() {
        // Each row inflates its own ItemInstructionsBinding, and onBindItem reads it back from the
        // holder to set the icon resource and the description.
        adapter = object : CommonAdapter<InstructionsBean>(mContext, dataList) {
            override fun setComViewHolder(
                view: View?,
                viewType: Int,
                parent: ViewGroup
            ): SingleViewHolder {
                return SingleViewHolder(
                    ItemInstructionsBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            override fun onBindItem(holder: SingleViewHolder?, position: Int, item: InstructionsBean) {
                val binding = holder?.binding as ItemInstructionsBinding
                GlideUtils.intoRes(this@MainActivity.mContext, item.img, binding.itemIcon)
                binding.itemDesc.text = item.desc
            }
        }
        adapter!!.setOnItemClickListener(object : ComViewHolder.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                // Routing goes by the item's id, not its position: id 1 opens customer service
                // without a login, id 2 opens feedback only after login, id 3 opens the tutorial
                // page, and any other id does nothing.
                if (dataList[position].id == 1) {
                    goToActivity(CustomerActivity::class.java)
                } else if (dataList[position].id == 2) {
                    if (goToLogin()) {
                        goToActivity(FeedbackActivity::class.java)
                    }
                } else if (dataList[position].id == 3) {
                    val bundle = Bundle()
                    bundle.putString("title", getString(R.string.use_tutorial))
                    bundle.putString("url", "static/course.html")
                    goToActivity(WebActivity::class.java, bundle)
                }
            }
        })
        vb.recycleIns.layoutManager = NoScrollLayoutManager(mContext)
        vb.recycleIns.adapter = adapter
    }

    private fun initData() {
        // The list is cleared first, so calling this again leaves three entries instead of six;
        // the ids 1 to 3 must match the routing in the item click listener.
        dataList.clear()
        dataList.add(
            InstructionsBean(
                1,
                R.mipmap.icon_ins_1,
                getString(R.string.main_ins_desc1)
            )
        )
        dataList.add(
            InstructionsBean(
                2,
                R.mipmap.icon_ins_2,
                getString(R.string.main_ins_desc2)
            )
        )
        dataList.add(
            InstructionsBean(
                3,
                R.mipmap.icon_ins_3,
                getString(R.string.main_ins_desc3)
            )
        )
        // After the clear the list holds exactly three items, so startIndex is 3 - 3 = 0 and rows
        // 0 to 2 are announced as inserted.
        val startIndex = dataList.size - 3
        adapter?.notifyItemRangeInserted(startIndex, 3)
    }

    /**
     * A new dialog is built on every call. onClose dismisses the local instance; onClick stores
     * the chosen type through UserUtils, relabels the switch and dismisses through
     * selectMeetDialog, which points to the same instance because it is assigned before show().
     */
    private fun showSelectMeet() {
        val dialog = SelectMeetDialog(mContext)
        dialog.setDialogListener(object : SelectMeetDialog.OnDialogListener {
            override fun onClose() {
                dialog.dismiss()
            }

            override fun onClick(meetType: Int) {
                UserUtils.changeMeetType(meetType)
                setMeetTypeName(meetType)
                selectMeetDialog?.dismiss()
            }
        })
        selectMeetDialog = dialog
        dialog.show()
    }

    /**
     * Maps 1, 2 and 3 to the meet_type_china, meet_type_abroad and ai_meet strings; for example,
     * type 2 shows meet_type_abroad. Any other value leaves the old text but still makes the label
     * visible.
     */
    fun setMeetTypeName(type: Int) {
        if (type == 1) {
            vb.tvChange.text = getString(R.string.meet_type_china)
        } else if (type == 2) {
            vb.tvChange.text = getString(R.string.meet_type_abroad)
        } else if (type == 3) {
            vb.tvChange.text = getString(R.string.ai_meet)
        }
        vb.tvChange.visibility = View.VISIBLE
    }

    /**
     * Two back presses within 2000 ms exit: the first shows the log_outs toast and arms isQuit,
     * the second calls appExit and finishes. For example, presses at 0 ms and 1500 ms exit, while
     * presses at 0 ms and 2500 ms only show the toast twice. The method returns false for every
     * key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isQuit) {
                isQuit = true
                showToast(getString(R.string.log_outs))
                // The reset runs in lifecycleScope, so it is cancelled if the activity is
                // destroyed before the 2000 ms pass.
                lifecycleScope.launch {
                    delay(2000)
                    isQuit = false
                }
            } else {
                AppManager.instanceManager().appExit(mContext)
                finishThis()
            }
        }
        return false
    }

    /**
     * Logged-out users skip the request and get the empty file card. On success the user is stored
     * as JSON under USER_INFO, IS_GET_USER_SUCCESS is set to true and the meeting label is
     * updated. On error only the flag is set to false. Every path ends in setFileView, so the card
     * is redrawn once per call.
     */
    private fun getUserInfo() {
        if (UserUtils.isLogin()) {
            BaseRequest.getInstance()
                .getApiService()
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<LoginBean>() {
                    override fun onSuccess(response: BaseResponse<LoginBean>) {
                        val userBean = response.data.user
                        setMeetTypeName(userBean.type)
                        val userInfo = JsonUtils.gson.toJson(userBean)
                        MkManager.saveValue(userInfo, "USER_INFO")
                        MkManager.saveValue(true, "IS_GET_USER_SUCCESS")
                        setFileView()
                        // Announces the refreshed profile to every EventBus subscriber of
                        // EvRefreshUser, including onEventRefreshUser below.
                        EventBus.getDefault().post(EvRefreshUser(true))
                    }

                    override fun onError(code: Int, msg: String) {
                        MkManager.saveValue(false, "IS_GET_USER_SUCCESS")
                        setFileView()
                    }
                })
        } else {
            setFileView()
        }
    }

    /**
     * Shows the stored resume when the user has one with a non-empty resume_name, and enables
     * delete. A null user, a null resume or an empty name all fall to the prompt state with delete
     * hidden.
     */
    private fun setFileView() {
        val userBean = UserUtils.getUserBean()
        val resumeBean = userBean?.resume
        if (resumeBean != null && resumeBean.resume_name.isNotEmpty()) {
            vb.tvFileName.text = resumeBean.resume_name
            vb.tvFileDesc.text = getString(R.string.upload_notes_tips_y)
            vb.tvDelete.visibility = View.VISIBLE
        } else {
            vb.tvFileName.text = getString(R.string.upload_notes)
            vb.tvFileDesc.text = getString(R.string.upload_notes_tips)
            vb.tvDelete.visibility = View.GONE
        }
    }

    /**
     * API 30 and above request MANAGE_EXTERNAL_STORAGE; older versions request
     * WRITE_EXTERNAL_STORAGE. If the permission is already granted the picker opens directly;
     * otherwise an explanatory TipsDialog is shown first and its confirm button starts the
     * request.
     */
    private fun applyUploadPer() {
        val per = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            "android.permission.MANAGE_EXTERNAL_STORAGE"
        } else {
            "android.permission.WRITE_EXTERNAL_STORAGE"
        }
        if (XXPermissions.isGranted(mContext, per)) {
            openFolder()
        } else {
            tipsDialog = TipsDialog(mContext, getString(R.string.per_upload_tips), getString(R.string.cancel), getString(R.string.go_open))
            tipsDialog!!.setDialogListener(object : TipsDialog.OnDialogListener {
                override fun onSure() {
                    //申请权限
                    XXPermissions.with(mContext)
                        .permission(per)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                tipsDialog?.dismiss()
                                // The dialog is dismissed on any grant, but the picker opens only
                                // when every requested permission was granted.
                                if (all) {
                                    openFolder()
                                }
                            }

                            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                                // A permanent refusal shows a toast; an ordinary refusal leaves
                                // the tips dialog open with no message, so the user can tap again.
                                if (never) {
                                    showToast(getString(R.string.agree_use_tips))
                                }
                            }
                        })
                }
            })
            tipsDialog!!.show()
        }
    }

    /**
     * The wildcard type lets EXTRA_MIME_TYPES from Constant.File narrow which files can be picked.
     * If no app handles ACTION_OPEN_DOCUMENT, the exception is caught and the please_install_file
     * toast is shown instead.
     */
    fun openFolder() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "*/*" // 如果需要限制文件类型，可以修改这里
        intent.putExtra(Intent.EXTRA_MIME_TYPES, Constant.File.getMimeMapTable())
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            launcher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            showToast(getString(R.string.please_install_file))
        }
    }

    /**
     * Registered in a property initializer, so it is in place during construction; the Activity
     * Result API requires registration before the activity reaches STARTED.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                val uri = data?.data
                uri?.let {
                    // A null cursor shows file_tips4 through the elvis branch, and an empty cursor
                    // shows file_tips3. Only the first row is read.
                    contentResolver.query(it, null, null, null, null)?.use { cursor ->
                        val nameIdx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        val sizeIdx = cursor.getColumnIndex(OpenableColumns.SIZE)
                        if (cursor.moveToFirst()) {
                            // A missing display name becomes an empty string; it is sent as the
                            // multipart filename.
                            val displayName = cursor.getString(nameIdx) ?: ""
                            // An unknown size (null) is sent as -1, an unknown content length.
                            val size = if (cursor.isNull(sizeIdx)) -1L else cursor.getLong(sizeIdx)
                            // The check is inclusive against MAX_SIZE, 15 × 1024 × 1024 =
                            // 15,728,640 bytes. A 20 MiB file (20,971,520 bytes) is rejected with
                            // file_tips1, while an unknown size of -1 passes.
                            if (!isFileSizeValid(size)) {
                                showToast(getString(R.string.file_tips1))
                                return@registerForActivityResult
                            }
                            // When the provider reports no type, the generic binary type is used
                            // so contentType() still has a value.
                            val mime = contentResolver.getType(it) ?: "application/octet-stream"
                            val input = contentResolver.openInputStream(it)
                            if (input == null) {
                                showToast(getString(R.string.file_tips2))
                                return@registerForActivityResult
                            }
                            // 流式 RequestBody（无需把 byte[] 全量读入内存）
                            val requestBody = object : RequestBody() {
                                override fun contentType() = mime.toMediaTypeOrNull()
                                // Declared length comes from the SIZE column read above; it must
                                // match the bytes the stream actually yields, or be -1 if unknown.
                                override fun contentLength() = size
                                override fun writeTo(sink: BufferedSink) {
                                    input.source().use { src -> sink.writeAll(src) }
                                }
                            }

                            // The server receives the file under the form field name "file".
                            val part = MultipartBody.Part.createFormData("file", displayName, requestBody)

                            // The open stream goes along with the part so the failure paths in
                            // getAiKey can close it.
                            getAiKey(part, input)
                        } else {
                            showToast(getString(R.string.file_tips3))
                        }
                    } ?: run {
                        showToast(getString(R.string.file_tips4))
                    }
                }
            }
        }

    /**
     * The loading indicator shown here stays up on success until bindFile finishes. The key
     * returned by getFileKey is handed to AiFileUpload.uploadToNotes, and the upload's id is bound
     * to the account. A failure at either step closes the input, hides loading and shows
     * upload_fail.
     */
    private fun getAiKey(file: MultipartBody.Part, input: InputStream) {
        showLoading(getString(R.string.upload_ing))
        BaseRequest.getInstance()
            .getApiService()
            .getFileKey()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<String>() {
                override fun onSuccess(response: BaseResponse<String>) {
                    AiFileUpload.uploadToNotes(file, response.data, object : UploadCallback {
                        override fun onSuccess(data: UploadBean) {
                            bindFile(data.id)
                        }

                        override fun onFailure() {
                            input.close()
                            hideLoading()
                            showToast(getString(R.string.upload_fail))
                        }
                    })
                }

                override fun onError(code: Int, msg: String) {
                    input.close()
                    hideLoading()
                    showToast(getString(R.string.upload_fail))
                }
            })
    }

    /**
     * Success refetches the profile, and getUserInfo then redraws the file card with the new
     * resume name.
     */
    fun bindFile(fileId: String) {
        BaseRequest.getInstance()
            .getApiService()
            .bindFile(fileId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Objects?>() {
                override fun onSuccess(response: BaseResponse<Objects?>) {
                    hideLoading()
                    getUserInfo() //刷新用户信息
                    showToast(getString(R.string.upload_success))
                }

                override fun onError(code: Int, msg: String) {
                    hideLoading()
                    showToast(getString(R.string.upload_fail))
                }
            })
    }

    /**
     * Nothing is shown when both the version code and the version name match the server. Otherwise
     * a code below min_build forces the update, and a code below build shows a dialog that is
     * forced only when is_force is 1. For example, with installed 10, min_build 8, build 12 and
     * is_force 0 the dialog is optional; installed 7 is forced. A code equal to build with a
     * different name shows nothing. Errors are ignored.
     */
    private fun checkVersion() {
        BaseRequest.getInstance()
            .getApiService()
            .getUpdate()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<UpdateBean>() {
                override fun onSuccess(response: BaseResponse<UpdateBean>) {
                    val data = response.data
                    val versionCode = AppUtils.getAppVersionCode(mContext) //版本号
                    val versionName = AppUtils.getAppVersionName(mContext) //版本名

                    val build = data.build //最新版本号
                    val minBuild = data.min_build //最低版本号
                    val version = data.version //最新版本名
                    if (!(versionCode == build && versionName == version)) {
                        if (versionCode < minBuild) {
                            showUpdateDialog(data.content, true, data.package_value)
                        } else if (versionCode < build) {
                            val isForce = data.is_force
                            showUpdateDialog(data.content, isForce == 1, data.package_value)
                        }
                    }
                }

                override fun onError(code: Int, msg: String) {
                }
            })
    }

    /**
     * Follows the same pattern as bindFile: on success, refetching the profile switches the card
     * back to the prompt state once the resume is gone.
     */
    private fun deleteFile() {
        showLoading(getString(R.string.delete_ing))
        BaseRequest.getInstance()
            .getApiService()
            .deleteFile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Objects?>() {
                override fun onSuccess(response: BaseResponse<Objects?>) {
                    hideLoading()
                    getUserInfo() //刷新用户信息
                    showToast(getString(R.string.delete_success))
                }

                override fun onError(code: Int, msg: String) {
                    hideLoading()
                    showToast(getString(R.string.delete_fail))
                }
            })
    }


    /**
     * isForce is passed to UpdateDialog; confirming opens the package URL in the browser.
     */
    private fun showUpdateDialog(content: String, isForce: Boolean, url: String) {
        updateDialog = UpdateDialog(mContext, content, isForce)
        updateDialog!!.setDialogListener(object : UpdateDialog.OnDialogListener {
            override fun onSure() {
                CommonUtils.openInBrowser(mContext, url)
            }
        })
        updateDialog!!.show()
    }

    /**
     * ThreadMode.MAIN delivers these handlers on the UI thread, so they may touch views directly;
     * each handler acts only when its event's flag is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMeet(evRefreshMeet: EvRefreshMeet) {
        if (evRefreshMeet.isRefresh) {
            setMeetTypeName(UserUtils.getMeetType())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshUser(evRefreshUser: EvRefreshUser) {
        if (evRefreshUser.isRefresh) {
            setFileView()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLogout(evClearUser: EvClearUser) {
        // Mirrors the empty branch of setFileView and also hides the meeting-type label, without
        // reading the stored user.
        if (evClearUser.isClear) {
            vb.tvChange.visibility = View.GONE
            vb.tvDelete.visibility = View.GONE
            vb.tvFileName.text = getString(R.string.upload_notes)
            vb.tvFileDesc.text = getString(R.string.upload_notes_tips)
        }
    }

    /**
     * Each dialog still referenced is dismissed and cancelled so none is left attached to the
     * destroyed window.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (privacyDialog != null) {
            privacyDialog!!.dismiss()
            privacyDialog!!.cancel()
        }
        if (selectMeetDialog != null) {
            selectMeetDialog!!.dismiss()
            selectMeetDialog!!.cancel()
        }
        if (tipsDialog != null) {
            tipsDialog!!.dismiss()
            tipsDialog!!.cancel()
        }
        if (updateDialog != null) {
            updateDialog!!.dismiss()
            updateDialog!!.cancel()
        }
    }

    /**
     * 15 MiB in bytes: 15 × 1024 × 1024 = 15,728,640.
     */
    private val MAX_SIZE = 15L * 1024 * 1024

    /**
     * Any size up to and including MAX_SIZE passes, and so does every negative value, including
     * the -1 used for an unknown size.
     */
    private fun isFileSizeValid(sizeInBytes: Long): Boolean {
        return sizeInBytes <= MAX_SIZE
    }

}
