/*
 * Shows a bottom sheet listing BluFi Wi-Fi scan results and reports the user's choice through the
 * constructor callbacks. Picking a network, pressing cancel or pressing reset each invokes its
 * callback and then dismisses the sheet. Networks collect in wifiNetworks, which is passed to
 * WifiListAdapter whenever the adapter exists. onCreate creates the adapter and loads everything
 * gathered so far, so networks added before show() still appear. Back presses and outside taps
 * cannot close the sheet.
 */
package cynonix.com.smartconnect.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import blufi.espressif.response.BlufiScanResult
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.adapter.WifiListAdapter

class IOSStyleWifiDialog(
    context: Context,
    private val onWifiSelected: ((BlufiScanResult) -> Unit)? = null,
    // 取消按钮回调
    private val onCancelClick: (() -> Unit)? = null,
    // 重置Wi-Fi回调
    private val onResetClick: (() -> Unit)? = null
) : Dialog(context, R.style.IOSDialogThemeOffine) {

    private var titleText: String? = null
    /**
     * Set in onCreate; any method that reads it before the dialog is first shown throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    private var wifiAdapter: WifiListAdapter? = null
    private val wifiNetworks = mutableListOf<BlufiScanResult>()

    lateinit var rl_empty_wifiList: RelativeLayout
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
    // Custom iOS-style bottom action dialog
    fun setTitle(title: String): IOSStyleWifiDialog {
        this.titleText = title
        return this
    }
    /**
     * Before onCreate the adapter is null, so the network is only stored and reaches the list when
     * onCreate loads it.
     */
    fun addWifiNetwork(network: BlufiScanResult): IOSStyleWifiDialog {
        wifiNetworks.add(network)
        wifiAdapter?.updateNetworks(wifiNetworks)
        return this
    }
    /**
     * This uses recyclerView and rl_empty_wifiList directly, so it must be called after onCreate.
     * The empty check looks at this batch, not the stored total. For example, with 3 networks
     * already stored, a call with an empty list hides the list and shows the empty view.
     */
    fun addWifiNetworks(networks: List<BlufiScanResult>): IOSStyleWifiDialog {
        wifiNetworks.addAll(networks)
        wifiAdapter?.updateNetworks(wifiNetworks)
        if (networks.isEmpty()){
            recyclerView.visibility= View.GONE
            rl_empty_wifiList.visibility= View.VISIBLE
        }else{
            recyclerView.visibility= View.VISIBLE
            rl_empty_wifiList.visibility= View.GONE
        }
        return this
    }
    /**
     * Clearing the adapter separately keeps it in step with the now-empty backing list.
     */
    fun clearWifiNetworks(): IOSStyleWifiDialog {
        wifiNetworks.clear()
        wifiAdapter?.clearNetworks()
        return this
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ios_style_wifilist)
        // 设置标题
        titleText?.let {
            findViewById<TextView>(R.id.title)?.text = it
        }
        // 初始化RecyclerView
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The selected network goes to the caller first, then the sheet closes.
        wifiAdapter = WifiListAdapter(object : WifiListAdapter.OnWifiItemClickListener {
            override fun onWifiItemClick(wifiNetwork: BlufiScanResult) {
                // 当用户选择WiFi网络时
                onWifiSelected?.invoke(wifiNetwork)
                dismiss()
            }
        })
        rl_empty_wifiList = findViewById(R.id.rl_empty_wifiList)
        recyclerView.adapter = wifiAdapter
        // This hands over any networks added before the dialog was first shown.
        wifiAdapter?.updateNetworks(wifiNetworks)

        // 取消按钮点击事件
        findViewById<Button>(R.id.btn_homepage)?.setOnClickListener {
            // 触发取消回调
            onCancelClick?.invoke()
            dismiss()
        }
        // 重置Wi-Fi连接点击事件
        findViewById<TextView>(R.id.tv_reset_wifi)?.setOnClickListener {
            // 触发重置Wi-Fi回调
            onResetClick?.invoke()
            dismiss()
        }

        // Setup window - bottom aligned
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
    fun dismission(){
        this.dismiss()
    }
    /**
     * This reports the platform's isShowing flag, which is true between show() and dismiss().
     */
    fun isShow():Boolean{
        return this.isShowing
    }
}
