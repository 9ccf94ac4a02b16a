/*
 * Stores one played level as a Sugar ORM record: the level number, the count of correct answers
 * and the stars earned. Each field has a setter and a getter, and toString prints all three.
 */
package py.com.personal.ahorra2.extra.model;

import com.orm.SugarRecord;

/**
 * Clase que usa como modelo para guardar las respuestas de las preguntas.
 */
public class Play extends SugarRecord<Play>
{
    int level;
    int corrects;
    int stars;

    /**
     * Sugar ORM uses this empty constructor when it loads rows. Until set, the fields are 0.
     */
    public Play()
    {}

    public Play(int level, int corrects, int stars)
    {
        this.level = level;
        this.corrects = corrects;
        this.stars = stars;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void setCorrects(int corrects)
    {
        this.corrects = corrects;
    }

    public void setStars(int stars)
    {
        this.stars = stars;
    }

    public int getLevel()
    {
        return level;
    }

    public int getCorrects()
    {
        return corrects;
    }

    public int getStars()
    {
        return stars;
    }


    @Override
    public String toString()
    {
        return "level: " + level +
                ", corrects: " + corrects +
                ", stars: " + stars;
    }
}
