package py.com.personal.ahorra2;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import host.Device;
import py.com.personal.ahorra2.controller.game.MainActivity;
import py.com.personal.ahorra2.controller.game.PlayLevelActivity;
import py.com.personal.ahorra2.controller.game.ResultActivity;
import py.com.personal.ahorra2.controller.session.InitActivity;
import py.com.personal.ahorra2.extra.gson.result.Respuesta;

/**
 * A new phone for each test, with the game server's stand-in in its first state: seed users Ana
 * (levels 1 to 3 open), Beto (levels 1 and 2) and Carla (level 1).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Device device;

    @Before
    public void newPhone() throws Exception {
        device = new Device();
    }

    /** From the app's start, through the login screen, to the mode choice. */
    protected MainActivity logIn(String numero, String password) {
        device.launch();
        device.waitFor(InitActivity.class);
        device.type(R.id.edittext_numero, numero);
        device.type(R.id.edittext_password, password);
        device.tap(R.id.btn_login);
        return device.waitFor(MainActivity.class);
    }

    /** The answer button (of the question on screen) that is right, or else one that is wrong. */
    protected int answer(boolean right) {
        int[] buttons = {R.id.btn_respuesta1, R.id.btn_respuesta2, R.id.btn_respuesta3};
        for (int i = 0; i < 3; i++) {
            Respuesta respuesta = ReflectionHelpers.getField(device.top(), "respuesta" + (i + 1));
            if (respuesta.isCorrecta() == right) return buttons[i];
        }
        throw new AssertionError("no such answer");
    }

    /** The drawable an image view shows. */
    protected int image(int id, int n) {
        return image(device.find(id, n));
    }

    protected int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Plays the questions on screen, answering each right or wrong, to the level's result. */
    protected void play(boolean... right) {
        device.waitFor(PlayLevelActivity.class);
        for (boolean answer : right) {
            device.tap(answer(answer));
            device.tap(R.id.btn_siguiente);
        }
        device.waitFor(ResultActivity.class);
    }

    protected boolean shown(int id, int n) {
        return device.find(id, n).getVisibility() == View.VISIBLE;
    }

    protected int background(View view) {
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }

    protected int color(int colorId) {
        return device.top().getResources().getColor(colorId);
    }
}
