/*
 * Checks registration and login against the seed users. Each test starts from the launch screen
 * and expects the server's refusal as a toast, with no user stored. A second try with good data
 * must reach MainActivity showing the new or logged-in user.
 */
package py.com.personal.ahorra2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import py.com.personal.ahorra2.controller.game.MainActivity;
import py.com.personal.ahorra2.controller.session.InitActivity;
import py.com.personal.ahorra2.controller.session.RegisterActivity;
import py.com.personal.ahorra2.extra.model.User;

public class SessionTest extends AppTest {

    private void register(String nombre, String numero) {
        device.type(R.id.edittext_nombre, nombre);
        device.type(R.id.edittext_email, nombre.toLowerCase() + "@example.com");
        device.type(R.id.edittext_numero, numero);
        device.type(R.id.edittext_password, "clave");
        device.type(R.id.edittext_fechanacimiento, "1990-05-01");
        device.type(R.id.edittext_sexo, "F");
        device.tap(R.id.btn_register);
    }

    @Test
    public void registerRefusesATakenNumberWithTheServersMessageAndGoesOnForANewOne() {
        device.launch();
        device.waitFor(InitActivity.class);
        device.tap(R.id.btn_go_to_register);
        device.waitFor(RegisterActivity.class);

        // 0981000002 is seed user Beto's number, so registration must fail and stay on the form.
        register("Dora", "0981000002");
        assertEquals("El número 0981000002 ya está registrado.", device.toast());
        assertTrue(device.top() instanceof RegisterActivity);
        assertNull(User.getCurrentUser());

        // Every field is typed again, with a number no seed user has.
        register("Dora", "0981000009");
        device.waitFor(MainActivity.class);
        assertEquals("Dora", device.text(R.id.textview_username));
        assertEquals("0981000009", User.getCurrentUser().numero);
    }

    @Test
    public void loginRefusesAWrongPasswordAndStoresNobody() {
        device.launch();
        device.waitFor(InitActivity.class);
        device.type(R.id.edittext_numero, "0981000001");
        device.type(R.id.edittext_password, "otra");
        device.tap(R.id.btn_login);
        assertEquals("Número o contraseña incorrectos.", device.toast());
        assertNull(User.getCurrentUser());

        // Only the password is retyped, so the number field must still hold 0981000001 from
        // before.
        device.type(R.id.edittext_password, "ana123");
        device.tap(R.id.btn_login);
        device.waitFor(MainActivity.class);
        assertEquals("Ana", device.text(R.id.textview_username));
    }
}
