/*
 * Shows the splash layout, then after the delay from the pref_default_splashdelay integer resource
 * opens Activity_Main and finishes itself so back does not return here.
 */
package net.drarinix.app.android.ui.screen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import net.drarinix.app.android.brand.tanita.R;

import roboguice.activity.RoboActivity;

public class Activity_Splash extends RoboActivity {

	private int delay = 0;	

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		delay = getResources().getInteger(R.integer.pref_default_splashdelay);	
        
        // The runnable goes through the field handler so onDestroy can remove it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               Intent callMainMenu = new Intent (Activity_Splash.this, Activity_Main.class);
               startActivity(callMainMenu);
               finish();
            }
        }, delay);
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash before the delay cancels the pending start of the main menu.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	

	

}
