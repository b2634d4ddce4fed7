/*
 * Binds a list of companion bookings (BookExhibitionModel) into RecyclerView rows that show the
 * publisher, the planned date, the person and gender limits, the description and the exhibition.
 * The owner fills datas with addDatas and sets totalElements and companionType, which
 * onBindViewHolder all reads; none of these setters notifies the RecyclerView, so the caller must
 * refresh it. Row buttons share one click listener and carry their row position as tag, so the
 * listener can fetch the model with getItem. Which buttons, overlay and status stamp a row shows
 * depends on companionType, on whether the logged-in user published the entry, and on the entry's
 * working and join states.
 */
package com.dw.artree.exhibition

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dw.artree.CommonUtils
import com.dw.artree.CommonUtils.Companion.dp2px
import com.dw.artree.DateUtils
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.BookExhibitionModel

import de.hdodenhof.circleimageview.CircleImageView

class MyCompanionsAdapter(val context: Context, val click: View.OnClickListener) :
        RecyclerView.Adapter<MyCompanionsAdapter.ViewHolder>() {

    /**
     * Overwritten on every bind, so it only ever holds the model of the most recently bound row.
     */
    var item: BookExhibitionModel? = null

    var datas: MutableList<BookExhibitionModel> = ArrayList()

    /**
     * Set separately from datas, so it can differ from the number of loaded rows; it is shown only
     * in the first row's header.
     */
    var totalElements = 0


    /**
     * Only 0 is tested in onBindViewHolder; every other value takes the participation branch.
     */
    var companionType: Int = 0

    fun setTotalCount(total: Int) {
        totalElements = total
    }

    /**
     * Appends after existing rows without removing duplicates; an empty list changes nothing.
     */
    fun addDatas(data: List<BookExhibitionModel>) {
        if (data.isNotEmpty()) {
            datas.addAll(data)
        }
    }

    /**
     * Used with the position stored in a view's tag; an out-of-range index throws like any list
     * access.
     */
    fun getItem(index: Int): BookExhibitionModel {
        return datas[index]
    }

    fun clearData() {
        datas.clear()
    }

    /**
     * 0 => 我的申请
     * 1 => 我的参与
     */
    fun setCompType(type: Int) {
        // Any value other than 0 is rendered the same way as 1.
        this.companionType = type
    }

    fun getCompType(): Int {
        return this.companionType
    }


    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {

        /*发布人*/
        var user_icon_img: CircleImageView? = null

        var user_name_tv: TextView? = null

        var user_date_tv: TextView? = null
        var date_tv: TextView? = null
        var person_num: TextView? = null
        var person_gender: TextView? = null

        var content_tv: TextView? = null

        var ll_layer: LinearLayout? = null

        var total_tv: TextView? = null

        var book_img: ImageView? = null

        var booking_exhibition_title_tv: TextView? = null

        var address_tv: TextView? = null

        var del_tv: TextView? = null
        var edit_tv: TextView? = null
        var join_tv: TextView? = null
        var worth_Tv: TextView? = null
        var img_status: ImageView? = null
        var rl_frame: View? = null
        var rl_item: FrameLayout? = null

        /**
         * Every child view is looked up once per holder, so binding a recycled row does no further
         * view searches.
         */
        init {
            if (itemView != null) {
                user_icon_img = itemView.findViewById<CircleImageView>(R.id.user_icon_img)!!

                user_name_tv = itemView.findViewById(R.id.user_name_tv)

                user_date_tv = itemView.findViewById(R.id.user_date_tv)

                date_tv = itemView.findViewById(R.id.date_tv)

                person_num = itemView.findViewById(R.id.person_num)

                person_gender = itemView.findViewById(R.id.person_gender)

                content_tv = itemView.findViewById(R.id.content_tv)

                ll_layer = itemView.findViewById(R.id.ll_layer)

                total_tv = itemView.findViewById(R.id.total_tv)

                book_img = itemView.findViewById(R.id.book_img)

                booking_exhibition_title_tv = itemView.findViewById(R.id.booking_exhibition_title_tv)

                address_tv = itemView.findViewById(R.id.address_tv)

                del_tv = itemView.findViewById(R.id.del_tv)
                edit_tv = itemView.findViewById(R.id.edit_tv)
                join_tv = itemView.findViewById(R.id.join_tv)
                worth_Tv = itemView.findViewById(R.id.worth_Tv)
                img_status = itemView.findViewById(R.id.img_status)
                rl_frame = itemView.findViewById(R.id.rl_frame)
                rl_item = itemView.findViewById(R.id.rl_item)
            }
        }
    }

    /**
     * Counts loaded rows only, not totalElements.
     */
    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      // Passing parent with false lets the layout's own params apply without attaching the view to
      // the list yet.
      val view = LayoutInflater.from(parent.context).inflate(R.layout.booking_exhibition_item_layout, parent, false)
        RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {

        // Nearly every field below is read from this model, and it must have fromBzuser,
        // lastModifiedDate, date, the exhibition's main picture and worthy set, because those
        // reads use !!.
        item = datas[position]
        /*发布人*/
        holder!!.user_icon_img?.let {
            GlideUtils.loadImage(context, item!!.fromBzuser.avatarId, it)
        }
        // One shared listener serves all rows; the tag set below is the only way it can tell which
        // row was tapped.
        holder.del_tv?.setOnClickListener(click)
        holder.edit_tv?.setOnClickListener(click)
        holder.join_tv?.setOnClickListener(click)
        holder.rl_item?.setOnClickListener(click)
        holder.del_tv?.setTag(position)
        holder.edit_tv?.setTag(position)
        holder.join_tv?.setTag(position)
        holder.rl_item?.setTag(position)
        holder.user_name_tv!!.setText(item!!.fromBzuser.nickname)
        holder.user_date_tv!!.setText(DateUtils.getDateyearmmdd(item?.lastModifiedDate!!))
        /*日期*/
        holder.date_tv!!.setText(DateUtils.getDateyearmmdd(item?.date!!))

        // A limit of 0 means no limit; a limit of 4 produces "最多4人".
        holder.person_num!!.setText(if (item?.personLimit == 0) "人数不限" else "最多" + item?.personLimit + '人')

        holder.person_gender!!.setText(item?.genderLimit?.label)

        holder.content_tv!!.setText(item?.description)

        // Hidden by default so a recycled row does not keep the overlay of a row bound before; the
        // state branches below show it again where needed.
        holder.ll_layer!!.visibility = View.GONE

        // Only the first row shows the total header, so its overlay and status image are pushed
        // down to 45dp and 55dp to clear it; other rows reset to 10dp and 20dp because a recycled
        // view may have been the first row before.
        if (position == 0) {
            holder.total_tv?.visibility = View.VISIBLE

            val paramsLayer = holder.ll_layer?.layoutParams as ViewGroup.MarginLayoutParams
            paramsLayer.setMargins(dp2px(10), dp2px(45), dp2px(10), 0)
            holder.ll_layer?.layoutParams = paramsLayer


            val paramsStatus = holder.img_status?.layoutParams as ViewGroup.MarginLayoutParams
            paramsStatus.topMargin = dp2px(55)
            holder.img_status?.layoutParams = paramsStatus

            // With totalElements 12 this renders "共 12 个约伴", with the number in its own colour.
            holder.total_tv?.text = Html.fromHtml("共 <font color=\"#002020\">" + totalElements + "</font> 个约伴")
        } else {

            val paramsLayer = holder.ll_layer?.layoutParams as ViewGroup.MarginLayoutParams
            paramsLayer.setMargins(dp2px(10), dp2px(10), dp2px(10), 0)
            holder.ll_layer?.layoutParams = paramsLayer


            val paramsStatus = holder.img_status?.layoutParams as ViewGroup.MarginLayoutParams
            paramsStatus.topMargin = dp2px(20)
            holder.img_status?.layoutParams = paramsStatus

            holder.total_tv?.visibility = View.GONE
        }

        /*展览*/
        holder.book_img?.let {
            GlideUtils.loadImage(context, item?.exhibition?.mainPic?.id!!, it)
        }
        holder.booking_exhibition_title_tv?.setText(item?.exhibition?.name)
        // The address is followed by a gap and the remaining days, coloured; expireDays 3 ends
        // with "还有 3 天结束".
        holder.address_tv?.setText(Html.fromHtml(item?.exhibition?.landmark?.address + "      还有 <font color=#32bdd6>" + item?.exhibition?.expireDays + "</font> 天结束"))

        // The publisher sees delete and edit; anyone else sees join. The state checks below may
        // override this choice.
        val userId = Prefs.userId
        if (null != item?.fromBzuser && userId == item?.fromBzuser?.id) {
            holder.del_tv?.visibility = View.VISIBLE
            holder.edit_tv?.visibility = View.VISIBLE
            holder.join_tv?.visibility = View.GONE

        } else {
            holder.del_tv?.visibility = View.GONE
            holder.edit_tv?.visibility = View.GONE
            holder.join_tv?.visibility = View.VISIBLE
        }

        CommonUtils.getHintMobile()

        // A worthy value of 80 produces "值得去80%".
        holder.worth_Tv?.setText("值得去" + item?.exhibition?.worthy!! + '%')

        // Applied entries: once the working state is C_OVER, a SUCCEED join gets the success stamp
        // with no overlay, and any other join state gets the failed stamp under the overlay.
        if (getCompType() == 0) {/*我申请的约伴*/
            if (item?.workingState?.name == "C_OVER") {
                if (item?.joinState?.name == "SUCCEED") {
                    holder.ll_layer?.visibility = View.GONE
                    holder.img_status?.visibility = View.VISIBLE
                    holder.img_status?.setImageResource(R.mipmap.launch_succeed)
                } else {
                    holder.ll_layer?.visibility = View.VISIBLE
                    holder.img_status?.visibility = View.VISIBLE
                    holder.img_status?.setImageResource(R.mipmap.launch_failed)
                }
            } else {
                holder.img_status?.visibility = View.GONE
                // A quit or removed entry hides all three buttons and shows the failed stamp under
                // the overlay.
                if (item?.joinState?.name == "QUIT") {/*取消了*/
                    holder.img_status?.visibility = View.VISIBLE
                    holder.img_status?.setImageResource(R.mipmap.launch_failed)
                    holder.del_tv?.visibility = View.GONE
                    holder.edit_tv?.visibility = View.GONE
                    holder.join_tv?.visibility = View.GONE
                    holder.ll_layer?.visibility = View.VISIBLE
                } else if (item?.joinState?.name == "REMOVED") {
                    holder.img_status?.visibility = View.VISIBLE
                    holder.img_status?.setImageResource(R.mipmap.launch_failed)
                    holder.del_tv?.visibility = View.GONE
                    holder.edit_tv?.visibility = View.GONE
                    holder.join_tv?.visibility = View.GONE
                    holder.ll_layer?.visibility = View.VISIBLE
                } else if (item?.joinState?.name == "SUCCEED") {/*筛选成功*/
                    if (Prefs.userId == item?.fromBzuser?.id) {
                        holder.del_tv?.visibility = View.VISIBLE
                        holder.edit_tv?.visibility = View.VISIBLE
                        holder.join_tv?.visibility = View.GONE
                        holder.ll_layer?.visibility = View.GONE
                    }else{
                        holder.del_tv?.visibility = View.GONE
                        holder.edit_tv?.visibility = View.GONE
                        holder.join_tv?.visibility = View.VISIBLE
                        holder.ll_layer?.visibility = View.GONE
                        holder.img_status?.visibility = View.GONE
                    }
                }
                CommonUtils.getHintMobile()
            }
        } else {/*我参与的约伴*/
            // Joined entries: after C_OVER a successful join gets the join-success stamp under the
            // overlay; while still running, the join button stays and is relabelled to cancel
            // participation.
            if (item?.joinState?.name == "SUCCEED") {
                if (item?.workingState?.name == "C_OVER") {
                    holder.ll_layer?.visibility = View.VISIBLE
                    holder.img_status?.visibility = View.VISIBLE
                    holder.img_status?.setImageResource(R.mipmap.join_succeed)
                    holder.join_tv?.visibility = View.GONE
                } else {
                    holder.ll_layer?.visibility = View.GONE
                    holder.img_status?.visibility = View.GONE
                    holder.join_tv?.setText("取消参加")
                }
            } else {
                // Any join state other than SUCCEED hides join and shows the join-failed stamp
                // under the overlay, whatever the working state.
                holder.join_tv?.visibility = View.GONE
                holder.ll_layer?.visibility = View.VISIBLE
                holder.ll_layer?.visibility = View.VISIBLE
                holder.img_status?.visibility = View.VISIBLE
                holder.img_status?.setImageResource(R.mipmap.join_failed)
            }
        }

    }
}
