/*
 * Converts between formatted dates, epoch-second strings and epoch-millisecond strings, and builds
 * display text such as relative "N minutes ago" labels, voice-clip lengths and locale-aware
 * weekday names. Most methods take timestamps as strings and infer the unit themselves: values
 * below 1000000000000 (or of a length other than 13 in chatTimeCompare) count as seconds, the rest
 * as milliseconds. The relative-time methods share the ONE_* constants and the
 * toSeconds/toMinutes/toHours chain, and getRuleTimeFromChat falls back to getRuleTime once an age
 * passes a day. Parse failures are mostly caught and turned into "" or false.
 */
package com.obtalor.baseutils.utils;

import android.text.TextUtils;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;


/**
 * 日期处理工具
 */
public class DateUtils {

	public static final String  Day_Simple  = "yyyyMMdd";
	public static final String  Day  = "yyyy/MM/dd";
	public static final String  Hour  = "yyyy/MM/dd HH";
	public static final String Minute = "yyyy/MM/dd HH:mm";
	public static final String Week = "EEEE";
	public static final String iHomes_Day = "EEE dd MMM";
	public static final String iHomes_Day_Minute = "EEE dd MMM    hh:mm aa";
	public static final String iHomes_Minute = "hh:mm aa";
	public static final String iHomes_Year = "dd MMM yyyy";
	private static final long ONE_MINUTE = 60 * 1000L;
	private static final long ONE_HOUR = 60 * ONE_MINUTE;
	private static final long ONE_DAY = 24 * ONE_HOUR;
	private static final long ONE_WEEK = 7 * ONE_DAY;
	private static final String ONE_MINUTE_AGO = " minutes ago";
	private static final String ONE_HOUR_AGO = " hours ago";
	private static final String ONE_SECOND_AGO = " seconds ago";
	/**
	 * These labels are read from resources once, during class initialisation, through
	 * BaseApplication.getResString.
	 */
	public static String CMonth = BaseApplication.getResString(R.string.CMonth);
	public static String CDay = BaseApplication.getResString(R.string.CDay);
	public static String CTime = BaseApplication.getResString(R.string.CTime);
	public static String CTimeMinute = BaseApplication.getResString(R.string.CTimeMinute);
	public static String CDayMinute = BaseApplication.getResString(R.string.CDayMinute);
	/**
	 * Threshold in seconds (120), compared against the second-resolution difference computed in
	 * chatTimeCompare.
	 */
	private static final long chatTimeInterval = 2 * 60;

