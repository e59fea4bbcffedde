/*
 * Plays the game through HeadlessGame, with one fresh instance per test and progress cleared, so
 * each test starts from the saved defaults unless it writes preferences between construction and
 * start. Tests click widgets, send keys and touches to the screen's input processor and step
 * frames by hand, then read the world, the hud and the screens' private fields by reflection.
 * ProgressLoader keeps its values statically, so they carry across instances within a test, as the
 * restart test relies on.
 */
package ru.veldemex.robat.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ai.steer.behaviors.Seek;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import java.util.List;
import java.util.stream.IntStream;

import ru.veldemex.robat.HeadlessGame;
import ru.veldemex.robat.loder.ProgressLoader;
import ru.veldemex.robat.loder.ResourceLoader;
import ru.veldemex.robat.objects.Block;
import ru.veldemex.robat.objects.Enemy;
import ru.veldemex.robat.objects.Instrument;
import ru.veldemex.robat.objects.Player;
import ru.veldemex.robat.objects.collect.Point;
import ru.veldemex.robat.screens.Hud;
import ru.veldemex.robat.screens.MenuScreen;
import ru.veldemex.robat.screens.PartsScreen;
import ru.veldemex.robat.screens.PlayScreen;

/**
 * One test for each of the game's jobs, driven as a player would through the screens' input.
 */
public class GameJobsTest {

    /**
     * Clicks the menu's play button and renders one frame so the new state takes effect; it both
     * starts a match and resumes a paused one.
     */
    private static HeadlessGame play(HeadlessGame h) {
        h.click(h.widget("playButton"));
        h.frames(1);
        return h;
    }

    /**
     * The world's hud, cast to Hud to reach its counters.
     */
    private static Hud hud(HeadlessGame h) {
        return (Hud) h.world().getHud();
    }

    /**
     * Reads a private Label field of the owner by name and returns its current text.
     */
    private static String text(Object owner, String label) {
        return HeadlessGame.<Label>field(owner, label).getText().toString();
    }

    /**
     * Kills an enemy in front of the player, moved the given units aside, as a bullet of the
     * player's does; the kill counts on the next frame.
     */
    private static void kill(GameWorld world, Enemy enemy, float aside) {
        // Places the enemy 15 units along x from the player and aside along y, so several kills in
        // one frame put the enemies at separate spots.
        enemy.getBody().setTransform(world.getPlayer().getPosition().cpy().add(15, aside), 0);
        enemy.hit(100, true);
    }

    @Test
    public void loadingOpensThePlayScreenAndBackExits() {
        HeadlessGame h = new HeadlessGame();
        // create() alone shows the menu screen; one frame later the play screen is up, in BEGIN,
        // with Begin as the only sound played.
        h.game.create();
        assertTrue(h.game.getScreen() instanceof MenuScreen);
        h.frames(1);
        assertTrue(h.game.getScreen() instanceof PlayScreen);
        assertNotNull(ResourceLoader.blastAnimation);
        assertEquals(GameWorld.GameState.BEGIN, h.world().currentState);
        assertEquals(List.of("Begin"), h.played);
        List<Instrument> instruments = h.world().getInstruments();
        // The first two instruments must start at different spots.
        assertNotEquals(instruments.get(0).getPosition(), instruments.get(1).getPosition());
        Array<Body> bodies = new Array<>();
        h.world().getWorld().getBodies(bodies);
        // At least one body in the physics world carries a Block as its first fixture's user data,
        // so the level's blocks were built.
        assertTrue(bodies.select(body -> body.getFixtureList().first().getUserData() instanceof Block).iterator().hasNext());
        // BACK held for six frames on the play screen before any match exits the app.
        h.back(6);
        assertTrue(h.exited);
    }

