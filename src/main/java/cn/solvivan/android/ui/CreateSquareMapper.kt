/*
 * Used as a flatMap step: takes the uploaded keys, writes them into bean.images, which changes the
 * shared request object, and returns the addSquare call.
 */
package cn.solvivan.android.ui

import cn.solvivan.android.models.CreateActivityRequest
import cn.solvivan.android.models.Response
import cn.solvivan.android.net.RequestManager
import com.google.gson.JsonObject
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Posts the party once its photos are uploaded, with their stored keys as its images.
 */
internal class CreateSquareMapper(private val bean: CreateActivityRequest) : Function<List<String>, Flowable<Response<JsonObject>>> {

    override fun apply(keys: List<String>): Flowable<Response<JsonObject>> {
        bean.images = keys
        return RequestManager.addSquare(bean)
    }
}
