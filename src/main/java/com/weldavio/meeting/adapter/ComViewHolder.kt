/*
 * Base holder that routes its item view's clicks and long clicks to its own onClick and
 * onLongClick. Clicks are forwarded, with the holder's layout position, to a listener set through
 * setOnItemClickListener. Long clicks return false unless a subclass overrides onLongClick.
 */
package com.weldavio.meeting.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class ComViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    View.OnClickListener, View.OnLongClickListener {


    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View)
    }

    private var onItemClickListener: OnItemClickListener? = null

    init {
        //将当前对象设置为itemView的点击监听器
        itemView.setOnClickListener(onClickListener())
        itemView.setOnLongClickListener(onLongClickListener())
    }

    override fun onClick(v: View) {
        // layoutPosition is read at click time, so it reflects the item's current place in the
        // laid-out list.
        val pos = layoutPosition
        onItemClickListener?.onItemClick(pos, v)
    }

    private fun onClickListener(): View.OnClickListener {
        return View.OnClickListener { this.onClick(it) }
    }

    private fun onLongClickListener(): View.OnLongClickListener {
        return View.OnLongClickListener { this.onLongClick(it) }
    }

    /**
     * 实现此接口，设置点击监听器
     * @param listener OnItemClickListener
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.onItemClickListener = listener
    }

    override fun onLongClick(v: View?): Boolean {
        return false
    }
}
