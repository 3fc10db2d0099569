/*
 * Stand-in for the Cocos2d-x engine's Java activity. The engine itself (its GL view and renderer)
 * is not rebuilt: this is a plain Activity that logs its lifecycle and gives VspkLegend the
 * getContext() that it calls.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Cocos2dxActivity", "onCreate " + getClass().getSimpleName());
	}

	public Context getContext() {
		return this;
	}
}
