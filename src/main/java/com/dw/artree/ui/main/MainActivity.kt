/*
 * Hosts the app's main screen and coordinates a local queue of pending video uploads with the
 * upload service. onCreate starts PublishService, registers with EventBus, copies the map style
 * asset, resets the upload flags, adds the first fragment and runs the presenter, statistics and
 * permission steps. Publish events from the bus drive the upload flow: Prefs.isUping ("0"/"1")
 * gates starting another upload, and Prefs.isUpData records whether the user agreed to upload off
 * Wi-Fi. videoPublish and loadVideoPublish rebuild videoList from the database through
 * loadVideoInfo and pass its first row to startService. Location and phone requests arrive as
 * sticky events; eventObject remembers which one came, so the permission result can post the
 * matching follow-up event.
 */
package com.dw.artree.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.TextureMapView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.dw.artree.AppManager
import com.dw.artree.DateUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.SystemUtil
import com.dw.artree.addFirstFragment
import com.dw.artree.base.Androids
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.greendao.bean.PublishVideoBean
import com.dw.artree.greendao.helper.DaoUtils
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.logicinter.ConfirmCancelListener
import com.dw.artree.logicinter.DialogCallBackListener
import com.dw.artree.model.CheckLocationModel
import com.dw.artree.model.CheckRestartLocation
import com.dw.artree.model.FirstLocationModel
import com.dw.artree.model.FirstlocationActionModel
import com.dw.artree.model.LoadDefaultCityLanmarkModel
import com.dw.artree.model.ReStartLocation
import com.dw.artree.model.ReStartLocationModel
import com.dw.artree.model.User
import com.dw.artree.model.Version
import com.dw.artree.ui.personal.config.ConfigFeedBackFragment
import com.dw.artree.ui.personal.member.MemberCenterActivity
import com.dw.artree.ui.publish.video.PublishService
import com.dw.artree.update.UpdateUtils
import com.dw.utils.CommUtils
import com.dw.utils.KeyConstants
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.tencent.stat.StatService

import java.io.File
import java.io.FileOutputStream
import java.util.Properties

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

/**
 * Implements MainContract.View, so presenter callbacks such as showVersionUpdateDialog land here;
 * the activity stays registered on EventBus from onCreate until onDestroy.
 */
@RuntimePermissions
class MainActivity : BaseFragmentActivity(), MainContract.View {

    /**
     * This container id is also the one onCreate passes to addFirstFragment.
     */
    override fun getContextViewId(): Int {
        return R.id.main
    }

    /**
     * Created with this view at construction, before onCreate runs; onCreate and loadVersion drive
     * it.
     */
    val presenter: MainContract.Presenter = MainPresenter(this)

    /**
     * Snapshot of the pending upload queue, rebuilt from the database by loadVideoInfo; index 0 is
     * always the row handed to startService next.
     */
    var videoList = ArrayList<PublishVideoBean>()

    /**
     * One Intent shared by every upload: startService overwrites its extras each time, and
     * onDestroy stops the service with the same Intent.
     */
    var serviceIntent = Intent(ArtreeApplicationContext.context, PublishService::class.java)

    var isUpData = "0"

    /**
     * Request codes matched in onRequestPermissionsResult; code 10 is the one
     * checkStoragePermission uses for the storage request.
     */
    var READ_CONTACTS_REQUEST = 10
    var READ_FIND_LOCATION_REQUEST = 11
    var READ_FIND_CALL_PHONE_REQUEST = 100

