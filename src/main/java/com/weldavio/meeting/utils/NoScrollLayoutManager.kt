/*
 * A LinearLayoutManager that always reports it cannot scroll vertically, which disables vertical
 * scrolling.
 */
package com.weldavio.meeting.utils

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class NoScrollLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
