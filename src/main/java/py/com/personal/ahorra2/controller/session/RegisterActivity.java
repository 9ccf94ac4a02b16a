/*
 * Registration form. It collects name, email, number, password, birth date and sex as plain text
 * and posts them, with the current GCM token, as a JSON data field to URL_REGISTER.
 * SessionCallback handles the answer in the same way it does for login.
 */
package py.com.personal.ahorra2.controller.session;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import py.com.personal.ahorra2.R;
import py.com.personal.ahorra2.controller.BaseActivity;
import py.com.personal.ahorra2.extra.aux.Singleton;
import py.com.personal.ahorra2.extra.aux.Util;
import py.com.personal.ahorra2.extra.gson.user.Register;

public class RegisterActivity extends BaseActivity {
	private static final String TAG = RegisterActivity.class.getSimpleName();
	private AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		aq = new AQuery(this);
		defaultBackButton();

		findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
	}

	/**
	 * Reads the current text of any TextView by id. The value is taken exactly as typed, with no
	 * trimming or checks.
	 */
	private String text(int id) {
		return ((TextView) findViewById(id)).getText().toString();
	}

	private void register() {
		Log.i(TAG, "register()");
		// Every field is read when register is tapped, and the GCM token is whatever value it
		// holds at that moment.
		Register data = new Register(text(R.id.edittext_nombre),
				text(R.id.edittext_email),
				text(R.id.edittext_numero),
				text(R.id.edittext_password),
				Singleton.GCM.deviceRegistrationToken,
				text(R.id.edittext_fechanacimiento),
				text(R.id.edittext_sexo));

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", new Gson().toJson(data));

		aq.ajax(URL_REGISTER, params, JSONObject.class,
				new SessionCallback(this, Util.OVERLAY.loadingDialog(this, "Cargando ...")));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The leftward transition follows super.onBackPressed, which finishes this screen.
		overridePendingTransitionGoLeft();
	}
}
