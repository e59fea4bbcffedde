/*
 * Draws each frame of a match from GameWorld state. It moves the camera toward the player or
 * shakes it around the player, draws the tiled map, then the world objects, then the HUD on top.
 * The constructor reads the player and object lists from GameWorld once and the sprites from
 * ResourceLoader, so both must be ready before construction. shake sets a radius that
 * cameraControl decays frame by frame. When the player's death explosion finishes, it calls
 * gameWorld.end().
 */
package ru.veldemex.robat.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;

import java.util.ArrayList;
import java.util.Random;

import ru.veldemex.robat.Constants;
import ru.veldemex.robat.loder.ResourceLoader;
import ru.veldemex.robat.objects.Blast;
import ru.veldemex.robat.objects.Bullet;
import ru.veldemex.robat.objects.Enemy;
import ru.veldemex.robat.objects.Instrument;
import ru.veldemex.robat.objects.Player;
import ru.veldemex.robat.objects.collect.HP;
import ru.veldemex.robat.objects.collect.Point;
import ru.veldemex.robat.objects.collect.Upgrade;

public class GameRender {

    /**
     * Fraction of the camera-to-player gap closed each frame: a gap of 8 units moves the camera 2,
     * then 1.5 on the next frame.
     */
    private final static float CAMERA_CLINGING = 0.25f;
    private final static float HEALTH_SIZE = 4.040404f;
    private final static float BULLET_SIZE = 1.3333333f;

    private static final float CAMERA_ZOOM = Constants.CAMERA_SCALE;

    /**
     * These sprites are static, so all instances share them and each construction overwrites them
     * in initAssets.
     */
    private static Sprite joystickCircle;
    private static Sprite joystickPointer;
    private static Sprite upgradeSprite;
    private static Sprite downgradeSprite;
    private static Sprite healthSymbol;
    private static Sprite gear;
    private static Sprite deadBody;
    private static Sprite instrumentSprite;
    private static Sprite silentSprite;

    private final float hhs;
    private final float whs;
    private float playerSize;
    private float joystick_size;
    private float enemySize;
    private float cell;

    private static Animation<TextureRegion> animationBlast;

    private ArrayList<Blast> blasts;
    private ArrayList<Instrument> instruments;
    private ArrayList<HP> hps;
    private ArrayList<Point> points;
    private ArrayList<Upgrade> upgrades;

    private GameWorld gameWorld;
    private SpriteBatch batch;
    private OrthographicCamera camera;
    private static Sprite playerSprite;
    private ArrayList<Bullet> bullets;
    private ArrayList<Enemy> enemies;
    private Player myPlayer;

    private OrthogonalTiledMapRenderer mapRenderer;
    private Box2DDebugRenderer b2dr;
    private Random random;
    private Vector2 position;
    private float runTime;
    private float radius;
    private float duration;

    public GameRender(SpriteBatch batch, GameWorld gameWorld, OrthographicCamera camera) {
        this.gameWorld = gameWorld;
        this.camera = camera;
        this.batch = batch;
        random = new Random();
        position = new Vector2();
        // Pixel sizes become world units through PPM: joystick 120/9 ≈ 13.3, cell 60/9 ≈ 6.67,
        // enemies ≈ 8.9 and the player ≈ 9.3 units wide.
        joystick_size = Constants.JOYSTICK_SIZE / Constants.PPM;
        cell = Constants.CELL / Constants.PPM;
        enemySize = cell * 1.33f;
        playerSize = cell * 1.4f;
        // A unit scale of 1/(9*3) = 1/27 maps 27 map pixels onto one world unit.
        mapRenderer = new OrthogonalTiledMapRenderer(gameWorld.getMap(), 1 / (Constants.PPM * Constants.MAP_SCALE));

        // half of the screen size in world units
        whs = Constants.WIDTH / 2f / Constants.PPM;
        // With these constants whs = 800/2/9 ≈ 44.4 and hhs = 480/2/9 ≈ 26.7 world units.
        hhs = Constants.HEIGHT / 2f / Constants.PPM;

        // initGameObjects must run first, because initAssets reads the player's sprite and the
        // camera start reads the player's body.
        initGameObjects();
        initAssets();

        // camera for main screen of game
        camera.position.set(myPlayer.getBody().getPosition(), 0);
        camera.zoom = CAMERA_ZOOM;
    }