    @Test
    public void exitBeforeAMatchClosesTheApp() {
        HeadlessGame h = new HeadlessGame().start();
        assertTrue(h.<ImageButton>widget("playButton").isVisible());
        assertTrue(h.<ImageButton>widget("partsButton").isVisible());
        // The exit button is the last actor on the menu stage; before a match it closes the app
        // rather than pausing.
        h.click(h.exitButton());
        assertTrue(h.exited);
    }

    @Test
    public void volumeFollowsTheSliderAndTheSoundButtonAndIsSaved() {
        HeadlessGame h = new HeadlessGame().start();
        Slider slider = h.widget("slider");
        // Fresh progress saves volume 0.25, and the slider shows it times 400, so it starts at
        // 100.
        assertEquals(100, slider.getValue(), 0);
        // A click at the slider's middle lands near half its range, and the saved Volume is the
        // value divided by 400, so a value of 50 would store 0.125.
        h.click(slider);
        float value = slider.getValue();
        assertTrue(value > 34 && value < 66);
        assertEquals(value / 400, Gdx.app.getPreferences(HeadlessGame.PREFERENCES).getFloat("Volume"), 1e-6);
        // At that value the middle sound icon shows and the loudest one hides.
        assertTrue(h.<Image>widget("sound2").isVisible());
        assertFalse(h.<Image>widget("sound3").isVisible());

        ImageButton sound = h.widget("soundButton");
        // Checking the sound button mutes, with volume and slider at 0; unchecking restores 0.025
        // and a slider of 10, not the earlier value.
        h.click(sound);
        assertTrue(sound.isChecked());
        assertEquals(0, ProgressLoader.getVolume(), 0);
        assertEquals(0, slider.getValue(), 0);
        h.click(sound);
        assertFalse(sound.isChecked());
        assertEquals(0.025f, ProgressLoader.getVolume(), 0);
        assertEquals(10, slider.getValue(), 0);

        // The match music takes the saved volume of 0.025.
        play(h);
        assertEquals(0.025f, h.music().volume, 0);
    }

    @Test
    public void playStartsAMatchWithMusicAndTheHud() {
        // A match plays one of the created tracks from near its start, hides the play button,
        // shows a six-digit score of zero, 39 enemies left and 13 visible keys.
        HeadlessGame h = play(new HeadlessGame().start());
        assertEquals(GameWorld.GameState.MATCH, h.world().currentState);
        assertTrue(h.tracks.contains(h.music()));
        assertTrue(h.music().position < 5);
        assertFalse(h.<ImageButton>widget("playButton").isVisible());
        assertEquals("000000", text(hud(h), "scoreLabel"));
        assertEquals("39", text(hud(h), "enemyLabel"));
        List<Image> keys = HeadlessGame.field(hud(h), "keys");
        assertEquals(13, keys.stream().filter(Actor::isVisible).count());
    }

    @Test
    public void dragSteersKeysMoveAndFireAndTheStripReloads() {
        HeadlessGame h = play(new HeadlessGame().start());
        Player player = h.world().getPlayer();
        // A drag to (100, 470) on the 800 x 480 screen turns the player, after one frame, to
        // atan2(50, 40), about 0.896 radians.
        h.processor().touchDragged(100, 470, 0);
        h.frames(1);
        assertEquals(Math.atan2(50, 40), player.getAngle(), 1e-5);
        Vector2 from = player.getPosition().cpy();
        // Holding W for ten frames moves the player along the angle it faces, within 0.05 radians.
        h.key(Input.Keys.W, 10);
        Vector2 step = player.getPosition().cpy().sub(from);
        assertEquals(Math.atan2(50, 40), Math.atan2(step.y, step.x), 0.05);

        Hud hud = hud(h);
        // Holding E fires: after one frame one key of the strip counts as pressed and the first
        // bullet carries piano number -1.
        h.processor().keyDown(Input.Keys.E);
        h.frames(1);
        assertEquals(1, (int) HeadlessGame.field(hud, "curNumberOfPressedKeys"));
        assertEquals(-1, h.world().getActiveBullets().get(0).getPianoNumber());
        // Keeps E down until the hud starts reloading, for at most 300 frames.
        for (int i = 0; i < 300 && !HeadlessGame.<Boolean>field(hud, "reloading"); i++) h.frames(1);
        h.processor().keyUp(Input.Keys.E);
        // On release the count reads 13, the whole strip; the hud is still reloading 60 frames
        // later and back to 0 pressed keys 15 frames after that.
        assertEquals(13, (int) HeadlessGame.field(hud, "curNumberOfPressedKeys"));
        h.frames(60);
        assertTrue(HeadlessGame.<Boolean>field(hud, "reloading"));
        h.frames(15);
        assertEquals(0, (int) HeadlessGame.field(hud, "curNumberOfPressedKeys"));

        // A tap of E followed by R held for 31 frames also leaves no key counted as pressed.
        h.key(Input.Keys.E, 1);
        h.key(Input.Keys.R, 31);
        assertEquals(0, (int) HeadlessGame.field(hud, "curNumberOfPressedKeys"));
    }

