/*
 * Shows a paged, pull-to-refresh list of artworks fetched by claim status, and opens an artwork's
 * detail screen when its row is tapped. The fragment reads the status flag from its arguments,
 * inflates its layout, wires the refresh and load-more listeners to the adapter, then requests the
 * first page. Refresh and load-more both go through loadMoreExhibitions and share the page counter
 * and hasNext flag. Refresh resets both, so its request is page 0 and replaces the list, while
 * later pages are appended.
 */
package com.dw.artree.ui.message

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.inflate
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Artwork
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkDetailActivity
import com.dw.artree.ui.found.exhibitiondetail.ExhibitionDetailActivity
import com.dw.artree.ui.found.exhibitions.ExhibitionMoreFragment

class MessageCertArtworkUnitFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    companion object {
        /**
         * Argument key under which the creator stores the claim-status boolean that certed reads.
         */
        var ARG_CERTED = "certed"
            private set
    }

    /**
     * Index of the last loaded page. -1 means nothing has been loaded yet, so the page + 1 in
     * loadMoreExhibitions asks for page 0 first.
     */
    var page: Int = -1
    var hasNext: Boolean = true
    val certed: Boolean by lazy {//是否已认领
        arguments.getBoolean(ARG_CERTED)
    }

    override fun onCreateView(): View {
        // root must be assigned here before any of the lazy view properties below are touched,
        // because they look up their views inside it.
        root = inflate(activity, R.layout.fragment_found_exhibitions)
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swipeRefreshLayout.setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        adapter.setOnLoadMoreListener(this, recyclerView)
        adapter.setLoadMoreView(CustomLoadMoreView())
        // The tapped row is stored as selectedItem before dispatching on the view id, so
        // openDetailUI can use it later. Only the container id opens a screen.
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { baseQuickAdapter, view, position ->
            adapter.selectedItem = baseQuickAdapter.data[position] as Artwork//记住当前选择的
            when (view.id) {
                R.id.container -> {//作品
                    ArtworkDetailActivity.start(recyclerView.context, adapter.selectedItem!!.id)
                }
            }
        }
        recyclerView.adapter = adapter
        // Loads the first page as soon as the view is built.
        loadMoreExhibitions()

        return root
    }


    /**
     * Valid only when this fragment is nested in ExhibitionMoreFragment; the cast throws
     * otherwise.
     */
    val parent: ExhibitionMoreFragment
        get() = parentFragment as ExhibitionMoreFragment

    lateinit var root: View

    val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
    }
    val recyclerView: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recycler_view)
    }

    val adapter by lazy {
        ArtworksAdapter()
    }

    override fun onRefresh() {
        // Resets paging before loading, so the next request is page 0 and replaces the old rows
        // instead of appending to them.
        page = -1
        hasNext = true
        loadMoreExhibitions()
    }

    override fun onLoadMoreRequested() {
        loadMoreExhibitions()
    }

    /**
     * 跳转到展览详情页面
     */
    fun openDetailUI() {
        // Needs a prior row click, since selectedItem is set only by the child click listener.
        ExhibitionDetailActivity.start(activity as BaseFragmentActivity, adapter.selectedItem!!.id)
    }

    /**
     * 加载更多展览
     */
    fun loadMoreExhibitions() {
        if (hasNext) {
            // Example: after a refresh page is -1, so this requests page 0 and replaces the list.
            // The next load-more requests page 1 and appends.
            Domains.artworkDomain.loadCertArtworks(certed, page + 1).enqueue(object : AbsCallback<Pager<Artwork>>() {
                override fun onBusinessSuccess(model: Model<Pager<Artwork>>) {
                    page++
                    hasNext = (model.data as Pager<Artwork>).hasNext

                    if (page == 0) {
                        adapter.setNewData((model.data as Pager<Artwork>).content)


                    } else {
                        adapter.addData((model.data as Pager<Artwork>).content)

                    }
                }

                // Stops the refresh spinner and the load-more indicator. If no rows exist, it
                // shows the empty-state footer, and removes it once rows exist.
                override fun onComplete() {
                    swipeRefreshLayout.isRefreshing = false
                    adapter.loadMoreComplete()
                    if (adapter.data.isEmpty()) {
                        adapter.setFooterView(inflate(context, R.layout.view_empty1))
                    } else {
                        adapter.removeAllFooterView()
                    }
                }
            })
        } else {
            // No further pages remain, so load-more is ended; the false argument keeps the end
            // view visible.
            adapter.loadMoreEnd(false)
        }
    }

    /**
     * Binds each artwork's picture, name, category, author and sale label into a row. selectedItem
     * holds the last tapped artwork.
     */
    inner class ArtworksAdapter(val artworks: MutableList<Artwork> = ArrayList()) : BaseQuickAdapter<Artwork, BaseViewHolder>(R.layout.item_message_artworks, artworks) {
        var selectedItem: Artwork? = null

        override fun convert(holder: BaseViewHolder, item: Artwork) {
            // Registers these child clicks so they reach the fragment's onItemChildClickListener.
            holder.addOnClickListener(R.id.container)
            holder.addOnClickListener(R.id.remove_iv)

            GlideUtils.loadImage(mContext, item.mainPicId, holder.getView<ImageView>(R.id.main_pic_iv))
            holder.getView<TextView>(R.id.name_tv).text = item.name
            holder.getView<TextView>(R.id.category_tv).text = item.category.name
            holder.getView<TextView>(R.id.author_tv).text = item.authorName
            holder.getView<TextView>(R.id.sell_tv).text = item.sell.label
        }
    }
}
