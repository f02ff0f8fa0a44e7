/*
 * Shows a Compose screen that lists Chinese, English and Japanese, marks the language saved
 * earlier and switches the app to a newly tapped one. The saved choice is found again from a
 * string resource entry name in shared preferences, which is resolved back to a resource ID and
 * matched against each option's display text. A tap raises a loading overlay and starts a
 * coroutine on the activity's lifecycle scope through requestNavMenuAndSwitchLanguage. Its
 * callback saves the choice through saveLanguageSettings, clears the overlay and then calls
 * restartWithNewLanguage, in that order. The activity's one shared field is navMenuJob, which
 * holds the most recent switch coroutine so that onDestroy or a later tap can cancel it.
 */
package cynonix.com.smartconnect.compose.activity

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.compose.base.BaseComposeActivity
import cynonix.com.smartconnect.compose.component.CustomImageCheckbox
import cynonix.com.smartconnect.compose.component.CustomTitleBar
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors
import cynonix.com.smartconnect.compose.viewmodel.Country
import cynonix.com.smartconnect.login.LoginViewModel
import cynonix.com.smartconnect.util.ResourceUtils
import cynonix.com.smartconnect.util.SharedPreferencesUtil

class LanguageSelectActivity : BaseComposeActivity() {

    val viewModel: LoginViewModel by viewModels()

