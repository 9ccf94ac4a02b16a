/*
 * Checks that logging in registers the device with GCM. Singleton.GCM must hold a token, the
 * server must have the same one for Ana's number, the sentTokenToServer preference must be set,
 * and InitActivity must have logged a warning. Then a pushed message must post a notification
 * whose tap opens the pending challenges, and returning must leave MainActivity on top.
 */
package py.com.personal.ahorra2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.preference.PreferenceManager;
import android.util.Log;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import host.Device;
import py.com.personal.ahorra2.controller.game.MainActivity;
import py.com.personal.ahorra2.controller.game.multiplayer.DesafiosPendientesActivity;
import py.com.personal.ahorra2.extra.aux.Singleton;

public class PushTest extends AppTest {

    @Test
    public void theStartRegistersWithGcmAndAMessageOpensThePendingChallengesOnce() throws Exception {
        logIn("0981000001", "ana123");
        String token = Singleton.GCM.deviceRegistrationToken;
        assertFalse(token.isEmpty());
        assertEquals(token, Device.SERVER.deviceId("0981000001"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(device.top()).getBoolean("sentTokenToServer", false));
        boolean received = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InitActivity")) {
            // ORs over all of InitActivity's log lines, so any single matching warning passes.
            received |= item.type == Log.WARN && item.msg.equals("sendToken: true");
        }
        assertTrue("InitActivity's receiver got registrationComplete", received);

        device.push("Beto te desafió");
        assertEquals("Beto te desafió", device.notification().extras.getCharSequence(Notification.EXTRA_TEXT));
        device.openNotification();
        device.waitFor(DesafiosPendientesActivity.class);
        device.back();
        device.waitFor(MainActivity.class);
        // After settling, a second opening of the pending screen from the same message would
        // replace MainActivity on top and fail this check.
        device.settle();
        assertTrue(device.top() instanceof MainActivity);
    }
}
