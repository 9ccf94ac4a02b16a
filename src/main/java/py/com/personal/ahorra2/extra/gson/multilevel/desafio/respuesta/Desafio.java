/*
 * Holds a challenge reply: its question list, a message, a response string and an id.
 */
package py.com.personal.ahorra2.extra.gson.multilevel.desafio.respuesta;

import java.util.List;

import py.com.personal.ahorra2.extra.gson.result.Pregunta;

public class Desafio {
    List<Pregunta> preguntas;
    String message;
    String response;
    int desafio_id;

    /**
     * The only setter, so desafio_id can be set after the object is filled while the other fields
     * stay as loaded.
     */
    public void setDesafio_id(int desafio_id) {
        this.desafio_id = desafio_id;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<Pregunta> getPreguntas() {
        return preguntas;
    }

    public String getMessage() {
        return message;
    }

    public String getResponse() {
        return response;
    }

    public int getDesafio_id() {
        return desafio_id;
    }

    @Override
    public String toString() {
        return "Desafio{" +
                "preguntas=" + preguntas +
                ", message='" + message + '\'' +
                ", response='" + response + '\'' +
                ", desafio_id=" + desafio_id +
                '}';
    }
}
