package cn.solvivan.android.ui

import cn.solvivan.android.net.RequestManager
import com.lx.baselibrary.utils.FileUtils
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Maps a local path to the upload request for that file.
 */
internal object FilePathMapper : Function<String, Flowable<String>> {
    /**
     * Each path becomes its own upload Flowable, so flatMap over several paths starts one upload
     * per file.
     */
    override fun apply(t: String): Flowable<String> {
        return fileToFlowable(t)
    }

    fun fileToFlowable(path: String): Flowable<String> {
        val file = FileUtils.getFile(path)
        return RequestManager.uploadFile(file, "true")
    }
}