    /**
     * The camera moves before the projection is set, so everything uses this frame's view. The map
     * goes under the objects, and the HUD is drawn last in its own batch so it lies on top.
     */
    public void render(float delta) {
        cameraControl();
        batch.setProjectionMatrix(camera.combined);

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();


        batch.end();

        mapRenderer.setView(camera);
        mapRenderer.render();

        batch.begin();
        drawBlast();
        drawPlayer(delta);
        drawEnemies();
        drawInstruments();
        drawBullet();
        drawCollectItems();
        drawBounds();
        batch.end();

        batch.begin();
        drawControls();
        batch.end();
    }

    /**
     * Restarts a shake at the given radius, which cameraControl then decays.
     */
    public void shake(float radius, float duration) {
        this.duration = duration;
        this.radius = radius;
    }

    /**
     * Runs only in MATCH: in any other state the camera stays frozen and a pending shake does not
     * decay.
     */
    private void cameraControl() {
        if (gameWorld.currentState == GameWorld.GameState.MATCH) {
            // While shaking, the radius shrinks by 0.9 each frame and the camera jitters within
            // ±radius/4 of the player. A radius of 2 becomes 1.8, giving up to ±0.45, and drops
            // below the threshold after 18 frames.
            if (radius > 0.3333333f) {
                radius *= 0.9f;
                float t = radius / 2;
                position.x = myPlayer.getBody().getPosition().x + (random.nextFloat() - 0.5f) * t;
                position.y = myPlayer.getBody().getPosition().y + (random.nextFloat() - 0.5f) * t;
            } else {
                // Without a shake, the camera eases toward the player by CAMERA_CLINGING of the
                // gap each frame.
                position.x = camera.position.x + (myPlayer.getBody().getPosition().x - camera.position.x)
                        * CAMERA_CLINGING;
                position.y = camera.position.y + (myPlayer.getBody().getPosition().y - camera.position.y)
                        * CAMERA_CLINGING;
            }

            // update recomputes camera.combined, which render loads into the batch.
            camera.position.set(position, 0);
            camera.update();
        }
    }

    /**
     * Pickups are drawn as cell/2 squares (≈3.3 units) centred on their position by offsetting
     * cell/4.
     */
    private void drawCollectItems() {

        // health items
        for (int i = 0; i < hps.size(); i++)
            if (hps.get(i).isActive())
                batch.draw(healthSymbol, hps.get(i).getPosition().x - cell / 4,
                        hps.get(i).getPosition().y - cell / 4,
                        cell / 2, cell / 2);

        // upgrade
        for (int i = 0; i < upgrades.size(); i++)
            if (upgrades.get(i).isActive()) {
                // isToneUp chooses the upgrade icon, otherwise the downgrade icon, at the same
                // size.
                if (upgrades.get(i).isToneUp()) {
                    batch.draw(upgradeSprite, upgrades.get(i).getPosition().x - cell / 4,
                            upgrades.get(i).getPosition().y - cell / 4,
                            cell / 2, cell / 2);
                } else {
                    batch.draw(downgradeSprite, upgrades.get(i).getPosition().x - cell / 4,
                            upgrades.get(i).getPosition().y - cell / 4,
                            cell / 2, cell / 2);
                }
            }

        // points
        for (int i = 0; i < points.size(); i++)
            if (points.get(i).isActive())
                batch.draw(gear, points.get(i).getPosition().x - cell / 4,
                        points.get(i).getPosition().y - cell / 4,
                        cell / 2, cell / 2);
    }

    private void drawBounds() {
        // Square of side twice the silent radius centred on the world centre.
        batch.draw(silentSprite,
                gameWorld.getCenter().x - gameWorld.getSilentRadius(),
                gameWorld.getCenter().y - gameWorld.getSilentRadius(),
                2 * gameWorld.getSilentRadius(),
                2 * gameWorld.getSilentRadius());
    }

