package app.common.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import java.util.UUID

/** Device ids for the request headers: the vendor OAID where the system offers one, else an id built from the build fields. */
object DeviceIdentifier {

    fun getOAID(context: Context): String = runCatching {
        val provider = Class.forName("com.android.id.impl.IdProviderImpl")
        provider.getMethod("getOAID", Context::class.java).invoke(provider.getDeclaredConstructor().newInstance(), context) as String?
    }.getOrNull() ?: runCatching {
        context.contentResolver.query(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), null, null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow("value")) else null }
    }.getOrNull() ?: ""

    fun getPseudoID(): String = UUID.nameUUIDFromBytes(
        (Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT).toByteArray()
    ).toString()
}
