/*
 * Wraps a public list of level games that its getter returns as is.
 */
package py.com.personal.ahorra2.extra.gson.game;

import java.util.List;

public class Singlegame {

    public List<Levelgame> singlegame;

    public List<Levelgame> getSinglegame() {
        return singlegame;
    }


}
