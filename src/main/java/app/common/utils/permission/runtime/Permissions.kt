/*
 * Requests runtime permissions in several steps. It first drops the ones already granted and may
 * pass through the rationale callback. It then registers a one-shot result launcher and maps the
 * answer to one of the four callbacks held in PermissionCallbacks.
 */
package app.common.utils.permission.runtime

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import java.util.UUID

/**
 * Holds a pending request for the rationale callback. proceed() launches the system prompt, and if
 * it is never called nothing is asked.
 */
class PermissionRequest(val permissions: List<String>, private val ask: () -> Unit) {
    fun proceed() = ask()
}

class PermissionCallbacks {
    internal var granted = {}
    internal var denied = {}
    /**
     * By default the rationale step proceeds at once.
     */
    internal var rationale: (PermissionRequest) -> Unit = { it.proceed() }
    internal var neverAskAgain = {}

    fun onGranted(block: () -> Unit) { granted = block }

    fun onDenied(block: () -> Unit) { denied = block }

    fun onShowRationale(block: (PermissionRequest) -> Unit) { rationale = block }

    fun onNeverAskAgain(block: () -> Unit) { neverAskAgain = block }
}

/** Asks for the [permissions] not yet granted and reports the outcome to the callbacks set in [block]. */
fun request(activity: FragmentActivity, permissions: Array<String>, block: PermissionCallbacks.() -> Unit) {
    val callbacks = PermissionCallbacks().apply(block)
    val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
    // If camera and location are requested and camera is already granted, only location is
    // missing. If nothing is missing, granted runs with no prompt.
    if (missing.isEmpty()) return callbacks.granted()
    // Each ask registers its own launcher under a random key and unregisters it on the first
    // result.
    val ask = {
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "permission_" + UUID.randomUUID(), ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            when {
                missing.all { result[it] == true } -> callbacks.granted()
                // After a refusal, a permission that can still show a rationale means denied.
                // Otherwise the system will not prompt again, so neverAskAgain runs.
                missing.any { activity.shouldShowRequestPermissionRationale(it) } -> callbacks.denied()
                else -> callbacks.neverAskAgain()
            }
        }
        launcher.launch(missing.toTypedArray())
    }
    if (missing.any { activity.shouldShowRequestPermissionRationale(it) }) callbacks.rationale(PermissionRequest(missing, ask))
    else ask()
}
