package cn.elrero.gamesdk.core.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

/**
 * A field for the SMS code and the button that requests one.
 */
class VerifyCodeEditText(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val editText = EditText(context)
    val button = Button(context)

    init {
        editText.hint = "请输入验证码"
        button.text = "获取验证码"
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(button)
    }
}
