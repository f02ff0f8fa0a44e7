/*
 * Holds code, errCode and msg plus two payloads: LoadOTADataRespData and
 * DeviceTypeBaseInformationResponseDto.
 */
package cynonix.com.smartconnect.net.bean

data class RLoadOTADataResp(
        val code: Int,
        val errCode: String,
        val msg: String,
        val data: LoadOTADataRespData,
        val deviceTypeBaseInformationResponseDto: DeviceTypeBaseInformationResponseDto)
