package ru.veldemex.robat.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import ru.veldemex.robat.Constants;
import ru.veldemex.robat.MyGame;

/**
 * Desktop stand-in for the Android host: runs the same MyGame in a window through libGDX's LWJGL3
 * backend. Like AndroidLauncher, its ad handler ignores banner requests. The game counts frames, so
 * they are paced at 60 a second, as on a phone's display.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Royale Battle");
        config.setWindowedMode(Constants.WIDTH, Constants.HEIGHT);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new MyGame(state -> { }), config);
    }
}
