/*
 * Sealed states for an API request: idle, loading, success with data, or error message.
 */
package cynonix.com.smartconnect.net

sealed class ApiState<out T> {
    object Initing : ApiState<Nothing>()
    object Loading : ApiState<Nothing>()
    data class Success<out T>(val data: T) : ApiState<T>()
    data class Error(val message: String?) : ApiState<Nothing>()
}
