/*
 * Base RecyclerView adapter that inflates one layout per row, keeps the items in datas and leaves
 * filling each row to bindData. updateData replaces the whole list and redraws it. A single
 * optional listener receives row clicks as a view and an adapter position.
 */
package com.template.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T>(val context: Context, private val layoutId: Int) :
        RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder>() {

    /**
     * Public so callers can map a clicked position back to its item. Change it through updateData
     * so that the view is notified.
     */
    val datas = ArrayList<T>()
    private var mListener: OnItemClickListener? = null

    fun updateData(list: List<T>) {
        datas.clear()
        datas.addAll(list)
        // Redraws every row, because no difference between the old and new lists is computed.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    abstract fun bindData(view: View, data: T)

    override fun getItemCount() = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both the position and mListener are read when the click happens, not at bind time. The
        // index stays right after items move, and a listener set after binding still gets clicks.
        holder.itemView.setOnClickListener { mListener?.onItemClick(it, holder.adapterPosition) }
        bindData(holder.itemView, datas[position])
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }
}