    private void drawControls() {
        // HUD positions are offsets from the camera position scaled by zoom, so the controls keep
        // their screen place as the camera moves.
        if (gameWorld.currentState == GameWorld.GameState.MATCH) {
            // joystick
            batch.draw(joystickCircle, camera.position.x - whs * camera.zoom,
                    camera.position.y + (hhs - joystick_size) * camera.zoom,
                    joystick_size * camera.zoom, joystick_size * camera.zoom);

            // The pointer shares the circle's top-left anchor and rotates about its centre by the
            // player's angle, converted from radians.
            batch.draw(joystickPointer, camera.position.x - whs * camera.zoom,
                    camera.position.y + (hhs - joystick_size) * camera.zoom,
                    joystick_size / 2 * camera.zoom, joystick_size / 2 * camera.zoom,
                    joystick_size * camera.zoom, joystick_size * camera.zoom, 1, 1,
                    (float) Math.toDegrees(myPlayer.getAngle()));

            // health bar: first 15 units to the left of center, the rest to the right
            float diff = 1.3468013f;

            // One icon per HEALTH_UNIT step, so health that is not a multiple of the step still
            // gets a final icon for its remainder.
            for (int i = 0; i < myPlayer.getHealth(); i += Player.HEALTH_UNIT)
                if (i < 15) {
                    batch.draw(healthSymbol, camera.position.x - i * diff * camera.zoom,
                            camera.position.y - hhs * camera.zoom, HEALTH_SIZE * camera.zoom,
                            HEALTH_SIZE * camera.zoom);
                } else {
                    // Icon i = 15 starts HEALTH_SIZE right of centre, beside the i = 0 icon that
                    // begins at the centre, and later icons continue rightward by diff.
                    batch.draw(healthSymbol, camera.position.x + ((i - 15) * diff + HEALTH_SIZE) * camera.zoom,
                            camera.position.y - hhs * camera.zoom,
                            HEALTH_SIZE * camera.zoom, HEALTH_SIZE * camera.zoom);
                }
        }
    }

    private void drawPlayer(float delta) {
        final float HALF_ROTATE = 180f;

        // Also drawn in PAUSE, so the paused scene still shows the player.
        if (gameWorld.currentState == GameWorld.GameState.MATCH || gameWorld.currentState == GameWorld.GameState.PAUSE) {
            if (myPlayer.isAlive) {
                // Frames where isBlink is true skip the sprite, which makes it flicker.
                if (!myPlayer.isBlink()) {
                    batch.draw(playerSprite,
                            myPlayer.getPosition().x - playerSize / 2,
                            myPlayer.getPosition().y - playerSize / 2,
                            playerSize / 2, playerSize / 2,
                            playerSize,
                            playerSize,
                            1, 1,
                            (float) Math.toDegrees(myPlayer.getAngle()) + HALF_ROTATE);
                }
            } else {

                batch.draw(deadBody,
                        myPlayer.getPosition().x - playerSize / 2,
                        myPlayer.getPosition().y - playerSize / 2,
                        playerSize / 2, playerSize / 2,
                        playerSize,
                        playerSize,
                        1, 1,
                        (float) Math.toDegrees(myPlayer.getAngle()) + HALF_ROTATE);

                // runTime advances only in MATCH, so pausing freezes the death explosion.
                if (gameWorld.currentState == GameWorld.GameState.MATCH)
                    runTime += delta;

                // Resetting runTime after end() makes a later death start the animation from its
                // first frame.
                if (animationBlast.isAnimationFinished(runTime)) {
                    gameWorld.end();
                    runTime = 0;
                } else {
                    // The explosion covers twice the player's size, centred on the player.
                    batch.draw(animationBlast.getKeyFrame(runTime),
                            myPlayer.getPosition().x - playerSize,
                            myPlayer.getPosition().y - playerSize,
                            2 * playerSize,
                            2 * playerSize);
                }
            }
        }
    }

