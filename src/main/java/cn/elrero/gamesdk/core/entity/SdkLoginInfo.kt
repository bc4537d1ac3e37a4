package cn.elrero.gamesdk.core.entity

/**
 * The signed-in user: the server's login data, and the account and password of a registration.
 */
object SdkLoginInfo {
    class AccountInfo(var account: String = "", var pwd: String = "")

    var accountInfo = AccountInfo()
    var openId = ""
    var loginData = ""

    fun clear() {
        accountInfo = AccountInfo()
        openId = ""
        loginData = ""
    }
}
