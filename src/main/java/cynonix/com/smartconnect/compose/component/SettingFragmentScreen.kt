/*
 * Builds the account and settings tab in Jetpack Compose: a profile header, a carousel, a store
 * and points row, and a card of rows that each open another activity. SettingFragmentScreen gets
 * user info from ProfileViewModel, asks for a refresh each time the screen resumes, and collects
 * the result as state. It passes that state to topInfo and, on success, sends a flag from
 * hasPermission to the application-wide globalVm. topInfo copies the nickname and avatar into
 * SharedPreferences and globalVm. It shows the nickname from globalVm and prefers the stored
 * avatar over the one in the response.
 */
package cynonix.com.smartconnect.compose.component

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import android.util.Log

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.compose.activity.AboutActivity
import cynonix.com.smartconnect.compose.activity.MyAccountActivity
import cynonix.com.smartconnect.compose.activity.SettingActivity
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.RUserInfoData
import cynonix.com.smartconnect.profile.ProfileViewModel
import cynonix.com.smartconnect.room.NotificationActivity
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.ToastUtils

/**
 * hiltViewModel() as the default gives the ProfileViewModel scoped to the nearest
 * ViewModelStoreOwner, so the header and the permission check share one instance.
 */
@Composable
fun SettingFragmentScreen(
    model: ProfileViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val activity = if (LocalContext.current is Activity) LocalContext.current as Activity else null
    // Show error toasts emitted by the view model
    LaunchedEffect(key1 = Unit) {
        // Keyed on Unit, this collection starts once when the screen enters composition and is
        // cancelled when it leaves; recomposition does not restart it. A resId of -1 means no
        // message and shows no toast.
        model.toastMessageResId.collect { resId ->
            if (resId != -1) {
                ToastUtils.showErroriOSStyleToast(context, resId)
            }
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // repeatOnLifecycle runs the block each time the lifecycle reaches RESUMED and cancels it when
    // the lifecycle drops below RESUMED. Coming back from SettingActivity or MyAccountActivity
    // therefore calls getUserInfoUpdate again. Keying the effect on lifecycleOwner restarts it if
    // the owner changes.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(
            Lifecycle.State.RESUMED
        ) {
            model.getUserInfoUpdate()
        }
    }
    // ===== 页面内容 =====
    Column(
        modifier = Modifier
            .background(LocalAppColors.current.mainSettingPageGray)
            .fillMaxSize()
            .padding(16.dp)
            .padding(top = 40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each new ApiState emitted by rUserInfoData recomposes this Column, which passes the
        // value on to topInfo and to the permission check below.
        val rUserInfoData by model.rUserInfoData.collectAsState()
        topInfo(rUserInfoData)
        Spacer(modifier = Modifier.height(16.dp))

        ComposeCarousel()

        Spacer(modifier = Modifier.height(16.dp))

        StorePointPage()

        Spacer(modifier = Modifier.height(16.dp))

        // Every row in this card starts its activity with an explicit Intent built from the
        // composition context; no result is expected back.
        Column(
            modifier = Modifier
                .wrapContentSize()
                .background(
                    color = LocalAppColors.current.detailSheetDialogBg,
                    shape = RoundedCornerShape(10.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            CustomSettingItem(
                painterLeft = painterResource(R.mipmap.icon_setting_setting),
                title = stringResource(R.string.Me_Setting),
                vector = Icons.Filled.KeyboardArrowRight,
                onRightClick = {
                    context.startActivity(
                        Intent(
                            context,
                            SettingActivity::class.java
                        )
                    )
                }
            )

            // The 30dp start inset leaves the divider clear of the row icons.
            HorizontalDivider(
                modifier = Modifier.padding(PaddingValues(start = 30.dp)),
                thickness = 1.dp,
                color = LocalAppColors.current.dividerColor
            )

            //message center
            CustomSettingItem(
                painterLeft = painterResource(R.mipmap.icon_setting_message),
                title = stringResource(R.string.MESSAGE_CENTER),
                vector = Icons.Filled.KeyboardArrowRight,
                onRightClick = {
                    context.startActivity(
                        Intent(
                            context,
                            NotificationActivity::class.java
                        )
                    )
                }
            )

            HorizontalDivider(
                modifier = Modifier.padding(PaddingValues(start = 30.dp)),
                thickness = 1.dp,
                color = LocalAppColors.current.dividerColor
            )
            //about
            CustomSettingItem(
                painterLeft = painterResource(R.mipmap.icon_setting_about),
                title = stringResource(R.string.Me_About),
                vector = Icons.Filled.KeyboardArrowRight,
                onRightClick = {
                    context.startActivity(
                        Intent(
                            context,
                            AboutActivity::class.java
                        )
                    )
                }
            )
        }


        // A delegated local cannot be smart cast, so the explicit cast is needed after the is
        // check. This block runs on every recomposition while the state is Success, so
        // updatePermisson can receive the same value many times.
        if (rUserInfoData is ApiState.Success) {
            val hasPermisson =
                hasPermission((rUserInfoData as ApiState.Success<RUserInfoData>).data)
            SmartConnectApplication.getInstance().globalVm
                .updatePermisson(hasPermisson)
        }
    }
}

/**
 * Renders the header. Tapping the text column or the avatar opens MyAccountActivity. The nickname
 * shown comes from globalVm rather than straight from apiState, so a Success result only reaches
 * the screen after the effect below writes it to globalVm.
 */
@Composable
fun topInfo(
    apiState: ApiState<RUserInfoData>
) {
    val context = LocalContext.current
    val mApp = SmartConnectApplication.getInstance()

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween, // 子项之间等间距排列
        verticalAlignment = Alignment.CenterVertically // 垂直居中对齐
    ) {
        // 左侧文本 Column (权重为 1f，占据剩余空间)
        Column(
            modifier = Modifier
                .clickable {
                    //跳转到账户页面
                    context.startActivity(
                        Intent(
                            context,
                            MyAccountActivity::class.java
                        )
                    )
                }
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
             // Because the Text reads this collected state, a call to setNickName from anywhere in
             // the app updates the header, not just the response handled here.
             var nicknameState = (context.applicationContext as SmartConnectApplication)
                .globalVm.nickname.collectAsState()

            if (apiState is ApiState.Success) {
                val nickname = apiState.data.user.nickName ?: ""
                // Keying on nickname makes the write run once per distinct value, not on every
                // recomposition. A null nickName is stored as an empty string, which then clears
                // the displayed name.
                LaunchedEffect(nickname) {
                    SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put("nickName", nickname)
                    SmartConnectApplication.getInstance().globalVm
                        .setNickName(nickname)
                }
            }
            // Logs on every recomposition of this column, so it shows which nickname value each
            // pass rendered.
            Log.d("SettingFragmentScreen","nickName(current):${nicknameState.value}")
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                val name =nicknameState.value
                // weight(1f, fill = false) lets a long name shrink and end in an ellipsis while
                // the arrow stays visible. A short name takes only its own width, so the arrow
                // sits right after it.
                Text(
                    modifier =  Modifier.weight(1F,fill=false),
                    text = name.toString(),
                    color = LocalAppColors.current.contentTextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
                Image(
                    painter = painterResource(id = R.mipmap.icon_right_click),
                    contentDescription = "Setting",
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(
                        LocalAppColors.current.contentTextColor
                    )
                )
            }
            Text(
                text = stringResource(R.string.Me_AccountPoints),
                color = LocalAppColors.current.contentTextColor,
                fontSize = 13.sp
            )

            // Shows the count, a space, then the devices label. The count is read from the
            // application object on each composition of this column.
            Text(
                text = mApp.deviceCount.toString() + " " + stringResource(R.string.DEVICEDETAILS_devices),
                modifier = Modifier
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(50)
                    )
                    .padding(horizontal = 5.dp),
                fontSize = 13.sp
            )
        }

        // 右侧图片
        //头像
        val avatar =
            if (apiState is ApiState.Success) apiState.data.user.avatar else null
        // A non-empty stored avatar always wins, whatever apiState holds. The avatar from the
        // response is only used while nothing is stored, so a later change in the response is not
        // shown by this branch.
        val avatarRead = SharedPreferencesUtil.getInstance(context).get("avatar", "")
        if (!TextUtils.isEmpty(avatarRead)) {
            CircularNetworkImage(
                avatarRead
            ) {
                //跳转到账户页面
                context.startActivity(
                    Intent(
                        context,
                        MyAccountActivity::class.java
                    )
                )
            }
        } else {
            // Fallback cases traced: Success with a non-empty avatar shows that image and stores
            // it; Success with "" gives takeIf null, so url is null and a placeholder is drawn;
            // Success with a null avatar draws a placeholder; any other state draws a placeholder.
            // Every case opens MyAccountActivity on click.
            if (apiState is ApiState.Success) {
                if (avatar !== null) {
                    val url = avatar.takeIf { it.isNotEmpty() }?.also {
                        CircularNetworkImage(
                            it
                        ) {
                            //跳转到账户页面
                            context.startActivity(
                                Intent(
                                    context,
                                    MyAccountActivity::class.java
                                )
                            )
                        }
                        // After this write, the next composition reads a non-empty value and takes
                        // the stored-avatar branch above.
                        SharedPreferencesUtil.getInstance(context).put("avatar", it)
                    }
                    // url is null only when takeIf rejected an empty avatar, so this branch and
                    // the also block never both draw an image.
                    if (url === null) {
                        CircularNetworkImage(
                            null
                        ) {
                            //跳转到账户页面
                            context.startActivity(
                                Intent(
                                    context,
                                    MyAccountActivity::class.java
                                )
                            )
                        }
                    }
                } else {
                    CircularNetworkImage(
                        null
                    ) {
                        //跳转到账户页面
                        context.startActivity(
                            Intent(
                                context,
                                MyAccountActivity::class.java
                            )
                        )
                    }
                }
            } else {
                CircularNetworkImage(
                    null
                ) {
                    //跳转到账户页面
                    context.startActivity(
                        Intent(
                            context,
                            MyAccountActivity::class.java
                        )
                    )
                }

            }
        }
    }
}

/**
 * Returns true when at least one entry in userInfo.permissions equals either device permission
 * string. A null or empty list gives false. The loop does not stop at the first match, but extra
 * matches change nothing.
 */
fun hasPermission(userInfo: RUserInfoData): Boolean {
    // Membership is an exact string match, so a prefix or wildcard in the user's list does not
    // count.
    val devicePermission = listOf<String>("iotmanager:type:add", "iotmanager:tester:device:type")
    var hasPermissionGroup =
        false //包含其中一个权限则返回true
    userInfo.permissions?.let {
        // Inside let the list is already non-null, so this only catches an empty list, and
        // returning false there gives the same result as the default.
        if (it.isNullOrEmpty()) return false

        for (permission in it) {
            if (devicePermission.contains(permission)) {
                hasPermissionGroup = true;
            }
        }
    }
    return hasPermissionGroup
}

@Preview(
    name = "light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES,
)
/**
 * Shows two fixed tiles, store and points, spread evenly across a rounded card. Neither tile has a
 * click handler, so they only display an icon and a label.
 */
@Composable
fun StorePointPage() {
    // ===== 页面内容 =====
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = LocalAppColors.current.detailSheetDialogBg,
                shape = RoundedCornerShape(10.dp)
            ),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier
                .wrapContentSize()
                .padding(10.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Without an explicit size, the image takes the intrinsic size of the mipmap resource.
            Image(
                painter = painterResource(id = R.mipmap.icon_setting_store),
                contentDescription = "Setting"
            )
            Text(
                text = stringResource(R.string.Me_MyStore),
                color = LocalAppColors.current.contentTextColor
            )
        }
        Column(
            modifier = Modifier
                .wrapContentSize()
                .padding(10.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.mipmap.icon_setting_avator),
                contentDescription = "Setting"
            )
            Text(
                text = stringResource(R.string.Me_Points),
                color = LocalAppColors.current.contentTextColor
            )
        }
    }
}
