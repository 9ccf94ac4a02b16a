/*
 * Shows the outcome of the last played level, read from Singleton.successResponse, which must be
 * set before this screen opens. It lights one to three star images from the server's star count
 * and shows the correct count, the incorrect count and the server's message.
 */
package py.com.personal.ahorra2.controller.game;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import py.com.personal.ahorra2.R;
import py.com.personal.ahorra2.controller.BaseActivity;
import py.com.personal.ahorra2.extra.aux.Singleton;
import py.com.personal.ahorra2.extra.gson.submitlevel.SuccessResponse;

/**
 * Result of a played level: the stars the server gave, the locally counted correct and incorrect
 * answers and the server's message, all from Singleton.successResponse.
 */
public class ResultActivity extends BaseActivity {
	private static final String TAG = ResultActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		showUserData();
		defaultActionbar();
		defaultBackButton();

		SuccessResponse result = Singleton.successResponse;
		Log.i(TAG, "stars: " + result.getStars());
		// The star count arrives as a string; a value that is not an integer makes parseInt throw
		// NumberFormatException, and the screen fails to open.
		int stars = Integer.parseInt(result.getStars());
		int[] starViews = {R.id.star_1, R.id.star_2, R.id.star_3};
		// Star i is lit when i < stars. With stars = 2, star_1 and star_2 are active and star_3 is
		// inactive; 0 or less leaves all three inactive, and anything above 3 lights all three.
		for (int i = 0; i < starViews.length; i++) {
			((ImageView) findViewById(starViews[i]))
					.setImageResource(i < stars ? R.drawable.star_big_active : R.drawable.star_big_inactive);
		}
		((TextView) findViewById(R.id.textview_corrects)).setText("Correctas: " + result.getCorrects());
		((TextView) findViewById(R.id.textview_incorrects)).setText("Incorrectas: " + result.getIncorrects());
		((TextView) findViewById(R.id.textview_message)).setText(result.getMessage());
	}

	@Override
	public void onBackPressed() {
		// This comes after super.onBackPressed, which finishes the activity, so the leftward
		// transition replaces the default closing animation.
		super.onBackPressed();
		overridePendingTransitionGoLeft();
	}
}
