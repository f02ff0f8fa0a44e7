/*
 * Shows a searchable list of countries and lets the user pick one as the app's region, then saves
 * the choice and closes. RegionSelectScreen loads the country list once and narrows it by the
 * search text. It preselects the saved country by mapping the stored resource entry name back to a
 * string id and matching that string against each country's name. Each row is drawn by
 * CountryItem. A row's click handler writes "Select_Region_Id" and "Select_Region_Res_EntityName"
 * to SharedPreferences, passes the same two values to the application's global view model, and
 * calls finish(). The restore step reads only the entry-name key, so that key must stay in step
 * with what the click handler writes.
 */
package cynonix.com.smartconnect.compose.activity

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.compose.base.BaseComposeActivity
import cynonix.com.smartconnect.compose.component.CustomTitleBar
import cynonix.com.smartconnect.compose.component.IosStyleSearchField
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors
import cynonix.com.smartconnect.compose.viewmodel.Country
import cynonix.com.smartconnect.util.CountryUtils
import cynonix.com.smartconnect.util.ResourceUtils
import cynonix.com.smartconnect.util.SharedPreferencesUtil

class RegionSelectActivity : BaseComposeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Wraps the screen in AppTheme and a Surface filled with the settings-page gray, the same
     * color CountryItem uses behind its dividers.
     */
    @Composable
    override fun ProvideComposeContent() {
        AppTheme {  // 这里引入主题
            Surface(
                color = LocalAppColors.current.mainSettingPageGray
            ) {
                RegionSelectScreen()
            }
        }
    }

    /**
     * Holds the search text and the selected country as remembered state, so typing or selecting
     * recomposes only what depends on them.
     */
    @Composable
    fun RegionSelectScreen() {
        val context = LocalContext.current
        // Loaded once and kept across recompositions; searching filters this list and never
        // reloads it.
        val countries = remember { CountryUtils.getCountries(context) }
        val searchText = remember { mutableStateOf("") }
        val selectedCountry = remember { mutableStateOf<Country?>(null) }

        // 在 SharedPreferences 中获取上次保存的国家信息
        val savedCountryEntityName = SharedPreferencesUtil.getInstance(context).get("Select_Region_Res_EntityName", "")
        // The saved entry name is mapped back to a string resource id; 0 means no resource has
        // that name, so nothing is preselected.
        val savedCountryId = ResourceUtils.getStringResourceByName(context, savedCountryEntityName) // 获取国家名称对应的资源 ID

        // 如果存在对应的国家，则默认选择该国家
        if (savedCountryId != 0) {
            // Compares the resolved string in the current locale with each Country.name; if
            // several countries share that name, the first one is preselected.
            val matchedCountries = countries.filter { it.name == stringResource(savedCountryId) }
            if (matchedCountries.isNotEmpty()) {
                // This runs on every recomposition, so the highlighted row always follows the
                // saved preference rather than any earlier in-memory value.
                selectedCountry.value = matchedCountries[0]
            }
        }

        // 过滤国家列表，根据搜索条件进行过滤
        val filteredCountries = remember(searchText.value) {
            if (searchText.value.isBlank()) countries
            else countries.filter {
                it.name.contains(searchText.value, ignoreCase = true) ||
                        it.code.contains(searchText.value, ignoreCase = true)
            }
        }

        Column(modifier = Modifier
            .fillMaxSize()
            .padding(top = 32.dp)) {
            // 顶部标题栏
            CustomTitleBar(
                title = stringResource(id = R.string.Setting_Region),
                onBackClick = { finish() },
                onRightClick = { },
                showRight = false
            )

            // 主布局
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 搜索框
                val blackBg = LocalAppColors.current.detailSheetDialogBg

                IosStyleSearchField(
                    text = searchText.value,
                    onValueChange = { searchText.value = it },
                    placeholder = stringResource(id = R.string.Search_countries),
                    backgroundColor = blackBg
                )

                Spacer(modifier = Modifier.height(8.dp))

                // An empty filter result replaces the list with a centered message pushed down
                // 200dp.
                if (filteredCountries.isNotEmpty()) {
                    LazyColumn {
                        items(filteredCountries) { country ->
                            val isFoucs = country == selectedCountry.value
                            // Keyed on the country, context and activity, so each row keeps the
                            // same lambda instance across recompositions instead of getting a new
                            // one every time.
                            val onClick: () -> Unit = remember(country, context, this@RegionSelectActivity) {
                                {
                                    // The state is updated before saving, and the nested lets
                                    // below then read it back. Saving only happens when the
                                    // country's name is non-null.
                                    selectedCountry.value = country // 更新选中的国家
                                    // 保存国家信息

                                    selectedCountry.value?.let { selectedCountry ->
                                        selectedCountry.name?.let { countryName ->
                                            SharedPreferencesUtil.getInstance(context)
                                                .put("Select_Region_Id", selectedCountry.resId)
                                            // The entry name is stored because the restore code
                                            // above turns it back into a string id with
                                            // getStringResourceByName; the numeric id alone is
                                            // never read on this screen.
                                            var entryName =
                                                ResourceUtils.getResourceEntryName(context, selectedCountry.resId)
                                            SharedPreferencesUtil.getInstance(context)
                                                .put("Select_Region_Res_EntityName", entryName)

                                            // 通知全局 ViewModel 更新国家信息
                                            val globalViewModel =
                                                (context.applicationContext as SmartConnectApplication).globalVm
                                            // The view model receives exactly the id and entry
                                            // name just written to preferences, so in-memory and
                                            // persisted region agree.
                                            globalViewModel.setRegionId(selectedCountry.resId)
                                            globalViewModel.setRegionEntityName(entryName)

                                            // Closing happens only after both the preferences and
                                            // the view model are updated, so whatever screen
                                            // resumes next sees the new region.
                                            finish()
                                        }
                                    }
                                }
                            }
                            // isFoucs uses equality with the selected Country, so the preselected
                            // match from the saved name is the row that gets highlighted.
                            CountryItem(country = country, isCurrent = isFoucs, onSelect = onClick)
                        }
                    }
                } else {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .weight(1f)
                            .padding(top = 200.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ){
                        Text(
                            text = stringResource(id = R.string.Region_Nohascontrory),
                            color = LocalAppColors.current.contentGrayTextColor,
                            fontSize = 16.sp
                        )
                    }
                }
            }
        }
    }

    /**
     * Draws a single 46dp clickable row with a divider below it. The whole row width is the touch
     * target.
     */
    @Composable
    fun CountryItem(
        country: Country,
        isCurrent: Boolean,
        onSelect: () -> Unit
    ) {
        Column(

        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .clickable(onClick = onSelect),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 选中的国家显示 "(当前)" 标记
                val countryName = country.name
                // For the current country the name becomes "Name (label)", with the label taken
                // from the activity's getString rather than stringResource.
                val displayName = if (isCurrent) {
                    "$countryName (${getString(R.string.Setting_Region_Current)})"
                } else {
                    countryName
                }
                Text(
                    text = displayName,
                    color = if (isCurrent) LocalAppColors.current.greenCao else LocalAppColors.current.contentTextColor,
                    style = MaterialTheme.typography.titleMedium
                )
            }
            // The divider is 1dp tall, and its background uses the page gray so the rows look
            // separated against the Surface.
            Divider(
                modifier = Modifier
                    .height(1.dp)
                    .background(LocalAppColors.current.mainSettingPageGray) // 列表项之间分割线颜色
            )
        }
    }

}
