/*
 * Android entry activity that starts MyGame with the accelerometer and compass off. It passes
 * itself as the ad handler, and its banner call does nothing.
 */
package ru.veldemex.robat;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class AndroidLauncher extends AndroidApplication implements IAdHandler {

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		initialize(new MyGame(this), config);
	}

	@Override
	public void showBannerAds(boolean state) {
	}

}
