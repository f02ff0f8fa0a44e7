/*
 * Once the fragment's lifecycle reaches started, turns the user-info flow into LiveData observed
 * with the fragment as owner; on success the nickname goes to the name view, shared preferences
 * and the global view model.
 */
package cynonix.com.smartconnect.home.fragment

import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.util.SharedPreferencesUtil

/**
 * 观察用户信息的扩展方法
 */
internal fun IHomeFragment.observeUserInfo() {
    lifecycleScope.launchWhenStarted {
        // Each call of this function registers another observer on a new LiveData.
        viewModel.rUserInfoData.asLiveData().observe(this@observeUserInfo) { dataState ->
            when (dataState) {
                is ApiState.Success -> {
                    binding.tvHomeName.text = dataState.data.user.nickName

                    // With no attached activity, storage and the global update are skipped, while
                    // the text view is still set.
                    activity?.let {
                        // A null nickname is stored as an empty string, but the view above
                        // receives it unconverted.
                        SharedPreferencesUtil.getInstance(it).put("nickName", dataState.data.user.nickName?:"")
                        SmartConnectApplication.getInstance().globalVm.setNickName(dataState.data.user.nickName?:"")
                    }
                }
                is ApiState.Error -> {

                }
                // Error, Initing and Loading do nothing, so the view keeps its previous text.
                ApiState.Initing -> {

                }
                is ApiState.Loading -> {

                }
            }
        }
    }
}
