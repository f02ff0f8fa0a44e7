/*
 * Runs a firmware OTA upgrade for one device and publishes its stages through uiState as
 * FirmwareUpdateState values. startUpgrade cancels any earlier job, asks the backend to start the
 * upgrade, then polls the result once per second for up to eight minutes. A "Complete" result
 * becomes Success, "Fail" becomes Error, and any other result becomes Updating, with progress
 * taken from elapsed time. cancelUpgrade stops the running job and resets the state to Idle. Only
 * one upgrade job is tracked at a time, through currentJob.
 */
package cynonix.com.smartconnect.compose.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.net.ApiService
import cynonix.com.smartconnect.net.ApiServiceHelper
import cynonix.com.smartconnect.net.bean.CheckOTAResultBody
import cynonix.com.smartconnect.net.bean.OtaUpgradeBody

@HiltViewModel
class FirewareUpdateViewModel @Inject constructor() : ViewModel() {
    private val TAG = "FirewareUpdateViewModel"
    /**
     * Holds the running upgrade coroutine so that a new start or a cancel can stop it before
     * anything else writes to the state.
     */
    private var currentJob: Job? = null
    /**
     * The service is built on first access, which is the first startUpgrade call, and is then
     * reused.
     */
    private val apiService: ApiService by lazy {
        ApiServiceHelper.createService(ApiService::class.java)
    }

    private val _uiState = MutableStateFlow<FirmwareUpdateState>(FirmwareUpdateState.Idle)
    val uiState: StateFlow<FirmwareUpdateState> = _uiState.asStateFlow()

    private val totalTimeMillis = 8 * 60 * 1000L // 总倒计时8分钟
    private val pollIntervalMillis = 1000L // 轮询间隔 1 秒

    /**
     * 开始固件升级
     */
    fun startUpgrade(deviceId: String?, otaUrl: String?) {
        // 取消之前的任务
        currentJob?.cancel()

        // The job lives in viewModelScope, so it is also cancelled when the ViewModel is cleared.
        currentJob = viewModelScope.launch {
            try {
                // 1. 开始升级
                _uiState.value = FirmwareUpdateState.Starting

                val upgradeResponse = apiService.otaUpgrade(
                    OtaUpgradeBody(
                        deviceId = deviceId,
                        otaUrl = otaUrl
                    )
                )

                // A false data flag means the upgrade was refused, so the state ends in Error and
                // no polling takes place.
                if (!upgradeResponse.data) {
                    Log.e(TAG, "升级启动失败: ${upgradeResponse.msg}")
                    _uiState.value = FirmwareUpdateState.Error("升级启动失败")
                    return@launch
                }

                // 2. 倒计时8分钟，每1秒轮询一次
                val startTime = System.currentTimeMillis()
                val totalTime = totalTimeMillis
                // The loop is bounded by wall-clock time, not by a count of polls. If each check
                // takes 2 s plus the 1 s delay, about 160 polls fit in the 480000 ms window.
                while ((System.currentTimeMillis() - startTime) < totalTime) {
                    try {
                        val elapsed = System.currentTimeMillis() - startTime
                        // Progress is the elapsed share of the window, not a value reported by the
                        // device. For example, 120000 ms elapsed out of 480000 gives 0.25.
                        val progress = (elapsed.toFloat() / totalTime).coerceIn(0f, 1f)

                        // 检查升级结果
                        val checkResponse = apiService.checkOTAResult(
                            CheckOTAResultBody(
                                deviceId = deviceId
                            )
                        )

                        when (checkResponse.data.progress) {
                            "Complete" -> {
                                Log.e(TAG, "升级完成")
                                _uiState.value = FirmwareUpdateState.Success("升级成功")
                                return@launch
                            }

                            "Fail" -> {
                                Log.e(TAG, "升级失败: ${checkResponse.data.msg}")
                                _uiState.value = FirmwareUpdateState.Error(checkResponse.data.msg)
                                return@launch
                            }

                            else -> {
                                // 更新进度显示
                                _uiState.value =
                                    FirmwareUpdateState.Updating(progress, checkResponse.data.msg)
                            }
                        }
                    } catch (e: Exception) {
                        // 单次查询失败时忽略，继续轮询
                    }
                    // 等待1秒后再次轮询
                    delay(pollIntervalMillis)
                }

                // 3. 超过8分钟仍未完成，按失败处理
                Log.e(TAG, "升级超时")
                _uiState.value = FirmwareUpdateState.Error("升级超时（2分钟未完成）")

            } catch (e: Exception) {
                // Cancellation is rethrown so that cancelUpgrade or a restart ends the coroutine
                // instead of being shown as an Error.
                if (e is CancellationException) throw e
                Log.e(TAG, "主流程异常: ${e.message}")
                _uiState.value = FirmwareUpdateState.Error("升级启动失败")
            }
        }
    }

    /**
     * 取消升级
     */
    fun cancelUpgrade() {
        currentJob?.cancel()
        // The state is reset immediately, so the UI leaves the progress display whatever point the
        // job had reached.
        _uiState.value = FirmwareUpdateState.Idle
    }
}
