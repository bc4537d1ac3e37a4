package cn.elrero.gamesdk.core.impl.login.v3.fragment

import android.view.View
import cn.elrero.gamesdk.base.ext.IntervalClickListener

// The record page's button: saves the page (root) as a picture, then finishes the activity.
internal class ThrottledClickListener(view: View, interval: Long, fragment: V3RecordFragment, root: View) :
    IntervalClickListener(view, interval, { ScreenshotSaveCallback(root, fragment).invoke(0, "") })

// Back to the login activity's previous page.
internal class BackClickListener(view: View, interval: Long, fragment: V3RegisterFragment) :
    IntervalClickListener(view, interval, { fragment.activity?.onBackPressed() })
