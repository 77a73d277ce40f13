/*
 * A view model base that runs ApiService calls in viewModelScope and sends each result to either
 * the success callback or the error callback.
 */
package cn.briletia.gumpert.common.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.briletia.gumpert.main.net.ApiClient
import cn.briletia.gumpert.main.net.ApiResult
import cn.briletia.gumpert.main.net.ApiService
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    enum class RefreshState {
        REFRESH_SUCCESS,
        REFRESH_FAILED,
        LOAD_MORE_SUCCESS,
        LOAD_MORE_FAILED,
        NO_MORE_DATA,
        IGNORE
    }

    /** Calls the backend; [onSuccess] gets the data of a code-0 answer, [onError] the message of any other outcome. */
    protected fun <T> request(
        call: suspend ApiService.() -> ApiResult<T>,
        onError: (String) -> Unit = {},
        onSuccess: (T) -> Unit
    ) {
        viewModelScope.launch {
            val result = try {
                ApiClient.service.call()
            } catch (e: Exception) {
                // A thrown exception becomes an ApiResult with the default code of -1, so it
                // reaches onError with the exception's message.
                ApiResult(msg = e.message ?: e.toString())
            }
            val data = result.data
            // A code-0 answer whose data is null also goes to onError, with the server's msg.
            if (result.code == 0 && data != null) onSuccess(data) else onError(result.msg)
        }
    }
}
