/*
 * Binds each blacklisted User to a row with nickname and avatar, and registers clicks on the
 * container and shield views for the adapter's child-click callback.
 */
package com.dw.artree.ui.personal.config

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.User
import com.dw.utils.tinker.util.ArtreeApplicationContext
import de.hdodenhof.circleimageview.CircleImageView

class ConfigBlacklistAdapter(users:MutableList<User> = mutableListOf()):BaseQuickAdapter<User,BaseViewHolder>(R.layout.item_config_blaclist,users){

    var selectedItem : User? = null

    override fun convert(helper: BaseViewHolder, item: User) {
        helper.addOnClickListener(R.id.container)
        helper.addOnClickListener(R.id.shield_tv)

        helper.getView<TextView>(R.id.nickname_tv).setText(item.nickname)

        // The safe call skips the Glide load when the row has no avatar view.
        helper.getView<CircleImageView>(R.id.avatar_cdv)?.let {
            GlideUtils.loadImage(ArtreeApplicationContext.context, item.avatarId, it)
        }
    }

}
