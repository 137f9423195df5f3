/*
 * Checks the navigation screens under Robolectric. The splash must show a bottom ad banner, and a
 * touch must lead to the main screen. Each of the main menu's three rows must open its module. The
 * two TabActivity screens must each hold two intent tabs that radio buttons switch between.
 */
package com.meltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.domob.android.ads.DomobAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void splashShowsBannerAndATouchOpensTheMainScreen() throws Exception {
		// setup drives the activity through create, start and resume, so the banner and content
		// are in place.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewGroup content = (ViewGroup) splash.findViewById(android.R.id.content);
		// The banner is expected as the content frame's last child, added after the layout, with
		// bottom gravity.
		View banner = content.getChildAt(content.getChildCount() - 1);
		assertTrue(banner instanceof DomobAdView);
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

		// The hand-off must come within 3 s. Apps.started polls for up to 5 s, so a delay between
		// 3 and 5 s finds the Intent but fails the check below.
		long touched = java.lang.System.currentTimeMillis();
		View screen = splash.getWindow().getDecorView();
		splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				screen.getWidth() / 2f, screen.getHeight() / 2f, 0));
		Intent next = Apps.started(splash);
		assertTrue(java.lang.System.currentTimeMillis() - touched < 3000);
		assertEquals(MeltevelActivity.class.getName(), next.getComponent().getClassName());
		// The splash is expected to finish itself once it hands over.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void mainScreenOpensEachModule() {
		MeltevelActivity main = Robolectric.buildActivity(MeltevelActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.itemlist);
		String[] names = {"进程管理", "软件管理", "系统信息"};
		// These must match MeltevelActivity's NAMES and SCREENS in order, with row i opening
		// screens[i].
		Class<?>[] screens = {RunInfo.class, SoftInfo.class, System.class};
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.name)).getText().toString());
			// getNextStartedActivity pops the queue, so each pass sees only its own click's
			// Intent.
			list.performItemClick(row, i, i);
			assertEquals(screens[i].getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void runInfoTabsSwitchWithTheRadioButtons() {
		checkTabs(RunInfo.class, "进程管理", "service_tab", Service.class, R.id.radio_button0,
				"task_tab", Task.class, R.id.radio_button1);
	}

	@Test
	public void softInfoTabsSwitchWithTheRadioButtons() {
		checkTabs(SoftInfo.class, "软件管理", "usersoft_tab", UserSoft.class, R.id.soft_user_button,
				"syssoft_tab", SysSoft.class, R.id.soft_sys_button);
	}

	/**
	 * Checks the title and each tag's content Intent class, then clicks button1 before button0.
	 * Starting away from the first tab proves both buttons actually switch.
	 */
	private static void checkTabs(Class<? extends TabActivity> cls, String title, String tag0,
			Class<?> screen0, int button0, String tag1, Class<?> screen1, int button1) {
		TabActivity activity = Robolectric.buildActivity(cls).setup().get();
		assertEquals(title, ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		TabHost host = activity.getTabHost();
		ShadowTabHost tabs = shadowOf(host);
		// getContentAsIntent reads the Intent given to setContent, so each tab must be
		// intent-based.
		assertEquals(screen0.getName(), shadowOf(tabs.getSpecByTag(tag0)).getContentAsIntent()
				.getComponent().getClassName());
		assertEquals(screen1.getName(), shadowOf(tabs.getSpecByTag(tag1)).getContentAsIntent()
				.getComponent().getClassName());
		activity.findViewById(button1).performClick();
		assertEquals(tag1, host.getCurrentTabTag());
		activity.findViewById(button0).performClick();
		assertEquals(tag0, host.getCurrentTabTag());
	}
}
