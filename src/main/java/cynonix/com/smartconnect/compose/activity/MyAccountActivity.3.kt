/*
 * Renders the account screen of MyAccountActivity in Jetpack Compose and ties its actions to
 * MyAccountViewModel. The composable collects the view model's user-info, nickname-update, logout
 * and account-removal state flows, plus the network state. Keyed LaunchedEffect blocks react to
 * each result with toasts, local login cleanup, event-bus notices or a fresh user-info request. A
 * new avatar goes from a gallery picker to a crop launcher and then to uploadImage. The layout
 * switches on the user-info state: a spinner while loading, a list of live data on success, and
 * the same list filled from SharedPreferences on error, with the nickname, cancel-account and
 * logout dialogs drawn on top.
 */
package cynonix.com.smartconnect.compose.activity

import android.app.Activity
import android.net.Uri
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import dagger.hilt.android.AndroidEntryPoint
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.compose.component.CustomSettingItemMuti
import cynonix.com.smartconnect.compose.component.CustomSettingItemMutiEll
import cynonix.com.smartconnect.compose.component.CustomTitleBar
import cynonix.com.smartconnect.compose.component.IOSConfirmDialog
import cynonix.com.smartconnect.compose.component.IOSInputDialog
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors
import cynonix.com.smartconnect.compose.util.UCropContract
import cynonix.com.smartconnect.compose.viewmodel.MyAccountViewModel
import cynonix.com.smartconnect.login.EventBusEx
import cynonix.com.smartconnect.login.LoginManager
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.util.NetworkManager
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.ToastUtils

/**
 * Hilt entry point, so that hiltViewModel() inside MyAccountScreen can get an injected
 * MyAccountViewModel scoped to this activity.
 */
@AndroidEntryPoint
class MyAccountActivity : BaseActivity() {

