/*
 * Retrofit declaration of the backend's form-encoded POST endpoints. They cover user session and
 * device registration, sticker and photo-frame listing and unlocking, and parking offer text.
 * Every call puts the language as the first path segment, so language "en" turns login into a POST
 * to en/login relative to the Retrofit base URL. Most calls identify the device by a uuid form
 * field. Each returns an Observable wrapping the payload in GravitasResponse.
 */
package com.zalvatra.mostown.api

import com.zalvatra.mostown.camera.FrameList
import com.zalvatra.mostown.camera.StickerList
import com.zalvatra.mostown.camera.UnlockStickerOrPhotoFrameResponse
import com.zalvatra.mostown.camera.UnseenStickerOrPhotoFrameCount
import com.zalvatra.mostown.model.CheckLoginStatusResponse
import com.zalvatra.mostown.model.GravitasCinemaTokenResponse
import com.zalvatra.mostown.model.GravitasImageOnlyResponse
import com.zalvatra.mostown.model.GravitasResponse
import com.zalvatra.mostown.model.ParkingOfferDescriptionResponse
import com.zalvatra.mostown.model.RegisterDeviceResponse

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface GravitasAPI {
    //region user

    @FormUrlEncoded
    @POST("{language}/login")
    fun login(@Path("language") language: String,
              @Field("uuid") uuid: String?,
              @Field("memberID") memberID: String?)
        : @JvmSuppressWildcards Observable<GravitasResponse<Any>>

    /**
     * Sends only the uuid; a null uuid is omitted from the form body rather than sent as an empty
     * value.
     */
    @FormUrlEncoded
    @POST("{language}/checkLoginStatus")
    fun checkLoginStatus(@Path("language") language: String,
                      @Field("uuid") uuid: String?)
            : @JvmSuppressWildcards Observable<GravitasResponse<CheckLoginStatusResponse>>

    /**
     * App version and device details are required strings, while uuid and push token are nullable
     * and are left out of the body when null.
     */
    @FormUrlEncoded
    @POST("{language}/regDevice")
    fun registerDevice(@Path("language") language: String,
                       @Field("uuid") uuid: String?,
                       @Field("appVersion") appVersion: String,
                       @Field("deviceModel") deviceModel: String,
                       @Field("deviceOS") deviceOS: String,
                       @Field("deviceOSVersion") osVersion: String,
                       @Field("pushNotificationToken") notificationToken: String?)
            : @JvmSuppressWildcards Observable<GravitasResponse<RegisterDeviceResponse>>

    /**
     * Logout returns an untyped payload, so callers get GravitasResponse<Any>.
     */
    @FormUrlEncoded
    @POST("{language}/logout")
    fun logout(@Path("language") language: String,
               @Field("uuid") uuid: String?)
            : @JvmSuppressWildcards Observable<GravitasResponse<Any>>

    /**
     * Unlike uuid, type is non-null, so it is always present in the form body.
     */
    @FormUrlEncoded
    @POST("{language}/getImage")
    fun getImage(@Path("language") language: String,
                       @Field("uuid") uuid: String?,
                       @Field("type") type: String)
            : @JvmSuppressWildcards Observable<GravitasResponse<GravitasImageOnlyResponse>>

    /**
     * platform is non-null and always sent; the response carries the cinema token model.
     */
    @FormUrlEncoded
    @POST("{language}/getMovieToken")
    fun getCinemaToken(@Path("language") language: String,
                       @Field("uuid") uuid: String?,
                       @Field("platform") platform: String)
            : @JvmSuppressWildcards Observable<GravitasResponse<GravitasCinemaTokenResponse>>

    //endregion

    //region Sticker & Photo Frame

    @FormUrlEncoded
    @POST("{language}/getStickerList")
    fun getStickers(@Path("language") language: String,
                       @Field("uuid") uuid: String?)
            : @JvmSuppressWildcards Observable<GravitasResponse<StickerList>>

    /**
     * Both stickerId and qrcode are nullable, and whichever is null is omitted, so the body may
     * carry either, both or neither.
     */
    @FormUrlEncoded
    @POST("{language}/unlockSticker")
    fun unlockSticker(@Path("language") language: String,
                      @Field("uuid") uuid: String?,
                      @Field("stickerId") stickerId: String?,
                      @Field("qrcode") qrCode: String?)
            : @JvmSuppressWildcards Observable<GravitasResponse<UnlockStickerOrPhotoFrameResponse>>

    /**
     * Shares the unseen-count response type with getUnseenPhotoFrameCount.
     */
    @FormUrlEncoded
    @POST("{language}/unseenSticker")
    fun getUnseenStickerCount(@Path("language") language: String,
                       @Field("uuid") uuid: String?)
            : @JvmSuppressWildcards Observable<GravitasResponse<UnseenStickerOrPhotoFrameCount>>

    /**
     * Same uuid-only shape as getStickers, posted to getPhotoFrameList.
     */
    @FormUrlEncoded
    @POST("{language}/getPhotoFrameList")
    fun getFrames(@Path("language") language: String,
                      @Field("uuid") uuid: String?)
            : @JvmSuppressWildcards Observable<GravitasResponse<FrameList>>

    /**
     * The Kotlin parameter is named stickerId but is sent under the photoFrameId form key; the
     * response type is shared with unlockSticker.
     */
    @FormUrlEncoded
    @POST("{language}/unlockPhotoFrame")
    fun unlockPhotoFrame(@Path("language") language: String,
                         @Field("uuid") uuid: String?,
                         @Field("photoFrameId") stickerId: String?,
                         @Field("qrcode") qrCode: String?)
            : @JvmSuppressWildcards Observable<GravitasResponse<UnlockStickerOrPhotoFrameResponse>>

    /**
     * Same uuid-only shape as getUnseenStickerCount, posted to unseenPhotoFrame.
     */
    @FormUrlEncoded
    @POST("{language}/unseenPhotoFrame")
    fun getUnseenPhotoFrameCount(@Path("language") language: String,
                               @Field("uuid") uuid: String?)
            : @JvmSuppressWildcards Observable<GravitasResponse<UnseenStickerOrPhotoFrameCount>>
    //endregion

    //region Parking

    @FormUrlEncoded
    @POST("{language}/getParkingOfferDes")
    fun getParkingOfferDescription(@Path("language") language: String,
                                    @Field("uuid") uuid: String?)
            : @JvmSuppressWildcards Observable<GravitasResponse<ParkingOfferDescriptionResponse>>
    //endregion
}
