/*
 * Wraps one Retrofit client for the Gravitas server and exposes each endpoint as an RxJava
 * Observable. Every public call sends the current language and the device UUID. The reply then
 * goes through GravitasResponseFilter, which turns a non-OK status into an APIException. The
 * remaining response is reduced to a Boolean, a count or a list, and a failure re-subscribes
 * through RetryWithDelay. Work runs on the io scheduler and results arrive on the Android main
 * thread, and setHost changes the interceptor that every later request shares.
 */
package com.zalvatra.mostown.api

import android.content.Context
import android.os.Build

import com.zalvatra.mostown.Configuration
import com.zalvatra.mostown.MostAPIParameters
import com.zalvatra.mostown.camera.StickerOrFrame
import com.zalvatra.mostown.extensions.getUUID
import com.zalvatra.mostown.libraries.RetryWithDelay
import com.zalvatra.mostown.model.GravitasResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object APIManager {
    private const val DEFAULT_RETRY_COUNT = 5
    /**
     * Shared retry settings for every call except device registration, passed to RetryWithDelay as
     * count and interval.
     */
    private const val DEFAULT_RETRY_INTERVAL = 2_000

    /**
     * Int.MAX_VALUE as the count lets registration keep re-subscribing far longer than the other
     * calls, which stop at 5 retries.
     */
    private const val REGISTER_DEVICE_RETRY_COUNT = Int.MAX_VALUE
    private const val REGISTER_DEVICE_RETRY_INTERVAL = 5_000

    // http client 타임아웃
    private const val DEFAULT_TIMEOUT = 3_000

    /**
     * BODY level logs the full request and response bodies of every call.
     */
    private val loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)

    private val hostInterceptor = HostInterceptor()

    /**
     * Only the connect timeout is set, to 3,000 ms; read and write timeouts keep the OkHttp
     * defaults.
     */
    private val httpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .addInterceptor(hostInterceptor)
        .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
        .build()

    private val rxJavaFactory = RxJava2CallAdapterFactory.create()

    /**
     * Built once when the object is first used, so the base URL comes from Configuration at that
     * moment; later host changes go only through hostInterceptor.
     */
    private val gravitasAPI = Retrofit.Builder()
        .baseUrl(Configuration.GRAVITAS_API_ENDPOINT)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(rxJavaFactory)
        .client(httpClient)
        .build()
        .create(GravitasAPI::class.java)

    /**
     * Writes into the one interceptor held by httpClient, so it affects every request sent
     * afterwards, including retries of calls already in flight.
     */
    fun setHost(host: String) {
        hostInterceptor.host = host
    }

    /**
     * Sends the device model, the fixed OS name "Android", the OS release and the push token. Only
     * OK responses get past the filter, so this emits true, and a failure arrives as an error once
     * the retries run out.
     */
    fun registerDevice(context: Context, pushToken: String): Observable<Boolean> {
        return gravitasAPI.registerDevice(
            MostAPIParameters.currentLanguage,
            context.getUUID(),
            MostAPIParameters.appVersion,
            Build.MODEL,
            "Android",
            Build.VERSION.RELEASE,
            pushToken
        )
            .map(GravitasResponseFilter())
            .map { it.isStatusOK() }
            .retryWhen(RetryWithDelay(REGISTER_DEVICE_RETRY_COUNT, REGISTER_DEVICE_RETRY_INTERVAL))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A reply without data or count raises NullResponseException, which retryWhen handles like any
     * other error.
     */
    fun getUnseenStickerCount(context: Context): Observable<Int> {
        return gravitasAPI.getUnseenStickerCount(
            MostAPIParameters.currentLanguage,
            context.getUUID()
        )
            .map(GravitasResponseFilter())
            .map { response -> response.data?.count ?: throw NullResponseException() }
            .retryWhen(RetryWithDelay(DEFAULT_RETRY_COUNT, DEFAULT_RETRY_INTERVAL))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getUnseenPhotoFrameCount(context: Context): Observable<Int> {
        return gravitasAPI.getUnseenPhotoFrameCount(
            MostAPIParameters.currentLanguage,
            context.getUUID()
        )
            .map(GravitasResponseFilter())
            .map { response -> response.data?.count ?: throw NullResponseException() }
            .retryWhen(RetryWithDelay(DEFAULT_RETRY_COUNT, DEFAULT_RETRY_INTERVAL))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits the sum of both counts, for example 3 stickers and 2 frames give 5. Each inner call
     * already retries on its own; the outer retryWhen re-subscribes to both requests if either
     * still fails.
     */
    fun getUnseenStickerAndPhotoFrameCount(context: Context): Observable<Int> {
        return Observables.zip(
            getUnseenStickerCount(context),
            getUnseenPhotoFrameCount(context)
        ) { unseenStickerCount, unseenPhotoFrameCount ->
            unseenStickerCount + unseenPhotoFrameCount
        }
            .retryWhen(RetryWithDelay(DEFAULT_RETRY_COUNT, DEFAULT_RETRY_INTERVAL))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits the sticker list from the response data, or fails with NullResponseException when the
     * server sends none.
     */
    fun getStickers(context: Context): Observable<List<StickerOrFrame>> {
        return gravitasAPI.getStickers(
            MostAPIParameters.currentLanguage,
            context.getUUID()
        )
            .map(GravitasResponseFilter())
            .map { it.data?.stickerList ?: throw NullResponseException() }
            .retryWhen(RetryWithDelay(DEFAULT_RETRY_COUNT, DEFAULT_RETRY_INTERVAL))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The explicit type argument makes the photo frame list emit as List<StickerOrFrame>.
     */
    fun getPhotoFrames(context: Context): Observable<List<StickerOrFrame>> {
        return gravitasAPI.getFrames(
            MostAPIParameters.currentLanguage,
            context.getUUID()
        )
            .map(GravitasResponseFilter())
            .map<List<StickerOrFrame>> { it.data?.photoFrameList ?: throw NullResponseException() }
            .retryWhen(RetryWithDelay(DEFAULT_RETRY_COUNT, DEFAULT_RETRY_INTERVAL))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The sticker id is sent as its decimal string together with the scanned QR code; like the
     * other calls it emits true on success and an error otherwise.
     */
    fun unlockSticker(context: Context, stickerId: Int, qrCode: String): Observable<Boolean> {
        return gravitasAPI.unlockSticker(
            MostAPIParameters.currentLanguage,
            context.getUUID(),
            "$stickerId",
            qrCode
        )
            .map(GravitasResponseFilter())
            .map { it.isStatusOK() }
            .retryWhen(RetryWithDelay(DEFAULT_RETRY_COUNT, DEFAULT_RETRY_INTERVAL))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun unlockPhotoFrame(context: Context, photoFrameId: Int, qrCode: String): Observable<Boolean> {
        return gravitasAPI.unlockPhotoFrame(
            MostAPIParameters.currentLanguage,
            context.getUUID(),
            "$photoFrameId",
            qrCode
        )
            .map(GravitasResponseFilter())
            .map { it.isStatusOK() }
            .retryWhen(RetryWithDelay(DEFAULT_RETRY_COUNT, DEFAULT_RETRY_INTERVAL))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    // statusCode가 OK가 아닐 때 예외를 던지는 공통 처리 함수
    class GravitasResponseFilter<R> : Function<GravitasResponse<R>, GravitasResponse<R>> {
        /**
         * Passed to map in each call, so it runs on every response before any field is read.
         */
        @Throws(Exception::class)
        override fun apply(gravitasResponse: GravitasResponse<R>): GravitasResponse<R> {
            if (!gravitasResponse.isStatusOK()) {
                // A null errorMessage turns into "error message is null" through the APIException
                // constructor.
                throw APIException(gravitasResponse.errorMessage)
            }
            return gravitasResponse
        }
    }

    //api error
    class APIException : java.lang.Exception {
        constructor(): super()
        /**
         * Any null message is replaced by a fixed text, so getMessage never returns null for these
         * constructors.
         */
        constructor(message: String?): super(message ?: "error message is null")
        constructor(message: String?, cause: Throwable): super(message ?: "error message is null", cause)
        constructor(cause: Throwable): super(cause)
    }

    //회원이관 error
    class MemberMigratedException : java.lang.Exception {
        /**
         * Same four constructors as APIException, with the same handling of a null message.
         */
        constructor(): super()
        constructor(message: String?): super(message ?: "error message is null")
        constructor(message: String?, cause: Throwable): super(message ?: "error message is null", cause)
        constructor(cause: Throwable): super(cause)
    }

    //다른 기기에서 로그인된 경우
    class LoggedInInAnotherDeviceException : java.lang.Exception {
        /**
         * Only the empty and message constructors exist here, so a cause cannot be attached.
         */
        constructor(): super()
        constructor(message: String?): super(message ?: "error message is null")
    }

    //서버에서 response값에 null값이 왔다면 예외처리
    class NullResponseException : java.lang.Exception()

    //강제 업데이트 예외처리
    class ForceUpdateException : java.lang.Exception()
}
