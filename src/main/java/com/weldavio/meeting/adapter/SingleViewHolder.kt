/*
 * Holder that keeps any view binding and uses its root as the item view.
 */
package com.weldavio.meeting.adapter

import androidx.viewbinding.ViewBinding

class SingleViewHolder(itemView: ViewBinding) : ComViewHolder(itemView.root) {

    val binding: ViewBinding = itemView

}