    /**
     * Holds at most one switch coroutine: each tap replaces it, and it stays null until the first
     * tap.
     */
    private var navMenuJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A pending switch is cancelled so its callback cannot save or restart after teardown.
        navMenuJob?.cancel()
    }

    @Composable
    override fun ProvideComposeContent() {
        AppTheme {
            Surface(
                color = LocalAppColors.current.mainSettingPageGray
            ) {
                LanguageSelectScreen()
            }
        }

    }

    /**
     * Builds the option list on each composition, with names resolved in the current locale, and
     * passes a selection and a tap handler down to CountryItem for each row. Every tap goes
     * through requestNavMenuAndSwitchLanguage, whose callback does the saving and restarting.
     */
    @Composable
    fun LanguageSelectScreen() {
        // 国码、文字、语言的资源ID
        val countries = listOf(
            Country("zh", stringResource(R.string.SETTING_ITEM_LANGUAGE_OPTION_CHINA_SIMPLE), R.string.SETTING_ITEM_LANGUAGE_OPTION_CHINA_SIMPLE),
            Country("en", stringResource(R.string.SETTING_ITEM_LANGUAGE_OPTION_ENGLISH), R.string.SETTING_ITEM_LANGUAGE_OPTION_ENGLISH),
            Country("ja", stringResource(R.string.SETTING_ITEM_LANGUAGE_OPTION_JAPAN), R.string.SETTING_ITEM_LANGUAGE_OPTION_JAPAN)
        )
        // Stays null when nothing saved matches, so no row shows as checked.
        val selectedCountry = remember { mutableStateOf<Country?>(null) }

        // Drives the overlay below: it is set true on a tap and false inside the switch callback.
        var isLoading = remember { mutableStateOf(false) }

        val context = LocalContext.current as ComponentActivity
        // saveLanguageSettings writes this key with the resource entry name of the chosen option,
        // not its numeric ID.
        val entityName = SharedPreferencesUtil.getInstance(context).get("Select_Language_Res_EntityName", "")

        // A result of 0 is "not found": nothing saved yet, or the saved entry name no
        // longer resolves. In that case nothing is preselected.
        val resID1 = ResourceUtils.getStringResourceByName(context, entityName)
        if (resID1 != 0) {
            // Both sides resolve in the same locale, so a saved entry for the English option gives
            // the same text as that option's name. If two options had identical text, the first
            // one wins.
            val checkCountry = countries.filter { item -> item.name == stringResource(resID1) }
            if (checkCountry.isNotEmpty()) {
                selectedCountry.value = checkCountry[0]
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CustomTitleBar(
                title = stringResource(R.string.Language_Selection),
                onBackClick = { finish() },
                onRightClick = {

                },
                showRight = false
            )

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(LocalAppColors.current.containerBeColor)
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    LazyColumn {
                        // Rows are keyed by position, and there are three of them in the fixed
                        // order zh, en, ja.
                        items(countries) { country ->
                            CountryItem(
                                country = country,
                                isSelected = selectedCountry.value == country,
                                onSelect = {
                                    selectedCountry.value = country

                                    isLoading.value = true

                                    requestNavMenuAndSwitchLanguage {
                                        // The callback's Boolean argument is ignored. The shown
                                        // launcher always passes true.
                                        selectedCountry.value = country
                                        // 保存语言设置
                                        saveLanguageSettings(context, country)
                                        // 关闭loading框
                                        isLoading.value = false
                                        // Saves app_language and restarts the screens in it
                                        restartWithNewLanguage(context, country.code)
                                    }
                                }
                            )
                        }
                    }
                }

                // 加载框
                if (isLoading.value) {
                    // The overlay is drawn after the list inside the same Box, so it sits on top
                    // of it and centres a 200 dp card.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Transparent), // 背景透明
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            modifier = Modifier
                                .width(200.dp) // 设置固定宽度
                                .background(
                                    LocalAppColors.current.toastDialogColor,
                                    shape = RoundedCornerShape(12.dp)
                                ) // 设置背景色、形状（例如圆角）
                                .padding(16.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            CircularProgressIndicator(
                                color = Color.White // 设置 CircularProgressIndicator 的颜色
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                            Text(
                                text = stringResource(R.string.SETTING_ITEM_LANGUAGE_OPTION_Loading),
                                color = Color.White,
                                fontSize = 16.sp
                            )
                        }
                    }
                }
            }

        }
    }

    /**
     * Draws one 46 dp row with the language name and an image checkbox. Both the row click and the
     * checkbox call the same onSelect. The checkbox's new checked value is discarded, so tapping
     * an already checked box selects that language again instead of clearing it.
     */
    @Composable
    fun CountryItem(
        country: Country,
        isSelected: Boolean,
        onSelect: () -> Unit
    ) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .clickable(onClick = onSelect),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = country.name,
                    color = LocalAppColors.current.contentTextColor,
                    style = MaterialTheme.typography.titleMedium
                )


                CustomImageCheckbox(
                    checked = isSelected,
                    onCheckedChange = {
                        onSelect()
                    },
                    modifier = Modifier.size(48.dp),
                    checkedImage = painterResource(id = R.mipmap.checked_icon),
                    uncheckedImage = painterResource(id = R.mipmap.unchecked_icon)
                )
            }

            // Draws a 1 dp separator under each row, including the last one.
            Divider(modifier = Modifier
                .height(1.dp)
                .background(color = LocalAppColors.current.dividerColor)
            )
        }

    }

    /**
     * Stores the option's name, code, resource ID and resource entry name, then pushes the entry
     * name and ID to the application's global view model. The entry name is what the screen reads
     * back later, because an entry name can still be resolved by name even if the numeric resource
     * IDs differ between builds.
     */
    fun saveLanguageSettings(context: Context, country: Country) {
        SharedPreferencesUtil.getInstance(context).put("Select_Language", country.name)
        SharedPreferencesUtil.getInstance(context).put("Select_Language_Code", country.code)
        SharedPreferencesUtil.getInstance(context).put("Select_Language_Code_Id", country.resId)
        // This turns the numeric ID into the entry name that LanguageSelectScreen resolves again
        // with getStringResourceByName.
        val resourceEntryName = ResourceUtils.getResourceEntryName(context, country.resId)
        SharedPreferencesUtil.getInstance(context).put("Select_Language_Res_EntityName", resourceEntryName)
        // This cast throws ClassCastException unless the process's Application is
        // SmartConnectApplication.
        val globalVm = (context.applicationContext as SmartConnectApplication).globalVm
        globalVm.setLanuageEntityName(resourceEntryName)
        globalVm.setLanuageId(country.resId)
    }

    /**
     * Cancels any earlier switch, then launches the callback on lifecycleScope. That scope uses
     * the main dispatcher, so the callback can write Compose state and start activities. Because
     * the dispatcher is Main.immediate, a launch from a main-thread click usually runs the
     * callback before this method returns.
     */
    private fun requestNavMenuAndSwitchLanguage(onComplete: (Boolean) -> Unit) {
        navMenuJob?.cancel() // 终止上一个协程
        navMenuJob = lifecycleScope.launch {
            onComplete(true)
        }
    }

}
