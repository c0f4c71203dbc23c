/*
 * Lists the current user's AI analysis records, newest NowTime first, and filters them by company
 * name as the search text changes. initData runs a synchronous greenDAO query on each text change
 * and refills the shared dataList that the adapter reads. Tapping a row opens
 * AiAnalysisDetailsActivity with that record's NowTime as the "id" extra.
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
import com.weldavio.meeting.databinding.ActivitySelectBinding
import com.weldavio.meeting.databinding.ItemHistoryBinding
import com.weldavio.meeting.greendao.AiAnalysisRecordDao
import com.weldavio.meeting.greendaoModel.AiAnalysisRecord
import com.weldavio.meeting.utils.DateUtils
import com.weldavio.meeting.utils.MTextWatcher
import com.weldavio.meeting.utils.SoftHideKeyBoardUtil
import com.weldavio.meeting.utils.UserUtils

class AnalysisHistoryActivity : VbActivity<ActivitySelectBinding>() {

    private val dataList = ArrayList<AiAnalysisRecord>()

    private var adapter: CommonAdapter<AiAnalysisRecord>? = null

    /**
     * Assigned in initView before the first initData call; initData dereferences it with !! and
     * depends on that order.
     */
    private var aiAnalysisRecordDao: AiAnalysisRecordDao? = null

    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivitySelectBinding {
        return ActivitySelectBinding.inflate(layoutInflater)
    }

    override fun initView() {
        fullScreen()
        SoftHideKeyBoardUtil.assistActivity(this)
        aiAnalysisRecordDao = MyApplication.daoSession.aiAnalysisRecordDao
        vb.header.title.text = getString(R.string.ai_analysis_history)
        initAdapter()
        // An empty filter loads all of the user's records when the screen opens.
        initData("")
        vb.edSearch.addTextChangedListener(object : MTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val name = s.toString()
                initData(name)
            }
        })
        vb.header.back.setOnClickListener {
            finishThis()
        }
    }

    private fun initAdapter() {
        adapter = object : CommonAdapter<AiAnalysisRecord>(mContext, dataList) {
            override fun setComViewHolder(
                view: View?, viewType: Int, parent: ViewGroup
            ): SingleViewHolder {
                val binding = ItemHistoryBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return SingleViewHolder(binding)
            }

            override fun onBindItem(
                holder: SingleViewHolder?, position: Int, item: AiAnalysisRecord
            ) {
                val binding = holder?.binding as ItemHistoryBinding

                binding.itemName.text = item.company
                // nowTime is both the displayed timestamp and the key passed on when the row is
                // tapped.
                binding.itemTime.text = DateUtils.formatTime(item.nowTime)
            }
        }
        vb.recycle.layoutManager = LinearLayoutManager(mContext)
        vb.recycle.adapter = adapter

        adapter?.setOnItemClickListener(object : ComViewHolder.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                goToActivity(AiAnalysisDetailsActivity::class.java, Bundle().apply {
                    // The position indexes dataList, which holds the rows currently shown, so the
                    // tapped record matches the active filter.
                    putLong("id", dataList[position].nowTime)
                })
            }
        })
    }

    private fun initData(name: String) {
        // Chained where() calls combine with AND, so a search keeps only the user's records whose
        // company contains the typed text; typing "bank" queries the pattern "%bank%".
        val list = if (name.isEmpty()) {
            aiAnalysisRecordDao!!.queryBuilder()
                .where(
                    AiAnalysisRecordDao.Properties.UserId.eq(
                        UserUtils.getUserId()
                    )
                )
                .orderDesc(
                    AiAnalysisRecordDao.Properties.NowTime
                )
                .list()
        } else {
            aiAnalysisRecordDao!!.queryBuilder()
                .where(
                    AiAnalysisRecordDao.Properties.UserId.eq(
                        UserUtils.getUserId()
                    )
                )
                .where(
                    AiAnalysisRecordDao.Properties.Company.like(
                        "%$name%"
                    )
                )
                .orderDesc(
                    AiAnalysisRecordDao.Properties.NowTime
                )
                .list()
        }

        // The same list instance is cleared and refilled because the adapter holds a reference to
        // it.
        dataList.clear()
        dataList.addAll(list!!)
        adapter?.notifyDataSetChanged()
    }
}
