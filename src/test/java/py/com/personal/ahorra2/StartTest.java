/*
 * Checks which screen the app opens on. It must be the login with nobody stored, the main screen
 * for a stored user, and the login again once that session is gone or the network fails through
 * three retries.
 */
package py.com.personal.ahorra2;

import static org.junit.Assert.assertEquals;

import java.time.Duration;

import org.junit.Test;

import py.com.personal.ahorra2.controller.game.MainActivity;
import py.com.personal.ahorra2.controller.session.InitActivity;
import py.com.personal.ahorra2.extra.aux.Singleton;
import py.com.personal.ahorra2.extra.model.User;

public class StartTest extends AppTest {

    @Test
    public void startShowsLoginThenMainForAStoredUserAndLoginWhenTheTokenIsRefused() {
        device.launch();
        device.waitFor(InitActivity.class);

        logIn("0981000001", "ana123");
        // A second launch with Ana stored skips the login and loads four levels and four
        // single-game entries.
        device.launch();
        device.waitFor(MainActivity.class);
        assertEquals("Ana", device.text(R.id.textview_username));
        assertEquals("Nivel: 1", device.text(R.id.textview_level));
        assertEquals(4, Singleton.levelinfo.getLevels().size());
        assertEquals(4, Singleton.singlegame.getSinglegame().size());

        // Logging out directly, not from the profile screen, must still send the next launch to
        // the login.
        User.logout();
        device.launch();
        device.waitFor(InitActivity.class);
    }

    @Test
    public void aStartWithoutNetworkTriesAgainThreeTimesThenShowsTheLogin() throws Exception {
        logIn("0981000001", "ana123");
        device.network(false);
        device.launch();
        // Three retry toasts arrive five seconds apart. After the final failure, the app falls
        // back to the login.
        for (int i = 0; i < 3; i++) {
            assertEquals("Problema de conexión a internet. Reintentando...", device.toast());
            device.wait(Duration.ofSeconds(5));
        }
        assertEquals("Problema de conexión a internet.", device.toast());
        device.waitFor(InitActivity.class);
    }
}
