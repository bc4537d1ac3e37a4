package cn.elrero.gamesdk.base.entity

/**
 * The game's role as reported on create, launch and upgrade.
 */
class QSRoleInfo {
    var roleId = ""
    var roleName = ""
    var roleLevel = ""
    var roleGender = ""
    var serverNo = ""
    var serverName = ""
    var balance = ""
    var power = ""
    var vipLevel = ""
    var roleCTime = ""
    var roleLevelMTime = ""
    var ext = ""
}
