/*
 * Runs the home screen: a network-error strip, the current temperature and weather icon for the
 * device's location, an ad banner, four scene cards and tabbed device lists. In onCreate the
 * location helper and permission launcher are set up and location access is requested. Each
 * location fix caches its coordinates and asks IHomeViewModel for weather, and the observers
 * registered in observeData render and cache that reply. onStart asks for the device list, plus
 * user info when no nickname is cached, and the reply goes to DeviceDataModel and the first tab.
 * State shared across callbacks lives in SharedPreferences keys and in the
 * isLocationUpdatesStarted flag, which onStop clears and onResume checks.
 */
package cynonix.com.smartconnect.home.fragment

import cynonix.com.smartconnect.base.BaseFragment
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.tabs.TabLayoutMediator
import com.youth.banner.indicator.CircleIndicator
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.adapter.RemoteImageAdapter
import cynonix.com.smartconnect.databinding.FragmentIhomeBinding
import cynonix.com.smartconnect.device.view.AddDeviceActivity
import cynonix.com.smartconnect.home.adapter.MultiFragmentAdapter
import cynonix.com.smartconnect.home.viewmodel.DeviceDataModel
import cynonix.com.smartconnect.home.viewmodel.IHomeViewModel
import cynonix.com.smartconnect.net.bean.DeviceData
import cynonix.com.smartconnect.net.bean.DeviceSceneReq
import cynonix.com.smartconnect.net.bean.ListAdsBody
import cynonix.com.smartconnect.net.bean.WeatherBody
import cynonix.com.smartconnect.util.FileDownloadUtil
import cynonix.com.smartconnect.util.GifLoader
import cynonix.com.smartconnect.util.LogUtil
import cynonix.com.smartconnect.util.NativeLocationHelper
import cynonix.com.smartconnect.util.NetworkManager
import cynonix.com.smartconnect.util.PermissionUtils
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.TimeUtils
import cynonix.com.smartconnect.util.ToastUtils
import cynonix.com.smartconnect.util.ViewSizeUtils

/**
 * Both view models come from viewModels(), so they are scoped to this fragment and are kept across
 * configuration changes.
 */
@AndroidEntryPoint(BaseFragment::class)
class IHomeFragment : Hilt_IHomeFragment<FragmentIhomeBinding>() {
    /**
     * Created in onCreate; onStop always stops its updates, and startLocationUpdates starts them
     * again.
     */
    private lateinit var locationHelper: NativeLocationHelper
    private var selectedCard: Int = -1
    /**
     * Filled by setScene from the binding, so reading any of these lateinit lists before
     * setupViews has run throws. The five lists are parallel: index i in scenes, imageViews,
     * texts, icons and iconselecteds all belong to the same scene card.
     */
    private lateinit var scenes: List<LinearLayout>
    private lateinit var icons: List<Int>
    private lateinit var iconselecteds: List<Int>
    private lateinit var imageViews: List<ImageView>
    private lateinit var texts: List<TextView>
    /**
     * Time of the last onResume that passed the 500 ms debounce. It starts at 0, so the first
     * resume always passes.
     */
    private var lastResumeCheckTime = 0L

    internal val viewModel: IHomeViewModel by viewModels()
    internal val deviceDataModel: DeviceDataModel by viewModels()
    /**
     * Kept so the next onResume can cancel this collector before starting another, which leaves at
     * most one of them running.
     */
    private var nicknameCollectJob: kotlinx.coroutines.Job? = null

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentIhomeBinding {
        return FragmentIhomeBinding.inflate(inflater, container, false)
    }

