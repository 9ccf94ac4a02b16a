/*
 * Pairs a question id with the chosen answer id. Each has a setter and a getter, and both read as
 * 0 until set.
 */
package py.com.personal.ahorra2.extra.gson.submitlevel;

/**
 * Clase que contiene la pregunta
 */
public class Preguntas
{
    int pregunta_id;
    int respuesta_id;

    public void setPregunta_id(int pregunta_id)
    {
        this.pregunta_id = pregunta_id;
    }

    public void setRespuesta_id(int respuesta_id)
    {
        this.respuesta_id = respuesta_id;
    }

    public int getPregunta_id()
    {
        return pregunta_id;
    }

    public int getRespuesta_id()
    {
        return respuesta_id;
    }
}
