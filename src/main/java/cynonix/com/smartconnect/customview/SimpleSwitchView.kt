/*
 * Row of icon, title and switch. Its properties copy their values into the bound views and are set
 * from XML when attributes exist. Switch changes update its own state first and are then passed on
 * to an optional listener.
 */
package cynonix.com.smartconnect.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.databinding.ViewSimpleSwitchBinding

class SimpleSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ViewSimpleSwitchBinding =
        ViewSimpleSwitchBinding.inflate(LayoutInflater.from(context), this, true)

    var icon: Int = 0
        set(value) {
            field = value
            binding.ivIcon.setImageResource(value)
        }

    var text: String = ""
        set(value) {
            field = value
            binding.tvTitle.text = value
        }

    var isChecked: Boolean = false
        set(value) {
            field = value
            binding.switchButton.isChecked = value
        }

    var onCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    init {
        // Get attributes from XML if provided
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.SimpleSwitchView,
                defStyleAttr,
                0
            )

            icon = typedArray.getResourceId(R.styleable.SimpleSwitchView_switchIcon, 0)
            text = typedArray.getString(R.styleable.SimpleSwitchView_switchText) ?: ""
            isChecked = typedArray.getBoolean(R.styleable.SimpleSwitchView_switchChecked, false)

            typedArray.recycle()
        }

        // Set up switch listener
        binding.switchButton.setOnCheckedChangeListener { buttonView, checked ->
            isChecked = checked
            onCheckedChangeListener?.onCheckedChanged(buttonView, checked)
        }
    }

    // Convenience method to toggle state
    fun toggle() {
        // The setter moves the switch, whose change listener then fires and passes the new state
        // on to onCheckedChangeListener.
        isChecked = !isChecked
    }
}
