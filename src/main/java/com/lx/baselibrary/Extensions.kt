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
import java.util.Calendar

/** The request runs on the io threads and its results arrive on the main thread. */
fun <T> Flowable<T>.applySchedulers(): Flowable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** The request runs on the io threads. */
fun <T> Flowable<T>.onIo(): Flowable<T> = subscribeOn(Schedulers.io())

fun View?.gone() {
    this?.visibility = View.GONE
}

fun View?.show() {
    this?.visibility = View.VISIBLE
}

fun View?.invisible() {
    this?.visibility = View.INVISIBLE
}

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
    if (uri.scheme == null || uri.scheme == "file") return uri.path
    return try {
        val file = File(context!!.cacheDir, "picked_" + System.currentTimeMillis() + "_" + uri.lastPathSegment)
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file.path
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

private fun birthday(date: String?): Calendar? {
    val parts = date?.split("-")?.mapNotNull { it.trim().toIntOrNull() }
    if (parts == null || parts.size < 3) return null
    return Calendar.getInstance().apply { set(parts[0], parts[1] - 1, parts[2]) }
}

/** Whole years since a yyyy-MM-dd birthday, 0 when there is none. */
fun ageOf(date: String?): Int {
    val born = birthday(date) ?: return 0
    val now = Calendar.getInstance()
    var age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR)
    val day = { c: Calendar -> c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH) }
    if (day(now) < day(born)) age--
    return maxOf(age, 0)
}

/** The star sign of a yyyy-MM-dd birthday, "" when there is none. */
fun constellationOf(date: String?): String {
    val born = birthday(date) ?: return ""
    val names = arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")
    val firstDays = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)
    val month = born.get(Calendar.MONTH)
    return if (born.get(Calendar.DAY_OF_MONTH) < firstDays[month]) names[month] else names[month + 1]
}

/** A distance in metres as kilometres with one decimal, e.g. 1234 → "1.2km". */
fun distanceText(meters: Int?) = String.format("%.1fkm", (meters ?: 0) / 1000f)

/** The text cut to max characters, with "..." when it was longer. */
fun rangeText(range: String?, max: Int): String =
    if (range == null) "" else if (range.length > max) range.substring(0, max) + "..." else range

/** A value with its unit, e.g. 170 mJoint "cm" → "170cm"; "" without a value. */
infix fun Int?.mJoint(unit: String) = if (this == null) "" else "$this$unit"

fun screenWidth(view: View) = view.resources.displayMetrics.widthPixels

fun SimpleDraweeView.loadUrl(url: String?, resizeOptions: ResizeOptions) {
    val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url ?: "")).setResizeOptions(resizeOptions).build()
    controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(controller).build()
}