    /**
     * All four scene cards get the same screen fraction, so they stay equal in width; change all
     * four calls together.
     */
    private fun updateViewSize() {
        ViewSizeUtils.setWidthByScreenPercent(binding.scene1, 0.21333334f, 1f,"main")
        ViewSizeUtils.setWidthByScreenPercent(binding.scene2, 0.21333334f, 1f,"main")
        ViewSizeUtils.setWidthByScreenPercent(binding.scene3, 0.21333334f, 1f,"main")
        ViewSizeUtils.setWidthByScreenPercent(binding.scene4, 0.21333334f, 1f,"main")
        ViewSizeUtils.setHeightByScreenPercent2(binding.banner)
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onLazyLoad() {

    }

    override fun setupViews() {
        updateViewSize()
        ScreenUtils.setBold(binding.commonDevice,true)
        ScreenUtils.setBold(binding.tvHomeMode,true)
        //开始监听网络
        startNetworkMonitoring()
        //取缓存的广告轮播图
        val cachedAds =
            SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).getStringList(
                "ad_list"
            )
        // ad_list holds the local image paths saved from an earlier reply. Showing them at once
        // fills the banner before the network answers. With nothing cached, the placeholder is
        // shown through setBannerAdapter. The getAdList reply later reaches the rGetAdListRespData
        // observer.
        if (cachedAds.isNotEmpty()) {
        //首次设置缓存的广告轮播图
            LogUtil.d("IHomeFragment", "首次setupViews: $cachedAds")
            lifecycleScope.launch {
                loadBannerAds(cachedAds)
            }
        } else {
            setBannerAdapter(ArrayList())
        }

        initTabsAndViewPager()
        setScene()
        //点击添加设备
        binding.addDevice.setOnClickListener {
            startActivity(Intent(this.activity, AddDeviceActivity::class.java))
        }
        //获取广告轮播图
        viewModel.getAdList(ListAdsBody())
    }

    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    private val notificationPermission = arrayOf(Manifest.permission.POST_NOTIFICATIONS)

    /**
     * The launcher is created here, before the fragment starts, and checkAndRequestPermissions
     * uses it right away. The grant callback starts updates and the denial callback stores a flag.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locationHelper = NativeLocationHelper(requireContext())
        permissionLauncher = PermissionUtils.createPermissionLauncher(
            fragment = this,
            onGranted = {
                startLocationUpdates()
            },
            onDenied = {
                handlePermissionDenial()
            }
        )

        // 首次检查权限
        checkAndRequestPermissions()


    }
    /**
     * Any exception from the check or the launch is caught and only printed, so the fragment runs
     * on without location; onResume checks again.
     */
    private fun checkAndRequestPermissions() {
        try {
            if (checkLocationPermission()) {
                startLocationUpdates()
            } else {
                requestLocationPermission()
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun checkLocationPermission(): Boolean {
        val finePermission = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        val coarsePermission = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        // Either grant is enough: a coarse-only grant still counts as permitted and starts
        // updates.
        return finePermission || coarsePermission
    }


    private fun requestLocationPermission() {
        permissionLauncher.launch(locationPermissions)

    }

    /**
     * Stores location_permission_denied = true. onResume writes it back to false once a later
     * check finds permission.
     */
    private fun handlePermissionDenial() {
        activity?.let {
            SharedPreferencesUtil.getInstance(it)
                .put("location_permission_denied", true)
        }
        LogUtil.d(TAG,"权限被拒绝，已记录标志位")
    }


    /**
     * Opens this app's system details page, using a package URI built from the context. When no
     * activity can handle the intent, an error toast is shown instead.
     */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", requireContext().packageName, null)

        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        } else {
            // 备用方案
            context?.let {
                ToastUtils.showErroriOSStyleToast(it,"无法打开设置，请手动前往系统设置 > 应用管理 > 授予位置权限")
            }
        }
    }
    // 启动网络监听
    private fun startNetworkMonitoring() {
        // repeatOnLifecycle(STARTED) runs a fresh NetworkMonitoringJob each time the fragment
        // reaches STARTED and cancels it when the fragment drops below STARTED. Monitoring
        // therefore only runs while the fragment is started.
        lifecycleScope.launch {
            this@IHomeFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                NetworkMonitoringJob(this@IHomeFragment)(this)
            }
        }
    }
    // 网络连接成功处理
    internal fun showNetworkConnected() {
        // These two are internal rather than private, so code outside this class in the same
        // module can toggle the strip.
        binding.tvNetError.visibility = View.GONE
    }