    /**
     * Must be composed inside this activity, because the Activity cast, the finish() calls and the
     * this@MyAccountActivity references all assume that the composition's context is this
     * activity.
     */
    @Composable
    fun MyAccountScreen(model: MyAccountViewModel = hiltViewModel()) {
        val context = LocalContext.current
        // The cast throws ClassCastException if LocalContext is not an Activity, for example a
        // ContextWrapper; the toasts and the Google sign-in client below need this Activity.
        val activity = context as Activity

        val appColors = LocalAppColors.current

        // Each dialog below is shown while its remembered flag is true, and its dismiss callback
        // sets the flag back to false; isEditing is not read in this function.
        val nicknameDialogOpen = remember { mutableStateOf(false) }
        val isEditing = remember { mutableStateOf(false) }
        val cancelDialogOpen = remember { mutableStateOf(false) }
        val logoutDialogOpen = remember { mutableStateOf(false) }

        // collectAsState turns each view-model StateFlow into Compose state, so every new emission
        // recomposes this function and restarts any LaunchedEffect that uses the value as its key.
        val rUserInfo by model.rUserInfoData.collectAsState()
        val rUserInfoDataLatest by model.rUserInfoDataLatest.collectAsState()
        val logoutBoolean by model.logoutBoolean.collectAsState()
        val rDestroyBoolean by model.rDestoryBoolean.collectAsState()
        val rUpdateUserInfo by model.rUpdateUserInfo.collectAsState()


        // remember keeps one NetworkManager reference across recompositions instead of calling
        // getInstance on every pass.
        val networkManager = remember { NetworkManager.getInstance(context) }
        val network = networkManager.networkState
        val isNetworkAvailable by
            network.collectAsStateWithLifecycle()  //compose不单独监听生命周期，加上.collectAsStateWithLifecycle()

        // Keyed on Unit, so it runs once when the screen enters composition and not on later
        // recompositions; it requests home data first and then user info.
        LaunchedEffect(Unit) {
            context.document("userHomeDetail")
            model.userHome()
            model.userInfo()
        }
        // Both outcomes of an update request call model.userInfo(), so the list reloads either
        // way; only a failure also shows the network-error toast, and the initial state does
        // nothing.
        LaunchedEffect(rUpdateUserInfo) {
            when (rUpdateUserInfo) {
                is ApiState.Success -> {
                    // 成功
                    model.userInfo()
                }

                is ApiState.Error -> {
                    ToastUtils.showErroriOSStyleToast(activity, R.string.DEVICEDETAILS_NetWoreError)
                    model.userInfo()
                }

                else -> {
                    // 初始化状态
                }
            }
        }
        // stringResource is a composable call and cannot run inside the LaunchedEffect coroutine,
        // so the message is resolved here and captured by the effect.
        val finishAccount = stringResource(R.string.Me_finiech_Account)
        // On a successful account removal the stored login is cleared through LoginManager.logout,
        // and an exception there is only printed, so the toast and the token-expired event still
        // go out. The event carries false here and true on the logout path. An Error result is
        // ignored without any message.
        LaunchedEffect(rDestroyBoolean) {
            when (rDestroyBoolean) {
                is ApiState.Success -> {
                    // 销毁成功
                    try {
                        LoginManager.logout(SmartConnectApplication.getInstance())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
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

        // Resolved outside the effect for the same reason as finishAccount.
        val logout = stringResource(R.string.Me_Log_Outfinish)
        LaunchedEffect(logoutBoolean) {
            when (logoutBoolean) {
                is ApiState.Success -> {
                    // 处理登出成功的情况
                    val loginType = SharedPreferencesUtil.getInstance(this@MyAccountActivity).get("login_type", "") as String
                    if (loginType == "google") {
                        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .build()
                        val mGoogleSignInClient = GoogleSignIn.getClient(activity, gso)

                        // signOut and revokeAccess are started without waiting, and their empty
                        // completion listeners discard the results. clearGoogleLoginInfo, the
                        // toast and the event therefore run right away, possibly before either
                        // task finishes.
                        mGoogleSignInClient.signOut()
                            .addOnCompleteListener(activity) {
                            }
                        mGoogleSignInClient.revokeAccess()
                            .addOnCompleteListener(activity) {
                            }
                        LoginManager.clearGoogleLoginInfo(SmartConnectApplication.getInstance())
                    } else {
                        LoginManager.clearLoginInfo(SmartConnectApplication.getInstance())
                    }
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


        // Keeps the last Uri returned by the crop launcher; it becomes null when the crop launcher
        // returns no Uri.
        val imageUri = remember { mutableStateOf<Uri?>(null) }
        // Second step of the avatar flow: a non-null cropped Uri goes to uploadImage together with
        // the view model, while a null result only resets imageUri and uploads nothing.
        val cropImage = rememberLauncherForActivityResult(UCropContract()) { resultUri ->
            imageUri.value = resultUri
            resultUri?.let { uploadImage(model, it) }
        }

        // First step: the system content picker returns the chosen image's Uri, or null if nothing
        // is chosen. A non-null Uri is handed to the crop launcher as CropData with the name
        // "croppedImage" and the app cache directory.
        val openGalleryLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri != null) {
                cropImage.launch(CropData(uri, "croppedImage", context.cacheDir))
            }
        }



        // Copied into a local val so that the smart cast to ApiState.Success works, because a
        // delegated property cannot be smart-cast.
        val dataInfo = rUserInfoDataLatest
        // Checked in the composition body, not in an effect, so any composition that sees Success
        // here caches the nickname, shows the success toast and finishes the activity. The
        // nickname is written only when it is non-empty, so an empty or null name keeps the one
        // cached before.
        if (dataInfo is ApiState.Success) {
            if (!TextUtils.isEmpty(dataInfo.data.user.nickName)) {
                SharedPreferencesUtil.getInstance(context).put("nickName", dataInfo.data.user.nickName?: "")
            }
            ToastUtils.showiOSStyleToast(activity, R.string.Me_Modify_nicknameFinish)
            finish()
        }


        // 使用when处理不同的状态
        when (val userInfo = rUserInfo) {
            is ApiState.Initing -> {
                // Initing draws nothing and requests user info once; this Unit-keyed effect runs
                // again only if this branch leaves composition and comes back.
                LaunchedEffect(Unit) {
                    model.userInfo()
                }
            }

            is ApiState.Loading -> {
                // Loading shows only a centred spinner, with no title bar or back button until the
                // state changes.
                Box(modifier = Modifier.fillMaxSize(), Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
            is ApiState.Error -> {
                // Error fallback: the same rows as the success branch, but filled from values that
                // earlier successful loads cached in SharedPreferences, so the screen stays usable
                // without fresh data. The avatar, nickname, cancel and logout actions stay active.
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

                        // The back arrow just finishes the activity, and no result is passed back.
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
                            // Receives the gallery launcher, so the avatar row can start the pick,
                            // crop and upload chain set up above.
                            UpdateAvatarState(model, openGalleryLauncher)
                            Divider(
                                color = appColors.dividerColor,
                                modifier = Modifier.height(1.dp)
                            )
                            // Empty string when no successful load has cached a nickname yet.
                            val nickName = SharedPreferencesUtil.getInstance(context).get("nickName", "") as String

                            CustomSettingItemMutiEll(
                                iconId = null,
                                title = stringResource(R.string.Me_Anickname),
                                requisite = nickName,
                                trailingIcon = Icons.Filled.KeyboardArrowRight,
                                onClick = { nicknameDialogOpen.value = true }
                            )

                            Divider(
                                color = appColors.dividerColor,
                                modifier = Modifier.height(1.dp)
                            )


                            // Reads the "email" key that the success branch writes, even though
                            // the title chosen next is the phone-or-mailbox one.
                            val contact = SharedPreferencesUtil.getInstance(context).get("email", "") as String
                            // The condition compares two equal string literals, so it is always
                            // true and the phone-or-mailbox title is always chosen.
                            val title = if ("phone" == "phone") stringResource(R.string.Me_mailbox_phone) else stringResource(R.string.Me_mailbox)

                            // The positional null and false fill the two parameters after
                            // trailingIcon, and the empty onClick leaves the row display-only.
                            CustomSettingItemMuti(
                                iconId = null,
                                title = title,
                                requisite = contact,
                                trailingIcon = null,
                                null,
                                false,
                                onClick = {
                                }
                            )

                            Divider(
                                color = appColors.dividerColor,
                                modifier = Modifier.height(1.dp)
                            )

                            // Only opens the confirm dialog; the cancel-account request is sent
                            // from that dialog's confirm button.
                            CustomSettingItemMuti(
                                iconId = null,
                                title = stringResource(R.string.Me_Unsubscribe),
                                requisite = null,
                                trailingIcon = Icons.Filled.KeyboardArrowRight,
                                onClick = {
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
                        // The colour is a fixed red, not a value from appColors, so it stays the
                        // same in dark mode.
                        Text(
                            stringResource(R.string.Me_Log_Out),
                            color = Color.Red,
                            fontSize = 14.sp
                        )
                    }

                    // 网络错误提示
                    if (!isNetworkAvailable) {
                        // Aligned to the same bottom edge as the logout button and drawn after it,
                        // so when the network is down the error text is placed over that area.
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
                // On every composition of this branch, the nickname and email are written to
                // SharedPreferences; these are the values the Error branch shows later. Null
                // fields are stored as empty strings.
                val data = userInfo.data
                SharedPreferencesUtil.getInstance(context).put("nickName", data.user.nickName?: "")
                SharedPreferencesUtil.getInstance(context).put("email", data.user.email?: "")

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
                        // Same title bar and back action as the error layout; unlike that layout,
                        // the card below has no start padding.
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

                            // Same avatar entry as in the error layout, sharing the gallery
                            // launcher and the view model.
                            UpdateAvatarState(model, openGalleryLauncher)

                            Divider(
                                color = appColors.dividerColor,
                                modifier = Modifier.height(1.dp)
                            )

                            // The nickname comes straight from the server data here, not from the
                            // cached copy, and tapping it opens the nickname dialog.
                            CustomSettingItemMutiEll(
                                iconId = null,
                                title = stringResource(R.string.Me_Anickname),
                                requisite = data.user.nickName,
                                trailingIcon = Icons.Filled.KeyboardArrowRight,
                                onClick = {
                                    nicknameDialogOpen.value = true
                                }
                            )

                            Divider(
                                color = appColors.dividerColor,
                                modifier = Modifier.height(1.dp)
                            )

                            // Always picks phonenumber, because the literal comparison is always
                            // true; data.user.email is cached above but not shown in this row.
                            val contact = if ("phone" == "phone") data.user.phonenumber else data.user.email
                            val title = if ("phone" == "phone") stringResource(R.string.Me_mailbox_phone) else stringResource(R.string.Me_mailbox)

                            // Display-only row; the empty onClick means tapping it does nothing.
                            CustomSettingItemMuti(
                                iconId = null,
                                title = title,
                                requisite = contact,
                                trailingIcon = null,
                                onClick = {
                                }
                            )

                            Divider(
                                color = appColors.dividerColor,
                                modifier = Modifier.height(1.dp)
                            )

                            // Same entry as in the error layout: it only raises cancelDialogOpen.
                            CustomSettingItemMuti(
                                iconId = null,
                                title = stringResource(R.string.Me_Unsubscribe),
                                requisite = null,
                                trailingIcon = Icons.Filled.KeyboardArrowRight,
                                onClick = {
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
                        // The logout text has the same fixed red and size as in the error layout,
                        // while this button is 44dp tall instead of 46dp.
                        Text(
                            stringResource(R.string.Me_Log_Out),
                            color = Color.Red,
                            fontSize = 14.sp
                        )
                    }

                    // 网络错误提示
                    if (!isNetworkAvailable) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.BottomCenter),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Shown only while isNetworkAvailable is false, and it updates through
                            // the lifecycle-aware flow collected above.
                            NetworkErrorText()
                        }
                    }
                }
            }
        }
        // 昵称对话框
        if (nicknameDialogOpen.value) {
            // The strings are resolved here because onConfirm runs outside composition, where
            // stringResource cannot be called. The empty-name message and the length message go to
            // onNicknameConfirmed together with the dialog state, the view model and the typed
            // nickname.
            val emptyTips = stringResource(R.string.Me_enter_a_nickname)
            val nicknameTips = stringResource(R.string.Me_Modify_betweenCharacters)
            val title = stringResource(R.string.Me_Anickname)
            val hint = stringResource(R.string.Me_enter_a_nickname)
            // Confirm passes the typed text as is; the checks and the update request are left to
            // onNicknameConfirmed, whose result comes back through rUpdateUserInfo and
            // rUserInfoDataLatest.
            IOSInputDialog(
                title = title,
                onDismissRequest = { nicknameDialogOpen.value = false },
                placeholder = hint,
                onConfirm = { nickname ->
                    onNicknameConfirmed(
                        context,
                        emptyTips,
                        nicknameTips,
                        this@MyAccountActivity,
                        model,
                        nicknameDialogOpen,
                        nickname
                    )
                }
            )
        }

        // 取消账号
        if (cancelDialogOpen.value) {
            // Confirm calls cancelAccount with the dialog state; the outcome comes back through
            // rDestoryBoolean and is handled by the account-removal effect above.
            IOSConfirmDialog(
                title = stringResource(R.string.Me_want_cancleAccount),
                onDismissRequest = { cancelDialogOpen.value = false },
                onConfirm = {
                    cancelAccount(model, cancelDialogOpen)
                }
            )
        }

        // 退出登录
        if (logoutDialogOpen.value) {
            // Confirm calls logoutAccount with the dialog state; the result comes back through
            // logoutBoolean, whose effect clears the login data and posts the token-expired event.
            IOSConfirmDialog(
                title = stringResource(R.string.Me_want_logout),
                onDismissRequest = { logoutDialogOpen.value = false },
                onConfirm = {
                    logoutAccount(model, logoutDialogOpen)
                }
            )
        }
    }

}
