/*
 * Backs the screen that adds or edits an exhibition or activity: the picture id, description,
 * landmark id and the two picker dates live here, while name, price and day texts are read from
 * the view each time they are needed. In edit mode, start fills the form through loadById; in add
 * mode the form starts empty. Picking a picture shows a local preview, then starts a multipart
 * upload whose result arrives through uploadSBR, which the presenter hands out via getUploadSBR
 * and never registers itself. Each completed upload re-runs onInputChanged, which enables confirm
 * only when every field is set; onCommitEdit then sends an add or a modify request.
 */
package com.dw.artree.ui.found.exhibitionedit

import com.dw.artree.HttpConstant
import android.app.Activity
import android.content.Context
import android.widget.TextView

import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.util.ConvertUtils
import cn.qqtheme.framework.util.DateUtils

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Exhibition
import com.dw.artree.model.Pic
import com.dw.artree.model.User
import com.google.gson.GsonBuilder
import com.luck.picture.lib.entity.LocalMedia

import flexjson.JSONDeserializer

import java.io.File
import java.util.Date

import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

import org.greenrobot.eventbus.EventBus

class ExhibitionEditPresenter(val view: ExhibitionEditContract.View) : ExhibitionEditContract.Presenter {

    private var file: File? = null
    private var localMedia: LocalMedia? = null
    /**
     * Stays null until an upload completes or loadById fills it; onInputChanged treats null as
     * incomplete, and onCommitEdit dereferences it with !!.
     */
    private var picId: String? = null  //必填
    /**
     * Starts as an empty string, which already passes the non-null check in onInputChanged, so an
     * empty description never blocks confirm.
     */
    private var description: String? = ""  //可不填
    /**
     * Inside this class only loadById assigns it; in add mode it must come through setLandmarkId
     * before confirm can be enabled.
     */
    private var landmarkId: Long? = null
    /**
     * Every outcome dismisses the upload dialog that uploadPic showed; only a completed upload
     * changes state. On completion, flexjson reads the body as Model with its "data" field typed
     * as Pic.
     */
    private val uploadSBR: UploadServiceBroadcastReceiver = (object : UploadServiceBroadcastReceiver() {
        override fun onCompleted(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
            val bodyString = serverResponse.bodyAsString
            val model = JSONDeserializer<Model<Pic>>()
                .use(null, Model::class.java)
                .use("data", Pic::class.java)
                .deserialize(bodyString)
            val pic = model.data
            // Throws if the response carries no data.
            picId = pic!!.id
            // Rechecks the form so confirm can become enabled as soon as the picture id exists.
            onInputChanged()
            view.uploadDialog.dismiss()
        }

        override fun onError(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse?, exception: Exception?) {
            view.uploadDialog.dismiss()
        }

        override fun onCancelled(context: Context?, uploadInfo: UploadInfo) {
            view.uploadDialog.dismiss()
        }
    })
    /**
     * Both dates default to now; they seed the picker's initial selection and are replaced on each
     * pick or by loadById.
     */
    var beginDate = Date()
    var endDate = Date()

    override fun getLocalMedia(): LocalMedia? {
        return localMedia
    }

    override fun setLocalMedia(localMedia: LocalMedia?) {
        this.localMedia = localMedia
    }

    override fun getPicId(): String? {
        return picId
    }

    override fun setPicId(picId: String?) {
        this.picId = picId
    }

    /**
     * Name, price and the two days are read live from the view widgets and are never cached.
     */
    override fun getName(): String {
        return view.nameET.text.toString()
    }

    override fun getDescription(): String? {
        return description
    }

    override fun setDescription(description: String?) {
        this.description = description
    }

    override fun getPrice(): String {
        return view.priceET.text.toString()
    }

    override fun getStartDay(): String {
        return view.startDayTV.text.toString()
    }

    override fun getEndDay(): String {
        return view.endDayTV.text.toString()
    }

    override fun getLandmarkId(): Long? {
        return landmarkId
    }

    override fun setLandmarkId(landmarkId: Long?) {
        this.landmarkId = landmarkId
    }

    override fun getFile(): File? {
        return file
    }

    override fun setFile(file: File?) {
        this.file = file
    }

    override fun getUploadSBR(): UploadServiceBroadcastReceiver {
        return uploadSBR
    }

    override fun start() {
        // Only edit mode has a record to fetch.
        if (!view.argIsAdding) {
            loadById()
        }

    }

    override fun onSelectPicSuccess(localMedia: LocalMedia) {
        setLocalMedia(localMedia)
        // The preview shows the local file right away; picId changes only when the upload
        // finishes.
        GlideUtils.loadImage((view as BaseFragment).context, localMedia.path, view.picIV)
        uploadPic()
    }


    override fun onSelectLandmark() {
        TODO("not implemented")
    }

