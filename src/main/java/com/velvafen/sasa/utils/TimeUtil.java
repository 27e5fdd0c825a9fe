/*
 * Time helpers based on milliseconds since the epoch.
 */
package com.velvafen.sasa.utils;

public class TimeUtil {

	/**
	 * 获取时间戳
	 */
	public static String getTimestamp() {
		String timestamp = String.valueOf(System.currentTimeMillis());
		return timestamp;
	}

    /**
     * Integer division truncates, so two times 150000 ms apart give 2 minutes.
     */
    public static Long minutesBetween(long laterMillis,long earlierMillis) {
        return (laterMillis - earlierMillis) / (60 * 1000);
    }


}