    // 网络连接失败处理
    internal fun showNetworkDisconnected() {
        binding.tvNetError.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
    /**
     * Stays true from a start until onStop. It stops onCreate, the permission callback and
     * onResume from registering a second listener.
     */
    private var isLocationUpdatesStarted = false

    /**
     * 启动位置更新
     */
    private fun startLocationUpdates() {
        // 防止重复启动
        if (isLocationUpdatesStarted) {
            LogUtil.d("IHomeFragment" ,"Location updates already started, skipping...")
            return
        }
        // The flag is set before the helper is called, so a call that arrives during the start is
        // skipped as well.
        isLocationUpdatesStarted = true

        // Passes a 10000 ms interval and a 10 m minimum distance to the helper.
        locationHelper.startLocationUpdates(
            intervalMillis = 10000,
            minDistanceMeters = 10f,
            object : NativeLocationHelper.OnLocationUpdateListener {

                // Each fix is cached as strings under latitude and longitude and triggers a
                // weather request. The reply arrives in the weatherInfoResp observer in
                // observeData.
                override fun onLocationUpdate(location: Location) {
                    val latitude = location.latitude
                    val longitude = location.longitude
                    LogUtil.d("IHomeFragment", "Lat: $latitude, Lng: $longitude")

                    // 缓存位置信息
                    SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext)
                        .put("latitude", latitude.toString())
                        .put("longitude", longitude.toString())

                    // 获取天气信息
                    viewModel.getWeatherInfo(WeatherBody(latitude = latitude.toString(), longitude = longitude.toString()))
                }

                // The error is always logged, but the toast appears only while a context is
                // attached. The started flag stays true, so nothing retries until onStop resets
                // it.
                override fun onLocationError(errorMessage: String) {
                    LogUtil.e("IHomeFragment",errorMessage)
                    context?.let {
                        ToastUtils.showErroriOSStyleToast(it,errorMessage)
                    }
                }
            }
        )
    }

    /**
     * Titles are applied by index, and the loop returns at the first missing one. With three tabs
     * and two titles, tabs 0 and 1 change and tab 2 keeps its old text.
     */
    fun updateTabTitles(newTitles: List<String>) {
        for (i in 0 until binding.tabLayout.tabCount) {
            binding.tabLayout.getTabAt(i)?.text = newTitles.getOrNull(i) ?: return
        }
    }

    private fun refreshFirstTabOnly(newList: List<DeviceData>) {
        // Looks up the child fragment tagged f0. If it is absent or is not a SmartHomeFragment,
        // the call does nothing.
        val fragment = childFragmentManager.findFragmentByTag("f0") as? SmartHomeFragment
        fragment?.updateDeviceList(newList)

    }
    override fun observeData() {
        activity?.let {
            // Shows the cached weather before any fresh reply. A cached 0 looks the same as no
            // reading and leaves the text empty.
            val temp = SharedPreferencesUtil.getInstance(it).get("temp", 0) as Int
            if (temp == 0) {
                binding.tvWeatherInfo.text = ""
            } else {
                binding.tvWeatherInfo.text = "${temp} ℃"
            }
        val cachedUrl = SharedPreferencesUtil.getInstance(it)
            .get("conditionIcon", "") as String
        GifLoader.loadGif(cachedUrl,binding.ivHomeWeather)
        }
        // Collects the device list only while the fragment is STARTED; collection restarts after
        // each stop and start.
        lifecycleScope.launch {
            this@IHomeFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectDeviceList()
            }
        }

