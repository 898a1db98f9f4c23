package com.ixnevex.assembly.util;

import android.content.Context;

import com.ixnevex.appfactory.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates of the server ("yyyy-MM-dd HH:mm:ss" unless told) as the lists show them. */
public class DateParse {

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private static Date parse(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern == null ? SERVER_PATTERN : pattern, Locale.CHINA).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** whole days from date's day to today's (0 today, 1 yesterday; negative in the future) */
    private static int daysAgo(Date date) {
        long day = midnight(date.getTime());
        long today = midnight(System.currentTimeMillis());
        return (int) Math.round((today - day) / (double) (24 * HOUR));
    }

    private static long midnight(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * date (read with inPattern, the server's when null) moved by the offsets and written with
     * outPattern; the date itself when it cannot be read.
     */
    public static String getDate(int years, int months, int days, int hours, String date, String inPattern, String outPattern) {
        Date parsed = parse(date, inPattern);
        if (parsed == null) {
            return date;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        calendar.add(Calendar.YEAR, years);
        calendar.add(Calendar.MONTH, months);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return format(calendar.getTime(), outPattern);
    }

    /** A publish date: "刚刚", "5分钟前", "3小时前", "昨天", "MM-dd", or "yyyy-MM-dd" of an earlier year. */
    public static String newsdays(String date, String pattern, Context context) {
        return timeAgo(date, pattern, context, false);
    }

    /** A comment time: like newsdays, with the time of day after "昨天" and older dates. */
    public static String newsdays2(String date, String pattern, Context context) {
        return timeAgo(date, pattern, context, true);
    }

    private static String timeAgo(String date, String pattern, Context context, boolean withTime) {
        Date parsed = parse(date, pattern);
        if (parsed == null) {
            return date == null ? "" : date;
        }
        String time = withTime ? " HH:mm" : "";
        long ago = System.currentTimeMillis() - parsed.getTime();
        if (ago >= 0 && ago < MINUTE) {
            return context.getString(R.string.date_just_now);
        } else if (ago >= 0 && ago < HOUR) {
            return context.getString(R.string.date_minutes_ago, (int) (ago / MINUTE));
        } else if (ago >= 0 && daysAgo(parsed) == 0) {
            return context.getString(R.string.date_hours_ago, (int) (ago / HOUR));
        } else if (ago >= 0 && daysAgo(parsed) == 1) {
            return context.getString(R.string.date_yesterday) + (withTime ? format(parsed, time) : "");
        }
        return format(parsed, (sameYear(parsed) ? "MM-dd" : "yyyy-MM-dd") + time);
    }

    /**
     * The day of date as a group label: "今天", "昨天" or "yyyy-MM-dd". date is a time in
     * milliseconds (a number or its text) or a text read with pattern (the server's when null).
     */
    public static String individualTime2(Object date, String pattern, Context context) {
        Date parsed = null;
        if (date instanceof Number) {
            parsed = new Date(((Number) date).longValue());
        } else if (date != null) {
            String text = date.toString().trim();
            parsed = text.matches("\\d{10,}") ? new Date(Long.parseLong(text)) : parse(text, pattern);
        }
        if (parsed == null) {
            return date == null ? "" : date.toString();
        }
        int days = daysAgo(parsed);
        if (days == 0) {
            return context.getString(R.string.date_today);
        } else if (days == 1) {
            return context.getString(R.string.date_yesterday);
        }
        return format(parsed, "yyyy-MM-dd");
    }

    private static boolean sameYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }
}
