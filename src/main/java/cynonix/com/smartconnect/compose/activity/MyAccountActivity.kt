/*
 * Runs the account settings screen in Compose: it shows the profile, lets the user change the
 * nickname and avatar, delete the account, log out, and link Alexa or Google Assistant. Each user
 * action calls a MyAccountViewModel method, and the result comes back as an ApiState flow that a
 * LaunchedEffect or a when branch turns into UI, toasts or navigation. The last good profile is
 * written to SharedPreferences under "nickName", "email" and "avatar", so the Error branches can
 * still draw the page from those values. onCreate collects the account-link exchange result and
 * drives the loading dialog, and onResume reloads the voice link status that the Success page uses
 * for its two tiles. The avatar change runs as a chain: picker, system image chooser, crop into a
 * cache file, size check, multipart upload.
 */
package cynonix.com.smartconnect.compose.activity

import cynonix.com.smartconnect.compose.base.BaseComposeActivity
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors
import cynonix.com.smartconnect.compose.viewmodel.MyAccountViewModel
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.ExchangeCodeBody
import cynonix.com.smartconnect.util.NetworkManager
import cynonix.com.smartconnect.util.ToastUtils
import cynonix.com.smartconnect.util.LogUtil
import cynonix.com.smartconnect.home.dialog.IOSLoadingDialog
import android.app.Activity
import android.text.TextUtils
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.compose.component.CustomSettingItemMuti
import cynonix.com.smartconnect.compose.component.CustomSettingItemMutiEll
import cynonix.com.smartconnect.compose.component.CustomTitleBar
import cynonix.com.smartconnect.compose.component.IOSConfirmDialog
import cynonix.com.smartconnect.compose.component.IOSInputDialog
import cynonix.com.smartconnect.compose.util.UCropContract
import cynonix.com.smartconnect.login.EventBusEx
import cynonix.com.smartconnect.login.LoginManager
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import androidx.activity.compose.ManagedActivityResultLauncher
import cynonix.com.smartconnect.compose.component.CustomSettingItemMutiAvator
import cynonix.com.smartconnect.compose.component.TimePeriodPicker
import cynonix.com.smartconnect.net.bean.UserInfoAvatarResult
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import androidx.core.net.toFile
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import cynonix.com.smartconnect.compose.darkmode.localAppColors
import cynonix.com.smartconnect.net.bean.AlexaAuthInfo
import cynonix.com.smartconnect.net.bean.GoogleAuthInfo
import cynonix.com.smartconnect.net.bean.UpdateUserInfoBody
import cynonix.com.smartconnect.util.PasswordValidator
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.ui.graphics.ColorFilter
import android.content.Intent
import androidx.compose.runtime.State
import androidx.compose.ui.tooling.preview.Preview
import cynonix.com.smartconnect.net.bean.RBoolean
import cynonix.com.smartconnect.net.bean.RUserInfoData
import cynonix.com.smartconnect.net.bean.RVoiceAuthInfoResp

// 读写 Compose 状态的辅助函数
private fun readFlag(state: MutableState<Boolean>): Boolean {
    // Reads the value at call time. Called from a click lambda, as in onGoogleClick and
    // onAlexaClick, it gives the linked flag as it is at the moment of the click, not as it was
    // when the lambda was built.
    return state.value
}

/**
 * Every dialog below is drawn only while its flag is true, so writing false here is what closes it
 * on the next recomposition.
 */
private fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readUri(state: MutableState<Uri?>): Uri? {
    // The result is null until a Uri has been stored in the state.
    return state.value
}

/**
 * Page-tracking hook: records in the log that the named page was opened.
 */
private fun Context.document(page: String) {
    // The log tag is the simple class name of whatever Context this is called on, so calls through
    // LocalContext in the screen log under the hosting Context's class.
    LogUtil.d(javaClass.simpleName, "document: $page")
}

/**
 * This is Hilt's explicit form: the annotation names BaseComposeActivity as the real superclass,
 * and Hilt_MyAccountActivity sits between it and this class so injection happens in onCreate.
 */
