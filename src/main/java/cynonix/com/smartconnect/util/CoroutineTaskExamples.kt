package cynonix.com.smartconnect.util

import kotlinx.coroutines.delay

/**
 * Coroutine Task Utility Examples
 * 
 * Demonstrates various usage scenarios for CoroutineTaskUtil including:
 * - Basic task execution
 * - Timeout handling
 * - Retry mechanisms
 * - Parallel task execution
 * - Simplified API usage
 */
class CoroutineTaskExamples {
    
    /**
     * Example 1: Basic usage (no timeout)
     * Demonstrates the simplest way to execute an asynchronous task
     */
    fun exampleBasicUsage() {
        CoroutineTaskUtil.getInstance().execute(
            task = { delay(1000); "异步任务完成" },
            callback = object : TaskCallback<String> {
                override fun onSuccess(result: String) {
                    LogUtil.d("CoroutineTaskUtil", "任务成功: $result")
                }
                
                override fun onFailure(error: Throwable) {
                    LogUtil.e("CoroutineTaskUtil", "任务失败: ${error.message}")
                }
                
                override fun onTimeout() {
                    LogUtil.w("CoroutineTaskUtil", "任务超时")
                }
                
                override fun onCancelled() {
                    LogUtil.w("CoroutineTaskUtil", "任务被取消")
                }
            }
        )
    }

    /**
     * Example 2: Task execution with timeout
     * Shows how to set a maximum execution time for long-running tasks
     */
    fun exampleWithTimeout() {
        // The task's 5000 ms delay exceeds timeoutMs = 3000, so the timeout path is the one this
        // example reaches.
        CoroutineTaskUtil.getInstance().executeWithTimeout(
            task = { delay(5000); "长时间任务完成" },
            timeoutMs = 3000, // 3秒超时
            callback = object : TaskCallback<String> {
                override fun onSuccess(result: String) {
                    LogUtil.d("CoroutineTaskUtil", "成功: $result")
                }
                
                override fun onFailure(error: Throwable) {
                    LogUtil.e("CoroutineTaskUtil", "失败: ${error.message}")
                }
                
                override fun onTimeout() {
                    LogUtil.w("CoroutineTaskUtil", "任务超时，已中断")
                }
                
                override fun onCancelled() {
                    LogUtil.w("CoroutineTaskUtil", "任务被取消")
                }
            }
        )
    }

    /**
     * Example 3: Task execution with retry mechanism
     * Demonstrates automatic retry on failure with configurable attempts and delays
     */
    fun exampleWithRetry() {
        // The lambda captures this local counter, so the count runs across every retry of one call
        // and starts again at zero on the next call of this method.
        var attemptCount = 0
        
        // Attempts 1 and 2 throw and attempt 3 returns "第3次尝试成功", so retries = 5 leaves room
        // for success. The wait is about 2 × 500 ms when the delay applies between attempts.
        CoroutineTaskUtil.getInstance().executeWithRetry(
            task = {
                attemptCount++
                if (attemptCount < 3) {
                    throw RuntimeException("第${attemptCount}次尝试失败")
                }
                "第${attemptCount}次尝试成功"
            },
            retries = 5,
            delayMs = 500,
            callback = object : TaskCallback<String> {
                override fun onSuccess(result: String) {
                    LogUtil.d("CoroutineTaskUtil", "重试成功: $result")
                }
                
                override fun onFailure(error: Throwable) {
                    LogUtil.e("CoroutineTaskUtil", "重试失败: ${error.message}")
                }

                // TaskCallback requires all four overrides, so the unused ones stay as empty
                // bodies.
                override fun onTimeout() {
                    // 超时回调方法 - 任务执行超时时触发
                }

                override fun onCancelled() {
                    // 取消回调方法 - 任务被取消时触发
                }
            }
        )
    }

    /**
     * Example 4: Parallel task execution
     * Shows how to execute multiple tasks concurrently and collect all results
     */
    fun exampleParallelTasks() {
        // If the three delays run concurrently, all results are ready after about 2000 ms, the
        // longest delay, instead of the 4500 ms sum.
        CoroutineTaskUtil.getInstance().executeAll(
            arrayOf<suspend () -> String>(
                { delay(1000); "任务1结果" },
                { delay(2000); "任务2结果" },
                { delay(1500); "任务3结果" }
            ),
            callback = object : TaskCallback<List<String>> {
                override fun onSuccess(result: List<String>) {
                    LogUtil.d("CoroutineTaskUtil", "所有任务完成: $result")
                }
                
                override fun onFailure(error: Throwable) {
                    LogUtil.e("CoroutineTaskUtil", "任务执行失败: ${error.message}")
                }

                override fun onTimeout() {
                    // 超时回调方法 - 任务执行超时时触发
                }

                override fun onCancelled() {
                    // 取消回调方法 - 任务被取消时触发
                }
            }
        )
    }

    /**
     * Example 5: Simplified API usage
     * Demonstrates the easiest way to execute tasks with built-in success/failure callbacks
     */
    suspend fun exampleSimplifiedAPI() {
        // The 2000 ms task finishes inside the 5000 ms limit, so onSuccess is the path this
        // example reaches.
        executeTask(
            timeoutMs = 5000,
            task = { delay(2000); "简化API示例结果" },
            onSuccess = { result: String ->
                LogUtil.d("CoroutineTaskUtil", "简化API成功: $result")
            },
            onFailure = { error: Throwable ->
                LogUtil.e("CoroutineTaskUtil", "简化API失败: ${error.message}")
            }
        )
    }
}
