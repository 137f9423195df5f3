package com.meltevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevel.R;
import com.meltevel.objects.RunService;

import java.util.ArrayList;

/**
 * Lists running services, one row per RunService; the checkbox shows its checkd state.
 */
public class ServiceAdapter extends BaseAdapter {
	private Context context;
	public ArrayList<RunService> list;

	public ServiceAdapter(Context context, ArrayList<RunService> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if (convertView == null || convertView.getTag() == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.service_row, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		RunService service = list.get(position);
		holder.icon.setImageDrawable(service.appIcon);
		holder.name.setText(service.appLabel + ": " + service.serviceName);
		holder.process.setText(service.processName);
		holder.check.setChecked(service.checkd);

		return view;
	}

	class ViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView process;
		public CheckBox check;

		public ViewHolder(View view) {
			this.icon = (ImageView) view.findViewById(R.id.app_icon);
			this.name = (TextView) view.findViewById(R.id.service_name);
			this.process = (TextView) view.findViewById(R.id.process_name);
			this.check = (CheckBox) view.findViewById(R.id.service_checkbox);
		}
	}
}