    @Test
    public void pedalsMoveAndFire() {
        HeadlessGame h = play(new HeadlessGame().start());
        // The hud's last two actors are the pedals: the second-last moves the player, the last
        // fires.
        Actor right = hud(h).getActors().get(hud(h).getActors().size - 2);
        Actor left = hud(h).getActors().peek();
        Vector2 at = right.localToStageCoordinates(new Vector2(10, 10));
        // Stage y counts up from the bottom and screen y down from the top of the 480-pixel
        // screen, so 480 minus y turns the pedal's point into a touch; move follows the press and
        // the release.
        h.processor().touchDown((int) at.x, 480 - (int) at.y, 0, 0);
        assertTrue(h.world().getPlayer().move);
        h.processor().touchUp((int) at.x, 480 - (int) at.y, 0, 0);
        assertFalse(h.world().getPlayer().move);
        at = left.localToStageCoordinates(new Vector2(10, 10));
        // Pointer 1 touches the fire pedal, as a second finger would.
        h.processor().touchDown((int) at.x, 480 - (int) at.y, 1, 0);
        assertTrue(h.world().playerIsFire);
    }

    @Test
    public void enemiesCountDownAndDropWhenKilled() {
        HeadlessGame h = play(new HeadlessGame().start());
        // 15 enemies are alive on the map out of 39 to fight.
        assertEquals(15, h.world().getAliveEnemy().size());
        assertEquals(39, hud(h).getEnemyLeft());
        // Clears the sound log so the dead sound checked below comes from this kill.
        h.played.clear();
        kill(h.world(), h.world().getAliveEnemy().get(0), 0);
        // After two frames the count falls from 39 to 38, at least three gears lie on the ground,
        // one blast runs, the dead sound plays and the renderer's radius is above zero.
        h.frames(2);
        assertEquals(38, hud(h).getEnemyLeft());
        assertEquals("38", text(hud(h), "enemyLabel"));
        assertTrue(h.world().getActivePoints().size() >= 3);
        assertEquals(1, h.world().getBlasts().size());
        assertTrue(h.played.contains("DeadSound"));
        assertTrue((float) HeadlessGame.field(HeadlessGame.field(h.screen(), "render"), "radius") > 0);
        // One frame more and a new enemy takes the dead one's place, back to 15 alive.
        h.frames(1);
        assertEquals(15, h.world().getAliveEnemy().size());
    }

