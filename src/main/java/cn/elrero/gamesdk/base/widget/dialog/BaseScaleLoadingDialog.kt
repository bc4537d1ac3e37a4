/*
 * Shows a centered loading animation with an optional white caption, built in code rather than
 * from a layout resource. Construction only stores the caption and the default colors. The view is
 * built in onCreate, which runs when the dialog is first created or shown, so subclasses can
 * change startColor and endColor before then.
 */
package cn.elrero.gamesdk.base.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import cn.yyxx.support.DensityUtils
import cn.yyxx.support.ui.scaleprogress.ScaleLoadingView

open class BaseScaleLoadingDialog(context: Context, private val desc: String) : Dialog(context) {

    /**
     * These are the start and end colors passed to ScaleLoadingView. They are read only once, in
     * onCreate, so changing them later does not affect a dialog that has already been created.
     */
    protected var startColor: Int = Color.parseColor("#FFFFFF")
    protected var endColor: Int = Color.parseColor("#E6E3E3E3")

    private fun initLayout(context: Context, startColor: Int, endColor: Int, desc: String?) {
        //设置触摸屏幕Dialog区域外不自动关闭
        setCanceledOnTouchOutside(false)
        //透明背景
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        val viewGroup = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        //父容器
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        // The spinner size of 60 dp and line width of 3 dp are converted to pixels for the current
        // screen density.
        val loadingSize = DensityUtils.dip2px(context, 60f)
        val loadingLineWidth = DensityUtils.dip2px(context, 3f)
        val scaleView =
            ScaleLoadingView(
                context,
                loadingSize,
                loadingLineWidth,
                5,
                startColor,
                endColor
            )
        val layoutParamsView =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        layoutParamsView.gravity = Gravity.CENTER
        linearLayout.addView(scaleView, layoutParamsView)
        // An empty caption adds no TextView, which leaves only the spinner.
        if (!TextUtils.isEmpty(desc)) {
            val tvLoading = TextView(context)
            tvLoading.text = desc
            tvLoading.setTextColor(Color.WHITE)
            val layoutParamsTv =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            layoutParamsTv.gravity = Gravity.CENTER
            linearLayout.addView(tvLoading, layoutParamsTv)
        }

        addContentView(linearLayout, viewGroup)

        // 阻止物理按键监听
        setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(context, startColor, endColor, desc)
    }
}
