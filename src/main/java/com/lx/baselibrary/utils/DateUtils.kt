package com.lx.baselibrary.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Long?.toYMDTime():String {
    return if (this == null) "" else
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(this))
}

fun Long?.toYMDTime1():String {
    return if (this == null) "" else
        SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(this))
}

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

fun Long.interval(now:Long = System.currentTimeMillis()): String {
    val curDate = Date(this)
    val todayDate = Date(now)
    val timeInterval: Long = todayDate.time - curDate.time //时间间隔（毫秒数）
    val times = 1 * 60 * 60L //1一小时后显示以上都是小时
    val oneDay = 24 * times //一天的秒数
    val times2 = 2 * oneDay //2天以上显示天
    val times3 = oneDay * 7 //7天以上显示周
    val times4 = oneDay * 30 //30天以上开始显示月

    val times5 = oneDay * 365 //一年以上显示已离线

    // Thresholds above are in seconds, so the millisecond gap is converted here; a future
    // timestamp gives a negative gap and shows as online.
    val d2 = timeInterval / 1000 //当前时间和要比较时间的时间间隔（秒数）

    return when {
        d2 < 1 * 60 * 5 -> { //5分钟内是显示为当前在线
            "当前在线"
        }
        d2 < times -> {
            "${d2/60}分前"
        }
        d2 < oneDay -> {//1天内显示小时
            "${d2 / 60 / 60}小时前"
        }
        // Covers 24 to 48 hours, e.g. 90000 s shows "1天前"; from 172800 s the day count is printed.
        d2 < times2 -> {//2天内显示1天前
            "1天前"
        }
        d2 < times3 -> { //7天内显示
            "${d2 / oneDay}天前"
        }
        d2 < times4 -> {//30天内显示周
            "${d2 / oneDay/7}周前"
        }
        d2 < times5 -> {//12月内显示月
            "${d2 / oneDay/30}月前"
        }
        else ->"已离线"
    }
}
