/*
 * Marks a tapped row as selected, redraws the list and hands that row's adapter item to the
 * optional listener.
 */
package app.filter

import android.view.View
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView

class ListItemClickListener(private val listView: ListView, private val listener: ((Any) -> Unit)?) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        view?.isSelected = true
        (listView.adapter as BaseAdapter).notifyDataSetChanged()
        // The value passed on is the adapter's item at the tapped position.
        val filterValue = listView.adapter.getItem(position)
        listener?.invoke(filterValue)
    }
}
