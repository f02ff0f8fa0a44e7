/*
 * Shows the live state of one humidity device and sends its controls: power, mode, fan speed,
 * child lock, countdown timer and target humidity, plus a PM2.5 history chart. The `DeviceData`
 * passed in the intent is rendered first, then re-rendered by `updateUI` whenever the view model's
 * polled `rDeviceData` or a matching MQTT message arrives. Each user action draws its result
 * straight away, sends a `controlDevice`-style request and calls `updateStatus`, which blocks
 * incoming refreshes for four seconds so stale reports do not overwrite the new state. The last
 * mode and fan speed are kept in SharedPreferences so the powered-off view and the power-on click
 * can redraw them. `observeData` reads the lateinit `device` that `setupViews` assigns, so
 * `setupViews` must run first.
 */
package cynonix.com.smartconnect.home.view

import cynonix.com.smartconnect.base.BaseActivity
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.contrarywind.view.WheelView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.compose.activity.DeviceManagerActivity
import cynonix.com.smartconnect.databinding.ActivityDeviceDetailVg8Binding
import cynonix.com.smartconnect.device.SensorChartManager
import cynonix.com.smartconnect.dialog.IOSStyleDialog
import cynonix.com.smartconnect.dialog.IOSStyleOffineDialog
import cynonix.com.smartconnect.home.dialog.IOSConfirmDialog
import cynonix.com.smartconnect.home.dialog.IOSLoadingDialog
import cynonix.com.smartconnect.home.util.BottomToggleDialog
import cynonix.com.smartconnect.home.viewmodel.DeviceDetailViewModel
import cynonix.com.smartconnect.mqtt.IHUtil
import cynonix.com.smartconnect.mqtt.MqttReceiveViewModel
import cynonix.com.smartconnect.net.bean.ActiveReportUpBody
import cynonix.com.smartconnect.net.bean.DeviceControlBody
import cynonix.com.smartconnect.net.bean.DeviceData
import cynonix.com.smartconnect.net.bean.DeviceDetailBody
import cynonix.com.smartconnect.net.bean.HistoryDataBody
import cynonix.com.smartconnect.net.bean.SensorHistoryResponse
import cynonix.com.smartconnect.net.bean.StandByOffBody
import cynonix.com.smartconnect.net.bean.StandByOnBody
import cynonix.com.smartconnect.net.bean.UnBindDeviceBody
import cynonix.com.smartconnect.net.bean.VG8CountDownSetControlParams
import cynonix.com.smartconnect.net.bean.VG8ModeControlParams
import cynonix.com.smartconnect.net.bean.VG8SpeedControlParams
import cynonix.com.smartconnect.net.bean.VGChildLockControlParams
import cynonix.com.smartconnect.net.bean.VGDeHumidifySetValueControlParams
import cynonix.com.smartconnect.util.ClickUtils
import cynonix.com.smartconnect.net.bean.MqttMessageBean
import cynonix.com.smartconnect.util.GsonUtils
import cynonix.com.smartconnect.util.NetworkManager
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.ThemeManager
import cynonix.com.smartconnect.util.TimeUtils
import cynonix.com.smartconnect.util.ToastUtils
import cynonix.com.smartconnect.util.VibratorUtil
import cynonix.com.smartconnect.util.ViewSizeUtils

/**
 * Screen for one device: it is built from the parcelable "device" intent extra and ties together
 * the detail view model for HTTP polling and commands, the MQTT view model for pushed reports, and
 * SensorChartManager for the history chart.
 */