    /**
     * The selectable range is 2000-01-01 to 2050-01-01, and the initial selection comes from
     * beginDate when tv is the start-day field and from endDate otherwise.
     */
    override fun onSelectDate(activity: Activity, tv: TextView) {
        val picker = DatePicker(activity)
        picker.setCanceledOnTouchOutside(true)
        picker.setUseWeight(true)
        picker.setTopPadding(ConvertUtils.toPx(activity, 10f))
        picker.setRangeEnd(2050, 1, 1)
        picker.setRangeStart(2000, 1, 1)
        if (tv.id == R.id.start_day_et) {
            val nowDate = DateUtils.formatDate(beginDate, "yyyy-MM-dd")
            // Splitting the yyyy-MM-dd text gives year, month and day, and Integer.valueOf drops
            // leading zeros, so "07" becomes 7.
            val ymdStr = nowDate.split("-")
            picker.setSelectedItem(
                Integer.valueOf(ymdStr[0]),
                Integer.valueOf(ymdStr[1]),
                Integer.valueOf(ymdStr[2])
            ) //初始化时间
        } else {
            val nowDate = DateUtils.formatDate(endDate, "yyyy-MM-dd")
            val ymdStr = nowDate.split("-")
            picker.setSelectedItem(
                Integer.valueOf(ymdStr[0]),
                Integer.valueOf(ymdStr[1]),
                Integer.valueOf(ymdStr[2])
            ) //初始化时间

        }

        picker.setResetWhileWheel(false)
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                // The picked text is parsed back into beginDate or endDate, so the next time the
                // picker opens it starts on the chosen day.
                tv.text = "$year-$month-$day"
                if (tv.id == R.id.start_day_et) {
                    beginDate = DateUtils.parseDate(tv.text.toString(), "yyyy-MM-dd");
                } else {
                    endDate = DateUtils.parseDate(tv.text.toString(), "yyyy-MM-dd");
                }
            }
        })
        picker.show()
    }

    /**
     * All seven checks must pass; description fails only when it is null, never when it is empty.
     */
    override fun onInputChanged() {
        if (picId != null
            && getName().isNotEmpty()
            && description != null
            && getPrice().isNotEmpty()
            && landmarkId != null
            && getStartDay().isNotEmpty()
            && getEndDay().isNotEmpty()
        ) {
            //可以进行提交
            view.enableConfirm()
        } else {
            //不可以提交
            view.disableConfirm()
        }
    }

    private fun uploadPic() {
        view.uploadDialog.show()

        val context = (view as BaseFragment).context
        // The request goes to the image-upload endpoint under BASE_URL.
        val request = MultipartUploadRequest(context, "pic", HttpConstant.BASE_URL + "v1/attach/img/upload")

        // The signing header pairs from DomainHolder are added to the request before it starts.
        for (pair in DomainHolder.getSign()) {
            request.addHeader(pair.first, pair.second)
        }

        // The file is sent as the "Filedata" part, and the result reaches uploadSBR, not this
        // method.
        request.addFileToUpload(localMedia?.path, "Filedata").startUpload()
    }

    /**
     * Relies on confirm being enabled only after onInputChanged passes; any of the !! values below
     * throws if the fields are incomplete. The stored user JSON decides which toast is shown.
     */
    override fun onCommitEdit() {
        val gson = GsonBuilder().create()
        val user = gson.fromJson(Prefs.user, User::class.java)


        if (view.argIsAdding) {
            Domains.exhibitionDomain.add(
                landmarkId!!,
                if (view.argIsExhibition) "EXHIBITION" else "ACTIVITY",
                getName(),
                picId!!,
                getStartDay(),
                getEndDay(),
                getPrice(),
                description!!
            ).enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    // In add mode, landmark admins only see a toast and stay on the screen; other
                    // users are told to await review, the screen finishes and
                    // CloseSelectLandMarksEvent is posted.
                    if (user.isLandmarkAdmin) {
                        ToastUtils.showShort("创建成功")
                    } else {
                        ToastUtils.showShort("创建成功，请等待管理员审核")
                        (view as ExhibitionEditFragement).activity!!.finish()
                        val closeSelectLandMarksEvent = Events.CloseSelectLandMarksEvent()
                        EventBus.getDefault().post(closeSelectLandMarksEvent)
                    }
                }
            })
        } else { //修改
            // The modify request is keyed by argId, and it finishes the screen for admins and
            // non-admins alike.
            Domains.exhibitionDomain.modify(
                view.argId,
                getName(),
                picId!!,
                getStartDay(),
                getEndDay(),
                getPrice(),
                description!!,
                landmarkId!!
            ).enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    if (user.isLandmarkAdmin) {
                        ToastUtils.showShort("修改成功")
                    } else {
                        ToastUtils.showShort("修改成功，请等待管理员审核")
                    }
                    (view as ExhibitionEditFragement).activity!!.finish()
                }
            })
        }
    }

    override fun loadById() {
        Domains.exhibitionDomain.loadById(view.argId).enqueue(object : AbsCallback<Exhibition>() {
            override fun onBusinessSuccess(model: Model<Exhibition>) {
                val exhibition = model.data
                // Writes the landmark's city id back into the view's argument.
                view.argCityId = exhibition!!.landmark.city.id
                picId = exhibition.mainPicId
                description = exhibition.description
                landmarkId = exhibition.landmark.id
                // picId itself is passed to Glide as the image source.
                GlideUtils.loadImage((view as BaseFragment).context, picId, view.picIV)
                view.nameET.setText(exhibition.name)
                view.priceET.setText(exhibition.price)
                view.landmarkET.setText(exhibition.landmark.name)
                // The server day may carry a time after a space, and only the text before the
                // first space is shown.
                view.startDayTV.text = exhibition.startDay.split(" ")[0]
                view.endDayTV.text = exhibition.endDay.split(" ")[0]
                // The dates are stored so the picker opens on the loaded days.
                beginDate = DateUtils.parseDate(exhibition.startDay, "yyyy-MM-dd");
                endDate = DateUtils.parseDate(exhibition.endDay, "yyyy-MM-dd");
            }
        })
    }
}
