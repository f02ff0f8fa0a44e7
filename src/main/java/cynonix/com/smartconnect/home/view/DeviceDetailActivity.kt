/*
 * Shows one device passed in through the intent, draws its online, standby, mode, gear and PM2.5
 * state, and sends power, mode and gear commands through DeviceDetailViewModel. setupViews reads
 * the device, sets up the title bar, bottom sheet and rotation animation, and does a first render
 * with updateUI. observeData wires the LiveData observers and click handlers, starts the view
 * model's auto refresh, and starts MQTT receiving. Each refreshed device result is redrawn by
 * updateUI unless a user tap in the last three seconds has paused redraws through updateStatus.
 * modelstatus is the state shared between updateUI and the click handlers, and onResume and onStop
 * send an active report with status 1 and 0.
 */
package cynonix.com.smartconnect.home.view

import cynonix.com.smartconnect.base.BaseActivity
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.contrarywind.view.WheelView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.compose.activity.DeviceManagerActivity
import cynonix.com.smartconnect.databinding.ActivityDeviceDetailBinding
import cynonix.com.smartconnect.dialog.IOSStyleOffineDialog
import cynonix.com.smartconnect.home.dialog.IOSConfirmDialog
import cynonix.com.smartconnect.home.util.BottomToggleDialog
import cynonix.com.smartconnect.home.viewmodel.DeviceDetailViewModel
import cynonix.com.smartconnect.mqtt.IHUtil
import cynonix.com.smartconnect.mqtt.MqttReceiveViewModel
import cynonix.com.smartconnect.net.bean.ActiveReportUpBody
import cynonix.com.smartconnect.net.bean.DeviceControlBody
import cynonix.com.smartconnect.net.bean.DeviceData
import cynonix.com.smartconnect.net.bean.DeviceDetailBody
import cynonix.com.smartconnect.net.bean.GearControlParams
import cynonix.com.smartconnect.net.bean.MODE
import cynonix.com.smartconnect.net.bean.ModeControlParams
import cynonix.com.smartconnect.net.bean.SensorHistoryResponse
import cynonix.com.smartconnect.net.bean.StandByOffBody
import cynonix.com.smartconnect.net.bean.StandByOnBody
import cynonix.com.smartconnect.net.bean.UnBindDeviceBody
import cynonix.com.smartconnect.util.GsonUtils
import cynonix.com.smartconnect.util.NetworkManager
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.TimeUtils
import cynonix.com.smartconnect.util.ToastUtils
import cynonix.com.smartconnect.util.VibratorUtil
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 设备详情页面
 * 展示设备的详细信息、状态监测、控制功能和使用统计
 */
@AndroidEntryPoint(BaseActivity::class)
class DeviceDetailActivity : Hilt_DeviceDetailActivity<ActivityDeviceDetailBinding, DeviceDetailViewModel>() {

    /**
     * Assigned in setupViews from binding.bottomSheet, which starts collapsed and is not hideable,
     * so the sheet cannot be swiped out of view.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    /**
     * Assigned once from the intent extra in setupViews, and any access before that throws.
     * updateUI takes fresh data as a parameter and never writes this field, so the deviceId, name,
     * time and preview used by handlers and dialogs stay as they arrived in the intent.
     */
    private lateinit var device: DeviceData
    /**
     * Kept so offineDialogShow can see whether the offline dialog is already on screen, and so
     * offineDialogCancel can dismiss it.
     */
    private var dialogOffine: IOSStyleOffineDialog? = null
    /**
     * Kept so the offline dialog is not shown on top of an open unbind confirmation.
     */
    private var unbinddialog: IOSConfirmDialog? = null
    /**
     * Index 0 is power, 1 auto, 2 quite (the sleep button) and 3 manual. updateUI clears every
     * status and then sets the ones matching the device. The click handlers read index 0 to decide
     * whether the device is on and online.
     */
    private var modelstatus: List<ModeData> = listOf(
        ModeData(
            "power", false, "0", false
        ),
        ModeData(
            "auto", false, "0", false
        ),
        ModeData(
            "quite", false, "0", false
        ),
        ModeData(
            "manual", false, "0", false
        )
    )
    private var slectedTimeValue = 1
    /**
     * Loaded in setupViews from preferences keyed by the deviceId, with 1 as the default.
     */
    private var slectedWeekDayValue = 1
    /**
     * Scoped to this activity by viewModels(), so it lives until the activity is finally
     * destroyed.
     */
    private val mqttViewmodel: MqttReceiveViewModel by viewModels()
    /**
     * Index-aligned with group below: entry 0 is the day label and "day", and so on.
     */
    private val timeArray = arrayOf(
        R.string.ECHART_SELETIME_DAY,
        R.string.ECHART_SELETIME_WEEK,
        R.string.ECHART_SELETIME_MONOTH
    )
    private val group = arrayOf("day", "week", "month")
    /**
     * The pending timer from updateStatus, kept so the next tap can cancel it and start a fresh
     * window.
     */
    private var updateJob: Job? = null
    /**
     * While false, rDeviceData only updates the PM2.5 number, so a refresh arriving just after a
     * tap cannot redraw the icons the user just set.
     */
    private val isShouldUpdateUI = AtomicBoolean(true)

