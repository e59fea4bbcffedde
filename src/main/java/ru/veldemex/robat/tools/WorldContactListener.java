/*
 * Turns Box2D contact events into game actions. When two fixtures start or stop touching, the pair
 * of their filter categories selects a handler, which casts each fixture's user data to the game
 * object of its category and calls it. Enemy view and shooting areas steer enemies toward the
 * target held by the shared GameWorld or toward another enemy. Pickups are consumed and credit the
 * player or the world, and bullets damage players, enemies and instruments. Box2D invokes these
 * callbacks inside World.step while the world is locked, so bodies must not be created or
 * destroyed during them.
 */
package ru.veldemex.robat.tools;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.util.Random;

import ru.veldemex.robat.Constants;
import ru.veldemex.robat.game.GameWorld;
import ru.veldemex.robat.objects.Bullet;
import ru.veldemex.robat.objects.Enemy;
import ru.veldemex.robat.objects.Instrument;
import ru.veldemex.robat.objects.Player;
import ru.veldemex.robat.objects.collect.HP;
import ru.veldemex.robat.objects.collect.Point;
import ru.veldemex.robat.objects.collect.Upgrade;

public class WorldContactListener implements ContactListener {
    /**
     * Supplies the player target and receives score and upgrade notifications.
     */
    private GameWorld gameWorld;

    public WorldContactListener(GameWorld gameWorld) {
        this.gameWorld = gameWorld;
    }

