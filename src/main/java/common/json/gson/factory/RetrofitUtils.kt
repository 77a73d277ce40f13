/*
 * Returns a new Gson with default settings on every call.
 */
package common.json.gson.factory

import com.google.gson.Gson

object RetrofitUtils {
    fun buildGson(): Gson = Gson()
}
