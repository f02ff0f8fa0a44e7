/*
 * Title bar layout that inflates its child views through view binding and applies title, color and
 * button visibility from XML attributes once in its init block. Afterwards callers can change the
 * same things and attach click handlers to the back, menu and reset views.
 */
package cynonix.com.smartconnect.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.databinding.CustomTitleBarBinding

class CustomTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Declared above the init block, so it is inflated and attached to this layout before init
     * reads attributes and calls the setters that use it.
     */
    private val binding: CustomTitleBarBinding = CustomTitleBarBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        // Get custom attributes
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.CustomTitleBar
        )

        // Set title text
        val titleText = typedArray.getString(R.styleable.CustomTitleBar_titleText) ?: ""
        setTitle(titleText)

        // Set text color
        val textColor = typedArray.getColor(
            R.styleable.CustomTitleBar_textColor,
            context.getColor(R.color.content_text_color)
        )
        setTextColor(textColor)

        // Set back button visibility
        val showBackButton = typedArray.getBoolean(R.styleable.CustomTitleBar_showBackButton, true)
        setBackButtonVisible(showBackButton)

        // Set right menu visibility
        val showRightMenu = typedArray.getBoolean(R.styleable.CustomTitleBar_showRightMenu, false)
        setRightMenuVisible(showRightMenu)

        typedArray.recycle()
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    fun setTextColor(color: Int) {
        // One color drives the title text and a color filter on both icon buttons, so all three
        // match after this call.
        binding.tvTitle.setTextColor(color)
        // Apply tint to back button
        binding.btnBack.setColorFilter(color)
        // Apply tint to menu button
        binding.btnMenu.setColorFilter(color)
    }

    fun setBackButtonVisible(visible: Boolean) {
        binding.btnBack.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setRightMenuVisible(visible: Boolean) {
        binding.btnMenu.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setRightResetVisible(visible: Boolean) {
        binding.tvReset.visibility = if (visible) View.VISIBLE else View.GONE
    }


    fun setOnRightMenuClickListener(listener: View.OnClickListener) {
        binding.btnMenu.setOnClickListener(listener)
    }

    fun setOnBackButtonClickListener(listener: View.OnClickListener) {
        binding.btnBack.setOnClickListener(listener)
    }

    fun setResetButtonClickListener(listener: View.OnClickListener) {
        binding.tvReset.setOnClickListener(listener)
    }
}
