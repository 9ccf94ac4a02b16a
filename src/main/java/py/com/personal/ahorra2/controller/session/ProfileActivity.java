/*
 * Profile screen with the user data, a mute checkbox, a logout button and a return button. The
 * checkbox reads and writes the default shared preferences under Singleton.MUTED_SHARED_LABEL, so
 * a change persists at once. Logout calls User.logout and starts the login screen in a fresh task;
 * return and back just close this screen with a downward transition.
 */
package py.com.personal.ahorra2.controller.session;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import py.com.personal.ahorra2.R;
import py.com.personal.ahorra2.controller.BaseActivity;
import py.com.personal.ahorra2.extra.aux.Singleton;
import py.com.personal.ahorra2.extra.model.User;

/**
 * Opened by the hamburger menu: the user's name and level, the mute switch and log out.
 */
public class ProfileActivity extends BaseActivity {
	private static final String TAG = ProfileActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		showUserData();

		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		CheckBox check_muted = (CheckBox) findViewById(R.id.check_muted);
		// The stored state is applied before the listener is attached, so restoring it does not
		// trigger a write. Without a stored value the default is false, meaning not muted.
		check_muted.setChecked(settings.getBoolean(Singleton.MUTED_SHARED_LABEL, false));
		check_muted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				Log.i(TAG, "muted: " + isChecked);
				// apply writes to disk asynchronously, but the in-memory preference changes at
				// once for later readers.
				settings.edit().putBoolean(Singleton.MUTED_SHARED_LABEL, isChecked).apply();
			}
		});

		findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				User.logout();
				Intent intent = new Intent(getApplicationContext(), InitActivity.class);
				// NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back on
				// the login screen cannot return to screens of the logged-out user.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				// finish runs after startActivity, and the transition after finish, so the
				// downward animation applies to this close.
				finish();
				overridePendingTransitionGoBottom();
			}
		});

		findViewById(R.id.btn_volver).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransitionGoBottom();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransitionGoBottom();
	}
}
