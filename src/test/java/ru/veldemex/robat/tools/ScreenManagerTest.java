/*
 * Checks ScreenManager.setScreen(first, second): the screen named first is disposed and dropped
 * from the private screens cache, and second is shown. The map read by reflection is the live one,
 * so each later switch shows in it.
 */
package ru.veldemex.robat.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Test;

import java.util.Map;

import ru.veldemex.robat.HeadlessGame;
import ru.veldemex.robat.screens.PartsScreen;
import ru.veldemex.robat.screens.PlayScreen;

public class ScreenManagerTest {

    @Test
    public void setScreenDisposesTheOldScreenAndShowsANewOne() {
        HeadlessGame h = new HeadlessGame().start();
        ScreenManager manager = h.game.screenManager;
        Map<ScreenManager.Screen, ?> screens = HeadlessGame.field(manager, "screens");
        Object play = h.screen();
        Stage playStage = h.stage();

        manager.setScreen(ScreenManager.Screen.PLAY, ScreenManager.Screen.PARTS);
        assertTrue(h.screen() instanceof PartsScreen);
        // Disposing the play screen empties its stage of actors.
        assertEquals(0, playStage.getActors().size);
        assertFalse(screens.containsKey(ScreenManager.Screen.PLAY));

        // MENU is named as the one to drop, so the parts screen being left stays cached.
        manager.setScreen(ScreenManager.Screen.MENU, ScreenManager.Screen.PLAY);
        assertTrue(h.screen() instanceof PlayScreen);
        assertTrue(screens.containsKey(ScreenManager.Screen.PARTS));

        Object next = h.screen();
        // Naming PLAY for both drops the cached play screen first, so a new instance is built and
        // shown.
        manager.setScreen(ScreenManager.Screen.PLAY, ScreenManager.Screen.PLAY);
        assertNotSame(next, h.screen());
        assertNotSame(play, h.screen());
    }
}
