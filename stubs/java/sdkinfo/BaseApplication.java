/*
 * Stand-in for the channel SDK layer's application class: a plain Application.
 */
package sdkinfo;

import android.app.Application;
import android.util.Log;

public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("SDKInterfaces", "BaseApplication onCreate");
	}
}
