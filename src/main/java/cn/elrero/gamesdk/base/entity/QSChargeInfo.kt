package cn.elrero.gamesdk.base.entity

/**
 * One charge: what the game asks for (amount in fen), the role that pays, and, once the server has
 * created it, the order (orderId and orderBean).
 */
class QSChargeInfo {
    var cpOrderId = ""
    var productId = ""
    var productName = ""
    var amount = 0
    var orderId = ""
    var roleId = ""
    var roleName = ""
    var roleLevel = ""
    var roleGender = ""
    var serverNo = ""
    var serverName = ""
    var balance = ""
    var power = ""
    var vipLevel = ""
    var orderBean: OrderBean? = null

    class OrderBean(var orderId: String, var callbackUrl: String)
}
