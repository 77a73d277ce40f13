/*
 * Adds a fixed set of headers to each request passing through it: access token, channel, device
 * ids, city, app details, device model and screen metrics, network type, last cached coordinates
 * and push token. intercept reads each value again on every call from shared singletons and the
 * application context, then proceeds with the rebuilt request. httpDate formats the current time
 * for an HTTP date header, and intercept does not call it.
 */
package app.network;

import android.location.Location;
import android.os.Build;

import app.core.main.config.channel.ChannelInfo;
import app.common.utils.AppInfoUtils;
import app.common.utils.DeviceIdentifier;
import app.common.utils.ScreenUtil;
import app.dialog.LoginManager;
import app.location.LocationCache;
import app.core.main.push.PushTokenStore;

import cn.briletia.gumpert.common.base.BaseApplication;
import cn.briletia.gumpert.common.model.WeicheCity;
import cn.briletia.gumpert.common.utils.NetUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class HeaderInterceptor implements Interceptor {

    @NotNull
    public final String httpDate() {
        long timeStamp = System.currentTimeMillis();
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        // Locale.US keeps day and month names in English, and the GMT zone makes the output match
        // the literal 'GMT' suffix.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(timeStamp);
    }

    @Override
    @NotNull
    public Response intercept(@NotNull Chain chain) throws IOException {
        String oaid;
        // Fall back to another device id when no OAID is available
        if (DeviceIdentifier.INSTANCE.getOAID(BaseApplication.Companion.getCONTEXT()).length() > 0) {
            oaid = DeviceIdentifier.INSTANCE.getOAID(BaseApplication.Companion.getCONTEXT());
        } else {
            oaid = DeviceIdentifier.INSTANCE.getPseudoID();
        }
        // addHeader appends rather than replaces, so a header the caller already set under the
        // same name is sent twice. OkHttp also rejects null values and characters outside
        // printable ASCII, so every value below must meet those rules.
        Request.Builder builder = chain.request().newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader(HeaderNames.ACCESS_TOKEN, LoginManager.INSTANCE.getAccessToken())
                .addHeader(HeaderNames.CHANNEL, ChannelInfo.INSTANCE.getChannel())
                .addHeader(HeaderNames.ANDROID_ID, AppInfoUtils.INSTANCE.getAndroidId(BaseApplication.Companion.getCONTEXT()))
                .addHeader(HeaderNames.OAID, oaid);
        WeicheCity city = LocationCache.INSTANCE.getCity();
        // With no cached city the header falls back to "1"; a city with id 42 sends "42".
        String cityId = city != null ? String.valueOf(city.getId()) : "1";
        builder.addHeader(HeaderNames.CITY_ID, cityId)
                .addHeader(HeaderNames.APP_NAME, AppInfoUtils.INSTANCE.getAppName(BaseApplication.Companion.getCONTEXT()))
                .addHeader(HeaderNames.APP_VERSION, AppInfoUtils.INSTANCE.getAppVersion(BaseApplication.Companion.getCONTEXT()))
                .addHeader(HeaderNames.APP_PACKAGE, BaseApplication.Companion.getCONTEXT().getPackageName())
                .addHeader(HeaderNames.MAC, AppInfoUtils.INSTANCE.getMacAddress(BaseApplication.Companion.getCONTEXT()))
                .addHeader(HeaderNames.MODEL, Build.MODEL)
                .addHeader(HeaderNames.BRAND, Build.BRAND);
        builder.addHeader(HeaderNames.IMSI, AppInfoUtils.INSTANCE.getImsi(BaseApplication.Companion.getCONTEXT()))
                .addHeader(HeaderNames.IMEI, AppInfoUtils.INSTANCE.getImei(BaseApplication.Companion.getCONTEXT()))
                .addHeader(HeaderNames.OS_TYPE, "android")
                .addHeader(HeaderNames.OS_TYPE_REAL, "android")
                .addHeader(HeaderNames.OS_VERSION, Build.VERSION.RELEASE)
                .addHeader(HeaderNames.DEVICE_WIDTH, String.valueOf(ScreenUtil.INSTANCE.getScreenWidth(BaseApplication.Companion.getCONTEXT())))
                .addHeader(HeaderNames.DEVICE_HEIGHT, String.valueOf(ScreenUtil.INSTANCE.getScreenHeight(BaseApplication.Companion.getCONTEXT())))
                .addHeader(HeaderNames.DPI, String.valueOf(ScreenUtil.INSTANCE.getDpi(BaseApplication.Companion.getCONTEXT())))
                .addHeader(HeaderNames.DENSITY, String.valueOf(ScreenUtil.INSTANCE.getDensity(BaseApplication.Companion.getCONTEXT())))
                .addHeader(HeaderNames.NETWORK, NetUtil.INSTANCE.getNetworkName())
                .addHeader(HeaderNames.CONNECTION_TYPE, NetUtil.INSTANCE.getConnectionType().getValue());
        // With no cached location both coordinate headers are sent as empty strings. Otherwise
        // they use Double's text form, so a latitude of 31.2 becomes "31.2".
        Location latitudeFix = LocationCache.INSTANCE.getLocation();
        String longitude = "";
        builder.addHeader(HeaderNames.LATITUDE, latitudeFix != null ? String.valueOf(latitudeFix.getLatitude()) : "");
        Location longitudeFix = LocationCache.INSTANCE.getLocation();
        if (longitudeFix != null) {
            longitude = String.valueOf(longitudeFix.getLongitude());
        }

        // proceed passes the finished request down the chain and returns its response unchanged.
        return chain.proceed(builder.addHeader(HeaderNames.LONGITUDE, longitude)
                .addHeader(HeaderNames.PUSH_TOKEN, PushTokenStore.INSTANCE.getPushToken(BaseApplication.Companion.getCONTEXT()))
                .build());
    }
}
