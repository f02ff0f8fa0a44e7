/*
 * Stages of a firmware upgrade shown by the UI: Idle, Starting, Updating with 0–1 progress and a
 * message, then Success or Error.
 */
package cynonix.com.smartconnect.compose.viewmodel

sealed class FirmwareUpdateState {
    object Idle : FirmwareUpdateState()
    object Starting : FirmwareUpdateState()
    data class Updating(val progress: Float, val message: String) : FirmwareUpdateState()
    data class Success(val message: String) : FirmwareUpdateState()
    data class Error(val message: String) : FirmwareUpdateState()
}
