/*
 * Loads the member's star-force summary and a paged list of star-force records from
 * Domains.memberDoMain, then pushes the results into the view's adapter and swipe layout.
 * loadStarForceList reads page and hasNext: page 0 replaces the adapter contents, later pages
 * append, and once hasNext is false it ends load-more without sending a request. Both callbacks
 * clear the refresh spinner and complete load-more in onComplete, so the UI settles whether the
 * call succeeds or fails.
 */
package com.dw.artree.ui.personal.member

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.StarForceBean
import com.dw.artree.model.RecordBean
import com.dw.utils.tinker.util.ArtreeApplicationContext

class StarForcePresenter constructor(val view: StarForceContract.View) : StarForceContract.Presenter {


    /**
     * Only read here, never advanced; whoever triggers the next load must change it first.
     */
    override var page = 0
    /**
     * Starts true so the first call always goes out; each response overwrites it with the server's
     * hasNext.
     */
    override var hasNext = true

    // Background of the empty-state footer, kept so list loads can update its visibility.
    private var emptyLinea: LinearLayout? = null

    override fun loadStarForceValue() {
        Domains.memberDoMain.loadStarforces().enqueue(object : AbsCallback<StarForceBean>() {
            override fun onBusinessSuccess(model: Model<StarForceBean>) {
                model.data?.let {
                    view.loadStarForceSuccess(it)

                }
            }

            override fun onComplete() {
                super.onComplete()
                view.swipe_layout.isRefreshing = false
                view.starForceAdapter.loadMoreComplete()

                // The application context is used because the footer is built inside a callback
                // with no activity at hand.
                val context = ArtreeApplicationContext.context

                // empty-state footer shown below the list
                val emptyView = inflate(context, R.layout.view_empty_show)
                val linea = emptyView.findViewById<LinearLayout>(R.id.linea_bg)
                val img = emptyView.findViewById<ImageView>(R.id.iv_icon)
                val content = emptyView.findViewById<TextView>(R.id.tv_content)
                emptyLinea = linea
                linea.setBackgroundResource(R.color.white)
                // setPadding takes pixels, so the 100 top offset is not scaled by screen density.
                linea.setPadding(0, 100, 0, 0)
                img.setImageResource(R.mipmap.icon_empty_record)
                content.text = "暂无记录"

                view.starForceAdapter.setFooterView(emptyView)
                // The check runs when the summary call completes and again whenever a list
                // call completes, so it reflects the list items loaded so far.
                if (view.starForceAdapter.data.isEmpty()) {
                    linea.visibility = View.VISIBLE

                } else {
                    linea.visibility = View.GONE


                }
            }

        })

    }

    override fun loadStarForceList() {
        if (hasNext) {
            Domains.memberDoMain.loadStarforcesList(page).enqueue(object : AbsCallback<Pager<RecordBean>>() {
                override fun onBusinessSuccess(model: Model<Pager<RecordBean>>) {
                    // The response is typed Any and cast here; null data skips the whole update,
                    // leaving hasNext unchanged.
                    val data = model.data
                    data?.let {
                        hasNext = it.hasNext
                        if (page == 0) {
                            view.starForceAdapter.setNewData(it.content)
                        } else {
                            view.starForceAdapter.addData(it.content)
                        }

                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    view.swipe_layout.isRefreshing = false
                    view.starForceAdapter.loadMoreComplete()
                    emptyLinea?.visibility = if (view.starForceAdapter.data.isEmpty()) View.VISIBLE else View.GONE
                }
            })
        } else {
            // Marks the list as fully loaded without issuing a request.
            view.starForceAdapter.loadMoreEnd(false)

        }

    }

    override fun start() {


    }
}
