package cynonix.com.smartconnect.compose.activity

import android.net.Uri
import android.text.TextUtils
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import dagger.hilt.android.AndroidEntryPoint
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.compose.component.CustomSettingItemMutiAvator
import cynonix.com.smartconnect.compose.component.TimePeriodPicker
import cynonix.com.smartconnect.compose.viewmodel.MyAccountViewModel
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.UserInfoAvatarResult
import cynonix.com.smartconnect.util.SharedPreferencesUtil

// Avatar section of the account screen: the avatar picker dialog, the avatar
// setting item, and the state that decides which item is shown.
@AndroidEntryPoint
class MyAccountActivity : Hilt_MyAccountActivity() {

    @Composable
    fun UpdateAvatarState(
        viewModel: MyAccountViewModel,
        pickImageLauncher: ManagedActivityResultLauncher<String, Uri?>
    ) {
        // The flag is held in remember, so it survives recomposition; the picker's dismiss
        // callback sets it back to false.
        val showPicker = remember { mutableStateOf(false) }
        val imagePathData = remember { mutableStateOf("") }
        // Choosing any entry in the picker opens the system image chooser
        TimePeriodPicker(showPicker = showPicker.value, onDismiss = { showPicker.value = false }, onParrtern = {
            pickImageLauncher.launch("image/*")
        })

        // collectAsState recomposes this function on every emission, so the branch below is
        // re-chosen each time the state changes.
        val state = viewModel.rUpdateUserInfoAvatar.collectAsState()
        when(state.value) {
            is ApiState.Success -> {
                // The URL sits two levels deep: the Success wrapper's data, then that result's own
                // data object.
                val uri = (state.value as ApiState.Success<UserInfoAvatarResult>).data.data.imgUrl
                if (!uri.isNullOrEmpty()) {
                    // Storing the URL here makes it the fallback image for later Loading or Error
                    // states; the write repeats on every recomposition while the state stays
                    // Success.
                    SharedPreferencesUtil.getInstance(SmartConnectApplication.instance.applicationContext).put("avatar", uri)
                    CustomSettingItemMutiAvator(
                        title = stringResource(id = R.string.Me_changeAvatar),
                        rightIcon = Icons.Filled.KeyboardArrowRight,
                        imageLabel = (state.value as ApiState.Success<UserInfoAvatarResult>).data.data.imgUrl,
                        onClick = {
                            showPicker.value = true
                        }
                    )
                } else {
                    // An empty or null URL gives the same row, only without an imageLabel.
                    CustomSettingItemMutiAvator(
                        title = stringResource(id = R.string.Me_changeAvatar),
                        rightIcon = Icons.Filled.KeyboardArrowRight,
                        onClick = {
                            showPicker.value = true
                        }
                    )
                }
            }
            is ApiState.Loading, is ApiState.Error -> {
                // takeIf turns a stored "" into null, and TextUtils.isEmpty treats null and ""
                // alike, so a missing or empty entry leads to the row without an image.
                val avatar = (SharedPreferencesUtil.getInstance(SmartConnectApplication.instance.applicationContext).get("avatar", "") as String)
                    .takeIf { it.isNotEmpty() }
                if (!(TextUtils.isEmpty(avatar)) ) {
                    CustomSettingItemMutiAvator(
                        title = stringResource(id = R.string.Me_changeAvatar),
                        rightIcon = Icons.Filled.KeyboardArrowRight,
                        imageLabel = avatar,
                        onClick = {
                            showPicker.value = true
                        }
                    )
                } else {
                    CustomSettingItemMutiAvator(
                        title = stringResource(id = R.string.Me_changeAvatar),
                        rightIcon = Icons.Filled.KeyboardArrowRight,
                        onClick = {
                            showPicker.value = true
                        }
                    )
                }
            }
            // Nothing is drawn in this state, so the avatar row is absent until the first Loading,
            // Success or Error arrives.
            ApiState.Initing -> {
            }
        }
    }
}
