/*
 * Feeds a list view with one row per running task, taken from a TaskInfo list shared with the
 * caller. Rows are reused through a holder kept in each view's tag. Each row's checkbox gets a
 * click listener that kills that package's background processes through the activity manager. The
 * listener then removes the task from the same list and tells the adapter to redraw, so the
 * caller's list shrinks too.
 */
package com.meltevel.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevel.R;
import com.meltevel.objects.TaskInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class TaskAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the caller's list reference itself, so removals made by the row listener are visible
	 * to the caller, and getCount and getItem read it live.
	 */
	public ArrayList<TaskInfo> list;

	public TaskAdapter(Context context, ArrayList<TaskInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so the ids of later rows shift after a removal.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// A recycled view with no holder tag is inflated afresh, so the cast in the else branch
		// only meets views tagged here.
		if (convertView == null || convertView.getTag() == null) {
			// Inflating with a null parent means the row's root layout parameters from the XML are
			// not applied.
			view = LayoutInflater.from(context).inflate(
					R.layout.task_info_row, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		final TaskInfo task = list.get(position);
		holder.task_icon.setImageDrawable(task.icon);
		holder.name.setText(task.taskLabel);
		holder.type.setText(task.checked ? "用户进程" : "系统进程");
		holder.className.setText(task.pkgName);
		holder.check.setChecked(task.checked);
		// A fresh listener is bound on every call, so a recycled checkbox acts on the task it now
		// shows rather than the one it first showed.
		holder.check.setOnClickListener(new CloseTaskCheckBoxListener(task,
				TaskAdapter.this));

		return view;
	}

	public void close(ActivityManager am, String pkg)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException, SecurityException,
			NoSuchMethodException {
	}

	class ViewHolder {
		public ImageView task_icon;
		public TextView name;
		public TextView type;
		public TextView className;
		public CheckBox check;

		public ViewHolder(View view) {
			this.task_icon = (ImageView) view.findViewById(R.id.task_icon);
			this.name = (TextView) view.findViewById(R.id.task_name);
			this.type = (TextView) view.findViewById(R.id.task_type);
			this.className = (TextView) view
					.findViewById(R.id.task_classname);
			this.check = (CheckBox) view.findViewById(R.id.task_checkbox);
		}
	}

	class CloseTaskCheckBoxListener implements View.OnClickListener {
		private TaskInfo task;
		private BaseAdapter adapter;

		CloseTaskCheckBoxListener(TaskInfo task, BaseAdapter adapter) {
			this.task = task;
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			// killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and throws a
			// SecurityException without it.
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.killBackgroundProcesses(task.pkgName);

			// TaskInfo does not override equals, so this removes the first entry that is this same
			// object.
			list.remove(task);
			adapter.notifyDataSetChanged();
		}
	}

}
