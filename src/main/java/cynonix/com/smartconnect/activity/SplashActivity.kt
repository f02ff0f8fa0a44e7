/*
 * Launch screen that sets a window background, hides the system bars and waits before routing the
 * user. The background is chosen from the theme flag before `super.onCreate`. The wait is 1000 ms
 * when the "isOpenApp" preference is true and 2000 ms otherwise. Afterwards, a logged-in user goes
 * to `MainActivity` and anyone else goes to `LoginActivity`. The activity finishes itself in both
 * cases.
 */
package cynonix.com.smartconnect.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.databinding.ActivityRegisterLoginBinding
import cynonix.com.smartconnect.home.MainActivity
import cynonix.com.smartconnect.login.LoginActivity
import cynonix.com.smartconnect.login.LoginManager
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.viewmodel.RegisterAndLoginViewModel

class SplashActivity : BaseActivity<ActivityRegisterLoginBinding, RegisterAndLoginViewModel>() {
    override fun createViewBinding(): ActivityRegisterLoginBinding {
        return ActivityRegisterLoginBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<RegisterAndLoginViewModel> {
        return RegisterAndLoginViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 在 setContentView 之前设置窗口背景
        if (AppTheme.followSystem) {
            // When the theme follows the system, the device detail background is used. Otherwise
            // the launcher background is used.
            window.setBackgroundDrawableResource(R.drawable.bg_device_detail)
        } else {
            window.setBackgroundDrawableResource(R.drawable.ic_launcher_background)
        }
        super.onCreate(savedInstanceState)
    }

    override fun setupViews() {
        showSystemBars(false)
        // 使用协程延迟跳转
        lifecycleScope.launch {
            val sharedPreferencesUtil =
                SharedPreferencesUtil.getInstance(this@SplashActivity)
            // A missing key reads as false, so a launch without the flag waits the longer 2000 ms.
            // This activity only reads the flag and never writes it.
            val isOpenApp = sharedPreferencesUtil.get("isOpenApp", false)
            if (isOpenApp) {
                delay(1000)
            }else{
                delay(2000)
            }
            // 检查登录状态
            val isLoggedIn = LoginManager.isLoggedIn(this@SplashActivity)
            if (isLoggedIn) {
                // 已登录，跳转到主界面
                val intent = Intent(
                    this@SplashActivity,
                    MainActivity::class.java
                )
                startActivity(intent)
                // Finishing removes the splash from the back stack, so pressing back on the main
                // screen does not return here.
                finish()
            } else {
                // 未登录，跳转到登录界面
                val intent = Intent(this@SplashActivity, LoginActivity::class.java)
                startActivity(intent)
                // Finishing here likewise keeps the back button on the login screen from reopening
                // the splash.
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