	/**
	 * Parses time with the given pattern in the default locale and returns epoch seconds as a
	 * string, for example a parse at 1500 ms gives "1"; an unparsable input gives "".
	 */
	public static String ToUnixDate(String time,String formate) {
		DateFormat df = new SimpleDateFormat(formate);
		Date date = null;
		try {
			date = df.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		return String.valueOf(ca.getTimeInMillis()/1000);
	}

	/**
	 * Returns true when either value is empty or when lastTime is more than 120 seconds after
	 * currentTime; for example currentTime "1000" and lastTime "1200" differ by 200, so the result
	 * is true. A 13-character value is read as milliseconds and divided by 1000, any other length
	 * as seconds; a number that cannot be parsed gives false.
	 */
	public static boolean chatTimeCompare(String currentTime,String lastTime) {

		if(TextUtils.isEmpty(currentTime) || TextUtils.isEmpty(lastTime)) {
			return true;
		}

		try {
			long currTimeLong = 0;
			if(currentTime.length() == 13) {
				currTimeLong = Long.parseLong(currentTime) / 1000;
			}else{
				currTimeLong = Long.parseLong(currentTime);
			}

			long lastTimeLong = 0;
			if(lastTime.length() == 13) {
				lastTimeLong = Long.parseLong(lastTime) / 1000;
			}else{
				lastTimeLong = Long.parseLong(lastTime);
			}

			if((lastTimeLong - currTimeLong) > chatTimeInterval){
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	 /**
	  * Expects the date first, as in "yyyy-MM-dd HH:m:s"; a single m or s still accepts two-digit
	  * fields when parsing.
	  */
	 public static String format(String time) {
	        String result = null;
	        long duration = 0;
	        String format = "yyyy-MM-dd HH:m:s";
	        SimpleDateFormat sdf = new SimpleDateFormat(format);
	        Date date = null;
	        try {
	            date = sdf.parse(time);
	            Date now = new Date();
	            duration = now.getTime() - date.getTime();
	            // Ages under 45 minutes are shown in minutes; from 45 minutes up to a day they are
	            // shown in hours, so 50 minutes gives toHours 0, which is clamped to "1 hours
	            // ago".
	            if (duration < ONE_MINUTE) {
	                long second = toSeconds(duration);
	                second = second > 0 ? second : 1;
	                result = second + ONE_SECOND_AGO;
	            } else if (duration < ONE_MINUTE * 45) {
	                long mintue = toMinutes(duration);
	                mintue = mintue > 0 ? mintue : 1;
	                result = mintue + ONE_MINUTE_AGO;
	            } else if (duration < ONE_DAY) {
	                long hour = toHours(duration);
	                hour = hour > 0 ? hour : 1;
	                result = hour + ONE_HOUR_AGO;
	            }else {
	                // Older times and unparsable input both return the first 10 characters, the
	                // date part.
	                return time.substring(0, 10);
	            }

	        } catch (ParseException e) {
	        	e.printStackTrace();
	        	return time.substring(0, 10);
	        }
	        return result;
	    }
	 /**
	  * Each converter truncates through the one before it, so 119 seconds of duration gives 1 from
	  * toMinutes.
	  */
	 private static long toSeconds(long date) {
	        return date / 1000L;
	    }
	 private static long toMinutes(long date) {
	        return toSeconds(date) / 60L;
	    }

	    private static long toHours(long date) {
	        return toMinutes(date) / 60L;
	    }

	    private static long toDays(long date) {
	        return toHours(date) / 24L;
	    }

	    private static long toMonths(long date) {
	        return toDays(date) / 30L;
	    }

	    private static long toYears(long date) {
	        return toMonths(date) / 365L;
	    }
	 /**
	     * 获取动态时间
	     */
	    public static String getFeedTime(String utcTime) {

	        try {
				if(TextUtils.isEmpty(utcTime)){
					return "";
				}
				// The input is taken as epoch seconds and scaled to milliseconds before it is
				// passed on; empty or non-numeric input gives "".
				return TimeUtil.getTimeShowString(Long.parseLong(utcTime)*1000,false);
	        } catch (Exception e) {
				e.printStackTrace();
	        }

	        return "";
	    }

	/**
	 * Input is a whole number of seconds: 125 gives "2'''5", 45 gives "45''", and 0 gives "1''".
	 * Non-numeric text throws NumberFormatException out of this method.
	 */
	public static String getIMRecordLength(String sec) {


		if(TextUtils.isEmpty(sec)) {

			return "";
		}
		if(Integer.valueOf(sec) / 60 >= 1) {
			return Integer.valueOf(sec) / 60 + "'" + "''" + Integer.valueOf(sec) % 60;
		}else if(Integer.valueOf(sec) % 60 == 0) {
			return "1" + "''";
		}else {
			return Integer.valueOf(sec) % 60 + "''";
		}
	}

	public static String getNowDate(){
		String nowDate = String.valueOf(new Date().getTime() / 1000);
		return nowDate;
	}

	public static Long getNowDateLong(){
		Long nowDate = new Date().getTime() / 1000;
		return nowDate;
	}

	/**
	 * Only the fixed character positions of timeStr are used for the result, so it must be at
	 * least 19 characters long in the form yyyy?MM?dd?HH?mm?ss.
	 */
	public static String getTime(String timeStr,String format) {
		DateFormat df = new SimpleDateFormat(format);
		try {
			String s = df.format(new Date(Integer.parseInt(timeStr) * 1000L));
			Date date = df.parse(timeStr);
		} catch (ParseException | NumberFormatException e) {
			e.printStackTrace();
		}
		String year = timeStr.substring(0, 4);  //取年份的前四位：取值0,4,其中包括0不包括4
		String month = timeStr.substring(5, 7);
		String day = timeStr.substring(8, 10);
		String hour = timeStr.substring(11, 13);
		String points = timeStr.substring(14, 16);
		String s = timeStr.substring(17, 19);
		StringBuilder result = new StringBuilder();
		result.append(year).append("年").append(month).append("月").append(day).append("日").append(" ").append(hour).append(":").append(points);
		return result.toString();
	}

	public static String getRuleTime(String timeStr,String rule) {
		try {
			if(TextUtils.isEmpty(timeStr)){
				return "";
			}
			Long time = 0l;
			// Values between 0 and 1000000000000 are treated as seconds: "1700000000" becomes
			// 1700000000000 ms, while "1700000000000" is used as is.
			if(Long.parseLong(timeStr)<1000000000000l&&Long.parseLong(timeStr)>0l){
				time = Long.parseLong(timeStr)*1000;
			}else{
				time = Long.parseLong(timeStr);
			}

			// The weekday name follows the stored "language" setting, English for "en" and
			// simplified Chinese for "zh"; other rules use the default locale.
			if(!TextUtils.isEmpty(ConfigManager.getInstance().loadString("language"))){
				if(rule == Week){
					String lgg = ConfigManager.getInstance().loadString("language");
					switch (lgg){
						case "en":
							return new SimpleDateFormat(rule, Locale.ENGLISH).format(new Date(time));
						case "zh":
							return new SimpleDateFormat(rule, Locale.SIMPLIFIED_CHINESE).format(new Date(time));
						default:
							return new SimpleDateFormat(rule).format(new Date(time));
					}
				}
			}
			return new SimpleDateFormat(rule).format(new Date(time));
		} catch (Exception e) {
			return "";
		}
	}

	public static String getRuleTimeFromChat(String timeStr) {
		try {
			if(TextUtils.isEmpty(timeStr)){
				return "";
			}
			Long time = 0l;
			if(Long.parseLong(timeStr)<1000000000000l&&Long.parseLong(timeStr)>0l){
				time = Long.parseLong(timeStr)*1000;
			}else{
				time = Long.parseLong(timeStr);
			}

			long duration;
			Date date = new Date(time);
			Date now = new Date();
			// A timestamp later than now gives a negative duration, which falls in the first
			// branch and is clamped to "1 seconds ago".
			duration = now.getTime() - date.getTime();
			if (duration < ONE_MINUTE) {
				long second = toSeconds(duration);
				second = second > 0 ? second : 1;
				return second + ONE_SECOND_AGO;
			} else if (duration < ONE_HOUR) {
				long mintue = toMinutes(duration);
				mintue = mintue > 0 ? mintue : 1;
				return mintue + ONE_MINUTE_AGO;
			} else if (duration < ONE_DAY) {
				long hour = toHours(duration);
				hour = hour > 0 ? hour : 1;
				return hour + ONE_HOUR_AGO;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Ages of a day or more, and any parse failure, fall through to an absolute day/month/time
		// label.
		return getRuleTime(timeStr, "dd MMM. HH:mm");
	}

	public  static String getNowDate(String format){
		// The English locale keeps month and weekday names the same on every device.
		return new SimpleDateFormat(format,Locale.ENGLISH).format(new Date().getTime());
	}

	/**
	 * Returns true once now is at least millisecond after sendTime; the offset is applied as
	 * seconds, so it is multiplied by 1000 when sendTime is in milliseconds. Millisecond values
	 * that are not 13 characters long, and unparsable input, give false.
	 */
	public static boolean isFormerlyTime(String sendTime,Long millisecond) {
		try {
			if(Long.parseLong(sendTime)<1000000000000l){
				Long nowTime = new Date().getTime() / 1000;
				return nowTime >= Long.parseLong(sendTime) + millisecond;
			}else{
				if(sendTime.length()!=13){
					return false;
				}
				return new Date().getTime() >= Long.parseLong(sendTime) + millisecond*1000;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * True only when sendTime lies after the current clock, with the unit inferred the same way as
	 * in isFormerlyTime.
	 */
	public static boolean isFutureTime(String sendTime) {

		try {
			if(Long.parseLong(sendTime)<1000000000000l){
				Long nowTime = new Date().getTime() / 1000;
				if(nowTime < Long.parseLong(sendTime)){
					return true;
				}
			}else{
				if(sendTime.length()!=13){
					return false;
				}

				if((new Date().getTime()) < Long.parseLong(sendTime)){
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * True only when sendTime is more than millisecond (in seconds) in the future; for example
	 * with 30 seconds left and an offset of 60 the result is false.
	 */
	public static boolean isFutureTime(String sendTime,Long millisecond) {

		try {
			if(Long.parseLong(sendTime)<1000000000000l){
				Long nowTime = new Date().getTime() / 1000;
				return nowTime < Long.parseLong(sendTime) - millisecond;
			}else{
				if(sendTime.length()!=13){
					return false;
				}
				return new Date().getTime() < Long.parseLong(sendTime) - millisecond*1000;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
