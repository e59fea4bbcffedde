/*
 * Keeps one live screen object per Screen value and switches the game between them. Screens are
 * built anew on every switch. setScreen disposes the screen it leaves, and dispose releases every
 * screen still held in the map.
 */
package ru.veldemex.robat.tools;

import java.util.HashMap;

import ru.veldemex.robat.MyGame;
import ru.veldemex.robat.screens.AbstractScreen;
import ru.veldemex.robat.screens.MenuScreen;
import ru.veldemex.robat.screens.PartsScreen;
import ru.veldemex.robat.screens.PlayScreen;

public class ScreenManager {

    private HashMap<Screen, AbstractScreen> screens;
    private final MyGame myGame;

    public ScreenManager(MyGame myGame) {
        screens = new HashMap<Screen, AbstractScreen>();
        this.myGame = myGame;
        initScreens();
    }

    /**
     * PLAY and MENU exist from construction, while PARTS appears only once setScreen asks for it.
     */
    private void initScreens() {
        screens.put(Screen.PLAY, new PlayScreen(myGame));
        screens.put(Screen.MENU, new MenuScreen(myGame));
    }

    public void setMenuScreen() {
        screens.put(Screen.MENU, new MenuScreen(myGame));
        myGame.setScreen(screens.get(Screen.MENU));
    }

    public void setPlayScreen() {
        screens.put(Screen.PLAY, new PlayScreen(myGame));
        myGame.setScreen(screens.get(Screen.PLAY));
    }

    /**
     * Passing the same value for both screens disposes the current instance and installs a fresh
     * one. An old value with no entry is skipped.
     */
    public void setScreen(Screen oldScreen, Screen newScreen) {
        if (screens.get(oldScreen) != null) {
            screens.get(oldScreen).dispose();
            screens.remove(oldScreen);
        }
        switch (newScreen) {
            case MENU:
                screens.put(newScreen, new MenuScreen(myGame));
                break;

            case PLAY:
                screens.put(newScreen, new PlayScreen(myGame));
                break;

            case PARTS:
                screens.put(newScreen, new PartsScreen(myGame));
                break;
        }
        myGame.setScreen(screens.get(newScreen));
    }

    /**
     * Entries left in the map at shutdown are disposed here, one call each.
     */
    public void dispose() {
        for (AbstractScreen screen : screens.values()) {
            if (screen != null) {
                screen.dispose();
            }
        }
    }

    public enum Screen {
        MENU,
        PLAY,
        PARTS
    }
}