    private void drawBlast() {
        for (int i = 0; i < blasts.size(); i++) {
            // Each blast draws a wreck at its body angle plus an explosion timed by its own life
            // timer, so several blasts animate independently.
            batch.draw(deadBody,
                    blasts.get(i).getPosition().x - enemySize / 2,
                    blasts.get(i).getPosition().y - enemySize / 2,
                    enemySize / 2, enemySize / 2,
                    enemySize,
                    enemySize,
                    1, 1,
                    (float) Math.toDegrees(blasts.get(i).getBodyAngle()));

            // Once its animation is finished, only the wreck remains for that blast.
            if (!animationBlast.isAnimationFinished(blasts.get(i).getLifeTimer()))
                batch.draw(animationBlast.getKeyFrame(blasts.get(i).getLifeTimer()),
                        blasts.get(i).getPosition().x - cell,
                        blasts.get(i).getPosition().y - cell,
                        cell, cell,
                        2 * cell, 2 * cell,
                        1, 1,
                        blasts.get(i).getBlastAngle());
        }
    }

    private void drawBullet() {
        // Active bullets are drawn as BULLET_SIZE squares whose lower-left corner is the body
        // position.
        for (int i = 0; i < bullets.size(); i++)
            if (bullets.get(i).isActive())
                batch.draw(bullets.get(i).getBulletSprite(),
                        bullets.get(i).getBody().getPosition().x,
                        bullets.get(i).getBody().getPosition().y,
                        BULLET_SIZE, BULLET_SIZE);
    }

    // Enemy sprite size grows with its melody size
    private void drawEnemies() {
        for (int i = 0; i < enemies.size(); i++)
            if (enemies.get(i).updated)
                if (!enemies.get(i).isBlink()) {
                    // The sprite side is enemySize plus melody size, centred and rotated 180° past
                    // the body angle. A melody size of 2 gives about 10.9 units.
                    batch.draw(enemies.get(i).getBodySkin(),
                            enemies.get(i).getPosition().x - (enemySize + enemies.get(i).getMelodySize()) / 2,
                            enemies.get(i).getPosition().y - (enemySize + enemies.get(i).getMelodySize()) / 2,
                            (enemySize + enemies.get(i).getMelodySize()) / 2, (enemySize + enemies.get(i).getMelodySize()) / 2,
                            enemySize + enemies.get(i).getMelodySize(),
                            enemySize + enemies.get(i).getMelodySize(),
                            1, 1,
                            180 + (float) Math.toDegrees(enemies.get(i).getAngle()));

                }
    }

    private void drawInstruments() {
        // Active instruments use the enemy size, centred on the body.
        for (int i = 0; i < instruments.size(); i++)
            if (instruments.get(i).isActive())
                batch.draw(instrumentSprite,
                        instruments.get(i).getBody().getPosition().x - enemySize / 2,
                        instruments.get(i).getBody().getPosition().y - enemySize / 2,
                        enemySize, enemySize);
    }

    /**
     * Reads fields that ResourceLoader.load fills, so resources must be loaded before a renderer
     * is built.
     */
    private void initAssets() {
        animationBlast = ResourceLoader.blastAnimation;
        playerSprite = myPlayer.getBodySprite();
        instrumentSprite = ResourceLoader.instrument;
        gear = ResourceLoader.gear;
        healthSymbol = ResourceLoader.health;
        downgradeSprite = ResourceLoader.downgrade;
        upgradeSprite = ResourceLoader.upgrade;
        joystickCircle = ResourceLoader.joystickCircle;
        joystickPointer = ResourceLoader.joystickPointer;
        deadBody = ResourceLoader.deadBody;
        silentSprite = ResourceLoader.silentRadius;
    }

    /**
     * References are fetched once here, and every frame draws from whatever these objects hold at
     * that time.
     */
    private void initGameObjects() {
        myPlayer = gameWorld.getPlayer();
        enemies = gameWorld.getAliveEnemy();
        bullets = gameWorld.getActiveBullets();
        blasts = gameWorld.getBlasts();
        instruments = gameWorld.getInstruments();
        hps = gameWorld.getActiveHP();
        upgrades = gameWorld.getActiveUpgrade();
        points = gameWorld.getActivePoints();
    }

    /**
     * Also disposes the SpriteBatch passed in by the caller, so the caller must not use it
     * afterwards.
     */
    public void dispose () {
        mapRenderer.dispose();
        batch.dispose();
    }
}
