/*
 * Binds InfoData rows into the debug_info_item layout, with key and value side by side. updateData
 * replaces the whole list, and setKeyMinWidth changes the key column. Both redraw every row, so a
 * new width also reaches rows already shown.
 */
package com.velvidex.base.debug.page.tabs.info

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvidex.base.R

/**
 * Key–value rows of a debug page.
 */
class InfoAdapter(private val activity: Activity) : RecyclerView.Adapter<InfoAdapter.Holder>() {

    private val data = ArrayList<InfoData>()
    private var keyMinWidth = 0

    /** The key column's least width, in px. */
    fun setKeyMinWidth(px: Int) {
        keyMinWidth = px
        notifyDataSetChanged()
    }

    /**
     * The rows are copied into the adapter's own list, so later changes to the caller's list show
     * only after another updateData.
     */
    fun updateData(list: ArrayList<InfoData>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(activity).inflate(R.layout.debug_info_item, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.key.minWidth = keyMinWidth
        holder.key.text = item.key
        holder.value.text = item.value
    }

    override fun getItemCount() = data.size

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The layout must hold info_key and info_value, or the !! throws when a holder is created.
         */
        val key = view.findViewById<TextView>(R.id.info_key)!!
        val value = view.findViewById<TextView>(R.id.info_value)!!
    }
}
