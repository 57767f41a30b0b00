/*
 * Turns a birthday string into an age in whole years and a star sign name. Both public methods go
 * through parse, which tries the year-month-day pattern with Chinese markers first and then the
 * device's default format. Each method falls back to a fixed value when parse gives null.
 */
package com.obnolia.wb58cs.utils_x;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Age and star sign of a birthday written as "1997年3月30日" (zero-padded or not) or in the
 * device's default date format. Text that is neither gives age 0 and no sign.
 */
public class AgeUtils {
    /**
     * FIRST_DAYS[m] is the first day of month m (0-based, as Calendar.MONTH gives it) that belongs
     * to the next sign. SIGNS has 13 entries so index m+1 exists even for December, where the last
     * entry repeats the first.
     */
    private static final int[] FIRST_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    private static Calendar parse(String birthday) {
        if (birthday == null) {
            return null;
        }
        // The formats are built on each call, so callers on different threads share no
        // SimpleDateFormat. parse(String) reads from the start and may leave trailing text unread,
        // and the default lenient mode rolls out-of-range fields over instead of failing.
        DateFormat[] formats = {new SimpleDateFormat("yyyy年M月d日", Locale.CHINA), DateFormat.getDateInstance()};
        for (DateFormat format : formats) {
            try {
                Date date = format.parse(birthday);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar;
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    public static int getAgeFromBirthTime(String birthday) {
        Calendar birth = parse(birthday);
        if (birth == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        // Example: born on the 30th of a month and checked on the 29th of the same month 27 years
        // later gives 27 from the years, then the day test takes off 1, giving 26.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int birthMonth = birth.get(Calendar.MONTH);
        if (nowMonth < birthMonth
                || nowMonth == birthMonth && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        // Clamps to 0, so a birthday in the future gives 0 rather than a negative age.
        return Math.max(age, 0);
    }

    public static String date2Constellation(String birthday) {
        Calendar birth = parse(birthday);
        if (birth == null) {
            return "";
        }
        int month = birth.get(Calendar.MONTH);
        int day = birth.get(Calendar.DAY_OF_MONTH);
        // Example: the 30th of the third month gives month index 2. FIRST_DAYS[2] is 21, and 30 is
        // not below it, so the result is SIGNS[3]. On the 20th of that month it would be SIGNS[2].
        return day < FIRST_DAYS[month] ? SIGNS[month] : SIGNS[month + 1];
    }
}