@AndroidEntryPoint(BaseComposeActivity::class)
class MyAccountActivity : Hilt_MyAccountActivity() {
    /**
     * The view model is created lazily on first access and scoped to this activity.
     * hiltViewModel() in a composition hosted by this activity uses the same ViewModelStore, so
     * both names reach one instance.
     */
    val viewModel by viewModels<MyAccountViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A plain lifecycleScope.launch, without repeatOnLifecycle, keeps collecting while the
        // activity is stopped and ends only when it is destroyed. The collector is started once
        // per onCreate.
        lifecycleScope.launch {
            // Each emission of the exchange result drives the loading dialog and the outcome
            // toast. The exchange itself is started from handleLinkResult.
            viewModel.deviceVoiceExchangeBoolean.collect { result ->
                val vmWeakRef = WeakReference(this@MyAccountActivity)

                // The WeakReference is built from the activity the coroutine already holds, so
                // get() returns this activity and the branches below run for every emission.
                vmWeakRef.get()?.let { activity ->
                    when (result) {
                        is ApiState.Success -> {
                            // In every finished state the dialog is closed before the toast, so no
                            // result leaves the dialog on screen.
                            activity.dismissLoading()
                            // data?.data is a nullable Boolean, and only an explicit true counts
                            // as success. Example: a response whose inner data is null or false
                            // goes to the failure toast and the activity stays open.
                            if (result.data?.data == true) {
                                ToastUtils.showiOSStyleToast(activity, getString(R.string.user_authentication_succeeded))
                                // On success the toast is shown with the activity as context, then
                                // the activity closes.
                                finish()
                            } else {
                                // 处理 false 的情况
                                ToastUtils.showErroriOSStyleToast(activity, getString(R.string.user_authentication_failed))
                            }
                        }

                        is ApiState.Error -> {
                            activity.dismissLoading()
                            val errorMessage = result.message
                            // The server message is appended after " : ". Example: with message
                            // "timeout" the toast reads the failed text, then " : timeout".
                            ToastUtils.showErroriOSStyleToast(activity, getString(R.string.user_authentication_failed) + " : "  + errorMessage)
                        }

                        is ApiState.Loading -> {
                            // 处理加载状态
                            activity.showLoadingCancelView()
                        }

                        // The flow's initial Initing value triggers nothing, so no dialog or toast
                        // appears when collection starts.
                        ApiState.Initing -> Unit

                        else -> {
                            // Any other ApiState subtype shows a fixed English message and closes
                            // the dialog.
                            ToastUtils.showErroriOSStyleToast(activity, "Unknown result state")
                            activity.dismissLoading()
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The state is refreshed first so that isNetworkConnected reads a current value and not
        // one cached since the last change.
        NetworkManager.getInstance(this).refreshNetworkState()
        if (NetworkManager.getInstance(this).isNetworkConnected()) {
            // Whichever branch runs, the voice auth info is requested on every resume. A link made
            // in the sign-in screens opened from this page therefore shows on the tiles when the
            // user returns.
            viewModel.deviceVoiceGetAuthInfo()
            return
        }
        viewModel.deviceVoiceGetAuthInfo()
    }

    private fun handleLinkResult(data: Uri?) {
        // A null Uri does nothing at all: no toast and no exchange request.
        data?.let {
            // These are the standard OAuth 2.0 authorization response parameters. A success
            // carries code and state, and a failure carries error and optionally
            // error_description.
            val code = it.getQueryParameter("code")
            val state = it.getQueryParameter("state")
            val error = it.getQueryParameter("error")
            val errorDesc = it.getQueryParameter("error_description")

            // The authorization code is a credential, so only its presence is logged
            val codeLog = if (code != null) "***" else null
            // println writes to standard output, which Android routes to logcat.
            println("======================code:$codeLog,state:$state,error:$error,errorDesc:$errorDesc")
            // Both code and state must be non-null, but only code is sent on, wrapped in
            // ExchangeCodeBody. The outcome then arrives through the deviceVoiceExchangeBoolean
            // collector in onCreate.
            if (code != null && state != null) {
                // 通过 ViewModel 进行账户授权交换
                viewModel.deviceVoiceExchange(ExchangeCodeBody(code))
            } else {
                // When error is present, its description goes into the text, and a missing
                // error_description appears as the word null through the string template. When
                // error is absent, the missing-parameter message is shown.
                error?.let { ToastUtils.showErroriOSStyleToast(this, "账户关联失败：$errorDesc") }
                    ?: ToastUtils.showErroriOSStyleToast(this, "授权回调缺少必要参数")
            }
        }
    }

    /**
     * Holds the most recent loading dialog so that dismissLoading can close it. It stays null
     * until the first Loading state arrives.
     */
    private var loadingDialog: IOSLoadingDialog? = null

    /**
     * Shows the loading dialog; it can be cancelled with the back key.
     */
    fun showLoadingCancelView() {
        // A second dialog is not stacked over one already showing.
        if (loadingDialog?.isShowing == true) return
        // A new dialog replaces the reference whenever the previous one is not showing, so at most
        // one is visible at a time.
        loadingDialog = IOSLoadingDialog(this)
        loadingDialog?.show()
    }

    fun dismissLoading() {
        // The isShowing check makes this a no-op when no dialog was ever created or the last one
        // is already closed, so every result branch can call it freely.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    @Composable
    override fun ProvideComposeContent() {
        // The surface colour is read from LocalAppColors inside AppTheme, so it follows the
        // theme's light or dark palette.
        AppTheme() {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = LocalAppColors.current.mainSettingPageGray,
            ) {
                MyAccountContent(this)
            }
        }
    }

    /**
     * Account page. It renders from rUserInfoData, reacts to update, destroy and logout results
     * through effects, and closes itself once a nickname change succeeds.
     */
    @Composable
    fun MyAccountScreen(model: MyAccountViewModel = hiltViewModel()) {
        // LocalContext gives the Context of the composition that hosts this screen.
        val context = LocalContext.current
        // The cast throws ClassCastException if this screen is hosted under a context that is not
        // an Activity. The toasts and the Google client below need the Activity.
        val activity = context as Activity

        // Both full-page branches below draw with these colours.
        val appColors = LocalAppColors.current

        // Each of these flags controls one dialog drawn at the end of this function. remember
        // keeps them across recompositions but not across activity recreation, so an open dialog
        // closes on rotation.
        val nicknameDialogOpen = remember { mutableStateOf(false) }
        val isEditing = remember { mutableStateOf(false) }
        val cancelDialogOpen = remember { mutableStateOf(false) }
        val logoutDialogOpen = remember { mutableStateOf(false) }

        // collectAsState is not lifecycle-aware, so these five flows keep updating the screen's
        // state while the activity is in the background. Only the network state below stops with
        // the lifecycle.
        val rUserInfo by model.rUserInfoData.collectAsState()
        // A Success in this flow makes the screen save the nickname, show a toast and close; see
        // the check after the launchers.
        val rUserInfoDataLatest by model.rUserInfoDataLatest.collectAsState()
        val logoutBoolean by model.logoutBoolean.collectAsState()
        val rDestroyBoolean by model.rDestoryBoolean.collectAsState()
        val rUpdateUserInfo by model.rUpdateUserInfo.collectAsState()


        // remember keeps the same NetworkManager instance across recompositions.
        val networkManager = remember { NetworkManager.getInstance(context) }
        // networkState is a flow of Booleans read through the remembered manager, and a false
        // value shows the red tip at the bottom of the page.
        val network = networkManager.networkState
        val isNetworkAvailable by
            network.collectAsStateWithLifecycle()  //compose不单独监听生命周期，加上.collectAsStateWithLifecycle()

        // This runs once when the screen enters composition, because the Unit key never changes.
        LaunchedEffect(Unit) {
            // The page name is logged and the profile request is issued when the screen first
            // enters composition.
            context.document("userHomeDetail")
            model.getUserInfoUpdate()
            model.getUserInfoUpdate()
        }
        // Whether the update succeeds or fails, the user info is fetched again so the page shows
        // what the server holds after the attempt.
        LaunchedEffect(rUpdateUserInfo) {
            // A successful update only triggers a refetch and shows no toast of its own.
            when (rUpdateUserInfo) {
                is ApiState.Success -> {
                    // 成功
                    model.getUserInfoUpdate()
                }

                is ApiState.Error -> {
                    // Any Error shows the same network error text, whatever message it carries.
                    ToastUtils.showErroriOSStyleToast(activity, R.string.DEVICEDETAILS_NetWoreError)
                    model.getUserInfoUpdate()
                }

                else -> {
                    // 初始化状态
                }
            }
        }
        // stringResource is composable and cannot be called inside the LaunchedEffect coroutine,
        // so the text is resolved here first. The same applies to the logout text below.
        val finishAccount = stringResource(R.string.Me_finiech_Account)
        // This is keyed on the state object, so it runs again each time the destroy request moves
        // to a new state.
        LaunchedEffect(rDestroyBoolean) {
            when (rDestroyBoolean) {
                is ApiState.Success -> {
                    // 销毁成功
                    try {
                        // A failure in the local logout is only printed. The toast and the
                        // token-expired notification still go out.
                        LoginManager.destoryUserLoginInfo(SmartConnectApplication.getInstance())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // finishAccount was resolved before the effect started. This path passes false
                    // to notifyTokenExpired, and the logout path passes true.
                    ToastUtils.showiOSStyleToast(activity, finishAccount)
                    EventBusEx.notifyTokenExpired(false)
                }

                is ApiState.Error -> {

                }

                else -> {
                    // 初始化状态
                }
            }
        }

        val logout = stringResource(R.string.Me_Log_Outfinish)
        LaunchedEffect(logoutBoolean) {
            when (logoutBoolean) {
                is ApiState.Success -> {
                    // 处理登出成功的情况
                    val loginType = SharedPreferencesUtil.getInstance(this@MyAccountActivity).get("login_type", "") as String
                    // Only the exact value "google" takes the Google path. Any other value,
                    // including the empty default, clears the ordinary login info instead.
                    if (loginType == "google") {
                        // The options are built with DEFAULT_SIGN_IN and requestEmail so that
                        // getClient returns a client for the same Google account configuration to
                        // sign out.
                        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .build()
                        val mGoogleSignInClient = GoogleSignIn.getClient(activity, gso)

                        // signOut and revokeAccess return Tasks whose listeners do nothing. The
                        // local Google login info is cleared and the notification is sent without
                        // waiting for either Task to finish.
                        mGoogleSignInClient.signOut()
                            .addOnCompleteListener(activity) {
                            }
                        mGoogleSignInClient.revokeAccess()
                            .addOnCompleteListener(activity) {
                            }
                        // clearGoogleLoginInfo replaces clearLoginInfo on this path. Exactly one
                        // of the two clearing calls runs per logout.
                        LoginManager.clearGoogleLoginInfo(SmartConnectApplication.getInstance())
                    } else {
                        LoginManager.clearLoginInfo(SmartConnectApplication.getInstance())
                    }
                    // The toast comes before the token-expired notification, so it is shown while
                    // the screen still exists.
                    ToastUtils.showiOSStyleToast(activity, logout)
                    EventBusEx.notifyTokenExpired(true)
                }

                is ApiState.Error -> {
                    // 处理登出失败的情况
                    ToastUtils.showErroriOSStyleToast(activity, R.string.DEVICEDETAILS_NetWoreError)
                }

                else -> {
                    // 初始化状态
                }
            }
        }


        val imageUri = remember { mutableStateOf<Uri?>(null) }
        // This is the second step of the avatar chain. A null result clears imageUri and uploads
        // nothing.
        val cropImage = rememberLauncherForActivityResult(UCropContract()) { resultUri ->
            imageUri.value = resultUri
            // This runs in the crop result callback on the main thread. uploadImage checks the
            // size and hands a multipart part to the view model, and the result reaches
            // UpdateAvatarState through rUpdateUserInfoAvatar.
            resultUri?.let { uploadImage(model, it) }
        }

        // A null uri means the picker was closed without a choice, so no crop is started.
        val openGalleryLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri != null) {
                // This is the first step of the avatar chain: the picked Uri becomes the crop
                // source, and a new cache file becomes the destination.
                launchCrop(cropImage, context, uri)
            }
        }



        // This check runs in the composable body, not inside an effect. The first composition that
        // sees a Success from the latest-info request stores the nickname, shows the confirmation
        // toast and closes the screen.
        val dataInfo = rUserInfoDataLatest
        if (dataInfo is ApiState.Success) {
            // A null or empty nickname leaves the stored value as it was, so this path never
            // blanks the cached name.
            if (!TextUtils.isEmpty(dataInfo.data.user.nickName)) {
                // The isEmpty check already rules out null, so the elvis fallback never applies
                // and the value written is the non-empty nickname.
                SharedPreferencesUtil.getInstance(context).put("nickName", dataInfo.data.user.nickName?: "")
            }
            ToastUtils.showiOSStyleToast(activity, R.string.Me_Modify_nicknameFinish)
            // The toast is shown with the activity as its context before finish closes the
            // activity.
            finish()
        }


        // 使用when处理不同的状态
        when (val userInfo = rUserInfo) {
            is ApiState.Initing -> {
                // This fires once while the state stays Initing. If the state returns to Initing
                // after leaving this branch, the effect is launched again.
                LaunchedEffect(Unit) {
                    // After this request the flow is expected to move to Loading, and the branch
                    // below draws the spinner.
                    model.getUserInfoUpdate()
                }
            }

            is ApiState.Loading -> {
                // While loading, only the spinner is drawn, so the title bar and its back button
                // are absent.
                Box(modifier = Modifier.fillMaxSize(), Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
            is ApiState.Error -> {
                // A failed load still draws the full page from cached preferences, so the avatar,
                // nickname, unsubscribe and log out entries stay usable.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(appColors.mainSettingPageGray)
                        .padding(bottom = 40.dp)
                        .padding(top = 45.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier.background(appColors.mainSettingPageGray),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // Back finishes the activity directly, with no confirmation.
                        CustomTitleBar(title = stringResource(id = R.string.Me_My_Account), onBackClick = { finish() })
                        Spacer(modifier = Modifier.height(1.dp))
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    appColors.detailSheetDialogBg,
                                    shape = RoundedCornerShape(10.dp)
                                )
                                .padding(start = 16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The avatar section follows its own upload state, independent of
                            // whether the profile load failed.
                            UpdateAvatarState(model, openGalleryLauncher)
                            Divider(
                                color = appColors.dividerColor,
                                modifier = Modifier.height(1.dp)
                            )
                            // This is the nickname cached by the Success branch, or an empty
                            // string if no load has succeeded yet.
                            val nickName = SharedPreferencesUtil.getInstance(context).get("nickName", "") as String

                            // The nickname row still opens the input dialog, so a nickname change
                            // can be sent from the Error page.
                            CustomSettingItemMutiEll(
                                painter = null,
                                title = stringResource(R.string.Me_Anickname),
                                subtitle = nickName,
                                vector = Icons.Filled.KeyboardArrowRight,
                                onRightClick = { nicknameDialogOpen.value = true }
                            )

                            Divider(
                                color = appColors.dividerColor,
                                modifier = Modifier.height(1.dp)
                            )


                            // The cached "email" value fills the contact row here, while the
                            // Success page shows phonenumber in the same row.
                            val contact = SharedPreferencesUtil.getInstance(context).get("email", "") as String
                            // The two literals compared are equal, so the condition is always true
                            // and the phone-label string is always the title.
                            val title = if ("phone" == "phone") stringResource(R.string.Me_mailbox_phone) else stringResource(R.string.Me_mailbox)

                            // The two positional arguments after vector are passed straight to
                            // CustomSettingItemMuti. The Success page leaves them at their
                            // defaults.
                            CustomSettingItemMuti(
                                painter = null,
                                title = title,
                                subtitle = contact,
                                vector = null,
                                null,
                                false,
                                onRightClick = {
                                }
                            )

                            Divider(
                                color = appColors.dividerColor,
                                modifier = Modifier.height(1.dp)
                            )

                            // This row only opens the confirmation dialog. The destroy request is
                            // sent from that dialog's confirm action.
                            CustomSettingItemMuti(
                                painter = null,
                                title = stringResource(R.string.Me_Unsubscribe),
                                subtitle = null,
                                vector = Icons.Filled.KeyboardArrowRight,
                                onRightClick = {
                                    cancelDialogOpen.value = true
                                }
                            )
                        }
                    }

                    // 按钮
                    Row(
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, bottom = 50.dp)
                            .background(appColors.mainColor, shape = RoundedCornerShape(10.dp))
                            .fillMaxWidth()
                            .height(46.dp)
                            .align(Alignment.BottomCenter)
                            .clickable(
                                onClick = {
                                    logoutDialogOpen.value = true
                                }
                            )
                            .padding(vertical = 8.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The label is always red, in both light and dark themes, on a mainColor
                        // background.
                        Text(
                            stringResource(R.string.Me_Log_Out),
                            color = Color.Red,
                            fontSize = 14.sp
                        )
                    }

                    // 网络错误提示
                    if (!isNetworkAvailable) {
                        // This is drawn after the log out button in the same Box, so it sits on
                        // top of the button at the bottom edge.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.BottomCenter),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            NetworkErrorText()
                        }
                    }
                }
            }
            is ApiState.Success -> {
                // data.user supplies the nickname, email and phonenumber for the rows below.
                val data = userInfo.data
                // These writes cache the last good profile. The Error branch reads "nickName" and
                // "email" back so it still has something to show. A null field is stored as an
                // empty string.
                SharedPreferencesUtil.getInstance(context).put("nickName", data.user.nickName?: "")
                SharedPreferencesUtil.getInstance(context).put("email", data.user.email?: "")

                // This page pads 100dp at the bottom and 32dp at the top, against 40dp and 45dp on
                // the Error page.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(appColors.mainSettingPageGray)
                        .padding(bottom = 100.dp)
                        .padding(top = 32.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier.background(appColors.mainSettingPageGray),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Back finishes the activity at once, as on the Error page.
                        CustomTitleBar(title = stringResource(id = R.string.Me_My_Account), onBackClick = { finish() })
                        Spacer(modifier = Modifier.height(1.dp))

                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    appColors.detailSheetDialogBg,
                                    shape = RoundedCornerShape(10.dp)
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            // The same avatar composable is used as on the Error page, so both
                            // pages show the same upload state.
                            UpdateAvatarState(model, openGalleryLauncher)

                            Divider(
                                color = appColors.dividerColor,
                                modifier = Modifier.height(1.dp)
                            )

                            // The nickname comes straight from the loaded user, so a null nickName
                            // is passed on as a null subtitle.
                            CustomSettingItemMutiEll(
                                painter = null,
                                title = stringResource(R.string.Me_Anickname),
                                subtitle = data.user.nickName,
                                vector = Icons.Filled.KeyboardArrowRight,
                                onRightClick = {
                                    nicknameDialogOpen.value = true
                                }
                            )

                            Divider(
                                color = appColors.dividerColor,
                                modifier = Modifier.height(1.dp)
                            )

                            // Because the literals are equal, contact is always
                            // data.user.phonenumber and the email branch is never taken.
                            val contact = if ("phone" == "phone") data.user.phonenumber else data.user.email
                            val title = if ("phone" == "phone") stringResource(R.string.Me_mailbox_phone) else stringResource(R.string.Me_mailbox)

                            // The contact row has no trailing icon and an empty click handler, so
                            // tapping it does nothing.
                            CustomSettingItemMuti(
                                painter = null,
                                title = title,
                                subtitle = contact,
                                vector = null,
                                onRightClick = {
                                }
                            )

                            Divider(
                                color = appColors.dividerColor,
                                modifier = Modifier.height(1.dp)
                            )

                            CustomSettingItemMuti(
                                painter = null,
                                title = stringResource(R.string.Me_Unsubscribe),
                                subtitle = null,
                                vector = Icons.Filled.KeyboardArrowRight,
                                onRightClick = {
                                    cancelDialogOpen.value = true
                                }
                            )
                        }
                        // The voice assistants' tiles: linked (status 1) or not, as loaded on resume.
                        val voice by model.rVoiceAuthInfoResp.collectAsState()
                        // voiceData is null unless the voice request succeeded. In that case both
                        // tiles show as unlinked and both info states hold null.
                        val voiceData = (voice as? ApiState.Success)?.data?.data
                        // The key is voiceData, so each new response resets these local states to
                        // the server values. The click handlers read the states, not voiceData.
                        val alexaInfo = remember(voiceData) { mutableStateOf(voiceData?.alexaAuthInfo) }
                        val googleInfo = remember(voiceData) { mutableStateOf(voiceData?.googleAuthInfo) }
                        // Only status 1 counts as linked. Any other status or a null info means
                        // unlinked. Example: alexaAuthInfo.status = 0 gives false, and a tap opens
                        // the sign-in flow.
                        val alexaLinked = remember(voiceData) { mutableStateOf(voiceData?.alexaAuthInfo?.status == 1) }
                        val googleLinked = remember(voiceData) { mutableStateOf(voiceData?.googleAuthInfo?.status == 1) }
                        // Only the Success page shows the voice tiles. The Loading and Error
                        // states leave them out.
                        CustommAlexaUI(alexaLinked.value, googleLinked.value,
                            googleClick = { onGoogleClick(this@MyAccountActivity, googleInfo, googleLinked) },
                            click = { onAlexaClick(this@MyAccountActivity, alexaInfo, alexaLinked) })
                    }

                    // 按钮
                    Row(
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, bottom = 50.dp)
                            .background(appColors.mainColor, shape = RoundedCornerShape(10.dp))
                            .fillMaxWidth()
                            .height(44.dp)
                            .align(Alignment.BottomCenter)
                            .clickable(
                                onClick = {
                                    logoutDialogOpen.value = true
                                }
                            ),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // On this page the button is 44dp tall with no inner padding. On the Error
                        // page it is 46dp with 8dp of vertical padding.
                        Text(
                            stringResource(R.string.Me_Log_Out),
                            color = Color.Red,
                            fontSize = 14.sp
                        )
                    }

                    // 网络错误提示
                    if (!isNetworkAvailable) {
                        // The tip is aligned to the bottom centre of the Box, as on the Error
                        // page, and is drawn after the button.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.BottomCenter),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            NetworkErrorText()
                        }
                    }
                }
            }
        }
        // 昵称对话框
        if (nicknameDialogOpen.value) {
            // These strings are resolved here because onConfirm is not a composable scope and
            // cannot call stringResource.
            val emptyTips = stringResource(R.string.Me_enter_a_nickname)
            val nicknameTips = stringResource(R.string.Me_Modify_betweenCharacters)
            val title = stringResource(R.string.Me_Anickname)
            val hint = stringResource(R.string.Me_enter_a_nickname)
            // Confirming does not close the dialog by itself. onNicknameSubmitted clears
            // nicknameDialogOpen only when the input is accepted, so a rejected name leaves the
            // dialog open with a toast.
            IOSInputDialog(
                title = title,
                onDismiss = { nicknameDialogOpen.value = false },
                placeholder = hint,
                onConfirm = { nickname ->
                    onNicknameSubmitted(
                        context,
                        nickname,
                        nicknameDialogOpen,
                        emptyTips,
                        nicknameTips,
                        this@MyAccountActivity,
                        model
                    )
                }
            )
        }

        // 取消账号
        if (cancelDialogOpen.value) {
            // Confirming closes the dialog and sends the destroy request. The outcome comes back
            // through the rDestroyBoolean effect above.
            IOSConfirmDialog(
                title = stringResource(R.string.Me_want_cancleAccount),
                onDismiss = { cancelDialogOpen.value = false },
                onConfirm = {
                    onDestroyUser(cancelDialogOpen, model)
                }
            )
        }

        // 退出登录
        if (logoutDialogOpen.value) {
            // Confirming closes the dialog and sends the logout request. The logoutBoolean effect
            // then clears the login info or shows the error toast.
            IOSConfirmDialog(
                title = stringResource(R.string.Me_want_logout),
                onDismiss = { logoutDialogOpen.value = false },
                onConfirm = {
                    onLogout(logoutDialogOpen, model)
                }
            )
        }
    }

    // Avatar section of the account screen: the avatar picker dialog, the avatar
    // setting item, and the state that decides which item is shown.
    @Composable
    fun UpdateAvatarState(
        viewModel: MyAccountViewModel,
        pickImageLauncher: ManagedActivityResultLauncher<String, Uri?>
    ) {
        // The picker's visibility is local to this composable, so it resets when the avatar
        // section leaves composition.
        val showPicker = remember { mutableStateOf(false) }
        val imagePathData = remember { mutableStateOf("") }
        // Choosing any entry in the picker opens the system image chooser
        TimePeriodPicker(visible = showPicker.value, onDismiss = { showPicker.value = false }, onPeriodSelected = {
            pickImageLauncher.launch("image/*")
        })

        // Collecting here subscribes this section alone to the upload state, so an avatar change
        // recomposes only this part.
        val state = viewModel.rUpdateUserInfoAvatar.collectAsState()
        when(state.value) {
            is ApiState.Success -> {
                // The URL returned by a successful upload. The cast matches the when branch being
                // taken, so it cannot fail here.
                val uri = (state.value as ApiState.Success<UserInfoAvatarResult>).data.data.imgUrl
                // A null or empty URL shows the item without an image and leaves the earlier
                // cached avatar as it was.
                if (!uri.isNullOrEmpty()) {
                    // Caches the returned URL under "avatar" so the Loading and Error branches can
                    // show it later.
                    SharedPreferencesUtil.getInstance(SmartConnectApplication.instance.applicationContext).put("avatar", uri)
                    // Every branch opens the same picker on click, so the item works whatever the
                    // upload state.
                    CustomSettingItemMutiAvator(
                        painter = null, subtitle = null,
                        title = stringResource(id = R.string.Me_changeAvatar),
                        vector = Icons.Filled.KeyboardArrowRight,
                        avatarUrl = (state.value as ApiState.Success<UserInfoAvatarResult>).data.data.imgUrl,
                        onRightClick = {
                            showPicker.value = true
                        }
                    )
                } else {
                    CustomSettingItemMutiAvator(
                        painter = null, subtitle = null,
                        title = stringResource(id = R.string.Me_changeAvatar),
                        vector = Icons.Filled.KeyboardArrowRight,
                        onRightClick = {
                            showPicker.value = true
                        }
                    )
                }
            }
            is ApiState.Loading, is ApiState.Error -> {
                // The value saved by a successful result is the fallback here, so a failed or
                // pending upload still shows the last known avatar. takeIf turns an empty string
                // into null, and TextUtils.isEmpty treats both the same, so either case falls to
                // the item without an image.
                val avatar = (SharedPreferencesUtil.getInstance(SmartConnectApplication.instance.applicationContext).get("avatar", "") as String)
                    .takeIf { it.isNotEmpty() }
                // avatar is either a non-empty URL or null at this point, so this test picks
                // between the two item forms.
                if (!(TextUtils.isEmpty(avatar)) ) {
                    CustomSettingItemMutiAvator(
                        painter = null, subtitle = null,
                        title = stringResource(id = R.string.Me_changeAvatar),
                        vector = Icons.Filled.KeyboardArrowRight,
                        avatarUrl = avatar,
                        onRightClick = {
                            showPicker.value = true
                        }
                    )
                } else {
                    CustomSettingItemMutiAvator(
                        painter = null, subtitle = null,
                        title = stringResource(id = R.string.Me_changeAvatar),
                        vector = Icons.Filled.KeyboardArrowRight,
                        onRightClick = {
                            showPicker.value = true
                        }
                    )
                }
            }
            // Nothing is drawn in this state, so the avatar item appears only after the first
            // Loading, Success or Error.
            ApiState.Initing -> {
            }
        }
    }

    // 辅助函数：生成临时文件 URI
    private fun createTempUri(context: Context): Uri {
        // The context must be an Activity, or the cast throws; mkdirs() also returns false when
        // the folder already exists, and that result is ignored.
        val tempFile = File((context as Activity).cacheDir, "ucrop-output")
        // cacheDir is app-private, so the crop output needs no storage permission.
        tempFile.mkdirs()
        // A millisecond timestamp names each output, so a new crop does not overwrite an earlier
        // one unless both start in the same millisecond.
        return Uri.fromFile(File(tempFile, "${System.currentTimeMillis()}.jpg"))
    }

    private fun launchCrop(launcher: ManagedActivityResultLauncher<Pair<Uri, Uri>, *>, context: Context, sourceUri: Uri?) {
        // With a null source, nothing is launched and no temporary Uri is created.
        sourceUri?.let {
            val destUri = createTempUri(context)
            // The pair is ordered (source, destination), which is the input type UCropContract
            // takes.
            launcher.launch(it to destUri)
        }
    }

    private fun uploadImage(myAccountViewModel: MyAccountViewModel, imageUri: Uri) {
        // toFile() only accepts a file-scheme Uri and throws otherwise; createTempUri builds its
        // destinations with Uri.fromFile, which satisfies this.
        val imgURL = imageUri.toFile()
        // Files larger than 1 MiB (1024 * 1024 = 1,048,576 bytes) are dropped here without
        // uploading and without any message to the user.
        if (imgURL.length() > 1024 * 1024) {
            return
        }

        val filePart = MultipartBody.Part.createFormData(
            "avatarfile",
            imgURL.name,
            imgURL.asRequestBody("image/*".toMediaTypeOrNull())
        )

        // A fixed plain-text body is sent with every upload alongside the file part.
        myAccountViewModel.updateUserInfoAvatar(
            filePart,
            "这是我的新头像".toRequestBody("text/plain".toMediaType())
        )

    }

    /**
     * A full-width strip with an info icon, an 8dp gap and red error text on the netError
     * background, drawn with 4dp rounded corners.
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
        // A plain read; the Alexa click handlers call it once per URL they need.
        return state.value
    }

    private fun readGoogleInfo(state: MutableState<GoogleAuthInfo?>): GoogleAuthInfo? {
        return state.value
    }

    private fun onGoogleClick(activity: MyAccountActivity, googleinfo: MutableState<GoogleAuthInfo?>, loginflag: MutableState<Boolean>) {
        // println goes to logcat's standard output.
        println("===========google click")
        // The info is read once here, when the tile is clicked, not when it is composed.
        val info = readGoogleInfo(googleinfo)
        // If the info or its URL is null, toString() on the null result passes the text "null" to
        // the page, not an empty string.
        activity.openGoogleAuthPage((info?.companionAppURL).toString(), "", readFlag(loginflag))
    }

    private fun onAlexaClick(activity: MyAccountActivity, alexaInfo: MutableState<AlexaAuthInfo?>, loginflag: MutableState<Boolean>) {
        // Each readAlexaInfo call reads the state separately; both URLs become "null" when the
        // info is absent.
        activity.openAlexaAuthPage((readAlexaInfo(alexaInfo)?.companionAppURL).toString(),
            (readAlexaInfo(alexaInfo)?.lwafallBackURL).toString(),
            readFlag(loginflag))
    }

    private fun onGoogleUrlClick(activity: MyAccountActivity, googleinfo: MutableState<GoogleAuthInfo?>, loginflag: MutableState<Boolean>) {
        // The safe call ends before toString(), so a missing info or URL also yields the text
        // "null" here.
        val googleAppUrl = readGoogleInfo(googleinfo)?.companionAppURL.toString()
        // The URL is printed even when it is the text "null".
        println("========googleAppUrl=== :" + googleAppUrl)

        // An empty fallback URL is always passed for Google, and the linked flag decides which
        // screen opens.
        activity.openGoogleAuthPage(googleAppUrl, "", readFlag(loginflag))
    }

    private fun onAlexaUrlClick(activity: MyAccountActivity, alexaInfo: MutableState<AlexaAuthInfo?>, loginflag: MutableState<Boolean>) {
        // Builds exactly the same call as onAlexaClick, reading the info state twice.
        activity.openAlexaAuthPage((readAlexaInfo(alexaInfo)?.companionAppURL).toString(),
            (readAlexaInfo(alexaInfo)?.lwafallBackURL).toString(),
            readFlag(loginflag))
    }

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
            // Whitespace-only input is caught here, so it gets the empty message rather than the
            // invalid one.
            ToastUtils.showErroriOSStyleToast(context, message = emptyMessage)
            // The return leaves the dialog flag set, so the input dialog stays open for another
            // attempt.
            return
        }

        // 2. 检查长度是否超过20字符
        if (input.length > 20) {
            // Length counts UTF-16 units, so a 20-unit limit admits fewer than 20 emoji.
            ToastUtils.showErroriOSStyleToast(context, message = invalidMessage)
            // Example: a name of 21 UTF-16 units is rejected here, and one of exactly 20 passes on
            // to the character check.
            return
        }

        // 3. 进行特殊字符和空格校验
        val (hasUnsupportedChars, hasUnsupportedSpaces) = PasswordValidator.analyzeInput(input)
        // analyzeInput returns two flags, and either one rejects the name with the
        // special-character message.
        if (hasUnsupportedChars || hasUnsupportedSpaces) {
            ToastUtils.showErroriOSStyleToast(context, activity.getString(
                R.string.Me_AnicsSpecialkname))
            // Rejected here, the dialog stays open, as with the two earlier checks.
            return
        }
        // The flag is cleared only after every check passes; any rejection returns with it still
        // set.
        writeFlag(loginflag, false)
        // 将有效的昵称更新到ViewModel中
        myaccountApi.updatenickNameInfo(UpdateUserInfoBody(input))
    }

    private fun onDestroyUser(haultflag: MutableState<Boolean>, myAccountViewModel: MyAccountViewModel) {
        // The flag is cleared before the request, whatever the request's outcome.
        writeFlag(haultflag, false)
        // The outcome is handled by the rDestroyBoolean effect in MyAccountScreen.
        myAccountViewModel.destroyUserInfo()
    }

    private fun onLogout(logoutflag: MutableState<Boolean>, myAccountViewModel: MyAccountViewModel) {
        // The same order as onDestroyUser: the dialog is closed, then logout is requested. The
        // logoutBoolean effect handles the outcome.
        writeFlag(logoutflag, false)
        myAccountViewModel.logout()
    }

    // Alexa and Google Assistant tiles; a check mark is drawn on each tile whose flag is set.
    @Composable
    fun CustommAlexaUI(
        alexaChecked: Boolean,
        googleChecked: Boolean,
        googleClick: () -> Unit,
        click: () -> Unit
    ) {
        // 16dp of padding on every side separates the tiles from the card above.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // One heading covers both tiles, so the Google tile appears under the Alexa_Services
            // text.
            Text(
                text = stringResource(id = R.string.Alexa_Services),
                modifier = Modifier.padding(bottom = 16.dp),
                color = LocalAppColors.current.contentTextColor,
            )

            // Each tile takes weight 1f, and the row is split into equal shares.
            Row(modifier = Modifier.fillMaxWidth()) {
                // The whole column, label included, is the touch target. The Alexa tile uses
                // `click`, not `googleClick`.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clickable(enabled = true, onClick = click),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The box is 10dp larger than the 50dp icon pinned to its top start. This
                    // leaves room for the check mark to hang past the icon's corner.
                    Box(
                        modifier = Modifier.size(60.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Image(
                            painter = painterResource(id = R.mipmap.icon_alexa),
                            contentDescription = "Alexa",
                            modifier = Modifier.size(50.dp)
                        )
                        if (alexaChecked) {
                            // The check mark is drawn after the icon, so it sits on top. Placed at
                            // the bottom end of the 60dp box, it spans 40 to 60dp on each axis.
                            // The -4dp offset moves it to 36 to 56dp, so it overlaps the icon's
                            // corner by 14dp and extends 6dp beyond it.
                            Image(
                                painter = painterResource(id = R.mipmap.checked_icon),
                                contentDescription = "Checked",
                                modifier = Modifier
                                    .size(20.dp)
                                    .align(Alignment.BottomEnd)
                                    .offset(x = (-4).dp, y = (-4).dp),
                                colorFilter = ColorFilter.tint(LocalAppColors.current.mainColor)
                            )
                        }
                    }
                    // The label sits 16dp below the 60dp icon box and is centred under it.
                    Text(
                        text = "Alexa",
                        modifier = Modifier.padding(top = 16.dp),
                        color = LocalAppColors.current.contentTextColor,
                    )
                }

                // This tile is built the same way as the Alexa tile, but it is driven by
                // `googleChecked` and `googleClick`.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clickable(enabled = true, onClick = googleClick),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        modifier = Modifier.size(60.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The Google icon uses the same 50dp size inside a 60dp box as the Alexa
                        // icon, so the check mark lands in the same place.
                        Image(
                            painter = painterResource(id = R.mipmap.google_instant),
                            contentDescription = "google",
                            modifier = Modifier.size(50.dp)
                        )
                        if (googleChecked) {
                            // The check mark uses the same 20dp size, bottom-end alignment and
                            // -4dp offset as on the Alexa tile.
                            Image(
                                painter = painterResource(id = R.mipmap.checked_icon),
                                contentDescription = "Checked",
                                modifier = Modifier
                                    .size(20.dp)
                                    .align(Alignment.BottomEnd)
                                    .offset(x = (-4).dp, y = (-4).dp),
                                colorFilter = ColorFilter.tint(LocalAppColors.current.mainColor)
                            )
                        }
                    }
                    // A fixed label, not a string resource, so it does not change with locale.
                    Text(
                        text = "Google Assistant",
                        modifier = Modifier.padding(top = 16.dp),
                        color = LocalAppColors.current.contentTextColor,
                    )
                }

                // This empty column takes the third equal share of the row, so each tile is one
                // third of the width and the two tiles sit on the left. Without it, each tile
                // would take half the row.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {}
            }
        }
    }

    /**
     * openAlexaAuthPage's parameter named fallbackUrl shadows this property, so inside that method
     * the name refers to the parameter.
     */
    private var fallbackUrl: String? = null

    /**
     * Likewise, openAlexaAuthPage's alexaAppUrl parameter shadows this property within that
     * method.
     */
    private var alexaAppUrl: String? = null

    /**
     * A public val whose value openAlexaAuthPage puts into the "packageName" extra.
     */
    val appName = "com.amazon.dee.app"

    /**
     * Public and mutable. Nothing shown here reads or writes it.
     */
    var googleAlexaAppUrlA: String? = null
    var googleFallbackUrlA: String? = null

    /**
     * Opens the Alexa account page when already linked, otherwise the Alexa sign-in flow.
     */
    fun openAlexaAuthPage(alexaAppUrl: String, fallbackUrl: String, isAuthed: Boolean) {

        // When already linked, neither URL is forwarded; alexaAppUrl and fallbackUrl matter only
        // on the sign-in path.
        if (isAuthed) {
            // The account page starts with no extras, so it gets no URL or package from here.
            startActivity(
                Intent(this, AlexaAuthActivity::class.java)
            )
        } else {
            val intent = Intent(this, AlexaSigninActivity::class.java)
            intent.putExtra("alexaAppUrl", alexaAppUrl)
            // The fallback URL may be the text "null" when the caller's info was missing.
            intent.putExtra("fallbackUrl", fallbackUrl)
            // AlexaSigninActivity receives appName through its "packageName" extra, so changing
            // appName changes what that screen is given.
            intent.putExtra("packageName", appName)
            // The sign-in activity is started on top of this one, which is not finished. onResume
            // therefore reloads the link status when the user comes back.
            startActivity(intent)
        }

    }

    /**
     * Opens the Google account page when already linked, otherwise the Google sign-in flow.
     */
    fun openGoogleAuthPage(alexaAppUrl: String, fallbackUrl: String, isAuthed: Boolean) {

        // As with Alexa, the URLs are used only when not yet linked.
        if (isAuthed) {
            // As with Alexa, the linked account page starts with no extras.
            startActivity(
                Intent(this, GoogleAuthActivity::class.java)
            )
        } else {
            val intent = Intent(this, GoogleSigninActivity::class.java)
            // Prints the URL passed in, which can be the text "null" when the Google info was
            // missing.
            println("===============google signin:" + alexaAppUrl)
            // The extra keys match the Alexa flow, so whatever is passed as alexaAppUrl is stored
            // under the "alexaAppUrl" key here too.
            intent.putExtra("alexaAppUrl", alexaAppUrl)
            intent.putExtra("fallbackUrl", fallbackUrl)
            // This flow passes a fixed literal as "packageName" rather than appName, so editing
            // appName leaves the Google flow unchanged.
            intent.putExtra("packageName", "xx.com")
            startActivity(intent)
        }

    }

    /**
     * Preview of the screen content inside the app theme.
     */
    @Preview(showBackground = true)
    @Composable
    fun GreetingPreview() {
        // Wrapping the content in AppTheme lets the preview render with the app's theme rather
        // than default styling.
        AppTheme {
            // ProvideComposeContent already wraps its content in AppTheme, so the preview nests
            // one AppTheme inside another.
            ProvideComposeContent()
        }

    }

    /**
     * Assigning target.value makes every composable that reads target recompose.
     */
    private fun setAvatarString(target: MutableState<String>, value: String) {
        target.value = value
    }

    /**
     * Reading state.value inside a composable subscribes the caller, so it recomposes whenever the
     * ApiState changes.
     */
    private fun avatarResultOf(state: State<ApiState<UserInfoAvatarResult>>): ApiState<UserInfoAvatarResult> {
        return state.value
    }

    /**
     * The same read as getUserInfoState: the current profile state, which subscribes the caller
     * when read in composition.
     */
    private fun getUserInfoState(state: State<ApiState<RUserInfoData>>): ApiState<RUserInfoData> {
        return state.value
    }

    /**
     * Identical to getUserInfoState. Either one gives the same ApiState object.
     */
    private fun getUserInfoStateAlt(state: State<ApiState<RUserInfoData>>): ApiState<RUserInfoData> {
        return state.value
    }

    /**
     * Returns the current state of a Boolean-result request such as logout or destroy.
     */
    private fun boolApiState(state: State<ApiState<RBoolean>>): ApiState<RBoolean> {
        return state.value
    }

    /**
     * Unlike boolApiState, this one is public and can be called from outside the class.
     */
    fun boolApiStateA(state: State<ApiState<RBoolean>>): ApiState<RBoolean> {
        return state.value
    }

    /**
     * Public, with the same body as boolApiStateA.
     */
    fun boolApiStateB(state: State<ApiState<RBoolean>>): ApiState<RBoolean> {
        return state.value
    }

    private fun readBooleanState(state: State<Boolean>): Boolean {
        // Reading inside a composable subscribes the caller, as collectAsStateWithLifecycle's
        // network state does.
        return state.value
    }

    private fun setUriState(target: MutableState<android.net.Uri>, value: android.net.Uri) {
        // The target's type is non-null, unlike the nullable Uri state read by readUri, so only a
        // real Uri can be stored.
        target.value = value
    }

    private fun setAlexaInfoState(target: MutableState<AlexaAuthInfo>, value: AlexaAuthInfo) {
        // The target holds a non-null AlexaAuthInfo. The screen's own info states are nullable and
        // are filled by remember instead.
        target.value = value
    }

    private fun setGoogleInfoState(target: MutableState<GoogleAuthInfo>, value: GoogleAuthInfo) {
        // The Google counterpart of setAlexaInfoState, again with a non-null target type.
        target.value = value
    }

    private fun voiceRespState(state: State<ApiState<RVoiceAuthInfoResp>>): ApiState<RVoiceAuthInfoResp> {
        // Returns the voice auth response state that the Success page reads through
        // collectAsState.
        return state.value
    }

    private fun setAlexaInfoStateB(target: MutableState<AlexaAuthInfo>, value: AlexaAuthInfo) {
        // The same body as setAlexaInfoState.
        target.value = value
    }

    private fun setGoogleInfoStateB(target: MutableState<GoogleAuthInfo>, value: GoogleAuthInfo) {
        // The same body as setGoogleInfoState.
        target.value = value
    }

    private fun voiceRespStateB(state: State<ApiState<RVoiceAuthInfoResp>>): ApiState<RVoiceAuthInfoResp> {
        // The same read as voiceRespState.
        return state.value
    }

}