@AndroidEntryPoint(BaseActivity::class) // 启用 Hilt 依赖注入
class DeviceDetailForJingVg8Activity : 
    Hilt_DeviceDetailForJingVg8Activity<ActivityDeviceDetailVg8Binding, DeviceDetailViewModel>() {
    override fun createViewBinding() = ActivityDeviceDetailVg8Binding.inflate(layoutInflater)
    override fun getViewModelClass() = DeviceDetailViewModel::class.java

    /**
     * Set up in `setupViews` to stay collapsed: it cannot be hidden or dragged, and its callback
     * does nothing, so the sheet's position is fixed.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    /**
     * Raised while `updateUI` sets the child-lock switch from code, so that the switch listener
     * returns before sending a command. It starts as true, so any switch change before the first
     * `updateUI` finishes is ignored too.
     */
    private var isMqttUpdate = true; // 标记是否正在 MQTT 更新 UI

    /**
     * Accessed by position. Slot 0 is power: `status` means on, `isWifiStatus` means online,
     * `standby` is the raw report. Slot 1 is the mode button and slot 3 is the fan-speed button.
     * The shown code touches slot 2 only in the reset loop in `updateUI`.
     */
    var modelstatus = listOf(ModeData("power", false, "0", false),
        ModeData("auto", false, "0", false),
        ModeData("quite", false, "0", false),
        ModeData("manual", false, "0", false)
    )
    /**
     * Parallel to `group`: the same index picks the label shown on `tvTimeSelect` and the history
     * group sent to the server, for example 2 gives the month label and "month".
     */
    private val timeArray = arrayOf(R.string.ECHART_SELETIME_DAY,R.string.ECHART_SELETIME_WEEK,R.string.ECHART_SELETIME_MONOTH)
    private val group = arrayOf("day","week","month")

    /**
     * Selected row of the countdown picker. Row 0 is the cancel entry and row n is "nH", so the
     * index equals the number of hours.
     */
    private var slectedTimeValue = 1;
    /**
     * Index into `timeArray`/`group` for the chart range. It is loaded from SharedPreferences
     * under the device's `deviceId` key (default 1, week), so each device remembers its own range.
     */
    private var slectedWeekDayValue = 1;

    /**
     * Activity-scoped MQTT view model. `onResume` starts it, `onStop` stops it, and its
     * `receivedMessages` flow is collected in `setupViews`.
     */
    private val mqttViewmodel : MqttReceiveViewModel by viewModels()

    // ✅ 使用 lazy 初始化，首次使用时才创建
    private val animator: ObjectAnimator? by lazy {
        // The first access creates the animator on `binding.ivCircle`, so it must not be touched
        // before the binding exists. One full turn takes 20 s.
        ObjectAnimator.ofFloat(binding.ivCircle, "rotation", 0f, 360f).apply {
            duration = 20000  // 设置旋转动画的持续时间
            repeatCount = ValueAnimator.INFINITE  // 设置循环播放
            interpolator = LinearInterpolator()  // 线性插值器，使旋转均匀
        }
    }

    /**
     * The intent's copy of the device. Every command takes its `deviceId` from here. `updateUI`
     * takes its own `device` parameter that shadows this field, so later reports do not replace
     * it, and the offline dialog still shows the name, time and preview from the intent.
     */
    lateinit var device : DeviceData

    /**
     * Assigned in `initializeChart`. The history observer writes into data set 0 of it.
     */
    lateinit var sensorChartManager: SensorChartManager
    /**
     * Holds `binding.lineChart` only so that `getWeakChart` can wrap it. Cleared in `onDestroy`.
     */
    private var _chart: LineChart? = null

    // 标记是否正在更新UI（点击按钮后暂停更新）
    val isShouldUpdateUI = AtomicBoolean(true)
    /**
     * A separate pause flag for the target-humidity slider, used so that a dragged value is not
     * pulled back by a report that was sent before the device applied it.
     */
    private val isShouldUpdateHumidity = AtomicBoolean(true)
    /**
     * Pending job that will lift the four-second UI pause. It is kept so that a newer action can
     * cancel it and start the window again.
     */
    private var updateJob: Job? = null
    /**
     * Same as `updateJob`, but for the six-second humidity pause.
     */
    private var updateHumidityJob: Job? = null

    /**
     * Blocks `updateUI` calls from MQTT and from `rDeviceData` until four seconds after the latest
     * call. For example, taps at t=0 s and t=3 s cancel the first job, so refreshes resume at t=7
     * s. The job runs on its own Main-dispatcher scope, not `lifecycleScope`.
     */
    private fun updateStatus() {
        isShouldUpdateUI.set(false)  // 暂停MQTT UI更新

        updateJob?.cancel()  // 取消之前的任务
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            delay(4000)  // 4秒后恢复UI更新
            isShouldUpdateUI.set(true)
        }
    }
    /**
     * Works like `updateStatus` but with a six-second window, and it only gates the slider block
     * inside `updateUI`. It is called when the user finishes dragging the target-humidity bar.
     */
    private fun updateHumidityStatus() {
        isShouldUpdateHumidity.set(false)  // 暂停湿度 UI 更新

        updateHumidityJob?.cancel()  // 取消之前的任务
        updateHumidityJob = CoroutineScope(Dispatchers.Main).launch {
            delay(6000)  // 6秒后恢复湿度 UI 更新
            isShouldUpdateHumidity.set(true)
        }
    }


    /**
     * Created when an unbind is confirmed, and dismissed by the `unbindDeviceBoolean` observer.
     */
    private var loadingDialog: IOSLoadingDialog? = null
    /**
     * Reused across reports: `offineDialogShow` checks `isShow()` before building another one, and
     * `offineDialogCancel` dismisses it when the device comes back online.
     */
    private var dialogOffine: IOSStyleOffineDialog? = null
    /**
     * Checked by `offineDialogShow` so that an offline dialog is not stacked on top of an open
     * unbind confirmation.
     */
    private var unbinddialog: IOSConfirmDialog? = null
    // 在 Activity 可见期间监听网络状态
    private fun startNetworkMonitoring() {
        // `repeatOnLifecycle(STARTED)` starts collecting each time the screen becomes visible and
        // cancels it on stop, so the network banner is only changed while visible. `onResume` sets
        // the banner once straight away in case the flow has not emitted yet.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                NetworkManager.getInstance(this@DeviceDetailForJingVg8Activity).networkState.collect { isConnected ->
                    if (isConnected) {
                        showNetworkConnected()
                    } else {
                        showNetworkDisconnected()
                    }
                }
            }
        }
    }

    fun showNetworkConnected() {
        binding.tvNetError.visibility = View.GONE
    }

    fun showNetworkDisconnected() {
        binding.tvNetError.visibility = View.VISIBLE
    }


    fun setHumidityControlEnabled() {
        binding.rlHumiditySet.isEnabled = true
        binding.rlHumiditySet.alpha = 1.0f
        binding.volumeSeekBar0.isEnabled = true
    }

    /**
     * Disables the humidity row and dims it to alpha 0.2. The one exception is when the stored
     * "theme_mode" flag is true and the system is in dark mode: then alpha stays 1.0 and only
     * `isEnabled` shows the disabled state.
     */
    fun setHumidityControlDisabled() {
        binding.rlHumiditySet.isEnabled = false
        val isDark = ThemeManager.isSystemInDarkMode()
        if(SharedPreferencesUtil.getInstance(applicationContext).get("theme_mode", false)){
            if(isDark){
                binding.rlHumiditySet.alpha = 1.0f
            } else {
                binding.rlHumiditySet.alpha = 0.2f
            }
        }else{
            binding.rlHumiditySet.alpha = 0.2f
        }
        binding.volumeSeekBar0.isEnabled = false
    }

    /**
     * Toggles between the two layouts: when on, the status and temperature/humidity groups are
     * shown and `llWenLayout` is hidden, and the reverse when off.
     */
    fun openPower(open : Boolean){
        binding.llWenStatus.visibility = if (open) View.VISIBLE else View.GONE
        binding.llWenshidu.visibility = if (open) View.VISIBLE else  View.GONE
        binding.llWenLayout.visibility = if (open) View.GONE else  View.VISIBLE
    }

    /**
     * Maps a PM2.5 reading to a label and color: ≤75 is good, 76–150 moderate and anything above
     * 150 bad. For example, 80 gives the moderate pair. A null reading gives an empty label with
     * the default color.
     */
    private fun updateCircleColor(pm25: Int?): Pair<String, Int> {
        return if (pm25 != null) {
            when {
                pm25 <= 75 -> Pair(getString(R.string.DEVICE_ALERT_MORE_GOOD), getColor(R.color.detail_circle_color_good))
                pm25 in 76..150 -> Pair(getString(R.string.DEVICE_ALERT_MORE_MODERATE), getColor(R.color.detail_circle_color_moderate))
                else -> Pair(getString(R.string.DEVICE_ALERT_MORE_BAD), getColor(R.color.detail_circle_color_bad))
            }
        } else {
            Pair("",  getColor(R.color.detail_circle_color_default))
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onRestart() {
        super.onRestart()
    }

    /**
     * Sets the network banner from the current state, then starts MQTT and sends an active report
     * in two separate coroutines, so the report does not wait for the connection to be set up.
     */
    override fun onResume() {
        super.onResume()
        if (NetworkManager.getInstance(this).isNetworkConnected()) {
            showNetworkConnected()
        } else {
            showNetworkDisconnected()
        }
        // 👉 使用 lifecycleScope.launch 启动协程
        lifecycleScope.launch {
            // The broker settings are read from SharedPreferences each time the screen resumes, so
            // values stored while the screen was paused are used on the next resume.
            var clientId = SharedPreferencesUtil.getInstance(this@DeviceDetailForJingVg8Activity).get("clientId", "")
            var endpoint = SharedPreferencesUtil.getInstance(this@DeviceDetailForJingVg8Activity).get("endpoint", "")
            var rootCa = SharedPreferencesUtil.getInstance(this@DeviceDetailForJingVg8Activity).get("rootCa", "")
            var certificate = SharedPreferencesUtil.getInstance(this@DeviceDetailForJingVg8Activity).get("certificate", "")
            var privateKey = SharedPreferencesUtil.getInstance(this@DeviceDetailForJingVg8Activity).get("privateKey", "")
            var subTopic = SharedPreferencesUtil.getInstance(this@DeviceDetailForJingVg8Activity).get("subTopic", "")
            var port = SharedPreferencesUtil.getInstance(this@DeviceDetailForJingVg8Activity).get("port", "")
            var username = SharedPreferencesUtil.getInstance(this@DeviceDetailForJingVg8Activity).get("username", "")
            var salt = SharedPreferencesUtil.getInstance(this@DeviceDetailForJingVg8Activity).get("salt", "")
            // The password passed to the broker is made from the stored username and salt by
            // `IHUtil.passwordEncrypt`. The raw stored values are not passed as the password.
            var decodePass = IHUtil.passwordEncrypt(username, salt!!)
            println("=======================clientId:${clientId} endpoint:${endpoint} port:${port} subTopic:${subTopic} ")
            // 在协程里安全调用挂起方法
            if(with(GsonUtils) { listOf(clientId, endpoint, certificate, privateKey, subTopic).allNotEmpty() }){
                mqttViewmodel.startReceiving(clientId!!, endpoint!!, certificate!!, privateKey!!, subTopic!!,port!!,
                    username!!,decodePass!!,salt!!,rootCa!!)
            }
        }
        lifecycleScope.launch {
            val timestamp = TimeUtils.getCurrentTimestamp()
            // The third argument is 1 here and 0 in `onStop`, marking the start and end of the
            // time the screen is visible.
            mqttViewmodel.activeReportUp(ActiveReportUpBody(timestamp.toString(),null,1))
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Stops MQTT and sends the matching report with flag 0. Both coroutines are launched on
     * `lifecycleScope`, which stays active after stop until the activity is destroyed, so they
     * still run. The rotation is cancelled separately by the ON_STOP observer.
     */
    override fun onStop() {
        lifecycleScope.launch {
            try {
                mqttViewmodel.stopReceiving()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        lifecycleScope.launch {
            val timestamp = TimeUtils.getCurrentTimestamp()
            mqttViewmodel.activeReportUp(ActiveReportUpBody(timestamp.toString(),null,0))
        }
        super.onStop()
    }

    /**
     * Builds the screen in this order: circle size, the device from the intent, network watching,
     * title and chart-range picker, animation observer, the first render from the intent data,
     * then the MQTT collector and the humidity slider.
     */
    override fun setupViews() {
        printMemory()
        setEdgeToEdgeTopOnly()
        var info = ViewSizeUtils.getDisplayMetrics(this)
        // Integer division: 2400×1080 gives 2, so the circle takes 67.2 % of the width. 1920×1080
        // gives 1, which selects 58.67 %.
        if((info.heightPixels / info.widthPixels) >= 2){//屏幕 > 全面屏
            ViewSizeUtils.setWidthByScreenPercent(binding.rlCircleLayout, 0.672f,1.0f,"device")
        }else{
            ViewSizeUtils.setWidthByScreenPercent(binding.rlCircleLayout, 0.58666664f,1.0f,"device")
        }
        // The "device" extra is required: `!!` throws if the activity was started without it.
        device = intent.getParcelableExtra("device")!!;
        slectedWeekDayValue = SharedPreferencesUtil.getInstance(this).get(device.deviceId, 1)

        // 开始网络监听
        startNetworkMonitoring()
        binding.titleBar.setRightMenuVisible(true)
        binding.titleBar.setTitle(device.name!!)
        // The label comes from the saved range index, so the text matches the history group loaded
        // at the end of `observeData`.
        binding.tvTimeSelect.text = getString(timeArray[slectedWeekDayValue])
        _chart = binding.lineChart
        // 防止快速重复点击
        binding.tvTimeSelect.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener;
            var dialog : IOSStyleDialog = IOSStyleDialog(this@DeviceDetailForJingVg8Activity)
            dialog.setTitle(getString(R.string.ECHART_SELETIME))
            // Only `Int` positions are handled. The position is saved per device and the history
            // is reloaded with the group at the same index as in `group`: 0 day, 1 week, 2 month.
            dialog.setOnPeriodSelectedListener { position ->
                if(position is Int){
                    binding.tvTimeSelect.text = getString(timeArray[position])
                    SharedPreferencesUtil.getInstance(this).put(device.deviceId, position)
                    when (position) {
                        0 -> viewModel.loadHistoryData(HistoryDataBody(deviceId = device.deviceId, group = "day"))
                        1 -> viewModel.loadHistoryData(HistoryDataBody(deviceId = device.deviceId, group = "week"))
                        2 -> viewModel.loadHistoryData(HistoryDataBody(deviceId = device.deviceId, group = "month"))
                    }
                }
            }
            dialog.show()
        }
        // 添加生命周期监听
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    animator?.start()  // Activity 可见时开始动画
                }
                Lifecycle.Event.ON_STOP -> {
                    animator?.cancel()  // ✅ 只需 cancel，无需检查 isRunning
                }
                else -> {}
            }
        })
        binding.titleBar.setOnRightMenuClickListener { // 点击右侧按钮，打开设备管理页面
            val intent = Intent(this, DeviceManagerActivity::class.java)
            intent.putExtra("deviceName", device.name)
            intent.putExtra("deviceId", device.deviceId)
            startActivity(intent)
        }
        binding.titleBar.setOnBackButtonClickListener {
            finish()
        }
        // The sheet stays collapsed and cannot be hidden or dragged, so the empty callback never
        // needs to react to state changes.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet).apply {
            state = BottomSheetBehavior.STATE_COLLAPSED
            isHideable = false
            isDraggable = false
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }

        // The first render uses the intent data, before any poll or MQTT report arrives.
        updateUI(device);

        lifecycleScope.launch {
            // Collected on `lifecycleScope` without `repeatOnLifecycle`, so this collector stays
            // active until the activity is destroyed.
            mqttViewmodel.receivedMessages.collect { message ->
                // 收到设备上报后刷新界面（操作后的暂停期内跳过）
                val data = runCatching { Gson().fromJson(String(message.payload), MqttMessageBean::class.java).params }.getOrNull()
                if (data != null && data.deviceId == device.deviceId && isShouldUpdateUI.get()) {
                    updateUI(data)
                }
            }
        }

        // 拖动结束后下发目标湿度
        binding.volumeSeekBar0.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams?) {
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
            }

            // The bar position is offset by 40 to get the target: progress 20 means 60 %. The
            // label is redrawn, a 10 ms vibration is played, the six-second humidity pause starts
            // and the target is sent.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                val spannable : SpannableString = SpannableString(getString(R.string.target_humidity, seekBar?.progress?.plus(40)))
                val colorSpan = ForegroundColorSpan(getColor(R.color.main_color))
                // Colors the number and its percent sign in the formatted label. For 60, the
                // search finds "60%", and `end` is `start` + 2 + 1.
                val start = getString(R.string.target_humidity, seekBar?.progress?.plus(40)).indexOf("${(seekBar?.progress?.plus(40))}%")
                val end = start + "${(seekBar?.progress?.plus(40))}".length + 1
                spannable.setSpan(colorSpan,start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.tvVolumeSeekBar0Value.text = spannable
                VibratorUtil.vibrate(this@DeviceDetailForJingVg8Activity,10)
                updateHumidityStatus()
                viewModel.controlDevice(DeviceControlBody(
                    timestamp = TimeUtils.getCurrentTimestamp().toString(),
                    deviceId = device.deviceId,
                    params = VGDeHumidifySetValueControlParams(dehumidify_set_value = seekBar?.progress?.plus(40))
                ))
            }
        })
    }

    /**
     * Called after `setupViews`. It binds the view-model streams, attaches the control listeners,
     * starts auto-refresh and the chart, then loads history for the saved range.
     */
    override fun observeData() {
        viewModel.toastMessage.observe(this) { message ->
            ToastUtils.showErroriOSStyleToast(this@DeviceDetailForJingVg8Activity,message )
        }

        viewModel.toastMessageResId.observe(this) { resId ->
            ToastUtils.showErroriOSStyleToast(this@DeviceDetailForJingVg8Activity,resId )
        }

        // Command results are only shown when they fail: any code other than 200 opens an error
        // tip with the server message.
        viewModel.rBoolean.observe(this) {
            if(it.code != 200){
                TipDialog.show(this@DeviceDetailForJingVg8Activity, "Failed:${it.msg}" , WaitDialog.TYPE.ERROR).show()
            }
        }
        // The emitted value is not inspected. Any emission closes both dialogs, finishes the
        // screen and shows the unbind success toast.
        viewModel.unbindDeviceBoolean.observe(this) {
            loadingDialog?.dismiss()
            dialogOffine?.dismission()
            this.finish()
            ToastUtils.showiOSStyleToast(this@DeviceDetailForJingVg8Activity, getString(R.string.DEVICEDETAILS_UnbindinSucess) )
        }


        viewModel.rBooleanOpen.observe(this) {
        }

        viewModel.rBooleanClose.observe(this) {
        }

        // A 200 response whose `deviceId` is null closes the screen. Any other 200 response is
        // rendered unless a user action is still inside its four-second pause.
        viewModel.rDeviceData.observe(this) {
            if (it.code == 200) {
                if(it.data.deviceId == null){
                    println("==============================deviceId = null")
                    finish()
                }else{
                    if(isShouldUpdateUI.get()){
                        updateUI(it.data);
                    }
                }
            } else {
                TipDialog.show(this@DeviceDetailForJingVg8Activity, "Failed:${it.msg}" , WaitDialog.TYPE.ERROR).show()
            }
        }

        // Without a target code, each point takes the first property of its item. The points go
        // into data set 0, which `initializeChart` labels PM2.5.
        viewModel.sensorHistoryResponse.observe(this@DeviceDetailForJingVg8Activity) { response ->
            val pairs = convertToTimeValuePairs(response)
            sensorChartManager?.addTimeSeriesData(0, pairs) // 第一个参数是 dataSetIndex
        }


        // Only acts when the last report said the device is online. Offline taps only start the
        // pause window. The local power flag is flipped and the new state is drawn from stored
        // preferences before the request is sent.
        binding.ivScenePower.setOnClickListener {
            updateStatus()
            if(modelstatus[0].isWifiStatus == true){
                modelstatus[0].status = !modelstatus[0].status;
                if(modelstatus[0].status){
                    openPower(true)
                    binding.ivScenePower.setImageResource(R.mipmap.icon_vg_power_dark)
                    setImageTintList(binding.ivScenePower, false)
                    setImageTintListDefafult(binding.ivSceneManual, true)
                    setImageTintListDefafult(binding.ivSceneAuto, true)

                    // Restores the last fan speed in the dark (active) style. The stored value
                    // defaults to "low" if none was saved.
                    val mode = SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).get("fan_speed_enum", "low")
                    when (mode) {
                        "high" -> {
                            modelstatus[3].status = true
                            binding.ivSceneManual.setImageResource(R.mipmap.icon_vg_high_dark)
                            setImageTintList(binding.ivSceneManual, false)
                        }
                        "mid" -> {
                            modelstatus[3].status = true
                            binding.ivSceneManual.setImageResource(R.mipmap.icon_vg_mid_dark)
                            setImageTintList(binding.ivSceneManual, false)
                        }
                        "low" -> {
                            modelstatus[3].status = true
                            binding.ivSceneManual.setImageResource(R.mipmap.icon_vg_sleep_dark)
                            setImageTintList(binding.ivSceneManual, false)
                        }
                    }
                    // The default "low" matches no mode branch, so if no mode was ever saved, the
                    // mode icon and humidity control keep their current state.
                    val modeT = SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).get("mode", "low")
                    when (modeT) {
                        "comfort" -> {
                            modelstatus[1].status = true
                            binding.ivSceneAuto.setImageResource(R.mipmap.icon_vg_comfort_dark)
                            setImageTintListDefafult(binding.ivSceneAuto, false)
                            setHumidityControlDisabled()
                        }
                        "continuous" -> {
                            modelstatus[1].status = true
                            binding.ivSceneAuto.setImageResource(R.mipmap.icon_vg_continue_dark)
                            setImageTintListDefafult(binding.ivSceneAuto, false)
                            setHumidityControlDisabled()
                        }
                        "humidity_set" -> {
                            modelstatus[1].status = true
                            binding.ivSceneAuto.setImageResource(R.mipmap.icon_vg_setting_dark)
                            setImageTintListDefafult(binding.ivSceneAuto, false)
                            setHumidityControlEnabled()
                        }
                    }

                    // Power on uses the dedicated standby-on request rather than `controlDevice`.
                    var body = StandByOnBody(timestamp = TimeUtils.getCurrentTimestamp().toString(),params = null,deviceId = device.deviceId)
                    viewModel.devicePowerOn(body)
                    animator?.start()  // 设备开启时旋转图标
                }else{
                    // The off state draws the stored mode and fan speed in light icons with the
                    // disabled tint, and always disables the humidity control.
                    binding.ivScenePower.setImageResource(R.mipmap.icon_vg_power_light)
                    setImageTintListDefafult(binding.ivScenePower, true)

                    openPower(false)
                    val mode = SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).get("fan_speed_enum", "low")
                    when (mode) {
                        "high" -> {
                            modelstatus[3].status = true
                            binding.ivSceneManual.setImageResource(R.mipmap.icon_vg_high_light)
                            setImageTintListDisabled(binding.ivSceneManual, true)
                        }
                        "mid" -> {
                            modelstatus[3].status = true
                            binding.ivSceneManual.setImageResource(R.mipmap.icon_vg_mid_light)
                            setImageTintListDisabled(binding.ivSceneManual, true)
                        }
                        "low" -> {
                            modelstatus[3].status = true
                            binding.ivSceneManual.setImageResource(R.mipmap.icon_vg_sleep_light)
                            setImageTintListDisabled(binding.ivSceneManual, true)
                        }
                    }
                    val modeT = SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).get("mode", "low")
                    when (modeT) {
                        "comfort" -> {
                            modelstatus[1].status = true
                            binding.ivSceneAuto.setImageResource(R.mipmap.icon_vg_comfort_light)
                            setImageTintListDisabled(binding.ivSceneAuto, true)
                        }
                        "continuous" -> {
                            modelstatus[1].status = true
                            binding.ivSceneAuto.setImageResource(R.mipmap.icon_vg_continue_light)
                            setImageTintListDisabled(binding.ivSceneAuto, true)
                        }
                        "humidity_set" -> {
                            modelstatus[1].status = true
                            binding.ivSceneAuto.setImageResource(R.mipmap.icon_vg_setting_light)
                            setImageTintListDisabled(binding.ivSceneAuto, true)
                        }
                    }
                    setHumidityControlDisabled()
                    // Power off uses the dedicated standby-off request. The rotation stops at once
                    // instead of waiting for the next report.
                    var body = StandByOffBody(timestamp = TimeUtils.getCurrentTimestamp().toString(),params = null,deviceId = device.deviceId)
                    viewModel.devicePowerOff(body)
                    animator?.cancel()  // 设备关闭时停止旋转
                }
            }

        }
        // Works only while powered on. The dialog opens on the stored mode, and the choice is
        // drawn, stored and sent.
        binding.ivSceneAuto.setOnClickListener {
            updateStatus()
            if(modelstatus[0].status){
                val selected = modelstatus[1].status
                val mode = SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).get("mode", "low")
                BottomToggleDialog.showRightVGMode(this, currentPosition = mode) { modeT ->
                    updateStatus()
                    var body = DeviceControlBody(
                        timestamp = TimeUtils.getCurrentTimestamp().toString(), // 当前时间戳
                        deviceId = device.deviceId,         // 设备 ID
                        params = VG8ModeControlParams(mode = modeT), // 控制参数：当前模式
                    )
                    // Only "humidity_set" turns on the target-humidity control. The other two
                    // known modes turn it off. Any other value is still sent, but the icon and
                    // stored mode stay unchanged.
                    if(modeT == "humidity_set"){
                        binding.ivSceneAuto.setImageResource(R.mipmap.icon_vg_setting_dark)
                        setImageTintListDefafult(binding.ivSceneAuto, false)
                        setHumidityControlEnabled()
                        SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put(
                            "mode","humidity_set")
                    }else if(modeT == "comfort"){
                        binding.ivSceneAuto.setImageResource(R.mipmap.icon_vg_comfort_dark)
                        setImageTintListDefafult(binding.ivSceneAuto, false)
                        setHumidityControlDisabled()
                        SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put(
                            "mode","comfort")
                    } else if(modeT == "continuous"){
                        binding.ivSceneAuto.setImageResource(R.mipmap.icon_vg_continue_dark)
                        setImageTintListDefafult(binding.ivSceneAuto, false)
                        setHumidityControlDisabled()
                        SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put(
                            "mode","continuous")
                    }
                    viewModel.controlDevice(body)


                }
            }
        }
        // Works only while powered on. Slot 3 is flipped as soon as the dialog opens, whether or
        // not a speed is then picked. The pause window starts only on selection.
        binding.ivSceneManual.setOnClickListener {
            if(modelstatus[0].status){
                modelstatus[3].status = !modelstatus[3].status;
                var selected = modelstatus[3].status
                val mode = SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).get("fan_speed_enum", "low")
                BottomToggleDialog.showRightVGSpeed(this, currentPosition = mode) { fan_speed_enum ->
                    updateStatus()
                    var body = DeviceControlBody(
                        timestamp = TimeUtils.getCurrentTimestamp().toString(), // 当前时间戳
                        deviceId = device.deviceId,         // 设备 ID
                        params = VG8SpeedControlParams(fan_speed_enum = fan_speed_enum), // 控制参数：当前风速
                    )
                    // The picked speed chooses the dark icon and is stored under "fan_speed_enum",
                    // so the power-off view and the next power-on draw the same speed.
                    when (fan_speed_enum) {
                        "low" -> { // 监听 Sleep 模式
                            binding.ivSceneManual.setImageResource(R.mipmap.icon_vg_sleep_dark)
                            SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put(
                                "fan_speed_enum","low")
                        }
                        "mid" -> { // 监听 Auto 模式
                            binding.ivSceneManual.setImageResource(R.mipmap.icon_vg_mid_dark)
                            SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put(
                                "fan_speed_enum","mid")
                        }
                        "high" -> { // 监听 Turbo 模式
                            binding.ivSceneManual.setImageResource(R.mipmap.icon_vg_high_dark)
                            SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put(
                                "fan_speed_enum","high")
                        }
                    }
                    // The tint is cleared for any picked value, including ones that matched no
                    // branch.
                    setImageTintListDefafult(binding.ivSceneManual, false)
                    viewModel.controlDevice(body)
                }
            }
        }

        binding.simpleSwitch2.onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            updateStatus()

            // A change made by `updateUI` returns here, so a reported child-lock state is not sent
            // back to the device as a command.
            if (isMqttUpdate) return@OnCheckedChangeListener;
            // While powered off, nothing is sent and a toast asks the user to switch the device
            // on.
            if(modelstatus[0].status){
                var body = DeviceControlBody(
                    timestamp = TimeUtils.getCurrentTimestamp().toString(), // 当前时间戳
                    deviceId = device.deviceId,         // 设备 ID
                    params = VGChildLockControlParams(child_lock = if (isChecked) 1 else 0), // 控制参数：童锁
                )
                viewModel.controlDevice(body)
            }else{
                ToastUtils.showErroriOSStyleToast(this@DeviceDetailForJingVg8Activity, getString(R.string.MODEL_PLEASEON))
            }
        }


        // 定时设置的点击监听
        binding.timeSettingView.onRightIconClickListener = View.OnClickListener {

            if (ClickUtils.isFastClick()){
                return@OnClickListener;
            }
            if(modelstatus[0].status){
                showCustomTimePicker(this@DeviceDetailForJingVg8Activity, slectedTimeValue){
                        selectedTime, selectedIndex ->
                    updateStatus()
                    slectedTimeValue = selectedIndex;
                    binding.timeSettingView.timeValue = selectedTime

                    var selectedTime = selectedTime
                    if(selectedTime == getString(R.string.DEVICEDETAILS_CancelTimer)){
                        selectedTime = "cancel"
                    }
                    var body = DeviceControlBody(
                        timestamp = TimeUtils.getCurrentTimestamp().toString(),
                        deviceId = device.deviceId,
                        params = VG8CountDownSetControlParams(countdown_set = selectedTime)
                    )
                    viewModel.controlDevice(body)

                }
            }

        }
        // Same countdown flow as the right-icon listener, for taps anywhere on the timer view.
        binding.timeSettingView.onViewClickListener = View.OnClickListener {

            if (ClickUtils.isFastClick()){
                return@OnClickListener;
            }
            if (modelstatus[0].status){
                showCustomTimePicker(this@DeviceDetailForJingVg8Activity, slectedTimeValue){
                        selectedTime, selectedIndex ->
                    updateStatus()
                    slectedTimeValue = selectedIndex;
                    binding.timeSettingView.timeValue = selectedTime
                    var selectedTime = selectedTime
                    if(selectedTime == getString(R.string.DEVICEDETAILS_CancelTimer)){
                        selectedTime = "cancel"
                    }
                    var body = DeviceControlBody(
                        timestamp = TimeUtils.getCurrentTimestamp().toString(),
                        deviceId = device.deviceId,
                        params = VG8CountDownSetControlParams(countdown_set = selectedTime)
                    )
                    viewModel.controlDevice(body)
                }
            }

        }

        // The view model is added as a lifecycle observer before auto-refresh starts, so its
        // polling can follow the activity lifecycle. The chart is then created before history is
        // requested, so the history observer finds `sensorChartManager` assigned.
        lifecycle.addObserver(viewModel)
        viewModel.startAutoRefresh(DeviceDetailBody(
            timestamp = TimeUtils.getCurrentTimestamp().toString(),
            params = null,
            deviceId = device.deviceId
        ));

        // 首先初始化图表管理器
        initializeChart();
        // 然后请求数据
        lifecycleScope.launch {
            // 按已保存的时间范围加载历史数据
            viewModel.loadHistoryData(HistoryDataBody(deviceId = device.deviceId, group = group[slectedWeekDayValue]))
        }
    }

    /**
     * 初始化图表管理器
     */
    fun initializeChart() {
        // The manager gets only a weak reference to the chart. One line color is given, and the
        // axis text colors are overridden on copies of the default axis configs.
        val weakChart = getWeakChart()
        val chartConfig = SensorChartManager.ChartConfig(
            colors = listOf((getColor(R.color.content_main_text_color)))
        )
        chartConfig.leftAxisConfig = chartConfig.leftAxisConfig.copy(textColor = getColor(R.color.content_text_color))
        chartConfig.xAxisConfig = chartConfig.xAxisConfig.copy(textColor = getColor(R.color.content_text_color))
        sensorChartManager = SensorChartManager.create(weakChart, chartConfig)
        // Index 0 is the data set that `sensorHistoryResponse` fills.
        sensorChartManager?.addDataSet(0, "PM2.5")
    }
    /**
     * 将SensorHistoryResponse转换为List<Pair<Long, Float>>
     * @param response 原始响应数据
     * @param targetCode 可选参数，指定要提取的属性code，为null或未找到时取第一个属性
     * @return List<Pair<Long, Float>> 转换后的数据列表
     */
    fun convertToTimeValuePairs(
        response: SensorHistoryResponse,
        targetCode: String? = null
    ): List<Pair<Long, Float>> {
        // Items with no usable value are dropped by `mapNotNull`. A null `data` or `dataList`
        // gives an empty list. For example, with target code "x" and props [("a", 12)], "x" is not
        // found, so the point takes the first value: (time, 12).
        return response.data?.dataList?.mapNotNull { dataItem ->
            val time = dataItem.time
            val value = when (targetCode) {
                null -> dataItem.propList.firstOrNull()?.value
                else -> dataItem.propList.find { it.code == targetCode }?.value ?: dataItem.propList.firstOrNull()?.value
            }
            value?.let { time to it }
        } ?: emptyList()
    }
    /**
     * Shows a device-offline dialog unless one is already showing or the unbind confirmation is
     * open. Back finishes the screen, and the more button opens an unbind confirmation whose
     * result arrives through `unbindDeviceBoolean`.
     */
    fun offineDialogShow() {
        // 如果已经在显示，就不再重复显示
        if (dialogOffine?.isShow() == true) {
            return
        }
        // 如果解绑弹窗正在显示，也不弹离线弹窗
        if (unbinddialog?.isShowing() == true) {
            return
        }
        // 创建设备离线弹窗
        dialogOffine = IOSStyleOffineDialog(
            context = this,
            homeClick = {
                // 处理返回按钮点击
                this.finish()
            },
            moreClick = {
                // 处理解绑按钮点击
                unbinddialog = IOSConfirmDialog.Builder(this)
                    .setTitle(getString(R.string.DEVICEDETAILS_WantUnbind))
                    .setMessage("${getString(R.string.DEVICEDETAILS_Equipment_name)} : ${device.name}")
                    .setOnConfirmListener {
                        // A loading dialog stays on screen until the unbind observer dismisses it.
                        loadingDialog = IOSLoadingDialog(this).apply {
                            show()
                        }
                        viewModel.unBindDevice(UnBindDeviceBody(timestamp = TimeUtils.getCurrentTimestamp().toString(), params = null, deviceId = device.deviceId));
                    }.setOnCancelListener {

                    }
                    .build()
                unbinddialog?.show()

            }
        )
        // 如果deviceData中有时间信息，可以转换为相对时间
        device.time?.let { timeString ->
            val relativeTime = formatTimeAgo(timeString)
            // Uses the time from the intent's device, because the `device` field is never replaced
            // by later reports.
            dialogOffine?.setTitle(relativeTime)
        }

        // 设置设备图片URL（如果有）
        dialogOffine?.setDeviceImg(device.preview.toString())

        // 显示弹窗
        dialogOffine?.show()
    }
    /**
     * Applies `main_color` as the tint, or with false clears the tint so the drawable's own colors
     * show. The two helpers below work the same way with the default and disabled button colors.
     */
    fun setImageTintList(imageView: ImageView, isTint : Boolean){
        if(isTint){
            imageView.imageTintList = ColorStateList.valueOf(getColor(R.color.main_color))
        }else{
            imageView.imageTintList = null
        }
    }
    /**
     * Default button color. Used for idle icons in the powered-on view.
     */
    fun setImageTintListDefafult(imageView: ImageView, isTint : Boolean){
        if(isTint){
            imageView.imageTintList = ColorStateList.valueOf(getColor(R.color.button_default_bg))
        }else{
            imageView.imageTintList = null
        }
    }
    /**
     * Disabled button color. Used for icons drawn in the powered-off view.
     */
    fun setImageTintListDisabled(imageView: ImageView, isTint : Boolean){
        if(isTint){
            imageView.imageTintList = ColorStateList.valueOf(getColor(R.color.button_disabled_bg))
        }else{
            imageView.imageTintList = null
        }
    }

    /**
     * Does nothing if no offline dialog has been created yet.
     */
    fun offineDialogCancel() {
        // 关闭离线弹窗
        dialogOffine?.dismiss()
    }

    /**
     * Redraws everything from one report. All mode slots are reset, power is drawn off first, then
     * the online banner and dialog are set, followed by the power branch, child lock, readings,
     * target humidity and countdown. A standby value of "1" takes the powered-on branch.
     */
    fun updateUI(device: DeviceData) {
        println("======================================================device:${device}")
        for(item in modelstatus){
            item.status = false
        }
        binding.ivScenePower.setImageResource(R.mipmap.icon_vg_power_light)
        setImageTintListDefafult(binding.ivScenePower, true)

        binding.titleBar.setTitle(device.name!!)

        modelstatus[0].standby = device.standby
        // Online means `status == 1`. The power click checks this flag before doing anything.
        modelstatus[0].isWifiStatus = (device.status == 1)

        val formattedHepa = getString(R.string.Filter_Remaining, device.hepa_life)
        if(device.status != 1){
            binding.tvOffline.visibility = View.VISIBLE
            offineDialogShow()
        }else{
            binding.tvOffline.visibility = View.GONE
            offineDialogCancel()
        }

        // In the powered-on branch, the reported mode and fan speed are drawn and written to
        // preferences. The power-off view and the power-on click later read these stored values.
        if(device.standby == "1"){
            openPower(true)
            modelstatus[0].status = true
            binding.ivScenePower.setImageResource(R.mipmap.icon_vg_power_dark)
            setImageTintList(binding.ivScenePower, false)

            binding.ivSceneAuto.setImageResource(R.mipmap.icon_vg_comfort_light)
            setImageTintListDefafult(binding.ivSceneAuto, true)

            binding.ivSceneManual.setImageResource(R.mipmap.icon_sleep_light)
            setImageTintListDefafult(binding.ivSceneManual, true)

            // Only "humidity_set" enables the target-humidity control. For the other two modes it
            // stays disabled.
            when (device.mode) {
                "humidity_set" -> {
                    modelstatus[3].status = true
                    binding.ivSceneAuto.setImageResource(R.mipmap.icon_vg_setting_dark)
                    setImageTintListDefafult(binding.ivSceneAuto, false)
                    setHumidityControlEnabled()
                    SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put(
                        "mode",device.mode)
                }
                "comfort" -> {
                    modelstatus[3].status = true
                    binding.ivSceneAuto.setImageResource(R.mipmap.icon_vg_comfort_dark)
                    setImageTintListDefafult(binding.ivSceneAuto, false)

                    setHumidityControlDisabled()
                    SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put(
                        "mode",device.mode)
                }
                "continuous" -> {
                    modelstatus[3].status = true
                    binding.ivSceneAuto.setImageResource(R.mipmap.icon_vg_continue_dark)
                    setImageTintListDefafult(binding.ivSceneAuto, false)
                    setHumidityControlDisabled()
                    SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put(
                        "mode",device.mode)
                }
            }

            when (device.fan_speed_enum) {
                "low" -> { // 监听 Sleep 模式
                    modelstatus[3].status = true
                    binding.ivSceneManual.setImageResource(R.mipmap.icon_vg_sleep_dark)
                    setImageTintList(binding.ivSceneManual, false)
                    SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put(
                        "fan_speed_enum",device.fan_speed_enum)
                }
                "mid" -> { // 监听 Auto 模式
                    modelstatus[3].status = true
                    binding.ivSceneManual.setImageResource(R.mipmap.icon_vg_mid_dark)
                    setImageTintList(binding.ivSceneManual, false)
                    SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put(
                        "fan_speed_enum",device.fan_speed_enum)
                }
                "high" -> { // 监听 Turbo 模式
                    modelstatus[3].status = true
                    binding.ivSceneManual.setImageResource(R.mipmap.icon_vg_high_dark)
                    setImageTintList(binding.ivSceneManual, false)
                    SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put(
                        "fan_speed_enum",device.fan_speed_enum)
                }
            }
            // Calls `start()` only when the rotation is not already running, so repeated reports
            // do not start it again.
            if(animator?.isRunning == false || animator == null){
                animator?.start()  // 设备开启时旋转图标
            }
        }else{
            openPower(false)
            // While off, the device's reported mode and speed are ignored, and the icons are drawn
            // from the last stored values.
            val mode = SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).get("fan_speed_enum", "low")
            when (mode) {
                "high" -> {
                    modelstatus[3].status = true
                    binding.ivSceneManual.setImageResource(R.mipmap.icon_vg_high_light)
                    setImageTintListDisabled(binding.ivSceneManual, true)
                }
                "mid" -> {
                    modelstatus[3].status = true
                    binding.ivSceneManual.setImageResource(R.mipmap.icon_vg_mid_light)
                    setImageTintListDisabled(binding.ivSceneManual, true)
                }
                "low" -> {
                    modelstatus[3].status = true
                    binding.ivSceneManual.setImageResource(R.mipmap.icon_vg_sleep_light)
                    setImageTintListDisabled(binding.ivSceneManual, true)
                }
            }
            val modeT = SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).get("mode", "low")
            when (modeT) {
                "comfort" -> {
                    modelstatus[1].status = true
                    binding.ivSceneAuto.setImageResource(R.mipmap.icon_vg_comfort_light)
                    setImageTintListDisabled(binding.ivSceneAuto, true)
                }
                "continuous" -> {
                    modelstatus[1].status = true
                    binding.ivSceneAuto.setImageResource(R.mipmap.icon_vg_continue_light)
                    setImageTintListDisabled(binding.ivSceneAuto, true)
                }
                "humidity_set" -> {
                    modelstatus[1].status = true
                    binding.ivSceneAuto.setImageResource(R.mipmap.icon_vg_setting_light)
                    setImageTintListDisabled(binding.ivSceneAuto, true)
                }
            }
            setHumidityControlDisabled()
            if(animator?.isRunning == true){
                animator?.cancel()  // 设备关闭时停止旋转
            }
        }
        // The switch is set between raising and lowering the flag, so its listener returns early
        // and sends no child-lock command.
        isMqttUpdate = true
        binding.simpleSwitch2.isChecked = (device.child_lock == 1)
        isMqttUpdate = false

        // Missing readings are shown as 0, and 0 is also what the comfort text is worked out from.
        binding.tvTempValue.text = "${device.temp_indoor ?: 0}"
        binding.tvHumiValue.text = "${device.humidity_indoor ?: 0}"
        binding.tvModeStatus.text = getTemperaturePerception(device.temp_indoor?.toFloat() ?: 0f,device.humidity_indoor?.toFloat() ?: 0f)
        // Skipped during the six-second window after a drag. Otherwise the bar shows the reported
        // target minus 40: 55 % gives progress 15. A null target gives progress 0.
        if(isShouldUpdateHumidity.get()){
            binding.volumeSeekBar0.setProgress(((device.dehumidify_set_value?.toInt() ?: 40) - 40).toFloat());
            val spannable : SpannableString = SpannableString(getString(R.string.target_humidity, device.dehumidify_set_value?.toInt()))
            val colorSpan = ForegroundColorSpan(getColor(R.color.main_color))
            val start = getString(R.string.target_humidity, device.dehumidify_set_value?.toInt()).indexOf("${(device.dehumidify_set_value?.toInt())}%")
            val end = start + "${(device.dehumidify_set_value?.toInt())}".length + 1
            spannable.setSpan(colorSpan,start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.tvVolumeSeekBar0Value.text = spannable
        }

        // The reported countdown sets the picker index and the label: "3H" gives index 3. "cancel"
        // does not parse as a number, so it gives index 0, the cancel row, and is shown with the
        // localized cancel text.
        if(device.countdown_set != null){
            slectedTimeValue =  getTimeIndex(device.countdown_set!!)
            var selectText: String = device.countdown_set!!
            if(selectText == "cancel"){
                selectText =  getString(R.string.DEVICEDETAILS_CancelTimer)
            }
            binding.timeSettingView.timeValue = selectText
        }
    }


    /**
     * Drops a trailing "H" and parses the rest: "12H" gives 12 and "30H" is clamped to 24. Text
     * that does not parse gives 0, the cancel row.
     */
    private fun getTimeIndex(time : String): Int {
        return time.removeSuffix("H")
            .toIntOrNull()?.coerceIn(0, 24) ?: 0
    }
    /**
     * dp转px
     */
    private fun dpToPx(dp: Int): Int {
        // The result is truncated: 10 dp at density 2.75 is 27.5, which becomes 27 px.
        return (dp * resources.displayMetrics.density).toInt()
    }
    /**
     * 显示自定义时间选择器
     * @param context Activity上下文
     * @param value 默认选中的位置
     * @param onTimeSelected 时间选中回调
     */
    fun showCustomTimePicker(context: Context, value : Int, onTimeSelected: (String ,Int) -> Unit) {
        // Row 0 is the localized cancel label and rows 1–24 are "1H" to "24H", so the row index
        // equals the hours, the same mapping `getTimeIndex` uses.
        val options1Items: MutableList<String> = ArrayList()

        options1Items.add(getString(R.string.DEVICEDETAILS_CancelTimer))
        for (time in 1..24) {
            options1Items.add(time.toString() + "H")
        }

        //条件选择器
        val pvOptions = OptionsPickerBuilder(context) { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            onTimeSelected(options1Items[options1], options1)
        }.setTitleText("").setContentTextSize(20)
            .setTitleSize(18).setTitleBgColor(getColor(R.color.add_device_background2_color))
            .setTitleColor(getColor(R.color.content_text_color))
            .setCancelColor(getColor(R.color.link_text_color)).setSubmitColor(Color.RED)
            .setTextColorCenter(getColor(R.color.content_text_color)).setTextColorOut(Color.LTGRAY)
            .setBgColor(getColor(R.color.detail_sheet_dialog_bg))
            .isDialog(true).setCancelText(getString(R.string.Me_fromthe_album_cancel)).setSubmitText(getString(R.string.Me_fromthe_album_ok)).setOutSideCancelable(true).isCenterLabel(false).setLineSpacingMultiplier(2f).setDividerColor(Color.LTGRAY)
            .setDividerType(WheelView.DividerType.FILL) // 分隔线类型
            .build<String>()
        // Options are set before the preselection, so index `value` refers to this list.
        pvOptions.setPicker(options1Items)
        pvOptions.setSelectOptions(value)
        pvOptions.show()
    }

    /**
     * Wraps `_chart`. If called after `onDestroy`, the reference holds null.
     */
    private fun getWeakChart(): WeakReference<LineChart> {
        return WeakReference(_chart )
    }

