/*
 * Application class whose start-up is entirely SugarApp's; it adds no behaviour of its own.
 */
package py.com.personal.ahorra2;

import com.orm.SugarApp;

public class Ahorra2Application extends SugarApp {
	private static final String TAG = "Ahorra2Application";
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
