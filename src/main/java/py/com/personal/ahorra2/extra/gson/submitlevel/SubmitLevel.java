package py.com.personal.ahorra2.extra.gson.submitlevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase que contiene el objeto nivel jugado que utiliza el WS 'submitlevel'
 */
public class SubmitLevel
{
    String token;
    String email;
    int level;
    int desafio_id;

    List<Preguntas> preguntas = new ArrayList<>();

    /**
     * The list passed in replaces the empty default, so passing null leaves preguntas null.
     */
    public SubmitLevel(String token, String email, int level, int desafio_id, List<Preguntas> preguntas)
    {
        this.token = token;
        this.email = email;
        this.level = level;
        this.desafio_id = desafio_id;
        this.preguntas = preguntas;
    }
}
