/*
 * Hosts the artworks fragment for one collection and runs the storage permission request for it.
 * The two start overloads put the collection id, name, user id, plates id and landmark id into the
 * intent; one adds a cover id, the other adds upload text and an edit-hint flag. onCreate reads
 * only the cover id and hands it to the fragment. A sticky CheckArtworkStorageEvent triggers the
 * permission check. When read access is already held or is granted, a sticky
 * OpenCheckArtworkStorageUIEvent is posted for other subscribers. The activity stays registered
 * with EventBus from onCreate to onDestroy.
 */
package com.dw.artree.ui.personal.artworks

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

/**
 * description：所有作品
 */
@RuntimePermissions
class ArtworksActivity : BaseFragmentActivity() {

    companion object {
        const val ARG_COLLECTION_ID = "collection_id"
        const val ARG_COLLECTION_NAME = "collection_name"
        const val ARG_UID = "uid"
        const val COVER_ID = "COVER_ID"
        const val ARG_LANDMARK_ID = "landmarkId"
        const val IS_HINT_EDIT="IS_HINT_EDIT"
        const val UPLOAD_TXT="UPLOAD_TXT"

        fun start(context: Context, id: Long, name: String, uid: Long,platesId: Long?,landmarkId: Long?,  coverId:String?) {
            val intent = Intent(context, ArtworksActivity::class.java)
            intent.putExtra(ARG_COLLECTION_ID, id)
            intent.putExtra(ARG_COLLECTION_NAME, name)
            intent.putExtra(ARG_UID, uid)
            // "PLATESID" is a literal key, not one of the companion constants, so any reader must
            // use the same string.
            intent.putExtra("PLATESID",platesId)
            intent.putExtra(ARG_LANDMARK_ID,landmarkId)
            intent.putExtra(COVER_ID,coverId)
            context.startActivity(intent)
        }
        fun start(context: Context, id: Long, name: String, uid: Long,platesId: Long?,landmarkId: Long?, uploadTxt:String?,isHintEdit:Boolean?) {
            val intent = Intent(context, ArtworksActivity::class.java)
            intent.putExtra(ARG_COLLECTION_ID, id)
            intent.putExtra(ARG_COLLECTION_NAME, name)
            intent.putExtra(ARG_UID, uid)
            intent.putExtra("PLATESID",platesId)
            intent.putExtra(ARG_LANDMARK_ID,landmarkId)
            intent.putExtra(UPLOAD_TXT,uploadTxt)
            intent.putExtra(IS_HINT_EDIT,isHintEdit)
            context.startActivity(intent)
        }

    }


    /**
     * Request code matched in onRequestPermissionsResult; it differs from the code 0 used by
     * checkStoragePermissionWithPermissionCheck.
     */
    var READ_STORAGE_REQUEST = 10

    override fun  onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        EventBus.getDefault().register(this)

        val coverId=intent.getStringExtra(COVER_ID)
        // The fragment is added only on first creation and not again when the activity is
        // recreated from saved state.
        if (savedInstanceState == null) {
            addFirstFragment(contextViewId, ArtworksFragment(coverId))
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventCheckArtworkStorage(checkArtworkStorageEvent: Events.CheckArtworkStorageEvent) {
        // Removing the sticky event at once stops it from firing the check again the next time a
        // subscriber registers.
        EventBus.getDefault().removeStickyEvent(checkArtworkStorageEvent)
        checkStoragePermission()
    }

    /**
     * The annotation marks this method as the one that checkStoragePermissionWithPermissionCheck
     * runs once both storage permissions are in place.
     */
    @NeedsPermission(value = [Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE], maxSdkVersion = 40)
    fun checkStoragePermission() {

        val permissions = listOf<String>(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)

        // Only read permission is tested, but both are requested when it is missing; if it is
        // already granted, the UI event is posted at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), READ_STORAGE_REQUEST)
        }else{
            EventBus.getDefault().postSticky(Events.OpenCheckArtworkStorageUIEvent())
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun  onRequestPermissionsResult(requestCode:Int, permissions:Array<String>, grantResults:IntArray) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults)

        when(requestCode){
            READ_STORAGE_REQUEST ->{
                // Success needs exactly two results with the first one, write, granted. In every
                // other case a toast suggests turning on file-read permission so images can be
                // picked or photos taken.
                if (grantResults.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    EventBus.getDefault().postSticky(Events.OpenCheckArtworkStorageUIEvent())
                }else{
                    ToastUtils.showShort("建议开启读取文件权限，便于选择图片或拍照")
                }
            }
        }
    }


    override fun  onDestroy() {
        // Unregistering before super ends event delivery to this activity while it is being
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun  getContextViewId() = R.id.artworks
}
