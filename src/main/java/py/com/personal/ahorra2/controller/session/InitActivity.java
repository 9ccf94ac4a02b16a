/*
 * Login screen. It reads the number and password, posts them with the current GCM token to
 * URL_LOGIN as a JSON string in the data field, and hands the answer to SessionCallback together
 * with a loading dialog. A second button opens RegisterActivity.
 */
package py.com.personal.ahorra2.controller.session;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.androidquery.AQuery;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import py.com.personal.ahorra2.R;
import py.com.personal.ahorra2.controller.BaseActivity;
import py.com.personal.ahorra2.extra.aux.Singleton;
import py.com.personal.ahorra2.extra.aux.Util;
import py.com.personal.ahorra2.extra.gson.user.Login;

/**
 * Login screen, opened by controller.InitActivity when no user is logged in.
 */
public class InitActivity extends BaseActivity {
	/**
	 * The package-qualified tag tells this screen's log lines apart from those of
	 * controller.InitActivity, which has the same simple name.
	 */
	private static final String TAG = "session.InitActivity";
	private AQuery aq;
	private EditText edittext_numero, edittext_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		aq = new AQuery(this);
		edittext_numero = (EditText) findViewById(R.id.edittext_numero);
		edittext_password = (EditText) findViewById(R.id.edittext_password);

		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		findViewById(R.id.btn_go_to_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
				// The transition is set right after startActivity so it applies to opening the
				// register screen.
				overridePendingTransitionGoRight();
			}
		});
	}

	private void login() {
		Log.i(TAG, "login()");
		// The GCM token is read when login is tapped; if registration has not finished yet, it
		// holds whatever value it had before.
		Login data = new Login(edittext_numero.getText().toString(),
				edittext_password.getText().toString(),
				Singleton.GCM.deviceRegistrationToken);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", new Gson().toJson(data));

		// SessionCallback receives this activity and the dialog created here, and handles the
		// server's answer.
		aq.ajax(URL_LOGIN, params, JSONObject.class,
				new SessionCallback(this, Util.OVERLAY.loadingDialog(this, "Cargando ...")));
	}
}
