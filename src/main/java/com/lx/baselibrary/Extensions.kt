/*
 * Small stateless helpers shared by the screens. They place Rx requests on threads and change a
 * view's visibility when the view may be null. They also log under the caller's class name, check
 * and format text, copy a picked content uri into a local file, and load a resized image into a
 * Fresco view.
 */
package com.lx.baselibrary

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/** The request runs on the io threads and its results arrive on the main thread. */
fun <T> Flowable<T>.applySchedulers(): Flowable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** The request runs on the io threads. */
fun <T> Flowable<T>.onIo(): Flowable<T> = subscribeOn(Schedulers.io())

/**
 * The safe call makes a view that was not found (null) a silent no-op; show and invisible below
 * follow the same rule.
 */
fun View?.gone() {
    this?.visibility = View.GONE
}

fun View?.show() {
    this?.visibility = View.VISIBLE
}

fun View?.invisible() {
    this?.visibility = View.INVISIBLE
}

/**
 * The tag is the simple class name of the object passed, so passing this logs under the caller's
 * class, while a String tag logs as String.
 */
fun log(tag: Any, msg: String) {
    Log.d(tag.javaClass.simpleName, msg)
}

/** A mainland mobile number: 11 digits starting with 1. */
fun String.isPhone() = matches(Regex("1\\d{10}"))

/**
 * The path of a local file holding the content at uri: a file uri's own path, else a copy in the
 * cache directory; null when it cannot be read.
 */
fun getPathFromUri(context: Context?, uri: Uri): String? {
    // A uri with no scheme is treated as a plain path, as is a file uri; content uris fall through
    // to the copy below.
    if (uri.scheme == null || uri.scheme == "file") return uri.path
    return try {
        // The time stamp gives each copy its own name in the cache directory; a null context
        // throws here and ends in the catch, so the result is null.
        val file = File(context!!.cacheDir, "picked_" + System.currentTimeMillis() + "_" + uri.lastPathSegment)
        // use closes both streams even when the copy fails; a null stream from the resolver throws
        // and also yields null.
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file.path
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/** A distance in metres as kilometres with one decimal, e.g. 1234 → "1.2km". */
fun distanceText(meters: Int?) = String.format("%.1fkm", (meters ?: 0) / 1000f)

/** The text cut to max characters, with "..." when it was longer. */
fun rangeText(range: String?, max: Int): String =
    if (range == null) "" else if (range.length > max) range.substring(0, max) + "..." else range

/** A value with its unit, e.g. 170 mJoint "cm" → "170cm"; "" without a value. */
infix fun Int?.mJoint(unit: String) = if (this == null) "" else "$this$unit"

fun SimpleDraweeView.loadUrl(url: String?, resizeOptions: ResizeOptions) {
    // A null url becomes an empty uri instead of throwing; ResizeOptions let Fresco decode the
    // picture smaller than its full size.
    val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url ?: "")).setResizeOptions(resizeOptions).build()
    // Passing the old controller lets Fresco reuse it when the same view is loaded again, for
    // example in a recycled list row.
    controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(controller).build()
}
