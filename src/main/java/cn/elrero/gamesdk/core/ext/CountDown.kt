package cn.elrero.gamesdk.core.ext

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Calls onTick on the main thread with seconds, seconds - 1, ... 1, one a second, then onFinish.
 * Cancelling the job stops it.
 */
fun countDown(seconds: Int, onTick: (Int) -> Unit, onFinish: () -> Unit): Job = MainScope().launch {
    for (left in seconds downTo 1) {
        onTick(left)
        delay(1000)
    }
    onFinish()
}
