/*
 * Replaces the base activity's splash with a full-screen video of the raw "intro" resource, played
 * from an android.resource Uri inside the inherited frame layout and started immediately, and sets
 * the splash time to 4500.
 */
package com.zz;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class RusAppBaseActivity extends AppBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View createSplashScreen() {
		String path = "android.resource://" + this.getPackageName() + "/" + R.raw.intro;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		CustomVideoView videoView = new CustomVideoView(this);
		videoView.setLayoutParams(lp);
		videoView.setVideoPath(path);
		mFrameLayout.addView(videoView);
		videoView.start();

		setSplashScreenTime(4500);

		return videoView;
	}
}
