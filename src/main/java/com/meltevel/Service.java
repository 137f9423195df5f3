/*
 * Lists the device's running services, one row per service, sorted by application label, and lets
 * the user ask to restart a service's package or open its app. refresh rebuilds services through
 * init and then sets a new ServiceAdapter on it, so positions from the click callbacks index
 * straight into services. It runs in onCreate, again on every onResume, and after each stop
 * attempt. A tap goes straight to the stop dialog, and a long press opens a menu with stop, open
 * app and back.
 */
package com.meltevel;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meltevel.adapter.ServiceAdapter;
import com.meltevel.objects.RunService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class Service extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	public static final int defaultNum = 20;

	ListView itemlist = null;

	PackageManager pm;
	ArrayList<RunService> services;
	ActivityManager activityManager;
	ServiceAdapter adapter; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);

		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		itemlist = (ListView) findViewById(R.id.itemlist);
		pm = this.getPackageManager();
		this.refresh();

		itemlist.setOnItemLongClickListener(this);
		itemlist.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		this.refresh();
	}

	//获得运行的Service列表。
	private void init() {
		// At most 100 running services are requested, and any beyond that are not listed.
		List<ActivityManager.RunningServiceInfo> rs = activityManager.getRunningServices(100);
		services = new ArrayList<RunService>();

		Iterator<ActivityManager.RunningServiceInfo> iterator = rs.iterator();

		while (iterator.hasNext()) {
			ActivityManager.RunningServiceInfo info = iterator.next();
			RunService service = new RunService();

			int pid = info.pid;
			String processName = info.process;
			long activeSince = info.activeSince;
			ComponentName cmp = info.service;
			String serviceName = cmp.getShortClassName();
			String packageName = cmp.getPackageName();


			// A service whose package the PackageManager cannot find throws NameNotFoundException;
			// it is logged and left out of the list.
			try {
				ApplicationInfo pinfo = pm.getApplicationInfo(packageName, 0);
				service.appIcon = pinfo.loadIcon(pm);
				// Concatenating with "" turns the CharSequence label into a String, which is what
				// the comparator compares.
				service.appLabel = "" + pinfo.loadLabel(pm);
				service.serviceName = serviceName;
				service.pkgName = packageName;
				Intent intent = new Intent();
				intent.setComponent(cmp);
				service.intent = intent;
				service.activeSince = activeSince;
				service.pid = pid;
				service.processName = processName;

				services.add(service);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}   
		}

		// The comparator orders by String.compareTo, so the order is case-sensitive: "Zebra" sorts
		// before "alarm".
		Collections.sort(services, new comparator());
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		// The dialog acts on the row's package name, not on the single service.
		stop(services.get(position).pkgName);
	}

	/**
	 * Asks whether to stop the package's services; 停止 restarts the package and reloads the list.
	 */
	private void stop(final String pkgName) {
		new AlertDialog.Builder(this)
		.setTitle("是否停止服务")
		.setMessage("服务只有在重新启动后，才可以继续运行。但这可能会给电子市场应用程序带来意想不到的结果。")
		.setPositiveButton("停止", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				try {
					Log.i("teststestes", pkgName);
					// A SecurityException here is answered with a permission dialog, and any other
					// exception is only logged; in every case the list is then reloaded.
					activityManager.restartPackage(pkgName);
				} catch (SecurityException sEx) {
					sEx.printStackTrace();

					new AlertDialog.Builder(Service.this)
					.setTitle("权限不够")
					.setMessage("对不起，您的权限不够，无法停止该Service")
					.create().show();


				} catch (Exception e) {
					e.printStackTrace();
				}

				refresh();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.create().show();

	}

	public void refresh() {
		init();
		adapter = new ServiceAdapter(this, services);
		itemlist.setAdapter(adapter); 
	}

	private static final String[] OPTION_ITEMS = {
		"停止服务", "转到应用", "返回"
	};

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The service is captured now, so the menu acts on this row even if a later refresh
		// rebuilds services.
		final RunService service = services.get(position);



		new AlertDialog.Builder(this)
		.setTitle("操作")
		.setItems(OPTION_ITEMS, new ServiceDialogOnClickListener(service))
		.create().show();
		// Consumes the long press, so the click listener does not open its dialog too.
		return true;
	}

	class ServiceDialogOnClickListener implements DialogInterface.OnClickListener {

		private RunService service;

		ServiceDialogOnClickListener(RunService service) {
			this.service = service;
		}

		public void onClick(DialogInterface dialog, int which) {
			// which is the index into OPTION_ITEMS: 0 stops the service, 1 opens the app and 2
			// closes the menu.
			switch(which) {
			case 0:
				stop(service.pkgName);
				break;
			case 1:
				// apps without a launcher activity have no launch intent
				Intent intent = pm.getLaunchIntentForPackage(service.pkgName);
				if (intent != null) {
					startActivity(intent);
				}
				break;
			case 2:
				dialog.dismiss();
				break;
			}
		}
	}


	/**
	 * 比较器，按应用名称字符串排序。
	 *
	 */
	private class comparator implements Comparator<RunService>{
		public int compare(final RunService o1, final RunService o2) {
			// appLabel is never null for entries built by init, since it is always formed by
			// string concatenation.
			return o1.appLabel.compareTo(o2.appLabel);
		}
	}
}
