/*
 * Formats the current time, building a new SimpleDateFormat on each call so no formatter is shared
 * between threads.
 */
package com.jalveren.paiapp.until;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/** Now as "yyyy-MM-dd HH:mm". */
	public static String getDate3() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
}
