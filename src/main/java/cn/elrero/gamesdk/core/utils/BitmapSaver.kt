package cn.elrero.gamesdk.core.utils

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.provider.MediaStore

object BitmapSaver {

    /**
     * Saves the bitmap as a PNG in the device's pictures (MediaStore), where the gallery shows it.
     * A fragment's activity is null once it is detached: then nothing is saved.
     */
    fun saveBitmap(activity: Activity?, bitmap: Bitmap) {
        val resolver = (activity ?: return).contentResolver
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "qs_${System.currentTimeMillis()}.png")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
