/*
 * Builds the main menu from three parallel arrays that give each row's label, icon and target
 * screen. onCreate turns each index into a map, and SimpleAdapter binds those maps to the list
 * rows. A row click starts the activity at the same index. The three arrays must keep the same
 * length and order, because the clicked position indexes SCREENS directly.
 */
package com.meltevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面：列出三个模块，点击进入对应的界面。
 */
public class MeltevelActivity extends Activity implements AdapterView.OnItemClickListener {

	private static final String[] NAMES = {"进程管理", "软件管理", "系统信息"};
	private static final int[] ICONS = {R.drawable.running, R.drawable.software, R.drawable.system};
	/**
	 * System here is this package's own activity class, which shadows java.lang.System, so the
	 * tests spell out java.lang.System in full.
	 */
	private static final Class<?>[] SCREENS = {RunInfo.class, SoftInfo.class, System.class};

	ListView itemlist = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < NAMES.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			// These keys must match the from-array passed to SimpleAdapter below, or the row's
			// views stay empty.
			item.put("img", ICONS[i]);
			item.put("name", NAMES[i]);
			list.add(item);
		}
		itemlist = (ListView) findViewById(R.id.itemlist);
		itemlist.setAdapter(new SimpleAdapter(this, list, R.layout.item_row,
				new String[] {"img", "name"}, new int[] {R.id.img, R.id.name}));
		itemlist.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is the row index, which equals the array index because rows were added in array
		// order.
		startActivity(new Intent(this, SCREENS[position]));
	}
}
