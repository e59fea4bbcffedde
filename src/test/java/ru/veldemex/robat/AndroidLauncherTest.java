/*
 * Checks under Robolectric that the Android activity becomes libGDX's application, passes itself
 * to the game as ad handler and turns off the accelerometer and compass.
 */
package ru.veldemex.robat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void startsTheGameWithItselfAsAdHandler() {
        // setup() runs the activity through create, start and resume before the asserts read it.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

        assertSame(launcher, Gdx.app);
        assertSame(launcher, ((MyGame) launcher.getApplicationListener()).getMyIAdHandler());
        assertFalse(Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer));
        assertFalse(Gdx.input.isPeripheralAvailable(Input.Peripheral.Compass));
    }
}
