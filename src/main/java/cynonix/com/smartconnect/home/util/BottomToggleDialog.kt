/*
 * Builds DialogX CustomDialog popups for one device screen. show opens a bottom sheet whose
 * RecyclerView rows come from caller-supplied ToggleItem objects. ToggleAdapter reports each
 * switch change through onItemClick, and show writes the new state back into that same list before
 * calling the item's own onToggleChanged, so the caller's list stays in step with the switches.
 * The other functions open top-right popups with a fixed set of options: they mark the current
 * option by swapping its image, and a tap on an option dismisses the dialog before passing a fixed
 * string key to onclickPosition, while a tap on the root layout only dismisses.
 */
package cynonix.com.smartconnect.home.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.kongzue.dialogx.style.IOSStyle

import cynonix.com.smartconnect.R

/**
 * Holds no state of its own; every call builds a fresh CustomDialog, so nothing carries over
 * between shows except what is stored in the caller's ToggleItem objects.
 */
object BottomToggleDialog {

    // 数据模型
    data class ToggleItem(
        val iconRes: Int,
        val title: String,
        var isChecked: Boolean = false,
        var isShowRight: Boolean = false,
        val onToggleChanged: ((Boolean) -> Unit)? = null
    )

    // 1️⃣ 底部弹窗
    fun show(
        context: Context,
        title: String? = null,
        items: List<ToggleItem>
    ) {
        /**
         * The cancel listener below dismisses through the dialog handed to onBind, which shadows
         * this local.
         */
        val dialog = CustomDialog.build()

        /**
         * OnBindView is given the layout resource, inflates it and passes the resulting view to
         * onBind.
         */
        dialog.setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_bottom_toggle) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                // Returns early when no view is supplied, leaving the title, list and cancel
                // button unwired.
                if (v == null) return
                val recyclerView = v.findViewById<RecyclerView>(R.id.recyclerView)
                val tvTitle = v.findViewById<TextView>(R.id.tv_title)
                val btnCancel = v.findViewById<Button>(R.id.btn_cancel)

                // 标题处理
                if (title != null) tvTitle.text = title else tvTitle.visibility = View.GONE

                // RecyclerView 初始化
                recyclerView.layoutManager = LinearLayoutManager(context)
                // The adapter receives the caller's list itself, so row state and the list are the
                // same objects.
                val adapter = ToggleAdapter(items)
                // Runs on every switch change, including one caused by a row tap. isChecked is
                // stored first, so a callback that reads the item sees the new value. For example,
                // switching row 2 on sets items[2].isChecked = true and then calls
                // items[2].onToggleChanged(true); an item whose callback is null is only updated.
                adapter.onItemClick = { position, isChecked ->
                    items[position].isChecked = isChecked
                    items[position].onToggleChanged?.invoke(isChecked)
                }

                recyclerView.adapter = adapter

