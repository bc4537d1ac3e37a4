/*
 * Checks the values ParamsUtils reads from the test app's settings, including an unset channel id
 * read as an empty string, and that the analytics id falls back to 0 when no settings file can be
 * found.
 */
package cn.elrero.gamesdk.base.utils

import android.content.ContextWrapper
import android.content.res.AssetManager
import android.content.res.Resources
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ParamsUtilsTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun readsEachSetting() {
        assertEquals("1001", ParamsUtils.getQSAppId(ctx))
        assertEquals("1", ParamsUtils.getQSCampaignId(ctx))
        assertEquals("", ParamsUtils.getQSChannelId(ctx))
        assertEquals("1.0.0", ParamsUtils.getQSPackageVersion(ctx))
        assertEquals("qs_app_key", ParamsUtils.getQSAppKey(ctx))
        assertEquals("http://localhost:38917", ParamsUtils.getQsOnlineEnv(ctx))
        assertEquals("http://localhost:38917", ParamsUtils.getQsTestEnv(ctx))
        assertEquals("1001", ParamsUtils.getQsGcpId(ctx))
        assertEquals(1, ParamsUtils.getQSAnalyticsId(ctx))
    }

    @Test
    fun analyticsIdIsZeroWhenTheSettingsAreMissing() {
        // The framework's own assets hold no qs_cfg.properties.
        val bare = object : ContextWrapper(ctx) {
            override fun getAssets(): AssetManager = Resources.getSystem().assets
        }
        assertEquals(0, ParamsUtils.getQSAnalyticsId(bare))
    }
}
