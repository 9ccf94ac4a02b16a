/*
 * Fetches this device's GCM registration token on the IntentService worker thread and stores it in
 * Singleton.GCM.deviceRegistrationToken, where the login and register screens read it at submit
 * time. The outcome is saved as the sentTokenToServer preference, and a local registrationComplete
 * broadcast goes out whether the fetch succeeds or fails.
 */
package py.com.personal.ahorra2.controller.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import py.com.personal.ahorra2.extra.aux.Singleton;

/**
 * Gets this device's GCM token, which login and registration send as device_id, and tells
 * controller.InitActivity through the local broadcast "registrationComplete".
 */
public class RegistrationIntentService extends IntentService {
	private static final String TAG = RegistrationIntentService.class.getSimpleName();
	private static final String SENDER_ID = "ahorra2";

	public RegistrationIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			// getToken blocks on network I/O, which is why it runs in onHandleIntent. Any
			// exception leaves the token field unchanged.
			String token = InstanceID.getInstance(this).getToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
			Log.i(TAG, "GCM token: " + token);
			Singleton.GCM.deviceRegistrationToken = token;
			sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
		} catch (Exception e) {
			Log.e(TAG, "token refresh failed", e);
			sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
		}
		// The broadcast sits outside the try, so it is sent after both success and failure.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
	}
}
