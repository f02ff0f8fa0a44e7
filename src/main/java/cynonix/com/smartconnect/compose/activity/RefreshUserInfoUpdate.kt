/*
 * A thin suspend wrapper that forwards to viewModel.getUserInfoUpdate.
 */
package cynonix.com.smartconnect.compose.activity

import cynonix.com.smartconnect.compose.viewmodel.MyAccountViewModel

suspend fun refreshUserInfoUpdate(viewModel: MyAccountViewModel) {
    viewModel.getUserInfoUpdate()
}
