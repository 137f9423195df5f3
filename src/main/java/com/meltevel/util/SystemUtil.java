/*
 * Gathers device facts for display. CPU model and total RAM are parsed from /proc text files
 * through readValue, storage totals come from StatFs, SD card state from Environment, and screen
 * size from display metrics. Every method is static and stands alone, with no shared state and no
 * required call order.
 */
package com.meltevel.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class SystemUtil {

	/**
	 * 系统应用或系统应用的更新版本都算作系统应用，与Task中的判断一致。
	 */
	public static boolean isSystemApp(PackageInfo pi) {
		int flags = pi.applicationInfo.flags;
		// Either flag is enough, so an app flagged only FLAG_UPDATED_SYSTEM_APP still counts as
		// system.
		return (flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
	}

	/**
	 * [0]为CPU型号，取自/proc/cpuinfo；其中没有型号时（如ARM的Linux）用Build.HARDWARE。
	 */
	public static String[] getCpuInfo() {
		// The first line matching any of the keys wins, not the first key given, because readValue
		// loops over lines and tests each key per line.
		String model = readValue("/proc/cpuinfo", "model name", "Processor", "Hardware");
		return new String[] {model != null ? model : Build.HARDWARE};
	}

	/** 物理内存总量（字节），取自/proc/meminfo的MemTotal。 */
	public static long getTotalMemory() {
		String memTotal = readValue("/proc/meminfo", "MemTotal");
		// /proc/meminfo reports MemTotal in kB, so the first token times 1024 gives bytes; a
		// missing entry yields 0.
		return memTotal == null ? 0 : Long.parseLong(memTotal.split("\\s+")[0]) * 1024;
	}

	/** 手机内存 {总量, 可用}（字节）。 */
	public static long[] getRomMemroy() {
		return getMemory(Environment.getDataDirectory());
	}

	/** SD卡 {总量, 可用}（字节），不可用时为0。 */
	public static long[] getSDCardMemory() {
		// new long[2] is {0, 0}, so callers get zeros without StatFs ever touching an unmounted
		// path.
		return getSDCardState() ? getMemory(Environment.getExternalStorageDirectory()) : new long[2];
	}

	public static boolean getSDCardState() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** {"宽x高", 像素密度dpi}。 */
	public static String[] getDispayScreen(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new String[] {dm.widthPixels + "x" + dm.heightPixels, String.valueOf(dm.densityDpi)};
	}

	private static long[] getMemory(File path) {
		StatFs stat = new StatFs(path.getPath());
		// Both calls return bytes directly, so no block-size multiplication is needed.
		return new long[] {stat.getTotalBytes(), stat.getAvailableBytes()};
	}

	/** 返回文件中第一行以某个键开头的 "键 : 值" 的值，没有时返回null。 */
	private static String readValue(String file, String... keys) {
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// A line with no ':' gives indexOf -1, so substring(0) keeps the whole line; the
				// indexOf > 0 test below then rejects it, along with lines that start with ':'.
				String value = line.substring(line.indexOf(':') + 1).trim();
				for (String key : keys) {
					// Empty values are skipped, so a blank "key :" line does not end the search
					// early.
					if (line.startsWith(key) && line.indexOf(':') > 0 && !value.isEmpty()) {
						return value;
					}
				}
			}
		} catch (IOException e) {
			// A missing or unreadable file ends in null, just as when no key matches.
			e.printStackTrace();
		}
		return null;
	}
}
