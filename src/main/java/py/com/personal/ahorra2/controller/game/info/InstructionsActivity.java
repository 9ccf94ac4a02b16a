/*
 * Shows the game's rules, which are static text in the layout, under the shared header, action bar
 * and back button; back closes it with a leftward transition.
 */
package py.com.personal.ahorra2.controller.game.info;

import android.os.Bundle;

import py.com.personal.ahorra2.R;
import py.com.personal.ahorra2.controller.BaseActivity;

/**
 * The game's rules; the text is in the layout.
 */
public class InstructionsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instructions);
		showUserData();
		defaultActionbar();
		defaultBackButton();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransitionGoLeft();
	}
}
