/*
 * Stand-in for the Domob ad SDK's manager, which is not served by any package registry.
 * It only keeps the publisher id; no ad is requested.
 */
package cn.domob.android.ads;

public class DomobAdManager {
	private static String publisherId;

	public static void setPublisherId(String id) {
		publisherId = id;
	}
}
