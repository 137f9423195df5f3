/*
 * Lists the installed applications that SystemUtil.isSystemApp accepts, with icon, label, version
 * and file size, and offers open, details and uninstall actions on them. init fills apps once in
 * onCreate, and the adapter shows that list. A tap opens the system's app details page, and a long
 * press opens the options menu. A broadcast receiver registered in onCreate and unregistered in
 * onDestroy drops a package from apps when it is removed, so the list follows uninstalls started
 * from the menu.
 */
package com.meltevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meltevel.adapter.SoftwareAdapter;
import com.meltevel.objects.AppInfo;
import com.meltevel.util.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 系统集成类
 *
 */
public class SysSoft extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	//列表控件
	ListView itemlist = null;

	//包管理器。
	PackageManager pm;

	//软件信息列表。
	ArrayList<AppInfo> apps;

	//软件信息适配器
	SoftwareAdapter adapter;

	/**
	 * The receiver lives from onCreate to onDestroy, and it needs both apps and adapter to be set
	 * before the first broadcast arrives.
	 */
	UninstallReceiver mUninstallReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);

		itemlist = (ListView) findViewById(R.id.itemlist);
		pm = this.getPackageManager();
		init();

		adapter = new SoftwareAdapter(this, apps);
		itemlist.setAdapter(adapter);

		itemlist.setOnItemClickListener(this);
		itemlist.setOnItemLongClickListener(this);

		mUninstallReceiver = new UninstallReceiver(); 
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		// Package-removed broadcasts carry a package: URI, so without this data scheme the filter
		// would match none of them.
		filter.addDataScheme("package");
		registerReceiver(mUninstallReceiver, filter);  
	}

	private void init() {
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		//获得所有已安装的应用程序信息。

		apps = new ArrayList<AppInfo>(packages.size());

		//遍历软件信息。对于每一条记录。
		for(Iterator<ApplicationInfo> installApplication = packages.iterator(); installApplication.hasNext(); ) {
			//diy一个自定义类
			AppInfo app = new AppInfo();
			//推进迭代器，取出每条记录。
			ApplicationInfo appInfo = installApplication.next();

			//塞AppIcon
			app.appIcon = appInfo.loadIcon(pm);

			//取出包名
			String pkgName= appInfo.packageName;

			//塞包名
			app.pkgName = pkgName;

			// The label stays empty if the lookup throws, so the row still appears, with a blank
			// name.
			String appLabel = "";
			//取出应用程序名
			try {
				//尝试获得应用程序名称
				appLabel = pm.getApplicationLabel(appInfo).toString();
			} catch (Exception e) {
				Log.i("Exception", e.toString());
			}

			//塞应用程序名称
			app.appLabel = appLabel;

			//尝试获得配置信息
			try {
				PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);

				// This is null for packages with no launcher activity, and the open option checks
				// for that.
				app.intent = pm.getLaunchIntentForPackage(pkgName);

				//获得版本号
				String versionName= packageInfo.versionName;
				String sourceDir= packageInfo.applicationInfo.publicSourceDir;
				// The size is the length in bytes of the package file at publicSourceDir;
				// File.length gives 0 if that file cannot be read.
				long size = new File(sourceDir).length(); 

				//判断是否是系统应用程序
				//如果是，加入
				if(SystemUtil.isSystemApp(packageInfo)) {

					app.versionName = versionName;
					app.size = size;
					apps.add(app);
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.i("Exception", e.toString());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mUninstallReceiver);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		// Positions index apps directly, because the adapter was built on apps in onCreate.
		AppInfo app = apps.get(position);
		showOptionDialog(app);
		// Consumes the long press, so onItemClick does not open the details page over the dialog.
		return true;
	}

	/**
	 * 打开应用程序的详细信息页面。
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		AppInfo app = apps.get(position);

		Intent intent = new Intent();
		int sdkVersion = Build.VERSION.SDK_INT;

		// API 9 and later open the public details screen by package URI, while older releases
		// start the settings app's details activity by class name.
		if (sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {

			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", app.pkgName, null);
			intent.setData(uri);
		} else {

			// The extra key differs by release: "pkg" on API 8, and the longer name on anything
			// older.
			final String appPkgName = (sdkVersion == Build.VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
			"com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, app.pkgName);

		}
		startActivity(intent);
	}

	private void showOptionDialog(AppInfo app) {
		new AlertDialog.Builder(this).setItems(OPTION_ITEMS, new DialogOnClickListener(app)).create().show();
	}

	private static final String[] OPTION_ITEMS = {
		"打开", "详细信息", "卸载", "返回"
	};

	/**
	 * 选项按钮触发
	 *
	 */
	class DialogOnClickListener implements DialogInterface.OnClickListener {
		AppInfo app;
		DialogOnClickListener(AppInfo app) {
			this.app = app;
		}
		public void onClick(DialogInterface dialog, int which) {
			// which indexes OPTION_ITEMS: 0 opens the app, 1 shows details, 2 uninstalls and 3
			// closes the menu.
			switch(which) {
			//打开应用程序
			case 0:
				// 没有启动入口的应用无法打开
				if (app.intent != null) {
					startActivity(app.intent);
				}
				break;
			case 1:
				Intent intent = new Intent();
				int sdkVersion = Build.VERSION.SDK_INT;

				if (sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {
					intent.setAction(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", app.pkgName, null);
					intent.setData(uri);
				} else {
					final String appPkgName =
						(sdkVersion == Build.VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName");
					intent.setAction(Intent.ACTION_VIEW);
					intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
					intent.putExtra(appPkgName, app.pkgName);
				}
				startActivity(intent);
				break;
			case 2:
				// This only starts the system uninstall flow; the list is updated later, when
				// UninstallReceiver gets the removal broadcast.
				Uri packageURI = Uri.parse("package:"+app.pkgName);
				Intent uninstallIntent =
					new Intent(Intent.ACTION_DELETE, packageURI);
				startActivity(uninstallIntent);
				break;
			case 3:
				dialog.dismiss();
				break;
			}
		}
	}

	//应用程序被卸载后，将其从列表中移除
	private class UninstallReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			for(AppInfo app : apps) {
				// getDataString gives the removed package as "package:name", for example
				// "package:com.example.app", so the same prefix is added before comparing.
				if(("package:"+app.pkgName).equals(intent.getDataString())){
					apps.remove(app);
					adapter.notifyDataSetChanged();
					// The loop stops right after the removal, because continuing a for-each loop
					// over a list that was just changed could throw
					// ConcurrentModificationException.
					break;
				}
			}
		}
	}

}
