/*
 * Holds the result of one finished challenge between a proposer and a challenged player: stars and
 * correct answers for each side, names, emails, level, question count, winner name and date.
 * Fields are package-private with getters only, so values come from reflection or same-package
 * code, and toString prints all thirteen of them.
 */
package py.com.personal.ahorra2.extra.gson.multilevel.completados;

public class Completado {
    int starsDesafiado;
    int desafio_id;
    String ganadorNombre;
    String NombreProponente;
    String FechaDesafio;
    int correctasProponente;
    int cantidadPreguntas;
    String NombreDesafiado;
    String EmailDesafiado;

    public int getStarsDesafiado() {
        return starsDesafiado;
    }

    public int getDesafio_id() {
        return desafio_id;
    }

    /**
     * The winner is given only as a name, so telling which side won means comparing it with
     * NombreProponente or NombreDesafiado.
     */
    public String getGanadorNombre() {
        return ganadorNombre;
    }

    public String getNombreProponente() {
        return NombreProponente;
    }

    /**
     * Kept as a raw string; nothing here parses or checks the date.
     */
    public String getFechaDesafio() {
        return FechaDesafio;
    }

    /**
     * Plain ints that default to 0 and are not checked against cantidadPreguntas.
     */
    public int getCorrectasProponente() {
        return correctasProponente;
    }

    public int getCantidadPreguntas() {
        return cantidadPreguntas;
    }

    public String getNombreDesafiado() {
        return NombreDesafiado;
    }

    public String getEmailDesafiado() {
        return EmailDesafiado;
    }

    public int getLevel() {
        return level;
    }

    public int getStarsProponente() {
        return starsProponente;
    }

    public int getCorrectasDesafiado() {
        return correctasDesafiado;
    }

    public String getEmailProponente() {
        return EmailProponente;
    }

    int level;
    int starsProponente;
    int correctasDesafiado;


    String EmailProponente;

    @Override
    public String toString() {
        return "Completado{" +
                "starsDesafiado=" + starsDesafiado +
                ", desafio_id=" + desafio_id +
                ", ganadorNombre='" + ganadorNombre + '\'' +
                ", NombreProponente='" + NombreProponente + '\'' +
                ", FechaDesafio='" + FechaDesafio + '\'' +
                ", correctasProponente=" + correctasProponente +
                ", cantidadPreguntas=" + cantidadPreguntas +
                ", NombreDesafiado='" + NombreDesafiado + '\'' +
                ", EmailDesafiado='" + EmailDesafiado + '\'' +
                ", level=" + level +
                ", starsProponente=" + starsProponente +
                ", correctasDesafiado=" + correctasDesafiado +
                ", EmailProponente='" + EmailProponente + '\'' +
                '}';
    }

}
