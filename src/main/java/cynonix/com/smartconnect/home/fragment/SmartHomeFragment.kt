/*
 * Shows the user's devices in a two-column grid, opens a detail screen chosen by each device's
 * identifier, and sends power on or off requests through DeviceDetailViewModel. Each power tap
 * pauses live updates for that device for six seconds. It does this with a per-device
 * AtomicBoolean flag and a resume job that restarts on every tap. Single-device pushes from the
 * shared view model are applied only while that device's flag allows it. The list observer
 * replaces the adapter data only when the size or the order of device ids changes, and every
 * replacement rechecks whether the empty view or the grid is shown.
 */
package cynonix.com.smartconnect.home.fragment

import cynonix.com.smartconnect.base.BaseFragment
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.common.SharedDeviceViewModel
import cynonix.com.smartconnect.databinding.FragmentSmartHomeBinding
import cynonix.com.smartconnect.device.view.AddDeviceActivity
import cynonix.com.smartconnect.flutter.HummigoFlutterActivity
import cynonix.com.smartconnect.home.adapter.GridViewSpacingItemDecoration
import cynonix.com.smartconnect.home.adapter.HomeDeviceAdapter
import cynonix.com.smartconnect.home.view.DeviceDetailActivity
import cynonix.com.smartconnect.home.view.DeviceDetailForJingHuaQiActivity
import cynonix.com.smartconnect.home.viewmodel.DeviceDetailViewModel
import cynonix.com.smartconnect.net.bean.DeviceData
import cynonix.com.smartconnect.net.bean.StandByOffBody
import cynonix.com.smartconnect.net.bean.StandByOnBody
import cynonix.com.smartconnect.util.TimeUtils
import cynonix.com.smartconnect.util.ToastUtils
import cynonix.com.smartconnect.util.ViewSizeUtils

/**
 * deviceList is a var because it is both the adapter's data and the baseline the list observer
 * compares new lists against.
 */
