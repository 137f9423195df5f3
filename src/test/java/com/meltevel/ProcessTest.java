/*
 * Exercises the service and task screens under Robolectric. Packages are installed through Apps,
 * and the shadow ActivityManager is fed RunningServiceInfo and RunningTaskInfo lists. Service or
 * Task activities are then built, and their rows, taps, long-press menus and stop dialog are
 * checked. A stop is observed through getBackgroundPackage, which holds the last package passed to
 * killBackgroundProcesses.
 */
package com.meltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProcessTest {
	/**
	 * Each test sets its services or tasks on this shadow before building the activity that lists
	 * them.
	 */
	private final ShadowActivityManager am = shadowOf((ActivityManager) RuntimeEnvironment
			.getApplication().getSystemService(Context.ACTIVITY_SERVICE));

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The component class is pkg + cls, for example com.alpha.Push, and the process is pkg:remote,
	 * which the row's process_name is expected to show.
	 */
	private static ActivityManager.RunningServiceInfo service(String pkg, String cls) {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(pkg, pkg + cls);
		info.process = pkg + ":remote";
		return info;
	}

	@Test
	public void servicesAreListedByLabelAndATapStopsTheirPackage() throws Exception {
		Apps.install("com.beta", "Beta", 0);
		Apps.install("com.alpha", "Alpha", 0);
		am.setServices(Arrays.asList(service("com.beta", ".Sync"), service("com.gone", ".Lost"),
				service("com.alpha", ".Push")));
		Service activity = Robolectric.buildActivity(Service.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.itemlist);

		// Three services give two rows: com.gone has no installed package, so its entry is
		// expected to be dropped.
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is Alpha even though com.beta was set first, so rows are expected in label order.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Alpha: .Push", text(row, R.id.service_name));
		assertEquals("com.alpha:remote", text(row, R.id.process_name));
		// Service rows are expected to start with their checkbox checked.
		assertTrue(((CheckBox) row.findViewById(R.id.service_checkbox)).isChecked());

		// A tap is expected to open the stop dialog rather than stop at once, and confirmStop
		// answers it.
		list.performItemClick(row, 0, 0);
		confirmStop("com.alpha");
	}

	/** Answers 停止 in the 是否停止服务 dialog; the package is then stopped. */
	private void confirmStop(String pkg) {
		// Takes the most recent dialog, so this must run right after the action that opened it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否停止服务", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted main-looper work, so the stop triggered by the button has happened
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(pkg, am.getBackgroundPackage());
	}

	/** Long-presses the row and picks the menu item, as a user does. */
	private static void menu(ListView list, int position, int item) {
		// item indexes the long-press menu; longPress idles first so the list has laid out its
		// visible rows.
		Apps.longPress(list, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void serviceMenuStopsTheServicePackageAfterTheConfirmation() throws Exception {
		Apps.install("com.alpha", "Alpha", 0);
		am.setServices(Arrays.asList(service("com.alpha", ".Push")));
		Service activity = Robolectric.buildActivity(Service.class).setup().get();

		// Menu item 0 is expected to stop the service, with the same confirmation as a tap.
		menu((ListView) activity.findViewById(R.id.itemlist), 0, 0);
		confirmStop("com.alpha");
	}

	@Test
	public void serviceMenuOpensTheAppThatHasALauncher() throws Exception {
		Apps.install("com.alpha", "Alpha", 0);
		Apps.launcher("com.alpha");
		Apps.install("com.beta", "Beta", 0);
		am.setServices(Arrays.asList(service("com.alpha", ".Push"), service("com.beta", ".Sync")));
		Service activity = Robolectric.buildActivity(Service.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.itemlist);

		// Menu item 1 opens the app. com.beta has no launcher activity, so nothing starts;
		// com.alpha got pkg.Main from Apps.launcher, so that component starts.
		menu(list, 1, 1);
		assertNull(shadowOf(activity).getNextStartedActivity());
		menu(list, 0, 1);
		assertEquals(new ComponentName("com.alpha", "com.alpha.Main"),
				shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void taskMenuOpensTheApp() throws Exception {
		Apps.install("com.zeta", "Zeta", 0);
		Apps.launcher("com.zeta");
		// Only baseActivity is set, so the task's package has to come from it.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName("com.zeta", "com.zeta.Main");
		am.setTasks(Arrays.asList(task));
		Task activity = Robolectric.buildActivity(Task.class).setup().get();

		menu((ListView) activity.findViewById(R.id.itemlist), 0, 1);
		assertEquals(new ComponentName("com.zeta", "com.zeta.Main"),
				shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void tasksAreListedByPackageAndCanBeEnded() throws Exception {
		Apps.install("com.zeta", "Zeta", 0);
		Apps.install("com.sys", "Sys", ApplicationInfo.FLAG_SYSTEM);
		ActivityManager.RunningTaskInfo user = new ActivityManager.RunningTaskInfo();
		user.baseActivity = new ComponentName("com.zeta", "com.zeta.Main");
		ActivityManager.RunningTaskInfo system = new ActivityManager.RunningTaskInfo();
		system.baseActivity = new ComponentName("com.sys", "com.sys.Main");
		am.setTasks(Arrays.asList(user, system));
		Task activity = Robolectric.buildActivity(Task.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.itemlist);

		// Row 0 is the system task although it was set second. Its task_classname shows the
		// package and its checkbox starts unchecked.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("com.sys", text(row, R.id.task_classname));
		assertEquals("系统进程", text(row, R.id.task_type));
		assertFalse(((CheckBox) row.findViewById(R.id.task_checkbox)).isChecked());
		row = list.getAdapter().getView(1, null, list);
		assertEquals("Zeta", text(row, R.id.task_name));
		assertEquals("用户进程", text(row, R.id.task_type));

		// The checkbox ends the task at once, with no dialog, and its row leaves the adapter, so
		// the count drops from 2 to 1.
		row.findViewById(R.id.task_checkbox).performClick();
		assertEquals("com.zeta", am.getBackgroundPackage());
		assertEquals(1, list.getAdapter().getCount());

		// After that removal the system task is row 0. Menu item 0 ends it straight away, with no
		// confirmation step here.
		menu(list, 0, 0);
		assertEquals("com.sys", am.getBackgroundPackage());
	}
}
