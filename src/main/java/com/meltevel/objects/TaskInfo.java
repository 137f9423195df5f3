/*
 * Public-field record of one running task; checked starts false and sets the row checkbox state.
 */
package com.meltevel.objects;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class TaskInfo {
	public Drawable icon;
	public String taskLabel;
	public Intent intent;
	public String pkgName;
	public long id;
	public boolean checked = false;
}
