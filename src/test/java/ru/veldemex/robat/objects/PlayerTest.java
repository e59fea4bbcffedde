/*
 * Checks Player upgrades, hits and healing on one player that a headless game builds once for the
 * class. Each test calls start() first, and the expected values imply health 15 after it: a hit of
 * 10 takes 0.65 of it, 15 - 6.5 = 8.5, and each upgrade adds 2.
 */
package ru.veldemex.robat.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.veldemex.robat.HeadlessGame;

public class PlayerTest {

    private static Player player;

    @BeforeClass
    public static void startGame() {
        player = new HeadlessGame().start().world().getPlayer();
    }

    @Test
    public void upgradesStayWithinFiveTonesAndHeal() {
        player.start();
        player.upgrade(false);
        assertEquals(1, player.getMelodyTone());
        assertEquals(17, player.getHealth(), 0);
        // Five tone-up upgrades from tone 1 stop at tone 5, while each still adds 2 health: 17 + 5
        // × 2 = 27.
        for (int i = 0; i < 5; i++) player.upgrade(true);
        assertEquals(5, player.getMelodyTone());
        assertEquals(27, player.getHealth(), 0);
        assertEquals(9, player.getBulletDamage(), 0);
        assertEquals(6, player.getBulletSpeed(), 0);
        assertEquals(0.7f, player.getShootDelay(), 1e-6);
    }

    @Test
    public void hitsTakeTwoThirdsAndHealingStopsNearTheTop() {
        player.start();
        player.hit(10);
        assertEquals(8.5f, player.getHealth(), 1e-5);
        assertTrue(player.isBlink());
        // From 28.5 the heal is clamped to MAX_HEALTH, but from 29 it is not applied at all, so
        // health stays 29.
        player.health = 28.5f;
        player.healthUp();
        assertEquals(Player.MAX_HEALTH, player.getHealth(), 0);
        player.health = 29;
        player.healthUp();
        assertEquals(29, player.getHealth(), 0);
    }
}
