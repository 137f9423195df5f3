/*
 * Formats byte counts for display, dividing by 1024 until the value is below 1024 or the unit
 * reaches GB. For example, 1536 becomes 1.5 and prints "1.5KB".
 */
package com.meltevel.util;

import java.text.DecimalFormat;

public class CommonUtil {
	private static final String[] UNITS = {"B", "KB", "MB", "GB"};

	/**
	 * 把字节数转换成带单位的文字，1024进制，最大单位为GB。
	 */
	public static String formatSize(long size) {
		double value = size;
		int unit = 0;
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		return new DecimalFormat("0.##").format(value) + UNITS[unit];
	}
}
