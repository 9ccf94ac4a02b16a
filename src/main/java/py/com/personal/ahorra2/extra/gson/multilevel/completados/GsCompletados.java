/*
 * Wraps a response string and a list of completed challenges, of which only the list has a getter.
 */
package py.com.personal.ahorra2.extra.gson.multilevel.completados;

import java.util.List;

public class GsCompletados {
    String response;
    List<Completado> completados;

    public List<Completado> getCompletados() {
        return completados;
    }

    /**
     * Prints each entry through Completado.toString, or null when the list is unset.
     */
    @Override
    public String toString() {
        return "GsCompletados{" +
                "response='" + response + '\'' +
                ", completados=" + completados +
                '}';
    }
}
