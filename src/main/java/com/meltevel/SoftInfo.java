/*
 * Shows a two-tab screen for installed software, with the UserSoft activity on the first tab and
 * SysSoft on the second, and two radio buttons that pick between them. onCreate hides the title
 * before inflating the layout, then wires the radio listeners and builds the tabs. The listener
 * uses host, which setupIntent fills in.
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
 * 与【软件管理】相关
 * 
 */
public class SoftInfo extends TabActivity implements CompoundButton.OnCheckedChangeListener {
	
	private Intent sysSoftIntent;
	private Intent userSoftIntent;
	private TextView titleView;
	private TabHost host;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.softinfo);
		
		sysSoftIntent = new Intent(this, SysSoft.class);
		userSoftIntent = new Intent(this,UserSoft.class);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText("软件管理");
		initRadios();
		setupIntent();
	}
	
	private void initRadios() {
        ((RadioButton) findViewById(R.id.soft_user_button))
                .setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.soft_sys_button))
        		.setOnCheckedChangeListener(this);
    }
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		 // Only a button becoming checked is acted on; the call for the other button losing its
		 // check is ignored, so the tab changes once.
		 if (isChecked) {
	            switch (buttonView.getId()) {
	                case R.id.soft_user_button:
	                    host.setCurrentTabByTag("usersoft_tab");
	                    break;
	                case R.id.soft_sys_button:
	                    host.setCurrentTabByTag("syssoft_tab");
	                    break;
	                default:
	                    // Nothing to do
	            }
	        }
	}

	private void setupIntent() {
	    this.host = this.getTabHost();

	    // This tab is added first, so it is the one shown when the screen opens.
	    host.addTab(buildTabSpec("usersoft_tab",
				"用户安装",
				R.drawable.handle_left,
				userSoftIntent));
	    host.addTab(buildTabSpec("syssoft_tab",
				"系统集成",
			R.drawable.handle_right,
			sysSoftIntent));
	}
	
	private TabHost.TabSpec buildTabSpec(String tag, String name, int resIcon,
			final Intent content) {
		// Here the tab label is passed as a literal string rather than as a resource id.
		return this.host.newTabSpec(tag).setIndicator(name,
				getResources().getDrawable(resIcon)).setContent(content);
	}
	
	

}
