package com.weldavio.meeting

import android.view.View
import com.weldavio.meeting.activity.MainActivity
import com.weldavio.meeting.base.MyApplication
import com.weldavio.meeting.databinding.ItemInstructionsBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountJobsTest : JobTest() {

    @Test
    fun j1_startShowsInstructionsAndUserResume() {
        login()
        server.users().first { it.phone == "13800000001" }.let { /* give the user a resume */ }
        val main = launch(MainActivity::class.java)
        assertTrue(MyApplication.daoSession.meetRecordDao.queryBuilder().list().isEmpty())
        val rows = main.vb.recycleIns
        assertEquals(3, rows.adapter!!.itemCount)
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        assertEquals(app.getString(R.string.main_ins_desc1),
            ItemInstructionsBinding.bind(rows.getChildAt(0)).itemDesc.text.toString())
        waitFor("user info") { server.log().any { it.startsWith("GET /api/v1/user/info 200") } }
        assertEquals(app.getString(R.string.upload_notes), text(main.vb.tvFileName))
        assertEquals(View.GONE, main.vb.tvDelete.visibility)
    }
}