@AndroidEntryPoint(BaseFragment::class)
class SmartHomeFragment(var deviceList: List<DeviceData>) :
    Hilt_SmartHomeFragment<FragmentSmartHomeBinding>() {

    private val viewModel: SharedDeviceViewModel by activityViewModels()

    private val controlViewModel: DeviceDetailViewModel by viewModels()

    /**
     * Keyed by deviceId: false while a device's updates are paused. A missing key means updates
     * are allowed.
     */
    private val shouldUpdateUIMap = ConcurrentHashMap<String, AtomicBoolean>()
    /**
     * Holds at most one pending resume job per deviceId; each new tap replaces it.
     */
    private val updateJobMap = ConcurrentHashMap<String, Job>()

    /**
     * Routes a tapped card by identifier. "CK_0" and any unlisted identifier open
     * DeviceDetailActivity. "AC_8" and "AF_2" open DeviceDetailForJingHuaQiActivity. "VG_8" and
     * "AC_10" open HummigoFlutterActivity with a route that embeds the deviceId.
     */
    private val mAdapter = HomeDeviceAdapter { device ->
        when (device.identifier) {
            "CK_0" -> {
                val intent = Intent(requireActivity(), DeviceDetailActivity::class.java)
                intent.putExtra("device", device)
                startActivity(intent)
            }
            "AC_8", "AF_2" -> {
                val intent = Intent(requireActivity(), DeviceDetailForJingHuaQiActivity::class.java)
                intent.putExtra("device", device)
                startActivity(intent)
            }
            "VG_8" -> {
                val intent = Intent(requireActivity(), HummigoFlutterActivity::class.java)
                // With CLEAR_TOP, if this activity is already in the task, the activities above it
                // are closed instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("device", device)
                intent.putExtra("initial_route","/productDetail_VG8?deviceId=${device.deviceId}")
                startActivity(intent)
            }
            "AC_10" -> {
                val intent = Intent(requireActivity(), HummigoFlutterActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("device", device)
                intent.putExtra("initial_route","/productDetail_AC10?deviceId=${device.deviceId}")
                startActivity(intent)
            }else -> {
                val intent = Intent(requireActivity(), DeviceDetailActivity::class.java)
                intent.putExtra("device", device)
                startActivity(intent)
            }
        }
    }

    // 暂停该设备的 UI 刷新，6 秒后恢复
    private fun updateStatus(deviceId: String) {
        // getOrPut creates the flag on the first tap only, so the job below always flips the same
        // object that canUpdateUI reads.
        val flag = shouldUpdateUIMap.getOrPut(deviceId) { AtomicBoolean(true) }
        flag.set(false)

        // Cancelling the earlier job restarts the six-second window. For example, taps at 0 s and
        // 4 s resume updates at 10 s, not at 6 s.
        updateJobMap[deviceId]?.cancel()
        // The job runs on the main dispatcher in its own scope, so the timer is not tied to this
        // fragment's view lifecycle.
        updateJobMap[deviceId] = CoroutineScope(Dispatchers.Main).launch {
            delay(6000)
            flag.set(true)
        }
    }

    /**
     * Uses getOrDefault rather than getOrPut, so checking an unknown deviceId returns true without
     * adding an entry.
     */
    fun canUpdateUI(deviceId: String): Boolean {
        // 使用 getOrDefault 提供一个默认值，当 key 不存在时返回
        // 默认值设为 true，表示初始状态是允许更新的
        return shouldUpdateUIMap.getOrDefault(deviceId, AtomicBoolean(true)).get()
    }

    /**
     * The click listener is attached only while the list is empty; visibility of both views is set
     * on every call.
     */
    private fun checkEmptyState() {
        val isEmpty = deviceList.isEmpty()
        if (isEmpty) {
            binding.emptyView?.setOnClickListener {
                startActivity(Intent(requireActivity(), AddDeviceActivity::class.java))
            }
        }
        binding.emptyView?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.rvSmartHome?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Fragments recreated by the framework use this no-arg constructor, so they start with an
     * empty list until the shared list observer delivers one.
     */
    constructor() : this(emptyList())

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSmartHomeBinding {
        return FragmentSmartHomeBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        controlViewModel.toastMessageResId.observe(this) { resId ->
            activity?.let { ToastUtils.showErroriOSStyleToast(it, it.getString(resId)) }
        }
        controlViewModel.toastMessage.observe(this) { message ->
            activity?.let {
                ToastUtils.showErroriOSStyleToast(it, message)
            }
        }
        this.mAdapter.setDataList(deviceList)
        // The list may have arrived before this page existed; show its empty state from the start.
        checkEmptyState()
        mAdapter.powerClickListener = object : HomeDeviceAdapter.PowerClickListener {
            override fun onPowerClick(device: DeviceData, wantToOpen: Boolean) {
                // The pause starts before the offline check, so even a rejected tap blocks live
                // updates for that device for six seconds.
                updateStatus(device.deviceId)
                // Only status 1 counts as online; null or any other value shows the offline toast
                // and sends nothing.
                if (device.status == null || 1 != device.status) {
                    activity?.let {
                        ToastUtils.showErroriOSStyleToast(it, getString(R.string.HOME_DEVICE_OFFLINEERROR))
                    }
                    return
                }
                if (wantToOpen) {
                    // 执行开启设备逻辑
                    controlViewModel.devicePowerOn(
                        StandByOnBody(
                            TimeUtils.getCurrentTimestamp().toString(),
                            null,
                            device.deviceId
                        )
                    )
                } else {
                    // 执行关闭设备逻辑
                    controlViewModel.devicePowerOff(
                        StandByOffBody(
                            TimeUtils.getCurrentTimestamp().toString(), null, device.deviceId
                        )
                    )
                }
            }

        }
        val layoutManager = GridLayoutManager(requireActivity(), 2)
        binding.rvSmartHome.apply {
            this.layoutManager = layoutManager
            this.adapter = mAdapter
        }

        // Passes the ratio 44/1500, about 2.9%, as the spacing basis, so grid gaps scale with the
        // root view.
        val horizontalPadding = ViewSizeUtils.getWidthByScreenPercent(binding.root, 44F / 1500)
        binding.rvSmartHome.addItemDecoration(
            GridViewSpacingItemDecoration(
                2,
                horizontalPadding
            )
        )

        // 监控设备详情变化
        viewModel.deviceData.observe(viewLifecycleOwner) { device ->
            if (canUpdateUI(device.deviceId)) {
                // Only single-device pushes are gated by the pause; whole-list replacements below
                // are not.
                mAdapter?.updateDeviceById(device.deviceId, device)
            }
        }

        // 监控设备列表变化
        viewModel.deviceDataList.observe(viewLifecycleOwner) { newList ->
            // 逻辑：如果旧列表为空，或者新列表的大小与旧列表不同，我们直接刷新整个列表
            if (newList == null || deviceList == null || newList.size != deviceList.size) {
                // A size change, such as going from 3 devices to 4, always replaces the whole
                // list.
                updateDeviceList(newList)
                return@observe // 直接返回，不需要后续的逐一比较
            }

            // 如果列表大小相同，我们再逐一比较
            var hasChanged = false
            // Ids are compared by position, so old [A, B] and new [B, A] trigger a refresh. A new
            // list with the same ids but changed fields does not.
            for (i in newList.indices) {
                if (newList[i].deviceId != deviceList[i].deviceId) {
                    hasChanged = true
                    break // 发现一个差异，立刻跳出循环
                }
            }

            if (hasChanged) {
                // 如果发现了任何一个ID被替换，我们就刷新整个列表
                updateDeviceList(newList)
            }
        }
    }

    /**
     * Replaces both the adapter data and the comparison baseline, then refreshes the empty state.
     */
    fun updateDeviceList(newList: List<DeviceData>){
        this.deviceList = newList
        mAdapter.setDataList(deviceList) // 调用 Adapter 中用于设置数据的方法
        checkEmptyState()
    }
}
