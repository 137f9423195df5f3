/*
 * Adds a banner ad view to an activity at full width, pinned to the bottom edge.
 */
package com.meltevel.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

public class DomobUtils {
	public final static String publish_id = "YOUR_PUBLISHER_ID";

	public static void showAds(Activity activity) {
		DomobAdView adview = new DomobAdView(activity);
		// The publisher id is set globally on the manager on each call, before the view is
		// attached.
		DomobAdManager.setPublisherId(publish_id);
		adview.setRequestInterval(20);
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layout.gravity = Gravity.BOTTOM;

		// addContentView layers the view over the existing content, so it can cover the bottom of
		// the layout, and each call adds another view.
		activity.addContentView(adview, layout);
	}
}
