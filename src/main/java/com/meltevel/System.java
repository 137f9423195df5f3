/*
 * Shows a one-time snapshot of device details and a live battery readout on one screen. onCreate
 * binds the views through init and registers a battery receiver. It then fills the model, Android
 * release, device id, CPU, memory, internal storage, SD card and screen fields once from
 * SystemUtil and CommonUtil. The battery fields are written only by the receiver, which runs on
 * each system battery broadcast until onDestroy unregisters it.
 */
package com.meltevel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.meltevel.util.CommonUtil;
import com.meltevel.util.SystemUtil;

import java.util.List;
import java.util.Map;

/**
 * 
 * 系统信息
 * 
 * 
 */
public class System extends Activity {

	/**
	 * Views for the one-time device fields, all assigned in init from the sysinfo layout; they
	 * stay null until init runs.
	 */
	TextView telephone_model = null;
	TextView sdk_version = null;
	TextView imei_number = null;
	TextView cpu_info = null;
	TextView memtotal_info = null;
	TextView romtotal_info = null;
	TextView sdcard_info = null;

	/**
	 * Battery views, written only from the receiver's onReceive.
	 */
	TextView battery_percent = null;
	TextView battery_temperature = null;
	TextView battery_status = null;
	TextView battery_health = null;
	TextView battery_technology = null;
	TextView battery_voltage = null;
	
	TextView screen_resolution = null;
	TextView screen_density = null;

	TextView titleView;
	/**
	 * Telephony service handle, looked up in init and read once for the device id.
	 */
	TelephonyManager tm = null;

	List<Map<String, Object>> list;
	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so registration delivers the current state at
	 * once and the battery views fill without waiting for the next change.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				// Missing extras default to 0, which matches no status or health case below,
				// leaving those labels empty after the colon.
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
				int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
				String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

				String statusString = "";

				// Any status code not listed here keeps statusString empty.
				switch (status) {
				case BatteryManager.BATTERY_STATUS_CHARGING:
					statusString = "充电中";
					break;
				case BatteryManager.BATTERY_STATUS_DISCHARGING:
					statusString = "放电中";
					break;
				case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
					statusString = "未充电";
					break;
				case BatteryManager.BATTERY_STATUS_FULL:
					statusString = "充电完成";
					break;
				case BatteryManager.BATTERY_STATUS_UNKNOWN:
					statusString = "未知";
					break;
				}

				String healthString = "";
				// As with status, a health code not listed here (cold, for example) leaves
				// healthString empty.
				switch (health) {
				case BatteryManager.BATTERY_HEALTH_GOOD:
					healthString = "良好";
					break;
				case BatteryManager.BATTERY_HEALTH_OVERHEAT:
					healthString = "过热";
					break;
				case BatteryManager.BATTERY_HEALTH_DEAD:
					healthString = "损坏";
					break;
				case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
					healthString = "超过正常电压值";
					break;
				case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
					healthString = "加载失败";
					break;
				case BatteryManager.BATTERY_HEALTH_UNKNOWN:
					healthString = "未知";
					break;
				}

				battery_status.setText("电池状态:" + statusString);
				battery_percent.setText("电池电量:" + String.valueOf(level) + "%");
				battery_voltage.setText("电池电压:" + String.valueOf(voltage)
						+ "mV");
				// The extra is in tenths of a degree Celsius and integer division truncates, so
				// 356 shows as 35℃ and -5 as 0℃.
				battery_temperature.setText("电池温度:"
						+ String.valueOf(temperature / 10) + "℃");
				battery_health.setText("健康状况:" + healthString);
				// technology is null when the extra is absent, and string concatenation then
				// prints "null".
				battery_technology.setText("电池技术:" + technology);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sysinfo);
		// init must run before registration so the battery views exist when the first broadcast
		// arrives; it also sets titleView and tm, used just below.
		init();
		// Unregistered in onDestroy.
		registerReceiver(mBroadcastReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		titleView.setText("系统信息");

		telephone_model.setText("机器型号: " + android.os.Build.MODEL);
		sdk_version.setText("系统版本: Android " + android.os.Build.VERSION.RELEASE);
		imei_number.setText("手机串号: " + tm.getDeviceId());

		// Only the first entry of the CPU array is shown, labelled as the model.
		String[] cpuInfo = SystemUtil.getCpuInfo();
		cpu_info.setText("CPU型号:" + cpuInfo[0]);
		
		long memtotal = SystemUtil.getTotalMemory();
		memtotal_info.setText("物理内存:" + CommonUtil.formatSize(memtotal));
		
		// Index 0 is shown as the total and index 1 as the remaining amount, both passed through
		// formatSize.
		long romtotal[] = SystemUtil.getRomMemroy();
		romtotal_info.setText("手机内存总量:" + CommonUtil.formatSize(romtotal[0])
				+ "(剩余:" + CommonUtil.formatSize(romtotal[1]) + ") ");
		
		// The sizes are read before the state check but are displayed only when getSDCardState
		// returns true.
		long sdcard[] = SystemUtil.getSDCardMemory();
		if (SystemUtil.getSDCardState()) {
			sdcard_info.setText("SD卡存储容量:" + CommonUtil.formatSize(sdcard[0])
					+ "(剩余:" + CommonUtil.formatSize(sdcard[1]) + ") ");
		} else {
			sdcard_info.setText("SD卡存储容量: 不可用 ");
		}
		
		// Entry 0 is shown as the resolution and entry 1 as the density in dpi.
		String screenInfo[] = SystemUtil.getDispayScreen(this);
		screen_resolution.setText("屏幕分辨率:" + screenInfo[0]);
		screen_density.setText("像素密度:" + screenInfo[1] + "dpi");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration in onCreate; without it the destroyed activity would stay
		// registered and keep receiving battery broadcasts.
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Looks up the telephony service and binds every view field by id; it must run after
	 * setContentView, since findViewById searches the layout set there.
	 */
	private void init() {
		tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		titleView = (TextView) findViewById(R.id.title_text);
		telephone_model = (TextView) findViewById(R.id.telephone_model);
		sdk_version = (TextView) findViewById(R.id.sdk_version);
		imei_number = (TextView) findViewById(R.id.imei_number);
		cpu_info = (TextView) findViewById(R.id.cpu_info);
		memtotal_info = (TextView) findViewById(R.id.memtotal_info);
		romtotal_info = (TextView) findViewById(R.id.romtotal_info);
		sdcard_info = (TextView) findViewById(R.id.sdcard_info);
		
		battery_percent = (TextView) findViewById(R.id.battery_percent);
		battery_temperature = (TextView) findViewById(R.id.battery_temperature);
		battery_voltage = (TextView) findViewById(R.id.battery_voltage);
		battery_status = (TextView) findViewById(R.id.battery_status);
		battery_health = (TextView) findViewById(R.id.battery_health);
		battery_technology = (TextView) findViewById(R.id.battery_technology);
		
		screen_resolution = (TextView) findViewById(R.id.screen_resolution);
		screen_density = (TextView) findViewById(R.id.screen_density);
	}
}