    @Override
    public void beginContact(Contact contact) {
        // Each fixture's user data must be the object matching its category, for example an Enemy
        // for ENEMY_BIT and for both enemy areas, or the casts below throw ClassCastException.
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();

        // dispatch on the combined category bits of both fixtures
        switch (fixtureA.getFilterData().categoryBits | fixtureB.getFilterData().categoryBits) {

            // OR is symmetric, so one label matches the pair whichever fixture Box2D reports as A.
            // Each case then compares A's category alone to find out which fixture plays which
            // role.
            case Constants.ENEMY_BIT | Constants.BLOCK_BIT:
                if (fixtureA.getFilterData().categoryBits
                        == Constants.ENEMY_BIT) {
                    ((Enemy) fixtureA.getUserData()).collide();
                } else {
                    ((Enemy) fixtureB.getUserData()).collide();
                }
                break;

            // The enemy owning the shooting area fires at gameWorld.getTarget(), not at the
            // touching player fixture's own user data.
            case Constants.ENEMY_SHOOT_AREA_BIT | Constants.PLAYER_BIT:
                if (fixtureA.getFilterData().categoryBits
                        == Constants.ENEMY_SHOOT_AREA_BIT) {
                    ((Enemy) fixtureA.getUserData()).fire(gameWorld.getTarget());
                } else {
                    ((Enemy) fixtureB.getUserData()).fire(gameWorld.getTarget());
                }
                break;

            // An enemy fires at another enemy that enters its shooting area, passing the touched
            // Enemy itself as the target.
            case Constants.ENEMY_SHOOT_AREA_BIT | Constants.ENEMY_BIT:
                if (fixtureA.getFilterData().categoryBits
                        == Constants.ENEMY_SHOOT_AREA_BIT) {
                    ((Enemy) fixtureA.getUserData()).fire((Enemy) fixtureB.getUserData());
                } else {
                    ((Enemy) fixtureB.getUserData()).fire((Enemy) fixtureA.getUserData());
                }
                break;

            // An enemy that sees the player is handed the world's target through attackOrRunAway.
            case Constants.ENEMY_VIEW_AREA_BIT | Constants.PLAYER_BIT:
                if (fixtureA.getFilterData().categoryBits
                        == Constants.ENEMY_VIEW_AREA_BIT) {
            ((Enemy) fixtureA.getUserData()).attackOrRunAway(gameWorld.getTarget());
                } else {
            ((Enemy) fixtureB.getUserData()).attackOrRunAway(gameWorld.getTarget());
                }
                break;

            case Constants.ENEMY_VIEW_AREA_BIT | Constants.ENEMY_BIT:
                // A fresh Random is made for each contact, and nextInt(10) == 0 holds for one draw
                // in ten.
                Random random = new Random();
                if (fixtureA.getFilterData().categoryBits
                        == Constants.ENEMY_VIEW_AREA_BIT) {
                    // In that one-in-ten case the roles flip: the seen enemy closes on the viewer
                    // and the viewer runs from it. In the other nine cases the viewer moves toward
                    // the enemy it sees.
                    if (random.nextInt(10) == 0) {
                        ((Enemy) fixtureB.getUserData()).moveToTarget
                                ((Enemy) fixtureA.getUserData());
                        ((Enemy) fixtureA.getUserData()).runAway
                                ((Enemy) fixtureB.getUserData());
                    } else {
                        ((Enemy) fixtureA.getUserData()).moveToTarget
                                ((Enemy) fixtureB.getUserData());
                    }
                } else {
                    // The same choice is made with the viewer on fixture B.
                    if (random.nextInt(10) == 0) {
                        ((Enemy) fixtureA.getUserData()).moveToTarget
                                ((Enemy) fixtureB.getUserData());
                        ((Enemy) fixtureB.getUserData()).runAway
                                ((Enemy) fixtureA.getUserData());
                    } else {
                        ((Enemy) fixtureB.getUserData()).moveToTarget
                                ((Enemy) fixtureA.getUserData());
                    }
                }
                break;

            // The two branches differ: with the upgrade on A it gets hit(), and with it on B it
            // gets destroy(). In both, isToneUp is read after that call and passed to the player.
            case Constants.UPGRADE_BIT | Constants.PLAYER_BIT:
                if (fixtureA.getFilterData().categoryBits
                        == Constants.UPGRADE_BIT) {
                    ((Upgrade) fixtureA.getUserData()).hit();
                    ((Player) fixtureB.getUserData()).
                            upgrade(((Upgrade) fixtureA.getUserData()).isToneUp());
                } else {
                    ((Upgrade) fixtureB.getUserData()).destroy();
                    ((Player) fixtureA.getUserData()).
                            upgrade(((Upgrade) fixtureB.getUserData()).isToneUp());
                }
                // The world is told once per upgrade pickup, whichever fixture held it.
                gameWorld.upgrade();
                break;

            // An enemy touching an upgrade destroys it, with no reward to anyone and no call to
            // gameWorld.
            case Constants.UPGRADE_BIT | Constants.ENEMY_BIT:
                if (fixtureA.getFilterData().categoryBits
                        == Constants.ENEMY_BIT) {
                    ((Upgrade) fixtureB.getUserData()).destroy();
                } else {
                    ((Upgrade) fixtureA.getUserData()).destroy();
                }
                break;

            // A point heals the player through healthUp and adds to the world score. An enemy
            // touching a point only uses it up, as the next case shows.
            case Constants.POINT_BIT | Constants.PLAYER_BIT:
                if (fixtureA.getFilterData().categoryBits
                        == Constants.POINT_BIT) {
                    ((Point) fixtureA.getUserData()).hit();
                    ((Player) fixtureB.getUserData()).healthUp();
                } else {
                    ((Point) fixtureB.getUserData()).hit();
                    ((Player) fixtureA.getUserData()).healthUp();
                }
                gameWorld.addScore();
                break;

            case Constants.POINT_BIT | Constants.ENEMY_BIT:
                if (fixtureA.getFilterData().categoryBits
                        == Constants.ENEMY_BIT) {
                    ((Point) fixtureB.getUserData()).hit();
                } else {
                    ((Point) fixtureA.getUserData()).hit();
                }
                break;

            // The health check comes before the addition, so any health below MAX_HEALTH gains a
            // full HEALTH_UNIT. The pickup is spent even when health is already at the maximum.
            case Constants.HP_BIT | Constants.PLAYER_BIT:
                if (fixtureA.getFilterData().categoryBits
                        == Constants.PLAYER_BIT) {
                    if (((Player) fixtureA.getUserData()).health < Player.MAX_HEALTH) {
                        ((Player) fixtureA.getUserData()).
                                health += Player.HEALTH_UNIT;
                    }
                    ((HP) fixtureB.getUserData()).hit();
                } else {
                    if (((Player) fixtureB.getUserData()).health < Player.MAX_HEALTH) {
                        ((Player) fixtureB.getUserData()).
                                health += Player.HEALTH_UNIT;
                    }
                    ((HP) fixtureA.getUserData()).hit();
                }
                break;

            // Enemies consume health pickups without any health change.
            case Constants.HP_BIT | Constants.ENEMY_BIT:
                if (fixtureA.getFilterData().categoryBits
                        == Constants.ENEMY_BIT) {
                    ((HP) fixtureB.getUserData()).hit();
                } else {
                    ((HP) fixtureA.getUserData()).hit();
                }
                break;

            // A bullet whose piano number is -1 neither harms the player nor is spent. Any other
            // bullet deals getBulletDamage and then gets hit().
            case Constants.BULLET_BIT | Constants.PLAYER_BIT:
                if (fixtureA.getFilterData().categoryBits
                        == Constants.BULLET_BIT) {
                    if (((Bullet) fixtureA.getUserData()).getPianoNumber() != -1) {
                        ((Player) fixtureB.getUserData()).
                                hit(((Bullet) fixtureA.getUserData()).getBulletDamage());
                        ((Bullet) fixtureA.getUserData()).hit();
                    }
                } else {
                    if (((Bullet) fixtureB.getUserData()).getPianoNumber() != -1) {
                        ((Player) fixtureA.getUserData()).
                                hit(((Bullet) fixtureB.getUserData()).getBulletDamage());
                        ((Bullet) fixtureB.getUserData()).hit();
                    }
                }
                break;

            // A block spends any bullet that reaches it, with no further condition.
            case Constants.BULLET_BIT | Constants.BLOCK_BIT:
                if (fixtureA.getFilterData().categoryBits
                        == Constants.BULLET_BIT) {
                    ((Bullet) fixtureA.getUserData()).hit();
                } else {
                    ((Bullet) fixtureB.getUserData()).hit();
                }
                break;

            // A bullet hurts an enemy only when their piano numbers differ. With equal numbers the
            // bullet does no damage and is not spent. isBulletFromPlayer tells the enemy where the
            // hit came from.
            case Constants.BULLET_BIT | Constants.ENEMY_BIT:
                if (fixtureA.getFilterData().categoryBits
                        == Constants.BULLET_BIT) {
                    if (((Bullet) fixtureA.getUserData()).getPianoNumber()
                            != ((Enemy) fixtureB.getUserData()).getPianoNumber()) {
                        ((Enemy) fixtureB.getUserData()).hit(((Bullet) fixtureA.getUserData()).
                                        getBulletDamage(),
                                ((Bullet) fixtureA.getUserData()).isBulletFromPlayer());
                        ((Bullet) fixtureA.getUserData()).hit();
                    }
                } else {
                    if (((Bullet) fixtureB.getUserData()).getPianoNumber()
                            != ((Enemy) fixtureA.getUserData()).getPianoNumber()) {
                        ((Enemy) fixtureA.getUserData()).hit(((Bullet) fixtureB.getUserData()).
                                        getBulletDamage(),
                                ((Bullet) fixtureB.getUserData()).isBulletFromPlayer());
                        ((Bullet) fixtureB.getUserData()).hit();
                    }
                }
                break;

            // Bullet and instrument are both hit, whoever fired the bullet.
            case Constants.INSTRUMENT_BIT | Constants.BULLET_BIT:
                if (fixtureA.getFilterData().categoryBits
                        == Constants.BULLET_BIT) {
                    ((Bullet) fixtureA.getUserData()).hit();
                    ((Instrument) fixtureB.getUserData()).hit();
                } else {
                    ((Bullet) fixtureB.getUserData()).hit();
                    ((Instrument) fixtureA.getUserData()).hit();
                }
                break;
        }
    }

