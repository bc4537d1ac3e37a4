package cn.elrero.gamesdk.base.entity

/**
 * A server's answer: code 0 is success, msg the reason, data the payload as a JSON string ("" when none).
 */
class ResultInfo(var code: Int = -1, var msg: String = "", var data: String = "") {
    override fun toString(): String = "ResultInfo(code=$code, msg=$msg, data=$data)"
}