// 在 Activity 的 onDestroy 中确保清理
    override fun onDestroy() {
        // 清理图表资源
        sensorChartManager?.cleanup()
        // The chart is cleared after the manager's cleanup, and before `super.onDestroy`, while
        // `binding` is still in use.
        val chart = binding.lineChart
        chart.clear() // 清除数据
        chart.setData(null) // 切断数据引用
        chart.removeAllViews() // 清除所有视图
        _chart = null

        // Logged next to the call at the start of `setupViews`, so heap use at open and close can
        // be compared.
        printMemory()
        super.onDestroy()
    }
/**
 * Picks a comfort label from closed temperature bands 0–20, 21–25, 26–35 and everything else, then
 * from closed humidity bands 0–40, 41–60, 61–80 and above. For example, 23 °C at 50 % gives
 * comfort, and 30 °C at 70 % gives sultry.
 */
fun getTemperaturePerception(temperature: Float, humidity: Float): String {
    return when {
        // In the coldest band, every humidity band above 40 gives the same wet-and-cold label.
        temperature in 0f..20f -> when (humidity) {
            in 0f..40f -> getString(R.string.dry_and_cold)
            in 41f..60f -> getString(R.string.wet_and_cold)
            in 61f..80f -> getString(R.string.wet_and_cold)
            else -> getString(R.string.wet_and_cold)
        }
        // The middle band is comfortable from 41 to 80 % humidity, dry at 40 % or less and wet
        // above 80 %.
        temperature in 21f..25f -> when (humidity) {
            in 0f..40f -> getString(R.string.dry)
            in 41f..60f -> getString(R.string.comfort)
            in 61f..80f -> getString(R.string.comfort)
            else -> getString(R.string.wet)
        }
        // For example, 28 °C at 35 % gives dry heat, and at 90 % gives sultry.
        temperature in 26f..35f -> when (humidity) {
            in 0f..40f -> getString(R.string.dry_heat)
            in 41f..60f -> getString(R.string.humidity_and_heat)
            in 61f..80f -> getString(R.string.sultry)
            else -> getString(R.string.sultry)
        }
        else -> when (humidity) {
            in 0f..40f -> getString(R.string.heat)
            in 41f..60f -> getString(R.string.hot)
            in 61f..80f -> getString(R.string.wet_steam)
            else -> getString(R.string.steamer)
        }
    }
}

 /**
  * Used heap is total minus free memory, in KB. For example, 64 MB total with 24 MB free logs
  * 40960 KB.
  */
 fun printMemory(){
     val runtime = Runtime.getRuntime()
     val used = (runtime.totalMemory() - runtime.freeMemory()) / 1024 // KB
     Log.d("======Memory", "Used: ${used}KB")
 }
}
