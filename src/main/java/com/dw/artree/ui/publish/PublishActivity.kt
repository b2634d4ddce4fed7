/*
 * Hosts the publishing flow. A start overload packs the post type and options into an Intent, and
 * onCreate reads the type back and adds a topic, article or video fragment to the main container,
 * copying the matching extras into its arguments. Between onCreate and onDestroy the activity is
 * registered on the default EventBus. There it takes sticky requests to check storage or location
 * permission, prompts if needed, and answers with sticky events once the permission is held. A
 * topic fragment may register through setSelectedFragment so back presses end its editing.
 */
package com.dw.artree.ui.publish

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.BackHandledInterface
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.PublishTopCheckStorageModel
import com.dw.artree.model.PublishTopLocatingModel
import com.dw.artree.model.PublishTopOpenPhotoModel
import com.dw.artree.model.PublishTopicLocationModel
import com.dw.artree.ui.publish.video.PublishVideoFragmentNew
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

class PublishActivity : BaseFragmentActivity(),BackHandledInterface  {

    /**
     * Location request code; the request asks for fine then coarse location, so grantResults[0] is
     * the fine-location answer.
     */
    var READ_FIND_LOCATION_REQUEST = 88

    /**
     * Storage request code; the request asks for write then read storage, so grantResults[0] is
     * the write answer, though checkStoragePermission tests read access.
     */
    var READ_FIND_STORAGE_REQUEST = 99

