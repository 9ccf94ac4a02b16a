/*
 * Bundles a phone number, password and device id, set once by the constructor.
 */
package py.com.personal.ahorra2.extra.gson.user;

public class Login
{
    String numero;
    String password;
    String device_id;

    public Login(String numero, String password, String device_id)
    {
        this.numero = numero;
        this.password = password;
        this.device_id = device_id;
    }
}
