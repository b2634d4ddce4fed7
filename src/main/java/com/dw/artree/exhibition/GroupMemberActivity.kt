/*
 * Shows the members of a companion group in a grid and lets the group's creator remove members or
 * dissolve the group. The launching intent supplies the companion id, the creator id and a
 * serialized creator model. onCreate must assign root first, because the lazy view properties read
 * from it. It then wires the adapter and click listeners and asks the presenter to load members.
 * The presenter answers through the View callbacks: removal success triggers a reload, and
 * dissolution closes this screen and any open GroupChatActivity.
 */
package com.dw.artree.exhibition

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.AppManager
import com.dw.artree.DialogUtils
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.cusview.MyGridView
import com.dw.artree.exhibition.Adapter.GroupMemberAdapter
import com.dw.artree.inflate
import com.dw.artree.logicinter.UnbindCallbackListener
import com.dw.artree.model.GroupMemberModel
import com.dw.artree.ui.chat.GroupChatActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

class GroupMemberActivity : BaseFragmentActivity(),GroupMemberContract.View {

    override val creator: GroupMemberModel? by lazy{
       intent.getSerializableExtra(key_CompanionCreator) as GroupMemberModel
    }

    /**
     * This defaults to 0 when the extra is missing. Every click handler compares it with
     * Prefs.userId to decide whether the current user is the creator and gets the management
     * controls.
     */
    val companionCreatorId: Long by lazy {
       this@GroupMemberActivity.intent.getLongExtra(Key_CompanionCreatorId,0)
    }

    override val companionId: Long by lazy {
        intent.getLongExtra(Key_Companion_Id,0)}
    /**
     * This is assigned in onCreate; myGridView, textNum and topbar resolve their views from it
     * lazily, so none of them may be touched before that.
     */
    override  lateinit var root: View
    override val myGridView: MyGridView by lazy { root.findViewById<MyGridView>(R.id.group_memver_gv) }
    val textNum: TextView by lazy { root.findViewById<TextView>(R.id.member_num) }
    /**
     * The presenter is built eagerly with this activity passed as its View.
     */
    override val presenter: GroupMemberContract.Presenter = GroupMemberPresenter(this)
    override var myGridViewAdapter: GroupMemberAdapter? = null

    val topbar: QMUITopBar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }


    companion object {
        val Key_Companion_Id="key_companion_id"
        val Key_CompanionCreatorId="Key_CompanionCreatorId"
        val key_CompanionCreator ="key_CompanionCreator"
        fun  start(context: Context, id:Long, creatorId:Long, crator: GroupMemberModel){
            val intent = Intent(context, GroupMemberActivity::class.java)
            intent.putExtra(Key_Companion_Id ,id )
            intent.putExtra(Key_CompanionCreatorId,creatorId)
            intent.putExtra(key_CompanionCreator, crator)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        root = inflate(this@GroupMemberActivity, R.layout.activity_group_member_layout)
        AppManager.getAppManager().addActivity(this)
        setContentView(root)
        topbar.addLeftBackImageButton().setOnClickListener({
            this@GroupMemberActivity.finish()
        })
        topbar.setTitle("全部约伴人员")
        myGridViewAdapter = GroupMemberAdapter(this,companionCreatorId)
        myGridView.adapter =myGridViewAdapter

        // Each delete click carries the member's adapter position in the view tag. Only the
        // creator gets the confirmation dialog, and confirming sends that member's bzuser id to
        // presenter.removeMember for this companionId.
        myGridViewAdapter?.addDeleteListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var operId = companionCreatorId
                if(operId == Prefs.userId){
                    ToastUtils.showLong(v?.tag.toString())
                    DialogUtils.showRemoveMemberDialog(this@GroupMemberActivity,myGridViewAdapter?.getItem(v?.tag?.toString()?.toInt()!!)?.bzuser?.nickname,"取消","确认",object :UnbindCallbackListener{
                        override  fun callUnbind() {
                            presenter.removeMember(companionId, myGridViewAdapter?.getItem(v?.tag?.toString()?.toInt()!!)?.bzuser?.id!!  )
                        }
                        override fun cancel() {}
                    })
                }
            }
        })


        myGridView.onItemClickListener = object  : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var operId = companionCreatorId
                if(operId == Prefs.userId){
                    // For the creator the first two grid cells are control cells. Position 0
                    // toggles delete mode, position 1 offers to dissolve the group, and member
                    // cells start at 2, so position 5 opens adapter item 3.
                    if (position == 0){
                        // This flips removeFlag, and notifyDataSetChanged redraws the cells so the
                        // adapter can show or hide its delete controls.
                        if(myGridViewAdapter!!.getRemoveFlag()){
                            myGridViewAdapter?.setRemoveFlag(false)
                        }else{
                            myGridViewAdapter?.setRemoveFlag(true)
                        }
                        myGridViewAdapter?.notifyDataSetChanged()
                    }else if(position == 1){
                        //解散群聊
                        DialogUtils.showOperDialog(this@GroupMemberActivity,"解散群聊代表删除本次约伴","取消","解散", object :UnbindCallbackListener{
                            override  fun callUnbind() {
                                presenter.clearGroupChat(companionId)
                            }
                            override fun cancel() {}
                        })
                    }else{
                        PersonalActivity.start(this@GroupMemberActivity,myGridViewAdapter!!.getItem(position - 2).bzuser.id)
                    }
                }else{
                    // Non-creators have no control cells, so the grid position maps directly to
                    // the member item.
                    PersonalActivity.start(this@GroupMemberActivity,myGridViewAdapter!!.getItem(position).bzuser.id)
                }

            }

        }

        // This is the initial load; removeMemberSuccess repeats the same call to refresh the grid
        // after a member is removed.
        presenter.loadBookMember(companionId,500)
    }

    override fun setGroupMemberCount(count: Long) {
        // The count is shown in parentheses, so a count of 12 displays as "(12)".
        textNum.setText("(" + count + ")")
    }

    override fun removeMemberSuccess() {
        presenter.loadBookMember(companionId,500)
    }

    override fun removeMemberFail(msg: String?) {

    }

    override fun clearGroupChatSuccess() {
        // Dissolving deletes the companion, so the group chat screen tracked by AppManager is
        // finished before this one closes.
        AppManager.getAppManager().finishActivity(GroupChatActivity::class.java)
        finish()
    }

    override fun clearGroupChatFail(msg: String?) {

    }

    override fun onDestroy() {
        // This pairs with the addActivity call in onCreate, so AppManager stops tracking this
        // instance once it is destroyed.
        AppManager.getAppManager().finishActivity(this)
        super.onDestroy()
    }


}
