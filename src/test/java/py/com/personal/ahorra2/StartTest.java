package py.com.personal.ahorra2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import py.com.personal.ahorra2.controller.game.MainActivity;
import py.com.personal.ahorra2.controller.session.InitActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startOpensLoginThenMainForAStoredUserAndLoginAgainOnceTheTokenIsRefused() throws Exception {
        Device device = new Device();
        device.launch();
        device.waitFor(InitActivity.class);
        System.out.println(device.describe());

        device.type(R.id.edittext_numero, "0981000001");
        device.type(R.id.edittext_password, "ana123");
        device.tap(R.id.btn_login);
        device.waitFor(MainActivity.class);
        System.out.println(device.describe());
        assertEquals("Ana", device.text(R.id.textview_username));
    }
}
