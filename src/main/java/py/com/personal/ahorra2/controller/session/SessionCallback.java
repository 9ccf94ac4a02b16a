package py.com.personal.ahorra2.controller.session;

import android.app.ProgressDialog;
import android.content.Intent;

import com.google.gson.Gson;

import org.json.JSONObject;

import py.com.personal.ahorra2.controller.BaseActivity;
import py.com.personal.ahorra2.extra.gson.user.Session;
import py.com.personal.ahorra2.extra.model.User;

/**
 * Answer of URL_LOGIN and URL_REGISTER. A session is stored with User.setSession and the app goes
 * on as a logged-in start; a refused form shows the server's message and stores nobody.
 */
class SessionCallback extends BaseActivity.ServerCallback {

	SessionCallback(BaseActivity activity, ProgressDialog overlay) {
		super(activity, overlay);
	}

	@Override
	protected void done(JSONObject json) {
		Session session = new Gson().fromJson(json.toString(), Session.class);
		User.setSession(session);
		Intent intent = new Intent(activity.getApplicationContext(), py.com.personal.ahorra2.controller.InitActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransitionGoRight();
	}
}
