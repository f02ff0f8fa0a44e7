/*
 * Receives a task's outcome: a result, an error, a timeout or a cancellation.
 */
package cynonix.com.smartconnect.util

/**
 * Outcome callbacks for the tasks run by CoroutineTaskUtil.
 */
interface TaskCallback<T> {
    fun onSuccess(result: T)

    fun onFailure(error: Throwable)

    fun onTimeout()

    fun onCancelled()
}
