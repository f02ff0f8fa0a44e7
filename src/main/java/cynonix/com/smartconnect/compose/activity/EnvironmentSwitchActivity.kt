/*
 * Shows a screen for choosing which backend environment the app uses, listing a production entry
 * and a test entry. The current choice is read from shared preferences under
 * "selected_environment_code", defaulting to "production", and held in remembered Compose state.
 * Tapping a row or its checkbox writes the chosen code and name back to preferences, clears the
 * stored login info through LoginManager, and exits the app through AppHolder.
 */
package cynonix.com.smartconnect.compose.activity

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.common.AppHolder
import cynonix.com.smartconnect.compose.base.BaseComposeActivity
import cynonix.com.smartconnect.compose.component.CustomImageCheckbox
import cynonix.com.smartconnect.compose.component.CustomTitleBar
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors
import cynonix.com.smartconnect.compose.viewmodel.Environment
import cynonix.com.smartconnect.login.LoginManager
import cynonix.com.smartconnect.util.SharedPreferencesUtil

class EnvironmentSwitchActivity : BaseComposeActivity() {

    /**
     * Adds nothing beyond the base class; the screen itself is supplied through the
     * ProvideComposeContent override.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @Composable
    override fun ProvideComposeContent() {
        AppTheme {
            Surface(
                color = LocalAppColors.current.mainSettingPageGray
            ) {
                EnvironmentSwitchScreen()
            }
        }
    }

    @Composable
    fun EnvironmentSwitchScreen() {
        // The list is rebuilt on every recomposition. Row selection later compares entries with
        // ==, so matching a rebuilt entry against the remembered one depends on how Environment
        // defines equality.
        val environments = listOf(
            Environment("production", stringResource(R.string.ENVIRONMENT_PRODUCTION), R.string.ENVIRONMENT_PRODUCTION, stringResource(R.string.ENVIRONMENT_PRODUCTION)),
            Environment("test", stringResource(R.string.ENVIRONMENT_TEST), R.string.ENVIRONMENT_TEST, stringResource(R.string.ENVIRONMENT_TEST))
        )

        val context = LocalContext.current
        val selectedEnvironment = remember {
            mutableStateOf<Environment?>(null)
        }


        // The preference is read on every recomposition, but it is only applied while nothing is
        // selected yet. For example, a stored "test" preselects the test entry. A code that
        // matches neither entry leaves the state null, so no row shows as checked.
        val currentCode = SharedPreferencesUtil.getInstance(context)
            .get("selected_environment_code", "production")
        if (selectedEnvironment.value == null) {
            environments.find { it.code == currentCode }?.let {
                selectedEnvironment.value = it
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 32.dp)
        ) {
            // Title bar
            val titleText = stringResource(R.string.ENVIRONMENT_SWITCH)
            // Wrapping the lambdas in remember keeps the same instance across recompositions, so
            // CustomTitleBar receives an unchanged callback each time.
            val onBackClick = remember { { finish() } }
            // This is a no-op, since the right-hand action is hidden with showRight = false.
            val onTextClick = remember { { } }

            CustomTitleBar(
                title = titleText,
                onBackClick = onBackClick,
                onRightClick = onTextClick,
                showRight = false
            )

            // Content area
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(LocalAppColors.current.containerBeColor)
                    .padding(horizontal = 16.dp)
            ) {
                Spacer(modifier = Modifier.height(16.dp))

                LazyColumn {
                    items(environments) { environment ->
                        val isSelected = environment == selectedEnvironment.value

                        // Selecting an environment stores it, logs the user out and exits the app
                        val onItemClick = remember(environment, context) {
                            {
                                // Updating the state first lets the checkbox reflect the tap. Both
                                // preference keys are written before login info is cleared and
                                // completeExit is called, so the new code and name are already
                                // stored when the app exits.
                                selectedEnvironment.value = environment
                                SharedPreferencesUtil.getInstance(context).put("selected_environment_code", environment.code)
                                SharedPreferencesUtil.getInstance(context).put("selected_environment_name", environment.name)
                                LoginManager.destoryUserLoginInfo(context)
                                AppHolder.instance.completeExit()
                            }
                        }

                        // Each row gets the callback remembered for its own environment, so the
                        // row and its checkbox trigger the same store, logout and exit sequence.
                        EnvironmentItem(
                            environment = environment,
                            isSelected = isSelected,
                            onSelect = onItemClick
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun EnvironmentItem(
        environment: Environment,
        isSelected: Boolean,
        onSelect: () -> Unit
    ) {
        Column {
            // The whole row, fixed at 56dp high, is clickable. This means a tap on the label
            // selects the environment just as a tap on the checkbox does.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .clickable(onClick = onSelect),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = environment.displayName,
                    color = LocalAppColors.current.contentTextColor,
                    style = MaterialTheme.typography.bodyLarge
                )

                // Icons for the selection state
                val checkedDrawable = painterResource(id = R.mipmap.checked_icon)
                val uncheckedDrawable = painterResource(id = R.mipmap.unchecked_icon)

                // The new checked value is ignored and onSelect always runs. Tapping an already
                // checked box therefore reselects that environment, repeating the logout and exit,
                // instead of unchecking it.
                CustomImageCheckbox(
                    checked = isSelected,
                    onCheckedChange = { onSelect() },
                    modifier = Modifier.size(48.dp),
                    checkedImage = checkedDrawable,
                    uncheckedImage = uncheckedDrawable
                )
            }

            // A divider is drawn under every row, including the last one in the list.
            Divider(
                modifier = Modifier
                    .height(1.dp)
                    .background(LocalAppColors.current.dividerColor)
            )
        }
    }
}
