/*
 * Lets the user pick a default avatar from a three-column grid and save it. onCreate builds the
 * top bar and the grid, and loadAvatars then fills the adapter from the server. Tapping a cell
 * stores it as the adapter's selectedItem and redraws the grid, which turns that avatar's name
 * blue. The right-hand text button runs confirm. It writes the new avatarId into the cached user
 * JSON and sends modifyAvatar. On success, sentPic broadcasts the change and the activity
 * finishes. The adapter is not kept in a field but fetched from the RecyclerView each time it is
 * needed.
 */
package com.dw.artree.ui.personal

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.color
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Avatar
import com.dw.artree.model.User
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import org.greenrobot.eventbus.EventBus

class PersonalAvatarActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        setContentView(R.layout.activity_personal_avatar)
        val topbar = findViewById<QMUITopBar>(R.id.topbar)
        // The back button closes the screen without saving anything.
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("默认头像")
        topbar.addRightTextButton("完成", R.id.right).setOnClickListener { confirm() }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
        val adapter = AvatarAdapter()
        with(adapter) {
            // The whole grid is redrawn so that convert can recolor every visible name against the
            // new selection. Only clicks on container, which convert registers, trigger this
            // redraw.
            setOnItemChildClickListener { baseQuickAdapter, view, i ->
                adapter.selectedItem = baseQuickAdapter.data[i] as Avatar
                when (view.id) {
                    R.id.container -> adapter.notifyDataSetChanged()
                }
            }
        }
        recyclerView.adapter = adapter

        loadAvatars()
    }

    private fun confirm() {
        val adapter = findViewById<RecyclerView>(R.id.recycler_view).adapter as AvatarAdapter
        // With no avatar selected, confirm does nothing and the screen stays open.
        if (adapter.selectedItem != null) {
            // local cache
            val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
            val adapter2 = findViewById<RecyclerView>(R.id.recycler_view).adapter as AvatarAdapter
            val avatar = adapter2.selectedItem!!
            user.avatarId = avatar.picId
            Prefs.user = GsonBuilder().create().toJson(user, User::class.java)
            // save
            Domains.userDomain.modifyAvatar(avatar.picId).enqueue(object : AbsCallback<Unit>() {
                // Only a business success broadcasts the change and closes the screen. Otherwise
                // the user stays on this screen.
                override fun onBusinessSuccess(model: Model<Unit>) {
                    sentPic()
                    finish()
                }
            })
        }
    }

    /**
     * Writes the chosen picId into the cached user a second time. It then posts it as a sticky
     * EditAvatarEvent, which EventBus also delivers to subscribers that register after the post.
     */
    private fun sentPic() {
        val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
        val adapter2 = findViewById<RecyclerView>(R.id.recycler_view).adapter as AvatarAdapter
        val avatar = adapter2.selectedItem!!
        user.avatarId = avatar.picId
        Prefs.user = GsonBuilder().create().toJson(user, User::class.java)

        EventBus.getDefault().postSticky(Events.EditAvatarEvent(user.avatarId))
    }

    private fun loadAvatars() {
        Domains.userDomain.loadDefaultAvatars().enqueue(object : AbsCallback<List<Avatar>>() {
            override fun onBusinessSuccess(model: Model<List<Avatar>>) {
                val adapter = findViewById<RecyclerView>(R.id.recycler_view).adapter as AvatarAdapter
                // The server list replaces the grid contents. The data must not be null, or the !!
                // throws.
                adapter.setNewData(model.data!!)
            }
        })
    }

    /**
     * Starts empty until loadAvatars supplies data. selectedItem is the shared selection that the
     * click listener sets and both convert and confirm read.
     */
    class AvatarAdapter(avatars: MutableList<Avatar> = mutableListOf()) : BaseQuickAdapter<Avatar, BaseViewHolder>(R.layout.item_personal_avatars, avatars) {
        var selectedItem: Avatar? = null
        override fun convert(helper: BaseViewHolder, item: Avatar) {
            helper.addOnClickListener(R.id.container)
            GlideUtils.loadImage(helper.getView<ImageView>(R.id.avatar_iv).context, item.picId, helper.getView(R.id.avatar_iv))
            helper.getView<TextView>(R.id.nickname_tv).setText(item.name)
            // Items are matched by name, not by identity. If "A" is selected, every avatar named
            // "A" is drawn blue and all the others white.
            if (selectedItem?.name == item.name) {
                helper.getView<TextView>(R.id.nickname_tv).setTextColor(color(R.color.qmui_config_color_blue))
            } else {
                helper.getView<TextView>(R.id.nickname_tv).setTextColor(color(R.color.qmui_config_color_white))
            }
        }
    }
}
