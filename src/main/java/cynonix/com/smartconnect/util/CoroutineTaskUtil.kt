/*
 * Runs suspend tasks on a process-wide singleton scope and reports each outcome through a
 * TaskCallback: success, failure, cancellation or timeout. Every launcher starts a child of one
 * SupervisorJob, so one failing task leaves the others running, while cancelAll stops them all at
 * once. execute delegates to executeWithTimeout, and the IO variant switches to the main
 * dispatcher for its callbacks. executeAll gathers results from concurrent tasks, and
 * executeWithRetry loops with delays between attempts. shutdown cancels the shared job and clears
 * the instance, so the next getInstance builds a fresh one.
 */
package cynonix.com.smartconnect.util

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * 协程任务封装类
 * 支持超时、重试、回调处理等能力
 */
class CoroutineTaskUtil private constructor() : CoroutineScope {

    /**
     * Parent of every launched task. SupervisorJob keeps a child failure from cancelling its
     * siblings, and once cancelled it stays cancelled.
     */
    private val job = SupervisorJob()
    /**
     * This is a getter, so each access builds the context anew. The handler only logs exceptions
     * that escape a task's own try blocks.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job + CoroutineExceptionHandler { _, throwable ->
            LogUtil.e("CoroutineTaskUtil", "未捕获的协程异常: ${throwable.message}")
        }

    /**
     * 执行带有超时的协程任务
     * @param task 要执行的挂起函数
     * @param timeoutMs 超时时间（毫秒），null 表示无超时
     * @param callback 回调接口，用于处理成功、失败、取消或超时情况
     * @return Job 对象，用于取消或检查任务状态
     */
    fun <T> executeWithTimeout(
        task: suspend () -> T,
        timeoutMs: Long? = null,
        callback: TaskCallback<T>? = null
    ): Job {
        return launch {
            try {
                val result = if (timeoutMs != null) {
                    withTimeout(timeoutMs) {
                        task()
                    }
                } else {
                    task()
                }
                callback?.onSuccess(result)
            } catch (e: TimeoutCancellationException) {
                callback?.onTimeout()
            } catch (e: CancellationException) {
                callback?.onCancelled()
            } catch (e: Exception) {
                callback?.onFailure(e)
            }
        }
    }

    /**
     * 执行普通协程任务（支持回调）
     * @param task 要执行的挂起函数
     * @param callback 回调接口，用于处理成功、失败、取消或超时情况
     * @return Job 对象，用于取消或检查任务状态
     */
    fun <T> execute(
        task: suspend () -> T, 
        callback: TaskCallback<T>? = null
    ): Job {
        return executeWithTimeout(task, null, callback)
    }

    /**
     * 在 IO 线程执行任务并在主线程回调结果
     * @param task 要执行的挂起函数
     * @param callback 回调接口，用于处理成功、失败或取消情况
     * @return Job 对象，用于取消或检查任务状态
     */
    fun <T> executeOnIoWithMainCallback(
        task: suspend () -> T, 
        callback: TaskCallback<T>? = null
    ): Job {
        // Adding Dispatchers.IO replaces Default but keeps the shared job, so cancelAll still
        // reaches these tasks.
        val scope = CoroutineScope(coroutineContext + Dispatchers.IO)
        return scope.launch {
            try {
                val result = task()
                // 切换回主线程处理结果
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(result)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    when (e) {
                        is CancellationException -> callback?.onCancelled()
                        else -> callback?.onFailure(e)
                    }
                }
            }
        }
    }

    /**
     * 同时执行多个任务
     * @param tasks 任务列表
     * @param callback 回调接口，用于处理成功或失败情况
     * @return Job 对象，用于取消或检查任务状态
     */
    fun <T> executeAll(
        tasks: Array<suspend () -> T>,
        callback: TaskCallback<List<T>>? = null
    ): Job {
        return launch {
            try {
                // Each task is an async child of this launch, so the tasks run concurrently.
                // awaitAll returns results in task order and throws the first failure. An empty
                // array passes an empty list to onSuccess.
                val deferredResults = tasks.map { task ->
                    async { task() }
                }
                val results = deferredResults.awaitAll()
                callback?.onSuccess(results)
            } catch (e: Exception) {
                callback?.onFailure(e)
            }
        }
    }

    /**
     * 执行带重试机制的任务
     * @param task 要执行的挂起函数
     * @param retries 重试次数
     * @param delayMs 每次重试之间的延迟时间（毫秒）
     * @param callback 回调接口，用于处理成功或失败情况
     * @return Job 对象，用于取消或检查任务状态
     */
    fun <T> executeWithRetry(
        task: suspend () -> T,
        retries: Int = 3,
        delayMs: Long = 1000,
        callback: TaskCallback<T>? = null
    ): Job {
        return launch {
            var lastException: Throwable? = null
            // Runs retries + 1 attempts. With retries = 3 and delayMs = 1000, that is four tries
            // with three one-second pauses and no pause after the last.
            repeat(retries + 1) {
                try {
                    val result = task()
                    callback?.onSuccess(result)
                    return@launch
                } catch (e: Exception) {
                    lastException = e
                    if (it < retries) {
                        delay(delayMs)
                    }
                }
            }
            // lastException is null only when no attempt ran, which happens when retries is
            // negative.
            callback?.onFailure(lastException ?: Exception("在 $retries 次重试后仍失败"))
        }
    }

    /**
     * 取消所有任务
     */
    fun cancelAll() {
        job.cancel("手动取消所有任务")
    }

    companion object {
        @Volatile
        private var INSTANCE: CoroutineTaskUtil? = null

        fun getInstance(): CoroutineTaskUtil {
            // Double-checked locking, with @Volatile on INSTANCE so that the published instance is
            // visible to other threads.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: CoroutineTaskUtil().also { INSTANCE = it }
            }
        }
    }

    /**
     * 关闭协程作用域
     */
    fun shutdown() {
        cancelAll()
        // Locks the companion, the same monitor getInstance uses. It clears INSTANCE only if it
        // still refers to this instance, so a newer instance is not discarded.
        synchronized(CoroutineTaskUtil) { if (INSTANCE === this) INSTANCE = null }
    }
}
