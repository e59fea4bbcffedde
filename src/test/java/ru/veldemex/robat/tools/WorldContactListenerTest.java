/*
 * Drives WorldContactListener by hand with fake Box2D contacts instead of a physics step, checking
 * what each begin or end contact does to the enemies, pickups, bullets, player and instrument in
 * it. A fake fixture shows the listener only a category bit and an owner. The pairs used put the
 * player under 2, enemies under 8, enemy sensors under 16 and 32, a bare object under 4, pickups
 * under 64, 128 and 256, bullets under 512, the instrument under 1024 and a second player fixture
 * under 2048. The world, listener and player are built once and shared by all tests.
 */
package ru.veldemex.robat.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ai.steer.behaviors.Seek;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.veldemex.robat.HeadlessGame;
import ru.veldemex.robat.game.GameWorld;
import ru.veldemex.robat.loder.ProgressLoader;
import ru.veldemex.robat.objects.Bullet;
import ru.veldemex.robat.objects.Enemy;
import ru.veldemex.robat.objects.Instrument;
import ru.veldemex.robat.objects.Player;
import ru.veldemex.robat.objects.collect.Gets;
import ru.veldemex.robat.objects.collect.HP;
import ru.veldemex.robat.objects.collect.Point;
import ru.veldemex.robat.objects.collect.Upgrade;

/**
 * Each pair of categories that the listener handles, with the fixtures in both orders.
 */
public class WorldContactListenerTest {

    /**
     * Each pair runs with fixtures A and B as given, then swapped, so the listener must find each
     * owner by its category on either side.
     */
    private static final boolean[] ORDERS = {false, true};

    private static GameWorld world;
    private static WorldContactListener listener;
    private static Player player;

    @BeforeClass
    public static void startGame() {
        HeadlessGame h = new HeadlessGame().start();
        world = h.world();
        // A listener of its own over the shared world, called directly by contact().
        listener = new WorldContactListener(world);
        player = world.getPlayer();
    }

    /**
     * Builds a fixture with no body and a zero native address; only the filter category and user
     * data are overridden, so these are all the listener reads here.
     */
    private static Fixture fixture(int category, Object owner) {
        return new Fixture(null, 0) {
            @Override
            public Filter getFilterData() {
                // A new Filter on each call, with only categoryBits set and the other fields left
                // at Filter's defaults.
                Filter filter = new Filter();
                filter.categoryBits = (short) category;
                return filter;
            }

            @Override
            public Object getUserData() {
                return owner;
            }
        };
    }

    /**
     * Calls beginContact when begin is true, otherwise endContact, on a contact whose A and B are
     * exchanged when swap is true.
     */
    private static void contact(boolean begin, boolean swap, int categoryA, Object a, int categoryB, Object b) {
        Fixture first = fixture(categoryA, a);
        Fixture second = fixture(categoryB, b);
        Contact contact = new Contact(null, 0) {
            @Override
            public Fixture getFixtureA() {
                return swap ? second : first;
            }

            @Override
            public Fixture getFixtureB() {
                return swap ? first : second;
            }
        };
        if (begin) listener.beginContact(contact);
        else listener.endContact(contact);
    }

    /** A new enemy far from the player, so it sets out after it. */
    private static Enemy enemy() {
        Enemy enemy = new Enemy();
        // cpy() leaves the player's own position vector unchanged; the last argument, 50, is the
        // value bullet(50) below uses as its piano number.
        enemy.init(world, player.getPosition().cpy().add(100, 0), 1, 50);
        return enemy;
    }

    private static String state(Enemy enemy) {
        // Enemy state is compared by its toString name, such as SEEKING or FIRE.
        return HeadlessGame.field(enemy, "currentState").toString();
    }

    private static Object target(Enemy enemy) {
        return HeadlessGame.field(enemy, "currentTarget");
    }

    private static Object steersTo(Enemy enemy, String behavior) {
        // Reads the Seek behaviour stored in the named private field and returns what it steers
        // to.
        return HeadlessGame.<Seek<Vector2>>field(enemy, behavior).getTarget();
    }

