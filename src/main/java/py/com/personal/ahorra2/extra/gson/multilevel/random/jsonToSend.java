/*
 * Empty class with no fields or methods, so it holds no data.
 */
package py.com.personal.ahorra2.extra.gson.multilevel.random;

public class jsonToSend
{
}
