/*
 * Maps a fixed set of operator labels to numeric id strings.
 */
package py.com.personal.ahorra2.extra.aux;

public class Operator {

    /**
     * Matching is exact and case-sensitive: any other label yields an empty string, and a null op
     * throws NullPointerException from the string switch.
     */
    public static String getOperatorId(String op) {
        String r = "";
        switch (op) {
            case "Vox":
                r = "1";
                break;
            case "Claro":
                r = "2";
                break;
            case "Tigo":
                r = "3";
                break;
            case "Personal":
                r = "4";
                break;
        }
        return r;
    }
}
