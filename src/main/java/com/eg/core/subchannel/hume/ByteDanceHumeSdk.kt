package com.eg.core.subchannel.hume

import android.content.Context
import androidx.annotation.Keep
import com.eg.core.subchannel.logE

/**
 * ● Hume SDK 함수를 리플렉션 기반으로 사용 하기 위한 클래스 입니다.
 */
@Keep
object ByteDanceHumeSdk
{
    private const val HUME_SDK_CLASS_NAME = "com.bytedance.hume.readapk.HumeSDK"

    // The class lookup runs once; if it fails,
    // the field stays null for the life of the process and is never retried.
    private var humeClass: Class<*>? = getHumeSDKClass()

    /**
     * ● ByteDanceHumeSdk 객체의 method 를 정적 메소드 방식으로 접근을 위한 함수 입니다.\
     * HumeSDK 의 getChannel(context) 함수 입니다.
     *
     * @return HumeSDK 의 getChannel(context) 반환 값, 실패 시 null
     */
    @JvmStatic
    @Keep
    fun getChannel(context: Context): String? {
        return getHumeChannel(context)
    }

    /**
     * ● ByteDanceHumeSdk 객체의 method 를 정적 메소드 방식으로 접근을 위한 함수 입니다.\
     * HumeSDK 의 getExtra(context) 함수입니다.
     *
     * @return HumeSDK 의 getExtra(context) 반환 값, 실패 시 null
     */
    @JvmStatic
    @Keep
    fun getExtra(context: Context): String? {
        return getHumeExtra(context)
    }

    /**
     * ● ByteDanceHumeSdk 객체의 method 를 정적 메소드 방식으로 접근을 위한 함수 입니다.\
     * HumeSDK 의 getVersion() 함수 입니다.
     *
     * @return HumeSDK 의 getVersion() 반환 값, 실패 시 "1.1.0"
     */
    @JvmStatic
    @Keep
    fun getVersion(): String {
        // "1.1.0" is returned whenever the class or method is missing, the call throws, or the SDK
        // returns null.
        return getHumeVersion() ?: "1.1.0"
    }

    /**
     * ● com.bytedance.hume.readapk.HumeSDK 클래스를 Class.forName() 을 이용하여 동적으로 로딩 합니다.\
     * 로딩에 실패하는 경우 에러를 로그로 남깁니다.
     *
     * @return 로딩된 [Class] 객체, 실패 시 null
     */
    private fun getHumeSDKClass(): Class<*>? {
        // Any Throwable is caught, so a missing SDK only logs and yields null instead of crashing.
        return runCatching {
            Class.forName(HUME_SDK_CLASS_NAME)
        }.onFailure {
            logE("getHumeSDKClass error.", it)
        }.getOrNull()
    }

    /**
     * ● HumeSDK 를 이용하여 ChannelID를 획득하기 위한 함수 입니다.\
     * Class HumeSDK의 getChannel(Context) 를 리플렉션 기반으로 접근하여 호출합니다.\
     *
     * @return com.bytedance.hume.readapk.HumeSDK 의 getChannel() 반환 값이 존재할 경우 해당 값을 반환.\
     * 존재하지 않는 다면 return null
     * @param context HumeSDK 의 getChannel(Context) 에 전달할 컨텍스트
     * @see getHumeSDKClass
     */
    private fun getHumeChannel(context: Context): String? {
        // invoke(null, …) is used because the method is static; with no class loaded, this returns
        // null without logging, and a non-String result fails the cast and is logged.
        return runCatching {
            humeClass?.getMethod("getChannel", Context::class.java)?.apply {
                this.isAccessible = true
            }?.invoke(null, context) as String?
        }.onFailure {
            logE("getHumeChannel error.", it)
        }.getOrNull()
    }

    /**
     * ● HumeSDK 를 이용하여 Extra data를 획득하기 위한 함수 입니다.\
     * Class HumeSDK의 getExtra(Context) 를 리플렉션 기반으로 접근하여 호출합니다.\
     *
     * @return com.bytedance.hume.readapk.HumeSDK 의 getExtra() 반환 값이 존재할 경우 해당 값을 반환.\
     * 존재하지 않는 다면 return null
     * @param context HumeSDK 의 getExtra(Context) 에 전달할 컨텍스트
     * @see getHumeSDKClass
     */
    private fun getHumeExtra(context: Context): String? {
        return runCatching {
            humeClass?.getMethod("getExtra", Context::class.java)?.apply {
                this.isAccessible = true
            }?.invoke(null, context) as String?
        }.onFailure {
            logE("getHumeExtra error.", it)
        }.getOrNull()
    }

    /**
     * ● HumeSDK 를 이용하여 Hume SDK 버전을 획득하기 위한 함수입니다.\
     * 사전에 로딩된 HumeSDK 클래스를 이용하여 Hume SDK 버전을 문자열 값으로 반환합니다.\
     *
     * @return 요청에 성공 시 버전 문자열 값을 반환하며 실패하는 경우 null 을 반환합니다.
     * @see getHumeSDKClass
     */

    private fun getHumeVersion(): String? {
        return runCatching {
            humeClass?.getMethod("getVersion")?.apply {
                this.isAccessible = true
            }?.invoke(null) as String?
        }.onFailure {
            logE("getVersion error.", it)
        }.getOrNull()
    }
}
