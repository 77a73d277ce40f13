/*
 * All calls share one Gson instance with default settings.
 */
package app.core.main.base.util

import com.google.gson.Gson

object JsonUtils {

    private val gson = Gson()

    fun toJson(any: Any): String = gson.toJson(any)

    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)
}