    private static <T extends Gets> T drop(T drop) {
        // Places the pickup at (50, 50) and returns it under its own type, so calls such as
        // isToneUp() need no cast.
        drop.init(world.getWorld(), new Vector2(50, 50), true);
        return drop;
    }

    private static boolean consumed(Gets drop) {
        // update(0) lets the pickup act on what the contact did to it without time passing;
        // inactive afterwards counts as consumed.
        drop.update(0);
        return !drop.isActive();
    }

    private static Bullet bullet(int pianoNumber) {
        Bullet bullet = new Bullet();
        // A pianoNumber of -1 also sets the last flag, marking a player's bullet; the 4 is the
        // damage the asserts below expect.
        bullet.init(world.getWorld(), 50, 50, 0, pianoNumber, 1, 4, 1, pianoNumber == -1);
        return bullet;
    }

    private static boolean spent(Bullet bullet) {
        // As with pickups, a bullet is spent when it is inactive after update(0).
        bullet.update(0);
        return !bullet.isActive();
    }

    @Test
    public void sensorsTurnEnemiesOnTheirTargets() {
        for (boolean swap : ORDERS) {
            // Only a wandering enemy turns at a wall; a new target search picks wandering sooner or
            // later.
            Enemy wandering = enemy();
            do wandering.findNewTarget(); while (!state(wandering).equals("SEEKING"));
            // An enemy body against the bare object on category 4 sets turnAround.
            contact(true, swap, 8, wandering, 4, new Object());
            assertTrue(HeadlessGame.field(wandering, "turnAround"));

            Enemy shooter = enemy();
            // Sensor 16 touching the player sets FIRE with the player as target; ending the
            // contact sends the enemy back to MOVING_TO_TARGET.
            contact(true, swap, 16, shooter, 2, player);
            assertEquals("FIRE", state(shooter));
            assertSame(player, target(shooter));
            contact(false, swap, 16, shooter, 2, player);
            assertEquals("MOVING_TO_TARGET", state(shooter));

            Enemy other = enemy();
            shooter = enemy();
            // The same sensor reacts to another enemy's body, which becomes the target.
            contact(true, swap, 16, shooter, 8, other);
            assertEquals("FIRE", state(shooter));
            assertSame(other, target(shooter));
            contact(false, swap, 16, shooter, 8, other);
            assertEquals("MOVING_TO_TARGET", state(shooter));

            Enemy watcher = enemy();
            contact(true, swap, 32, watcher, 2, player);
            // Sensor 32 may either approach or flee, so both states pass, with the player as
            // target either way.
            assertTrue(state(watcher).equals("MOVING_TO_TARGET") || state(watcher).equals("RUN_AWAY"));
            assertSame(player, target(watcher));

            watcher = enemy();
            other = enemy();
            contact(true, swap, 32, watcher, 8, other);
            // Against another enemy the watcher either follows it, or runs from it while the other
            // is set to follow the watcher.
            assertTrue(state(watcher).equals("MOVING_TO_TARGET") && steersTo(watcher, "follow") == other
                    || state(watcher).equals("RUN_AWAY") && steersTo(watcher, "runAway") == other
                    && steersTo(other, "follow") == watcher);

            Enemy leaving = enemy();
            // Only the end of a contact between the 2048 fixture and an enemy is tried; it sets
            // the enemy's replace flag.
            contact(false, swap, 2048, player, 8, leaving);
            assertTrue(leaving.replace);
        }
    }

