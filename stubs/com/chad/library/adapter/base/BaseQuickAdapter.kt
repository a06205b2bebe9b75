/*
 * Stand-in for BaseQuickAdapter of the 2.x list-adapter library, which no reachable registry
 * serves: only the members this app calls. It binds each row through [convert]. While load-more is
 * on and there are rows, a footer row follows them; showing it asks the listener for more, once,
 * until the load is completed, failed or ended.
 */
package com.chad.library.adapter.base

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

abstract class BaseQuickAdapter<T, K : BaseViewHolder>(private val layoutResId: Int, data: MutableList<T>?) :
    RecyclerView.Adapter<K>() {

    interface RequestLoadMoreListener {
        fun onLoadMoreRequested()
    }

    var data: MutableList<T> = data ?: ArrayList()
        private set
    private var loadMoreListener: RequestLoadMoreListener? = null
    private var loadMoreEnabled = false
    private var loading = false

    protected abstract fun convert(helper: K, item: T)

    private fun hasFooter() = loadMoreListener != null && loadMoreEnabled && data.isNotEmpty()

    override fun getItemCount() = data.size + if (hasFooter()) 1 else 0

    override fun getItemViewType(position: Int) = if (position < data.size) 0 else LOAD_MORE_VIEW

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K = BaseViewHolder(
        if (viewType == LOAD_MORE_VIEW) ProgressBar(parent.context)
        else LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
    ) as K

    override fun onBindViewHolder(holder: K, position: Int) {
        if (position < data.size) return convert(holder, data[position])
        if (loading) return
        loading = true
        holder.itemView.post { loadMoreListener?.onLoadMoreRequested() }
    }

    fun setNewData(data: MutableList<T>?) {
        this.data = data ?: ArrayList()
        loading = false
        notifyDataSetChanged()
    }

    fun addData(newData: Collection<T>) {
        data.addAll(newData)
        notifyDataSetChanged()
    }

    fun setEnableLoadMore(enable: Boolean) {
        loadMoreEnabled = enable
        notifyDataSetChanged()
    }

    /**
     * The recyclerView argument is ignored here; the library's version attaches the adapter to it
     * when none is set yet.
     */
    fun setOnLoadMoreListener(listener: RequestLoadMoreListener, recyclerView: RecyclerView) {
        loadMoreListener = listener
        setEnableLoadMore(true)
    }

    fun loadMoreComplete() {
        loading = false
    }

    /**
     * Only clears the flag; the library's version also shows a failed footer that retries when
     * tapped.
     */
    fun loadMoreFail() {
        loading = false
    }

    /** The footer goes; this stand-in has no "no more" footer to keep when not [gone]. */
    fun loadMoreEnd(gone: Boolean) {
        loading = false
        setEnableLoadMore(false)
    }

    companion object {
        private const val LOAD_MORE_VIEW = 0x222
    }
}
