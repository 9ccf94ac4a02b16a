/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package py.com.personal.ahorra2.extra.gson.multilevel.pendientes;

public class ToSend {
}
