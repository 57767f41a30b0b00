/*
 * Converts epoch milliseconds to text in fixed China-locale patterns, parses such text back, and
 * words the time since a timestamp. Every call creates its own SimpleDateFormat, so no formatter
 * is shared between calls. Null receivers give an empty string, 0 or the current time instead of
 * failing.
 */
package com.lx.baselibrary.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * SimpleDateFormat uses the device's default time zone; for example, 0L gives 1970-01-01 when that
 * zone is UTC.
 */
fun Long?.toYMDTime():String {
    return if (this == null) "" else
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(this))
}

fun Long?.toDottedYMDTime():String {
    return if (this == null) "" else
        SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(this))
}

/**
 * format is any SimpleDateFormat pattern; an invalid pattern throws IllegalArgumentException from
 * the constructor.
 */
fun Long?.toTime(format:String = "yyyy-MM-dd HH:mm"):String {
    return if (this == null) "" else
        SimpleDateFormat(format, Locale.CHINA).format(Date(this))
}

fun Long.toDefaultTime():String {
    return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(this))
}

fun String?.parseTime(format:String = "yyyy-MM-dd HH:mm:ss"):Long  {
    // Null input or a parse failure yields 0 instead of throwing; an empty format falls back to
    // the default pattern.
    if (this == null) return 0
    val sdf = SimpleDateFormat(format.ifEmpty{"yyyy-MM-dd HH:mm:ss"}, Locale.CHINA)
    return try {
        // parse reads from the start of the text and ignores whatever follows a full match of the
        // pattern.
        sdf.parse(this).time
    } catch (e: Exception){
       0
    }
}

fun String?.parseDate(format:String = "yyyy-MM-dd HH:mm:ss"):Date  {
    // Null or unparseable input yields the current time.
    if (this == null) return Date()
    val sdf = SimpleDateFormat(format.ifEmpty{"yyyy-MM-dd HH:mm:ss"}, Locale.CHINA)
    return  try {
        sdf.parse(this)
    } catch (e: Exception){
        Date()
    }
}

/**
 * now defaults to the current time; passing it gives a reproducible result. Both values are epoch
 * milliseconds.
 */
fun Long.interval(now:Long = System.currentTimeMillis()): String {
    val curDate = Date(this)
    val todayDate = Date(now)
    val timeInterval: Long = todayDate.time - curDate.time //时间间隔（毫秒数）
    val oneHour = 1 * 60 * 60L //1一小时后显示以上都是小时
    val oneDay = 24 * oneHour //一天的秒数
    val twoDays = 2 * oneDay //2天以上显示天
    val oneWeek = oneDay * 7 //7天以上显示周
    val oneMonth = oneDay * 30 //30天以上开始显示月

    val oneYear = oneDay * 365 //一年以上显示已离线

    // Thresholds above are in seconds, so the millisecond gap is converted here; a future
    // timestamp gives a negative gap and shows as online.
    val seconds = timeInterval / 1000 //当前时间和要比较时间的时间间隔（秒数）

    // The branches are tried from the top, so each range starts where the previous one ends. For
    // example, 7200 s is not under 300 or 3600 but is under 86400, which gives 7200/60/60 = 2
    // hours.
    return when {
        seconds < 1 * 60 * 5 -> { //5分钟内是显示为当前在线
            "当前在线"
        }
        seconds < oneHour -> {
            "${seconds/60}分前"
        }
        seconds < oneDay -> {//1天内显示小时
            "${seconds / 60 / 60}小时前"
        }
        // Covers 24 to 48 hours, e.g. 90000 s shows "1天前"; from 172800 s the day count is printed.
        seconds < twoDays -> {//2天内显示1天前
            "1天前"
        }
        seconds < oneWeek -> { //7天内显示
            "${seconds / oneDay}天前"
        }
        // Weeks come from whole days: 20 days is 1728000 s, divided by 86400 gives 20, and divided
        // by 7 gives 2 weeks.
        seconds < oneMonth -> {//30天内显示周
            "${seconds / oneDay/7}周前"
        }
        // Months count as 30 days, so 100 days gives 3; from 365 days on, the offline label is
        // shown.
        seconds < oneYear -> {//12月内显示月
            "${seconds / oneDay/30}月前"
        }
        else ->"已离线"
    }
}
