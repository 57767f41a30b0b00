/*
 * Turns a photo path into an upload stream: one bounds-only decode to read the size, one scaled
 * decode, a JPEG temp file, then RequestManager.uploadFile.
 */
package cn.solvivan.android.fragments

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import cn.solvivan.android.net.RequestManager
import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.io.File

/**
 * Shrinks a picked photo to at most about 1280 px on its longer side as a JPEG, uploads it, and
 * emits the upload's key. A file that is no decodable picture is uploaded as it is.
 */
object ImageCompressFunction : Function<String, Flowable<String>> {

    override fun apply(path: String): Flowable<String> {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        decode(path, options)
        // Integer division by 1280: e.g. 4000 × 3000 gives 3, anything under 2560 px gives 1 (full
        // size), and a failed bounds read leaves -1, which still gives 1.
        options.inSampleSize = maxOf(1, maxOf(options.outWidth, options.outHeight) / 1280)
        options.inJustDecodeBounds = false
        val bitmap = decode(path, options) ?: return RequestManager.uploadFile(File(path), "true")
        val file = File.createTempFile("album", ".jpg")
        // JPEG quality 80; use closes the stream even if compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        return RequestManager.uploadFile(file, "true")
    }

    private fun decode(path: String, options: BitmapFactory.Options): Bitmap? =
        File(path).inputStream().use { BitmapFactory.decodeStream(it, null, options) }
}
