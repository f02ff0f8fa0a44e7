/*
 * Builds the settings screen, which shows the current region, language and dark-mode choice as
 * rows that each open their own selection screen, plus an environment-switch row when a global
 * flag is set. The region and language subtitles are decoded from resource entry names saved in
 * shared preferences. When nothing is saved, the page matches the system locale's display language
 * and country against known lists, saves what it finds, and passes the resulting resource ids to
 * the application's globalVm. Both subtitles are remembered per value of globalVm's
 * selected-region and selected-language state, so they are recomputed when those values change.
 */
package cynonix.com.smartconnect.compose.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.util.Locale
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.compose.base.BaseComposeActivity
import cynonix.com.smartconnect.compose.component.CustomSettingItemMuti
import cynonix.com.smartconnect.compose.component.CustomTitleBar
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.compose.darkmode.localAppColors
import cynonix.com.smartconnect.compose.viewmodel.Country
import cynonix.com.smartconnect.util.CountryUtils
import cynonix.com.smartconnect.util.ResourceUtils
import cynonix.com.smartconnect.util.SharedPreferencesUtil

/**
 * Settings activity whose Compose content is supplied by overriding ProvideComposeContent.
 */
class SettingActivity : BaseComposeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    @Composable
    override fun ProvideComposeContent() {
        // Inside AppTheme, the surface fills the screen with the theme's settings-page gray behind
        // the page.
        AppTheme  {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = localAppColors.current.mainSettingPageGray ){
                SettingActivityPage()
            }
        }
    }

    /**
     * Returns the first match or null. For a String, a name match is tried only when no code
     * matches, so "EN" finds the entry with code "en". An Int is compared exactly with resId, and
     * any other type gives null.
     */
    fun findCountry(countries: List<Country>, target: Any): Country? {
        // 优先查询 code 字段
        return if (target is String) {
            countries.firstOrNull { it.code.equals(target, ignoreCase = true) }
                ?: countries.firstOrNull { it.name.equals(target, ignoreCase = true) }
        } else if(target is Int){
            countries.firstOrNull { it.resId == target }
        }else{
            null
        }
    }

    @Composable
    fun SettingActivityPage(){
        val context = LocalContext.current
        // Fallback language list. Each name is the localized string of its own resId, so name
        // matching depends on the current resource locale.
        val countries = listOf(
            Country(
                "zh",
                stringResource(R.string.SETTING_ITEM_LANGUAGE_OPTION_CHINA_SIMPLE),
                R.string.SETTING_ITEM_LANGUAGE_OPTION_CHINA_SIMPLE ),
            Country(
                "en",
                stringResource(R.string.SETTING_ITEM_LANGUAGE_OPTION_ENGLISH),
                R.string.SETTING_ITEM_LANGUAGE_OPTION_ENGLISH),
            Country(
                "ja",
                stringResource(R.string.SETTING_ITEM_LANGUAGE_OPTION_JAPAN),
                R.string.SETTING_ITEM_LANGUAGE_OPTION_JAPAN, )
        )

        // The `as` cast throws ClassCastException if the application context is not a
        // SmartConnectApplication.
        val application: SmartConnectApplication =
            context.applicationContext as SmartConnectApplication
        val globalVm = application.globalVm
        // Collecting these flows as state makes the page recompose when the selected region,
        // selected language or permission flag changes.
        val rSelectRegion = globalVm.rSelectRegion.collectAsState()
        val rSelectLanuage = globalVm.rSelectLanuage.collectAsState()
        val bDefaultEnv = globalVm.isPermisson.collectAsState()

        // -1 means no region is saved; otherwise the saved entry name is turned back into a string
        // resource id. This runs on every recomposition, so a name saved by the fallback below is
        // read on the next pass.
        var iRegionResId = 0
        var sRegionResName:String = SharedPreferencesUtil.getInstance(context!!)
            .get("Select_Region_Res_EntityName", "")
        if (TextUtils.isEmpty(sRegionResName)) {
            iRegionResId = -1
        } else {
            iRegionResId = ResourceUtils.getStringResourceByName(context, sRegionResName)
        }

        // Same decoding for the saved language, with -1 when nothing is saved.
        var iLanuageResId: Int = 0
        var sLanuageResName: String = SharedPreferencesUtil.getInstance(context!!)
            .get("Select_Language_Res_EntityName", "")
        if (TextUtils.isEmpty(sLanuageResName)) {
            iLanuageResId = -1
        } else {
            iLanuageResId = ResourceUtils.getStringResourceByName(context, sLanuageResName)
        }


        // Both values are display names in the default display locale rather than codes, and they
        // are matched as strings in findCountry.
        val defaultLocale:Locale =  CountryUtils.getSystemLocaleWithFallback()
        val cdisplayLanguage = defaultLocale.getDisplayLanguage() // 默认语言名称
        val cdisplayCountry = defaultLocale.getDisplayCountry()   // 默认国家名称

        // countryM is the system-language match in the three-entry list, and countryS is the
        // system-country match in the CountryUtils region list. Either one is null when nothing
        // matches.
        val countryM: Country? = findCountry(countries, cdisplayLanguage)
        val countryRegion = CountryUtils.getCountries(context)
        val countryS: Country? = findCountry(countryRegion, cdisplayCountry)


        // The block runs on first composition and again only when the global selected-region value
        // changes. Between those runs it keeps its last subtitle, even though iRegionResId is
        // recomputed on each recomposition.
        val region = remember(rSelectRegion.value) {
            // Fallback when no region is saved: it stores an id and, if countryS was found, saves
            // countryS's entry name. It then resolves that name through the same lookup used for
            // saved names, so the view model and the subtitle get the id that later reads will
            // produce.
            if (iRegionResId == -1) {
                SharedPreferencesUtil.getInstance(context!!)
                    .put("Select_Region_Id", if(countryM==null) -1 else countryM.resId)

                if(countryS!=null){
                    SharedPreferencesUtil.getInstance(context!!).put(
                        "Select_Region_Res_EntityName",
                        ResourceUtils.getResourceEntryName(context!!, countryS.resId)
                    )

                    iRegionResId =   ResourceUtils.getStringResourceByName(
                        context!!,
                        ResourceUtils.getResourceEntryName(context!!, countryS.resId)
                        )
                }

                // This call is reached only on the fallback path, so globalVm receives -1 when no
                // system country matched. In that case the subtitle is empty instead of calling
                // getString(-1).
                globalVm.setRegionId(iRegionResId)
                if (iRegionResId == -1) "" else getString(iRegionResId)
            }else{
                // Saved-region case: the subtitle is the string for the decoded id, and globalVm
                // is not updated here.
                getString(iRegionResId)
            }
        }

        // Mirrors the region block, keyed on the global selected-language value, with countryM
        // supplying the saved entry name and id.
        val language = remember(rSelectLanuage.value) {
            if (iLanuageResId == -1) {
                SharedPreferencesUtil.getInstance(context!!)
                    .put("Select_Language_Code_Id", if(countryS==null) -1 else countryS.resId)
                if(countryM!=null){
                    SharedPreferencesUtil.getInstance(context!!).put("Select_Language_Res_EntityName",
                        ResourceUtils.getResourceEntryName(context!!, countryM.resId)
                    )

                    iLanuageResId =   ResourceUtils.getStringResourceByName(
                        context!!,
                        ResourceUtils.getResourceEntryName(context!!, countryM.resId)
                    )
                }
                // As with the region, -1 reaches globalVm when no system language matched, and the
                // subtitle becomes empty.
                globalVm.setLanuageId(iLanuageResId)
                if (iLanuageResId == -1) "" else getString(iLanuageResId)
            }else{
                getString(iLanuageResId)
            }
        }



        // Page column holding the title bar and then the cards, offset 40dp from the top.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(top = 40.dp)
        ){
            val sMeSetting = stringResource(R.string.Me_Setting)
            // Back closes this activity; the right-hand action is hidden and does nothing.
            CustomTitleBar(
                title = sMeSetting,
                onBackClick = { finish()},
                onRightClick = {},
                showRight = false)

            // First card holds the region, language and dark-mode rows on a rounded background. It
            // spans the width minus 16dp on each side.
            Column(modifier = Modifier
                .padding(horizontal = 16.dp)
                .background(
                    color = localAppColors.current.detailSheetDialogBg,
                    shape = RoundedCornerShape(10.dp)
                )
                .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){


                val region1 = stringResource(R.string.Setting_Region)
                // Opens RegionSelectActivity. The subtitle changes only when rSelectRegion
                // changes, because that value keys the remembered region text.
                CustomSettingItemMuti(
                    painter = painterResource(id = R.mipmap.icon_setting_area),
                    title = region1,
                    subtitle = region,
                    vector = Icons.Filled.KeyboardArrowRight,
                    startPadding = 2.dp,
                    onRightClick = {
                        startActivity(
                            Intent(this@SettingActivity, RegionSelectActivity::class.java)
                        )
                    },
                )

                // Divider inset 30dp from the start, placed between rows.
                HorizontalDivider(
                    modifier = Modifier.padding(PaddingValues(start = 30.dp)),
                    thickness = 1.dp,
                    color = localAppColors.current.dividerColor
                )


                val lanuage2 = stringResource(R.string.Language_Selection)
                // Opens LanguageSelectActivity. The subtitle refreshes when rSelectLanuage
                // changes.
                CustomSettingItemMuti(
                    painter = painterResource(id = R.mipmap.icon_setting_select_lanuage),
                    title = lanuage2,
                    subtitle = language,
                    vector = Icons.Filled.KeyboardArrowRight,
                    startPadding = 2.dp,
                    onRightClick = {
                        startActivity(
                            Intent(this@SettingActivity, LanguageSelectActivity::class.java)
                        )
                    },
                )

                HorizontalDivider(
                    modifier = Modifier.padding(PaddingValues(start = 30.dp)),
                    thickness = 1.dp,
                    color = localAppColors.current.dividerColor
                )

                val dark1 = stringResource(R.string.MODEL_DarkMode)
                // Shows the follow-system label when AppTheme.followSystem is set, and the closed
                // label otherwise.
                val dark2 = stringResource(if (AppTheme.followSystem) R.string.MODEL_FollowSystem else R.string.MODEL_SYSTEMCLOSED)
                CustomSettingItemMuti(
                    painter = painterResource(id = R.mipmap.icon_setting_dark),
                    title = dark1,
                    subtitle = dark2,
                    vector = Icons.Filled.KeyboardArrowRight,
                    startPadding = 2.dp,
                    onRightClick = {
                        startActivity(
                            Intent(this@SettingActivity, DarkSystemActivity::class.java)
                        )
                    },
                )
            }

            // The environment card is shown only while the global isPermisson state is true. It
            // sits 16dp below the first card.
            if(bDefaultEnv.value){
                Spacer(Modifier.height(16.dp))
                Column(modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .wrapContentSize()
                    .background(
                        color = localAppColors.current.detailSheetDialogBg,
                        shape = RoundedCornerShape(10.dp)
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ){
                    val EnvSwitch = stringResource(R.string.ENVIRONMENT_SWITCH)
                    // This row has an empty subtitle, and tapping it opens
                    // EnvironmentSwitchActivity.
                    CustomSettingItemMuti(
                        painter = painterResource(id = R.mipmap.icon_setting_setting),
                        title =EnvSwitch ,
                        subtitle = "",
                        vector = Icons.Filled.KeyboardArrowRight,
                        startPadding = 2.dp,
                        onRightClick = {
                            startActivity(
                                Intent(this@SettingActivity, EnvironmentSwitchActivity::class.java)
                            )
                        },
                    )
                }
            }
        }
    }
}
