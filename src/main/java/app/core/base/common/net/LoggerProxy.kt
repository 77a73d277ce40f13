/*
 * Sends OkHttp interceptor lines to AppLogger, so its switch applies.
 */
package app.core.base.common.net

import app.core.main.base.log.AppLogger
import okhttp3.logging.HttpLoggingInterceptor

class LoggerProxy : HttpLoggingInterceptor.Logger {
    override fun log(message: String) = AppLogger.log("OkHttp", message)
}
