/*
 * Measures the gap between two instants in whole calendar days or months, builds GregorianCalendar
 * values from millis, parsed text or picker widgets, compares calendars by their year, month and
 * day fields, and formats those fields through String.format patterns. The long overloads turn
 * each millis value into a calendar with getCalendar(Long), which uses the default time zone, and
 * then delegate to the Calendar overloads. Day counts compare only day-of-year fields, so the time
 * of day never affects them.
 */
package welranex.bin;

import android.os.Build;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public  class HBGCalendarUtils {

    public static int getBetweenDay(long src, long dst) {
        return getBetweenDay(getCalendar(src), getCalendar(dst));
    }

    public static int getBetweenDay(Calendar src, Calendar dst) {
        // Both inputs are copied into fresh default-zone calendars, so the year walk below can
        // call add on max without changing the caller's objects, and both sides are read in the
        // same zone.
        long t = src.getTimeInMillis();
        src = Calendar.getInstance();
        src.setTimeInMillis(t);
        t = dst.getTimeInMillis();
        dst = Calendar.getInstance();
        dst.setTimeInMillis(t);
        int diff;
        int year1 = src.get(Calendar.YEAR);
        int year2 = dst.get(Calendar.YEAR);
        if (year1 == year2) {
            // Within one year the result is the distance between day-of-year values, so 23:59 on
            // one day and 00:01 on the next count as 1.
            diff = Math.abs(src.get(Calendar.DAY_OF_YEAR) - dst.get(Calendar.DAY_OF_YEAR));
        } else {
            diff = 0;
            Calendar min;
            Calendar max;
            int maxDayOfYear;
            if (year2 > year1) {
                min = src;
                max = dst;
            } else {
                min = dst;
                max = src;
            }
            maxDayOfYear = max.get(Calendar.DAY_OF_YEAR);
            // Steps max back one year at a time and adds the length of each year it lands in,
            // which covers every year from min's up to the one before max's; getActualMaximum
            // gives 366 for leap years.
            while (max.get(Calendar.YEAR) > min.get(Calendar.YEAR)) {
                max.add(Calendar.YEAR, -1);
                diff += max.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            // Worked example: min is on day 365 of a 365-day year and max on day 1 of the next
            // year; the loop adds 365, then +1 and −365 leave 1.
            diff += maxDayOfYear;
            diff -= min.get(Calendar.DAY_OF_YEAR);
        }
        return diff;
    }

    /**
     * @param src 시작날짜
     * @param dst 종료날짜
     * @return int
     * @desc 두날짜간의 계산을 Day단위로 구하는 기능
     */
    public static int getBetweenDayNoAbs(Calendar src, Calendar dst) {
        // The sign comes from comparing millis and the magnitude from the day fields, so a later
        // time on the same day still gives 0.
        return dst.getTimeInMillis() < src.getTimeInMillis() ? -getBetweenDay(src, dst) :  getBetweenDay(src, dst);
    }

    public static int getBetweenMonth(long src, long dst) {
        return getBetweenMonth(getCalendar(src), getCalendar(dst));
    }

    public static int getBetweenMonth(Calendar src, Calendar dst) {
        Calendar min;
        Calendar max;
        if (src.getTimeInMillis() > dst.getTimeInMillis()) {
            min = dst;
            max = src;
        } else {
            min = src;
            max = dst;
        }

        // Days of the month are ignored: the last day of one month and the first day of the next
        // give 1, while day 1 and day 31 of the same month give 0.
        return (max.get(Calendar.YEAR) - min.get(Calendar.YEAR)) * 12 + (max.get(Calendar.MONTH) - min.get(Calendar.MONTH));
    }

    public static GregorianCalendar getCalendar(Long millies) {
        if (millies == null) {
            return null;
        }
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(millies);
        return calendar;
    }

    public static GregorianCalendar getCalendar(String datetime, String pattern, GregorianCalendar defaultCalendar) {
        GregorianCalendar calendar;
        try {
            // Any failure, such as a null or invalid pattern or text the pattern cannot parse,
            // falls back to defaultCalendar, which is returned as is and may itself be null.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            Date parseDate = simpleDateFormat.parse(datetime); // 문자열을 모집단의 형식으로 변환
            long times = parseDate.getTime(); // 문자열에 대응한 millitime 을 구한다
            calendar = getCalendar(times);
        } catch (Exception e) {
            calendar = defaultCalendar;
        }
        return calendar;
    }

    public static GregorianCalendar getCalendar(DatePicker datePicker, TimePicker timePicker) {
        GregorianCalendar calendar = new GregorianCalendar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // set leaves SECOND and MILLISECOND untouched, so the result keeps those fields from
            // the moment the GregorianCalendar was created.
            calendar.set(
                    datePicker.getYear(),
                    datePicker.getMonth(), // 1년은 12달 앗! 그런데 0 부터 시작(0 - 11), JANUARY = 0 이라고 생각하자
                    datePicker.getDayOfMonth(),
                    timePicker.getHour(),
                    timePicker.getMinute()
            );
        } else {
            calendar.set(
                    datePicker.getYear(),
                    datePicker.getMonth(), // 1년은 12달 앗! 그런데 0 부터 시작(0 - 11), JANUARY = 0 이라고 생각하자
                    datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(),
                    timePicker.getCurrentMinute()
            );
        }
        return calendar;
    }

    /**
     * @param src 시작 시간
     * @param dst 종료 시간
     * @return 날짜 일치 여부
     * @desc 두 날짜 간 동일한 지 여부 확인 하는 기능
     */
    public static boolean equalsYMD(Calendar src, Calendar dst) {
        boolean result;
        // Two nulls count as equal and exactly one null as unequal; each calendar's fields are
        // read in its own time zone.
        if (src == null && dst == null) {
            return true;
        } else if (src != null && dst != null) {
            result = src.get(Calendar.YEAR) == dst.get(Calendar.YEAR) &&
                    src.get(Calendar.MONTH) == dst.get(Calendar.MONTH) &&
                    src.get(Calendar.DATE) == dst.get(Calendar.DATE);
        } else {
            result = false;
        }
        return result;
    }

    public static boolean equalsYM(Calendar src, Calendar dst) {
        boolean result;
        if (src == null && dst == null) {
            return true;
        } else if (src != null && dst != null) {
            result = src.get(Calendar.YEAR) == dst.get(Calendar.YEAR) &&
                    src.get(Calendar.MONTH) == dst.get(Calendar.MONTH);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * @param src 시작 시간
     * @param dst 종료 시간
     * @return 날짜 일치 여부
     * @desc 두 날짜 간 동일한 지 여부 확인 하는 기능
     */
    public static boolean equalsYMD(long src, long dst) {
        return equalsYMD(getCalendar(src), getCalendar(dst));
    }

    /**
     * @param calendar 기준이 될 시간
     * @param pattern  형식
     * @return 날짜 텍스트
     * @desc 일자 텍스트로 생성하는 기능
     */
    public static String toStringYMD(Calendar calendar, String pattern) {
        // The pattern receives the year, the 1-based month and the day as three int arguments in
        // that order; with Calendar.MONTH 0 the second argument is 1, so %02d prints 01.
        return calendar == null || HBGStringUtils.isEmpty(pattern) ?
                "" :
                String.format(
                        pattern,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DATE)
                );
    }

    /**
     * The hour comes from Calendar.HOUR_OF_DAY, 0-23.
     */
    public static String toStringYMD_HMS(Calendar calendar, String pattern) {
        // Six int arguments follow in the order year, 1-based month, day, hour, minute, second; a
        // pattern with more specifiers than that makes String.format throw.
        return calendar == null || HBGStringUtils.isEmpty(pattern) ?
                "" :
                String.format(
                        pattern,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DATE),
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE),
                        calendar.get(Calendar.SECOND)
                );
    }

}
