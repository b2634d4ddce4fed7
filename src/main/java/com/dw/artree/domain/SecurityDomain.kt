/*
 * Declares the Retrofit endpoints for sign-in and account security: captcha, guest and third-party
 * login, token refresh, real-name verification, mobile binding and change, third-party bind and
 * unbind, and QR-code authorization. Each method returns an unsent Call wrapped in Model. The
 * login and refresh calls yield LoginInfo, certRealName yields CertRealName, and the rest yield
 * Unit. The paths pair each SMS captcha request with a call that takes a captcha: login_captcha
 * with loginByCaptcha, bind_captcha with bindMobile, change_mobile_captcha1 with change_mobile1,
 * change_mobile_captcha2 with change_mobile2, and unbind_third_captcha with unbind_third.
 */
package com.dw.artree.domain

import com.dw.artree.base.Model
import com.dw.artree.model.CertRealName
import com.dw.artree.model.LoginInfo
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.meituan.android.walle.WalleChannelReader

import kotlin.Unit

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

interface SecurityDomain {

    /**
     * * APP登陆,验证码登陆
     * */
    @POST("v1/auth/login")
    fun loginByCaptcha(@Query("mobile") mobile: String, @Query("captcha") captcha: String,
                       @Query("channel") channel: String? = WalleChannelReader.getChannel(ArtreeApplicationContext.context)): Call<Model<LoginInfo>>

    /**
     * * APP登陆,游客登陆
     * */
    @POST("v1/auth/guest")
    fun loginByGuest(@Query("channel") channel: String? = WalleChannelReader.getChannel(ArtreeApplicationContext.context)): Call<Model<LoginInfo>>

    /**
     * * APP第三方登陆
     */
    @FormUrlEncoded
    @POST("v1/auth/third")
    fun loginByThird(@Field("authMode") authMode: String,
                     @Field("thirdId") thirdId: String,
                     @Field("thirdToken") thirdToken: String,
                     @Field("nickname") nickname: String?,
                     @Field("gender") gender: String?,
                     @Field("birthday") birthday: String?,
                     @Field("headpic") headpic: String?,
                     @Field("intro") intro: String?,
                     @Field("channel") channel: String? = WalleChannelReader.getChannel(ArtreeApplicationContext.context)): Call<Model<LoginInfo>>

    /**
     * * APP刷新Token
     * */
    @FormUrlEncoded
    @POST("v1/auth/access_token")
    fun requestAccessToken(
            @Field("refreshToken") refreshToken: String): Call<Model<LoginInfo>>


    /**
     * * 获取登陆验证码接口
     */
    @POST("v1/sms/login_captcha")
    fun acquireCaptchaByLogin(@Query("mobile") mobile: String): Call<Model<Unit>>

    /**
     * 实名认证
     */
    @POST("v1/users/verify_realname")
    fun certRealName(@Query("realname") realname: String,
                     @Query("idcard") idcard: String): Call<Model<CertRealName>>

    /**
     * 获取绑定验证码接口
     */
    @POST("v1/sms/bind_captcha")
    fun acquireCaptchaByBind(@Query("mobile") mobile: String): Call<Model<Unit>>

    /**
     *  手机绑定或修改
     */
    @POST("v1/users/bind_mobile")
    fun bindMobile(@Query("mobile") mobile: String, @Query("captcha") captcha: String): Call<Model<Unit>>

    /**
     * 验证原手机接收短信接口
     */
    @POST("v1/sms/change_mobile_captcha1")
    fun getOldPhoneVerifyCode(): Call<Model<Unit>>

    /**
     * 验证原手机
     */
    @FormUrlEncoded
    @POST("v1/users/change_mobile1")
    fun verifyPhoneNumber(@Field("captcha") captcha: String?): Call<Model<Unit>>

    /**
     * 发送验证新手机接口
     */
    @FormUrlEncoded
    @POST("v1/sms/change_mobile_captcha2")
    fun sentNewPhoneVerifyCode(@Field("mobile") mobile: String?): Call<Model<Unit>>

    /**
     * 更换新手机
     */
    @FormUrlEncoded
    @POST("v1/users/change_mobile2")
    fun changeNewPhone(@Field("mobile") mobile: String?,
                       @Field("captcha") captcha: String): Call<Model<Unit>>

    /**
     * 绑定第三方透传参数
     */
    @FormUrlEncoded
    @POST("v1/users/bind_third")
    fun bindThirdPlatform(@Field("thirdId") code: String,
                          @Field("thirdToken") thirdToken: String?,
                          @Field("type") type: String?): Call<Model<Unit>>

    /**
     *解除绑定第三方透传参数
     */
    @FormUrlEncoded
    @POST("v1/users/unbind_third")
    fun unbindThirdPlatform(@Field("type") type: String?,
                            @Field("captcha") captcha: String?): Call<Model<Unit>>

    /**
     *第三方登录发送验证码
     */
    @POST("v1/sms/unbind_third_captcha")
    fun unbindCode(): Call<Model<Unit>>

    /**
     * 二维码登陆
     */
    @FormUrlEncoded
    @POST("v1/qr_code/auth/allow")
    fun barlogin(@Field("code") code: String): Call<Model<Unit>>

    /**
     * 扫码登陆
     */
    @FormUrlEncoded
    @POST("v1/qr_code/auth/allow")
    fun webPublisherArticles(@Field("code") code: String,
                             @Field("targetType") targetType: String?,
                             @Field("targetData") targetData: String = ""): Call<Model<Unit>>

    /**
     * 验证手机号
     */
    @FormUrlEncoded
    @POST("v1/users/bind_mobile")
    fun verifyPhone(@Field("mobile") mobile: String, @Field("captcha") captcha: String?): Call<Model<Unit>>
}
