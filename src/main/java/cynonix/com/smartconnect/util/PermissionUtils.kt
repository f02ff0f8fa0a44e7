/*
 * Wraps Android runtime permission handling for fragments. checkPermissions asks ContextCompat
 * about each permission. createPermissionLauncher turns a multi-permission request result into a
 * single granted or denied callback. Two showRationaleDialog variants, one taking strings and one
 * taking resource IDs, build a non-cancelable AlertDialog. The dialog functions are member
 * extensions of this object, so callers need it in scope, for example through
 * with(PermissionUtils) or an import.
 */
package cynonix.com.smartconnect.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cynonix.com.smartconnect.R

/**
 * 权限检查工具类
 */
object PermissionUtils {
    /**
     * 检查权限是否均已授予
     */
    fun checkPermissions(context: Context, vararg permissions: String): Boolean {
        // Stops at the first permission that is not granted. With no permissions passed, all()
        // returns true.
        return permissions.all {
            ContextCompat.checkSelfPermission(
                context,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * 创建权限请求启动器的通用封装
     */
    fun createPermissionLauncher(
        fragment: Fragment,
        onGranted: () -> Unit,
        onDenied: () -> Unit
    ): ActivityResultLauncher<Array<String>> {
        // Registration has to happen during fragment setup, before the fragment is started, such
        // as in a property initializer or onCreate. The returned launcher is later launched with
        // the permission array.
        return fragment.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            if (permissions.isNullOrEmpty()) {
                // An empty result map, such as one from a cancelled or empty request, is treated
                // as denied.
                onDenied()
                return@registerForActivityResult
            }

            // A single false entry, even among granted ones, routes to onDenied.
            val allGranted = permissions.values.all { it }
            if (allGranted) {
                onGranted()
            } else {
                onDenied()
            }
        }
    }

    /**
     * 显示权限说明dialog（传入字符串）
     */
    fun Fragment.showRationaleDialog(
        message: String,
        title: String = "权限提示",
        confirmText: String = "前往设置",
        cancelText: String = "取消",
        onConfirm: () -> Unit,
        onCancel: (() -> Unit)? = null
    ) {
        // 检查 Fragment 是否已经附加到 Activity 并且 requireContext() 可用
        if (!isAdded) {
            // Returning here skips both callbacks, so a detached fragment gets neither onConfirm
            // nor onCancel.
            return
        }

        val builder = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(confirmText) { _, _ -> onConfirm() }

        // 只有在 onCancel 不为 null 时才设置取消按钮
        onCancel?.let {
            builder.setNegativeButton(cancelText) { _, _ -> onCancel() }
        }

        // Back press and outside taps cannot dismiss it, so without onCancel the dialog closes
        // only through the confirm button.
        builder.setCancelable(false)
            .show()
    }

    /**
     * 显示权限说明dialog（传入资源ID）
     */
    fun Fragment.showRationaleDialog(
        titleResId: Int,
        messageResId: Int,
        confirmTextResId: Int = R.string.go_to_settings,
        cancelTextResId: Int = R.string.cancel,
        onConfirm: () -> Unit,
        onCancel: (() -> Unit)? = null
    ) {
        // 检查 Fragment 是否已经附加到 Activity 并且 requireContext() 可用
        if (!isAdded) {
            return
        }

        val builder = AlertDialog.Builder(requireContext())
            .setTitle(titleResId)
            .setMessage(messageResId)
            .setPositiveButton(confirmTextResId) { _, _ -> onConfirm() }

        // 只有在 onCancel 不为 null 时才设置取消按钮
        onCancel?.let {
            // cancelTextResId is ignored when onCancel is null.
            builder.setNegativeButton(cancelTextResId) { _, _ -> onCancel() }
        }

        builder.setCancelable(false)
            .show()
    }
}
