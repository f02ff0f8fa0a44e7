/*
 * Drives the detail screen for one air-purifier-style device: it shows power, speed mode, light
 * switch, off-timer, filter life, a PM2.5 ring and a PM2.5 history chart. Device state comes in
 * three ways: the intent's "device" extra at setup, the view model's polled rDeviceData, and MQTT
 * messages collected for the screen. All three feed updateUI, which rebuilds the controls from a
 * DeviceData. User actions update the controls right away, send a DeviceControlBody or power body
 * through the view model, and open short windows (updateStatus, updateStatusForPM25) during which
 * polled data may not overwrite what the user just set. MQTT receiving starts in onResume and
 * stops in onStop, and the active status 1 or 0 is reported at the same two points.
 */
package cynonix.com.smartconnect.home.view

import cynonix.com.smartconnect.base.BaseActivity
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.contrarywind.view.WheelView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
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
import cynonix.com.smartconnect.databinding.ActivityDeviceDetailJinghuaqiBinding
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
import cynonix.com.smartconnect.net.bean.CloseControlParams
import cynonix.com.smartconnect.net.bean.DeviceControlBody
import cynonix.com.smartconnect.net.bean.DeviceData
import cynonix.com.smartconnect.net.bean.DeviceDetailBody
import cynonix.com.smartconnect.net.bean.HistoryDataBody
import cynonix.com.smartconnect.net.bean.LightRgbControlParams
import cynonix.com.smartconnect.net.bean.MODE
import cynonix.com.smartconnect.net.bean.ModeControlParams2
import cynonix.com.smartconnect.net.bean.SensorHistoryResponse
import cynonix.com.smartconnect.net.bean.SpeedControlParams
import cynonix.com.smartconnect.net.bean.StandByOffBody
import cynonix.com.smartconnect.net.bean.StandByOnBody
import cynonix.com.smartconnect.net.bean.UnBindDeviceBody
import cynonix.com.smartconnect.util.ClickUtils
import cynonix.com.smartconnect.util.GsonUtils
import cynonix.com.smartconnect.util.NetworkManager
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.TimeUtils
import cynonix.com.smartconnect.util.ToastUtils
import cynonix.com.smartconnect.util.ViewSizeUtils

/**
 * Activity for one device, chosen by the "device" parcelable extra. setupViews reads that extra
 * into device, and the listeners in observeData use it, so device must be set before any of them
 * fire.
 */
