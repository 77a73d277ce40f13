/*
 * StartupTest checks two things set up when the application starts. First, HeaderInterceptor adds
 * the push token, app identity, channel, access token, city and location to each request. Second,
 * a stored IS_SHOW_PACKAGE of 1 makes Chromium's BuildInfo report an empty package name while the
 * real package name is unchanged. Requests are captured in-process, and new Application objects
 * are attached by reflection so that the flag is read as on a fresh start.
 */
package cn.briletia.gumpert.main.startup

import android.content.Context
import android.location.Location
import app.core.base.common.utils.storage.prefs.SharedPreferencesUtil
import app.core.main.config.channel.ChannelInfo
import app.core.main.push.PushTokenStore
import app.location.LocationCache
import app.network.HeaderInterceptor
import cn.briletia.gumpert.common.model.WeicheCity
import cn.briletia.gumpert.main.BlackLordApplication
import cn.briletia.gumpert.main.testing.TestSupport
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.chromium.base.BuildInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    private val app get() = RuntimeEnvironment.getApplication() as BlackLordApplication

    /** The request as it leaves the app's interceptor on a real OkHttp chain. */
    private fun sentRequest(): Request {
        // HeaderInterceptor runs first. The second interceptor records the request as it arrives
        // and answers 200 with an empty body itself, so no network is used.
        var sent: Request? = null
        OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).addInterceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("".toResponseBody()).build()
        }.build().newCall(Request.Builder().url("http://127.0.0.1:8765/x").build()).execute()
        return sent!!
    }

    @Test
    fun pushTokenFromRegistrationIsKeptAndSentWithTheAppHeaders() {
        // Waits for push registration, which stores the token read next.
        TestSupport.idle()
        val token = PushTokenStore.getPushToken(app)
        assertTrue(token.isNotEmpty())
        // The city and location set here must show up as the city id and coordinate headers. The
        // city is cleared again after the request.
        LocationCache.city = WeicheCity(7, "杭州")
        LocationCache.update(Location("gps").apply { latitude = 30.5; longitude = 120.25 })
        val sent = sentRequest()
        LocationCache.city = null
        assertEquals(token, sent.header("X-Briletia-Push-Token"))
        assertEquals("cn.briletia.gumpert.blacklord", sent.header("X-Briletia-App-Package"))
        assertEquals("BlackLord", sent.header("X-Briletia-App-Name"))
        assertEquals("2.1.9", sent.header("X-Briletia-App-Version"))
        assertEquals(ChannelInfo.channel, sent.header("X-Briletia-Channel"))
        // Before login the access token header is present but empty.
        assertEquals("", sent.header("X-Briletia-Access-Token"))
        assertEquals("7", sent.header("X-Briletia-City-Id"))
        assertEquals("30.5", sent.header("X-Briletia-Latitude"))
        assertEquals("120.25", sent.header("X-Briletia-Longitude"))
        assertTrue(sent.header("X-Briletia-Oaid")!!.isNotEmpty())
        // After login the header must equal the access_token kept in the account preferences.
        val user = TestSupport.login()
        assertTrue(user.user_id.isNotEmpty())
        assertEquals(app.getSharedPreferences("account", Context.MODE_PRIVATE).getString("access_token", null),
            sentRequest().header("X-Briletia-Access-Token"))
    }

    /** A fresh process: the application reads IS_SHOW_PACKAGE in attachBaseContext. */
    private fun startWith(showPackage: Int): BlackLordApplication {
        // The flag is written first, because the new application reads it only in
        // attachBaseContext.
        SharedPreferencesUtil.put(app, "IS_SHOW_PACKAGE", showPackage)
        return BlackLordApplication().also {
            // attachBaseContext is protected, so it is invoked by reflection with the real
            // application's base context.
            BlackLordApplication::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
                .apply { isAccessible = true }.invoke(it, app.baseContext)
        }
    }

    @Test
    fun storedShowPackageFlagHidesThePackageNameFromChromiumBuildInfoOnly() {
        // With 0 the package name is reported unchanged. With 1, getShowPackage returns 1 and
        // BuildInfo gets an empty string, while packageName itself stays the same.
        assertEquals("cn.briletia.gumpert.blacklord", BuildInfo.getAll(startWith(0)))
        val hiding = startWith(1)
        assertEquals(1, hiding.getShowPackage())
        assertEquals("", BuildInfo.getAll(hiding))
        assertEquals("cn.briletia.gumpert.blacklord", hiding.packageName)
    }
}
