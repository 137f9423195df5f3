/*
 * Tests the user and system app lists. Before each test four packages are installed: two plain,
 * one FLAG_SYSTEM and one FLAG_UPDATED_SYSTEM_APP. UserSoft and SysSoft are then built, and their
 * rows, tap, long-press menu and removal broadcast are checked.
 */
package com.meltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoftTest {

	/**
	 * Other installed packages may also appear in the lists, so the tests find rows by name rather
	 * than by position.
	 */
	@Before
	public void installApps() throws Exception {
		Apps.install("com.user.one", "One", 0);
		Apps.install("com.user.two", "Two", 0);
		Apps.install("com.sys.app", "Sys", ApplicationInfo.FLAG_SYSTEM);
		Apps.install("com.sys.updated", "Updated", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
	}

	/**
	 * Builds each row through getView, which works even when the list has not laid out every row.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.soft_name)).getText().toString());
		}
		return names;
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.itemlist);
	}

	@Test
	public void userAppsAreListedAndOpenTheirDetails() {
		UserSoft activity = Robolectric.buildActivity(UserSoft.class).setup().get();
		ListView list = list(activity);
		List<String> names = names(list);
		int one = names.indexOf("One");
		assertFalse(names.toString(), names.contains("Sys") || names.contains("Updated"));

		View row = list.getAdapter().getView(one, null, list);
		assertEquals("1.2", ((TextView) row.findViewById(R.id.soft_version)).getText().toString());
		// Apps.install writes a 3 × 1024-byte APK; formatSize(3072) divides once to 3 and prints
		// "3KB".
		assertEquals("3KB", ((TextView) row.findViewById(R.id.soft_size)).getText().toString());
		// A tap opens the system app-details screen for that package, not an uninstall.
		list.performItemClick(row, one, one);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.user.one", details.getDataString());

		Apps.longPress(list, one);
		// A long press only shows a menu; nothing starts until item 2 is picked, which sends
		// ACTION_DELETE for package:com.user.one.
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent uninstall = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.user.one", uninstall.getDataString());
	}

	@Test
	public void systemAppsIncludeUpdatedOnesAndOfferAnUninstallThatDropsTheirRow() {
		SysSoft activity = Robolectric.buildActivity(SysSoft.class).setup().get();
		List<String> names = names(list(activity));
		assertFalse(names.toString(), names.contains("One") || names.contains("Two"));
		assertTrue(names.contains("Sys") && names.contains("Updated"));
		// Row 0 is whichever system app comes first, so only the action is checked.
		Apps.longPress(list(activity), 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(Intent.ACTION_DELETE, shadowOf(activity).getNextStartedActivity().getAction());

		// The list is expected to drop com.sys.app's row, labelled Sys, and keep the other rows in
		// their order.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED,
				Uri.parse("package:com.sys.app")));
		shadowOf(Looper.getMainLooper()).idle();
		// remove(Object) drops the "Sys" element, not an index.
		names.remove("Sys");
		assertEquals(names, names(list(activity)));
	}
}
