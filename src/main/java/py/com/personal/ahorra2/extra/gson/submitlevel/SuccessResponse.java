/*
 * Holds the result of submitting a level. Response, message, stars and next level are strings, and
 * there are counts of correct and incorrect answers.
 */
package py.com.personal.ahorra2.extra.gson.submitlevel;

/**
 * Clase que contiene las respuestas del WS 'submitlevel'
 */
public class SuccessResponse
{
    String response;
    String message;
    String stars;
    String nextlevel;
    /**
     * The two counts start at 0 and are the only fields with setters, so they can be overwritten
     * after the object exists.
     */
    int corrects = 0;
    int incorrects = 0;

    public int getCorrects()
    {
        return corrects;
    }

    public int getIncorrects()
    {
        return incorrects;
    }

    public void setCorrects(int corrects)
    {
        this.corrects = corrects;
    }

    public void setIncorrects(int incorrects)
    {
        this.incorrects = incorrects;
    }

    public String getNextlevel()
    {
        return nextlevel;
    }

    public String getMessage()
    {
        return message;
    }

    public String getResponse()
    {
        return response;
    }

    public String getStars()
    {
        return stars;
    }
}
