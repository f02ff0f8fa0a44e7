/*
 * Lets the user choose whether the app theme follows the system setting. The switch starts from
 * the "theme_mode" preference. Each change sets AppTheme.isFollowSystem, stores the flag both in
 * SharedPreferencesUtil and through ThemeManager, then restarts MainActivity in a fresh task so
 * the new theme applies.
 */
package cynonix.com.smartconnect.compose.activity

import android.content.Intent
import android.view.KeyEvent
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.databinding.ActivityDarkSystemBinding
import cynonix.com.smartconnect.home.MainActivity
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.ThemeManager
import cynonix.com.smartconnect.viewmodel.EmptyViewmodel

class DarkSystemActivity : BaseActivity<ActivityDarkSystemBinding, EmptyViewmodel>() {
    override fun createViewBinding(): ActivityDarkSystemBinding {
        return ActivityDarkSystemBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<EmptyViewmodel> {
        return EmptyViewmodel::class.java
    }

    override fun setupViews() {
        setEdgeToEdgeTopOnly()
        binding.titleBar.setOnBackButtonClickListener {
            finish()
        }

        // 默认值 false，并支持变更监听
        var toggleState = SharedPreferencesUtil.getInstance(applicationContext).get("theme_mode", false)
        // The state is restored before the listener is attached, so setting isChecked here does
        // not trigger a restart.
        binding.switchToggle1.isChecked = toggleState
        binding.switchToggle1.setOnCheckedChangeListener { _, isChecked ->
            //切换是否跟随系统
            AppTheme.isFollowSystem = isChecked
            SharedPreferencesUtil.getInstance(applicationContext).put("theme_mode", isChecked)
            if (isChecked) {
                ThemeManager.saveThemeMode(this, true)

            } else {
                ThemeManager.saveThemeMode(this, false)
            }
            var intent = Intent(this, MainActivity::class.java)
            // CLEAR_TASK together with NEW_TASK removes every activity in the task, including this
            // one, before MainActivity starts.
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key finishes this screen directly and reports the event as handled instead of
        // passing it to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
