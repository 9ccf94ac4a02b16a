/*
 * Holds a login session in public fields with matching getters. maxlevel is a string here, not a
 * number.
 */
package py.com.personal.ahorra2.extra.gson.user;

public class Session
{
    public String response;
    public String token;
    public String nombre;
    public String maxlevel;
    public String email;
    public String numero;
    public String video;

    public String getVideo()
    {
        return video;
    }

    public String getResponse()
    {
        return response;
    }

    public String getToken()
    {
        return token;
    }

    public String getNombre()
    {
        return nombre;
    }

    public String getMaxlevel()
    {
        return maxlevel;
    }

    public String getEmail()
    {
        return email;
    }

    public String getNumero()
    {
        return numero;
    }

    /**
     * Only five fields are set here. email and numero stay null unless they are assigned directly,
     * and User.setSession copies them as they are.
     */
    public Session(String response, String token, String nombre, String maxlevel, String video)
    {
        this.response = response;
        this.token = token;
        this.nombre = nombre;
        this.maxlevel = maxlevel;
        this.video = video;
    }
}