    companion object {

        /**
         * Extra and argument keys shared by the start overloads, onCreate and the hosted
         * fragments; the TYPE_ constants are the accepted values of ARG_TYPE.
         */
        const val TIP_TEXT = "tipText"
        const val TYPE_TOPIC = "topic"
        const val TYPE_VIDEO = "video"
        const val TYPE_ARTICLE = "article"
        const val ARG_TYPE = "type"
        const val PLATEID = "plateId"
        const val EDIT_TYPE = "editType"
        const val TITLE_NAME = "title"
        const val VIDEO_PATH = "videoPath"
        const val FROM_TYPE = "from_type"

        fun start(context: Context, type: String, title: String? = "", plateId: Long? = -1L,
                  tipText: String? = null,  editType: String? = null) {
            start(context, type, title, plateId, tipText, editType, null)
        }

        fun start(context: Context, type: String, title: String? = "", plateId: Long? = -1L,
                  tipText: String? = null,  editType: String? = null ,
                  videoPath:String?=null) {
            val intent = Intent(context, PublishActivity::class.java)
            intent.putExtra(ARG_TYPE, type)
            intent.putExtra(TITLE_NAME, title)
            // Stored as a Serializable Long; onCreate reads it with getLongExtra, which returns
            // the stored value (the default -1 when omitted) and falls back to 1 only when null
            // was passed.
            intent.putExtra(PLATEID, plateId as Serializable?)
            intent.putExtra(TIP_TEXT, tipText)
            intent.putExtra(EDIT_TYPE, editType)

            if (videoPath != null) {
                intent.putExtra(VIDEO_PATH, videoPath)
            }
            context.startActivity(intent)
        }

        /**
         * Like the overload above plus an optional FROM_TYPE extra, which onCreate forwards to the
         * topic and article fragments but not to the video fragment.
         */
        fun start(context: Context, type: String, title: String? = "", plateId: Long? = -1L,
                  tipText: String? = null,  editType: String? = null ,
                  videoPath:String?=null, from: String? = null ) {
            val intent = Intent(context, PublishActivity::class.java)
            intent.putExtra(ARG_TYPE, type)
            intent.putExtra(TITLE_NAME, title)
            intent.putExtra(PLATEID, plateId as Serializable?)
            intent.putExtra(TIP_TEXT, tipText)
            intent.putExtra(EDIT_TYPE, editType)

            if (videoPath != null) {
                intent.putExtra(VIDEO_PATH, videoPath)
            }
            if (from != null) {
                intent.putExtra(FROM_TYPE, from)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        EventBus.getDefault().register(this)
        // Fragments are added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            // A type other than the three constants adds no fragment, leaving the container empty.
            if (intent.getStringExtra(ARG_TYPE) == TYPE_TOPIC) {
                addFirstFragment(this, getContextViewId(), PublishTopicFragment().apply {
                    val bundle = Bundle()
                    bundle.putString(TITLE_NAME, intent.getStringExtra(TITLE_NAME))
                    bundle.putLong(PLATEID, intent.getLongExtra(PLATEID, 1))
                    bundle.putString(TIP_TEXT, intent.getStringExtra(TIP_TEXT))
                    bundle.putString(EDIT_TYPE, intent.getStringExtra(EDIT_TYPE))
                    bundle.putString(FROM_TYPE, intent.getStringExtra(FROM_TYPE))
                    arguments = bundle
                })
            } else if (intent.getStringExtra(ARG_TYPE) == TYPE_ARTICLE) {
                addFirstFragment(this, getContextViewId(), NewPublishArticleFragment().apply {
                    val bundle = Bundle()
                    // The article fragment receives only the board id and origin; title, tip text
                    // and edit type are not passed on.
                    bundle.putLong(PLATEID, intent.getLongExtra(PLATEID, 1))
                    bundle.putString(FROM_TYPE, intent.getStringExtra(FROM_TYPE))
                    arguments = bundle
                })
            }else if (intent.getStringExtra(ARG_TYPE) == TYPE_VIDEO){
                addFirstFragment(this, getContextViewId(), PublishVideoFragmentNew().apply {
                    val bundle = Bundle()
                    bundle.putString(TITLE_NAME, intent.getStringExtra(TITLE_NAME))
                    bundle.putLong(PLATEID, intent.getLongExtra(PLATEID, 1))
                    bundle.putString(TIP_TEXT, intent.getStringExtra(TIP_TEXT))
                    bundle.putString(EDIT_TYPE, intent.getStringExtra(EDIT_TYPE))
                    bundle.putString(VIDEO_PATH, intent.getStringExtra(VIDEO_PATH))
                    arguments = bundle
                })
            }
        }
    }

    /**
     * Set only through setSelectedFragment; while it stays null or another fragment is shown,
     * back presses use the default handling.
     */
    private var mBackHandedFragment:PublishTopicFragment? = null
    override fun setSelectedFragment(selectedFragment: PublishTopicFragment) {
        mBackHandedFragment = selectedFragment
    }

    override fun onBackPressed() {
        if (mBackHandedFragment != null && mBackHandedFragment == currentFragment) {
            // Tells the topic fragment to leave edit mode; it keeps a draft and pops itself.
            mBackHandedFragment!!.exitEdit()
        } else {
            // A screen the topic fragment opened (tags, mentions, location) is popped back to it.
            super.onBackPressed()
        }
    }
    override fun getContextViewId(): Int {
        return R.id.main
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode ==READ_FIND_LOCATION_REQUEST){
            // Only a two-entry result is acted on, so a cancelled request with an empty array does
            // nothing. A grant posts the event, and a location denial only shows a toast.
            if (grantResults.size == 2 && grantResults[0]  == PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().postSticky(PublishTopLocatingModel())
            }else if (grantResults.size == 2 && grantResults[0] != PackageManager.PERMISSION_GRANTED)  {
                ToastUtils.showShort("建议开启定位，获取准确地标信息")
            }
        }else if (requestCode ==READ_FIND_STORAGE_REQUEST){
            if (grantResults.size == 2 && grantResults[1]  == PackageManager.PERMISSION_GRANTED){
                EventBus.getDefault().postSticky(PublishTopOpenPhotoModel())
            }else if (grantResults.size == 2 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    //动态请求权限
    fun checkLocationPermission() {
        // Tests fine location only; when already held the locating event is posted at once,
        // otherwise the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION), READ_FIND_LOCATION_REQUEST)
        } else {
            //权限获取成功
            EventBus.getDefault().postSticky(PublishTopLocatingModel())
        }

    }
    //动态请求权限
    fun checkStoragePermission() {
        // Tests read access only; when held the open-photo event is posted at once, otherwise both
        // storage permissions are requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE), READ_FIND_STORAGE_REQUEST)
        } else {
            //权限获取成功
            EventBus.getDefault().postSticky(PublishTopOpenPhotoModel())
        }

    }


    /**
     * Sticky, so a request posted before this activity registered is still delivered on register;
     * removing it afterwards stops it replaying and re-triggering the check. The location handler
     * below follows the same pattern.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventChecStorage(model : PublishTopCheckStorageModel){
        checkStoragePermission()
        EventBus.getDefault().removeStickyEvent(model)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventCheckLocation(model: PublishTopicLocationModel){
        checkLocationPermission()
        EventBus.getDefault().removeStickyEvent(model)
    }

    override fun onDestroy() {
        // Unregistering before super stops the bus from keeping and notifying the destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
