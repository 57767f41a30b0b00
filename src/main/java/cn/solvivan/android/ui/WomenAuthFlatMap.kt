/*
 * Used as a flatMap step: each cover string from upstream is written into the one shared request,
 * which is then sent. Every call changes the same bean, so the bean holds the last cover.
 */
package cn.solvivan.android.ui

import cn.solvivan.android.models.Response
import cn.solvivan.android.models.WomenAuthRequest
import cn.solvivan.android.net.RequestManager
import com.google.gson.JsonObject
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Puts the uploaded cover's key (empty when there is none) into the verification request, then
 * sends it.
 */
class WomenAuthFlatMap(private val bean: WomenAuthRequest) : Function<String, Flowable<Response<JsonObject>>> {

    override fun apply(cover: String): Flowable<Response<JsonObject>> {
        bean.video_cover = cover
        return RequestManager.womenAuth(bean)
    }
}
