/*
 * Checks that the mute setting on the profile screen silences answers and is kept across screens,
 * and that logout returns to an empty login. Each check plays the first answer of level 1 with
 * soundOfAnAnswer, before and after muting.
 */
package py.com.personal.ahorra2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import py.com.personal.ahorra2.controller.game.ChoiceLevelActivity;
import py.com.personal.ahorra2.controller.game.MainActivity;
import py.com.personal.ahorra2.controller.game.PlayLevelActivity;
import py.com.personal.ahorra2.controller.session.InitActivity;
import py.com.personal.ahorra2.controller.session.ProfileActivity;
import py.com.personal.ahorra2.extra.aux.Singleton;
import py.com.personal.ahorra2.extra.model.User;

public class ProfileTest extends AppTest {

    /** Plays the first answer of level 1 and returns the sound it played, if any; back at the mode choice. */
    private Object soundOfAnAnswer() {
        device.tap(R.id.btn_single_game);
        device.tap(R.id.btn_continuar);
        device.waitFor(ChoiceLevelActivity.class);
        device.tap(R.id.btn_overlay, 0);
        device.tap(R.id.btn_jugar);
        device.waitFor(PlayLevelActivity.class);
        device.tap(answer(true));
        // Reads PlayLevelActivity's private mediaPlayer field. Null means the answer made no
        // player, so no sound.
        Object sound = ReflectionHelpers.getField(device.top(), "mediaPlayer");
        device.back();
        // Two backs leave the level and the level grid for the mode choice, where the next step
        // starts.
        device.back();
        device.waitFor(MainActivity.class);
        return sound;
    }

    @Test
    public void muteKeepsALevelSilentAndLogOutReturnsToTheLogin() {
        logIn("0981000003", "carla123");
        assertNotNull(soundOfAnAnswer());

        device.tap(R.id.hamburgermenu);
        device.waitFor(ProfileActivity.class);
        assertEquals("Carla", device.text(R.id.textview_username));
        device.tap(R.id.check_muted);
        // The tap stores true under Singleton.MUTED_SHARED_LABEL in the default shared
        // preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(device.top()).getBoolean(Singleton.MUTED_SHARED_LABEL, false));
        device.back();
        device.waitFor(MainActivity.class);
        assertNull(soundOfAnAnswer());

        device.tap(R.id.hamburgermenu);
        device.waitFor(ProfileActivity.class);
        // Reopening the profile shows the stored setting on the checkbox.
        assertTrue(((CheckBox) device.find(R.id.check_muted)).isChecked());
        device.tap(R.id.btn_logout);
        device.waitFor(InitActivity.class);
        // After logout, a current user still exists, but without a token.
        assertNull(User.getCurrentUser().token);
        device.back();
        // Back from the login leaves no activity, so logout cleared the back stack.
        assertNull("the back stack is cleared", device.top());
    }
}
