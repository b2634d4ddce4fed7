/*
 * Builds the cells of a daily sign-in list from a DaySignBean list. getView inflates item_sign
 * only when no recycled view is given, and keeps its child lookups in a ViewHolder stored in the
 * view's tag. It then styles each cell by whether that day is signed. getCount and getItem read
 * the same list, so the caller must notify the adapter after changing it.
 */
package com.dw.artree.ui.personal.member

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.annotation.RequiresApi
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.model.DaySignBean

class SignAdapter (var context: Context, var list: ArrayList<DaySignBean>): BaseAdapter() {

    /**
     * Holds the three child views of item_sign so a recycled cell skips findViewById; the fields
     * stay null until getView fills them.
     */
    inner class ViewHolder {
        var rl_sign: RelativeLayout? = null
        var tv_num0: TextView? = null
        var tv_num1: TextView? = null
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView1 = convertView

        val holder: ViewHolder
        // A null convertView means there is nothing to recycle, so the cell is inflated and
        // tagged; otherwise the tag set here is read back, and every view this adapter returns
        // carries a ViewHolder.
        if (convertView1 == null) {
            convertView1 = View.inflate(context, R.layout.item_sign,null)
            holder = ViewHolder()
            holder.rl_sign = convertView1.findViewById(R.id.rl_sign)
            holder.tv_num0 = convertView1.findViewById(R.id.tv_num0)
            holder.tv_num1 = convertView1.findViewById(R.id.tv_num1)
            convertView1.tag = holder
        }else{
            holder = convertView1.tag as ViewHolder
        }

        val signFlag = list[position].signFlag
        val signDay = list[position].signDay
        val singNum = list[position].singNum

        // Days 7, 14 and 30 that are signed show a star icon with empty text instead of the
        // reward; signDay 7 shows the star, while signDay 8 with singNum 5 shows "+5".
        if (signFlag){
            holder.rl_sign?.setBackgroundResource(R.drawable.bg_sign_ok)
            if (signDay == 7 || signDay == 14 || signDay == 30){
                holder.tv_num0?.text = ""
                holder.tv_num0?.setBackgroundResource(R.mipmap.icon_star_0)
            }else{
                holder.tv_num0?.text = "+$singNum"
                holder.tv_num0?.setTextColor(Color.parseColor("#ffffff"))
                holder.tv_num0?.setBackgroundResource(R.drawable.bg_sign_circle_ok)
            }

            holder.tv_num1?.text = "第${signDay}天"
            holder.tv_num1?.setTextColor(Color.parseColor("#ffffff"))
        }else{
            // Unsigned days always show "+singNum", even on the star days. Both branches set every
            // background and text, so a recycled cell shows nothing left over from its last
            // position.
            holder.rl_sign?.setBackgroundResource(R.drawable.bg_sign_no)
            holder.tv_num0?.text = "+$singNum"
            holder.tv_num0?.setTextColor(Color.parseColor("#363636"))
            holder.tv_num0?.setBackgroundResource(R.drawable.bg_sign_circle_no)

            holder.tv_num1?.text = "第${signDay}天"
            holder.tv_num1?.setTextColor(Color.parseColor("#363636"))
        }


        // Never null here, because one branch above has assigned it or it came in non-null.
        return convertView1!!
    }

    override fun getItem(position: Int): DaySignBean {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    /**
     * The position doubles as the id, so ids are not stable when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
