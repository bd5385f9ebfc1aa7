/*
 * Formats, parses and compares dates and times, mostly as strings in the pattern constants below,
 * for display and for day counts. Most methods build a fresh SimpleDateFormat in the default
 * locale and time zone on each call; getDateFormat instead keeps one per thread with a China
 * locale, and isToday(String) and isYesterday parse through it. Parse failures are mostly logged
 * with printStackTrace and replaced by a fallback that varies by method: the source string, the
 * current time, null, 0, false or true. daysBetween and daysFromToday count days from the year and
 * day-of-year fields rather than from milliseconds, so the time of day never changes the count.
 */
package com.mj.library.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * One formatter per thread, because a single SimpleDateFormat instance must not be shared
     * between threads; filled lazily by getDateFormat.
     */
    private static ThreadLocal<SimpleDateFormat> formatCache = new ThreadLocal<>();
    /**
     * A literal T separates date and time, and Z expects a numeric offset such as +0800 after the
     * seconds.
     */
    public static final String FORMAT_ISO8601 = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    /**
     * Single-letter M and d print without leading zeros, so month 3, day 5 shows as ".3.5" after
     * the year.
     */
    public static final String FORMAT_DOT_DATE = "yyyy.M.d";
    public static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";
    //短日期时间格式
    public static final String FORMAT_MINUTE = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_TIME = "HH:mm";
    public static final String FORMAT_TIME_SECONDS = "HH:mm:ss";
    //月日时:分(MM-dd HH:mm)
    public static final String FORMAT_SHORT_DATE_TIME = "MM-dd HH:mm";
    public static final String FORMAT_MONTH_DAY = "MM-dd";
    //短年时间(yy-MM-dd HH:mm)
    public static final String FORMAT_SHORT_YEAR = "yy-MM-dd HH:mm";
    public static final String FORMAT_COMPACT = "yyyyMMddHHmmss";

    public static final String FORMAT_TIME_ALT = "HH:mm";

    /**
     * Sort orders accepted by sortDates and DateComparator.
     */
    public final static int ORDER_ASC = 0;
    public final static int ORDER_DESC = 1;

    /**
     * Orders Dates by their millisecond value according to the order it was built with.
     */
    private static class DateComparator implements Comparator {
        int order;

        public int compare(Object one, Object two) {
            return compareDates((Date) one, (Date) two);
        }

        public DateComparator(int order) {
            this.order = order;
        }

        public int compareDates(Date one, Date two) {
            // With ORDER_ASC the later date returns 1 and sorts after the earlier one; with
            // ORDER_DESC it returns -1 and sorts first.
            if (one.getTime() > two.getTime()) {
                if (order == ORDER_ASC)
                    return 1;
                else
                    return -1;
            } else if (one.getTime() == two.getTime())
                return 0;
            else {
                if (order == ORDER_DESC)
                    return 1;
                else
                    return -1;
            }
        }
    }

    /**
     * 格式话当前时间
     */
    public static String formatNow(String format) {
        Date dt = new Date();
        // Uses the default locale and time zone; an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(dt);
    }

    /**
     * 用给定格式格式化当前时间
     */
    public static String getCurrentTime(DateFormat format) {
        return format.format(new Date());
    }

    /**
     * 用给定格式格式化一个Date对象
     */
    public static String formatDate(Date date, DateFormat format) {
        return format.format(date);
    }

    /**
     * 转换时间
     */
    public static String convertTime(String src, String format) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(src)) {
            return src;
        }

        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = null;
        try {
            // The source is parsed with FORMAT_MINUTE whatever format is, and only the output uses
            // format, e.g. "...-15 14:30" with format "HH:mm" gives "14:30"; text that does not
            // parse is returned unchanged.
            date = newDateFormat(FORMAT_MINUTE).parse(src);
        } catch (ParseException e) {
            e.printStackTrace();
            return src;
        }

        return formatter.format(date);
    }

    /**
     * 转换时间
     */
    public static String convertTime(String src, String from, String to) {
        if (TextUtils.isEmpty(src)) {
            return src;
        }

        SimpleDateFormat formatter = new SimpleDateFormat(to);
        Date date = null;
        try {
            // from drives parsing and to drives output; on a parse failure the original text comes
            // back.
            date = newDateFormat(from).parse(src);
        } catch (ParseException e) {
            e.printStackTrace();
            return src;
        }

        return formatter.format(date);
    }

    /**
     * 将毫秒时间戳字符串转换为日期
     */
    public static String formatTimestamp(String s, String format) {
        Date date = null;
        if (!TextUtils.isEmpty(s)) {
            try {
                // s holds epoch milliseconds as decimal text; text that is not a number, like
                // empty input, falls back to the current time instead of failing.
                date = new Date(Long.parseLong(s));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                date = new Date();
            }
        } else {
            date = new Date();
        }

        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    public static String getFriendlyDate(long millis) {
        // The millis are first reduced to a yyyy-MM-dd string, which is then tested against today
        // and yesterday; any other day returns that string.
        String dateString = formatMillis(millis, TimeUtils.FORMAT_DATE);
        try {
            if (isToday(dateString)) {
                return "今天";
            } else if (isYesterday(dateString)) {
                return "昨天";
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // Reached only if the date string cannot be parsed back, in which case the full date
            // and time are shown.
            return formatMillis(millis, TimeUtils.FORMAT_FULL);
        }
        return dateString;
    }

    /**
     * 时间转为millis
     */
    public static String getMillis(String dateTime, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        // The result is epoch milliseconds written as a decimal string; unparsable text gives null.
        return String.valueOf(date.getTime());
    }

    public static String formatMillis(long millis, String format) {
        Date date = null;
        // Zero or negative millis mean "now", so epoch 0 itself is never formatted.
        if (millis > 0) {
            date = new Date(millis);
        } else {
            date = new Date();
        }

        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    /**
     * 格式化exif信息里的时间
     */
    public static String formatExifTime(long millis) {
        Date date = new Date();
        try {
            date.setTime(millis);
        } catch (NumberFormatException nfe) {
        }
        // Colons separate the date parts, the layout used in EXIF date-time fields.
        SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        return df.format(date);
    }

    /**
     * 判断是否为今天
     */
    public static boolean isToday(String day) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);
        Calendar cal = Calendar.getInstance();
        // day must begin with yyyy-MM-dd; DateFormat.parse ignores any trailing text such as a
        // time, and other text throws ParseException to the caller.
        Date date = TimeUtils.getDateFormat().parse(day);
        cal.setTime(date);
        // The same year and the same day of the year mean today; comparing fields ignores the time
        // of day.
        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay != 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 判断是否为昨天
     */
    public static boolean isYesterday(String day) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);
        // pre is moved back to yesterday, so December 31 counts as yesterday on January 1.
        pre.add(Calendar.DAY_OF_YEAR, -1);

        Calendar cal = Calendar.getInstance();
        Date date = TimeUtils.getDateFormat().parse(day);
        cal.setTime(date);

        // pre now holds yesterday, and the field match is the same as in isToday(String).
        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay != 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static SimpleDateFormat getDateFormat() {
        // Created on first use in each thread and reused by that thread afterwards.
        if (null == formatCache.get()) {
            formatCache.set(new SimpleDateFormat(FORMAT_DATE, Locale.CHINA));
        }
        return formatCache.get();
    }

    /**
     * 将ISO8601格式化，并精确到分钟
     */
    public static String formatIsoToMinute(String s, Context context) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat(FORMAT_MINUTE);
        try {
            // Unparsable ISO text falls back to the current time, so the result is never empty for
            // non-empty input.
            date = TimeUtils.newDateFormat(FORMAT_ISO8601).parse(s);
        } catch (ParseException e) {
            date = new Date();
        }

        return formatter.format(date);
    }

    /**
     * 返回一个SimpleDateFormat对象
     */
    public static SimpleDateFormat newDateFormat(String format) {
        return new SimpleDateFormat(format);
    }

    /**
     * 格式化一个Date对象
     */
    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_DATE);
        return format.format(date);
    }

    /**
     * 從日期時間字符串中獲取日期yyyy-MM-dd部分
     */
    public static String getDatePart(String date) {
        // Takes the first 10 characters, the length of yyyy-MM-dd; shorter input throws
        // StringIndexOutOfBoundsException.
        return date.substring(0, 10);
    }

    /**
     * month is 1-based (1 is January); a value outside 1 to 12 matches no case and gives 0.
     */
    private static int getDaysInMonth(int year, int month) {
        int days = 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                // Century years are leap only if divisible by 400 and other years if divisible by
                // 4, e.g. 1900 gives 28 days and 2000 gives 29.
                boolean leapYear = ((year % 100 == 0) ? year % 400 == 0
                        : year % 4 == 0);
                days = leapYear ? 29 : 28;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
        }
        return days;
    }

    /**
     * 按指定顺序对一组日期进行排序
     */
    public static ArrayList<Date> sortDates(ArrayList<Date> dates, int order) {
        DateComparator comparator = new DateComparator(order);
        // Sorts the given list in place and returns the same list object.
        Collections.sort(dates, comparator);

        return dates;
    }

    /**
     * 返回偏移天数的日期
     */
    public static String getDateOffset(int offset) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE);
        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, e.g. offset -1 on the first of a month
        // gives the last day of the previous month.
        cal.add(Calendar.DAY_OF_MONTH, offset);
        String dateStr = sdf.format(cal.getTime());
        return dateStr;
    }

    /**
     * 返回偏移天数的calendar
     */
    public static Calendar getCalendarOffset(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, offset);
        return cal;
    }

    /**
     * Counts calendar days from start to end, both as yyyy-MM-dd; empty or unparsable input gives
     * 0.
     */
    public static int daysBetween(String start, String end) {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end))
            return 0;

        boolean isNegative = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE);
            Calendar startDate = Calendar.getInstance();
            startDate.clear();
            startDate.setTime(sdf.parse(start));

            Calendar endDate = Calendar.getInstance();
            endDate.clear();
            endDate.setTime(sdf.parse(end));

            // Swaps so that start is the earlier date; the sign is restored at the end.
            isNegative = startDate.after(endDate);

            if (isNegative) {
                Calendar temp = startDate;
                startDate = endDate;
                endDate = temp;
            }

            int diffDay = endDate.get(Calendar.DAY_OF_YEAR)
                    - startDate.get(Calendar.DAY_OF_YEAR);

            int endYear = endDate.get(Calendar.YEAR);
            // Across years, adds the length of each year from start's year up to end's year, e.g.
            // start on day 365 of a 365-day year and end on day 1 of the next: 1 - 365 = -364,
            // then +365 gives 1.
            if (startDate.get(Calendar.YEAR) != endYear) {
                startDate = (Calendar) startDate.clone();
                do {
                    diffDay += startDate.getActualMaximum(Calendar.DAY_OF_YEAR);
                    startDate.add(Calendar.YEAR, 1);
                } while (startDate.get(Calendar.YEAR) != endYear);
            }
            // Negative when start was after end, e.g. swapping the two dates above gives -1.
            if (isNegative && diffDay != 0)
                return -diffDay;
            return diffDay;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns start minus end in whole minutes, positive when start is later, e.g. start 10:30 and
     * end 10:00 give 30; empty or unparsable input gives 0.
     */
    public static long minutesBetween(String start, String end) {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end))
            return 0;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_MINUTE);
            Calendar startDate = Calendar.getInstance();
            startDate.clear();
            startDate.setTime(sdf.parse(start));

            Calendar endDate = Calendar.getInstance();
            endDate.clear();
            endDate.setTime(sdf.parse(end));
            long minutes = (startDate.getTimeInMillis() - endDate
                    .getTimeInMillis()) / (1000 * 60);
            return minutes;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Parses ISO 8601 text with an offset and prints yyyy.MM.dd in the local zone; null, empty or
     * unparsable input gives null.
     */
    public static String formatIsoToDotDate(String date) {
        Date myDate = null;
        if (date != null && date.length() > 0) {
            try {
                myDate = newDateFormat(FORMAT_ISO8601).parse(date);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return new SimpleDateFormat("yyyy.MM.dd").format(myDate);
        }
        return null;
    }

    public static String formatRelativeDay(Calendar cal) {
        // 0 is today, 1 tomorrow, 2 the day after and -1 yesterday, from daysFromToday.
        int relativeDays = daysFromToday(cal);
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE);
        switch (relativeDays) {
            case 1:
                return sdf.format(cal.getTime()) + " 明天";
            case -1:
                // Yesterday gets the date alone, with no label.
                return sdf.format(cal.getTime());
            case 2:
                return sdf.format(cal.getTime()) + " 后天";
            case 0:
                return sdf.format(cal.getTime()) + " 今天";
        }
        // Any other offset, such as 5 days ahead, gets the weekday name after the date.
        return sdf.format(cal.getTime()) + " " + getWeekdayName(cal);
    }

    public static String truncateToDate(String date) {
        // null passes through, strings of 10 or fewer characters are kept, and longer ones are cut
        // to 10, e.g. "yyyy-MM-dd HH:mm" loses its time.
        if (date == null)
            return date;

        if (date.length() > 10)
            date = date.substring(0, 10);
        return date;
    }

    public static String getViewDate(TextView tv) {
        if (tv != null) {
            String date = tv.getText().toString();
            return truncateToDate(date);
        }
        // A null view gives the empty string.
        return "";
    }

    public static Date parseDate(String text) {
        text = truncateToDate(text);
        // After truncation, anything that is not exactly 10 characters, null included, returns
        // null before parsing.
        if (text == null || text.length() != 10)
            return null;

        SimpleDateFormat inFormat = new SimpleDateFormat(
                FORMAT_DATE);
        try {
            Date date = inFormat.parse(text);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Date parseDateWithFormat(String dateString, String format) {
        if (TextUtils.isEmpty(dateString))
            return null;
        SimpleDateFormat simpleformatter = new SimpleDateFormat(format);
        try {
            return simpleformatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Signed count of calendar days from now to cal: positive in the future, negative in the past
     * and 0 on the same date at any time, using the same year and day-of-year method as
     * daysBetween.
     */
    public static int daysFromToday(Calendar cal) {
        int diffDay = 0;
        Calendar pre = Calendar.getInstance();
        try {
            boolean isNegative = pre.after(cal);
            if (isNegative) {
                Calendar temp = pre;
                pre = cal;
                cal = temp;
            }
            diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            int endYear = cal.get(Calendar.YEAR);
            if (pre.get(Calendar.YEAR) != endYear) {
                // Cloned because after a swap pre may be the caller's Calendar, which add must not
                // change.
                pre = (Calendar) pre.clone();
                do {
                    diffDay += pre.getActualMaximum(Calendar.DAY_OF_YEAR);
                    pre.add(Calendar.YEAR, 1);
                } while (pre.get(Calendar.YEAR) != endYear);
            }
            if (isNegative && diffDay != 0)
                return -diffDay;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diffDay;
    }

    private static String getWeekdayName(Calendar cal) {
        // A null calendar gets the Monday label.
        if (cal == null)
            return "周一";
        // Maps DAY_OF_WEEK to the short Chinese weekday names, Monday through Sunday.
        if (Calendar.MONDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            return "周一";
        } else if (Calendar.TUESDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            return "周二";
        } else if (Calendar.WEDNESDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            return "周三";
        } else if (Calendar.THURSDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            return "周四";
        } else if (Calendar.FRIDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            return "周五";
        } else if (Calendar.SATURDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            return "周六";
        } else if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            return "周日";
        }
        return "星期一";
    }

    public static String daysBetweenText(String startDate, String endDate) {
        // Time parts are cut off before counting, and the day unit 天 is appended, e.g. "5天".
        return daysBetween(truncateToDate(startDate), truncateToDate(endDate))
                + "天";
    }

    public static String daysBetweenViews(TextView start, TextView end) {
        // Both views must be non-null here, unlike getViewDate, which tolerates null.
        return daysBetween(truncateToDate(start.getText().toString()),
                truncateToDate(end.getText().toString())) + "天";
    }

    public static Calendar parseViewCalendar(TextView tvPlanDate) {
        String bookDate = tvPlanDate != null ? TimeUtils.getViewDate(tvPlanDate) : "";
        // A null view gives "", which fails to parse, so the result is today's calendar.
        return parseCalendar(bookDate);
    }

    public static Calendar parseCalendar(String planDate) {
        planDate = TimeUtils.truncateToDate(planDate);
        SimpleDateFormat myFormatter = new SimpleDateFormat(FORMAT_DATE);
        Date date = null;
        try {
            date = myFormatter.parse(planDate);
        } catch (ParseException e) {
            // Unparsable text gives today's date with the current time.
            date = new Date();
        }
        Calendar cal = (Calendar) Calendar.getInstance().clone();
        cal.setTime(date);
        return cal;
    }

    public static String formatRelativeDayOf(String dateString) {
        Calendar cal = TimeUtils.parseCalendar(dateString);
        return TimeUtils.formatRelativeDay(cal);
    }

    /**
     * True when both strings parse as yyyy-MM-dd to the same year, month and day; a trailing time
     * part is ignored by parse.
     */
    public static boolean isSameDay(String lastDay, String nowDay) {
        if (TextUtils.isEmpty(lastDay) || TextUtils.isEmpty(nowDay))
            return false;

        Calendar lastCal = Calendar.getInstance();
        Calendar nowCal = Calendar.getInstance();
        // 通过格式化字符串获取时间，精确到天
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE);

        try {
            // A string that fails to parse gives false, as empty input does.
            lastCal.setTime(sdf.parse(lastDay));
            nowCal.setTime(sdf.parse(nowDay));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return lastCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)
                && lastCal.get(Calendar.MONTH) == nowCal.get(Calendar.MONTH)
                && lastCal.get(Calendar.DATE) == nowCal.get(Calendar.DATE);
    }

    public static boolean isBefore(String start, String end) {
        // Empty input returns true, not false.
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end))
            return true;
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE);

        try {
            startCal.setTime(sdf.parse(start));
            endCal.setTime(sdf.parse(end));
        } catch (Exception e) {
            e.printStackTrace();
            // Unparsable input counts as before, as empty input does.
            return true;
        }

        // Strictly earlier: equal dates give false.
        int result = startCal.compareTo(endCal);
        return result < 0;
    }

    public static boolean isTodayMinute(String dateTime) {
        if (TextUtils.isEmpty(dateTime))
            return false;

        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_MINUTE);
        try {
            Date date = sdf.parse(dateTime);
            // Compares the parsed year, month and day with the current date through isToday(Date).
            return isToday(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isToday(Date date) {
        Calendar nowCal = Calendar.getInstance();
        Calendar dateCal = Calendar.getInstance();
        Date now = new Date();
        dateCal.setTime(date);
        nowCal.setTime(now);
        return nowCal.get(Calendar.YEAR) == dateCal.get(Calendar.YEAR)
                && nowCal.get(Calendar.MONTH) == dateCal.get(Calendar.MONTH)
                && nowCal.get(Calendar.DATE) == dateCal.get(Calendar.DATE);
    }

    public static boolean isWithinMinutes(String dateTime, int minutes) {
        if (TextUtils.isEmpty(dateTime))
            return false;
        // 0 means the default window of 3 minutes, that is 180000 ms.
        if (minutes == 0)
            minutes = 3;
        // Input must include seconds, matching FORMAT_FULL, unlike isTodayMinute, which uses
        // FORMAT_MINUTE.
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_FULL);
        try {
            Date date = sdf.parse(dateTime);
            Calendar nowCal = Calendar.getInstance();
            Calendar dateCal = Calendar.getInstance();
            Date now = new Date();
            dateCal.setTime(date);
            nowCal.setTime(now);
            // The elapsed time, either way, must be strictly less than minutes, so 10:59 and 11:00
            // count as one minute apart.
            return Math.abs(dateCal.getTimeInMillis()
                    - nowCal.getTimeInMillis()) < minutes * 60 * 1000L;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否是同一年
     */
    public static boolean isSameYear(String lastDay, String nowDay) {
        if (TextUtils.isEmpty(lastDay) || TextUtils.isEmpty(nowDay))
            return false;

        Calendar lastCal = Calendar.getInstance();
        Calendar nowCal = Calendar.getInstance();
        //通过格式化字符串获取时间，精确到天
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE);

        try {
            lastCal.setTime(sdf.parse(lastDay));
            nowCal.setTime(sdf.parse(nowDay));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Only the year is compared, so any two days in one year match.
        return lastCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR);
    }

    public static boolean isThisYear(String dateTime) {
        if (TextUtils.isEmpty(dateTime))
            return false;

        // Input must match FORMAT_MINUTE; only its year is compared with the current year.
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_MINUTE);
        try {
            Date date = sdf.parse(dateTime);
            Calendar nowCal = Calendar.getInstance();
            Calendar dateCal = Calendar.getInstance();
            Date now = new Date();
            dateCal.setTime(date);
            nowCal.setTime(now);
            return nowCal.get(Calendar.YEAR) == dateCal.get(Calendar.YEAR);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

}
