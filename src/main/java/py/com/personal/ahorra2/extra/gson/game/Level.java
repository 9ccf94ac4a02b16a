/*
 * Describes one level with star count, number, enabled flag, seconds and tutorial text; the fields
 * are public, so callers can also bypass the setters.
 */
package py.com.personal.ahorra2.extra.gson.game;

public class Level {
    public int stars;
    public int numero;
    public boolean habilitado;
    public int segundos;
    public String tutorial;

    /**
     * Returns the same field as getHabilitado below.
     */
    public boolean isHabilitado() {
        return habilitado;
    }

    /**
     * segundos and tutorial have no setters, so only direct field access or reflection fills them.
     */
    public int getSegundos() {
        return segundos;
    }

    public String getTutorial() {
        return tutorial;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getStars() {
        return stars;
    }

    public int getNumero() {
        return numero;
    }

    public boolean getHabilitado() {
        return habilitado;
    }

    /**
     * Leaves out segundos and tutorial.
     */
    @Override
    public String toString() {
        return "Starts: " + stars + ", numero: " + numero + ", habilitado: " + habilitado;
    }
}
