package com.meltevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevel.R;
import com.meltevel.objects.AppInfo;
import com.meltevel.util.CommonUtil;

import java.util.ArrayList;

/**
 * Lists installed apps, one row per AppInfo. The list is the caller's own, so a removal there
 * followed by notifyDataSetChanged drops the row.
 */
public class SoftwareAdapter extends BaseAdapter {
	private Context context;
	public ArrayList<AppInfo> list;

	public SoftwareAdapter(Context context, ArrayList<AppInfo> list) {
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
					R.layout.soft_info_row, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		AppInfo app = list.get(position);
		holder.icon.setImageDrawable(app.appIcon);
		holder.name.setText(app.appLabel);
		holder.version.setText(app.versionName);
		holder.size.setText(CommonUtil.formatSize(app.size));

		return view;
	}

	class ViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView version;
		public TextView size;

		public ViewHolder(View view) {
			this.icon = (ImageView) view.findViewById(R.id.soft_icon);
			this.name = (TextView) view.findViewById(R.id.soft_name);
			this.version = (TextView) view.findViewById(R.id.soft_version);
			this.size = (TextView) view.findViewById(R.id.soft_size);
		}
	}
}
