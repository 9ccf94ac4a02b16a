/*
 * Keeps process-wide state in public static fields that any code can read or reassign without
 * locking, so the values last only while the process lives. Nested classes group the game mode, a
 * device registration token and a chosen friend.
 */
package py.com.personal.ahorra2.extra.aux;

import py.com.personal.ahorra2.extra.adapter.Contacts;
import py.com.personal.ahorra2.extra.adapter.Levels;
import py.com.personal.ahorra2.extra.gson.fb.User;
import py.com.personal.ahorra2.extra.gson.game.Levelinfo;
import py.com.personal.ahorra2.extra.gson.game.Singlegame;
import py.com.personal.ahorra2.extra.gson.multilevel.desafio.respuesta.Desafio;
import py.com.personal.ahorra2.extra.gson.multilevel.localfriendlist.response.AvailableFriend;
import py.com.personal.ahorra2.extra.gson.submitlevel.SuccessResponse;
import py.com.personal.ahorra2.extra.model.Play;

public class Singleton {


    //MEMORY
    public static Contacts.Holder availableFriendHolder;
    public static Levels.Holder oldHolder;


    public static Play playing;

    public static Levelinfo levelinfo;
    /**
     * Both counters start at 0 until some caller assigns them.
     */
    public static int current_level;
    public static int current_question;
    public static Singlegame singlegame;

    public static Desafio desafio;

    public static SuccessResponse successResponse;
    public static boolean notification = false;

    public static User fb_user;

    public static String currentShowingVideo = "https://www.youtube.com/watch?v=rvNjWm5Cwrs";

    //MULTI


    public static class GAME {
        public static enum MODES {
            SinglePlayer,
            MultiPlayer
        }
        /**
         * Null until assigned, so a switch on it before then throws NullPointerException.
         */
        public static MODES mode;

    }

    public static class GCM {
        public static String deviceRegistrationToken = "";
    }

    public static class RETO {
        public static AvailableFriend randomUser;

    }
    /**
     * Unlike the other fields here, this one is final and cannot be reassigned.
     */
    public static final String MUTED_SHARED_LABEL = "ahorra2muted";

}
