package py.com.personal.ahorra2.controller.session;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;

import org.json.JSONObject;

import py.com.personal.ahorra2.controller.BaseActivity;
import py.com.personal.ahorra2.extra.gson.user.Session;
import py.com.personal.ahorra2.extra.model.User;

/**
 * Answer of URL_LOGIN and URL_REGISTER. A session is stored with User.setSession and the app goes
 * on as a logged-in start; a refused form shows the server's message and stores nobody.
 */
class SessionCallback extends AjaxCallback<JSONObject> {
	private static final String TAG = SessionCallback.class.getSimpleName();
	private final BaseActivity activity;
	private final ProgressDialog overlay;

	SessionCallback(BaseActivity activity, ProgressDialog overlay) {
		this.activity = activity;
		this.overlay = overlay;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		overlay.cancel();
		Log.i(TAG, "url: " + url);
		Log.i(TAG, "code: " + status.getCode());
		switch (status.getCode()) {
			case 200:
				if (json != null) {
					Session session = new Gson().fromJson(json.toString(), Session.class);
					User.setSession(session);
					Intent intent = new Intent(activity.getApplicationContext(), py.com.personal.ahorra2.controller.InitActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					activity.startActivity(intent);
					activity.finish();
					activity.overridePendingTransitionGoRight();
				}
				break;
			default:
				Log.e(TAG, "error: " + status.getError());
				Toast.makeText(activity.getApplicationContext(), BaseActivity.serverMessage(status), Toast.LENGTH_LONG).show();
				break;
		}
	}
}
