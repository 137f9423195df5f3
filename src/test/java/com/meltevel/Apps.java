package com.meltevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;

/** Test input: installed packages on Robolectric's package manager. */
final class Apps {
	/** Installs a package of the given flags whose APK file is 3 KB long. */
	static void install(String pkg, String label, int flags) throws IOException {
		// A real file of 3 * 1024 bytes, which SoftTest expects to be shown as "3KB".
		File apk = File.createTempFile(pkg, ".apk");
		apk.deleteOnExit();
		try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
			file.setLength(3 * 1024);
		}
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.versionName = "1.2";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.nonLocalizedLabel = label;
		pi.applicationInfo.flags = flags;
		pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = apk.getPath();
		// Installs into the application's package manager, which the activities under test query.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
	}

	/** Gives an installed package a launcher activity, pkg.Main. */
	static void launcher(String pkg) throws Exception {
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(main);
		// This MAIN/LAUNCHER filter is what lets a launch Intent for pkg resolve to pkg.Main.
		pm.addIntentFilterForActivity(main, filter);
	}

	/** The Intent that the activity started last, waiting up to 5 s for one from another thread. */
	static Intent started(Activity activity) throws InterruptedException {
		// Each call removes the Intent it returns. Polling runs 50 times at 100 ms, about 5 s, and
		// gives null if nothing was started.
		Intent next = shadowOf(activity).getNextStartedActivity();
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	/** Holds a finger on the list's row until the long press fires, then lifts it. */
	static void longPress(ListView list, int position) {
		// Idling first lets the list lay out its rows before getChildAt.
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt counts only visible rows, so the position is offset by the first visible one.
		// A row off screen gives null.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the main looper by the tap and long-press timeouts fires the long press while
		// the finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
				ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout()));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, x, y, 0));
		// Runs whatever the lift or long press posted, such as the menu dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
