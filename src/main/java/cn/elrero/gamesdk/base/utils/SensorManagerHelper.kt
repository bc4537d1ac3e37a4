/*
 * Detects shakes from the accelerometer, vibrates briefly and then calls OnShakeListener. The
 * constructor calls start, which registers this object for accelerometer events at game rate; stop
 * unregisters it. onSensorChanged takes at most one sample per 50 ms and compares a time-scaled
 * change since the last sample with shakeThreshold.
 */
package cn.elrero.gamesdk.base.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Vibrator
import kotlin.math.sqrt

class SensorManagerHelper(private val context: Context) : SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    private var shakeListener: OnShakeListener? = null

    private var lastX = 0f
    private var lastY = 0f
    private var lastZ = 0f

    private var vibrator: Vibrator? = null

    private var lastUpdateTime: Long = 0
    private val shakeThreshold = 10000
    private val minUpdateInterval = 50

    init {
        start()
    }

    interface OnShakeListener {
        fun onShake()
    }

    override fun onSensorChanged(event: SensorEvent) {

        // 现在检测时间
        val currentUpdateTime = System.currentTimeMillis()
        // 两次检测的时间间隔
        val timeInterval = currentUpdateTime - lastUpdateTime
        // 判断是否达到了检测时间间隔
        if (timeInterval < minUpdateInterval) {
            // lastUpdateTime starts at 0, so the first event's interval is the whole clock value.
            // Its speed is therefore near zero, and that event only seeds lastX, lastY and lastZ.
            return
        }
        // 现在的时间变成last时间
        lastUpdateTime = currentUpdateTime

        // 获得x,y,z坐标
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        // 获得x,y,z的变化值
        val deltaX = x - lastX
        val deltaY = y - lastY
        val deltaZ = z - lastZ
        // 将现在的坐标变成last坐标
        lastX = x
        lastY = y
        lastZ = z

        // Speed is the length of the change vector, divided by the elapsed milliseconds, times
        // 10000. A change of (30, 40, 0) over 50 ms gives 50 / 50 * 10000 = 10000, which just
        // reaches the threshold; a change of (6, 8, 0) gives 2000.
        val speed = sqrt(
            (deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ).toDouble()
        ) / timeInterval * 10000

        if (speed >= shakeThreshold) {
            vibrator?.vibrate(200)
            shakeListener!!.onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    fun setOnShakeListener(listener: OnShakeListener) {
        shakeListener = listener
    }

    fun start() {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        if (sensorManager != null) {
            // 获得加速度传感器
            sensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        }
        if (sensor != null) {
            // 注册
            sensorManager!!.registerListener(
                this,
                sensor,
                SensorManager.SENSOR_DELAY_GAME
            )
        }
    }

    fun stop() {
        sensorManager!!.unregisterListener(this)
    }
}
