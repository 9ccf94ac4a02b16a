/*
 * Holds a server reply about a user: response, message, name, highest level and email. The fields
 * are read through getters only, and toString prints each one.
 */
package py.com.personal.ahorra2.extra.gson.multilevel.random.response;

public class UserRandom
{
    /*Respuesta del servidor*/
        String response;
        String message;
        String nombre;
        /**
         * maxlevel is a primitive int, so it reads as 0 when never assigned, while the String
         * fields stay null.
         */
        int maxlevel;
        String email;

    public String getResponse()
    {
        return response;
    }

    public String getMessage()
    {
        return message;
    }

    public String getNombre()
    {
        return nombre;
    }

    public int getMaxlevel()
    {
        return maxlevel;
    }

    public String getEmail()
    {
        return email;
    }

    @Override
    public String toString()
    {
        return "UserRandom{" +
                "response='" + response + '\'' +
                ", message='" + message + '\'' +
                ", nombre='" + nombre + '\'' +
                ", maxlevel=" + maxlevel +
                ", email='" + email + '\'' +
                '}';
    }
}
