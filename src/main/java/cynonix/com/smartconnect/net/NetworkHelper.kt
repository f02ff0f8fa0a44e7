/*
 * Runs an RxJava Single on the IO scheduler and delivers its result on the Android main thread.
 * Any failure is turned into a user-facing Chinese message before it reaches the error callback.
 */
package cynonix.com.smartconnect.net

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import retrofit2.HttpException

import java.io.IOException

object NetworkHelper {

    fun <T : Any> request(
        single: Single<T>,
        successHandler: OnSuccess<T>,
        errorHandler: OnError
    ): Disposable {
        // The caller must keep the returned Disposable; disposing it stops delivery, so neither
        // callback runs after that.
        return single
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { successHandler.onSuccess(it) },
                { errorHandler.onError(handleError(it)) }
            )
    }

    private fun handleError(throwable: Throwable): String {
        // IOException and HttpException get fixed messages; any other error includes its message,
        // which prints as "null" when the throwable has none.
        return when (throwable) {
            is IOException -> "网络连接失败，请检查网络设置"
            is HttpException -> "服务器错误，请稍后重试"
            else -> "未知错误：${throwable.message}"
        }
    }

    interface OnSuccess<T> {
        fun onSuccess(result: T)
    }

    interface OnError {
        fun onError(errorMessage: String)
    }
}
