package py.com.personal.ahorra2.extra.gson.result;

import java.util.List;

/**
 * Clase que contiene el objeto pregunta que utiliza la respuesta JSON del WS 'result'
 */
public class Pregunta
{
    /**
     * Stays 0 if the reply has no id.
     */
    public int id;
    /**
     * Has no initializer, so it is null when the reply has no respuestas key.
     */
    public List<Respuesta> respuestas;
    public String texto;

    public int getId()
    {
        return id;
    }

    public List<Respuesta> getRespuestas()
    {
        return respuestas;
    }

    public String getTexto()
    {
        return texto;
    }

    @Override
    public String toString()
    {
        return "Pregunta{" +
                "id=" + id +
                ", respuestas=" + respuestas +
                ", texto='" + texto + '\'' +
                '}';
    }
}
