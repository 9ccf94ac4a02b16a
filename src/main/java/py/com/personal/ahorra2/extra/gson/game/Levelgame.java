/*
 * Holds one level's questions along with its number, name, percentage and challenge id.
 */
package py.com.personal.ahorra2.extra.gson.game;

import java.util.List;

import py.com.personal.ahorra2.extra.gson.result.Pregunta;

public class Levelgame {

    public int porcentaje;
    /**
     * Defaults to 0, but the constructor always overwrites it with the id passed in.
     */
    public int desafio_id = 0;
    public int getDesafio_id() {
        return desafio_id;
    }
    public int getPorcentaje() {
        return porcentaje;
    }
    public String nombre;
    public int numero;
    public List<Pregunta> preguntas;
    /**
     * Stores the given list reference as is, while nombre and porcentaje stay null and 0.
     */
    public Levelgame(int numero, List<Pregunta> preguntas, int desafio_id) {
        this.numero = numero;
        this.preguntas = preguntas;
        this.desafio_id = desafio_id;
    }

    public int getNumero() {
        return numero;
    }

    public String getNombre() {
        return nombre;
    }

    public List<Pregunta> getPreguntas() {
        return preguntas;
    }
}
