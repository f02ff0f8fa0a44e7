/*
 * Hosts a view-binding layout with embedded Compose content. setupViews wires the auto button and
 * fills the compose view with LuangeXmlScreen. Both of them toggle the language by reading the
 * configuration locale and calling restartWithNewLanguage.
 */
package cynonix.com.smartconnect.hilt.lauange.activity

import android.content.Context
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.databinding.ActivityLuangexmlBinding
import cynonix.com.smartconnect.hilt.lauange.LanguageUtils
import cynonix.com.smartconnect.hilt.lauange.LuangeXmlViewMode

class LuangeXmlActivity : BaseActivity<ActivityLuangexmlBinding, LuangeXmlViewMode>() {

    override fun createViewBinding(): ActivityLuangexmlBinding {
        return ActivityLuangexmlBinding.inflate(layoutInflater)
    }
    override fun getViewModelClass() = LuangeXmlViewMode::class.java
    override fun setupViews() {
        binding.btnAuto.setOnClickListener {

            val context: Context = this
            // Any current language other than en switches to en. For example, both zh and ja go to
            // en.
            val newLanguage = if (LanguageUtils.getCurrentLanguage(context) == "en") "zh" else "en"
            (context as? BaseActivity<ActivityLuangexmlBinding, LuangeXmlViewMode>)?.restartWithNewLanguage(newLanguage)
        }

        // 设置 Compose 内容
        binding.composeView.setContent {
            LuangeXmlScreen()
        }
    }

}