        // On code 200, both branches store the list size globally and push the list to
        // deviceDataModel and to the first tab; they differ only in the order of those two calls.
        // Any other code shows result.msg as an error toast.
        viewModel.rListDeviceDataResult.observe(this) { result ->
            if (result!!.code == 200) {
                // A 200 reply with null data ends the handler and leaves the count and lists
                // unchanged.
                val deviceList = result.data ?: return@observe
                Log.d("=DeviceList 返回的数据:", "Loaded ${deviceList.size}:data:${deviceList}")
                if (deviceList.size == 0) {
                    //更新全局数量
                    SmartConnectApplication.getInstance().deviceCount = deviceList.size
                    //更新list 并通知list
                    refreshFirstTabOnly(deviceList)
                    deviceDataModel.updateDevices(deviceList)
                } else {
                    //更新全局数量
                    SmartConnectApplication.getInstance().deviceCount = deviceList.size
                    //更新list 并通知list
                    deviceDataModel.updateDevices(deviceList)
                    refreshFirstTabOnly(deviceList)
                }
            } else {
                activity?.let { ToastUtils.showErroriOSStyleToast(it,result.msg)  }
            }
        }

        viewModel.weatherInfoResp.observe(this) {
            // 直接使用Int向下取整
            val digvalue = Math.floor(it!!.data.weatherData.temperature.toDouble()).toInt()
            binding.tvWeatherInfo.text = "$digvalue ℃"
            activity?.let { ctx ->
                // 使用上下文工具类保存
                SharedPreferencesUtil.getInstance(ctx)
                    .put("temp",digvalue)
                SharedPreferencesUtil.getInstance(ctx)
                    .put("conditionIcon",it.data.weatherData.conditionIcon)
            }
            //设置天气icon
            GifLoader.loadGif(it.data.weatherData.conditionIcon,binding.ivHomeWeather)
            // The city id is cached as a string next to temp and conditionIcon.
            SharedPreferencesUtil.getInstance(requireActivity())
                .put("cityId",it.data.weatherData.cityId.toString())
        }

        // Non-200 replies and empty ad lists are ignored, so the banner keeps whatever setupViews
        // showed.
        viewModel.rGetAdListRespData.observe(this) { response ->
            if (response.code == 200) { // 成功响应码
                val adList = response.data?.adList ?: emptyList()

                if (adList.isNotEmpty()) {
                    // 提取所有需要缓存的图片URL
                    val imageUrls = adList.mapNotNull { item ->
                        item.previewImg
                    }

                    val context = requireContext()
                    val sharedPref = SharedPreferencesUtil.getInstance(context)
                    val cachedImages = sharedPref.getStringList("ad_list")

                    // 检查所有URL的图片是否都存在
                    val cachedImageNames = cachedImages.mapNotNull { path ->
                        // 从本地路径中提取文件名
                        try {
                            File(path).name // 使用java.io.File
                        } catch (e: Exception) {
                            null
                        }
                    }.toSet()

                    // 所需图片的文件名列表
                    val requiredImageNames = imageUrls.map {
                        it.substringAfterLast('/') // 提取URL中的文件名部分
                    }

                    // 检查是否所有需要的图片都存在
                    val allImagesExist = requiredImageNames.all { requiredName ->
                        cachedImageNames.contains(requiredName) &&
                                cachedImages.any { path ->
                                    val file = File(path)
                                    file.exists() && file.name == requiredName
                                }
                    }

                    // 如果所有图片都存在且数量一致，可以认为缓存是有效的
                    if (allImagesExist && cachedImages.size == requiredImageNames.size) {
                        setBannerAdapter(cachedImages)
                    } else {
                        // 缓存无效，清除旧的广告图片
                        FileDownloadUtil.deleteAllAdImages(requireContext())
                        // 下载并缓存图片
                        lifecycleScope.launch {
                            // The old ad files are already deleted at this point. The URLs and
                            // preferences are handed to loadAdImages in a coroutine tied to this
                            // fragment's lifecycle.
                            loadAdImages(imageUrls,sharedPref)
                        }
                    }
                }
            }
        }

