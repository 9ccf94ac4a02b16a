/*
 * Request base whose email and token are read from the current user when an instance is created.
 */
package py.com.personal.ahorra2.extra.gson;

import py.com.personal.ahorra2.extra.model.User;

public class BasePost {
    /**
     * Read once at construction, so a null current user throws here and later changes to the user
     * are not seen.
     */
    String email = User.getCurrentUser().email;
    String token = User.getCurrentUser().token;

    @Override
    public String toString() {
        return "BasePost{" +
                "email='" + email + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
