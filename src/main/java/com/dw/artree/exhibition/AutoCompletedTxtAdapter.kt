/*
 * Supplies topic names as rows for a filterable list widget, such as an auto-complete dropdown.
 * Callers push a whole list through addData, which replaces the contents and notifies observers.
 * getView binds each entry's name into a row and reuses rows through a ViewHolder kept in the
 * view's tag. The filter ignores the typed text and reports whatever list the adapter currently
 * holds, so the suggestions shown are always the last list pushed in.
 */
package com.dw.artree.exhibition

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import com.dw.artree.R
import com.dw.artree.model.MyExhibitonTopicModel

class AutoCompletedTxtAdapter(val context: Context) : BaseAdapter(), Filterable {

    /**
     * This is created on the first getFilter call and reused by every later call.
     */
    private var mFilter: ArrayFilter? = null
    private val mData = mutableListOf<MyExhibitonTopicModel>()

    private val mLock = Any()
    /**
     * These two fields are overwritten on each getView call and hold only the most recently bound
     * row.
     */
    var viewHolder: ViewHolder? = null
    var itemView: View? = null

    /**
     * The list is replaced, not appended to: after three items, addData(emptyList()) leaves
     * getCount at 0.
     */
    fun addData(data: List<MyExhibitonTopicModel>) {
        mData.clear()
        if (data.isNotEmpty()) {
            mData.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * When convertView is null, a new holder inflates a row and is stored in its tag; otherwise
     * the holder is read back from the recycled view. The position must be below mData.size.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        if (convertView == null) {
            viewHolder = ViewHolder(context)
            itemView = viewHolder?.itemView
            viewHolder!!.txtTv.text = mData[position].name
            itemView?.tag = viewHolder
        } else {
            itemView = convertView
            // The cast relies on every recycled view having been created by this adapter, with its
            // tag set in the branch above.
            viewHolder = itemView?.tag as ViewHolder
            viewHolder?.txtTv?.text = mData[position].name
        }
        return itemView!!
    }

    override fun getItem(position: Int): MyExhibitonTopicModel = mData[position]

    /**
     * The row id is the model's id converted to Long.
     */
    override fun getItemId(position: Int): Long = mData[position].id.toLong()

    override fun getCount(): Int = mData.size

    override fun getFilter(): Filter? {
        if (mFilter == null) {
            mFilter = ArrayFilter()
        }
        return mFilter!!
    }

    /**
     * Filter that always publishes the full data set, ignoring the prefix.
     */
    inner class ArrayFilter: Filter() {

        /**
         * The live mData list is handed over, so the count equals the current size whatever prefix
         * was typed.
         */
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()
            results.apply {
                this.values = mData
                this.count = mData.size
            }
            return results
        }

        /**
         * A positive count refreshes the rows. An empty list invalidates the data set instead,
         * signalling that no suggestions are available.
         */
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }
    }

    /**
     * Caches one inflated row and its TextView; both getters build their value on first access and
     * return the cached one afterwards.
     */
    class ViewHolder(val context: Context) {

        var view: View? = null
        var txt: TextView? = null

        val itemView: View
            get() {
                if (view == null) {
                    view = View.inflate(context, R.layout.autocompleted_txt_layout, null)
                }
                return view!!
            }

        val txtTv: TextView
            get() {
                if (txt == null) {
                    // Reading itemView here inflates the layout first if that has not happened
                    // yet.
                    txt = itemView.findViewById(R.id.txt_tv)
                }

                return txt!!
            }
    }
}
