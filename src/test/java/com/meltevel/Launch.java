package com.meltevel;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the phone does: the launcher Intent from the manifest, a touch on the splash,
 * then the screen the splash hands on to. Run with: mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		// The Intent comes from the manifest's launcher entry, so its component names the first
		// activity class.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.meltevel");
		Activity splash = build(launch);
		View screen = splash.getWindow().getDecorView();
		splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				screen.getWidth() / 2f, screen.getHeight() / 2f, 0));
		// The touch makes the splash start the next screen, which Apps.started waits for.
		ListView list = (ListView) build(Apps.started(splash)).findViewById(R.id.itemlist);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// java.lang.System is spelled out because this package's System class hides it.
			java.lang.System.out.println(((TextView) adapter.getView(i, null, list)
					.findViewById(R.id.name)).getText());
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity build(Intent intent) throws ClassNotFoundException {
		// Throws if the manifest names a class missing from the test classpath.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
				intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
