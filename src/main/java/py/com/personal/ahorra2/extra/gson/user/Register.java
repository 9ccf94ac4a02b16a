/*
 * Bundles registration fields that are set once by the constructor and have no getters.
 */
package py.com.personal.ahorra2.extra.gson.user;

public class Register
{
    String nombre;
    String email;
    String numero;
    String password;
    String fechanacimiento;
    String device_id;
    String sexo;

    /**
     * Parameter order differs from field order: device_id comes before fechanacimiento, so
     * arguments must follow this order.
     */
    public Register(String nombre, String email, String numero, String password, String device_id, String fechanacimiento, String sexo)
    {
        this.nombre = nombre;
        this.email = email;
        this.numero = numero;
        this.password = password;
        this.fechanacimiento = fechanacimiento;
        this.device_id = device_id;
        this.sexo = sexo;
    }
}
