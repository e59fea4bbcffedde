/*
 * Checks the Hud's strip of melody keys: how many show per tone, how fire() uses them up and how
 * long a reload runs, counted in calls to update(). Each test builds a fresh headless game, so
 * keys fired in one test leave nothing for the next. Private fields are read by name through
 * HeadlessGame.field.
 */
package ru.veldemex.robat.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import ru.veldemex.robat.HeadlessGame;

public class HudTest {

    private Hud hud;

    @Before
    public void startGame() {
        hud = (Hud) new HeadlessGame().start().world().getHud();
    }

    private boolean reloading() {
        return HeadlessGame.field(hud, "reloading");
    }

    private void update(int frames) {
        for (int i = 0; i < frames; i++) hud.update();
    }

    @Test
    public void higherTonesShowFewerKeys() {
        // The live list of key images, so visibility is read again after each setNewMelody: tone 1
        // shows 13 and tone 5 shows 5.
        List<Image> keys = HeadlessGame.field(hud, "keys");
        for (int tone = 1; tone <= 5; tone++) {
            hud.setNewMelody(tone);
            assertEquals(15 - 2 * tone, keys.stream().filter(Actor::isVisible).count());
        }
        // A tone outside 1 to 5 shows 13 keys, as tone 1 does.
        hud.setNewMelody(9);
        assertEquals(13, keys.stream().filter(Actor::isVisible).count());
    }

    @Test
    public void anEmptyStripRefusesAndReloadsSlowly() {
        hud.setNewMelody(5);
        // Tone 5 leaves five keys, so five shots pass, the sixth is refused and starts a reload,
        // and fire() keeps refusing while it runs.
        for (int i = 0; i < 5; i++) assertTrue(hud.fire());
        assertFalse(hud.fire());
        assertTrue(reloading());
        assertFalse(hud.fire());
        // The slow reload is still running after 70 updates and done after 74.
        update(70);
        assertTrue(reloading());
        update(4);
        assertFalse(reloading());
        assertTrue(hud.fire());
    }

    @Test
    public void aFastReloadTakesHalfASecond() {
        hud.fire();
        hud.fire();
        // With two keys used, reload(true) blocks firing but is done within 32 updates, and the
        // pressed-key count is back to 0.
        hud.reload(true);
        assertFalse(hud.fire());
        update(32);
        assertFalse(reloading());
        assertEquals(0, (int) HeadlessGame.field(hud, "curNumberOfPressedKeys"));
    }
}
