package cn.elrero.gamesdk.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * A text field between two images, both hidden until the page that uses it shows them.
 */
class EventEditText(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val leftImageView = ImageView(context)
    val editText = EditText(context)
    val rightImageView = ImageView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        leftImageView.visibility = GONE
        rightImageView.visibility = GONE
        addView(leftImageView)
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightImageView)
    }
}
