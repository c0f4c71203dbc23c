/*
 * Shows a list of answer texts, each prefixed with its 1-based number in the theme colour and
 * followed by the text in a second colour at the given font size. onBindViewHolder records which
 * holder shows each position and onViewRecycled drops it. This lets updateContent change an item's
 * aiText in place and rebind only that holder, without notifying the adapter. Long presses are
 * passed to onItemLongClick with the item and its position.
 */
package com.weldavio.meeting.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.weldavio.meeting.R
import com.weldavio.meeting.databinding.ItemAutoAnswerBinding
import com.weldavio.meeting.model.ShowAiAnswerBean

class AutoAnswerAdapter(
    private val data: List<ShowAiAnswerBean>,
    private val fontSize: Int
) : RecyclerView.Adapter<AutoAnswerAdapter.AnswerViewHolder>() {

    /**
     * Maps positions to holders. It is filled on bind and pruned on recycle, so updateContent only
     * rebinds holders that are still attached.
     */
    private val visibleViewHolders = mutableMapOf<Int, AnswerViewHolder>()

    override fun onViewRecycled(holder: AnswerViewHolder) {
        super.onViewRecycled(holder) // 必须调用
        // Removes every key that points to this holder, since a rebound holder can still be stored
        // under several earlier positions.
        visibleViewHolders.entries.removeIf { it.value == holder }
    }

    /**
     * Set in onCreateViewHolder, so bind can only look up colours once at least one holder has
     * been created.
     */
    private var context: Context? = null

    var onItemLongClick: ((item: ShowAiAnswerBean, position: Int) -> Unit)? = null

    inner class AnswerViewHolder(private val binding: ItemAutoAnswerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ShowAiAnswerBean, pos: Int) {
            // Whitespace-only text counts as empty and clears the row.
            val str = item.aiText.trim()
            if (str.isNotEmpty()) {
                // Example: position 0 with text "Yes" gives "1:Yes", and the number span covers
                // indices 0 to 2.
                val display = "${pos + 1}:"

                val ssb = SpannableStringBuilder()
                ssb.append(display)
                ssb.append(str)

                val themeColor = context?.getColor(R.color.color_theme)
                val textColor = context?.getColor(R.color.color_0c)

                ssb.setSpan(
                    themeColor?.let { ForegroundColorSpan(it) },
                    0,
                    display.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                ssb.setSpan(
                    textColor?.let { ForegroundColorSpan(it) },
                    display.length,
                    ssb.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.itemText.text = ssb
                binding.itemText.textSize = fontSize.toFloat()
            } else {
                binding.itemText.text = ""
            }

            // 设置长按监听
            binding.root.setOnLongClickListener {
                onItemLongClick?.invoke(item, pos)
                true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        context = parent.context
        val binding = ItemAutoAnswerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AnswerViewHolder(binding)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
        visibleViewHolders[position] = holder
        holder.bind(data[position], position)
    }

    fun updateContent(position: Int, newText: String) {
        data.getOrNull(position)?.apply {
            // 更新数据模型
            aiText = newText
            // 获取可见的ViewHolder
            visibleViewHolders[position]?.bind(this, position)
        }
    }
}
