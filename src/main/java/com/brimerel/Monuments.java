/*
 * Hosts two tabs, popular monuments and all monuments, each running its own activity, with the
 * first selected on open.
 */
package com.brimerel;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

public class Monuments extends TabActivity {

	TabHost tabhost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_monuments);
		tabhost=getTabHost();
		
		Intent intent=new Intent(Monuments.this, Popular_Monuments.class);
		// The indicator text is empty, so each tab's look comes from the background drawables set
		// below.
		TabSpec spec=tabhost.newTabSpec("Popular Monuments").setIndicator("").setContent(intent);
		tabhost.addTab(spec);
		
		Intent intent1=new Intent(Monuments.this, All_Monuments.class);
		spec=tabhost.newTabSpec("All Monuments").setIndicator("").setContent(intent1);
		tabhost.addTab(spec);
		
		tabhost.setCurrentTab(0);
		
		// Children 0 and 1 exist only after both addTab calls, so this styling must stay after
		// them.
		getTabHost().getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.popular_tab_selector);
		getTabHost().getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.all_tab_selector);
	}

}
