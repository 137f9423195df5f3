/*
 * Stand-in for the Domob ad SDK's banner view, which is not served by any package registry.
 * It shows a plain banner strip and fetches nothing.
 */
package cn.domob.android.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class DomobAdView extends TextView {
	private int requestInterval;

	public DomobAdView(Activity activity) {
		super(activity);
		setText("广告");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		setPadding(0, 16, 0, 16);
	}

	/** Seconds between ad refreshes; the stand-in keeps it but requests nothing. */
	public void setRequestInterval(int seconds) {
		requestInterval = seconds;
	}
}
