/*
 * Holds a contact's name and number as two strings, set at construction and read back through
 * getters.
 */
package py.com.personal.ahorra2.extra.aux;

public class Contact {
    String nombre;
    String numero;
    public Contact(String name, String numero) {
        this.nombre = name;
        this.numero = numero;
    }
    public String getNombre() {
        return nombre;
    }

    public String getNumero() {
        return numero;
    }
}
