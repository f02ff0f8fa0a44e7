/*
 * Shows devices in a RecyclerView, each cell with a preview image, a name, a power icon and a
 * shared/offline label. The owner fills the list with setDataList or patches one row with
 * updateDeviceById. onBindViewHolder hands each DeviceData, the row-click lambda and the optional
 * PowerClickListener to the holder. Tapping the power icon flips the bound item's standby field in
 * place, redraws the icon when status is 1, and reports the requested state to the listener.
 */
package cynonix.com.smartconnect.home.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import coil.load

import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.net.bean.DeviceData
import cynonix.com.smartconnect.util.ViewSizeUtils

class HomeDeviceAdapter(
    private val onClickItem: (DeviceData) -> Unit,
) : RecyclerView.Adapter<HomeDeviceAdapter.HomeDeviceViewHolder>() {

    /**
     * Passed to each holder at bind time, so setting it later reaches only rows bound after that.
     */
    var powerClickListener: PowerClickListener?= null

    private val _dataList = mutableListOf<DeviceData>()
    val dataList: List<DeviceData> get() = _dataList

    /**
     * Copies newDataList into the adapter's own list, so later changes to the caller's list do not
     * reach it, then redraws every row.
     */
    fun setDataList(newDataList: List<DeviceData>) {
        _dataList.apply {
            clear()
            addAll(newDataList)
        }
        notifyDataSetChanged()
    }

    /**
     * Only the first matching deviceId is used and an unknown id is ignored; if only fields other
     * than these five differ, the old object stays and nothing redraws.
     */
    fun updateDeviceById(deviceId: String, newDevice: DeviceData) {
        val index = _dataList.indexOfFirst { it.deviceId == deviceId }
        if (index != -1) {
            val oldDevice = _dataList[index]
            val isChanged = with(oldDevice) {
                status != newDevice.status ||
                        standby != newDevice.standby ||
                        isShare != newDevice.isShare ||
                        name != newDevice.name ||
                        preview != newDevice.preview
            }

            if (isChanged) {
                _dataList[index] = newDevice
                notifyItemChanged(index)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): HomeDeviceViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_smart_home_device, parent, false)
        // Sizing happens once per inflated view, not on every bind.
        ViewSizeUtils.setWidthByScreenPercent(view, 0.44f, 0.76363635f, "device")
        return HomeDeviceViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: HomeDeviceViewHolder,
        position: Int,
    ) {
        holder.bind(dataList[position], onClickItem,powerClickListener)
    }

    override fun getItemCount() = dataList.size

    class HomeDeviceViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.item_imageView)
        private val deviceName: TextView = itemView.findViewById(R.id.item_textView)
        private val itemState: TextView = itemView.findViewById(R.id.item_textView_state)
        private val ivitemStatusView: ImageView = itemView.findViewById(R.id.iv_item_status)

        /**
         * Built from resources on each access: index 0 is the shared label, index 1 the offline
         * label.
         */
        val stateString: Array<String>
            get() =
                arrayOf(
                    ContextCompat.getString(
                        itemView.context,
                        R.string.device_shared,
                    ),
                    ContextCompat.getString(
                        itemView.context,
                        R.string.device_offine,
                    ),
                )

        //自定义方法，动态设置 ImageView 的 ImageTintList
        fun ImageView.setImageTintList(isTint: Boolean) {
            if (isTint){
                imageTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context,R.color.main_color))
            } else{
                imageTintList = null
            }
        }
        /**
         * Same as setImageTintList but with button_default_bg; false clears the tint.
         */
        fun ImageView.setImageTintListDefafult(isTint: Boolean) {
            if (isTint){
                imageTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context,R.color.button_default_bg))
            } else{
                imageTintList = null
            }
        }

        fun bind(item: DeviceData, onClick: (DeviceData) -> Unit,powerClickListener: PowerClickListener?) {
            deviceName.text = item.name
            imageView.load(item.preview ?: "")
            // standby "1" gives the dark icon with main_color, any other value the light icon with
            // the default tint.
            if (item.standby=="1"){
                ivitemStatusView.setImageResource(R.mipmap.icon_power_dark)
                ivitemStatusView.setImageTintList(true)
            }else{
                ivitemStatusView.setImageResource(R.mipmap.icon_power_light)
                ivitemStatusView.setImageTintListDefafult(true)
            }
            //点击开关状态
            ivitemStatusView.setOnClickListener {
                // The lambda holds this item, so each tap flips the same object: standby "1" makes
                // statusState true, standby becomes "0", and onPowerClick gets false.
                val statusState = item.standby == "1"
                item.standby=if (statusState) "0" else "1"

                // When status is not 1, standby still flips and the listener is still called, but
                // the icon keeps its look until the next bind.
                if (item.status == 1){
                    if (!statusState){
                        ivitemStatusView.setImageResource(R.mipmap.icon_power_dark)
                        ivitemStatusView.setImageTintList(true)
                    }else{
                        ivitemStatusView.setImageResource(R.mipmap.icon_power_light)
                        ivitemStatusView.setImageTintListDefafult(true)
                    }
                }

                powerClickListener?.onPowerClick(item,!statusState)
            }

            // Shared and status not 1 shows both labels joined by " | "; either alone shows its
            // own label; otherwise the label is hidden but keeps its space.
            if (1 == item.isShare && 1 != item.status) {
                itemState.text = stateString[0] + " | " + stateString[1]
                itemState.visibility = View.VISIBLE
            } else if (1 == item.isShare) {
                itemState.text = stateString[0]
                itemState.visibility = View.VISIBLE
            } else if (1 != item.status) {
                itemState.text = stateString[1]
                itemState.visibility = View.VISIBLE
            } else {
                itemState.visibility = View.INVISIBLE
            }
            itemView.setOnClickListener {
                // 调用回调函数处理点击事件
                onClick(item)
            }
        }
    }
    /**
     * wantToOpen is true when the tap moved standby from a value other than "1" to "1".
     */
    interface PowerClickListener {
        fun onPowerClick(device: DeviceData, wantToOpen: Boolean)
    }

}
