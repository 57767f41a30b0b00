/*
 * Makes a cover picture from a video: the frame at time 0, saved as a JPEG at quality 80 in the
 * app's cache and named by the current millisecond, so each save makes a new file.
 */
package cn.solvivan.android.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.File

object ImageUtils {

    /** The video's first frame. */
    fun getVideoThumbnail(path: String): Bitmap {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(path)
        // Throws if the retriever returns no frame.
        return retriever.getFrameAtTime(0)!!
    }

    /** Saves the picture as a JPEG in the cache directory and gives its path. */
    fun saveBitmap(context: Context, bitmap: Bitmap): String {
        val file = File(context.cacheDir, "cover_" + System.currentTimeMillis() + ".jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        return file.path
    }
}