    @Test
    public void pickupsServeThePlayerAndVanishOnEnemies() {
        for (boolean swap : ORDERS) {
            // start() puts the tone back to 1, so an upgrade that raises the tone gives 2 and one
            // that does not leaves 1.
            player.start();
            Upgrade upgrade = drop(new Upgrade());
            contact(true, swap, 64, upgrade, 2, player);
            assertEquals(upgrade.isToneUp() ? 2 : 1, player.getMelodyTone());
            // The HUD follows the new tone: 13 keys at tone 1, 11 at tone 2.
            assertEquals(13 - 2 * (player.getMelodyTone() - 1), (int) HeadlessGame.field(world.getHud(), "numberOfKeys"));
            assertTrue(consumed(upgrade));
            upgrade = drop(new Upgrade());
            // Each pickup touching an enemy is consumed; for the point below, the score also stays
            // as it was.
            contact(true, swap, 64, upgrade, 8, enemy());
            assertTrue(consumed(upgrade));

            // Health 10 leaves room below the cap, so the point's heal shows in full, 10 to 12,
            // along with one point of score.
            player.health = 10;
            int score = ProgressLoader.getScore();
            Point point = drop(new Point());
            contact(true, swap, 128, point, 2, player);
            assertEquals(score + 1, ProgressLoader.getScore());
            assertEquals(12, player.getHealth(), 0);
            assertTrue(consumed(point));
            point = drop(new Point());
            contact(true, swap, 128, point, 8, enemy());
            assertTrue(consumed(point));
            assertEquals(score + 1, ProgressLoader.getScore());

            HP hp = drop(new HP());
            contact(true, swap, 256, hp, 2, player);
            assertEquals(12 + Player.HEALTH_UNIT, player.getHealth(), 0);
            assertTrue(consumed(hp));
            // At 30 an HP pickup leaves health at 30.
            player.health = 30;
            contact(true, swap, 256, drop(new HP()), 2, player);
            assertEquals(30, player.getHealth(), 0);
            hp = drop(new HP());
            contact(true, swap, 256, hp, 8, enemy());
            assertTrue(consumed(hp));
        }
    }

    @Test
    public void bulletsHitOthersButNotTheirOwnPiano() {
        for (boolean swap : ORDERS) {
            // Health is reset to 10 for each order, so the same expected values hold on both
            // passes.
            player.health = 10;
            Bullet own = bullet(-1);
            // The player's own bullet passes through the player: no damage, and it stays active.
            contact(true, swap, 512, own, 2, player);
            assertEquals(10, player.getHealth(), 0);
            assertFalse(spent(own));
            Bullet enemyShot = bullet(7);
            contact(true, swap, 512, enemyShot, 2, player);
            // An enemy's bullet of 4 takes 0.65 of it: 10 - 2.6 = 7.4, and the player blinks.
            assertEquals(10 - 4 * 0.65f, player.getHealth(), 1e-5);
            assertTrue(player.isBlink());
            assertTrue(spent(enemyShot));

            Bullet wall = bullet(7);
            // Any bullet hitting the category 4 object is spent.
            contact(true, swap, 512, wall, 4, new Object());
            assertTrue(spent(wall));

            Enemy enemy = enemy();
            float health = enemy.getHealth();
            Bullet same = bullet(50);
            // Bullet 50 matches the enemy's own piano number, so it does no damage and stays
            // active.
            contact(true, swap, 512, same, 8, enemy);
            assertEquals(health, enemy.getHealth(), 0);
            assertFalse(spent(same));
            Bullet shot = bullet(-1);
            contact(true, swap, 512, shot, 8, enemy);
            // A player's bullet takes its full 4 from the enemy and marks the enemy as hit by the
            // player.
            assertEquals(health - 4, enemy.getHealth(), 0);
            assertTrue(HeadlessGame.field(enemy, "playersBullet"));
            assertTrue(spent(shot));

            Instrument instrument = new Instrument(world.getWorld(), new Vector2(60, 60));
            Bullet note = bullet(-1);
            // Here the instrument is fixture A and the bullet B; a player's note sets the
            // instrument to relocate, deactivates it and is spent.
            contact(true, swap, 1024, instrument, 512, note);
            assertTrue(instrument.isSetToRelocate());
            assertFalse(instrument.isActive());
            assertTrue(spent(note));
        }
    }
}
