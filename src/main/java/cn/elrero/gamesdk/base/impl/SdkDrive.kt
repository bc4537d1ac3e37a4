/*
 * Kotlin bindings to functions in the native qsgamesdk library, covering setup, platform
 * parameters, the client signature and a request call that returns a string.
 */
package cn.elrero.gamesdk.base.impl

import android.content.Context

/**
 * ClassName: SdkDrive
 */
object SdkDrive {
    /**
     * 初始化Engine
     */
    external fun initNativeDrive(context: Context, enableReadIds: Boolean)

    /**
     * 设置平台参数
     */
    external fun setParams(key: String, value: String)

    /**
     * 获取平台配置的SDK参数
     */
    external fun getParams(key: String): String

    /**
     * 设置Client签名校验参数
     */
    external fun setClientSignature(signature: String)

    /**
     * 调用接口请求
     */
    external fun invokeSdkRequest(
        context: Context,
        params: String,
        isInit: Boolean
    ): String


    /**
     * The library loads when the object is first initialized, so it is present before any of these
     * external functions runs.
     */
    init {
        System.loadLibrary("qsgamesdk")
    }

}
