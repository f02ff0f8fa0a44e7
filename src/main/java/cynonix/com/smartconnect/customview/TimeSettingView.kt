/*
 * Horizontal row showing an icon, a title and a time text. It is filled from XML attributes when
 * present and updated later through properties whose setters write into the bound views. Taps on
 * the right icon and on the time area go to two optional listeners.
 */
package cynonix.com.smartconnect.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.databinding.ViewTimeSettingBinding

class TimeSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ViewTimeSettingBinding =
        ViewTimeSettingBinding.inflate(LayoutInflater.from(context), this, true)

    var icon: Int = 0
        set(value) {
            field = value
            binding.ivIcon.setImageResource(value)
        }

    var title: String = ""
        set(value) {
            field = value
            binding.tvTitle.text = value
        }

    var timeValue: String = ""
        set(value) {
            field = value
            binding.tvHour.text = value
        }

    var onRightIconClickListener: View.OnClickListener? = null
    var onViewClickListener: View.OnClickListener? = null
    init {
        // The binding is inflated before this block runs, so the children are already attached
        // when orientation and gravity are applied.
        orientation = HORIZONTAL
        gravity = android.view.Gravity.CENTER_VERTICAL

        // Get attributes from XML if provided
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.TimeSettingView,
                defStyleAttr,
                0
            )

            icon = typedArray.getResourceId(R.styleable.TimeSettingView_timeIcon, 0)
            title = typedArray.getString(R.styleable.TimeSettingView_timeTitle) ?: ""
            timeValue = typedArray.getString(R.styleable.TimeSettingView_timeValue) ?: ""

            typedArray.recycle()
        }

        // Set up click listeners
        binding.ivRightClick.setOnClickListener {
            onRightIconClickListener?.onClick(it)
        }
        binding.llSetTime.setOnClickListener {
            onViewClickListener?.onClick(it)
        }
    }
}
