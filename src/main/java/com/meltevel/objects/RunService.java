/*
 * Public-field record of one running service: icon, label, process id and name, service name,
 * start time, package and intent; checkd starts true.
 */
package com.meltevel.objects;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class RunService {
	public Drawable appIcon;
	public String appLabel;
	public int pid;
	public String processName;
	public String serviceName;
	public long activeSince;
	public String pkgName;
	public Intent intent;
	public boolean checkd = true;
}
