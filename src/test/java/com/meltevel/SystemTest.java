/*
 * Tests the system-info screen against fixed device state. Before each test it sets a device id,
 * StatFs figures for the data and SD paths, and a sticky battery broadcast. It then checks the
 * System activity's texts, battery updates, an unmounted SD card and formatSize rounding.
 */
package com.meltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.meltevel.util.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class SystemTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void phone() {
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("861234567890123");
		// 4 KB blocks: data 1 GB with 256 MB free, SD card 2 GB with 1 GB free.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 65536, 65536);
		// 524288 × 4096 B = 2147483648 B total, and 262144 × 4096 = 1073741824 B free; the data
		// figures work the same way, 262144 and 65536 blocks.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 524288, 262144, 262144);
		// The broadcast is sticky, so a receiver registered later during setup still gets it; that
		// is how the first test sees 80% without sending anything.
		context.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING,
				BatteryManager.BATTERY_HEALTH_GOOD).putExtra("level", 80).putExtra("voltage", 4200)
				.putExtra("temperature", 357).putExtra("technology", "Li-ion"));
	}

	private static Intent battery(int status, int health) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", status)
				.putExtra("health", health);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsPhoneStorageScreenAndBattery() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// System is this package's activity class, which is why java.lang.System is written in
		// full elsewhere.
		System activity = Robolectric.buildActivity(System.class).setup().get();
		assertEquals("手机串号: 861234567890123", text(activity, R.id.imei_number));
		assertTrue(text(activity, R.id.cpu_info).length() > "CPU型号:".length());
		assertTrue(text(activity, R.id.memtotal_info).matches("物理内存:[0-9.]+(MB|GB)"));
		// 1073741824 and 268435456 bytes pass through formatSize as "1GB" and "256MB"; the
		// trailing space is part of the expected text.
		assertEquals("手机内存总量:1GB(剩余:256MB) ", text(activity, R.id.romtotal_info));
		assertEquals("SD卡存储容量:2GB(剩余:1GB) ", text(activity, R.id.sdcard_info));
		assertTrue(text(activity, R.id.screen_resolution).matches("屏幕分辨率:\\d+x\\d+"));
		assertEquals("电池状态:充电中", text(activity, R.id.battery_status));
		assertEquals("健康状况:良好", text(activity, R.id.battery_health));
		assertEquals("电池电量:80%", text(activity, R.id.battery_percent));
		assertEquals("电池电压:4200mV", text(activity, R.id.battery_voltage));
		// The temperature extra is in tenths of a degree, so 357 is 35.7, and it is expected shown
		// as 35, cut rather than rounded.
		assertEquals("电池温度:35℃", text(activity, R.id.battery_temperature));
		assertEquals("电池技术:Li-ion", text(activity, R.id.battery_technology));
	}

	@Test
	public void batteryTextsFollowTheBroadcast() {
		System activity = Robolectric.buildActivity(System.class).setup().get();
		context.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_FULL,
				BatteryManager.BATTERY_HEALTH_OVERHEAT));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("电池状态:充电完成", text(activity, R.id.battery_status));
		assertEquals("健康状况:过热", text(activity, R.id.battery_health));
		// An Intent with no status or health extras is expected to blank both texts rather than
		// keep the old ones.
		context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("电池状态:", text(activity, R.id.battery_status));
		assertEquals("健康状况:", text(activity, R.id.battery_health));
	}

	@Test
	public void sdCardIsUnavailableWhenNotMounted() {
		// Any state other than MEDIA_MOUNTED makes getSDCardState false, so the storage figures
		// are zeros and the screen is expected to show the unavailable text.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		System activity = Robolectric.buildActivity(System.class).setup().get();
		assertEquals("SD卡存储容量: 不可用 ", text(activity, R.id.sdcard_info));
	}

	@Test
	public void sizesTakeTheLargestUnitUpToGigabytes() {
		// 1023 is below 1024, so the loop never divides.
		assertEquals("1023B", CommonUtil.formatSize(1023));
		assertEquals("1.5KB", CommonUtil.formatSize(1536));
		assertEquals("1MB", CommonUtil.formatSize(1024 * 1024));
		// 2415919104 / 1024³ = 2.25.
		assertEquals("2.25GB", CommonUtil.formatSize(2415919104L));
		// The loop stops at GB because no larger unit exists, so this stays 2048 rather than
		// becoming 2.
		assertEquals("2048GB", CommonUtil.formatSize(2048L << 30));
	}
}
