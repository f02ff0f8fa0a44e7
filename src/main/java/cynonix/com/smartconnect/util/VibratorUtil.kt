/*
 * Triggers device vibration through the default system Vibrator. getVibrator takes it from
 * VibratorManager on API 31+ and from the legacy service on older versions, and every call looks
 * it up again. Each vibrating method returns early when hasVibrator reports no hardware. cancel
 * skips that check. On API 26+ one-shots and patterns use VibrationEffect and fall back to the
 * deprecated raw calls below that. Predefined effects and compositions are limited to API 29 and
 * 30 respectively.
 */
package cynonix.com.smartconnect.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.annotation.RequiresApi

/**
 * 適配安卓12+（API 31+）的VibratorManager
 */
object VibratorUtil {

    // 核心震動方法（適配安卓12+）
    fun vibrate(context: Context, milliseconds: Long, amplitude: Int = VibrationEffect.DEFAULT_AMPLITUDE) {
        // The vibrator is fetched here and again inside hasVibrator; both lookups go through
        // getVibrator.
        val vibrator = getVibrator(context)
        if (!hasVibrator(context)) return

        // 安卓8.0+（API 26）使用VibrationEffect（包括安卓12+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // createOneShot rejects a non-positive duration or an amplitude outside 1..255 other
            // than DEFAULT_AMPLITUDE.
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude))
        } else {
            // 安卓8.0以下用旧API
            @Suppress("DEPRECATION")
            vibrator.vibrate(milliseconds)
        }
    }

    // 震動模式（適配安卓12+）
    fun vibratePattern(
        context: Context,
        pattern: LongArray,
        repeat: Int = -1
    ) {
        val vibrator = getVibrator(context)
        if (!hasVibrator(context)) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The pattern alternates off and on durations, starting with off. For example,
            // longArrayOf(0, 100, 50, 100) with repeat -1 buzzes 100 ms, pauses 50 ms, buzzes 100
            // ms and stops, while repeat 0 loops from the start until cancel.
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(pattern, repeat)
        }
    }

    // 預定義震動效果（適配安卓12+）
    @RequiresApi(Build.VERSION_CODES.Q)
    fun vibratePredefinedEffect(context: Context, effectId: Int) {
        if (!hasVibrator(context)) return

        val vibrator = getVibrator(context)
        // effectId is one of the VibrationEffect.EFFECT_* constants.
        vibrator.vibrate(VibrationEffect.createPredefined(effectId))
    }

    // 震動組合效果（適配安卓12+）
    @RequiresApi(Build.VERSION_CODES.R)
    fun vibrateComposition(context: Context, block: VibrationEffect.Composition.() -> Unit) {
        if (!hasVibrator(context)) return

        val vibrator = getVibrator(context)
        // The block is applied to the builder before compose, so the primitives it adds make up
        // the effect.
        val composition = VibrationEffect.startComposition().apply(block)
        vibrator.vibrate(composition.compose())
    }

    // 取消當前震動
    fun cancel(context: Context) {
        // No hasVibrator check here, so the cancel request is always sent.
        getVibrator(context).cancel()
    }

    // 檢查設備是否支援震動
    fun hasVibrator(context: Context): Boolean {
        return getVibrator(context).hasVibrator()
    }

    // 安卓12+的VibratorManager獲取方式
    private fun getVibrator(context: Context): Vibrator {
        // API 31 (S) introduced VibratorManager, so the branch switches at that level.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator // 默認震動器
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }
}
