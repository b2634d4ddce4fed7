/*
 * Converts dates and second counts into display text and compares dates. The date methods parse
 * strings with a fresh SimpleDateFormat on every call, using the default time zone and lenient
 * parsing. Most of them catch any exception, print its stack trace and fall back to the input
 * text, 0 or false instead of throwing. The duration methods split a number of seconds into hours,
 * minutes and seconds and pad each field to two digits. secondToSpanned wraps that same breakdown
 * in colored HTML. No state is kept between calls, so the methods can be called in any order.
 */
package com.dw.artree

import android.text.Html
import android.text.Spanned

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * All helpers live in the companion object, so callers use them as DateUtils.method() without
 * creating an instance.
 */
public class DateUtils {
    companion object {
        fun getDate(dateStr: String): String {
            try {
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                // The result is Date.toString() in the default locale and time zone, not a
                // yyyy-MM-dd string. Lenient parsing rolls out-of-range fields over, so
                // "2020-13-01" becomes January 2021.
                val Data = simpleDateFormat.parse(dateStr).toString()
                return Data
            } catch (e: Exception) {
                e.printStackTrace()
                // Any parse failure returns the caller's text unchanged, so the caller cannot tell
                // a failure from a success by the type of the result.
                return dateStr
            }

        }
        /**
         * Reads yyyy-MM-dd and rewrites it with Chinese year, month and day markers, so
         * "2021-03-05" becomes 2021年03月05日. Unparseable text is returned as given.
         */
        fun getDateyearmmdd(dateStr: String): String {
            try {
                val simpleDateFormat1 = SimpleDateFormat("yyyy-MM-dd")
                val time1 = simpleDateFormat1.parse(dateStr)
                val simpleDateFormat2 = SimpleDateFormat("yyyy年MM月dd日")
                val Data = simpleDateFormat2.format(time1)
                return Data
            } catch (e: Exception) {
                e.printStackTrace()
                return dateStr
            }

        }
        /**
         * Same as getDateyearmmdd but drops the year, so "2021-03-05" becomes 03月05日.
         */
        fun getDateMMdd(dateStr: String): String {
            try {
                val simpleDateFormat1 = SimpleDateFormat("yyyy-MM-dd")
                val time1 = simpleDateFormat1.parse(dateStr)
                val simpleDateFormat2 = SimpleDateFormat("MM月dd日")
                val Data = simpleDateFormat2.format(time1)
                return Data
            } catch (e: Exception) {
                e.printStackTrace()
                return dateStr
            }

        }

        // 比较两个时间间的大小
        fun compareDate(DATE1: String, DATE2: String?): Int {

            // Only the date part is compared. Any trailing text after yyyy-MM-dd is ignored by
            // parse, so two times on the same day compare as 0.
            val df = SimpleDateFormat("yyyy-MM-dd")
            try {

                val dt1 = df.parse(DATE1)
                val dt2 = df.parse(DATE2)

                if (dt1.getTime() > dt2.getTime()) {
                    println("dt1 在dt2前")
                    return 1
                } else if (dt1.getTime() < dt2.getTime()) {
                    println("dt1在dt2后")
                    return -1
                } else {
                    return 0
                }

            } catch (exception: Exception) {
                exception.printStackTrace()
            }

            // Reached only after a parse failure, so bad input cannot be told apart from two equal
            // dates.
            return 0
        }
        /**
         * Rewrites "2021-03-05" as "2021.03.05". A null or unparseable input falls into the catch,
         * and then the fallback below applies.
         */
        fun getDate2(dateStr: String?): String? {
            try {
                val simpleDateFormat1 = SimpleDateFormat("yyyy-MM-dd")
                val time1 = simpleDateFormat1.parse(dateStr)
                val simpleDateFormat2 = SimpleDateFormat("yyyy.MM.dd")
                val Data = simpleDateFormat2.format(time1)
                return Data
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The fallback turns null into an empty string and returns any other failed input
            // unchanged, so the result is never null.
            if (dateStr == null) {
                return ""
            } else {
                return dateStr
            }

        }

        /**
         * The input is a count of seconds. Days are not capped, and each smaller unit is the
         * remainder after the larger ones are removed.
         */
        fun formatLongToTimeStr(dateStamp: Long): String {
            // 将秒数拆分为天、小时、分、秒
            val day = dateStamp / 86400
            // Worked example for 90061: day = 1, hour = 25 − 24 = 1, minute = 1501 − 1440 − 60 =
            // 1, second = 90061 − 86400 − 3600 − 60 = 1, so the result is 1天1小时1分1秒.
            val hour = dateStamp / 3600 - 24 * day
            val minute = dateStamp / 60 - 24 * day * 60 - hour * 60
            val second = dateStamp - 24 * day * 60 * 60 - hour * 60 * 60 - 60 * minute
            var timeStr = "" + day + "天" + hour + "小时" + minute + "分" + second + "秒"

            return timeStr
        }

        /**
         * Unlike the other date parsers, this one lets a ParseException reach the caller when the
         * text does not match yyyy-MM-dd HH:mm:ss.
         */
        @Throws(ParseException::class)
        fun dateToStamp(s: String): Long {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = simpleDateFormat.parse(s)
            // Round-tripping through a string leaves the value unchanged. The result is epoch
            // milliseconds.
            val ts = date.time.toString()
            return java.lang.Long.parseLong(ts)
        }


        /**
         * Date(String) throws IllegalArgumentException on text it cannot read, and nothing here
         * catches it.
         */
        fun stampToDate(s: String): Long {
            val simpleDateFormat3 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // Date(String) is the deprecated parser. The formatted text is parsed back to epoch
            // milliseconds, dropping any fraction of a second.
            val day = simpleDateFormat3.format(Date(s))
            return simpleDateFormat3.parse(day).time
        }

        /**
         * Formats with the "ss" pattern, so the result is only the seconds field (0–59) of the
         * timestamp, not a duration. For example, 61000 ms gives 1.
         */
        fun stampToDate(time: Long): Long {
            val simpleDateFormat3 = SimpleDateFormat("ss")
            val timeLong = time
            val day = simpleDateFormat3.format(Date(timeLong))
            return java.lang.Long.parseLong(day)
        }

        /**
         * Throws NumberFormatException if the text is not a whole number. The output has the form
         * 00:SS, MM:SS or HH:MM:SS, with each field zero-padded to two digits.
         */
        fun secondToString(s: String): String {
            val minDou = 60
            val houDou = 3600
            val zero = "0"
            val duration = java.lang.Long.parseLong(s)
            // Under ten seconds, the single digit needs an extra zero, so 7 becomes "00:07".
            // Values from 10 to 59 fall through to the next branch and become "00:SS".
            if (duration < 10) {
                val lengthSeconds = duration
                return "00:$zero$lengthSeconds"
            }
            if (duration < minDou) {
                val lengthSeconds = duration
                return "00:$lengthSeconds"
            }
            // Under an hour, no hours field is shown. For example, 125 splits into 2 minutes and 5
            // seconds, giving "02:05".
            if (duration < houDou) {
                val lengthMinutes = duration / 60
                val lengthSeconds = duration - 60 * lengthMinutes
                if (lengthMinutes < 10) {
                    return if (lengthSeconds < 10) {
                        zero + lengthMinutes + ":" + zero + lengthSeconds
                    } else zero + lengthMinutes + ":" + lengthSeconds
                }
                return if (lengthSeconds < 10) {
                    lengthMinutes.toString() + ":" + zero + lengthSeconds
                } else lengthMinutes.toString() + ":" + lengthSeconds
            }
            // From one hour up, hours are not capped at 24. For example, 3725 gives 1 h 2 min 5 s,
            // which is "01:02:05", and 360000 gives "100:00:00".
            val lengthHours = duration / 3600
            val lengthMinutes = (duration - houDou * lengthHours) / 60
            val lengthSeconds = duration - houDou * lengthHours - lengthMinutes * 60
            // The nested checks add a leading "0" to each field below ten, which covers all eight
            // padding combinations of hours, minutes and seconds.
            if (lengthHours < 10) {
                if (lengthMinutes < 10) {
                    return if (lengthSeconds < 10) {
                        zero + lengthHours + ":" + zero + lengthMinutes + ":" + zero + lengthSeconds
                    } else zero + lengthHours + ":" + zero + lengthMinutes + ":" + lengthSeconds
                }
                return if (lengthSeconds < 10) {
                    zero + lengthHours + ":" + lengthMinutes + ":" + zero + lengthSeconds
                } else zero + lengthHours + ":" + lengthMinutes + ":" + lengthSeconds
            }
            if (lengthMinutes < 10) {
                return if (lengthSeconds < 10) {
                    lengthHours.toString() + ":" + zero + lengthMinutes + ":" + zero + lengthSeconds
                } else lengthHours.toString() + ":" + zero + lengthMinutes + ":" + lengthSeconds
            }
            return if (lengthSeconds < 10) {
                lengthHours.toString() + ":" + lengthMinutes + ":" + zero + lengthSeconds
            } else lengthHours.toString() + ":" + lengthMinutes + ":" + lengthSeconds
        }

        /**
         * Uses the same breakdown as secondToString. Each number is wrapped in a font tag colored
         * by textColor. start and end surround the whole string, center0 goes between minutes and
         * seconds, and center1 goes between hours and minutes. The parts are joined as raw HTML.
         */
        fun secondToSpanned(
            s: String,
            start: String,
            center0: String,
            center1: String,
            end: String,
            textColor: String
        ): Spanned {
            val minDou = 60
            val houDou = 3600
            val zero = "0"
            val duration = java.lang.Long.parseLong(s)
            // Below one minute, the minutes slot is the literal "00". Seconds under ten get a
            // leading zero, so 7 gives start, 00, center0, 07, end.
            if (duration < 10) {
                val lengthSeconds = duration
                return Html.fromHtml(
                    start + "<font color ='" + textColor + "'>" + "00"
                            + "</font>" + center0 + "<font color ='" + textColor + "'>" + zero + lengthSeconds + "</font>" + end
                )
            }
            if (duration < minDou) {
                val lengthSeconds = duration
                return Html.fromHtml(
                    start + "<font color ='" + textColor + "'>" + "00"
                            + "</font>" + center0 + "<font color ='" + textColor + "'>" + lengthSeconds + "</font>" + end
                )
            }
            // Under an hour, only center0 is used. For example, 125 gives start, 02, center0, 05,
            // end.
            if (duration < houDou) {
                val lengthMinutes = duration / 60
                val lengthSeconds = duration - 60 * lengthMinutes
                if (lengthMinutes < 10) {
                    return if (lengthSeconds < 10) {
                        val str = (start + "<font color ='" + textColor + "'>" + zero + lengthMinutes
                                + "</font>" + center0 + "<font color ='" + textColor + "'>" + zero + lengthSeconds + "</font>" + end)
                        Html.fromHtml(str)
                    } else {
                        val str = (start + "<font color ='" + textColor
                                + "'>" + zero + lengthMinutes + "</font>" + center0 + "<font color ='" + textColor + "'>" + lengthSeconds + "</font>" + end)
                        Html.fromHtml(str)
                    }
                }
                return if (lengthSeconds < 10) {
                    val str = (start + "<font color ='" + textColor + "'>"
                            + lengthMinutes + "</font>" + center0 + "<font color ='" + textColor + "'>" + zero + lengthSeconds + "</font>" + end)
                    Html.fromHtml(str)
                } else {
                    val str = (start + "<font color ='" + textColor + "'>"
                            + lengthMinutes + "</font>" + center0 + "<font color ='" + textColor + "'>" + lengthSeconds + "</font>" + end)
                    Html.fromHtml(str)
                }
            }
            // One hour or more adds an hours field and uses center1 as well. For example, 3725
            // gives 01, center1, 02, center0, 05.
            val lengthHours = duration / 3600
            val lengthMinutes = (duration - houDou * lengthHours) / 60
            val lengthSeconds = duration - houDou * lengthHours - lengthMinutes * 60
            if (lengthHours < 10) {
                if (lengthMinutes < 10) {
                    return if (lengthSeconds < 10) {
                        val str = (start + "<font color ='" + textColor + "'>" + zero + lengthHours +
                                "</font>" + center1 + "<font color ='" + textColor + "'>" + zero + lengthMinutes + "</font>" + center0 + "<font color ='" + textColor + "'>" + zero + lengthSeconds + "</font>" + end)
                        Html.fromHtml(str)
                    } else {
                        val str = (start + "<font color ='" + textColor + "'>" + zero + lengthHours +
                                "</font>" + center1 + "<font color ='" + textColor + "'>" + zero + lengthMinutes + "</font>" + center0 + "<font color ='" + textColor + "'>" + lengthSeconds + "</font>" + end)
                        Html.fromHtml(str)
                    }
                }
                return if (lengthSeconds < 10) {
                    val str = (start + "<font color ='" + textColor + "'>" + zero + lengthHours +
                            "</font>" + center1 + "<font color ='" + textColor + "'>" + lengthMinutes + "</font>" + center0 + "<font color ='" + textColor + "'>" + zero + lengthSeconds + "</font>" + end)
                    Html.fromHtml(str)
                } else {
                    val str = (start + "<font color ='" + textColor + "'>" + zero + lengthHours +
                            "</font>" + center1 + "<font color ='" + textColor + "'>" + lengthMinutes + "</font>" + center0 + "<font color ='" + textColor + "'>" + lengthSeconds + "</font>" + end)
                    Html.fromHtml(str)
                }
            }
            if (lengthMinutes < 10) {
                return if (lengthSeconds < 10) {
                    val str = (start + "<font color ='" + textColor + "'>" + lengthHours +
                            "</font>" + center1 + "<font color ='" + textColor + "'>" + zero + lengthMinutes + "</font>" + center0 + "<font color ='" + textColor + "'>" + zero + lengthSeconds + "</font>" + end)
                    Html.fromHtml(str)
                } else {
                    val str = (start + "<font color ='" + textColor + "'>" + lengthHours +
                            "</font>" + center1 + "<font color ='" + textColor + "'>" + zero + lengthMinutes + "</font>" + center0 + "<font color ='" + textColor + "'>" + lengthSeconds + "</font>" + end)
                    Html.fromHtml(str)
                }
            }
            return if (lengthSeconds < 10) {
                val str = (start + "<font color ='" + textColor + "'>" + lengthHours +
                        "</font>" + center1 + "<font color ='" + textColor + "'>" + lengthMinutes + "</font>" + center0 + "<font color ='" + textColor + "'>" + zero + lengthSeconds + "</font>" + end)
                Html.fromHtml(str)
            } else {
                val str = (start + "<font color ='" + textColor + "'>" + lengthHours + "</font>"
                        + center1 + "<font color ='" + textColor + "'>" + lengthMinutes + "</font>" + center0 + "<font color ='" + textColor + "'>" + lengthSeconds + "</font>" + end)
                Html.fromHtml(str)
            }
        }

        /**
         * @param date 给定时间，格式 yyyy-MM-dd HH:mm:ss
         * @return 给定时间减当前时间小于 time 时返回 true，解析失败返回 false
         */
        fun isDateRule(date: String, time: Long): Boolean {

            try {
                val date2 = Date()
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date1_ = sdf.parse(date)
                // Both values are epoch milliseconds, so time must be given in milliseconds. A
                // date already in the past gives a negative difference and returns true for any
                // positive time. A date five minutes ahead with time = 600000 gives 300000 <
                // 600000, which is true.
                return date1_.time - date2.time < time
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return false

        }

        /**
         * @param date 给定时间戳（毫秒）
         * @return 给定日期恰为当前日期的前一天时返回 true
         */
        fun istwoDay(date: Long): Boolean {
            try {
                // Formatting and then parsing with yyyy-MM-dd cuts both instants down to midnight
                // in the default time zone, so only the calendar days are compared.
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val now = sdf.format(Date())
                val date1 = sdf.format(Date(date))
                // The check is true only when the two midnights are exactly 86400000 ms apart. The
                // same day gives 0, and a given date that is in the future gives a negative
                // difference; both return false.
                return sdf.parse(now).time - sdf.parse(date1).time == (1000 * 60 * 60 * 24).toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return false
        }


    }

}
