/*
 * Read-only profile holder with id, gender, male, email and name strings; with no setters or
 * constructor, values come only from same-package code or reflection and stay null otherwise.
 */
package py.com.personal.ahorra2.extra.gson.fb;

public class User {
    String id;
    String gender;
    String male;
    String email;
    String name;

    public String getId() {
        return id;
    }

    public String getGender() {
        return gender;
    }

    public String getMale() {
        return male;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }
}
