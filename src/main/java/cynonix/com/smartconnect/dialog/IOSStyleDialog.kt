/*
 * Shows a full-width sheet anchored to the bottom of the screen with Day, Week and Month choices.
 * A tap on one of them passes its index (0, 1 or 2) to the listener and closes the dialog. Cancel
 * only closes it. Each click handler reads the listener at tap time, so the listener can be set
 * before or after show().
 */
package cynonix.com.smartconnect.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import cynonix.com.smartconnect.R

class IOSStyleDialog(context: Context) : Dialog(context, R.style.IOSDialogTheme) {

    // Used for Day/Week/Month selection
    private var onPeriodSelected: ((Int) -> Unit)? = null

    /**
     * The lookup only finds tv_title after onCreate has set the layout, so calling this before
     * show() leaves the title unchanged.
     */
    fun setTitle(title: String): IOSStyleDialog {
        findViewById<TextView>(R.id.tv_title)?.text = title
        return this
    }

    fun setOnPeriodSelectedListener(listener: (Int) -> Unit): IOSStyleDialog {
        this.onPeriodSelected = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ios_style)

        findViewById<TextView>(R.id.tv_day)?.setOnClickListener {
            onPeriodSelected?.invoke(0)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_week)?.setOnClickListener {
            onPeriodSelected?.invoke(1)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_month)?.setOnClickListener {
            onPeriodSelected?.invoke(2)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            dismiss()
        }

        // This runs after setContentView so the window exists with its content. The transparent
        // background removes the default window frame, leaving only the layout's own drawing.
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        }
    }
}
