/*
 * Holds a challenge listing as three lists, activos, enviados and recibidos, plus a response
 * string.
 */
package py.com.personal.ahorra2.extra.gson.multilevel.pendientes.response;

import java.util.List;

public class DesafiosObj {
    String response;
    List<ItemDesafio> activos;
    List<ItemDesafio> enviados;
    List<ItemDesafio> recibidos;

    public String getResponse() {
        return response;
    }

    /**
     * Each getter returns the stored list itself, null unless set, so callers should check before
     * iterating.
     */
    public List<ItemDesafio> getActivos() {
        return activos;
    }

    public List<ItemDesafio> getEnviados() {
        return enviados;
    }

    public List<ItemDesafio> getRecibidos() {
        return recibidos;
    }

    /**
     * Each list prints its items through ItemDesafio.toString.
     */
    @Override
    public String toString() {
        return "DesafiosObj{" +
                "response='" + response + '\'' +
                ", activos=" + activos +
                ", enviados=" + enviados +
                ", recibidos=" + recibidos +
                '}';
    }
}
