/* Stand-in for BaseViewHolder of the 2.x list-adapter library: only what this app calls. */
package com.chad.library.adapter.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Finds the view every call; the library caches it by id.
     */
    fun <V : View> getView(viewId: Int): V = itemView.findViewById(viewId)
}
