/*
 * Lists stored meeting records newest first and filters them by name as the user types in the
 * search box. initData rebuilds the shared dataList from a greenDAO query on every text change.
 * Tapping a row opens RecordDetailsActivity with the record's id, path, type and name. The row's
 * more button opens RecordDialog, and its rename option opens ChangeNameDialog. Both dialogs act
 * on a record's nowTime through CommonUtils, then patch dataList and the adapter at one position.
 * onDestroy dismisses and cancels both dialogs.
 */
package com.weldavio.meeting.activity

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.weldavio.meeting.R
import com.weldavio.meeting.adapter.ComViewHolder
import com.weldavio.meeting.adapter.CommonAdapter
import com.weldavio.meeting.adapter.SingleViewHolder
import com.weldavio.meeting.base.MyApplication
import com.weldavio.meeting.base.VbActivity
import com.weldavio.meeting.databinding.ActivityMeetRecordBinding
import com.weldavio.meeting.databinding.ItemRecordBinding
import com.weldavio.meeting.dialog.ChangeNameDialog
import com.weldavio.meeting.dialog.RecordDialog
import com.weldavio.meeting.greendao.MeetRecordDao
import com.weldavio.meeting.greendaoModel.MeetRecord
import com.weldavio.meeting.utils.CommonUtils
import com.weldavio.meeting.utils.MTextWatcher
import com.weldavio.meeting.utils.SoftHideKeyBoardUtil

class MeetRecordActivity : VbActivity<ActivityMeetRecordBinding>() {

    var adapter : CommonAdapter<MeetRecord>? = null
    var dataList : ArrayList<MeetRecord> = ArrayList()
    /**
     * Holds the most recently built dialog; each call to showRenameDialog or showRecordDialog
     * replaces it with a new instance.
     */
    var changeNameDialog: ChangeNameDialog? = null
    var recordDialog: RecordDialog? = null

    private var meetRecordDao : MeetRecordDao? = null

    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivityMeetRecordBinding {
        return ActivityMeetRecordBinding.inflate(layoutInflater)
    }

    override fun initView() {
        fullScreen()
        SoftHideKeyBoardUtil.assistActivity(this)
        vb.header.title.text = getString(R.string.meet_record)
        // Must be set before initData runs. With a null dao the queries yield null and the list
        // stays empty.
        meetRecordDao = MyApplication.daoSession.meetRecordDao
        initAdapter()
        initData("")
        // Every text change reruns the full query, so the rows always match the current search
        // text.
        vb.edSearch.addTextChangedListener(object : MTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                initData(s.toString())
            }
        })
        vb.header.back.setOnClickListener {
            finishThis()
        }
    }

    private fun initAdapter() {
        adapter = object : CommonAdapter<MeetRecord>(mContext,dataList) {
            override fun setComViewHolder(view: View?, viewType: Int, parent: ViewGroup): SingleViewHolder {
                val binding = ItemRecordBinding.inflate(LayoutInflater.from(parent.context),parent,false)
                return SingleViewHolder(binding)
            }

            override fun onBindItem(holder: SingleViewHolder?, position: Int, item: MeetRecord) {
                val binding = holder?.binding as ItemRecordBinding
                binding.itemName.text = item.name
                // The record's nowTime is the id that the delete and rename calls receive.
                binding.itemMore.setOnClickListener {
                    // The bound position goes stale after a removal, so look the item up again
                    showRecordDialog(item.nowTime, dataList.indexOfFirst { it === item })
                }
            }
        }

        vb.recycle.layoutManager = LinearLayoutManager(mContext)
        vb.recycle.adapter = adapter
        // With no animator, notifyItemRemoved and notifyItemChanged update rows without animation.
        vb.recycle.itemAnimator = null
        adapter?.setOnItemClickListener(object : ComViewHolder.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                val bundle = Bundle()
                // nowTime goes out as "fileId", the same value the dialogs hand to CommonUtils.
                bundle.putLong("fileId", dataList[position].nowTime)
                bundle.putString("filePath",dataList[position].filePath)
                bundle.putInt("type",dataList[position].translateType)
                bundle.putString("name",dataList[position].name)
                goToActivity(RecordDetailsActivity::class.java,bundle)
            }
        })
    }

    private fun showRecordDialog(fileId: Long, pos: Int) {
        recordDialog = RecordDialog(mContext)
        // The listener captures fileId and pos from this call, so its actions use the values
        // looked up when the more button was pressed.
        recordDialog!!.setDialogListener(object : RecordDialog.OnDialogListener{
            override fun onRename() {
                showRenameDialog(fileId, pos)
            }

            override fun onDelete() {
                // The stored record is deleted first. The in-memory list and the adapter are then
                // updated at the same position, keeping list and rows aligned.
                CommonUtils.deleteMeetRecord(fileId)
                dataList.removeAt(pos)
                adapter?.notifyItemRemoved(pos)
                showToast(getString(R.string.delete_success))
                recordDialog?.dismiss()
            }

        })
        recordDialog!!.show()
    }

    private fun showRenameDialog(fileId: Long, pos: Int) {
        changeNameDialog = ChangeNameDialog(mContext)
        changeNameDialog!!.setDialogListener(object : ChangeNameDialog.OnDialogListener{
            // Updates storage, the in-memory item and its row. It then closes both dialogs,
            // because rename is opened from the record dialog.
            override fun onRename(content: String) {
                CommonUtils.renameMeetRecord(fileId, content)
                dataList[pos].name = content
                adapter?.notifyItemChanged(pos)
                showToast(getString(R.string.change_success))
                changeNameDialog?.dismiss()
                recordDialog?.dismiss()
            }

        })
        changeNameDialog!!.show()
    }

    private fun destroyRenameDialog() {
        // Acts only on the most recently built dialog; if none was ever created the field is null
        // and nothing happens.
        if (changeNameDialog != null){
            changeNameDialog?.dismiss()
        }
        if (changeNameDialog != null){
            changeNameDialog?.cancel()
        }
    }

    private fun destroyRecordDialog() {
        if (recordDialog != null){
            recordDialog?.dismiss()
        }
        if (recordDialog != null){
            recordDialog?.cancel()
        }
    }

    private fun initData(keyword: String) {
        dataList.clear()

        // A non-empty keyword adds a LIKE filter with wildcards on both sides, so typing "plan"
        // matches any name containing it. Both branches sort by NowTime, newest first.
        val list: MutableList<MeetRecord>? = if (keyword.length > 0){
            meetRecordDao
                ?.queryBuilder()
                ?.where(MeetRecordDao.Properties.Name.like("%${keyword}%"))
                ?.orderDesc(MeetRecordDao.Properties.NowTime)
                ?.list()
        }else{
            meetRecordDao
                ?.queryBuilder()
                ?.orderDesc(MeetRecordDao.Properties.NowTime)
                ?.list()
        }

        // A null result, as with an unset dao, leaves the list empty.
        if (list != null) {
            dataList.addAll(list)
        }
        // A full refresh is used because the whole list was replaced.
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // Closes any dialog still open so it does not outlive the activity.
        super.onDestroy()
        destroyRecordDialog()
        destroyRenameDialog()
    }

}