    /**
     * Built lazily because binding.ivCircle must exist first. It makes one full turn every 20
     * seconds at constant speed and repeats until cancelled.
     */
    private val animator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(
            binding.ivCircle,
            "rotation",
            0f, 360f
        ).apply {
            duration = 20000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    override fun createViewBinding(): ActivityDeviceDetailBinding {
        return ActivityDeviceDetailBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<DeviceDetailViewModel> {
        return DeviceDetailViewModel::class.java
    }

    /**
     * Debounces redraws. Each call pauses full redraws and restarts a 3 second timer, so taps at
     * t=0s and t=2s keep redraws off until t=5s.
     */
    private fun updateStatus() {
        updateJob?.cancel()
        isShouldUpdateUI.set(false)
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            delay(3000)
            isShouldUpdateUI.set(true)
        }
    }

    /**
     * 监听网络状态变化并更新UI
     */
    private fun startNetworkMonitoring() {
        // Collection runs only while the activity is at least STARTED; it is cancelled on stop and
        // begins again on the next start. Any value other than true shows the error banner.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 监听网络状态变化
                NetworkManager.getInstance(this@DeviceDetailActivity).networkState.collect { isConnected ->
                    if (isConnected == true) {
                        showNetworkConnected()
                    } else {
                        showNetworkDisconnected()
                    }
                }
            }
        }
    }


    /**
     * 网络连通时的处理
     */
    fun showNetworkConnected() {
        binding.tvNetError.visibility = View.GONE
    }

    /**
     * 无网络时的处理
     */
    fun showNetworkDisconnected() {
        // 显示提示信息或调整UI
        binding.tvNetError.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Sets the banner straight from the current connectivity check so it is right as soon as
        // the screen resumes.
        if (NetworkManager.getInstance(this).isNetworkConnected()) {
            showNetworkConnected()
        } else {
            showNetworkDisconnected()
        }
        // Reports status 1 through MQTT each time the screen resumes; onStop sends the matching
        // status 0.
        lifecycleScope.launch {
            mqttViewmodel.activeReportUp(
                ActiveReportUpBody(
                    timestamp = TimeUtils.getCurrentTimestamp().toString(),
                    status = 1
                )
            )
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Stopping the receiver may throw. The exception is printed and swallowed so the status 0
     * report and super.onStop still run.
     */
    override fun onStop() {
        try {
            mqttViewmodel.stopReceiving()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        lifecycleScope.launch {
            // 在协程中调用挂起函数
            mqttViewmodel.activeReportUp(
                ActiveReportUpBody(
                    timestamp = TimeUtils.getCurrentTimestamp().toString(),
                    status = 0
                )
            )
        }
        super.onStop()
    }

    /**
     * Must run before observeData, because observeData reads the lateinit device set here.
     */
    override fun setupViews() {
        // Logs the used heap at creation so it can be compared with the value logged in onDestroy.
        printMemory()
        setEdgeToEdgeTopOnly();
        ScreenUtils.setBold(binding.tvFilter, true)
        ScreenUtils.setBold(binding.tvProgess, true)
        ScreenUtils.setBold(binding.tvTitle1, true)
        ScreenUtils.setBold(binding.tvTitle2, true)
        ScreenUtils.setBold(binding.tvTitle3, true)
        // Throws if the "device" extra is missing, and the next line throws if the device has no
        // name.
        device = intent.getParcelableExtra<DeviceData>("device")!!
        binding.titleBar.setTitle(device.name!!)
        slectedWeekDayValue = SharedPreferencesUtil.getInstance(this).get(device.deviceId, 1)
        startNetworkMonitoring();
        binding.titleBar.setRightMenuVisible(true)
        // 根据生命周期启动/停止旋转动画
        lifecycle.addObserver(LifecycleEventObserver{_, event->
            when(event){
                Lifecycle.Event.ON_START->{
                    animator.start()
                }
                Lifecycle.Event.ON_STOP->{
                    animator.cancel()
                }
                else -> {}
            }
        })
        binding.titleBar.setOnRightMenuClickListener {
            // Opens device management for this device, passing its name and id as extras.
            val intent = Intent(this, DeviceManagerActivity::class.java)
            intent.putExtra("deviceName", device.name)
            intent.putExtra("deviceId", device.deviceId)
            startActivity(intent)
        }

        binding.titleBar.setOnBackButtonClickListener {
            finish()
        }

        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior.isHideable = false
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        // First render from the intent data, before any refreshed data arrives.
        updateUI(device)
        lifecycleScope.launch {
            mqttViewmodel.receivedMessages.collect {

            }
        }

        // 设置音量滑动条监听器
        binding.volumeSeekBar.onProgressChanged = { progress, fromUser ->
            VibratorUtil.vibrate(this@DeviceDetailActivity, 10)
        }

    }

    /**
     * Reads device, so it relies on setupViews having run first.
     */
    override fun observeData() {

        viewModel.toastMessage.observe(this) { message ->
            ToastUtils.showErroriOSStyleToast(this, message)
        }
        viewModel.toastMessageResId.observe(this) { resId ->
            ToastUtils.showErroriOSStyleToast(this, resId)
        }
        // Any response code other than 200 shows an error tip that includes the server message.
        viewModel.rBoolean.observe(this) {
            if(it.code!=200){
                TipDialog.show(this, "Failed:" + it.msg, WaitDialog.TYPE.ERROR).show();
            }
        }

        // Any emission is treated as a successful unbind, which shows a toast and closes the
        // screen.
        viewModel.unbindDeviceBoolean.observe(this) {
            ToastUtils.showiOSStyleToast(
                this,
                getString(R.string.DEVICEDETAILS_UnbindinSucess)
            )
            finish()

        }
        viewModel.rBooleanOpen.observe(this) {

        }
        viewModel.rBooleanClose.observe(this) {

        }
        // On code 200 the device is fully redrawn. If a tap happened in the last three seconds,
        // only the PM2.5 text changes. For example, after tapping Auto at t=0s, a refresh at t=1s
        // updates just the number, and one at t=4s redraws everything.
        viewModel.rDeviceData.observe(this) {
            if (it.code == 200) {
                val gearData = it.data
                if(isShouldUpdateUI.get()){
                    updateUI(it.data)
                }else{
                    binding.tvNumber.setText(it.data.pm25.toString())
                }

            }else{
                TipDialog.show(this, "Failed:" + it.msg, WaitDialog.TYPE.ERROR).show();
            }
        }




        // Works only when the last updateUI saw the device online (status 1), and shows an offline
        // toast otherwise. It flips the local power flag and sends power on or off at once,
        // without waiting for the server. Turning off dims all four mode icons and stops the
        // rotation.
        binding.ivScenePower.setOnClickListener {
            updateStatus()
            if (modelstatus[0].isWifiStatus==true) {
                modelstatus[0].status = !modelstatus[0].status
                if (modelstatus[0].status) {
                    binding.ivScenePower.setImageResource(R.mipmap.icon_power_dark)
                    viewModel.devicePowerOn(
                        StandByOnBody(
                            TimeUtils.getCurrentTimestamp().toString(),
                            null,
                            device.deviceId
                        )
                    )
                    animator.start()
                } else {
                    binding.ivScenePower.setImageResource(R.mipmap.icon_power_light)
                    binding.ivSceneAuto.setImageResource(R.mipmap.icon_auto_light)
                    binding.ivSceneSleep.setImageResource(R.mipmap.icon_sleep_light)
                    binding.ivSceneManual.setImageResource(R.mipmap.icon_manual_light)
                    viewModel.devicePowerOff(
                        StandByOffBody(
                            TimeUtils.getCurrentTimestamp().toString(),
                            null,
                            device.deviceId
                        )
                    )
                    animator.cancel()
                }
            }else{
                ToastUtils.showErroriOSStyleToast(this@DeviceDetailActivity,R.string.DEVICEDETAILS_offline)
            }
        }

        // Sets the auto flag before checking power, but sends the AUTO mode command only when the
        // power flag is on. The gear icon is reset to g1 for this mode.
        binding.ivSceneAuto.setOnClickListener {
            updateStatus()
            modelstatus[1].status = true
            if (modelstatus[0].status == true) {
                (modelstatus[1].status).let {
                    binding.ivSceneAuto.setImageResource(R.mipmap.icon_auto_dark)
                    binding.ivSceneSleep.setImageResource(R.mipmap.icon_sleep_light)
                    binding.ivSceneManual.setImageResource(R.mipmap.icon_manual_light)
                    binding.ivDeviceGear.setImageResource(R.mipmap.icon_g1)

                    viewModel.controlDevice(
                        DeviceControlBody(
                            timestamp = TimeUtils.getCurrentTimestamp().toString(),
                            deviceId = device.deviceId,
                            params = ModeControlParams(MODE.AUTO.value)
                        )
                    )
                }
            }

        }

        // Sends the QUITE mode value and resets the gear icon to g1 only when power is on.
        binding.ivSceneSleep.setOnClickListener {
            updateStatus()
            if (modelstatus[0].status == true) {
                modelstatus[2].status = true
                (modelstatus[2].status).let {

                    binding.ivSceneSleep.setImageResource(R.mipmap.icon_sleep_dark)
                    binding.ivSceneAuto.setImageResource(R.mipmap.icon_auto_light)
                    binding.ivSceneManual.setImageResource(R.mipmap.icon_manual_light)
                    binding.ivDeviceGear.setImageResource(R.mipmap.icon_g1)

                    viewModel.controlDevice(
                        DeviceControlBody(
                            timestamp = TimeUtils.getCurrentTimestamp().toString(),
                            deviceId = device.deviceId,
                            params = ModeControlParams(MODE.QUITE.value)
                        )
                    )
                }
            }

        }

        // Opens the gear picker only when power is on. updateStatus runs only once a gear is
        // chosen, not when the picker opens.
        binding.ivSceneManual.setOnClickListener {
            if (modelstatus[0].status == true) {
                (modelstatus[3].status).let {
                    BottomToggleDialog.showRight(this, modelstatus[0].gear) {
                        updateStatus()
                        // Only g1 to g5 change the gear icon. Any other value leaves the icon
                        // alone, but it is still sent as the gear.
                        when (it) {
                            "g1" -> binding.ivDeviceGear.setImageResource(R.mipmap.icon_g1)
                            "g2" -> binding.ivDeviceGear.setImageResource(R.mipmap.icon_g2)
                            "g3" -> binding.ivDeviceGear.setImageResource(R.mipmap.icon_g3)
                            "g4" -> binding.ivDeviceGear.setImageResource(R.mipmap.icon_g4)
                            "g5" -> binding.ivDeviceGear.setImageResource(R.mipmap.icon_g5)


                        }
                        val body = DeviceControlBody(
                            timestamp = TimeUtils.getCurrentTimestamp().toString(),
                            deviceId = device.deviceId,
                            params = GearControlParams(it)
                        )
                        binding.ivSceneAuto.setImageResource(R.mipmap.icon_auto_light)
                        binding.ivSceneSleep.setImageResource(R.mipmap.icon_sleep_light)
                        binding.ivSceneManual.setImageResource(R.mipmap.icon_manual_dark)
                        viewModel.controlDevice(body)
                    }
                }

            }

        }
        // Registers the view model as a lifecycle observer before starting its auto refresh, so
        // the view model can follow this activity's lifecycle.
        lifecycle.addObserver(viewModel)
        viewModel.startAutoRefresh(DeviceDetailBody(TimeUtils.getCurrentTimestamp().toString(), null, device.deviceId))
        // MQTT connection settings read from preferences, each with "" as the default when
        // missing.
        var clientId: String = SharedPreferencesUtil.getInstance(this).get("clientId", "")
        var endpoint: String = SharedPreferencesUtil.getInstance(this).get("endpoint", "")
        var rootCa: String = SharedPreferencesUtil.getInstance(this).get("rootCa", "")
        var certificate: String = SharedPreferencesUtil.getInstance(this).get("certificate", "")
        var privateKey: String = SharedPreferencesUtil.getInstance(this).get("privateKey", "")
        var subTopic: String = SharedPreferencesUtil.getInstance(this).get("subTopic", "")
        var port: String = SharedPreferencesUtil.getInstance(this).get("port","")

        var username = SharedPreferencesUtil.getInstance(this).get("username","")
        var salt = SharedPreferencesUtil.getInstance(this).get("salt","")
        // Derived from username and salt, and force-unwrapped below, so a null result throws when
        // receiving starts.
        var password = IHUtil.passwordEncrypt(username,salt)


        // Receiving starts only if all five listed values are non-empty. port, rootCa, username
        // and salt are not part of this check and may still be "". allNotEmpty comes from
        // GsonUtils, brought into scope by with.
        if (with(GsonUtils) {
                listOf(
                    clientId,
                    endpoint,
                    certificate,
                    privateKey,
                    subTopic
                ).allNotEmpty()
            }
        ) {
            mqttViewmodel.startReceiving(
                clientId,
                endpoint,
                certificate,
                privateKey,
                subTopic,
                port,
                username,
                password!!,
                salt,
                rootCa
            )
        }

    }

    /**
     * 转换历史数据为时间-数值对列表
     * @param response 历史数据响应对象
     * @param targetCode 可选的目标指标代码，默认取每个点的第一个指标
     * @return 时间-数值对列表
     */
    fun convertToTimeValuePairs(
        response: SensorHistoryResponse,
        targetCode: String? = null
    ): List<Pair<Long, Float>> {
        // Returns an empty list when data or dataList is null. Example: with targetCode "x" and
        // propList [y=20, x=35] the point gives 35; with no "x" it falls back to 20; a point with
        // an empty propList is dropped.
        return response.data?.dataList?.mapNotNull { point ->
            // 获取时间戳
            val time = point.time

            // 获取数值：如果指定了 targetCode，则取该指标的值；否则取第一个指标的值
            val value = if (targetCode != null) {
                point.propList.firstOrNull { it.code == targetCode }?.value
                    ?: point.propList.firstOrNull()?.value // 回退到第一个值
            } else {
                point.propList.firstOrNull()?.value
            }

            // 如果值为 null，跳过该点
            if (value != null) {
                Pair(time, value)
            } else {
                null
            }
        } ?: emptyList()
    }

    /**
     * Returns early if the offline dialog or the unbind confirmation is already showing, so
     * repeated refreshes of an offline device do not stack dialogs. Cancelling the offline dialog
     * closes the screen. Choosing unbind opens a confirmation whose confirm button sends the
     * unbind request, and success is handled by the unbindDeviceBoolean observer.
     */
    fun offineDialogShow() {
        if (dialogOffine != null && dialogOffine?.isShow()!!) {
            return
        }
        if (unbinddialog != null && unbinddialog?.isShowing!!) {
            return
        }
        dialogOffine = IOSStyleOffineDialog(
            this@DeviceDetailActivity, {
                // Cancel action: 关闭当前Activity
                finish()
            }, {
                // Unbind action: 显示解绑确认弹窗
                unbinddialog =
                    IOSConfirmDialog.Builder(this).setTitle(getString(R.string.DEVICEDETAILS_WantUnbind))
                        .setMessage(getString(R.string.DEVICEDETAILS_Equipment_name) + " : " + device.name)
                        .setOnConfirmListener {
                            viewModel.unBindDevice(
                                UnBindDeviceBody(
                                    TimeUtils.getCurrentTimestamp()
                                        .toString(), null, device.deviceId
                                )
                            )
                        }.setOnCancelListener { }.build()

// 显示弹窗前先保存引用
                unbinddialog?.show()

            })
        // The title is set only when the device has a time, and is formatted by formatTimeAgo.
        device.time?.let {
            dialogOffine?.setTitle(formatTimeAgo(it))
        }
        dialogOffine?.setDeviceImg(device.preview.toString())
        dialogOffine?.show()


    }

    /**
     * Does nothing if the offline dialog was never created.
     */
    fun offineDialogCancel() {
        dialogOffine?.dismiss()
    }

    /**
     * Redraws everything from the given data. It first clears every mode flag and dims every icon,
     * so only the state in this data ends up lit. The offline dialog is shown or dismissed on each
     * call, following status.
     */
    fun updateUI(device: DeviceData) {
        // 首先重置所有状态为false（关闭状态）
        for (data in modelstatus) {
            data.status = false
        }
        // 设置默认的关闭状态图标
        binding.ivScenePower.setImageResource(R.mipmap.icon_power_light)
        binding.ivSceneAuto.setImageResource(R.mipmap.icon_auto_light)
         binding.ivSceneSleep.setImageResource(R.mipmap.icon_sleep_light)
         binding.ivSceneManual.setImageResource(R.mipmap.icon_manual_light)
        // 1. 设置基本信息
        binding.titleBar.setTitle(device.name!!)
        modelstatus[0].standby = device.standby
        // Online means status == 1. The power handler checks this flag before sending any command.
        modelstatus[0].isWifiStatus = device.status == 1
        // Always shows the remaining-filter text with 0.
        binding.tvProgess.setText(getString(R.string.Filter_Remaining, 0))

        // 2. 根据设备状态设置UI
        if (device.status != 1) {
            // 设备离线状态
            binding.tvOffline.visibility = View.VISIBLE
            offineDialogShow()
        } else {
            binding.tvOffline.visibility = View.GONE
            offineDialogCancel()
        }

        if (device.gear != null) {
            modelstatus[0].gear
        }

        // 4. 关键状态显示
        if (device.standby =="1") {
            // 设备处于待机状态 - 应该显示开启状态
            modelstatus[0].status = true
            binding.ivScenePower.setImageResource(R.mipmap.icon_power_dark)

            binding.tvNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 66f)
            binding.tvNumber.setText(device.pm25.toString())
            binding.tvPm25.visibility = View.VISIBLE
            binding.ivDeviceGear.visibility = View.VISIBLE
            // 5. 模式设置（只有在待机状态下才设置模式）
            if (device.mode == "auto") {
                // 自动模式
                modelstatus[1].status = true
                binding.ivSceneAuto.setImageResource(R.mipmap.icon_auto_dark)
                binding.ivDeviceGear.setImageResource(R.mipmap.icon_g1)
                 binding.ivSceneManual.setImageResource(R.mipmap.icon_manual_light);
            } else if (device.mode == "quite") {
                // 手动安静模式
                modelstatus[2].status = true
                binding.ivSceneSleep.setImageResource(R.mipmap.icon_sleep_dark)
                binding.ivDeviceGear.setImageResource(R.mipmap.icon_g1)
                 binding.ivSceneManual.setImageResource(R.mipmap.icon_manual_light)
            } else if (device.mode == "manual") {
                // 手动冷静模式
                modelstatus[3].status = true
                binding.ivSceneManual.setImageResource(R.mipmap.icon_manual_dark)
                 binding.ivSceneAuto.setImageResource(R.mipmap.icon_auto_light)
                 binding.ivSceneSleep.setImageResource(R.mipmap.icon_sleep_light)
            }

            // 6. 档位显示（如果有档位信息）
            when (device.gear) {
                "g1" -> binding.ivDeviceGear.setImageResource(R.mipmap.icon_g1)
                "g2" -> binding.ivDeviceGear.setImageResource(R.mipmap.icon_g2)
                "g3" -> binding.ivDeviceGear.setImageResource(R.mipmap.icon_g3)
                "g4" -> binding.ivDeviceGear.setImageResource(R.mipmap.icon_g4)
                "g5" -> binding.ivDeviceGear.setImageResource(R.mipmap.icon_g5)
            }
            // "g0" hides the gear icon but keeps its space. Every other value, including null,
            // leaves it visible.
            if ("g0" == device.gear) {
                binding.ivDeviceGear.visibility = View.INVISIBLE
            } else {
                binding.ivDeviceGear.visibility = View.VISIBLE
            }
            // 7. 启动动画（仅在待机状态下）
            if (animator.isRunning()) {
                return
            } else {
                animator.start()
            }

        } else {
            // 设备处于开机状态 - 应该显示关闭状态
            // 8. 清除pm2.5显示
            binding.tvNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 150f)
            binding.tvNumber.setText("?")
            binding.tvPm25.visibility = View.GONE
            binding.ivDeviceGear.visibility = View.GONE
            if (animator.isRunning()) {
                animator.cancel()
            }
        }
    }

    /**
     * Maps a timer label to its picker index, and unknown labels fall back to 1. For example "8H"
     * gives 3 and "" gives 1.
     */
    private fun getTimeIndex(time: String): Int {
        return when (time) {
            "0H" -> 0
            "2H" -> 1
            "4H" -> 2
            "8H" -> 3
            else -> 1
        }
    }

    /**
     * Truncates rather than rounds: at density 2.75, 10dp gives 27.5, which becomes 27.
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * 显示自定义时间选择器
     */
    fun showCustomTimePicker(
        context: Context,
        value: Int,
        onTimeSelected: (String, Int) -> Unit // 回调函数，返回选择的时间和索引
    ) {
        // 时间选项数据
        val timeList = listOf(
            getString(R.string.DEVICEDETAILS_CloseTimer),
            "2H",
            "4H",
            "8H"
        )
        val pvOptions =
            OptionsPickerBuilder(context, OnOptionsSelectListener { options1, _, _, _ ->
                val selectedTime = timeList[options1]
                onTimeSelected(selectedTime, options1)
            })
                .setTitleText("")
                // 设置选项文字大小
                .setContentTextSize(20)
                // 设置标题文字大小
                .setTitleSize(18)
                // 设置标题文字颜色
                .setTitleColor(Color.BLACK)
                // 设置取消和确认按钮的颜色
                .setCancelColor(Color.BLUE)
                .setSubmitColor(Color.RED)
                // 设置中间选中项的字体颜色
                .setTextColorCenter(Color.BLACK)
                // 设置外部字体颜色
                .setTextColorOut(Color.LTGRAY)
                // 设置外部背景
                .setBgColor(Color.WHITE)
                // 设置为对话框模式
                .isDialog(true)
                // 取消按钮文字
                .setCancelText(getString(R.string.Me_fromthe_album_cancel))
                // 确认按钮文字
                .setSubmitText(getString(R.string.Me_fromthe_album_ok))
                // 外部可点击取消
                .setOutSideCancelable(true)
                // 不显示标签
                .isCenterLabel(false)
                // 行间距
                .setLineSpacingMultiplier(2f)
                // 分隔线颜色
                .setDividerColor(Color.LTGRAY)
                // 分隔线类型
                .setDividerType(WheelView.DividerType.FILL)
                .build<String>()
        pvOptions.setPicker(timeList)
        pvOptions.setSelectOptions(value)
        pvOptions.show()
    }


    /**
     * Logs the used heap again just before teardown, to compare with the value logged in
     * setupViews.
     */
    override fun onDestroy() {
        printMemory()
        super.onDestroy()
    }

    /**
     * Used memory is the total heap minus free heap, in whole KB (integer division).
     */
    fun printMemory() {
        val runtime = Runtime.getRuntime()
        Log.d(
            "======Memory",
            "Used: ${(runtime.totalMemory() - runtime.freeMemory()) / 1024}KB"
        )
    }
}
