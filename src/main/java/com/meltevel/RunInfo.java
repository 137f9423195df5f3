/*
 * Shows a two-tab screen that hosts the Service and Task activities, with a pair of radio buttons
 * that switch between them. onCreate hides the window title before inflating the layout, then
 * creates both content intents, wires the radio listeners and builds the tabs. The radio listener
 * reads host, which is only set once setupIntent has run.
 */
package com.meltevel;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * runinfo.xml所表示的Activity类。所在模块：Running Info
 * 
 */
public class RunInfo extends TabActivity implements CompoundButton.OnCheckedChangeListener {

	private TextView titleView;
	private Intent serviceIntent;
	private Intent taskIntent;
	private TabHost host;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because requesting a window feature after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.runinfo);
		
		serviceIntent = new Intent(this, Service.class);
		taskIntent = new Intent(this, Task.class);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText("进程管理");
		initRadios();
		setupIntent();
	}
	
	private void initRadios() {
        ((RadioButton) findViewById(R.id.radio_button0))
                .setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.radio_button1))
        		.setOnCheckedChangeListener(this);
    }
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		 // The callback for the button losing its check is ignored, so each switch moves the tab
		 // once, to the button now checked.
		 if (isChecked) {
	            switch (buttonView.getId()) {
	                case R.id.radio_button0:
	                    host.setCurrentTabByTag("service_tab");
	                    break;
	                case R.id.radio_button1:
	                    host.setCurrentTabByTag("task_tab");
	                    break;
	                default:
	                    // Nothing to do
	            }
	        }
	}

	private void setupIntent() {
	    this.host = this.getTabHost();

	    host.addTab(buildTabSpec("service_tab",
				R.string.running_service,
				R.drawable.handle_left,
				serviceIntent));
	    host.addTab(buildTabSpec("task_tab",
				R.string.running_task,
			R.drawable.handle_right,
			taskIntent));
	}
	
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return this.host.newTabSpec(tag).setIndicator(getString(resLabel),
				getResources().getDrawable(resIcon)).setContent(content);
	}
	
	/**
	 * 判断某个程序是系统应用程序还是用户安装程序.
	 * @param pkgName
	 * @return true表示是系统应用程序
	 */
	public boolean isSystem(String pkgName){
		// This matches on any substring, so "com.android.phone" gives true, and so does any other
		// package whose name contains "android".
		return pkgName.contains("android");//本处弱过滤
	}
}
