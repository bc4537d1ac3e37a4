/*
 * Hooks for a channel to react to role launch, creation and upgrade; each receives the RoleInfo
 * and may throw JSONException.
 */
package cn.elrero.gamesdk.core.impl.analytics

import android.content.Context
import cn.elrero.gamesdk.core.entity.RoleInfo
import org.json.JSONException

interface IRoleAction {

	@Throws(JSONException::class)
	fun onRoleLauncher(context: Context, roleInfo: RoleInfo)

	@Throws(JSONException::class)
	fun onRoleCreate(context: Context, roleInfo: RoleInfo)

	@Throws(JSONException::class)
	fun onRoleUpgrade(context: Context, roleInfo: RoleInfo)
}
