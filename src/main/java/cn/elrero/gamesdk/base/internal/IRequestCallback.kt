/*
 * Single-method callback that gets a request's outcome as a ResultInfo.
 */
package cn.elrero.gamesdk.base.internal

import cn.elrero.gamesdk.base.entity.ResultInfo

/**
 * ClassName: IRequestCallback
 * 接收服务端返回信息接口
 */
interface IRequestCallback {

    fun onResponse(resultInfo: ResultInfo)
}