    /**
     * Last location-trigger event received; after location permission is granted,
     * FirstLocationModel leads to FirstlocationActionModel, CheckRestartLocation to
     * ReStartLocationModel, and anything else, null included, to ReStartLocation.
     */
    var eventObject: Any? = null

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventStartLocation(m: CheckLocationModel) {
        // Unlike the two handlers below, this one leaves the sticky CheckLocationModel in place,
        // so EventBus delivers it again to any later registration.
        eventObject = m
        checkLocationPermission()
    }
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventFirstLocation(m: FirstLocationModel) {
        eventObject = m
        // Removing the sticky copy keeps it from being replayed when the activity registers again,
        // for example after recreation.
        EventBus.getDefault().removeStickyEvent(m)
        checkLocationPermission()
    }
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventFirstLocation(m: CheckRestartLocation) {
        eventObject = m
        EventBus.getDefault().removeStickyEvent(m)
        checkLocationPermission()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventCallPhone(callPhone: Events.CallPhone) {
        // Cleared first, so a recreated activity does not prompt for the call again.
        EventBus.getDefault().removeStickyEvent(callPhone)
        checkCallPhonePermission()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventChenageNet(event: Events.NetworkChangeEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        // When the network comes back, the queue is rechecked and the user may be asked to resume
        // pending uploads.
        if (event.isConnected) {
            loadVideoPublish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventPublish(event: Events.PublishEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        // Only "VIDEO" is handled. Example: "COMPLETED" clears isUping, so videoPublish can start
        // the next queued row; "ERROR" opens the retry dialog and needs a non-null event.id; any
        // unlisted status also falls through to videoPublish.
        when (event.type) {
            "VIDEO" -> {
                when (event.status) {
                    "COMPLETED"
                    -> {
                        Prefs.isUping = "0"
                        videoPublish()
                    }
                    "ERROR"
                    -> {
                        messageShow(event.id!!)
                    }
                    "CANCEL"
                    -> {
                        Prefs.isUping = "0"
                    }
                    "isUping"
                    -> {
                        Prefs.isUping = "1"
                    }
                    "NotWiFi"
                    -> {
                        isNotWiFi()
                    }
                    else -> videoPublish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The service is started with the bare Intent before any upload is queued; uploads later
        // restart it with extras through startService.
        ArtreeApplicationContext.context.startService(serviceIntent)
        EventBus.getDefault().register(this)
        createFile()
        // Both flags are reset on every launch, so a value left from a previous run cannot block
        // videoPublish or skip the Wi-Fi prompt.
        Prefs.isUpData = "0"
        Prefs.isUping = "0"
        // On recreation the FragmentManager restores the existing fragments, so the first fragment
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            addFirstFragment(this, getContextViewId(), NewMainFragment())
        }
        presenter.loadJpushTags()
        presenter.loadServicePhone()
        presenter.loadFetchids()
        initStatServiceUser()
        // Leads on to loadVersion and checkLocationPermission, either at once or from
        // onRequestPermissionsResult.
        checkStoragePermission()
        loadVideoPublish()
        // The opinion dialog needs all three: isOpinion still true, DateUtils.istwoDay true and
        // not a first login; when istwoDay is false, toMainTime is overwritten with the current
        // time instead.
        if (Prefs.isOpinion) {
            if (DateUtils.istwoDay(Prefs.toMainTime)) {//判断时间差为2天
                if (!Prefs.isFirstLogin) {
                    userOpinionDialog()
                }
            } else {
                Prefs.toMainTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * 称号弹框
     */
    fun titleDialog(title: String, titleId: String) {
        // The dialog attaches to the activity AppManager reports as last, not necessarily this
        // one, so it appears over whatever screen is on top.
        val mContext = AppManager.getAppManager().lastActivity()
        DialogUtils.titleDialog(mContext, title, titleId, object : DialogCallBackListener {
            override fun sure(dialog: QMUIDialog) {
                dialog.dismiss()
            }

            override fun cancel(dialog: QMUIDialog) {
                dialog.dismiss()
            }
        })
    }

    /**
     * 称号等级弹框
     */
    fun designationDialog(title: String, titleId: String, designationLevel: String) {
        val mContext = AppManager.getAppManager().lastActivity()
        DialogUtils.designationDialog(mContext, title, designationLevel, object : BtnCallbackListener {
            override fun confirm(selectIndex: Int) {
            }

            override fun cancel() {
            }
        })
    }

    /**
     * 用户反馈/意见
     */
    fun userOpinionDialog() {
        val mContext = AppManager.getAppManager().lastActivity()
        DialogUtils.userOpinionDialog(mContext, object : BtnCallbackListener {
            override fun confirm(selectIndex: Int) {
                // Index 0 opens the store through SystemUtil.startMarket and 1 pushes the feedback
                // fragment; any choice, like cancel, clears isOpinion so the dialog is not offered
                // again.
                when (selectIndex) {
                //好评
                    0 -> SystemUtil.startMarket(AppManager.getAppManager().lastActivity())
                //反馈
                    1 -> startFragment(ConfigFeedBackFragment())
                }
                Prefs.isOpinion = false
            }

            override fun cancel() {
                Prefs.isOpinion = false
            }
        })
    }

    /**
     * 会员中心的弹框
     */
    fun memberDialog(message: String) {
        val mContext = AppManager.getAppManager().lastActivity()
        DialogUtils.memberDialog(mContext, message, object : DialogCallBackListener {
            override fun sure(dialog: QMUIDialog) {
                //跳转去会员中心
                MemberCenterActivity.start()
                dialog.dismiss()
            }

            override fun cancel(dialog: QMUIDialog) {
                dialog.dismiss()
            }
        })
    }
    /**
     * Handles the service's "NotWiFi" status; with no connection only a toast is shown and the
     * flags stay as they are.
     */
    fun isNotWiFi(){
        if (!Androids.isConnect(Utils.getApp())) {
            ToastUtils.showShort("网络不可用,请检查设置")
        } else {
            DialogUtils.isWifiDialog(this, "流量提醒", "当前非Wi-Fi环境\n可能会消耗流量，是否继续发布？","取消", "继续发布", object : ConfirmCancelListener {
                override fun confirm() {
                    // Connectivity is checked again because the dialog can stay open while the
                    // network changes.
                    if (!Androids.isConnect(Utils.getApp())) {
                        ToastUtils.showShort("网络不可用,请检查设置")
                        Prefs.isUpData = "0"
                        Prefs.isUping = "0"
                    } else {
                        // Both flags go to "1": upload running, consent given for metered data.
                        // The sticky PublishServiceEvent then lets the service continue.
                        Prefs.isUping = "1"
                        Prefs.isUpData = "1"
                        EventBus.getDefault().postSticky(Events.PublishServiceEvent("VIDEO", null, null))
                    }
                }

                override fun cancel() {
                    // Declining resets both flags, so the next videoPublish asks again.
                    Prefs.isUpData = "0"
                    Prefs.isUping = "0"
                }
            })
        }
    }

    /**
     * Cached dialog: it is built once and only shown again when hidden, so repeated network events
     * never stack copies; its listeners read videoList at click time, so they use the latest
     * reload.
     */
    var isUpDialog:QMUIDialog?=null
    fun isUpShow() {
        if (isUpDialog == null) {
            isUpDialog = DialogUtils.ShowMessageDialog(this, "发布队列中有未发布的内容，\n确定要继续发送吗？", "取消", "确定", object :DialogCallBackListener {
                override fun cancel(dialog: QMUIDialog) {
                    // Cancel throws away the whole queue: every listed row is deleted from the
                    // database and the list is cleared.
                    for (bean in videoList){
                        DaoUtils.daoSession().publishVideoBeanDao.delete(bean)
                    }
                    videoList.clear()
                    Prefs.isUping = "0"
                    dialog.dismiss()

                }
                override fun sure(dialog: QMUIDialog) {
                    dialog.dismiss()
                    if (!Androids.isConnect(Utils.getApp())) {
                        ToastUtils.showShort("网络不可用,请检查设置")
                    } else {
                        // isUpData "0" means no off-Wi-Fi consent yet: on Wi-Fi the upload starts
                        // at once, otherwise the user is asked first; "1" skips the question.
                        if (Prefs.isUpData == "0") {
                            if (Androids.isWifiConnected(this@MainActivity)) {
                                startService(videoList[0])
                            } else {
                                DialogUtils.isWifiDialog(this@MainActivity, "流量提醒", "当前非Wi-Fi环境\n可能会消耗流量，是否继续发布？","取消", "继续发布", object : ConfirmCancelListener {
                                    override fun confirm() {
                                        if (!Androids.isConnect(Utils.getApp())) {
                                            ToastUtils.showShort("网络不可用,请检查设置")
                                        } else {
                                            startService(videoList[0])
                                            Prefs.isUpData = "1"
                                        }
                                    }

                                    override fun cancel() {
                                        Prefs.isUpData = "0"
                                    }
                                })
                            }
                        } else if (Prefs.isUpData == "1"){
                            if (!Androids.isConnect(Utils.getApp())) {
                                ToastUtils.showShort("网络不可用,请检查设置")
                            } else {
                                startService(videoList[0])
                            }
                        }
                    }
                }
            }).show()
        } else {
            if (!isUpDialog?.isShowing!!){
                isUpDialog?.show()
            }
        }
    }
    /**
     * Retry dialog for a failed upload; id is the database key of that row.
     */
    fun messageShow(id: Long){
        DialogUtils.messageDialog(this, "视频处理失败", "取消", "重新上传", object : DialogCallBackListener {
            override fun sure(dialog: QMUIDialog) {
                if (!Androids.isConnect(Utils.getApp())) {
                    ToastUtils.showShort("网络不可用,请检查设置")
                    Prefs.isUping = "0"
                } else {
                    // Retrying posts a sticky PublishServiceEvent and marks an upload as running.
                    EventBus.getDefault().postSticky(Events.PublishServiceEvent("VIDEO", null, null))
                    Prefs.isUping = "1"
                }
                dialog.dismiss()
            }

            override fun cancel(dialog: QMUIDialog) {
                Prefs.isUping = "0"
                // Giving up deletes the failed row, then videoPublish moves on to the next row in
                // the queue.
                DaoUtils.daoSession().publishVideoBeanDao.deleteByKey(id)
                videoPublish()
                dialog.dismiss()
            }
        })
    }
    /**
     * 检查发布队列，有未发布的视频时弹框提示
     */
    fun loadVideoPublish() {
        // Unlike videoPublish, this asks the user before resuming, and it does nothing while an
        // upload is running.
        if (!Androids.isConnect(Utils.getApp())) {
            ToastUtils.showShort("网络不可用,请检查设置")
        } else {
            if (Prefs.isUping == "0") {
                    loadVideoInfo()
                    if (videoList.size > 0 ) {
                        isUpShow()
                    }
                }
        }
    }

    /**
     * 视频上传
     */
    fun videoPublish() {
        if (!Androids.isConnect(Utils.getApp())) {
            ToastUtils.showShort("网络不可用,请检查设置")
        } else {
            // While isUping is "1" only a waiting toast appears, so uploads run one at a time.
            if (Prefs.isUping == "0") {
                loadVideoInfo()
                if (videoList.size > 0){
                if (Prefs.isUpData == "0") {
                    if (Androids.isWifiConnected(this)) {
                        startService(videoList[0])
                    } else {
                        DialogUtils.isWifiDialog(this, "流量提醒", "当前非Wi-Fi环境\n可能会消耗流量，是否继续发布？","取消", "继续发布", object : ConfirmCancelListener {
                            override fun confirm() {
                                if (!Androids.isConnect(Utils.getApp())) {
                                    ToastUtils.showShort("网络不可用,请检查设置")
                                } else {
                                    startService(videoList[0])
                                    Prefs.isUpData = "1"
                                }
                            }

                            override fun cancel() {
                                Prefs.isUpData = "0"
                            }
                        })
                    }
                } else if (Prefs.isUpData == "1"){
                        if (!Androids.isConnect(Utils.getApp())) {
                        ToastUtils.showShort("网络不可用,请检查设置")
                        } else {
                            startService(videoList[0])
                        }
                }
                }
            } else{
                ToastUtils.showShort("等待上传")
            }
        }
    }

    fun startService(bean: PublishVideoBean) {
        // Each field of the row is copied into the shared Intent's extras, replacing those of any
        // earlier upload.
        serviceIntent.putExtra("id", bean.id)
        serviceIntent.putExtra("content", bean.content)
        serviceIntent.putExtra("videoPath", bean.videoPath)
        serviceIntent.putExtra("videoPicPath", bean.videoPicPath)
        serviceIntent.putExtra("videoTime", bean.videoTime)
        serviceIntent.putExtra("resolution", bean.resolution)
        serviceIntent.putExtra("plateId", bean.plateid)
        serviceIntent.putExtra("tagId", bean.tagId)
        serviceIntent.putExtra("lat", bean.lat)
        serviceIntent.putExtra("lng", bean.lng)
        serviceIntent.putExtra("location", bean.location)

        // Calling startService on a running service delivers the new Intent to that instance
        // instead of creating another.
        ArtreeApplicationContext.context.startService(serviceIntent)
        ToastUtils.showShort("视频处理中")
    }

    /**
     * 获取数据库视频数据
     */
    fun loadVideoInfo(){
        // Cleared first, so the list mirrors the database after each call.
        videoList.clear()
        val list = DaoUtils.daoSession().publishVideoBeanDao.loadAll()
        for (bean in list) {
            //超出时间或视频文件不存在的删除Bean
            if (DateUtils.isDateRule(bean.createDate, (604800000))) {
                if (bean.userId ==Prefs.userId.toString()) {
                    val filePathName = bean.videoPath
                    if (isFileExists(filePathName)) {
                        videoList.add(bean)
                    } else {
                        DaoUtils.daoSession().publishVideoBeanDao.delete(bean)
                    }
                }
            } else {
                DaoUtils.daoSession().publishVideoBeanDao.delete(bean)
            }
        }
    }
    /**
     * A path that names a directory counts as missing, so its row is removed by loadVideoInfo.
     */
    fun isFileExists(filePathName:String):Boolean {
        val file  = File(filePathName)
        if (!file.exists() || !file.isFile) {//判断文件是否存在
            return false
        } else {
            return true
        }
    }

    /**
     * version
     */
    override fun showVersionUpdateDialog(version: Version) {
        val versionNumber = version.version
        val mVersionC = SPUtils.getInstance().getString("versionCode", "")
        // No dialog when the server version equals "5.1.3". Otherwise it shows when no
        // "versionCode" is saved or the saved one differs: saved "5.1.2" with server "5.2.0" shows
        // it, saved "5.2.0" with server "5.2.0" does not.
        if (versionNumber != "5.1.3") {
            if (!TextUtils.isEmpty(mVersionC)) {
                if (mVersionC != versionNumber) {
                    UpdateUtils.compareVersionShowDialog(this, version)
                }
            } else {
                UpdateUtils.compareVersionShowDialog(this, version)
            }
        }
   }
    override fun onResume() {
        super.onResume()
        //8.0以上的权限开启判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //判断是否开启应用未知来源权限
            val haveInstallPermission = packageManager.canRequestPackageInstalls()
            val savedVersionNumber = SPUtils.getInstance().getString("versionCode")
            val isInstall = Prefs.isInstall
            if (haveInstallPermission){
                // Prefs.isInstall makes this run once: it is set true in both branches, and
                // installApk is called only when the saved versionCode is not "5.1.3".
                if (!isInstall){
                    if ("5.1.3" != savedVersionNumber) {
                        Prefs.isInstall = true
                        UpdateUtils.installApk()
                    } else {
                        Prefs.isInstall = true
                    }
                }
            }

        }
    }

    companion object {
        /**
         * Computed once when the class loads, from the external storage root.
         */
        val fileDirPath = Environment.getExternalStorageDirectory().absolutePath + "/Artree"   //自定义地图样式文件所存储的目录
        var fileName = "new_map_config.json"
            private set
    }

    fun checkStoragePermission() {
        // Only READ_EXTERNAL_STORAGE is tested but both storage permissions are requested; when it
        // is already granted, the version and location checks run at once.
        if (ContextCompat.checkSelfPermission(this@MainActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    ActivityCompat.requestPermissions(this,permissions, READ_CONTACTS_REQUEST)
        } else {
            loadVersion()
            checkLocationPermission()
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Storage result: the version check needs two results with the first granted, but the
        // location check runs whatever the answer.
        if (requestCode == READ_CONTACTS_REQUEST) {
            if (grantResults.size == 2 &&grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadVersion()
            }
            checkLocationPermission()
        } else if (requestCode == READ_FIND_LOCATION_REQUEST) {
            // Location result: grant posts the same follow-up as checkLocationPermission; denial
            // posts LoadDefaultCityLanmarkModel so the default city landmarks load instead, plus a
            // hint toast.
            if (grantResults.size == 2 &&grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (eventObject is FirstLocationModel) {
                    EventBus.getDefault().postSticky(FirstlocationActionModel())
                }else if (eventObject is CheckRestartLocation) {
                    EventBus.getDefault().postSticky(ReStartLocationModel())
                } else {
                    EventBus.getDefault().postSticky(ReStartLocation())
                }
            } else if (grantResults.size == 2 &&grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().postSticky(LoadDefaultCityLanmarkModel())
                ToastUtils.showShort("建议开启定位，获取准确地标信息")
            }
        } else if (requestCode == READ_FIND_CALL_PHONE_REQUEST) { //联系拨号
            // An empty result array, which happens when the request is interrupted, leads to
            // neither the call dialog nor the toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone()
            } else if (grantResults.isNotEmpty() &&grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort("建议开启拨打电话权限")
            }
        }
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, maxSdkVersion = 40)
    fun checkIsRequstPermission(){
        if (ContextCompat.checkSelfPermission(this@MainActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (eventObject is FirstLocationModel) {
                EventBus.getDefault().postSticky(FirstlocationActionModel())
            } else if (eventObject is CheckRestartLocation){
                EventBus.getDefault().postSticky(ReStartLocationModel())
            } else {
                EventBus.getDefault().postSticky(ReStartLocation())
            }
        } else {
            EventBus.getDefault().postSticky(LoadDefaultCityLanmarkModel())
            ToastUtils.showShort("建议开启定位，获取准确地标信息")
        }
    }

    fun checkLocationPermission() {
        // When the permission is already held, the follow-up event is posted at once, with the
        // same mapping from eventObject as the permission result.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            ActivityCompat.requestPermissions(this,permissions,READ_FIND_LOCATION_REQUEST)
        } else {
            if (eventObject is FirstLocationModel) {
                EventBus.getDefault().postSticky(FirstlocationActionModel())
            } else if (eventObject is CheckRestartLocation) {
                EventBus.getDefault().postSticky(ReStartLocationModel())
            } else {
                EventBus.getDefault().postSticky(ReStartLocation())
            }
        }
    }
    fun checkCallPhonePermission() {
        // With the permission held the confirm dialog opens at once; otherwise it opens from
        // onRequestPermissionsResult after a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            val permissions = arrayOf(Manifest.permission.CALL_PHONE)
            ActivityCompat.requestPermissions(this,permissions,READ_FIND_CALL_PHONE_REQUEST)
        } else {
            callPhone()
        }
    }

    fun callPhone() {
        // The call is placed only on confirm; cancel does nothing.
        DialogUtils.showServicePhone(this,KeyConstants.SERVICE_PHONE, object : ConfirmCancelListener{
            override fun confirm() {
                CommUtils.callPhoneToPanel(this@MainActivity, KeyConstants.SERVICE_PHONE)
            }
            override fun cancel() {
            }
        })
    }

    /**
     * 版本检查
     */
    private fun loadVersion() {
        presenter.loadVersion()
    }

    private fun createFile() {
        // The asset is copied over any earlier copy on every launch, through a 1024-byte buffer
        // until read returns -1.
        val fileDir = File(fileDirPath) //自定义地图样式文件所存储的目录
        val outFile = File("$fileDirPath/$fileName")
        try {
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
            resources.assets.open(fileName).use { inputReader ->
            FileOutputStream(outFile).use { outputStream ->

            var byteCount: Int
            val btFile = ByteArray(1024)

            do {
                byteCount = inputReader.read(btFile)
                if (byteCount == -1) break
                outputStream.write(btFile, 0, byteCount)

            } while (true)
            }
            }
            // Both map view types get the copied style file; any exception before here skips the
            // style setup, and it is only printed.
            MapView.setCustomMapStylePath("$fileDirPath/$fileName")
            MapView.setMapCustomEnable(true)

            TextureMapView.setCustomMapStylePath("$fileDirPath/$fileName")
            TextureMapView.setMapCustomEnable(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Time of the last back press on NewMainFragment; it starts at 0, so the first press always
     * shows the toast.
     */
    private var exitTime: Long = 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Log.d("==========", getCurrentFragment().javaClass.simpleName)
        if (getCurrentFragment().javaClass.simpleName.equals("NewMainFragment") && keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms stores exitTime; a press at 12000 (gap 2000, within
            // 3000) closes all activities and ends the process, while one at 14000 (gap 4000)
            // shows the toast again.
            if (System.currentTimeMillis() - exitTime > 3000) {
                Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                exitTime = System.currentTimeMillis()
            } else {
                ActivityUtils.finishAllActivities()
                System.exit(0)
            }
            return true
        }
        // On MallFragment and MainSearchFragment, back pops the fragment stack and consumes the
        // event.
        if (getCurrentFragment().javaClass.simpleName.equals("MallFragment") && keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN){
            popBackStack()
            return true
        }
        if (getCurrentFragment().javaClass.simpleName.equals("MainSearchFragment") && keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN){
            popBackStack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // On MessageCommentFragment with an EditText focused, a down touch above the field's top
        // edge hides comment_fl and the keyboard; returning false keeps that touch from reaching
        // any view.
        if (getCurrentFragment().javaClass.simpleName.equals("MessageCommentFragment")) {
            if (ev.action == MotionEvent.ACTION_DOWN){
                val view = currentFocus
                if (view is EditText) {
                    val r = Rect()
                    view.getGlobalVisibleRect(r)
                    if (ev.rawY.toInt() < r.top) {
                        val mRelativeLayout1 = findViewById<View>(R.id.comment_fl)
                        mRelativeLayout1.visibility = View.GONE
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                        return false
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    /**
     * 统计用户信息
     */
    private fun initStatServiceUser() {
        // The user is stored as JSON; a missing user or an empty nickname means nothing is
        // reported.
        val userGson = Prefs.user//取出Gson
        val gson = GsonBuilder()
                .create()
        val mUser = gson.fromJson(userGson, User::class.java)//gson解析用户信息
        if (mUser != null && mUser.nickname != null && mUser.nickname.length != 0) {
            val properties = Properties()
            properties.setProperty("id", mUser.id.toString())
            properties.setProperty("name", mUser.nickname)
            // Reports the user's id and nickname to StatService as the custom event
            // "login_user_num".
            StatService.trackCustomKVEvent(this, "login_user_num", properties)

        }
    }

    override fun onDestroy() {
        // Unregisters before super and stops the service with the same Intent that started it.
        EventBus.getDefault().unregister(this)
        ArtreeApplicationContext.context.stopService(serviceIntent)
        super.onDestroy()
    }
}
