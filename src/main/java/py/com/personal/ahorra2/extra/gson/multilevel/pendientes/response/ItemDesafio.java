/*
 * Describes one challenge entry with id, proposer, email, name, level, date and a Section tag of
 * ENVIADO, RECIBIDO or ACTIVO that is set only after construction.
 */
package py.com.personal.ahorra2.extra.gson.multilevel.pendientes.response;

public class ItemDesafio {
    int id;
    String Proponente;
    String Email;

    /**
     * Prints section first, as null until setSection has run.
     */
    @Override
    public String toString() {
        return "ItemDesafio{" +
                "section=" + section +
                ", Proponente='" + Proponente + '\'' +
                ", Email='" + Email + '\'' +
                ", Nombre='" + Nombre + '\'' +
                ", Level='" + Level + '\'' +
                ", FechaDesafio='" + FechaDesafio + '\'' +
                ", id=" + id +
                '}';
    }

    String Nombre;
    String Level;
    String FechaDesafio;

    /**
     * Proponente and section stay null here.
     */
    public ItemDesafio(int id, String fechaDesafio, String level, String nombre, String email) {
        this.id = id;
        this.FechaDesafio = fechaDesafio;
        this.Level = level;
        this.Nombre = nombre;
        this.Email = email;
    }

    /**
     * The only setter, so the section can be tagged or changed after construction while the other
     * fields stay fixed.
     */
    public void setSection(Section section) {
        this.section = section;
    }

    public enum Section {
        ENVIADO, RECIBIDO, ACTIVO
    }

    Section section;

    public Section getSection() {
        return section;
    }

    public int getId() {
        return id;
    }

    public String getFechaDesafio() {
        return FechaDesafio;
    }

    /**
     * Level is a String here, unlike the int level in Completado and Submit, so it needs parsing
     * before numeric use.
     */
    public String getLevel() {
        return Level;
    }

    /**
     * Returns the Nombre field; the getter below likewise returns Email.
     */
    public String getNombreDesafiado() {
        return Nombre;
    }

    public String getEmailDesafiado() {
        return Email;
    }

    public String getProponente() {
        return Proponente;
    }
}
