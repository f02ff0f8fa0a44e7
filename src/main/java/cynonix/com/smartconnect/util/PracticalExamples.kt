/*
 * Shows two ways of using CoroutineTaskUtil with a TaskCallback<String>. One runs a delayed,
 * string-producing block with a timeout value of 10000. The other runs a suspend file-processing
 * step. Success and failure outcomes end in LogUtil messages, while the file example leaves its
 * cancellation and timeout handlers empty.
 */
package cynonix.com.smartconnect.util

import kotlinx.coroutines.delay

/**
 * 协程任务工具类使用示例
 */
class PracticalExamples {

    // 示例1：简单的异步数据获取
    fun fetchUserData(userId: String) {
        // The block calls delay, so it is a suspend lambda. Its last expression, the user string,
        // is its String result.
        CoroutineTaskUtil.getInstance().executeWithTimeout({
            // 模拟网络请求
            delay(2000)
            "用户${userId}的数据"
        }, 10000, object : TaskCallback<String> {
            override fun onSuccess(result: String) {
                updateUserInterface(result)
            }

            override fun onFailure(error: Throwable) {
                showErrorMessage("数据加载失败")
            }

            override fun onTimeout() {
                showErrorMessage("请求超时，请重试")
            }

            override fun onCancelled() {
                showErrorMessage("请求被取消")
            }
        })
    }

    private fun updateUserInterface(data: String) {
        LogUtil.d("CoroutineTaskUtil", "更新UI: $data")
    }

    private fun showErrorMessage(message: String) {
        LogUtil.e("CoroutineTaskUtil", "错误信息: $message")
    }

    // 示例2：处理耗时操作并更新UI
    fun processLargeFile(filePath: String) {

        CoroutineTaskUtil.getInstance().executeOnIoWithMainCallback({
            // 在IO线程读取和处理大文件
            readAndProcessFile(filePath)
        }, object : TaskCallback<String> {
            override fun onSuccess(result: String) {
                // 在主线程更新UI
                showProcessingResult(result)
            }

            override fun onFailure(error: Throwable) {
                showErrorMessage("文件处理失败: ${error.message}")
            }

            override fun onCancelled() {
                // 可选：处理取消逻辑
            }

            override fun onTimeout() {
                // 可选：处理超时逻辑
            }
        })
    }

    /**
     * Declared suspend because it calls delay, so it can only run inside a coroutine, such as the
     * block passed above.
     */
    private suspend fun readAndProcessFile(filePath: String): String {
        // 模拟文件处理
        delay(3000) // 模拟耗时操作
        return "处理完成的文件内容: $filePath"
    }

    private fun showProcessingResult(result: String) {
        LogUtil.d("CoroutineTaskUtil", "处理结果: $result")
    }
}