    @Test
    public void newEnemiesWearSkinsUpToSeventyAndGoAfterThePlayer() {
        // With skin 69 on, every new enemy wears one of the first 70 skins and sets out after the
        // player, who is out of its attack range.
        for (int game = 0; game < 4; game++) {
            HeadlessGame h = new HeadlessGame();
            // Written after construction, which clears progress, and before start, which reads it.
            Gdx.app.getPreferences(HeadlessGame.PREFERENCES).putInteger("CurrentSkin", 69).flush();
            for (Enemy enemy : h.start().world().getAliveEnemy()) {
                Sprite skin = enemy.getBodySkin();
                // Matches the skin against regions a1 to a70 by their x and y in the atlas rather
                // than by identity.
                assertTrue(IntStream.rangeClosed(1, 70).mapToObj(i -> ResourceLoader.atlas.findRegion("a" + i)).anyMatch(
                        region -> region.getRegionX() == skin.getRegionX() && region.getRegionY() == skin.getRegionY()));
                assertEquals("MOVING_TO_TARGET", HeadlessGame.field(enemy, "currentState").toString());
                assertSame(h.world().getPlayer(), HeadlessGame.<Seek<Vector2>>field(enemy, "follow").getTarget());
            }
        }
    }

    @Test
    public void gearsRaiseTheScoreAndAShotInstrumentLeavesABigDrop() {
        HeadlessGame h = play(new HeadlessGame().start());
        GameWorld world = h.world();
        // Splashes gears at the player's own position, so two frames collect all of them and the
        // score equals their count, shown padded to six digits, such as 7 as 000007.
        world.splash(world.getPlayer().getPosition().cpy(), 0, false);
        int gears = world.getActivePoints().size();
        h.frames(2);
        assertEquals(gears, ProgressLoader.getScore());
        assertEquals(String.format("%06d", gears), text(hud(h), "scoreLabel"));

        // Shot until it has moved to another of the map's spots, then shot there: the big drop
        // falls where it stands.
        Instrument instrument = world.getInstruments().get(0);
        Vector2 spot = instrument.getBody().getPosition().cpy();
        while (instrument.getBody().getPosition().epsilonEquals(spot)) {
            instrument.hit();
            h.frames(1);
        }
        // It is still active after the hits that moved it.
        assertTrue(instrument.isActive());
        spot = instrument.getBody().getPosition().cpy();
        int points = world.getActivePoints().size();
        // Counts every drop on the ground before the last hit: gears, health and upgrades.
        int drops = points + world.getActiveHP().size() + world.getActiveUpgrade().size();
        instrument.hit();
        h.frames(1);
        // The last hit leaves at least eight more drops.
        assertTrue(world.getActivePoints().size() + world.getActiveHP().size() + world.getActiveUpgrade().size() >= drops + 8);
        // Only the gears added by that hit are checked, each within one unit of the spot.
        for (Point point : world.getActivePoints().subList(points, world.getActivePoints().size())) {
            assertEquals(0, point.getPosition().dst(spot), 1);
        }
    }

    @Test
    public void outsideTheZoneHealthDrainsAndTheMusicMutes() {
        HeadlessGame h = play(new HeadlessGame().start());
        GameWorld world = h.world();
        Player player = world.getPlayer();
        float radius = world.getSilentRadius();
        // One unit beyond half the silent radius counts as outside the zone, for the player and
        // for an enemy placed 10 units off along y.
        player.getBody().setTransform(world.getCenter().cpy().add(radius / 2 + 1, 0), 0);
        Enemy enemy = world.getAliveEnemy().get(0);
        enemy.getBody().setTransform(world.getCenter().cpy().add(radius / 2 + 1, 10), 0);
        float enemyHealth = enemy.getHealth();
        // One frame outside drains the player's health from 15 by 0.15 to 14.85, mutes the music,
        // takes 5 percent of the enemy's health and shrinks the silent radius.
        h.frames(1);
        assertEquals(15 - 0.15f, player.getHealth(), 1e-4);
        assertEquals(0, h.music().volume, 0);
        assertEquals(enemyHealth * 0.95f, enemy.getHealth(), 1e-4);
        assertTrue(world.getSilentRadius() < radius);
        // Back at the centre, the music returns to the saved volume after one frame.
        player.getBody().setTransform(world.getCenter(), 0);
        h.frames(1);
        assertEquals(ProgressLoader.getVolume(), h.music().volume, 0);
    }

