/*
 * Supplies the tiles of a group-member grid. When the logged-in user is the group creator, two
 * action tiles take positions 0 and 1 and every member shifts down by two; otherwise positions map
 * straight onto dataList. The member at data index 0 gets the flag icon and never a delete icon.
 * Other members show a delete icon only while the remove flag is set, and that icon's tag carries
 * the data index for the listener passed to addDeleteListener.
 */
package com.dw.artree.exhibition.Adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.GroupMemberModel

/**
 * companionCreatorId is compared with Prefs.userId on every count and bind, so the layout follows
 * whoever is logged in at that moment.
 */
class GroupMemberAdapter(val context: Context, val companionCreatorId: Long) : BaseAdapter() {
    /**
     * view and viewHolder hold the most recently bound row and are overwritten on each getView
     * call.
     */
    var view: View? = null
    var viewHolder: ViewHolder? = null
    /**
     * Data index of the row being bound; it is -2 and -1 for the two creator action tiles.
     */
    var tempIndex: Int = 0
    var dataList: MutableList<GroupMemberModel> = mutableListOf()
    var isAllRemove: Boolean = false
    var isShowMore = false
    /**
     * Neither flag setter refreshes the grid. Changes appear on the next getView, so the caller
     * should call notifyDataSetChanged afterwards.
     */
    fun setEndShowMore(isEndShowMore: Boolean) {
        this.isShowMore = isEndShowMore
    }

    fun setRemoveFlag(isRemove: Boolean) {
        this.isAllRemove = isRemove
    }

    fun getRemoveFlag(): Boolean {
        return isAllRemove
    }

    /**
     * An empty list is ignored without a refresh. Otherwise items are appended after the existing
     * ones and never replace them.
     */
    fun addDatas(list: List<GroupMemberModel?>) {
        if (list.isNotEmpty()) {
            dataList.addAll(list as Collection<GroupMemberModel>)
            this.notifyDataSetChanged()
        }
    }

    var mDeleteListener: View.OnClickListener? = null
    /**
     * The listener is attached only when a row is first inflated. It must therefore be set before
     * rows are created, or recycled rows keep no listener.
     */
    fun addDeleteListener(deleteListener: View.OnClickListener) {
        mDeleteListener = deleteListener
    }

    override fun getCount(): Int {
        // For example, a creator with 3 members gets 5 tiles, and positions 2 to 4 map to data
        // indexes 0 to 2.
        if (companionCreatorId == Prefs.userId){
            return dataList.size + 2
        }else{
            return dataList.size
        }
    }

    override fun getItem(position: Int): GroupMemberModel {
        return dataList.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        try {
            if (companionCreatorId == Prefs.userId) {
                tempIndex = position - 2
            }else{
                tempIndex = position - 0
            }

            if (convertView == null) {
                viewHolder = ViewHolder()
                view = LayoutInflater.from(context).inflate(R.layout.group_member_pic_layout, null)
                viewHolder!!.image = view!!.findViewById(R.id.pics_im)
                viewHolder!!.txt = view!!.findViewById(R.id.txt)
                viewHolder!!.deleteImg = view!!.findViewById(R.id.delete_img)
                viewHolder?.flagImg = view?.findViewById(R.id.flag_img)
                //添加点击事件
                viewHolder?.deleteImg?.setOnClickListener(mDeleteListener)
                view!!.setTag(viewHolder)
            } else {
                view = convertView
                viewHolder = convertView.tag as ViewHolder
            }
            viewHolder?.txt?.setTextColor(Color.parseColor("#757575"))
            if (companionCreatorId == Prefs.userId) {//群主身份
                // The delete icon is hidden first so the action tiles never show it; member tiles
                // decide again below.
                viewHolder?.deleteImg?.visibility = View.GONE
                if (position == 0) {
                    viewHolder?.txt?.setTextColor(Color.parseColor("#212121"))
                    viewHolder?.txt?.setText("移除成员")
                    viewHolder!!.image?.let { GlideUtils.loadImage(context, R.mipmap.member_remove, it) }
                } else if (position == 1) {
                    viewHolder?.txt?.setTextColor(Color.parseColor("#212121"))
                    viewHolder?.txt?.setText("解散群聊")
                    viewHolder!!.image?.let { GlideUtils.loadImage(context, R.mipmap.member_dismiss, it) }
                } else {
                    // tempIndex 0 is the first member in dataList, which stays undeletable here.
                    if (tempIndex == 0) {//群主排在第一
                        viewHolder?.deleteImg?.visibility = View.GONE
                    } else {
                        if (isAllRemove) {
                            viewHolder?.deleteImg?.visibility = View.VISIBLE
                        } else {
                            viewHolder?.deleteImg?.visibility = View.GONE
                        }
                    }
                    viewHolder?.txt?.setText(dataList.get(tempIndex).bzuser.nickname)
                    viewHolder!!.image?.let { GlideUtils.loadImage(context, dataList.get(tempIndex).bzuser.avatarId, it) }
                }

            } else {
                if (tempIndex == 0) {
                    viewHolder?.deleteImg?.visibility = View.GONE
                } else {
                    if (isAllRemove) {
                        viewHolder?.deleteImg?.visibility = View.VISIBLE
                    } else {
                        viewHolder?.deleteImg?.visibility = View.GONE
                    }
                }
                viewHolder?.txt?.setText(dataList.get(tempIndex).bzuser.nickname)
                viewHolder!!.image?.let { GlideUtils.loadImage(context, dataList.get(tempIndex).bzuser.avatarId, it) }

            }
            //显示更多
            if (isShowMore && position +1 == count) {
                viewHolder!!.image?.let { GlideUtils.loadImage(context, R.mipmap.more_member, it) }
                viewHolder?.txt?.setText("")
            }

            // The delete listener reads this tag to know which dataList entry was tapped.
            viewHolder?.deleteImg?.setTag(tempIndex)
            // The action tiles have negative indexes, so only the member at data index 0 shows the
            // flag.
            if (tempIndex == 0){
                viewHolder?.flagImg?.visibility = View.VISIBLE
            }else{
                viewHolder?.flagImg?.visibility = View.GONE
            }

        } catch (e: Exception) {
            // A failure while binding is only printed, and whatever row view last holds is
            // returned.
            e.printStackTrace()
        }
        return view!!
    }



    class ViewHolder {
        var image: ImageView? = null
        var txt: TextView? = null
        var deleteImg:ImageView? = null
        var flagImg:ImageView? = null
    }
}
