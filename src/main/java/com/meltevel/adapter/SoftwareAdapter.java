package com.meltevel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevel.R;
import com.meltevel.objects.AppInfo;
import com.meltevel.util.CommonUtil;

import java.util.ArrayList;

/**
 * Lists installed apps, one row per AppInfo, over the caller's own list, so a removal there
 * followed by notifyDataSetChanged drops the row.
 */
public class SoftwareAdapter extends RowAdapter<AppInfo> {

	public SoftwareAdapter(Context context, ArrayList<AppInfo> list) {
		super(context, list, R.layout.soft_info_row);
	}

	/**
	 * Every view is set since rows are reused. The size goes through formatSize, e.g. 3072 bytes
	 * shows as "3KB".
	 */
	@Override
	void bind(View row, AppInfo app) {
		((ImageView) row.findViewById(R.id.soft_icon)).setImageDrawable(app.appIcon);
		((TextView) row.findViewById(R.id.soft_name)).setText(app.appLabel);
		((TextView) row.findViewById(R.id.soft_version)).setText(app.versionName);
		((TextView) row.findViewById(R.id.soft_size)).setText(CommonUtil.formatSize(app.size));
	}
}
