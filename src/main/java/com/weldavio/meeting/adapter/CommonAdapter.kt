package com.weldavio.meeting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Subclasses create holders in setComViewHolder and fill them in onBindItem.
 */
abstract class CommonAdapter<T>(
    context: Context,
    private val dataList: List<T>
) : RecyclerView.Adapter<SingleViewHolder>() {

    private var onItemClickListener: ComViewHolder.OnItemClickListener? = null
    private val mInflater = LayoutInflater.from(context)

    /**
     * 项的点击事件回调方法
     * @param onItemClickListener OnItemClickListener
     */
    fun setOnItemClickListener(onItemClickListener: ComViewHolder.OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * 返回item的view view 为item的layout
     * viewType参数传递过来的layoutId
     * 创建出ViewHolder，给ViewHolder设置点击事件
     * @param parent ViewGroup
     * 返回ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleViewHolder {
        // viewType is passed through as-is, and the view argument is always null here.
        val holder: SingleViewHolder = setComViewHolder(null, viewType, parent)
        // The listener is copied at creation, so holders created earlier keep the listener set at
        // that time.
        holder.setOnItemClickListener(onItemClickListener)
        return holder
    }

    /**
     * 设置项的view(即：itemView)内容
     * holder 对应位置的对象
     * dataList.get(position) 回调方法的数据 用于再外部设置view的数据
     * @param holder this
     * @param position 位置
     */
    override fun onBindViewHolder(holder: SingleViewHolder, position: Int) {
        // The item is looked up by the position being bound, which is also passed on.
        onBindItem(holder, position, dataList[position])
    }

    /**
     * holder view对象
     * position 在哪里 一般用position
     * dataList.get(position) 回调对象
     * @param holder this
     * @param position 0-list.len
     * @param item t的数据类型
     */
    open fun onBindItem(holder: SingleViewHolder?, position: Int, item: T) {}

    /**
     * 自定义ViewHolder
     * 设置view 使用该方法仅为返回一个ViewHolder 在CommonAdapter.onCreateViewHolder.方法中使用
     * view 显然等于null
     * viewType 对应的将是layoutId
     * parent RVC生命的父布局
     * @param view null
     * @param viewType 布局的id
     * @param parent RVC父布局
     * @return ComViewHolder的子类
     */
    protected abstract fun setComViewHolder(
        view: View?,
        viewType: Int,
        parent: ViewGroup
    ): SingleViewHolder

    override fun onBindViewHolder(
        holder: SingleViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The super call falls back to the full onBindViewHolder, so payloads are ignored.
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
