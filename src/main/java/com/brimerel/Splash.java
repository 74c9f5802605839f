/*
 * Shows a full-screen splash for three seconds, then opens Home and closes itself. A countdown
 * created in onCreate starts in onResume and is cancelled by the back key or by a pause while the
 * screen is on, so leaving the splash keeps Home from opening.
 */
package com.brimerel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class Splash extends Activity {
	/**
	 * 3 * 1000 gives a 3000 ms countdown, ticking every 1000 ms with ticks that do nothing.
	 */
	private final long startTime = 3 * 1000;
	private final long interval = 1 * 1000;
	private SplashCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);

		countDownTimer = new SplashCountDownTimer(startTime, interval);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			countDownTimer.cancel();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn();
		// With the screen off the timer is left running, so Home can still open during that pause.
		if (isScreenOn == true) {
			countDownTimer.cancel();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// start() counts the full 3000 ms again, so coming back after a pause waits three more
		// seconds.
		countDownTimer.start();
		super.onResume();
	}

	public class SplashCountDownTimer extends CountDownTimer {

		public SplashCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			Intent intent = new Intent(Splash.this, Home.class);
			startActivity(intent);
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}
}
