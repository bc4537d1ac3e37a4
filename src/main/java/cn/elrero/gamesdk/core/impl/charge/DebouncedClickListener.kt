package cn.elrero.gamesdk.core.impl.charge

import android.app.Dialog
import android.view.View
import cn.elrero.gamesdk.base.ext.IntervalClickListener

// 关闭按钮点击监听，点击后在间隔时间内不再响应
internal class DebouncedClickListener(view: View, interval: Long, dialog: Dialog) :
    IntervalClickListener(view, interval, { dialog.dismiss() })
