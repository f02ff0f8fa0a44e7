/*
 * Runs coroutine tasks through the callback-based CoroutineTaskUtil singleton. The extension wraps
 * any value as a task, and executeTask turns four optional lambdas into a TaskCallback before
 * handing the task, timeout and callback to the same executeWithTimeout call. The main function
 * runs demo scenarios one after another inside runBlocking, spacing them with fixed delays.
 */
package cynonix.com.smartconnect.util

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

private const val TAG = "CoroutineTaskUtil"



/**
 * The receiver is captured in a lambda that only returns it, so the value is already computed
 * before this call. timeoutMs and callback are passed through unchanged.
 */
suspend fun <T> T.executeAsync(
    timeoutMs: Long? = null,
    callback: TaskCallback<T>? = null
): Job = CoroutineTaskUtil.getInstance().executeWithTimeout({ this }, timeoutMs, callback)

/**
 * 简化的协程任务执行函数，回调以 lambda 形式传入
 */
suspend fun <T> executeTask(
    timeoutMs: Long? = null,
    task: suspend () -> T,
    onSuccess: (T) -> Unit = {},
    onFailure: (Throwable) -> Unit = {},
    onTimeout: () -> Unit = {},
    onCancelled: () -> Unit = {}
): Job {
    // Adapter that forwards each of the four outcome methods to the matching lambda parameter.
    // Every lambda defaults to an empty body, so callers pass only the outcomes they care about.
    val callback = object : TaskCallback<T> {
        override fun onSuccess(result: T) {
            onSuccess.invoke(result)
        }

        override fun onFailure(error: Throwable) {
            onFailure.invoke(error)
        }

        override fun onTimeout() {
            onTimeout.invoke()
        }

        override fun onCancelled() {
            onCancelled.invoke()
        }
    }
    return CoroutineTaskUtil.getInstance().executeWithTimeout(task, timeoutMs, callback)
}


// 使用示例
fun main() {
    // runBlocking keeps main from returning until the last delay ends. Nothing here waits on the
    // examples' work directly, so each fixed delay, from 1500 to 4000 ms, is what lets an
    // example's callbacks log before the next header.
    runBlocking {  // 在主线程运行，等待所有示例完成
        // 1. 基本使用
        val examples = CoroutineTaskExamples()
        LogUtil.d(tag = TAG, msg = "=== 示例1：基本用法 ===")
        examples.exampleBasicUsage()

        delay(1500)  // 等待这个示例的回调完成

        // 2. 带超时的任务
        LogUtil.d(tag = TAG, msg = "=== 示例2：带超时的任务 ===")
        examples.exampleWithTimeout()
        delay(4000)  // 等待超时检测完成

        // 3. 带重试的任务
        LogUtil.d(tag = TAG, msg = "=== 示例3：带重试的任务 ===")
        examples.exampleWithRetry()
        delay(3000)  // 等待重试完成

        // 4. 并行任务
        LogUtil.d(tag = TAG, msg = "=== 示例4：并行执行多个任务 ===")
        examples.exampleParallelTasks()
        delay(3000)  // 等待并行任务完成

        // 5. 简化API
        LogUtil.d(tag = TAG, msg = "=== 示例5：使用简化API ===")
        examples.exampleSimplifiedAPI()
        delay(3000)  // 等待简化API调用完成

        // 6. 实际应用示例
        LogUtil.d(tag = TAG, msg = "=== 实际应用场景 ===")
        val practical = PracticalExamples()

        practical.fetchUserData("123")
        delay(3000)  // 等待用户数据获取完成

        practical.processLargeFile("/path/to/file.txt")
        delay(4000)  // 等待文件处理完成
    }
}
