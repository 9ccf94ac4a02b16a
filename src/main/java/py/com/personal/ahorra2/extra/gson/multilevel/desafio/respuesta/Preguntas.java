/*
 * Holds a question id and its text, read through getters and printed together by toString.
 */
package py.com.personal.ahorra2.extra.gson.multilevel.desafio.respuesta;

public class Preguntas {
    int pregunta_id;
    String texto;

    public int getPregunta_id() {
        return pregunta_id;
    }

    public String getTexto() {
        return texto;
    }

    @Override
    public String toString() {
        return "Preguntas{" +
                "pregunta_id=" + pregunta_id +
                ", texto='" + texto + '\'' +
                '}';
    }
}
