package cn.elrero.gamesdk.base.internal

/**
 * Answer of an SDK action: code 0 is success; msg is the message or, on success, the data.
 */
interface IImplCallback {
    fun onResult(code: Int, msg: String)
}
