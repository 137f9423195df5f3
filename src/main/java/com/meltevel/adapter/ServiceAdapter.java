/*
 * Binds each RunService to a service_row, showing its icon, "label: service name", its process
 * name and the checkd flag on the checkbox. RowAdapter inflates or reuses the row and then calls
 * bind.
 */
package com.meltevel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevel.R;
import com.meltevel.objects.RunService;

import java.util.ArrayList;

/**
 * Lists running services, one row per RunService; the checkbox shows its checkd state.
 */
public class ServiceAdapter extends RowAdapter<RunService> {

	public ServiceAdapter(Context context, ArrayList<RunService> list) {
		super(context, list, R.layout.service_row);
	}

	/**
	 * Every view is set on each call, because a reused convertView still holds the previous item's
	 * values.
	 */
	@Override
	void bind(View row, RunService service) {
		((ImageView) row.findViewById(R.id.app_icon)).setImageDrawable(service.appIcon);
		((TextView) row.findViewById(R.id.service_name)).setText(service.appLabel + ": "
				+ service.serviceName);
		((TextView) row.findViewById(R.id.process_name)).setText(service.processName);
		((CheckBox) row.findViewById(R.id.service_checkbox)).setChecked(service.checkd);
	}
}
