/*
 * Wraps a list of levels, returned as is and null until set.
 */
package py.com.personal.ahorra2.extra.gson.game;

import java.util.List;

public class Levelinfo {
    List<Level> levels;

    public List<Level> getLevels() {
        return levels;
    }

}
