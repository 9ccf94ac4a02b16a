/*
 * Stores one answered question as a Sugar ORM record linked to its play by play_id. Level number,
 * question, chosen answer and correctness are all stored as strings.
 */
package py.com.personal.ahorra2.extra.model;

import com.orm.SugarRecord;

/**
 * Clase que tiene la respuesta de la pregunta.
 */
public class Answer extends SugarRecord<Answer>
{
    /**
     * play_id is a boxed Long, so it may be null, and toString then prints null.
     */
    public Long play_id;
    public String nivel_numero;
    public String pregunta_id;
    public String respuesta_id;
    public String respuesta_correct;

    /**
     * The empty constructor lets Sugar ORM build instances when it loads rows.
     */
    public Answer()
    {}

    public Answer(Long play_id, String nivel_numero, String pregunta_id, String respuesta_id, String respuesta_correct)
    {
        this.play_id = play_id;
        this.nivel_numero = nivel_numero;
        this.pregunta_id = pregunta_id;
        this.respuesta_id = respuesta_id;
        this.respuesta_correct = respuesta_correct;
    }

    @Override
    public String toString()
    {
        return "playId: " + play_id +
                ", nivel_numero: " + nivel_numero +
                ", pregunta_id: " + pregunta_id +
                ", respuesta_id: " + respuesta_id +
                ", respuesta_correct: " + respuesta_correct;
    }
}