    @Test
    public void pauseResumesOrLeavesThroughTheMenu() {
        HeadlessGame h = play(new HeadlessGame().start());
        HeadlessGame.TrackMusic track = h.music();
        // During a match the exit button pauses instead of closing and no track plays; play then
        // resumes the same track rather than a new one.
        h.click(h.exitButton());
        assertEquals(GameWorld.GameState.PAUSE, h.world().currentState);
        assertNull(h.music());
        play(h);
        assertEquals(GameWorld.GameState.MATCH, h.world().currentState);
        assertSame(track, h.music());

        // One press of BACK, held for several frames, makes one step: the match pauses and stays
        // paused; the next press goes through the menu back to the play screen.
        h.back(6);
        assertEquals(GameWorld.GameState.PAUSE, h.world().currentState);
        assertTrue(h.<ImageButton>widget("playButton").isVisible());
        assertNull(h.music());
        Object screen = h.screen();
        // The second press from the pause leaves through the menu to a new play screen in BEGIN.
        h.back(6);
        assertTrue(h.screen() instanceof PlayScreen);
        assertNotSame(screen, h.screen());
        assertEquals(GameWorld.GameState.BEGIN, h.world().currentState);
        assertFalse(h.exited);

        play(h);
        // Exit twice from a match, first to pause and then to leave; one frame later the world is
        // in BEGIN and the app stays open.
        h.click(h.exitButton());
        h.click(h.exitButton());
        h.frames(1);
        assertEquals(GameWorld.GameState.BEGIN, h.world().currentState);
        assertFalse(h.exited);
    }

    @Test
    public void theLastKillWinsAndAddsTenEnemies() {
        HeadlessGame h = play(new HeadlessGame().start());
        GameWorld world = h.world();
        // Kills one, two or three of the enemies that have come, in front of the player, each frame.
        for (int frame = 0; frame < 300 && world.currentState == GameWorld.GameState.MATCH; frame++) {
            int kills = 0;
            for (Enemy enemy : world.getAliveEnemy()) {
                // kills <= frame % 3 lets frame 0 take one kill, frame 1 two and frame 2 three,
                // and only enemies still alive are taken.
                if (enemy.alive && kills <= frame % 3) {
                    kill(world, enemy, 5 * kills++);
                }
            }
            h.frames(1);
        }
        // The last kill wins: no enemy left, the Win sound, first place shown as "#: 1", and the
        // saved enemy count grows from 39 to 49.
        assertEquals(GameWorld.GameState.WIN, world.currentState);
        assertEquals(0, hud(h).getEnemyLeft());
        assertTrue(h.played.contains("Win"));
        assertEquals("#: 1", text(h.screen(), "finalScoreLabel"));
        assertEquals(49, ProgressLoader.getEnemiesSum());
        // Playing again starts a match in the same world with 49 enemies.
        play(h);
        assertEquals(GameWorld.GameState.MATCH, world.currentState);
        assertEquals(49, hud(h).getEnemyLeft());
    }

    @Test
    public void zeroHealthLosesWithThePlaceOrARecordAndAdsFromTheSecondLoss() {
        HeadlessGame h = new HeadlessGame();
        // A record of 0 is not beaten by any place, so the first loss shows the plain place.
        Gdx.app.getPreferences(HeadlessGame.PREFERENCES).putInteger("Record", 0).flush();
        play(h.start());
        // Zero health kills the player at once with the dead sound; LOOSE follows 50 frames later
        // and shows place as enemies left plus one, with no banner on this first loss.
        h.world().getPlayer().health = 0;
        h.frames(1);
        assertTrue(h.played.contains("DeadSound"));
        h.frames(50);
        assertEquals(GameWorld.GameState.LOOSE, h.world().currentState);
        assertEquals("#: " + (hud(h).getEnemyLeft() + 1), text(h.screen(), "finalScoreLabel"));
        assertFalse(h.banner);

        // A record of 99 is beaten by any place in this match, so the second loss shows and saves
        // a new record and turns the banner on.
        ProgressLoader.setRecord(99);
        play(h);
        assertEquals(GameWorld.GameState.MATCH, h.world().currentState);
        h.world().getPlayer().health = 0;
        // 51 frames cover the death and the 50-frame wait before LOOSE.
        h.frames(51);
        int place = hud(h).getEnemyLeft() + 1;
        assertEquals("New record: " + place, text(h.screen(), "finalScoreLabel"));
        assertEquals(place, ProgressLoader.getRecord());
        assertTrue(h.banner);
    }

