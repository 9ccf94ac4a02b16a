package py.com.personal.ahorra2.extra.gson.submitlevel;

/**
 * Clase que contiene el data que utiliza el request del WS 'submitlevel'
 */
public class SubmitLevelData
{
    /**
     * Nests the level under a data key in the request body.
     */
    SubmitLevel data;

    public void setData(SubmitLevel data)
    {
        this.data = data;
    }

    public SubmitLevel getData()
    {
        return data;
    }
}
