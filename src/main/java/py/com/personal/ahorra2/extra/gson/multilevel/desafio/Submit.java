/*
 * Request body with the sender's email and token, the challenged player's email and a level, all
 * fixed at construction.
 */
package py.com.personal.ahorra2.extra.gson.multilevel.desafio;

public class Submit {
    String email;
    String token;
    String emailDesafiado;
    int level;

    /**
     * Unlike BasePost, email and token come from the caller rather than from the current user.
     */
    public Submit(String email, String token, String emailDesafiado, int level) {
        this.email = email;
        this.token = token;
        this.emailDesafiado = emailDesafiado;
        this.level = level;
    }

    @Override
    public String toString() {
        return "Submit{" +
                "email='" + email + '\'' +
                ", token='" + token + '\'' +
                ", emailDesafiado='" + emailDesafiado + '\'' +
                ", level=" + level +
                '}';
    }
}