    @Test
    public void theShopSellsAndChoosesSkins() {
        HeadlessGame h = new HeadlessGame();
        // A score of 7 to spend, set before start reads progress.
        Gdx.app.getPreferences(HeadlessGame.PREFERENCES).putInteger("Score", 7).flush();
        h.start();
        h.click(h.widget("partsButton"));
        assertTrue(h.screen() instanceof PartsScreen);
        h.frames(1);
        List<Group> cells = h.widget("groups");
        // 127 cells, one per skin, with cell i holding skin i + 1.
        assertEquals(127, cells.size());
        // Cell 13 is fully opaque and cell 14 faded to 0.15.
        assertEquals(1, cells.get(13).getColor().a, 0);
        assertEquals(0.15f, cells.get(14).getColor().a, 0);

        Actor lock = cells.get(1).getChildren().get(2);
        // Buying skin 2 through child 2 of its cell takes 5 of the 7 points, unlocks the skin,
        // puts it on and hides the lock.
        h.click(lock);
        assertEquals(2, ProgressLoader.getScore());
        assertTrue(ProgressLoader.getPianoSkin(2));
        assertEquals(2, ProgressLoader.getCurrentSkin());
        assertFalse(lock.isVisible());
        // Clicking child 1 of the cells switches between the owned skins 1 and 2.
        h.click(cells.get(0).getChildren().get(1));
        assertEquals(1, ProgressLoader.getCurrentSkin());
        h.click(cells.get(1).getChildren().get(1));
        assertEquals(2, ProgressLoader.getCurrentSkin());

        // The shop stage's first actor returns to the play screen, where the player wears region
        // a2.
        h.click(h.stage().getActors().get(0));
        assertTrue(h.screen() instanceof PlayScreen);
        TextureAtlas.AtlasRegion skin = ResourceLoader.atlas.findRegion("a2");
        assertEquals(skin.getRegionX(), h.world().getPlayer().getBodySprite().getRegionX());

        h.click(h.widget("partsButton"));
        // BACK in the shop returns to the play screen instead of exiting.
        h.back(6);
        assertTrue(h.screen() instanceof PlayScreen);
        assertFalse(h.exited);
    }

    @Test
    public void progressSurvivesARestart() {
        // The first instance writes progress, and the second, built to keep it, must read it back.
        new HeadlessGame().start();
        ProgressLoader.setScore(12);
        ProgressLoader.setPianoSkin(3);
        ProgressLoader.setCurrentSkin(3);
        ProgressLoader.setVolume(0.2f);
        ProgressLoader.setRecord(5);
        ProgressLoader.setWin();

        HeadlessGame h = new HeadlessGame(true).start();
        assertEquals(12, ProgressLoader.getScore());
        assertTrue(ProgressLoader.getPianoSkin(3));
        assertEquals(3, ProgressLoader.getCurrentSkin());
        // Saved volume 0.2 shows as 80 on the slider, at 400 per unit.
        assertEquals(80, h.<Slider>widget("slider").getValue(), 1e-4);
        assertEquals(5, ProgressLoader.getRecord());
        assertTrue(ProgressLoader.getWin());
        // One win raised the enemy count from 39 to 49.
        assertEquals(49, ProgressLoader.getEnemiesSum());
    }
}
