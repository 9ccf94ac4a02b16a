/*
 * Keeps the logged-in user as a Sugar ORM record read by id 1. setSession copies a Session's
 * fields into storage, getCurrentUser reads the record back, and logout blanks the fields but
 * keeps the row.
 */
package py.com.personal.ahorra2.extra.model;

import com.orm.SugarRecord;

import py.com.personal.ahorra2.extra.gson.user.Session;

/**
 * Clase que contiene los datos del usuario loggeado.
 */
public class User extends SugarRecord<User>
{

    public String name;
    public String token;
    public String maxlevel;
    public String email;
    public String numero;
    public String video;

    public User()
    {}

    public User(String name, String token, String maxlevel, String email, String numero, String video)
    {
        this.name = name;
        this.token = token;
        this.maxlevel = maxlevel;
        this.email = email;
        this.numero = numero;
        this.video = video;
    }

    public static User getCurrentUser()
    {
        User user = null;
        // With no rows, the id lookup is skipped and the method returns null.
        if(User.count(User.class, null, null) > 0)
            user = User.findById(User.class, 1L);
        return user;
    }

    public static void logout()
    {
        User user = User.findById(User.class, 1L);
        // The row is kept, so getCurrentUser still returns a User afterwards, with every field
        // null, rather than null itself.
        if(user != null)
        {
            user.name = null;
            user.token = null;
            user.maxlevel = null;
            user.email = null;
            user.numero = null;
            user.video = null;
            user.save();
        }
    }

    public static void setSession(Session sess)
    {
        // If the table is empty, a new record is inserted. Otherwise the row with id 1 is
        // overwritten field by field and saved.
        if(getCurrentUser() == null)
        {
            User user = new User(sess.nombre, sess.token, sess.maxlevel, sess.email, sess.numero, sess.video);
            user.save();
        }
        else
        {
            User user = User.findById(User.class, 1L);
            user.name = sess.nombre;
            user.token = sess.token;
            user.maxlevel = sess.maxlevel;
            user.email = sess.email;
            user.numero = sess.numero;
            user.video = sess.video;
            user.save();
        }
    }

    @Override
    public String toString()
    {
        return "User{" +
                "name='" + name + '\'' +
                ", token='" + token + '\'' +
                ", maxlevel='" + maxlevel + '\'' +
                ", email='" + email + '\'' +
                ", numero='" + numero + '\'' +
                ", video='" + video + '\'' +
                '}';
    }
}
