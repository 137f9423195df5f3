package com.meltevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.meltevel.util.DomobUtils;

/**
 * A simple splash screen, shown for a while before the main app screen is started.
 *
 */
public class SplashActivity extends Activity {
	private volatile boolean active = true;
	/**
	 * Total wait in milliseconds. Time is counted in 100 ms steps only while active is still true.
	 */
	private int splashTime = 3500;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		DomobUtils.showAds(this);
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// A touch sets active to false, which ends the loop at the next 100 ms tick.
					while (active && (waited < splashTime)) {
						sleep(100);
						if (active) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					return;
				} finally {
					// Runs on both normal exit and interruption. The splash closes and the main
					// screen starts from this background thread.
					finish();

					Intent intent = new Intent(SplashActivity.this,
							MeltevelActivity.class);
					startActivity(intent);
				}
			}
		};
		splashTread.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			// active is volatile, so the splash thread sees this write at its next tick.
			active = false;
		}
		return true;
	}
}
