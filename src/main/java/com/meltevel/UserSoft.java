/*
 * Lists the installed applications that SystemUtil does not classify as system apps, with icon,
 * label, version and package file size, and keeps the list current as packages are removed.
 * onCreate fills apps through init and shows it with a SoftwareAdapter. A tap opens the system's
 * app details screen; a long press offers open, details, uninstall or back. UninstallReceiver
 * drops the entry of a removed package and tells the adapter to redraw, until onDestroy
 * unregisters it.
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

public class UserSoft extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    ListView itemlist = null;
    /**
     * Backs the adapter, so click positions index straight into it; any change to it must be
     * followed by notifyDataSetChanged.
     */
    ArrayList<AppInfo> apps;
    SoftwareAdapter adapter;
    PackageManager pm;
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
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Removal broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(mUninstallReceiver, intentFilter);
    }
    
    private void init(){
    	// Flag 0 requests no extra metadata.
    	List<ApplicationInfo> packages = pm.getInstalledApplications(0);
    	
    	apps = new ArrayList<AppInfo>(packages.size());
    	
    	for (Iterator<ApplicationInfo> installApplication = packages.iterator(); installApplication
                .hasNext();) {
    		AppInfo appInfo = new AppInfo();
            ApplicationInfo app = installApplication.next();
            // Icon and label are loaded for every package, including system ones that are filtered
            // out below.
            appInfo.appIcon = app.loadIcon(pm);
            String packageName = app.packageName;
            appInfo.pkgName = packageName;
            String appName = "";
            // If the label lookup throws, the entry keeps an empty label rather than being
            // skipped.
            try{
            	appName = pm.getApplicationLabel(app).toString();
            }catch(Exception e){
            	Log.i("Exception", e.toString());
            }
            appInfo.appLabel = appName;
            
            try {
				PackageInfo pi = pm.getPackageInfo(packageName, 0);
				// Null when the package has no launcher activity; the open option checks for that.
				appInfo.intent = pm.getLaunchIntentForPackage(packageName);
				
				String versionName = pi.versionName;
	            String appDir = pi.applicationInfo.publicSourceDir;
	            // Size in bytes of the package file at publicSourceDir; File.length gives 0 if the
	            // file cannot be read.
	            long appSize = new File(appDir).length();
	            
				// Only non-system packages are added, so apps can be shorter than packages.
				if (!SystemUtil.isSystemApp(pi)) {
	                appInfo.versionName = versionName;
		            appInfo.size = appSize;
		            apps.add(appInfo);
	            }
			} catch (PackageManager.NameNotFoundException e) {
				// A package that vanished between the two lookups is left out.
				Log.i("Exception", e.toString());
			}
    	}
    	
    }
    
    
    
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mUninstallReceiver);
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    	AppInfo app = apps.get(position);
    	showOptionDialog(app);
    	// Returning true consumes the long press, so the item click does not also fire.
    	return true;
    }
    
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppInfo app = apps.get(position);
		Intent intent=new Intent();
		final int apiLevel=Build.VERSION.SDK_INT;
		// API 9 or later opens the public details screen with a package URI; on API 8 the name
		// goes under the extra key "pkg", and older versions use the longer key on the settings
		// class directly.
		if(apiLevel>=Build.VERSION_CODES.GINGERBREAD){//2.3（ApiLevel 9）以上，使用SDK提供的接口
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri=Uri.fromParts("package", app.pkgName, null);
			intent.setData(uri);
		}else{//2.3以下，使用非公开的接口（查看InstalledAppDetails源码）
			//应用安装列表界面
			final String appPkgName=(apiLevel==Build.VERSION_CODES.FROYO?"pkg":"com.android.settings.ApplicationPkgName");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, app.pkgName);
		}
		startActivity(intent);
	}
    
    private void showOptionDialog(AppInfo app){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The clicked index maps to OPTION_ITEMS: 0 open, 1 details, 2 uninstall, 3 back.
		builder.setItems(OPTION_ITEMS, new DialogOnClickListener(app)).create().show();
    }
    
    private static final String[] OPTION_ITEMS = {"打开", "详细信息","卸载", "返回"};
    
    private class UninstallReceiver extends BroadcastReceiver{
        /**
         * Compares the broadcast data string with "package:" plus each package name, for example
         * "package:com.example.app".
         */
        public void onReceive(Context ctx, Intent intent) {
            for (AppInfo app : apps) {
                String packageUri = "package:" + app.pkgName;
                if (packageUri.equals(intent.getDataString())) {
                    // Removing inside the for-each loop works only because the method returns
                    // right after, before the iterator advances; continuing the loop would throw
                    // ConcurrentModificationException.
                    apps.remove(app);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }
    
    class DialogOnClickListener implements DialogInterface.OnClickListener{
		AppInfo app;
		DialogOnClickListener(AppInfo app){
			this.app = app;
		}
		public void onClick(DialogInterface dialog, int which) {
			Intent intent;
			switch(which){
				case 0:
					// apps without a launcher activity have no launch intent
					if (app.intent != null) {
						startActivity(app.intent);
					}
					break;
				case 1:
					//启动到应用程序信息界面
					intent=new Intent();
					// Same version split as in onItemClick.
					final int apiLevel=Build.VERSION.SDK_INT;
					if(apiLevel>=Build.VERSION_CODES.GINGERBREAD){//2.3（ApiLevel 9）以上，使用SDK提供的接口
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri=Uri.fromParts("package", app.pkgName, null);
						intent.setData(uri);
					}else{//2.3以下，使用非公开的接口（查看InstalledAppDetails源码）
						//应用安装列表界面
						String appPkgName=(apiLevel==Build.VERSION_CODES.FROYO?"pkg":"com.android.settings.ApplicationPkgName");
						intent.setAction(Intent.ACTION_VIEW);
						intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
						intent.putExtra(appPkgName, app.pkgName);
					}
					startActivity(intent);
					break;
				case 2:
					// Starts the system uninstall screen; the list changes only once the removal
					// broadcast reaches UninstallReceiver.
					Uri packageURI = Uri.parse("package:"+app.pkgName); 
					//创建Intent意图
					intent = new Intent(Intent.ACTION_DELETE,packageURI);
					//执行卸载程序
					startActivity(intent);
					break;
				case 3:
					dialog.dismiss();
					break;
			}
		}
		
	}
}
