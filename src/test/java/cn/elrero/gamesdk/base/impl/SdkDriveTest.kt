/*
 * Checks that SdkDrive keeps named params, with a later set under the same key replacing the
 * earlier one and an unknown key reading as an empty string. After a client signature is set and
 * initNativeDrive has run, a request of "{}" is answered with code -1 and with "signed" and "init"
 * both 1.
 */
package cn.elrero.gamesdk.base.impl

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SdkDriveTest {
    @Test
    fun keepsParamsAndSignatureInTheNativeLibrary() {
        val context = RuntimeEnvironment.getApplication()
        SdkDrive.setParams("QS_APP_ID", "1001")
        SdkDrive.setParams("QS_APP_ID", "1002")
        assertEquals("1002", SdkDrive.getParams("QS_APP_ID"))
        assertEquals("", SdkDrive.getParams("QS_NONE"))
        SdkDrive.setClientSignature("sig")
        SdkDrive.initNativeDrive(context, false)
        val answer = JSONObject(SdkDrive.invokeSdkRequest(context, "{}", true))
        assertEquals(-1, answer.getInt("code"))
        assertEquals(1, answer.getInt("signed"))
        assertEquals(1, answer.getInt("init"))
    }
}