        // Only failures surface, as an error toast; a 200 scene reply changes nothing here.
        viewModel.rSceneDevicesResult.observe(this) { result ->
            if (result!!.code != 200) {
                activity?.let { ToastUtils.showErroriOSStyleToast(it,result.msg)  }
            }

        }

        // The answer to onStart's user-info request, made while no nickname is cached.
        observeUserInfo()

        // 检查缓存的昵称
        val cachedNickname = activity?.let {
            // A missing nickName key reads as "", and a detached fragment also falls back to "".
            SharedPreferencesUtil.getInstance(it).get("nickName", "") as String?
        } ?: ""

        // 直接更新全局变量
        SmartConnectApplication.getInstance().globalVm.setNickName(cachedNickname)

        // 检查缓存的昵称
        if (!TextUtils.isEmpty(cachedNickname)) {
            // With a cached name the text is set once here. onResume's collector still writes
            // later non-empty values.
            binding.tvHomeName.text = cachedNickname
        } else {
            // With no cached name, the global nickname flow is collected through NickNameCollector
            // while STARTED. It fills the name when onStart's user-info reply sets it.
            lifecycleScope.launch {
                this@IHomeFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    SmartConnectApplication.getInstance().globalVm.nickname.collect(NickNameCollector(this@IHomeFragment))
                }
            }
        }
    }

    /**
     * Runs on every start. It always requests the device list with the current timestamp, and
     * requests user info only while no nickname is cached.
     */
    override fun onStart() {
        super.onStart()
        lifecycleScope.launch {
        // 检查缓存的昵称
            val cachedNickname = activity?.let {
                SharedPreferencesUtil.getInstance(it).get("nickName", "") as String?
            } ?: ""
        SmartConnectApplication.getInstance().globalVm.setNickName(cachedNickname)
        // setNickName runs even with an empty name, so the global value mirrors the cache before
        // any request.
        if (TextUtils.isEmpty(cachedNickname)) {
            // 获取用户基本信息
            viewModel.getUserInfoUpdate()
        }
        // 首页面数据
        viewModel.getListDeviceDataResult(DeviceSceneReq(TimeUtils.getCurrentTimestamp().toString(),null))
        }
    }

    override fun onResume() {
        super.onResume()
        val it = requireActivity()

        // The network strip is refreshed on every resume, before the debounce, so it is correct
        // even on quick repeat resumes.
        if (NetworkManager.getInstance(it).isNetworkConnected()) {
            showNetworkConnected()
        } else {
            showNetworkDisconnected()
        }
        val currentTime = System.currentTimeMillis()
        // Example: resumes at 1000 ms and 1300 ms differ by 300 ms, so the second returns here and
        // skips the permission check and the nickname collector.
        if (currentTime - lastResumeCheckTime < 500) return

        LogUtil.d("IHomeFragment","IHome onResume: time=$currentTime, diff=${currentTime - lastResumeCheckTime}ms")
        lastResumeCheckTime = currentTime
        // 检查权限
        if (!isLocationUpdatesStarted) {  // 只有未启动时才处理
            //每次resume重新检查位置权限
            val hasPermission = checkLocationPermission()
            LogUtil.d("IHomeFragment" ,"IHome onResume (hasPermission) $hasPermission")
            if (hasPermission) {
                // Permission is now present, so the denial flag stored by handlePermissionDenial
                // is cleared.
                activity?.let { act ->
                    SharedPreferencesUtil.getInstance(act)
                        .put("location_permission_denied", false)
                }
                startLocationUpdates()
            } else {
                LogUtil.d(TAG,"位置权限未授予，无法启动位置更新")
            }
        } else {
            LogUtil.d(TAG,"位置更新已经启动，跳过")
        }
        // 取消之前的协程（防止重复）
        nicknameCollectJob?.cancel()
        // 确保昵称数据能够实时刷新到UI
        nicknameCollectJob = lifecycleScope.launch {
            // Only non-empty names are written, so an empty setNickName("") from onStart never
            // blanks a shown name. This collector has no repeatOnLifecycle, so it runs until it is
            // cancelled above or lifecycleScope ends.
            SmartConnectApplication.getInstance()
                .globalVm.nickname
                .collect { nickname ->
                    if (!nickname.isNullOrEmpty()) {
                        binding.tvHomeName.text = nickname
                    }
                }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Stopping the helper and clearing the flag together let the next onResume with permission
     * start updates again.
     */
    override fun onStop() {
        super.onStop()
        locationHelper.stopLocationUpdates()
        isLocationUpdatesStarted = false // 标记位置更新已停止

        // 重置显示标志，以便onResume时可以重新显示
        hasShownPermissionDialog = false
    }
    companion object {
        private const val TAG = "IHomeFragment"
        private  const val LOCATION_PERMISSION_REQUEST_CODE = 1001
    }
    private var hasShownPermissionDialog = false

    /**
     * Takes List<Any> because entries can be drawable ids or image path strings. An empty list
     * becomes the single loading_banner drawable. The chained call registers this fragment as the
     * banner's lifecycle observer and starts it.
     */
    internal fun setBannerAdapter(imageUrls: List<Any>) {
        val urls = if (imageUrls.isEmpty()) {
            listOf(R.drawable.loading_banner)
        } else {
            imageUrls
        }
        binding.banner.setAdapter(RemoteImageAdapter(urls))
            .addBannerLifecycleObserver(this)
            .setIndicator(CircleIndicator(activity))
            .start()
    }
    /**
     * Set in initTabsAndViewPager and read by the TabLayoutMediator lambda each time a tab is
     * configured.
     */
    var tabTitles: List<String> = emptyList()
    /**
     * Builds three tabs with swiping turned off. The mediator enables only the view of tab 0, so
     * the other tabs cannot be picked by tapping either.
     */
    private fun initTabsAndViewPager() {
        var multiFragmentAdapter: List<() -> SmartHomeFragment> = emptyList()
        tabTitles = listOf(
            getString(R.string.ihome_SmartHome),
            getString(R.string.ihome_Livingroom),
            getString(R.string.ihome_Bedroom)
        )
        // 监听设备列表，更新各标签页的页面创建器
        lifecycleScope.launch {
            deviceDataModel.deviceList.collect { _ ->
                multiFragmentAdapter = tabTitles.map { { SmartHomeFragment() } }
            }
        }

        val adapter = MultiFragmentAdapter(childFragmentManager, lifecycle, multiFragmentAdapter)
        binding.viewPager.isUserInputEnabled = false // 禁用滑动
        binding.viewPager.adapter = adapter

        // 关联 TabLayout 和 ViewPager2
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabTitles.getOrNull(position)
            tab.view.isEnabled = position == 0
            return@TabLayoutMediator
        }.attach()

    }

    /**
     * The gray and blue icon lists pair by index with the four cards: icons[i] and
     * iconselecteds[i] belong to scenes[i].
     */
    private fun setScene(){
        //scene
        scenes = listOf(binding.scene1, binding.scene2, binding.scene3, binding.scene4)
        imageViews = listOf(binding.scene1Icon, binding.scene2Icon, binding.scene3Icon, binding.scene4Icon)
        texts = listOf(binding.scene1Text, binding.scene2Text, binding.scene3Text, binding.scene4Text)
        icons = listOf(R.mipmap.home_gray_new,R.mipmap.leave_gray,R.mipmap.rise_gray,R.mipmap.sleep_gray)
        iconselecteds = listOf(R.mipmap.home_blue_new,R.mipmap.leave_blue,R.mipmap.rise_blue,R.mipmap.sleep_blue)

        updateSelection(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("HomeFragment", "onDestroy")
    }
    private fun updateSelection(selectedIndex: Int) {
    }


}
