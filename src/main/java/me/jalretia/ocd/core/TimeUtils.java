package me.jalretia.ocd.core;

import android.util.Log;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

public class TimeUtils {
	
	/**
	 * Calculates how much is left to reach DateTime next, given the current
	 * time.
	 * 
	 * @param next
	 *            next date required to calculate time remaining
	 * @return how much time is left from now to reach next
	 *         in milliseconds
	 */
	public static long millisecondsRemaining(DateTime next) {
		// Throws for a time already passed, logging both values under the "ocd" tag first. Both
		// the check and the subtraction use the default zone.
		DateTime now = DateTime.now(TimeZone.getDefault());
		if (next.isInThePast(TimeZone.getDefault())) {
			Log.e("ocd", "NOW: "+now.toString());
			Log.e("ocd", "NEXT: "+next.toString());
			throw new IllegalArgumentException("Argument must be in future.");
		}
		
		// Reads the clock twice (here and inside isInThePast), so the result can be a few
		// milliseconds off from the check.
		return next.getMilliseconds(TimeZone.getDefault()) - now.getMilliseconds(TimeZone.getDefault());
	}
	
	/**
	 * Returns the duration (in milliseconds) of the feeding phase for the given
	 * fasting type.
	 * 
	 * @param defaultFastingType
	 *            the fasting type to return feeding phase duration from
	 * @return -1 if invalid type
	 */
	public static int getDefaultEatingDuration(FastingType defaultFastingType) {
		int millis;
		
		// Eating window per fasting type: the fasting hours plus the window make 24.
		switch (defaultFastingType) {
		// 28,800,000 ms = 8 h, after a 16-hour fast.
		case REGULAR_16: millis = 28800000; break;
		// 21,600,000 ms = 6 h.
		case REGULAR_18: millis = 21600000; break;
		// 14,400,000 ms = 4 h.
		case REGULAR_20: millis = 14400000; break;
		default : millis = -1;
		}
		
		return millis;
	}
	
	/**
	 * Returns the duration (in hours) of the feeding phase for the given fasting
	 * type.
	 * 
	 * @param defaultFastingType
	 *            the fasting type to return feeding phase duration from
	 * @return -1 if invalid type
	 */
	public static int getDefaultEatingDurationHours(FastingType defaultFastingType) {
		int millis = getDefaultEatingDuration(defaultFastingType);
		
		// Whole hours, e.g. 21,600,000 / 3,600,000 = 6. The -1 for an unknown type passes through
		// unchanged.
		return millis > 0 ? (millis / 3600000) : millis;
	}
	
	/**
	 * Formats and returns a date time object as 'YYYY-MM-DD hh:mm:ss.fffffffff' string.
	 * @param dateTime the date time to format.
	 * @return the formatted date time string.
	 */
	public static String formatDateTime(DateTime dateTime) {
		return dateTime.format("YYYY-MM-DD hh:mm:ss.fffffffff");
	}
	
	/**
	 * Splits milliseconds into zero-padded "hh:mm:ss", e.g. 3,725,000 ms gives "01:02:05".
	 * Sub-second remainders are dropped.
	 */
	public static String formatTime(long millis) {
		long seconds = millis / 1000;
		long minutes = seconds / 60;
		long hours = minutes / 60;
		
		seconds = seconds % 60;
		minutes = minutes % 60;
		
		String s = String.valueOf(seconds);
		String m = String.valueOf(minutes);
		String h = String.valueOf(hours);
		
		if (seconds < 10)
			s = "0" + seconds;
		if (minutes < 10)
			m = "0" + minutes;
		if (hours < 10)
			h = "0" + hours;
		
		return String.format("%1$s:%2$s:%3$s", h, m, s);
	}
	
	public static DateTime todaysBreakfastOpeningTime(DateTime breakfastTime) {
		// Keeps only the hour and minute of breakfastTime and puts them on today's date in the
		// default zone. Seconds and nanoseconds are zeroed.
		DateTime today = DateTime.today(TimeZone.getDefault());
		return new DateTime(today.getYear(), today.getMonth(), today.getDay(),
			breakfastTime.getHour(), breakfastTime.getMinute(), 0, 0);
	}
	
	public static DateTime yesterdaysBreakfastOpeningTime(DateTime breakfastTime) {
		return todaysBreakfastOpeningTime(breakfastTime).minusDays(1);
	}
	
	public static DateTime tomorrowBreakfastOpeningTime(DateTime breakfastTime) {
		return todaysBreakfastOpeningTime(breakfastTime).plusDays(1);
	}
	
	public static DateTime todaysBreakfastClosingTime(DateTime breakfastTime, FastingType type) {
		// Closing time is opening plus the eating window in hours, e.g. 07:00 + 8 h = 15:00 for
		// REGULAR_16.
		return todaysBreakfastOpeningTime(breakfastTime)
				.plus(0, 0, 0, getDefaultEatingDurationHours(type), 0, 0, 0,
						DateTime.DayOverflow.FirstDay);
	}
	
	public static DateTime yesterdaysBreakfastClosingTime(DateTime breakfastTime, FastingType type) {
		return yesterdaysBreakfastOpeningTime(breakfastTime)
				.plus(0, 0, 0, getDefaultEatingDurationHours(type), 0, 0, 0,
						DateTime.DayOverflow.FirstDay);
	}
}
