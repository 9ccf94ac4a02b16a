package py.com.personal.ahorra2.extra.gson.multilevel.localfriendlist.response;

/**
 * A registered player the user can challenge. Its field names are the JSON keys.
 */
public class AvailableFriend {
    String nombre;
    String email;
    int maxlevel;

    public AvailableFriend(String nombre, String email, int maxlevel) {
        this.nombre = nombre;
        this.email = email;
        this.maxlevel = maxlevel;
    }

    public String getNombre() {
        return nombre;
    }

    public String getEmail() {
        return email;
    }

    public int getMaxLevel() {
        return maxlevel;
    }
}
