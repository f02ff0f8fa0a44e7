/*
 * Connects the account screen's events to view model calls and auth pages. Top-level helpers read
 * and write Compose MutableState values, and the activity's private handlers take that state as
 * arguments. Avatar changes go through a crop launcher: it gets the picked URI paired with a new
 * cache-file URI, and uploadImage sends the cropped file as multipart only if it is at most 1 MiB.
 * The nickname, delete-account and logout handlers set a Boolean flag to false before calling the
 * view model, and the nickname handler does so only after its input checks pass.
 */
package cynonix.com.smartconnect.compose.activity

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toFile
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.compose.darkmode.localAppColors
import cynonix.com.smartconnect.compose.viewmodel.MyAccountViewModel
import cynonix.com.smartconnect.net.bean.AlexaAuthInfo
import cynonix.com.smartconnect.net.bean.GoogleAuthInfo
import cynonix.com.smartconnect.net.bean.UpdateUserInfoBody
import cynonix.com.smartconnect.util.PasswordValidator
import cynonix.com.smartconnect.util.ToastUtils

// 读写 Compose 状态的辅助函数
private fun readFlag(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readUri(state: MutableState<Uri?>): Uri? {
    return state.value
}

@AndroidEntryPoint
class MyAccountActivity : Hilt_MyAccountActivity() {

    // 辅助函数：生成临时文件 URI
    private fun createTempUri(context: Context): Uri {
        // The cast throws ClassCastException for any Context that is not an Activity; mkdirs
        // simply returns false when the ucrop-output folder already exists.
        val tempFile = File((context as Activity).cacheDir, "ucrop-output")
        tempFile.mkdirs()
        // The name comes from the current millisecond, so each call gets a new file path unless
        // two calls happen in the same millisecond.
        return Uri.fromFile(File(tempFile, "${System.currentTimeMillis()}.jpg"))
    }

    /**
     * The launcher's input is a (source, destination) pair, so the crop result is written to the
     * cache file made here.
     */
    private fun launchCrop(launcher: ManagedActivityResultLauncher<Pair<Uri, Uri>, *>, context: Context, sourceUri: Uri?) {
        // A null source URI launches nothing and creates no destination URI.
        sourceUri?.let {
            val destUri = createTempUri(context)
            launcher.launch(it to destUri)
        }
    }

    private fun uploadImage(myAccountViewModel: MyAccountViewModel, imageUri: Uri) {
        // toFile accepts only file-scheme URIs and throws otherwise; URIs from createTempUri
        // always meet this.
        val imgURL = imageUri.toFile()
        // The limit is 1024 × 1024 = 1,048,576 bytes; a 2,000,000-byte file returns here without
        // sending anything and without a toast.
        if (imgURL.length() > 1024 * 1024) {
            return
        }

        // The multipart field is named avatarfile and keeps the file's own name, so a cropped file
        // is sent under its timestamp name ending in .jpg.
        val filePart = MultipartBody.Part.createFormData(
            "avatarfile",
            imgURL.name,
            imgURL.asRequestBody("image/*".toMediaTypeOrNull())
        )

        // A fixed plain-text part is sent alongside the image part in the same call.
        myAccountViewModel.updateUserInfoAvatar(
            filePart,
            "这是我的新头像".toRequestBody("text/plain".toMediaType())
        )

    }

    /**
     * Renders a full-width banner on the theme's netError color with 4dp rounded corners, showing
     * an icon, an 8dp gap and red error text.
     */
    @Composable
    fun NetworkErrorText() {
        // 提示行容器
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(localAppColors.current.netError, RoundedCornerShape(4.dp))
                .padding(horizontal = 16.dp, vertical = 1.dp),
            horizontalArrangement = Arrangement.Start, // 左对齐
            verticalAlignment = Alignment.CenterVertically // 垂直居中
        ) {
            // 图标
            Image(painter = painterResource(id = R.mipmap.icon_info_tip),
                contentDescription = "Info Tip")
            // 图标和文本之间的间距
            Spacer(modifier = Modifier.width(8.dp))
            // 文本区域
            Text(text = stringResource(id = R.string.DEVICEDETAILS_NetWoreError),
                color = Color.Red)

        }
    }

    private fun readAlexaInfo(state: MutableState<AlexaAuthInfo?>): AlexaAuthInfo? {
        return state.value
    }

    private fun readGoogleInfo(state: MutableState<GoogleAuthInfo?>): GoogleAuthInfo? {
        return state.value
    }

    private fun onGoogleClick(activity: MyAccountActivity, googleinfo: MutableState<GoogleAuthInfo?>, loginflag: MutableState<Boolean>) {
        println("===========google click")
        val info = readGoogleInfo(googleinfo)
        // When the state holds null, Kotlin's nullable toString yields the literal text "null",
        // and that text is what gets passed as the URL.
        activity.openGoogleAuthPage((info?.companionAppURL).toString(), "", readFlag(loginflag))
    }

    private fun onAlexaClick(activity: MyAccountActivity, alexaInfo: MutableState<AlexaAuthInfo?>, loginflag: MutableState<Boolean>) {
        // Reads the state twice, once for the app URL and once for the fallback URL; a null state
        // turns both arguments into "null".
        activity.openAlexaAuthPage((readAlexaInfo(alexaInfo)?.companionAppURL).toString(),
            (readAlexaInfo(alexaInfo)?.lwafallBackURL).toString(),
            readFlag(loginflag))
    }

    private fun onGoogleUrlClick(activity: MyAccountActivity, googleinfo: MutableState<GoogleAuthInfo?>, loginflag: MutableState<Boolean>) {
        // The safe call and nullable toString behave as in onGoogleClick, so a missing info object
        // becomes the text "null".
        val googleAppUrl = readGoogleInfo(googleinfo)?.companionAppURL.toString()
        println("========googleAppUrl=== :" + googleAppUrl)

        activity.openGoogleAuthPage(googleAppUrl, "", readFlag(loginflag))
    }

    private fun onAlexaUrlClick(activity: MyAccountActivity, alexaInfo: MutableState<AlexaAuthInfo?>, loginflag: MutableState<Boolean>) {
        // Does the same as onAlexaClick, passing both URLs and the current flag value.
        activity.openAlexaAuthPage((readAlexaInfo(alexaInfo)?.companionAppURL).toString(),
            (readAlexaInfo(alexaInfo)?.lwafallBackURL).toString(),
            readFlag(loginflag))
    }

    /**
     * Checks run in order and stop at the first failure: blank input such as "   " shows
     * emptyMessage, and 21 UTF-16 characters show invalidMessage, before any character analysis
     * runs.
     */
    private fun onNicknameSubmitted(
        context: Context,
        input: String,
        loginflag: MutableState<Boolean>,
        emptyMessage: String,
        invalidMessage: String,
        activity: MyAccountActivity,
        myaccountApi: MyAccountViewModel
    ) {

        // 1. 检查是否为空
        if (input.isBlank()) {
            ToastUtils.showErroriOSStyleToast(context, message = emptyMessage)
            return
        }

        // 2. 检查长度是否超过20字符
        if (input.length > 20) {
            ToastUtils.showErroriOSStyleToast(context, message = invalidMessage)
            return
        }

        // 3. 进行特殊字符和空格校验
        val (hasUnsupportedChars, hasUnsupportedSpaces) = PasswordValidator.analyzeInput(input)
        // analyzeInput returns a pair, and either flag being true rejects the input with the
        // special-character message.
        if (hasUnsupportedChars || hasUnsupportedSpaces) {
            ToastUtils.showErroriOSStyleToast(context, activity.getString(
                R.string.Me_AnicsSpecialkname))
            return
        }
        // The flag is cleared only once every check has passed, so rejected input leaves it true.
        writeFlag(loginflag, false)
        // 将有效的昵称更新到ViewModel中
        myaccountApi.updatenickNameInfo(UpdateUserInfoBody(input))
    }

    private fun onDestroyUser(haultflag: MutableState<Boolean>, myAccountViewModel: MyAccountViewModel) {
        // The flag is set to false before the delete request is made.
        writeFlag(haultflag, false)
        myAccountViewModel.destroyUserInfo()
    }

    private fun onLogout(logoutflag: MutableState<Boolean>, myAccountViewModel: MyAccountViewModel) {
        // The flag is set to false before the view model's logout call.
        writeFlag(logoutflag, false)
        myAccountViewModel.logout()
    }
}
