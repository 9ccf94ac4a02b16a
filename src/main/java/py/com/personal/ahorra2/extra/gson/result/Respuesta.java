package py.com.personal.ahorra2.extra.gson.result;

/**
 * Clase que contiene una respuesta posible de una pregunta. Its field names are the JSON keys.
 */
public class Respuesta
{
    public int id;
    public String texto;
    public boolean correcta;

    public Respuesta(int id, String texto, boolean correcta)
    {
        this.id = id;
        this.texto = texto;
        this.correcta = correcta;
    }

    public int getId()
    {
        return id;
    }

    public String getTexto()
    {
        return texto;
    }

    public boolean isCorrecta()
    {
        return correcta;
    }

    @Override
    public String toString()
    {
        return "Respuesta{" +
                "id=" + id +
                ", texto='" + texto + '\'' +
                ", correcta=" + correcta +
                '}';
    }
}
