/*
 * Handles an incoming GCM push. It sets Singleton.notification, then posts a notification that
 * shows the push's message text and opens InitActivity when tapped.
 */
package py.com.personal.ahorra2.controller.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import py.com.personal.ahorra2.R;
import py.com.personal.ahorra2.controller.InitActivity;
import py.com.personal.ahorra2.extra.aux.Singleton;

/**
 * A push message (a challenge) shows a notification that opens the app, and MainActivity then
 * opens the pending challenges through Singleton.notification.
 */
public class MessageListenerService extends GcmListenerService {
	private static final String TAG = MessageListenerService.class.getSimpleName();

	@Override
	public void onMessageReceived(String from, Bundle data) {
		// If the push has no message extra, this is null, and the notification has no content
		// text.
		String message = data.getString("message");
		Log.i(TAG, "from: " + from + ", message: " + message);
		Singleton.notification = true;

		Intent intent = new Intent(this, InitActivity.class);
		// CLEAR_TOP means that if InitActivity is already in the task, the activities above it are
		// finished instead of a second copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_ONE_SHOT lets this pending intent be sent only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.logo)
				.setContentTitle("Ahorra2")
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 0 makes each new push replace the previous notification instead of adding
		// another one.
		notificationManager.notify(0, builder.getNotification());
	}
}
