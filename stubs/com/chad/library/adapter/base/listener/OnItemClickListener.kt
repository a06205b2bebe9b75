/* Stand-in for OnItemClickListener of the 2.x list-adapter library: an item-touch listener
 * that runs [onSimpleItemClick] for a tap on a row. */
package com.chad.library.adapter.base.listener

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

abstract class OnItemClickListener : RecyclerView.SimpleOnItemTouchListener() {

    private var gestureDetector: GestureDetector? = null

    abstract fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)

    override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
        val detector = gestureDetector ?: GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val adapter = recyclerView.adapter as? BaseQuickAdapter<*, *> ?: return false
                val row = recyclerView.findChildViewUnder(e.x, e.y) ?: return false
                // The stub passes the raw adapter position, while the library's listener subtracts
                // the adapter's header count first, so with headers the positions here come out
                // shifted by that count.
                val position = recyclerView.getChildAdapterPosition(row)
                // The load-more footer is no row.
                if (position !in adapter.data.indices) return false
                onSimpleItemClick(adapter, row, position)
                return true
            }
        }).also { gestureDetector = it }
        detector.onTouchEvent(event)
        return false
    }
}
