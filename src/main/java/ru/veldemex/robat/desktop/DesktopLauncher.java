package ru.veldemex.robat.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import ru.veldemex.robat.MyGame;

/**
 * Desktop stand-in for the Android host: runs the same MyGame through libGDX's LWJGL3 backend in a
 * 1280 x 720 window, as wide as the phones the game is made for. Like AndroidLauncher, its ad
 * handler ignores banner requests. The game counts frames, so they are paced at 60 a second, as on
 * a phone's display.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Royale Battle");
        config.setWindowedMode(1280, 720);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new MyGame(state -> { }), config);
    }
}
