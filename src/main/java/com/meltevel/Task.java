/*
 * Lists up to 100 running tasks with their app label and icon, sorted by package name, and offers
 * actions on a long press. refesh fetches the tasks from ActivityManager through init, resolves
 * each base activity's package with PackageManager and wraps the sorted result in a new
 * TaskAdapter. A long press opens a dialog that restarts the package and refreshes, launches the
 * app, or closes. The list is rebuilt on create, restart and resume.
 */
package com.meltevel;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.meltevel.adapter.TaskAdapter;
import com.meltevel.objects.TaskInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class Task extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	ListView itemlist = null;
	/**
	 * Replaced by a new list on each init call.
	 */
	ArrayList<TaskInfo> tasks;
	private TaskAdapter adapter;
	private ActivityManager activityManager;
	private PackageManager pm;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        
        itemlist = (ListView) findViewById(R.id.itemlist);
    	// pm must be set before refesh, because init uses it for every task.
    	pm = getPackageManager();
        refesh();
        
        itemlist.setOnItemLongClickListener(this);
    }
	
	/**
	 * onResume follows both onCreate and onRestart in the lifecycle, so the list is also rebuilt
	 * whenever the activity returns to the foreground.
	 */
	protected void onResume() {
		super.onResume();
		refesh();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		refesh();
	}
	
	/**
	 * Replaces the adapter rather than updating it, so the list view always shows the tasks read
	 * by the latest init.
	 */
	public void refesh(){
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        init();
        adapter = new TaskAdapter(this, tasks);
        itemlist.setAdapter(adapter);
	}
   
	private void init(){
		// At most 100 tasks are requested.
		List<ActivityManager.RunningTaskInfo> tasklist = activityManager.getRunningTasks(100);
		tasks = new ArrayList<TaskInfo>(tasklist.size());
		for(Iterator<ActivityManager.RunningTaskInfo> iter = tasklist.iterator();iter.hasNext();){
			ActivityManager.RunningTaskInfo ti = iter.next();
			TaskInfo task = new TaskInfo();
			task.id = ti.id;
			ComponentName cp = ti.baseActivity;
			String packageName = cp.getPackageName();
			try{
				PackageInfo pi = pm.getPackageInfo(packageName, 0);
				task.pkgName = pi.packageName;
				ApplicationInfo appInfo = pi.applicationInfo;
				// An updated system app is marked unchecked and a non-system app checked; a system
				// app that was never updated leaves checked at whatever TaskInfo holds by default.
				if((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0){
					task.checked = false;
				}else if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0){
					task.checked = true;
				}
				task.taskLabel = pm.getApplicationLabel(appInfo).toString();
				task.icon = appInfo.loadIcon(pm);
			}catch(PackageManager.NameNotFoundException e){
				Log.i("Exception", e.toString());
			}
			tasks.add(task);
		}
		Collections.sort(tasks,  new comparator());
	}
	
	/**
	 * Orders tasks by package name with String.compareTo, which is case-sensitive, so "Com.b"
	 * sorts before "com.a".
	 */
	private class comparator implements Comparator<TaskInfo>{
		@Override
		public int compare(TaskInfo prev, TaskInfo next) {
			return prev.pkgName.compareTo(next.pkgName);
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads from the adapter's list, which refesh built from the sorted tasks, so the position
		// matches the visible row.
		TaskInfo task = adapter.list.get(position);
		showOptionDialog(task);
		return false;
	}
    
	private void showOptionDialog(TaskInfo task){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("操作");
		// The index passed to onClick is the position in OPTION_ITEMS: 0 ends the task, 1 opens
		// the app, 2 goes back.
		builder.setItems(OPTION_ITEMS, new TaskInfoDialogOnClickListener(task)).create().show();
	}
	
	class TaskInfoDialogOnClickListener implements DialogInterface.OnClickListener{
		private TaskInfo task;
		TaskInfoDialogOnClickListener(TaskInfo task){
			this.task = task;
		}
		
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case 0: {
					Toast.makeText(Task.this, "关闭进程", Toast.LENGTH_LONG).show();
					try {
						// Any exception from this call is printed and ignored, and the list is
						// still refreshed afterwards.
						activityManager.restartPackage(task.pkgName);
					} catch (Exception e) {
						e.printStackTrace();
					}
					refesh();
					break;
				}
				case 1: {
					// apps without a launcher activity have no launch intent
					Intent intent = pm.getLaunchIntentForPackage(task.pkgName);
					if (intent != null) {
						startActivity(intent);
					}
					break;
				}
				case 2:
					dialog.dismiss();
					break;
			}
		}
	}
	
	private static final String[] OPTION_ITEMS = {"结束任务", "转到应用", "返回"};
	
}
