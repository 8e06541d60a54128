/*
 * Static helpers for calendar-day arithmetic and date text. Comparisons and day counts read only
 * YEAR and DAY_OF_YEAR, or YEAR, MONTH and DAY_OF_MONTH, so the time of day is ignored and each
 * Calendar is read in its own time zone. Both calIntervalBetweenTwoDates overloads split a span
 * into the rest of the earlier year, the part of the later year, and the whole years between,
 * which daysInYearsBetween supplies. Formatting and parsing build a new SimpleDateFormat on each
 * call with the default locale and zone, and they turn null, empty or unparsable input into 0 or
 * null instead of throwing.
 */
package com.galmevio.oneday.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 是否是后一天
     */
    public static boolean after(Calendar calendar1, Calendar calendar2) {
            // True only when calendar1 falls on a later calendar day: a later year, or the same
            // year with a larger day-of-year. The same day returns false.
            if (calendar1.get(Calendar.YEAR) > calendar2.get(Calendar.YEAR))
                return true;
            else if (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR))
                if (calendar1.get(Calendar.DAY_OF_YEAR) > calendar2.get(Calendar.DAY_OF_YEAR))
                    return true;
                else
                    return false;
            else
                return false;
    }

    /**
     * 是不是前一天(同一天也返回true)
     */
    public static boolean before(Calendar calendar1, Calendar calendar2) {
        // Unlike after, a tie on year and day-of-year returns true, so before(a, b) is always the
        // exact opposite of after(a, b).
        if (calendar1.get(Calendar.YEAR) < calendar2.get(Calendar.YEAR))
            return true;
        else if (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR))
            if (calendar1.get(Calendar.DAY_OF_YEAR) <= calendar2.get(Calendar.DAY_OF_YEAR))
                return true;
            else
                return false;
        else
            return false;
    }

    /**
     * 计算两个日期的天数之间的差额<br/>
     */
    public static int calIntervalBetweenTwoDates(Calendar calendar1,
                                                 Calendar calendar2) {
        int interval = 1;

        // Either argument may be the earlier one, and the count is never negative. In the same
        // year it is the absolute day-of-year difference. Otherwise it is the days left in the
        // earlier year, plus the later day-of-year, plus the whole years between. For example, day
        // 365 of a 365-day year to day 1 of the next year gives 0 + 1 + 0 = 1.
        if (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR))
            interval = Math.abs(calendar1.get(Calendar.DAY_OF_YEAR)
                    - calendar2.get(Calendar.DAY_OF_YEAR));
        else if (calendar1.get(Calendar.YEAR) < calendar2.get(Calendar.YEAR))
            interval = (calendar1.getActualMaximum(Calendar.DAY_OF_YEAR) - calendar1
                    .get(Calendar.DAY_OF_YEAR))
                    + (calendar2.get(Calendar.DAY_OF_YEAR))
                    + daysInYearsBetween(calendar1, calendar2);
        else
            interval = calendar2.getActualMaximum(Calendar.DAY_OF_YEAR)
                    - (calendar2.get(Calendar.DAY_OF_YEAR))
                    + (calendar1.get(Calendar.DAY_OF_YEAR))
                    + daysInYearsBetween(calendar2, calendar1);
        return interval;
    }

    /**
     * 计算两个日期的天数之间的差额<br/>
     */
    public static int calIntervalBetweenTwoDates(long date1, long date2) {
        int interval = 1;
        // Calendar.getInstance splits the millisecond values into days in the device's default
        // time zone, so two instants a few hours apart count as one day apart if they straddle
        // local midnight.
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTimeInMillis(date1);
        c2.setTimeInMillis(date2);

        // Uses the same three-part count as the Calendar overload. For example, day 1 of one year
        // to day 1 two years later, with both earlier years having 365 days, gives (365 - 1) + 1 +
        // 365 = 730.
        if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR))
            interval = Math.abs(c1.get(Calendar.DAY_OF_YEAR)
                    - c2.get(Calendar.DAY_OF_YEAR));
        else if (c1.get(Calendar.YEAR) < c2.get(Calendar.YEAR))
            interval = (c1.getActualMaximum(Calendar.DAY_OF_YEAR) - c1
                    .get(Calendar.DAY_OF_YEAR)) + c2.get(Calendar.DAY_OF_YEAR)
                    + daysInYearsBetween(c1, c2);
        else
            interval = c2.getActualMaximum(Calendar.DAY_OF_YEAR)
                    - c2.get(Calendar.DAY_OF_YEAR) + c1.get(Calendar.DAY_OF_YEAR)
                    + daysInYearsBetween(c2, c1);
        return interval;
    }

    /**
     * Sums the lengths of the years strictly between the two years, giving 0 when they are equal
     * or adjacent. Working on a clone leaves the caller's Calendar unchanged while keeping its
     * calendar system and zone.
     */
    private static int daysInYearsBetween(Calendar earlier, Calendar later) {
        Calendar c = (Calendar) earlier.clone();
        int days = 0;
        for (int y = earlier.get(Calendar.YEAR) + 1; y < later.get(Calendar.YEAR); y++) {
            // clear resets every field so that only the year is set; getActualMaximum(DAY_OF_YEAR)
            // then yields 365 or 366 for that year.
            c.clear();
            c.set(Calendar.YEAR, y);
            days += c.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return days;
    }

    /**
     * 根据时间戳创建Calendar
     */
    public static Calendar createCalendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        return calendar;
    }

    /**
     * 根据日期创建Calendar
     */
    public static Calendar createCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar;
    }

    /**
     * 将时间戳格式化为yyyy-MM-dd，null按0处理
     *
     * @param date 时间戳
     * @return 格式化后的日期
     */
    public static String format(Long date) {
        // Null is mapped to 0, so a missing timestamp prints the default-zone date of the epoch
        // instead of throwing.
        Long tmpTime = (date == null)? 0: date;
        Date dateFormat = new Date(tmpTime);
        // Building a formatter per call means no SimpleDateFormat instance, which is not
        // thread-safe, is shared between callers.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDate.format(dateFormat);
    }

    /**
     * @param date    时间戳，null按0处理
     * @param pattern 格式
     * @return 格式化后的日期
     */
    public static String format(Long date, String pattern) {
        Long tmpTime = (date == null)? 0: date;
        Date dateFormat = new Date(tmpTime);
        // The pattern is used as given; an invalid pattern makes the SimpleDateFormat constructor
        // throw IllegalArgumentException.
        SimpleDateFormat simpleDate = new SimpleDateFormat(pattern);
        return simpleDate.format(dateFormat);
    }

    /**
     * 格式yyyy-MM-dd转成Date
     */
    public static Date formatToDate(String dateStr) {
        Date destDate = null;
        // Null or empty text skips parsing and returns null; a parse failure is logged and also
        // yields null, so callers must check the result.
        if (!TextUtils.isEmpty(dateStr)) {
            SimpleDateFormat simpleDateFormat = null;
            try {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // parse reads from the start of the text and can ignore trailing characters; the
                // resulting time is midnight in the default zone.
                destDate = simpleDateFormat.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
                LogUtils.e("formatToDate from String to Date has error!");
            }
        }
        return destDate;
    }

    /**
     * 格式yyyy-MM-dd转成long
     */
    public static long formatToLong(String dateStr) {
        long result = 0L;
        // Empty text and parse failures both leave the result at 0L.
        if (!TextUtils.isEmpty(dateStr)) {
            SimpleDateFormat simpleDateFormat = null;
            try {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                result = simpleDateFormat.parse(dateStr).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                LogUtils.e("format from String to long has error!");
            }
        }
        return result;
    }

    /**
     * 是否是同一天
     *
     * @return 当yyyy MM dd 都相同时，返回true。否则返回false
     */
    public static boolean isSameDate(Calendar calendar1, Calendar calendar2){
        boolean isSameYear;
        boolean isSameMonth;
        boolean isSameDate;

        // Null on either side is rejected with IllegalArgumentException rather than treated as a
        // different day.
        if(null == calendar1 || null == calendar2){
            throw new IllegalArgumentException("比较的两个日期其中最少一个为空");
        }

        // Fields are read in each calendar's own time zone, so one instant held in two different
        // zones can compare as different days.
        isSameYear = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);

        isSameMonth = calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);

        isSameDate = calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);

        if(!isSameYear || !isSameMonth || !isSameDate){
            return false;
        }

        return true;
    }

    /**
     * 是不是某一段时间的时间间隔<br/>
     * 判断的标准为 currentTime - originTime &lt; interval<br/>
     * 注：比较的两个参数，可以调用Calendar类的<em>public long getTimeInMillis()</em>函数来获取对应的时间长整型数据<br/>
     * @param currentTime 当前时间
     * @param originTime 原始时间
     * @param interval 间隔
     */
    public static boolean isTimeInterval(long currentTime, long originTime, int interval){
        // A plain difference in the unit of the two times, so any value below interval counts,
        // including a negative one when originTime is later. For example, 5000 - 2000 = 3000 is
        // not below an interval of 3000, so the result is false.
        return (currentTime - originTime) < interval;
    }

    /**
     * 返回当前时间的时间长整型值<br/>
     */
    public static long getCurrentTime(){
        // Milliseconds since the epoch; the locale only picks the calendar type and does not
        // change this value.
        return Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
    }
}