                // If onBind received a null dialog, this button does nothing.
                btnCancel.setOnClickListener { dialog?.dismiss() }
            }
        })
            .setStyle(IOSStyle.style())
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .setCancelable(true)
            .show()
    }

    // 2️⃣ 右侧弹窗 - 档位
    fun showRight(
        context: Context,
        dangwei: String,
        onclickPosition: ((String) -> Unit)?
    ) {
        // The mask color is set at build time here, while the later popups set it inside apply; in
        // both cases it is set before show.
        val dialog = CustomDialog.build().setMaskColor(context.getColor(R.color.dialog_default_color))
        dialog.setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_right_dangwei) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v == null) return
                val ivDangwei1 = v.findViewById<ImageView>(R.id.iv_dangwei_1)
                val ivDangwei2 = v.findViewById<ImageView>(R.id.iv_dangwei_2)
                val ivDangwei3 = v.findViewById<ImageView>(R.id.iv_dangwei_3)
                val ivDangwei4 = v.findViewById<ImageView>(R.id.iv_dangwei_4)
                val ivDangwei5 = v.findViewById<ImageView>(R.id.iv_dangwei_5)
                // `!!` throws while binding if the layout has no ll_root_view.
                val llRootView = v.findViewById<LinearLayout>(R.id.ll_root_view)!!

                // Only the current level's icon is switched to its dark image. Any other value,
                // such as an empty string, leaves all five at the layout's images. For example,
                // "g3" changes only iv_dangwei_3.
                when (dangwei) {
                    "g1" -> {
                        ivDangwei1.setImageResource(R.mipmap.icon_dangwei_1_dark)
                    }
                    "g2" -> {
                        ivDangwei2.setImageResource(R.mipmap.icon_dangwei_2_dark)
                    }
                    "g3" -> {
                        ivDangwei3.setImageResource(R.mipmap.icon_dangwei_3_dark)
                    }
                    "g4" -> {
                        ivDangwei4.setImageResource(R.mipmap.icon_dangwei_4_dark)
                    }
                    "g5" -> {
                        ivDangwei5.setImageResource(R.mipmap.icon_dangwei_5_dark)
                    }
                }

                // Each of the five icons dismisses first and then reports its own key, "g1"
                // through "g5". When onclickPosition is null, a tap only closes the popup.
                ivDangwei1.setOnClickListener { dialog?.dismiss()
                    onclickPosition?.invoke("g1")
                }
                ivDangwei2.setOnClickListener { dialog?.dismiss()
                    onclickPosition?.invoke("g2")
                }
                ivDangwei3.setOnClickListener { dialog?.dismiss()
                    onclickPosition?.invoke("g3")
                }
                ivDangwei4.setOnClickListener { dialog?.dismiss()
                    onclickPosition?.invoke("g4")
                }
                ivDangwei5.setOnClickListener { dialog?.dismiss()
                    onclickPosition?.invoke("g5")
                }
                // A tap on the root layout closes the popup without calling onclickPosition.
                llRootView.setOnClickListener { dialog?.dismiss() }
            }
        })
            .setStyle(IOSStyle.style())
            .setAlign(CustomDialog.ALIGN.TOP_RIGHT)
            .setCancelable(true)
            .show()
    }

    /**
     * Unlike showRight, this takes no current value, so no option is marked; the two rows report
     * "mid" and "high".
     */
    fun showRightJinghuaqi(
        context: Context,
        onclickPosition: ((String) -> Unit)?) {
        // apply runs the setters on the built dialog in order and ends with show, so the view,
        // style, alignment, mask and cancelable flag are all set before the dialog appears.
        CustomDialog.build().apply {
            setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_right_dangwei_jinghuaqi) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    if (v == null) return

                    val llMidEndText = v.findViewById<ConstraintLayout>(R.id.ll_mid_end_text)
                    val llHighEndText = v.findViewById<ConstraintLayout>(R.id.ll_high_end_text)
                    val llRootView = v.findViewById<LinearLayout>(R.id.ll_root_view)!!

                    llMidEndText.setOnClickListener {
                        dialog?.dismiss()
                        onclickPosition?.invoke("mid")
                    }


                    llHighEndText.setOnClickListener {
                        dialog?.dismiss()
                        onclickPosition?.invoke("high")
                    }


                    llRootView.setOnClickListener {
                        dialog?.dismiss()
                    }
                }
            })
            setStyle(IOSStyle.style())
            setAlign(CustomDialog.ALIGN.TOP_RIGHT)
            // The mask color is resolved from the context passed in.
            setMaskColor(context.getColor(R.color.dialog_default_color))
            setCancelable(true)
            show()
        }
    }


    // 3️⃣ 右侧弹窗 - 速度
    fun showRightVGSpeed(
        context: Context,
        currentPosition: String,
        onclickPosition: ((String) -> Unit)?
    ) {
        CustomDialog.build().apply {
            setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_manual_setting) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    if (v == null) return

                    // The three ids are read as ImageViews, because the highlight below swaps
                    // their image resources.
                    val ivLow = v.findViewById<ImageView>(R.id.tv_low_range_text)
                    val ivMid = v.findViewById<ImageView>(R.id.tv_mid_range_text)
                    val ivHigh = v.findViewById<ImageView>(R.id.tv_high_end_text)
                    val llRootView = v.findViewById<LinearLayout>(R.id.ll_root_view)!!

                    // The matching key gets its dark image, and its imageTintList is cleared so
                    // the image shows in its own colors rather than tinted. A key other than
                    // "low", "mid" or "high" marks nothing.
                    when (currentPosition) {
                        "low" -> {
                            ivLow.setImageResource(R.mipmap.icon_vg_sleep_dark)
                            ivLow.imageTintList = null
                        }

                        "mid" -> {
                            ivMid.setImageResource(R.mipmap.icon_vg_mid_dark)
                            ivMid.imageTintList = null
                        }

                        "high" -> {
                            ivHigh.setImageResource(R.mipmap.icon_vg_high_dark)
                            ivHigh.imageTintList = null
                        }
                    }

                    // The keys sent back are the same ones matched in the when above, so passing a
                    // returned key into the next call marks that same option.
                    ivLow.setOnClickListener {
                        dialog?.dismiss()
                        onclickPosition?.invoke("low")
                    }

                    ivMid.setOnClickListener {
                        dialog?.dismiss()
                        onclickPosition?.invoke("mid")
                    }

                    ivHigh.setOnClickListener {
                        dialog?.dismiss()
                        onclickPosition?.invoke("high")
                    }

                    llRootView.setOnClickListener { dialog?.dismiss() }
                }
            })
            setStyle(IOSStyle.style())
            setAlign(CustomDialog.ALIGN.TOP_RIGHT)
            setMaskColor(context.getColor(R.color.dialog_default_color))
            setCancelable(true)
            show()
        }
    }

    // 4.右侧弹窗 - mode
    fun showRightVGMode(
        context: Context,
        currentPosition: String,
        onclickPosition: ((String) -> Unit)?
    ) {
        CustomDialog.build().apply {
            setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_mode_setting) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    if (v == null) return

                    // Reuses the speed popup's three view ids in another layout; here they stand
                    // for continuous, comfort and humidity_set in that order.
                    val ivContinuous = v.findViewById<ImageView>(R.id.tv_low_range_text)
                    val ivComfort = v.findViewById<ImageView>(R.id.tv_mid_range_text)
                    val ivSetting = v.findViewById<ImageView>(R.id.tv_high_end_text)
                    val llRootView = v.findViewById<LinearLayout>(R.id.ll_root_view)!!

                    // Same pattern as the speed popup: the matched key's image goes dark with its
                    // tint removed, and unmatched keys leave every image as laid out.
                    when (currentPosition) {
                        "continuous" -> {
                            ivContinuous.setImageResource(R.mipmap.icon_vg_continue_dark)
                            ivContinuous.imageTintList = null
                        }

                        "comfort" -> {
                            ivComfort.setImageResource(R.mipmap.icon_vg_comfort_dark)
                            ivComfort.imageTintList = null
                        }

                        "humidity_set" -> {
                            ivSetting.setImageResource(R.mipmap.icon_vg_setting_dark)
                            ivSetting.imageTintList = null
                        }

                    }

                    ivContinuous.setOnClickListener {
                        dialog?.dismiss()
                        onclickPosition?.invoke("continuous")
                    }
                    ivComfort.setOnClickListener {
                        dialog?.dismiss()
                        onclickPosition?.invoke("comfort")
                    }
                    ivSetting.setOnClickListener {
                        dialog?.dismiss()
                        onclickPosition?.invoke("humidity_set")
                    }
                    llRootView.setOnClickListener { dialog?.dismiss() }
                }
            })
            setStyle(IOSStyle.style())
            setAlign(CustomDialog.ALIGN.TOP_RIGHT)
            setMaskColor(context.getColor(R.color.dialog_default_color))
            setCancelable(true)
            show()
        }
    }

    // 通用适配器
    private class ToggleAdapter(
        private val items: List<ToggleItem>
    ) : RecyclerView.Adapter<ToggleAdapter.ViewHolder>() {

        // 点击回调 + 回传位置
        var onItemClick: ((position: Int, isChecked: Boolean) -> Unit)? = null
        /**
         * Read-only from outside; it is invoked on ll_time taps, and while it is null such taps do
         * nothing.
         */
        var onItemClickGo: ((View) -> Unit)? = null
            private set

        /**
         * Finds each row's views once per inflated row, so rebinding does not search the hierarchy
         * again.
         */
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
            val tvTitle: TextView = view.findViewById(R.id.tv_title)
            val switch: SwitchCompat = view.findViewById(R.id.switch_toggle)
            val ll_time: LinearLayout = view.findViewById(R.id.ll_time)
            val tv_hour: TextView = view.findViewById(R.id.tv_hour)
            val iv_right_click: ImageView = view.findViewById(R.id.iv_right_click)
        }

        /**
         * Inflates item_toggle with attachToRoot false, because RecyclerView attaches the row
         * itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_toggle, parent, false)
            return ViewHolder(view)
        }

        /**
         * Recycled holders come back here, so every view state and listener is set afresh for the
         * row's item.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]

            holder.ivIcon.setImageResource(item.iconRes)
            holder.tvTitle.text = item.title
            // The listener is cleared before isChecked is restored. Otherwise a recycled holder's
            // old listener would fire for the previous row's position and write that state into
            // the wrong item.
            holder.switch.setOnCheckedChangeListener(null)
            holder.switch.isChecked = item.isChecked

            // isShowRight picks one of two row layouts: either ll_time is visible and the switch
            // hidden, or the switch is visible and ll_time hidden.
            if (item.isShowRight) {
                holder.ll_time.visibility = View.VISIBLE
                holder.switch.visibility = View.GONE
            } else {
                holder.ll_time.visibility = View.GONE
                holder.switch.visibility = View.VISIBLE
            }

            // ===============================
            // 1. 开关变化（标准 Java 回调）
            // ===============================
            holder.switch.setOnCheckedChangeListener { _, isChecked ->
                // 回调位置 + 当前开关状态
                onItemClick?.invoke(position, isChecked)
            }

            // ===============================
            // 2. 右侧点击
            // ===============================
            holder.ll_time.setOnClickListener {
                onItemClickGo?.invoke(it)
            }

            // ===============================
            // 3. 整行点击开关
            // ===============================
            holder.itemView.setOnClickListener {
                // toggle flips the switch, which fires the checked-change listener set above, so a
                // row tap goes through onItemClick just like a direct switch tap.
                holder.switch.toggle()
            }
        }

        /**
         * The count follows the list given at construction, which the adapter reads directly.
         */
        override fun getItemCount() = items.size
    }
}
