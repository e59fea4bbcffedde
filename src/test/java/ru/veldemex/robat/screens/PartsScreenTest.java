/*
 * Drives the parts screen of a headless game by clicks, checking which cells are lit and when a
 * click buys a piano skin. Preferences are written before start() so the game loads them as saved
 * progress. Reach is read from each cell's alpha: 1 when lit, 0.15 when dimmed.
 */
package ru.veldemex.robat.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import org.junit.Test;

import java.util.List;

import ru.veldemex.robat.HeadlessGame;
import ru.veldemex.robat.loder.ProgressLoader;

public class PartsScreenTest {

    @Test
    public void reachFollowsTheLastOwnedSkinAndPurchasesNeedLightAndScore() {
        HeadlessGame h = new HeadlessGame();
        Preferences preferences = Gdx.app.getPreferences(HeadlessGame.PREFERENCES);
        preferences.putBoolean("PianoSkin 1", true).putBoolean("PianoSkin 10", true).putInteger("Score", 7).flush();
        h.start();
        h.click(h.widget("partsButton"));
        h.frames(1);
        List<Group> cells = h.widget("groups");
        // With skins 1 and 10 owned, cells up to index 20 are lit and cell 21 onwards is dimmed.
        assertEquals(1, cells.get(20).getColor().a, 0);
        assertEquals(0.15f, cells.get(21).getColor().a, 0);

        // A lit cell with only 7 points refuses the purchase, so the score is unchanged.
        h.click(cells.get(2).getChildren().get(2));
        assertEquals(7, ProgressLoader.getScore());
        ProgressLoader.setScore(1000);
        ScrollPane pane = (ScrollPane) h.stage().getActors().peek();
        // Scrolls so the dimmed cell 24 is in view, spanning from its y to the top of cell 20;
        // updateVisualScroll jumps there without animating, and one frame lays it out before the
        // click.
        pane.scrollTo(0, cells.get(24).getY(), 1, cells.get(20).getTop() - cells.get(24).getY());
        pane.updateVisualScroll();
        h.frames(1);
        h.click(cells.get(24).getChildren().get(2));
        // Even with 1000 points a dimmed cell sells nothing.
        assertEquals(1000, ProgressLoader.getScore());

        h.click(cells.get(20).getChildren().get(2));
        // Cell index 20 sells skin 21 for 100 points; after 200 frames the lit cells reach index
        // 27.
        assertEquals(900, ProgressLoader.getScore());
        assertTrue(ProgressLoader.getPianoSkin(21));
        h.frames(200);
        assertEquals(1, cells.get(27).getColor().a, 0);
        assertEquals(0.15f, cells.get(28).getColor().a, 0);
    }
}
