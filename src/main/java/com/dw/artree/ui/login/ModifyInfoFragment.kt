/*
 * Lets a user set their avatar and nickname and submit them together with a gender value, while
 * also showing a register number and saving the city from one location fix. A new avatar comes
 * from one of two paths: a sticky EditAvatarEvent, or a cropped gallery or camera image that is
 * uploaded and handled in uploadSBR. Both paths end by setting picId, which the finish button
 * sends with the nickname and sex before it opens MainActivity. Every save reads the JSON user in
 * Prefs.user, changes fields and writes it back. Listeners are paired with lifecycle calls:
 * uploadSBR with create and destroy, EventBus with start and stop, and the location client with
 * the view.
 */
package com.dw.artree.ui.login

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.util.Util
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.HttpConstant
import com.dw.artree.R
import com.dw.artree.inflate
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.Pic
import com.dw.artree.model.RegisterNo
import com.dw.artree.model.User
import com.dw.artree.ui.main.MainActivity
import com.dw.artree.ui.personal.PersonalAvatarActivity
import com.google.gson.GsonBuilder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import de.hdodenhof.circleimageview.CircleImageView
import flexjson.JSONDeserializer
import java.io.File
import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class ModifyInfoFragment : BaseFragment() {
    lateinit var root: View
    /**
     * These lazy views read root, so they must not be touched before onCreateView assigns it;
     * doing so throws UninitializedPropertyAccessException.
     */
    val avatarCIV by lazy { root.findViewById<CircleImageView>(R.id.avatar_civ) }
    val nicknameET by lazy { root.findViewById<EditText>(R.id.nickname_et) }
    val finishBTN by lazy { root.findViewById<ImageView>(R.id.finish_btn) }
    val registerNoTV by lazy { root.findViewById<TextView>(R.id.num) }
    var localMedia: LocalMedia? = null
    var picId: String? = null
    /**
     * Parsed once, when the fragment is constructed. It only fills the initial avatar and
     * nickname, and the save callbacks read Prefs.user again instead of using it.
     */
    val user: User = GsonBuilder().create().fromJson<User>(Prefs.user, User::class.java)

    /**
     * Sent by the finish button and copied into the cached user's gender name. Nothing in this
     * class reassigns it, so FEMALE is what gets sent.
     */
    var sex = "FEMALE"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered until onDestroy: the upload starts on return from the picker and may finish
        // while the screen is paused.
        uploadSBR.register(context)
    }

    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_login_modify_info)
        picId = user.avatarId
        GlideUtils.loadImage(context, user.avatarId, avatarCIV)
        nicknameET.setText(user.nickname)
        finishBTN.setOnClickListener {
            // The nickname is sent exactly as typed. picId starts as the cached avatarId and
            // changes only after an upload or an EditAvatarEvent.
            Domains.userDomain.modifyFirst(picId!!, nicknameET.text.toString(), sex).enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    // Prefs.user is read again rather than using the user field, so a city or
                    // avatar saved since construction is not overwritten.
                    val user = GsonBuilder().create().fromJson<User>(Prefs.user, User::class.java)
                    user.nickname = nicknameET.text.toString()
                    user.gender.name = sex
                    user.avatarId = picId!!
                    Prefs.user = GsonBuilder().create().toJson(user, User::class.java)
                    ActivityUtils.startActivity(MainActivity::class.java)
                }
            })
        }
        avatarCIV.setOnClickListener {
            openSelectAvatarUI()
        }

        // Built with the application context on each onCreateView. onDestroyView stops it, so a
        // recreated view gets a new client.
        val mLocationClient = LocationClient(Utils.getApp())
        val option = LocationClientOption()
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy//设置定位模式，高精度
        option.isOpenGps = true
        option.setCoorType("bd09ll")//设置返回的定位结果坐标系为bd09ll
        option.scanSpan = 0//0 即仅定位一次
        option.setIgnoreKillProcess(false)//设置是否在STOP的时候杀死定位SDK的进程
        option.setIsNeedAddress(true)//设置是否需要地址信息
        option.setIsNeedLocationPoiList(true)//设置是否需要POI结果，可以在BDLocation中获取POI结果
        mLocationClient.locOption = option


        locationClient = mLocationClient
        locationClient.registerLocationListener(locationListener)
        // PermissionsDispatcher generates this from @RuntimePermissions. It calls startLocating
        // directly when the permissions are held, and otherwise requests them first.
        startLocatingWithPermissionCheck()
        loadRegisterNo()
        return root
    }

    /**
     * PermissionsDispatcher treats this list as not needing a request above SDK 25. That is why
     * startLocating checks the permissions again before starting the client.
     */
    @NeedsPermission(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            maxSdkVersion = 25)
    fun startLocating() {
        if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_STARTLOCATING)) {
            locationClient.start()
        }
    }

    /**
     * Hands the result to the generated overload so startLocating can run after the user grants
     * the permissions.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }


    /**
     * The number is shown only when data is present. On a null body the label keeps its text from
     * the layout.
     */
    fun loadRegisterNo() {
        Domains.userDomain.loadRegisterNo()
                .enqueue(object : AbsCallback<RegisterNo>() {
                    override fun onBusinessSuccess(model: Model<RegisterNo>) {
                        if (model.data != null)
                            registerNoTV.setText((model.data as RegisterNo).registerNo.toString())
                    }
                })
    }

    var city: String? = null
    /**
     * The server always gets the city, even when it is null. The cached copy changes only for a
     * non-empty value, so a fix with no city sends null but leaves the stored city unchanged.
     */
    fun updateUserCity() {
        Domains.userDomain.saveInfo("city", city)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        val user = GsonBuilder().create().fromJson<User>(Prefs.user, User::class.java)
                        if(!city.isNullOrEmpty()){
                            user.city = city
                        }
                        Prefs.user = GsonBuilder().create().toJson(user)
                    }
                })
    }


    lateinit var locationClient: LocationClient
    lateinit var myLocation: LatLng
    /**
     * Each fix saves the city. With scanSpan 0 the client locates once per start.
     */
    val locationListener = object : BDAbstractLocationListener() {

        override fun onReceiveLocation(location: BDLocation) {
            city = location.city
            updateUserCity()
        }
    }


    /**
     * The upload receiver stays live until here, so a completion that arrives while paused still
     * closes the tip dialog and sets picId.
     */
    override fun onDestroy() {
        uploadSBR.unregister(context)
        super.onDestroy()
    }

    /**
     * Between start and stop only. Because the avatar subscription is sticky, an event posted
     * while another activity covers this one is delivered when onStart registers again.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Unregisters the listener before stopping, so a late fix cannot call updateUserCity after the
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        locationClient.unRegisterLocationListener(locationListener)
        locationClient.stop()
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subscribeEditAvatarEvent(event: Events.EditAvatarEvent) {
        picId = event.avatarId
        GlideUtils.loadImage(context, event.avatarId, avatarCIV)
        // Removes the sticky event so the next registration does not apply the same avatar again.
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Index 0 opens PersonalAvatarActivity, 1 the gallery and 2 the camera, and any other index
     * does nothing. Both pickers crop to 1:1 and report back through onActivityResult with
     * CHOOSE_REQUEST.
     */
    fun openSelectAvatarUI() {
        DialogUtils.showPhotoSelectDialog(activity!!, object : BtnCallbackListener {
            override fun confirm(selectIndex: Int) {
                when (selectIndex) {
                    0 -> ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    1 -> {
                        PictureSelector.create(this@ModifyInfoFragment)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(themeId)//主题样式
                                .enableCrop(true)
                                .selectionMode(PictureConfig.SINGLE)// 多选或单选
                                .circleDimmedLayer(true)
                                .showCropGrid(false)
                                .showCropFrame(false)
                                .isDragFrame(true)
                                .withAspectRatio(1, 1)
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    }
                    2 -> {
                        PictureSelector.create(this@ModifyInfoFragment)
                                .openCamera(PictureMimeType.ofImage())
                                .theme(themeId)//主题样式
                                .enableCrop(true)
                                .circleDimmedLayer(true)
                                .showCropGrid(false)
                                .showCropFrame(false)
                                .isDragFrame(true)
                                .withAspectRatio(1, 1)
                                .forResult(PictureConfig.CHOOSE_REQUEST)

                    }
                    else -> {
                    }
                }
            }

            override fun cancel() {}
        }, true)
    }


    val themeId: Int by lazy { R.style.picture_white_style }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed pick falls through, leaving picId and the shown avatar unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true

                    if (selectList.size > 0) {
                        // Only the first item is used, since the gallery runs in single mode.
                        // cutPath is read because both pickers enable cropping.
                        localMedia = selectList[0]
                        // The preview loads only on the main thread. The upload still starts
                        // either way.
                        if (Util.isOnMainThread()) {
                            val url = localMedia!!.cutPath
                            GlideUtils.loadUrlImage(context, url, avatarCIV)
                        }

                        // The dialog is dismissed in uploadSBR.onCompleted or uploadSBR.onError.
                        uploadPicTip.show()

                        uploadAvatar()
                    }
                }
            }
        }
    }

    /**
     * Built lazily from the activity the first time an image is picked.
     */
    val uploadPicTip: QMUITipDialog by lazy { QMUITipDialog.Builder(activity).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("图片上传中...").create() }

    private val PERMISSION_STARTLOCATING = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)

    var file: File? = null

    /**
     * Requires localMedia to be set with a crop path. The request goes to the avatar endpoint
     * under HttpConstant.BASE_URL, carries each signature header pair from DomainHolder.getSign,
     * and sends the file in the Filedata part. The result arrives in uploadSBR, not here.
     */
    fun uploadAvatar() {
        val uploadRequest: MultipartUploadRequest = MultipartUploadRequest(activity, "avatar", HttpConstant.BASE_URL + "v1/users/avatar")
        for (header in DomainHolder.getSign()) {
            uploadRequest.addHeader(header.first, header.second)
        }
        uploadRequest.addFileToUpload(localMedia!!.cutPath, "Filedata").startUpload()
    }

    //创建广播接收器
    val uploadSBR = object : UploadServiceBroadcastReceiver() {
        // flexjson is told the root is Model and its data field is Pic. If data or avatarId is
        // missing, the method returns after closing the dialog, so picId and the cache keep their
        // previous avatar.
        override fun onCompleted(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
            uploadPicTip.dismiss()
            val body = serverResponse.getBodyAsString()
            val model = JSONDeserializer<Model<Pic>>().use(null, Model::class.java).use("data", Pic::class.java).deserialize(body)
            picId = model.data?.avatarId ?: return
            val user = GsonBuilder().create().fromJson<User>(Prefs.user, User::class.java)
            user.avatarId = picId!!
            Prefs.user = GsonBuilder().create().toJson(user)
        }

        // Only closes the dialog and shows a toast. picId keeps its old value, so pressing finish
        // submits the previous avatar.
        override fun onError(context: Context?, uploadInfo: UploadInfo?, serverResponse: ServerResponse?, exception: Exception?) {
            uploadPicTip.dismiss()
            com.blankj.utilcode.util.ToastUtils.showShort("图片上传失败")
        }
    }

}
