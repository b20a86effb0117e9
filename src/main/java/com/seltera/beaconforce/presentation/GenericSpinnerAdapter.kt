/*
 * Shows a fixed string array in a spinner, using the same custom layout for both the closed view
 * and the drop-down rows. Each row is inflated from that layout and its text view is filled with
 * the item. Empty strings are collapsed to a row 1 pixel high.
 */
package com.seltera.beaconforce.presentation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.seltera.beaconforce.R

class GenericSpinnerAdapter(context: Context, private val layoutResource: Int, textViewResourceId: Int, private val items: Array<String>) : ArrayAdapter<String>(context, textViewResourceId, items) {
    private var inflater: LayoutInflater

    init {

        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Sets the layout given in the constructor as the drop-down resource, replacing the text
        // view resource passed to the superclass.
        setDropDownViewResource(layoutResource)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The drop-down rows are built exactly like the closed spinner view.
        return getView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new view is inflated on every call, and convertView is not reused.
        val itemView = inflater.inflate(layoutResource, parent, false)
        val item = items[position]
        val itemTextView = itemView.findViewById<View>(R.id.txtSpinnerGenericItem) as TextView
        itemTextView.text = item

        // An empty item, such as a blank placeholder entry, gets a text view only 1 pixel high, so
        // it takes almost no space in the list.
        if (item == "") {
            val params = itemTextView.layoutParams
            params.height = 1
            itemTextView.layoutParams = params

        }

        return itemView
    }
}
