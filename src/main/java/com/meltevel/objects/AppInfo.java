/*
 * Plain data holder with public fields describing one installed application: label, icon, launch
 * intent, package name, version text and size.
 */
package com.meltevel.objects;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class AppInfo {
	/** 应用名称 */
	public String appLabel;
	/** 应用程序图标 */
	public Drawable appIcon;
	/** 封装的Intent对象 */
	public Intent intent;
	/** 应用程序的包名 */
	public String pkgName;
	/** 应用程序的版本信息 */
	public String versionName;
	/** 应用程序的大小 */
	public long size;
}
