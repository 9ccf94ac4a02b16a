/*
 * Holds a friend list response and hands out copies that leave out the signed-in user.
 */
package py.com.personal.ahorra2.extra.gson.multilevel.localfriendlist.response;

import java.util.ArrayList;
import java.util.List;

import py.com.personal.ahorra2.extra.model.User;

public class Friends {
    String response;
    List<AvailableFriend> list;

    /**
     * Builds a new list on each call; a null list or entry email throws. With emails a and b and
     * current user b, it returns only a.
     */
    public List<AvailableFriend> getList() {
        List<AvailableFriend> returnList = new ArrayList<>();
        for (AvailableFriend f : list) {
            if(!f.getEmail().equals(User.getCurrentUser().email)){
                returnList.add(f);
            }
        }
        return returnList;
    }
}