    /**
     * Only the start of a contact updates pickups and damage. Ending a contact just changes what
     * enemies pursue, or marks them.
     */
    @Override
    public void endContact(Contact contact) {
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();

        switch (fixtureA.getFilterData().categoryBits | fixtureB.getFilterData().categoryBits) {

            // When the player leaves an enemy's shooting area, that enemy is told to follow the
            // world's target.
            case Constants.ENEMY_SHOOT_AREA_BIT | Constants.PLAYER_BIT:
                if (fixtureA.getFilterData().categoryBits
                        == Constants.ENEMY_SHOOT_AREA_BIT) {
                    ((Enemy) fixtureA.getUserData()).
                            follow(gameWorld.getTarget());
                } else {
                    ((Enemy) fixtureB.getUserData()).
                            follow(gameWorld.getTarget());
                }
                break;

            // In the same way, an enemy that leaves another's shooting area is followed by the
            // area's owner.
            case Constants.ENEMY_SHOOT_AREA_BIT | Constants.ENEMY_BIT:
                if (fixtureA.getFilterData().categoryBits
                        == Constants.ENEMY_SHOOT_AREA_BIT) {
                    ((Enemy) fixtureA.getUserData()).follow((Enemy) fixtureB.getUserData());
                } else {
                    ((Enemy) fixtureB.getUserData()).follow((Enemy) fixtureA.getUserData());
                }
                break;

            // The player's area has no beginContact case, so only leaving it matters: the enemy
            // that leaves gets its replace flag set to true.
            case Constants.PLAYER_AREA_BIT | Constants.ENEMY_BIT:
                if (fixtureA.getFilterData().categoryBits
                        == Constants.ENEMY_BIT) {
                    ((Enemy) fixtureA.getUserData()).replace = true;
                } else {
                    ((Enemy) fixtureB.getUserData()).replace = true;
                }
                break;
        }
    }

    /**
     * ContactListener requires these callbacks. They change no collision response before or after
     * solving.
     */
    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
