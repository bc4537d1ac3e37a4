/*
 * Lets core code call QSChargeInfo by the name ChargeInfo; both names mean one class.
 */
package cn.elrero.gamesdk.core.entity

import cn.elrero.gamesdk.base.entity.QSChargeInfo

typealias ChargeInfo = QSChargeInfo