@AndroidEntryPoint(BaseActivity::class)
class DeviceDetailForJingHuaQiActivity :
    Hilt_DeviceDetailForJingHuaQiActivity<ActivityDeviceDetailJinghuaqiBinding, DeviceDetailViewModel>() {

    /**
     * Tells the base activity which view model class to create for this screen.
     */
    override fun getViewModelClass(): Class<DeviceDetailViewModel> =
        DeviceDetailViewModel::class.java

    override fun createViewBinding(): ActivityDeviceDetailJinghuaqiBinding = ActivityDeviceDetailJinghuaqiBinding.inflate(layoutInflater)

    /**
     * Assigned in initializeChart. onDestroy and the history observer both use it, so
     * initializeChart has to run before either of them.
     */
    lateinit var sensorChartManager: SensorChartManager

    /**
     * Offline dialog built by offineDialogShow. Its isShow check stops polls from stacking several
     * copies.
     */
    private var dialogOffine: IOSStyleOffineDialog?=null

    /**
     * Unbind confirmation opened from the offline dialog. While it is showing, offineDialogShow
     * does nothing.
     */
    private var unbinddialog: IOSConfirmDialog?=null
    /**
     * Local mode flags read by the click handlers. Index 0 holds the power state plus the standby
     * and isWifiStatus values copied from the device. Index 1 is auto, index 2 is sleep, and index
     * 3 covers both the mid and the high manual speed. updateUI sets every status to false before
     * it applies the device's state.
     */
    internal var modelstatus:List<ModeData> =
        listOf(
            ModeData("power", false, "0", false),
            ModeData("auto", false, "0", false),
            ModeData("quite",false,"0",false),
            ModeData("manual",false,"0",false))
    /**
     * Last hepa_over and hepa_life from updateUI. Both are passed as extras when the filter screen
     * opens. A null hepa_life is stored as 0.
     */
    private var hepaOver = 0
    private var hepaLife = 0

    /**
     * Labels for the chart period, indexed the same way as group: 0 day, 1 week, 2 month.
     */
    private val timeArray = arrayOf(
        R.string.ECHART_SELETIME_DAY,
        R.string.ECHART_SELETIME_WEEK,
        R.string.ECHART_SELETIME_MONOTH)


    /**
     * Index of the current off-timer option in the picker list (0 to 3). It preselects the wheel
     * the next time the picker opens.
     */
    private var slectedTimeValue: Int = 1
    /**
     * Chart period index, stored per deviceId in shared preferences. It defaults to 1 (week).
     */
    private var slectedWeekDayValue:Int = 1

    private val mqttViewmodel:MqttReceiveViewModel by viewModels()

    /**
     * When false, a polled rDeviceData may only refresh the PM2.5 readout and does not call
     * updateUI. updateStatus turns it false for 3 seconds after each user action.
     */
    internal val isShouldUpdateUI = AtomicBoolean(true)

    /**
     * When false, the PM2.5 ring shows the default color and "0" instead of the device value.
     * updateStatusForPM25 keeps it false for 6 seconds after power-on.
     */
    internal val isShouldUpdatePM25 = AtomicBoolean(true)

    /**
     * Pending job that re-enables isShouldUpdateUI. It is cancelled on each new user action, so
     * the 3 seconds restart from the latest tap.
     */
    private var updateJob: Job? = null
    /**
     * True while updateUI sets switchToggle1.isChecked itself. The switch listener checks it so a
     * state coming from the device is not sent back as a command. It starts as true, so nothing is
     * sent until the first updateUI finishes.
     */
    private var isMqttUpdate = true

    /**
     * Pending job that re-enables isShouldUpdatePM25. updateUI cancels it when the device reports
     * standby off.
     */
    private var updateJobPm25: Job? = null
    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null// 底部弹窗
    /**
     * Chart view, wrapped in a WeakReference for the chart manager and set to null in onDestroy.
     */
    private var _chart:LineChart? = null


    /**
     * Device from the intent extra. updateUI never replaces it, so polled data changes the display
     * but not this object.
     */
    internal lateinit var device: DeviceData
    /**
     * Period keys sent in HistoryDataBody, matching timeArray by index.
     */
    private val group = arrayOf("day", "week", "month")
    private var loadingDialog: IOSLoadingDialog? = null
    // 圆环旋转动画
    private val animator: ObjectAnimator by lazy {
        // Spins the ring one full turn every 20000 ms, forever, at constant speed because of the
        // linear interpolator. The lifecycle observer and updateUI both start and cancel it.
        ObjectAnimator.ofFloat(binding.ivCircle, "rotation", 0f, 360f).apply {
            duration = 20000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }
    /**
     * Call before each user command. The cancel makes a quick second tap restart the 3-second
     * window instead of ending it early, so the locally set buttons are not overwritten by a poll
     * that was already on its way.
     */
    private fun updateStatus() {
        isShouldUpdateUI.set(false)
        updateJob?.cancel()
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            delay(3000)
            isShouldUpdateUI.set(true)
        }
    }

    /**
     * Same pattern as updateStatus with a 6-second window. During it, updateUI and the rDeviceData
     * observer show "0" and the good level rather than the device's PM2.5.
     */
    private fun updateStatusForPM25() {
        isShouldUpdatePM25.set(false)
        updateJobPm25?.cancel()
        updateJobPm25 = CoroutineScope(Dispatchers.Main).launch {
            delay(6000)
            isShouldUpdatePM25.set(true)
        }
    }


    /**
     * 初始化网络监控
     */
    private fun startNetworkMonitoring() {
        // repeatOnLifecycle collects only while the screen is STARTED and restarts collection on
        // each start. collectNetworkState is called on the activity inside the NetworkManager
        // scope.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                with(NetworkManager.getInstance(this@DeviceDetailForJingHuaQiActivity)) {
                    this@DeviceDetailForJingHuaQiActivity.collectNetworkState()
                }
            }
        }
    }

    /**
     * 显示有网络状态
     */
    internal fun showNetworkConnected() {
        // Hides the no-network banner. It is called from onResume and from the network collector.
        binding.tvNetError.visibility = View.GONE
    }

    /**
     * 显示网络断开状态
     */
    internal fun showNetworkDisconnected() {
        binding.tvNetError.visibility = View.VISIBLE
    }

    /**
     * Builds the whole static screen. In order, it sizes the ring, reads device from the intent,
     * wires the clicks and the bottom sheet, applies the first updateUI, and then starts
     * collecting MQTT messages.
     */
    override fun setupViews() {
        // Logs used heap at start so it can be compared with the log written in onDestroy.
        printMemory()
        setEdgeToEdgeTopOnly()
        ViewSizeUtils.apply {
           ViewSizeUtils.getDisplayMetrics(this@DeviceDetailForJingHuaQiActivity)
                .let {
                    // The pixel division is integer division. For example, 2400/1080 gives 2 and
                    // selects the 0.672 width, while 1920/1080 gives 1 and selects 0.58666664.
                    metrics-> if(metrics.heightPixels/metrics.widthPixels>=2){
                               println("=========")
                                setWidthByScreenPercent( binding.rlCircleLayout, 0.672f, 1f,"device")

                           }else{
                               setWidthByScreenPercent( binding.rlCircleLayout, 0.58666664f, 1f,"device")
                           }
                }


        }
        ScreenUtils.setBold(binding.tvFilter,true)
        ScreenUtils.setBold(binding.tvProgess,true)
        ScreenUtils.setBold(binding.tvTitle1,true)
        ScreenUtils.setBold(binding.tvTitle2,true)
        // The gear icon stays hidden on this screen, even though the auto and sleep handlers set
        // its image.
        binding.ivDeviceGear.visibility = View.GONE
        // The activity must be started with a "device" extra, because a missing extra makes this
        // cast fail.
        device =
            intent.getParcelableExtra<DeviceData>("device") as DeviceData

        // Restores the period last picked for this deviceId. The dialog below writes the same key,
        // so the label and the first history request use it.
        slectedWeekDayValue = SharedPreferencesUtil.getInstance(this).get(device.deviceId,1) as Int
        //网络监听
        startNetworkMonitoring()
        // The right menu opens DeviceManagerActivity with this device's name and id.
        binding.titleBar.setRightMenuVisible(true) // 显示第一个菜单
        device.name?.let {
            binding.titleBar.setTitle(it)
        }
        // The label comes from the stored period index, so it matches the group key used in the
        // first history request.
        binding.tvTimeSelect.setText(getString( timeArray[slectedWeekDayValue]))


        // Kept so getWeakChart can hand the chart to SensorChartManager without a strong
        // reference.
        _chart = binding.lineChart
        // 设置点击事件
        binding.tvProgess.setOnClickListener {
            // 启动 DeviceProgressActivity 并传递数据
            val intent = Intent(this, DeviceProgressActivity::class.java).apply {
                // Both the filter text and the arrow open the filter screen with the same three
                // extras taken from the last updateUI.
                putExtra("hepa_life", hepaLife)
                putExtra("hepa_over", hepaOver)
                putExtra("deviceId",device.deviceId)
            }
            startActivity(intent)
        }
        binding.ivRight.setOnClickListener {
            // 启动 DeviceProgressActivity 并传递数据
            val intent = Intent(this, DeviceProgressActivity::class.java).apply {
                // Same intent as the tvProgess click, so both entry points behave the same way.
                putExtra("hepa_life", hepaLife)
                putExtra("hepa_over", hepaOver)
                putExtra("deviceId",device.deviceId)
            }
            startActivity(intent)
        }

        binding.tvTimeSelect.setOnClickListener {
            // Ignores a tap that comes too soon after the previous one, so the dialog is not
            // opened twice.
            if ( ClickUtils.isFastClick()) return@setOnClickListener
            // The selected index is saved per device and triggers a new history load. For example,
            // picking 2 shows the month label, stores 2 and loads "month" data.
            val dialog = IOSStyleDialog(this)
            dialog.setTitle(getString(R.string.ECHART_SELETIME)) // 设置标题（可选）
            dialog.setOnPeriodSelectedListener {
                binding.tvTimeSelect.setText(getString(timeArray[(it as Int)]))
                SharedPreferencesUtil.getInstance(this).put(device.deviceId,it)
                // Indexes 0, 1 and 2 map to day, week and month. Any other value updates the label
                // and the stored key but loads nothing.
                when((it as Int)) {
                    0-> {
                        viewModel.loadHistoryData(HistoryDataBody(TimeUtils.getCurrentTimestamp().toString(),null,device.deviceId,"day"))
                    }
                    1-> {
                        viewModel.loadHistoryData(HistoryDataBody(TimeUtils.getCurrentTimestamp().toString(),null,device.deviceId,"week"))
                    }
                    2-> {
                        viewModel.loadHistoryData(HistoryDataBody(TimeUtils.getCurrentTimestamp().toString(),null,device.deviceId,"month"))
                    }
                }
            }
            dialog.show()
        }

        // 绑定生命周期事件
        lifecycle.addObserver(object : LifecycleEventObserver {
            // The ring spins only while the screen is visible. ON_START restarts it whatever the
            // power state is, and the next updateUI cancels it again if the device is in standby.
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_START -> animator.start()
                    Lifecycle.Event.ON_STOP -> animator.cancel()
                    else -> {}
                }
            }
        })

        // Opens the device manager with the name and id from the intent's device, not from the
        // latest polled data.
        binding.titleBar.setOnRightMenuClickListener {
            startActivity(Intent(this@DeviceDetailForJingHuaQiActivity, DeviceManagerActivity::class.java).apply {
                putExtra("deviceName",this@DeviceDetailForJingHuaQiActivity.device.name)
                putExtra("deviceId",this@DeviceDetailForJingHuaQiActivity.device.deviceId)
            })
        }

        // Back simply finishes. MQTT cleanup happens in onStop, which still runs.
        binding.titleBar.setOnBackButtonClickListener {
             finish()
        }

        // The sheet starts collapsed and cannot be hidden by swiping, so only the expanded and
        // collapsed states change llExt.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet).apply {
            state = BottomSheetBehavior.STATE_COLLAPSED
            isHideable = false// 禁止滑动隐藏
            // 监听底部弹窗的状态变化
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // llExt is shown only when the sheet is fully expanded and hidden when it is
            // collapsed. The other states keep whatever visibility llExt already had.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        binding.llExt.visibility = View.VISIBLE
                        // 滑动到展开状态
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        binding.llExt.visibility = View.GONE
                        // 滑动到收起状态
                    }
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        // 拖动状态
                    }
                    BottomSheetBehavior.STATE_SETTLING -> {
                        // 滚动状态
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // 隐藏状态
                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        // 半展开状态
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // 底部弹窗正在滑动
            }
        })

        }

        // Seeds the stored standby from the same device before updateUI. Because the old and new
        // values are equal, the "0" to "1" check in updateUI does not open a PM2.5 window on first
        // display.
        modelstatus[0].standby = device.standby
        // First render uses the intent's data until a poll or MQTT message arrives.
        updateUI(device)
        // 监听 MQTT 消息
        lifecycleScope.launch {
            // MQTT payloads are handled by MqttMessageCollector, which holds this activity.
            // Collection runs in lifecycleScope until the screen is destroyed.
            mqttViewmodel.receivedMessages.collect(MqttMessageCollector(this@DeviceDetailForJingHuaQiActivity))
        }
    }

    /**
     * Maps PM2.5 to a level label and ring color. Values up to 75 give good, 76 to 150 give
     * moderate, and anything above 150 gives bad. For example, 80 gives moderate and 151 gives
     * bad. Null returns an empty label with the default color.
     */
    internal fun updateCircleColor(pm25:Int?): Pair<String,Int> {
        // 根据 pm25 的值设置圆环背景颜色
        pm25?.let {
            return@updateCircleColor when {
                it <= 75 -> Pair(getString(R.string.DEVICE_ALERT_MORE_GOOD),getColor(R.color.detail_circle_color_good))// 优
                it in 76..150 -> Pair(getString(R.string.DEVICE_ALERT_MORE_MODERATE),getColor(R.color.detail_circle_color_moderate))// 中
                else -> Pair(getString(R.string.DEVICE_ALERT_MORE_BAD),getColor(R.color.detail_circle_color_bad))// 差
            }
        }
        return Pair("",getColor(R.color.detail_circle_color_default))
    }

    override fun onStart() {
        super.onStart()
    }
    override fun onRestart() {
        super.onRestart()
    }
    override fun onResume() {
        super.onResume()
        //是否有网络
        if(NetworkManager.getInstance(this).isNetworkConnected()){
            showNetworkConnected()
        }else{
            showNetworkDisconnected()
        }


        // Reads the stored connection settings and passes them to startReceiving. The username is
        // combined with the stored salt through IHUtil.passwordEncrypt before it is passed.
        lifecycleScope.launch {
            val clientId: String = SharedPreferencesUtil.getInstance(this@DeviceDetailForJingHuaQiActivity).get("clientId", "")
            val endpoint: String =
                SharedPreferencesUtil.getInstance(this@DeviceDetailForJingHuaQiActivity).get("endpoint", "")
            val rootCa: String =
                SharedPreferencesUtil.getInstance(this@DeviceDetailForJingHuaQiActivity).get("rootCa", "")
            val certificate: String =
                SharedPreferencesUtil.getInstance(this@DeviceDetailForJingHuaQiActivity).get("certificate", "")
            val privateKey: String =
                SharedPreferencesUtil.getInstance(this@DeviceDetailForJingHuaQiActivity).get("privateKey", "")
            val subTopic: String =
                SharedPreferencesUtil.getInstance(this@DeviceDetailForJingHuaQiActivity).get("subTopic", "")
            val port: String =
                SharedPreferencesUtil.getInstance(this@DeviceDetailForJingHuaQiActivity).get("port", "")
            val username: String =
                SharedPreferencesUtil.getInstance(this@DeviceDetailForJingHuaQiActivity).get("username", "")
            val guidString: String =
                SharedPreferencesUtil.getInstance(this@DeviceDetailForJingHuaQiActivity).get("salt", "")
            val encryptForStorage: String? =
                IHUtil.passwordEncrypt(username,guidString)

            // Receiving starts only when the five listed values pass allNotEmpty. Port, username
            // and rootCa are not part of that check.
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
                    encryptForStorage!!,
                    guidString,
                    rootCa,
                )
            }
        }
        // Reports status 1 on each resume. onStop reports 0, so the two reports come in pairs with
        // the screen being visible.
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
     * Both calls are launched into lifecycleScope, which is only cancelled on destroy, so they run
     * after onStop returns. Failures in stopReceiving are printed and do not block the status-0
     * report.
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
     * Connects the view model's results to the screen and sets the control click handlers. The
     * handlers use device, so setupViews must have assigned it first.
     */
    override fun observeData() {
        viewModel.toastMessage.observe(this){message -> ToastUtils.showErroriOSStyleToast(this@DeviceDetailForJingHuaQiActivity, message = message)}
        viewModel.toastMessageResId.observe(this) { resId -> ToastUtils.showErroriOSStyleToast(this, resId!!)}
        // Any code other than 200 shows an error tip with the server message. Success shows
        // nothing.
        viewModel.rBoolean.observe(this) { rb ->
            rb.code.let {code->
                if(code!=200)
                    TipDialog.show(this,"Failed:"+rb.msg, WaitDialog.TYPE.ERROR).show()
            }
        }
        // Each value from the unbind call, whatever it contains, closes the loading and offline
        // dialogs, finishes the screen and shows the success toast.
        viewModel.unbindDeviceBoolean.observe(this) { rb ->
            loadingDialog?.dismiss()
            dialogOffine?.dismission()
            finish()
            ToastUtils.showiOSStyleToast(this@DeviceDetailForJingHuaQiActivity,getString( R.string.DEVICEDETAILS_UnbindinSucess))
        }
        viewModel.rBooleanOpen.observe(this) { }
        viewModel.rBooleanClose.observe(this) { }
        // A 200 result with a null deviceId closes the screen. Otherwise, outside the 3-second
        // window the full state is applied. Inside the window only the PM2.5 readout may change,
        // and only when the device reports standby "1", local power is on and the 6-second PM2.5
        // window is over.
        viewModel.rDeviceData.observe(this) { data ->
            data.code.let {code->
                if(code==200){
                   if(data.data.deviceId==null){
                       finish()
                   }else{
                    if(isShouldUpdateUI.get()){
                        updateUI(data.data)
                    }else{
                        if("1".equals(data.data.standby) && modelstatus[0].status&&isShouldUpdatePM25.get()){
                            binding.llWenLayout.visibility = View.GONE
                            binding.llPm25Layout.visibility = View.VISIBLE
                            binding.tvNumber.text = "${data.data.pm25}"
                            // For example, pm25 120 gives the moderate color and label. The same
                            // function is called once for the color and once for the text.
                            binding.ivCircleRing.imageTintList =  android.content.res.ColorStateList.valueOf(updateCircleColor(data.data.pm25).second)
                            binding.tvPm25Level.text = updateCircleColor(data.data.pm25).first
                        }
                    }
                   }
                }else{
                    TipDialog.show(this,"Failed:"+data.msg, WaitDialog.TYPE.ERROR).show()
                }
            }
        }
        // Each history entry becomes a (time, value) point from its first prop and replaces the
        // data of dataset 0, the PM2.5 set added in initializeChart.
        viewModel.sensorHistoryResponse.observe(this){response->
            val chartData = convertToTimeValuePairs(response!!)
            sensorChartManager.addTimeSeriesData(
                dataSetIndex = 0,
                timeValuePairs = chartData
            )
        }
        // Power works only when the last update marked the device online (status 1). It flips the
        // local power flag first, updates the screen from the new value, and then sends the
        // matching on or off body.
        binding.ivScenePower.setOnClickListener {
            updateStatus()
            if(modelstatus[0].isWifiStatus == true){
                modelstatus[0].status = !modelstatus[0].status
                if(modelstatus[0].status){
                    // Starts the 6-second PM2.5 window so the ring shows "0" until the device
                    // reports a real reading.
                    updateStatusForPM25()
                    binding.llWenLayout.visibility = View.GONE
                    binding.llPm25Layout.visibility = View.VISIBLE
                    binding.ivScenePower.setImageResource(R.mipmap.icon_power_dark)
                    setImageTintList(binding.ivScenePower,true)
                    try {
                        // The reset to "0" and the default color runs only if the current text
                        // parses as an integer. Otherwise the NumberFormatException skips it.
                        val value = binding.tvNumber.text.toString().toInt()
                        binding.ivCircleRing.imageTintList =  ColorStateList.valueOf(
                            getColor(
                            R.color.detail_circle_color_default
                        )
                        )
                        binding.tvNumber.text = "0"
                        binding.tvPm25Level.text = getString(R.string.DEVICE_ALERT_MORE_GOOD)
                    } catch (e: NumberFormatException) {
                        // 捕获转换失败的异常，不执行任何操作
                    }



                    // Restores the last chosen speed from preferences, defaulting to "auto". No
                    // speed command is sent here, only the power-on body. A stored value other
                    // than the four listed changes no mode icon.
                    when (SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).get("speed","auto") as String) {
                        "auto"->{
                            modelstatus[1].status = true
                            binding. ivSceneAuto.setImageResource(R.mipmap.icon_auto_dark)
                            setImageTintList(binding. ivSceneAuto,true)
                            binding.  ivSceneSleep.setImageResource(R.mipmap.icon_sleep_light)
                            setImageTintList(binding. ivSceneSleep,false)
                            binding.  ivSceneManual.setImageResource(R.mipmap.icon_manual_light)
                            setImageTintList(binding. ivSceneManual,false)
                        }
                        "sleep"->{
                            modelstatus[2].status = true
                            binding. ivSceneSleep.setImageResource(R.mipmap.icon_sleep_dark)
                            setImageTintList(binding. ivSceneSleep,true)
                            binding.  ivSceneAuto.setImageResource(R.mipmap.icon_auto_light)
                            setImageTintList(binding. ivSceneAuto,false)
                            binding.  ivSceneManual.setImageResource(R.mipmap.icon_manual_light)
                            setImageTintList(binding. ivSceneManual,false)
                        }
                        "mid"->{
                            modelstatus[3].status = true
                            binding.  ivSceneManual.setImageResource(R.mipmap.icon_manual_dark_mid)
                            setImageTintList(binding. ivSceneManual,true)
                            binding. ivSceneSleep.setImageResource(R.mipmap.icon_sleep_light)
                            setImageTintList(binding. ivSceneSleep,false)
                            binding. ivSceneAuto.setImageResource(R.mipmap.icon_auto_light)
                            setImageTintList(binding. ivSceneAuto,false)

                        }
                        "high"->{
                            // "mid" and "high" both set index 3 and differ only in the manual icon
                            // they show.
                            modelstatus[3].status = true
                            binding.  ivSceneManual.setImageResource(R.mipmap.icon_manual_dark_high)
                            setImageTintList(binding. ivSceneManual,true)
                            binding. ivSceneSleep.setImageResource(R.mipmap.icon_sleep_light)
                            setImageTintList(binding. ivSceneSleep,false)
                            binding. ivSceneAuto.setImageResource(R.mipmap.icon_auto_light)
                            setImageTintList(binding. ivSceneAuto,false)
                        }
                    }
                     val clientToken = TimeUtils.getCurrentTimestamp().toString()
                    val deviceId = device.deviceId
                    val body = StandByOnBody(
                        timestamp = clientToken,
                        params = null,
                        deviceId = deviceId
                    )
                    viewModel.devicePowerOn(body)
                    animator.start()
                }else{
                    // Power off greys every mode icon and the ring, shows the other layout, sends
                    // the standby-off body and stops the spin. The local mode statuses stay as
                    // they are until the next updateUI.
                    setImageTintList(binding.ivSceneManual,false)
                    binding. llPm25Layout.visibility = View.GONE
                    binding.llWenLayout.visibility = View.VISIBLE
                    // 设置外圈光环为灰色
                    binding.ivCircleRing.imageTintList =  ColorStateList.valueOf(
                        getColor(
                            R.color.detail_circle_color_default
                        )
                    )
                    binding. ivScenePower.setImageResource(R.mipmap.icon_power_light)
                    setImageTintList(binding. ivScenePower,false)
                    binding. ivSceneAuto.setImageResource(R.mipmap.icon_auto_light)
                    setImageTintList(binding. ivSceneAuto,false)
                    binding. ivSceneSleep.setImageResource(R.mipmap.icon_sleep_light)
                    setImageTintList(binding. ivSceneSleep,false)
                    binding.  ivSceneManual.setImageResource(R.mipmap.icon_manual_light)
                    val clientToken = TimeUtils.getCurrentTimestamp().toString()
                    val deviceId = device.deviceId
                    val body = StandByOffBody(
                        timestamp = clientToken,
                        params = null,
                        deviceId = deviceId
                    )
                    viewModel.devicePowerOff(body)
                    animator.cancel()
                }

            }
        }
        // Ignored while power is off. The speed is saved as "auto" so the next power-on restores
        // this mode before the device confirms it.
        binding.ivSceneAuto.setOnClickListener {
            updateStatus()
            if(modelstatus[0].status){
                SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put("speed","auto")
                binding. ivSceneAuto.setImageResource(R.mipmap.icon_auto_dark)
                setImageTintList(binding. ivSceneAuto,true)
                binding.  ivSceneSleep.setImageResource(R.mipmap.icon_sleep_light)
                setImageTintList(binding. ivSceneSleep,false)
                binding.  ivSceneManual.setImageResource(R.mipmap.icon_manual_light)
                setImageTintList(binding. ivSceneManual,false)
                binding.ivDeviceGear.setImageResource(R.mipmap.icon_g1)
                val clientToken = TimeUtils.getCurrentTimestamp().toString()
                val deviceId = device.deviceId
                val mode = ModeControlParams2(speed=MODE.AUTO.value)
                val body = DeviceControlBody(
                    timestamp = clientToken,
                    deviceId = deviceId,
                    params=mode
                )
                viewModel.controlDevice(body)
            }
        }
        // Same flow as auto with the "sleep" key and MODE.SLEEP.value.
        binding.ivSceneSleep.setOnClickListener {
            updateStatus()
            if(modelstatus[0].status){
                SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put("speed","sleep")
                binding. ivSceneSleep.setImageResource(R.mipmap.icon_sleep_dark)
                setImageTintList(binding. ivSceneSleep,true)
                binding.  ivSceneAuto.setImageResource(R.mipmap.icon_auto_light)
                setImageTintList(binding. ivSceneAuto,false)
                binding.  ivSceneManual.setImageResource(R.mipmap.icon_manual_light)
                setImageTintList(binding. ivSceneManual,false)
                binding.ivDeviceGear.setImageResource(R.mipmap.icon_g1)
                val clientToken = TimeUtils.getCurrentTimestamp().toString()
                val deviceId = device.deviceId
                val mode = ModeControlParams2(speed=MODE.SLEEP.value)
                val body = DeviceControlBody(
                    timestamp = clientToken,
                    deviceId = deviceId,
                    params=mode
                )
               viewModel.controlDevice(body)
            }
        }
        // The speed string comes from the bottom dialog. "mid" or "high" sets the matching icon
        // and saved key. Any other string still sends the command and tints the manual icon but
        // keeps its image and the saved speed.
        binding.ivSceneManual.setOnClickListener {
            if(modelstatus[0].status){
                modelstatus[3].status =!modelstatus[3].status
                BottomToggleDialog.showRightJinghuaqi(this, onclickPosition = { speed->
                    updateStatus()
                    val clientToken = TimeUtils.getCurrentTimestamp().toString()
                    val deviceId = device.deviceId
                    val mode = SpeedControlParams(speed=speed)
                    val body = DeviceControlBody(
                        timestamp = clientToken,
                        deviceId = deviceId,
                        params=mode
                    )
                    binding. ivSceneAuto.setImageResource(R.mipmap.icon_auto_light)
                    setImageTintList(binding. ivSceneAuto,false)
                    binding.  ivSceneSleep.setImageResource(R.mipmap.icon_sleep_light)
                    setImageTintList(binding. ivSceneSleep,false)
                    if("mid".equals(speed)){
                        binding.  ivSceneManual.setImageResource(R.mipmap.icon_manual_dark_mid)
                        SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put("speed","mid")
                    }else if("high".equals(speed)){
                        binding.  ivSceneManual.setImageResource(R.mipmap.icon_manual_dark_high)
                        SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put("speed","high")
                    }
                    setImageTintList(binding. ivSceneManual,true)
                    viewModel.controlDevice(body)
                })
            }
        }
        // updateStatus runs on every change, but light_rgb (1 or 0) is sent only for a user change
        // made while power is on. A change set by updateUI is skipped through isMqttUpdate.
        binding. switchToggle1.setOnCheckedChangeListener { buttonView, isChecked ->
            updateStatus()
            if(!isMqttUpdate&&modelstatus[0].status){
                val clientToken = TimeUtils.getCurrentTimestamp().toString()
                val deviceId = device.deviceId
                val params = LightRgbControlParams(light_rgb = if(isChecked) 1 else 0 )
                val body = DeviceControlBody(
                    timestamp = clientToken,
                    deviceId = deviceId,
                    params=params
                )
                viewModel.controlDevice(body)
            }

        }
        // 设置定时的点击事件
        binding.llTime2.setOnClickListener {
            // Ignores a tap that comes too soon after the previous one, so two pickers are not
            // stacked.
            if ( ClickUtils.isFastClick()) return@setOnClickListener
            // The picked option index is kept for the next preselect. The close-timer label is
            // sent as "0H" and the other labels are sent as they are. For example, index 2 sends
            // "4H".
            showCustomTimePicker(this, slectedTimeValue, onTimeSelected = { selectedTime,value ->
                slectedTimeValue = value
                binding.tvHour2.text = selectedTime // 显示选择的时间

                updateStatus()
                val clientToken = TimeUtils.getCurrentTimestamp().toString()
                val deviceId = device.deviceId
                val params = CloseControlParams(close = if(getString(R.string.DEVICEDETAILS_CloseTimer)==selectedTime) "0H" else selectedTime?:"" )
                val body = DeviceControlBody(
                    timestamp = clientToken,
                    deviceId = deviceId,
                    params=params
                )
                viewModel.controlDevice(body)
            })
        }
        // Second entry to the same timer picker. It has the same index handling and sends the same
        // close value as llTime2.
        binding.llSetTime.setOnClickListener {
            // Ignores a tap that comes too soon after the previous one, so two pickers are not
            // stacked.
            if ( ClickUtils.isFastClick()) return@setOnClickListener
            // Index and label are handled exactly as in the llTime2 picker, so both rows stay in
            // step.
            showCustomTimePicker(this@DeviceDetailForJingHuaQiActivity, slectedTimeValue, onTimeSelected = { selectedTime ,value->
                slectedTimeValue = value
                binding.tvHour2.text =   selectedTime // 显示选择的时间
                updateStatus()
                val clientToken = TimeUtils.getCurrentTimestamp().toString()
                val deviceId = device.deviceId
                val params = CloseControlParams(close = if(getString(R.string.DEVICEDETAILS_CloseTimer)==selectedTime) "0H" else selectedTime?:"" )
                val body = DeviceControlBody(
                    timestamp = clientToken,
                    deviceId = deviceId,
                    params=params
                )
                viewModel.controlDevice(body)
            })
        }
        // The view model receives lifecycle events. The refresh body's timestamp is fixed here, at
        // setup time.
        lifecycle.addObserver(viewModel)
            // 启动自动刷新
            viewModel.startAutoRefresh(
                DeviceDetailBody(
                    timestamp = TimeUtils.getCurrentTimestamp().toString(),
                    params = null,
                    deviceId = device.deviceId
                )
            )

        // The chart must exist before the history request, because its result is written into
        // sensorChartManager.
        initializeChart()
        // The first history load uses the stored period, for example index 1 gives "week".
        lifecycleScope.launch {
            viewModel.loadHistoryData(HistoryDataBody(TimeUtils.getCurrentTimestamp().toString(),null,device.deviceId,group[slectedWeekDayValue]))
        }
    }


    /**
     * Rebuilds every control from one DeviceData. It clears all mode flags and icons, applies
     * filter, online and power state, then speed, light switch and timer. For example, standby
     * "1", speed "mid" and pm25 120 give a dark power icon, the mid manual icon, index 3 set and a
     * moderate ring once the PM2.5 window is over.
     */
    fun updateUI(device: DeviceData) {
        // Opens the 6-second PM2.5 window only when the device moves from standby "0" to "1"
        // compared with the last stored value.
        if (modelstatus[0].standby == "0" && device.standby == "1") {
            updateStatusForPM25()
        }
        modelstatus.forEach { mode ->
            mode.status = false
        }


        binding.ivScenePower.setImageResource(R.mipmap.icon_power_light)
        setImageTintList(binding.ivScenePower, false)
        binding.ivSceneAuto.setImageResource(R.mipmap.icon_auto_light)
        setImageTintList(binding.ivSceneAuto, false)
        binding.ivSceneSleep.setImageResource(R.mipmap.icon_sleep_light)
        setImageTintList(binding.ivSceneSleep, false)
        binding.ivSceneManual.setImageResource(R.mipmap.icon_manual_light)
        setImageTintList(binding.ivSceneManual, false)

        device.name?.let {
            binding.titleBar.setTitle(it)
        }
        modelstatus[0].standby = device.standby
        modelstatus[0].isWifiStatus = device.status == 1
        // A null hepa_life is stored as 0 for the filter screen, but the text below formats the
        // raw value.
        hepaOver = device.hepa_over
        hepaLife = device.hepa_life ?: 0
        binding.tvProgess.setText(
            getString(
                R.string.Filter_Remaining,
                device.hepa_life
            )
        )
        // hepa_over 1 shows the expired text in place of the remaining-life text. Any other value
        // shows remaining life.
        binding.tvProgessExpire.visibility = when (device.hepa_over) {
            1 -> {
                binding.tvProgess.visibility = View.GONE
                View.VISIBLE
            }
            else -> {
                binding.tvProgessExpire.visibility = View.GONE
                binding.tvProgess.visibility = View.VISIBLE
                View.GONE
            }
        }
        // status 1 means online and removes the offline dialog. Any other status shows the offline
        // label and the dialog, which guards itself against opening twice.
        if (device.status == 1) {
            binding.tvOffline.visibility = View.GONE
            offineDialogCancel()
        } else {
            binding.tvOffline.visibility = View.VISIBLE
            offineDialogShow()
        }
        // Standby "1" means powered on. The PM2.5 view, speed icons and spin follow from it.
        if (device.standby == "1") {
            modelstatus[0].status = true
            binding.ivScenePower.setImageResource(R.mipmap.icon_power_dark)
            setImageTintList(binding.ivScenePower, true)
            binding.llPm25Layout.visibility = View.VISIBLE
            binding.llWenLayout.visibility = View.GONE
            if (isShouldUpdatePM25.get()) {
                binding.tvNumber.text = "${device.pm25}"
                binding.ivCircleRing.imageTintList =
                    ColorStateList.valueOf(updateCircleColor(device.pm25).second)
                binding.tvPm25Level.text = updateCircleColor(device.pm25).first
            } else {
                binding.ivCircleRing.imageTintList =
                    ColorStateList.valueOf(getColor(R.color.detail_circle_color_default))
                binding.tvNumber.text = "0"
                binding.tvPm25Level.text = getString(R.string.DEVICE_ALERT_MORE_GOOD)
            }

            // Each recognised speed selects its icon and is written to preferences, so a later
            // local power-on restores the device's last reported speed. An unknown speed leaves
            // all mode icons light.
            if (device.speed == "auto") {
                modelstatus[1].status = true
                binding.ivSceneAuto.setImageResource(R.mipmap.icon_auto_dark)
                setImageTintList(binding.ivSceneAuto, true)
                binding.ivSceneSleep.setImageResource(R.mipmap.icon_sleep_light)
                setImageTintList(binding.ivSceneSleep, false)
                binding.ivSceneManual.setImageResource(R.mipmap.icon_manual_light)
                setImageTintList(binding.ivSceneManual, false)
                SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put("speed",device.speed)

            } else if (device.speed == "sleep") {
                modelstatus[2].status = true
                binding.ivSceneSleep.setImageResource(R.mipmap.icon_sleep_dark)
                setImageTintList(binding.ivSceneSleep, true)
                binding.ivSceneAuto.setImageResource(R.mipmap.icon_auto_light)
                setImageTintList(binding.ivSceneAuto, false)
                binding.ivSceneManual.setImageResource(R.mipmap.icon_manual_light)
                setImageTintList(binding.ivSceneManual, false)
                SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put("speed",device.speed)

            } else if (device.speed == "mid") {
                modelstatus[3].status = true
                binding.ivSceneManual.setImageResource(R.mipmap.icon_manual_dark_mid)
                setImageTintList(binding.ivSceneManual, true)
                binding.ivSceneSleep.setImageResource(R.mipmap.icon_sleep_light)
                setImageTintList(binding.ivSceneSleep, false)
                binding.ivSceneAuto.setImageResource(R.mipmap.icon_auto_light)
                setImageTintList(binding.ivSceneAuto, false)
                SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put("speed",device.speed)
            } else if (device.speed == "high") {
                modelstatus[3].status = true
                binding.ivSceneManual.setImageResource(R.mipmap.icon_manual_dark_high)
                setImageTintList(binding.ivSceneManual, true)
                binding.ivSceneSleep.setImageResource(R.mipmap.icon_sleep_light)
                setImageTintList(binding.ivSceneSleep, false)
                binding.ivSceneAuto.setImageResource(R.mipmap.icon_auto_light)
                setImageTintList(binding.ivSceneAuto, false)
                SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).put("speed",device.speed)
            }
            // Checks isRunning first so a running spin is not restarted from 0 degrees on every
            // update.
            if(!animator.isRunning){
                animator.start()
            }
        } else {
            binding.llPm25Layout.visibility = View.GONE
            binding.llWenLayout.visibility = View.VISIBLE
            binding.ivCircleRing.imageTintList =
                ColorStateList.valueOf(getColor(R.color.detail_circle_color_default))
            // Standby off ends any pending PM2.5 window without resetting the flag. Only the
            // window's own delay sets it back to true.
            updateJobPm25?.cancel()
            if(animator.isRunning){
                animator.cancel()
            }
        }
        // isMqttUpdate is true only around this programmatic isChecked change, so the switch
        // listener does not send it back. A null light_rgb counts as off.
        isMqttUpdate = true

        binding.switchToggle1.isChecked = device.light_rgb?.let { return@let it==1 } ?: false
        isMqttUpdate = false
        // Updates the timer picker index and label only when close is present. "0H" shows the
        // close-timer label.
        device.close?.let {closeValue->
            slectedTimeValue = getTimeIndex(closeValue)
            binding.tvHour2.text = if("0H"==closeValue) getString(R.string.DEVICEDETAILS_CloseTimer)  else closeValue
        }
    }

    /**
     * Converts a close value to a picker index. For example, "4H" gives 2. Any value outside the
     * four listed, such as "6H", gives 1.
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
     * Tinted icons use main_color. Untinted ones clear the tint so the drawable's own colors show.
     */
    fun setImageTintList(imageView:ImageView, isTint:Boolean){
        if(isTint){
            imageView.imageTintList = ColorStateList.valueOf(getColor(R.color.main_color))
        }else{
            imageView.imageTintList = null

        }

    }


    /**
     * Configures one line color and the axis text colors, creates the manager on a weak chart
     * reference and adds dataset 0 labelled PM2.5, the index the history observer writes to.
     */
    fun initializeChart() {
        SensorChartManager.ChartConfig().apply {
            colors = listOf(
                getColor(R.color.content_main_text_color)
            )
            leftAxisConfig = leftAxisConfig.copy(
                textColor = getColor(R.color.content_text_color)

            )

            xAxisConfig = xAxisConfig.copy(
                textColor = getColor(R.color.content_text_color),
            )

            sensorChartManager = SensorChartManager.create(
                chart = getWeakChart(),
                config = this@apply
            )


        }
        sensorChartManager.addDataSet(dataSetIndex = 0, label = "PM2.5")
    }

    /**
     * Truncates toward zero. For example, 10 dp at density 2.75 gives 27 px.
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }


    /**
     *
     * 设备离线
     */
    fun offineDialogShow() {
        // Both guards stop repeated offline updates from opening a second dialog, including while
        // the unbind confirmation is up.
        if (dialogOffine?.isShow()==true) return
        if(unbinddialog?.isShowing()==true) return
        // Home finishes the screen. More opens a confirmation, and confirming shows a loading
        // dialog and sends the unbind body, whose result is handled by the unbindDeviceBoolean
        // observer.
        dialogOffine = IOSStyleOffineDialog(this, homeClick = {finish()},
            moreClick = ({
                // 点击解绑按钮后弹出二次确认弹窗
                unbinddialog = IOSConfirmDialog.Builder(this@DeviceDetailForJingHuaQiActivity)
                    .setTitle(getString(R.string.DEVICEDETAILS_WantUnbind))
                    .setMessage(getString(R.string.DEVICEDETAILS_Equipment_name) + " : " + device.name)
                    .setOnConfirmListener {
                        loadingDialog = IOSLoadingDialog(this@DeviceDetailForJingHuaQiActivity)
                        loadingDialog?.show()
                         val clientToken = TimeUtils.getCurrentTimestamp().toString()
                                val deviceId = device.deviceId
                                val unBindDeviceBody = UnBindDeviceBody(
                                    timestamp = clientToken,
                                    params = null,
                                    deviceId = deviceId
                                )
                            viewModel.unBindDevice(unBindDeviceBody)
                    }
                    .setOnCancelListener {
                    }
                    .build()
                unbinddialog?.show()
            }))
        // 设置标题
        device.time?.let {
            // Title and image come from the intent's device, because updateUI never replaces it.
            dialogOffine?.setTitle(formatTimeAgo(it))
        }

        dialogOffine?.setDeviceImg(device.preview.toString())
        dialogOffine?.show()
    }

    /**
     * Dismissing does not clear dialogOffine, so a later offineDialogShow checks isShow on the
     * same instance before building a new one.
     */
    fun offineDialogCancel() {
        dialogOffine?.dismiss()
    }


    // 自定义时间选择器方法
    fun showCustomTimePicker(context: Context, value: Int, onTimeSelected: (String,Int) -> Unit) {


        // Index 0 is the close-timer label and 1 to 3 are the hour options. The callback returns
        // both the label and its index, which match getTimeIndex.
        val timeOptions = listOf(getString(R.string.DEVICEDETAILS_CloseTimer), "2H", "4H", "8H")
        // 创建第一个 OptionsPickerBuilder
        val pvTime = OptionsPickerBuilder(context) { options1, options2, options3, v ->
            onTimeSelected(timeOptions[options1],options1)
        }
            .setTitleText("")                                    // 标题文字


            .setContentTextSize(20)                      // 滚轮文字大小
            .setTitleSize(18)                                   // 标题文字大小
            .setTitleBgColor(getColor(R.color.add_device_background2_color))                        // 标题背景颜色
            .setTitleColor(getColor(R.color.content_text_color))                            // 标题文字颜色
            .setCancelColor(getColor(R.color.link_text_color)) // 取消文字颜色
            .setSubmitColor(Color.RED) // 确定按钮文字颜色
            .setTextColorCenter(getColor(R.color.content_text_color)) // 设置选中项的颜色
            .setTextColorOut(Color.LTGRAY) // 设置未选中项的颜色
            .setBgColor(getColor(R.color.detail_sheet_dialog_bg)) // 设置选择器的背景颜色
            .isDialog(true)                                     // 是否显示为对话框样式
            .setCancelText(getString(R.string.Me_fromthe_album_cancel)) // 取消文字
            .setSubmitText(getString(R.string.Me_fromthe_album_ok)) // 确定文字
            .setOutSideCancelable(true)                         // 点击 OutSide 后是否消失
            .isCenterLabel(false) // 是否只显示中间选中项的标签文字
            .setLineSpacingMultiplier(2.0f) // 设置选中项的行高
            .setDividerColor(Color.LTGRAY) // 分割线的颜色
            .setDividerType(WheelView.DividerType.FILL) // 分割线的类型
            .build<String>()                             // 构建第一个选择器
        // value preselects the wheel. An index outside 0 to 3 is left to the picker library.
        pvTime.setPicker(timeOptions)                             // 第一个选择器
        pvTime.setSelectOptions(value) // 设置默认选中项

        pvTime.show() // 显示第一个选择器

    }
    /**
     * Wraps the current _chart. After onDestroy sets _chart to null, a new reference would be
     * empty.
     */
    private fun getWeakChart(): WeakReference<LineChart> {
        return WeakReference<LineChart>(_chart)
    }

    // SensorData转Pair<Long, Float>
    fun convertToTimeValuePairs(response: SensorHistoryResponse, targetCode: String? = null): List<Pair<Long, Float>> {
        // 默认获取第一个propList项，也可指定code过滤
        return response.data?.dataList?.mapNotNull { sensorData ->
            // 取特定code值，或取第一个值
            val prop = targetCode?.let { code ->
                sensorData.propList.find { it.code == code }
            } ?: sensorData.propList.firstOrNull()

            // An entry with no matching prop is dropped. With a targetCode that no prop matches,
            // the first prop is used instead. A missing data or dataList gives an empty list.
            prop?.let {
                sensorData.time to it.value
            }
        } ?: emptyList()
    }
    /**
     * Releases the chart manager before clearing the chart it refers to, drops _chart, logs
     * memory, and only then calls super.
     */
    override fun onDestroy() {
        sensorChartManager.cleanup()
        binding.lineChart.apply {
            clear()
            data = null
            removeAllViews()
        }
        _chart = null // 释放引用
        printMemory()
        super.onDestroy()
    }

    fun printMemory() {
        val runtime = Runtime.getRuntime()
        // Used heap in KB. For example, a 64 MB total with 16 MB free logs 49152 KB.
        val usedMemory = (runtime.totalMemory() - runtime.freeMemory()) / 1024
        Log.d("======Memory", "Used: ${usedMemory}KB")
    }

}
