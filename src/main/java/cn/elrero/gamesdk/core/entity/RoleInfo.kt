/*
 * Lets core code call QSRoleInfo by the name RoleInfo; both names mean one class.
 */
package cn.elrero.gamesdk.core.entity

import cn.elrero.gamesdk.base.entity.QSRoleInfo

typealias RoleInfo = QSRoleInfo
