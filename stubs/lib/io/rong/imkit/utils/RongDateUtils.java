// Stand-in for RongCloud IMKit's RongDateUtils: the time shown on a conversation row.
package io.rong.imkit.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RongDateUtils {
    /** Today's messages show the time, yesterday's "昨天", older ones the date. */
    public static String getConversationListFormatDate(long time, Context context) {
        // The context is ignored, so texts and patterns are fixed; IMKit reads its texts from
        // resources.
        Calendar sent = Calendar.getInstance();
        sent.setTimeInMillis(time);
        Calendar day = Calendar.getInstance();
        if (sameDay(sent, day)) return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(sent.getTime());
        day.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(sent, day)) return "昨天";
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(sent.getTime());
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
