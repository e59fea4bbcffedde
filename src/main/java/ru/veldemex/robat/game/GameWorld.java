/*
 * Runs one match of a top-down Box2D game on a Tiled map. The constructor builds the physics
 * world, HUD and audio, reads the map's block, player and instrument layers, places the player and
 * spawns a first wave of enemies. Each update call acts only in MATCH state: it steps physics,
 * advances the player, enemies and pooled pickups, shrinks a circular safe zone around the map
 * centre and returns inactive objects to their pools. Enemies, bullets, HP, upgrades and points
 * each sit in an active list paired with a libGDX Pool, and public methods such as fireBullet,
 * splash, addScore, upgrade and win let other code feed game events back in.
 */
package ru.veldemex.robat.game;

import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import java.util.ArrayList;
import java.util.Random;

import ru.veldemex.robat.Constants;
import ru.veldemex.robat.loder.ProgressLoader;
import ru.veldemex.robat.objects.Blast;
import ru.veldemex.robat.objects.Block;
import ru.veldemex.robat.objects.Bullet;
import ru.veldemex.robat.objects.Enemy;
import ru.veldemex.robat.objects.Instrument;
import ru.veldemex.robat.objects.Player;
import ru.veldemex.robat.objects.collect.HP;
import ru.veldemex.robat.objects.collect.Point;
import ru.veldemex.robat.objects.collect.Upgrade;
import ru.veldemex.robat.screens.Hud;
import ru.veldemex.robat.screens.IStateControl;
import ru.veldemex.robat.tools.Media;
import ru.veldemex.robat.tools.WorldContactListener;

public class GameWorld {

    /**
     * Seconds between scheduled drops; each time hpTimer reaches it, update scatters four points,
     * three HP and two upgrades at random spots in the field.
     */
    private static final float HP_TIME = 5f;
    /**
     * Initial shootTimer value, so the first shot is not held back as long as the player's own
     * delay is at most this.
     */
    private static final float SHOOT_DELAY = 2.5f;
    /**
     * Both the number of enemies the constructor spawns and the cap on listed enemies that
     * updateEnemy keeps topping up to.
     */
    private static final int NUMBER_OF_ACTIVE_ENEMIES = 15;
    /**
     * Odds are 1 in CHANCE_FOR_HP for an HP drop per splash; the upgrade roll of 1 in
     * CHANCE_FOR_UPGRADE happens only when that fails, so an upgrade comes 2/3 × 1/4 = 1/6 of the
     * time.
     */
    private static final int CHANCE_FOR_HP = 3;
    private static final int CHANCE_FOR_UPGRADE = 4;

    /**
     * Each active list pairs with the pool below it: objects are obtained in the add methods or
     * fireBullet and go back to the pool in garbageClear once no longer active.
     */
    private final ArrayList<Bullet> activeBullets = new ArrayList<>();
    private final Pool<Bullet> bulletPool = Pools.get(Bullet.class);
    private final ArrayList<Enemy> aliveEnemy = new ArrayList<>();
    private final Pool<Enemy> enemyPool = Pools.get(Enemy.class);
    private final ArrayList<HP> activeHP = new ArrayList<>();
    private final Pool<HP> hpPool = Pools.get(HP.class);
    private final ArrayList<Upgrade> activeUpgrade = new ArrayList<>();
    private final Pool<Upgrade> upgradePool = Pools.get(Upgrade.class);
    private final ArrayList<Point> activePoints = new ArrayList<>();
    private final Pool<Point> pointPool = Pools.get(Point.class);
    public boolean playerIsFire;
    /**
     * Used as a diameter: every distance test compares against silentRadius / 2 from center.
     */
    private float silentRadius;
    private ArrayList<Instrument> instruments;
    /**
     * Seconds since the last player shot; it only grows while the player is alive.
     */
    private float shootTimer;
    /**
     * Running number handed to each new enemy; setPlayer resets it to 1 and addEnemy increments
     * before use, so the first enemy after a reset gets 2.
     */
    private int enemyNumber;
    private float hpTimer;
    /**
     * Playable rectangle in world units; random drops are placed inside it and pianoPosition falls
     * back to the centre when a spawn point lands outside it.
     */
    private Rectangle field;
    /**
     * View-sized rectangle centred on the player; enemies inside it are audible, and only enemies
     * outside it are moved when they ask to be replaced.
     */
    private Rectangle visible;
    private IStateControl stateControl;
    private TiledMap map;
    private TmxMapLoader mapLoader;
    private TiledMapTileLayer layer;
    private Player player;
    private World world;
    private Hud hud;
    private Media media;
    private int worldWidth;
    private int worldHeight;
    /**
     * One map cell in world units; bullets start half a cell ahead of the player.
     */
    private float cell;
    private ArrayList<Vector2> startPlayerPosition;
    private ArrayList<Vector2> instrumentsPosition;
    /**
     * Placeholder until setBounds overwrites it with the map centre.
     */
    private Vector2 center;
    private ArrayList<Blast> blasts;
    private Random random;
    public GameState currentState;

    /**
     * Order matters here: Player needs the world, loadLevel must run before initObjects reads the
     * map layers, initObjects fills startPlayerPosition before setPlayer picks from it, and
     * setPlayer places the player and resets enemyNumber before addEnemy measures spawn points
     * from the player.
     */
    public GameWorld(IStateControl stateControl, Skin skin) {
        random = new Random();
        shootTimer = SHOOT_DELAY;
        playerIsFire = false;
        this.stateControl = stateControl;
        world = new World(new Vector2(0f, 0f), true);
        player = new Player(world);
        hud = new Hud(this, skin);
        media = new Media();
        media.begin();
        worldWidth = 88;
        worldHeight = 53;
        cell = Constants.CELL / Constants.PPM;
        startPlayerPosition = new ArrayList<>();
        instrumentsPosition = new ArrayList<>();
        instruments = new ArrayList<>();
        center = new Vector2(2000f, 2000f);
        blasts = new ArrayList<>();
        currentState = GameState.BEGIN;
        world.setContactListener(new WorldContactListener(this));
        mapLoader = new TmxMapLoader();
        // Built from the body's position before setPlayer moves it; update recentres it on every
        // MATCH frame.
        visible = new Rectangle((player.getBody().getPosition().x - worldWidth / 2f), (player.getBody().getPosition().y - worldHeight / 2f), worldWidth, worldHeight);
        loadLevel();
        initObjects();
        setPlayer();
        for (int i = 1; i <= NUMBER_OF_ACTIVE_ENEMIES; i++) {
            addEnemy(true);
        }
    }

    public void playMusic(boolean isStart) {
        media.musicPlay(isStart);
    }

    public void stopMusic(boolean pause) {
        media.musicControl(pause);
    }

    /**
     * Sizes for bounds and the safe zone come from the first tile layer only.
     */
    private void loadLevel() {
        map = mapLoader.load("map/map.tmx");
        layer = map.getLayers().getByType(TiledMapTileLayer.class).get(0);
        setBounds();
    }

    private void setBounds() {
        // Starts at 1.5 map widths in world units, so the zone radius is 0.75 of the map width;
        // for a square map of square tiles that exceeds the half-diagonal of about 0.707 and
        // covers even the corners.
        silentRadius = layer.getWidth() * layer.getTileHeight() / Constants.PPM / Constants.MAP_SCALE * 1.5f;
        center.set(layer.getWidth() * layer.getTileWidth() / Constants.PPM / Constants.MAP_SCALE / 2, layer.getHeight() * layer.getTileHeight() / Constants.PPM / Constants.MAP_SCALE / 2);
        // playable area leaves a 10-tile margin on every side
        field = new Rectangle((layer.getTileWidth() * 10) / Constants.PPM / Constants.MAP_SCALE, (layer.getTileHeight() * 10) / Constants.PPM / Constants.MAP_SCALE, (layer.getWidth() - 20) * layer.getTileWidth() / Constants.PPM / Constants.MAP_SCALE, (layer.getHeight() - 20) * layer.getTileHeight() / Constants.PPM / Constants.MAP_SCALE);
    }

    private void setPlayer() {
        Body body = player.getBody();
        // The map's player layer must hold at least one rectangle, since nextInt(0) throws
        // IllegalArgumentException.
        body.setTransform(startPlayerPosition.get(random.nextInt(startPlayerPosition.size())), 0);
        player.start();
        enemyNumber = 1;
    }

    /**
     * Map rectangles are in map pixels; centres are turned into world units by dividing by PPM and
     * MAP_SCALE, so a rectangle at x 64 with width 32 gives a centre of 80 / PPM / MAP_SCALE.
     */
    private void initObjects() {
        for (RectangleMapObject object : map.getLayers().get("block").getObjects().getByType(RectangleMapObject.class)) {
            Rectangle rect = object.getRectangle();
            new Block(world, rect);
        }
        for (RectangleMapObject object : map.getLayers().get("player").getObjects().getByType(RectangleMapObject.class)) {
            Rectangle rect = object.getRectangle();
            startPlayerPosition.add(new Vector2((rect.getX() + rect.getWidth() / 2) / Constants.PPM / Constants.MAP_SCALE, (rect.getY() + rect.getHeight() / 2) / Constants.PPM / Constants.MAP_SCALE));
        }
        for (RectangleMapObject object : map.getLayers().get("instrument").getObjects().getByType(RectangleMapObject.class)) {
            Rectangle rect = object.getRectangle();
            instrumentsPosition.add(new Vector2((rect.getX() + rect.getWidth() / 2) / Constants.PPM / Constants.MAP_SCALE, (rect.getY() + rect.getHeight() / 2) / Constants.PPM / Constants.MAP_SCALE));
        }
        // Copied so that the later set() on position2 writes into a fresh vector rather than into
        // a stored spawn spot.
        Vector2 position1 = new Vector2(instrumentsPosition.get(random.nextInt(instrumentsPosition.size())));
        instruments.add(new Instrument(world, position1));
        Vector2 position2 = new Vector2(instrumentsPosition.get(random.nextInt(instrumentsPosition.size())));
        // the two instruments must not share a spot
        while (position1.equals(position2)) {
            position2.set(instrumentsPosition.get(random.nextInt(instrumentsPosition.size())));
        }
        instruments.add(new Instrument(world, position2));
    }

    /**
     * Physics always advances by a fixed 1/60 s with 6 velocity and 2 position iterations,
     * whatever dt is; garbageClear runs last so objects deactivated during this frame are pooled
     * before the next.
     */
    public void update(float dt) {
        if (currentState == GameState.MATCH) {
            world.step(1 / 60f, 6, 2);
            media.update();
            hud.update();
            updatePlayer(dt);
            updateEnemy(dt);
            updateObjects(dt);
            visible.setPosition((player.getBody().getPosition().x - worldWidth / 2f), (player.getBody().getPosition().y - worldHeight / 2f));
            // the safe zone shrinks, faster once few enemies are left
            if (silentRadius > 177.77777f) {
                if (hud.getEnemyLeft() < 25) {
                    silentRadius -= 0.26666665f;
                } else {
                    silentRadius -= 0.13333333f;
                }
            }
            for (int i = 0; i < instruments.size(); i++) {
                // A relocating instrument scatters a big splash at its old position before moving
                // to a random instrument spot.
                if (instruments.get(i).isSetToRelocate()) {
                    bigSplash(instruments.get(i).getPosition());
                    instruments.get(i).reset(instrumentsPosition.get(random.nextInt(instrumentsPosition.size())));
                }
            }
            if (hpTimer >= HP_TIME) {
                hpTimer = 0;
                addPoints(null);
                addPoints(null);
                addPoints(null);
                addPoints(null);
                addHP(null);
                addHP(null);
                addHP(null);
                addUpgrade(null);
                addUpgrade(null);
            } else {
                hpTimer += dt;
            }
            garbageClear();
        }
    }

    /**
     * Outside the safe circle the player loses 5% of HEALTH_UNIT per frame and the music is muted.
     * On the frame health reaches zero the player is marked dead instead of updated. Firing needs
     * the fire flag, an elapsed delay and hud.fire(); because of short-circuiting hud.fire() is
     * only called once the first two hold.
     */
    private void updatePlayer(float dt) {
        if (player.isAlive) {
            if (outOfDistance(player.getBody().getPosition(), center, silentRadius / 2)) {
                player.health -= Player.HEALTH_UNIT * 0.05f;
                media.setMute(true);
            } else {
                media.setMute(false);
            }
            if (player.health <= 0 && player.isAlive) {
                player.isAlive = false;
                stateControl.shakeCamera(0.9f);
                media.playerDead();
            } else {
                player.update(dt);
                if (playerIsFire && shootTimer >= player.getShootDelay() && hud.fire()) {
                    shootTimer = 0;
                    // The bullet starts half a cell ahead along the body angle, x +
                    // cell/2·cos(angle); -1 as pianoNumber marks a shot that comes from no enemy.
                    fireBullet((float) (player.getBody().getPosition().x + cell / 2 * Math.cos(player.getBody().getAngle())), (float) (player.getBody().getPosition().y + cell / 2 * Math.sin(player.getBody().getAngle())), player.getBody().getAngle(), -1, player.getBulletSpeed(), player.getBulletDamage(), player.getMelodyTone(), true);
                }
            }
            shootTimer += dt;
        }
    }

    public void setFire(boolean isFire) {
        playerIsFire = isFire;
    }

    /**
     * Only a running match can be lost, so repeated calls after the first do nothing.
     */
    void end() {
        if (currentState == GameState.MATCH) {
            currentState = GameState.LOOSE;
            stateControl.changeState(false, hud.getEnemyLeft() + 1);
        }
    }

    private void updateEnemy(float dt) {
        // At most one enemy spawns per frame, and only while fewer than 15 are listed and fewer
        // than the enemies still to kill, so every enemy of the round's count comes. The last 15
        // are the ones already on the field.
        if (aliveEnemy.size() < NUMBER_OF_ACTIVE_ENEMIES && aliveEnemy.size() < hud.getEnemyLeft()) {
            addEnemy(false);
        }
        // Enemies farther than 1.5 view widths from the player are not updated and are flagged as
        // such.
        for (Enemy enemy : aliveEnemy) {
            if (!outOfDistance(enemy.getBody().getPosition(), player.getBody().getPosition(), worldWidth * 1.5f)) {
                enemy.visibleUpdate(dt);
                enemy.updated = true;
            } else {
                enemy.updated = false;
            }
            // A replace request is honoured only off screen, where the jump to a new spawn point
            // can't be seen; the flag is cleared either way, so an on-screen request is dropped.
            if (enemy.replace) {
                if (!visible.contains(enemy.getPosition())) {
                    enemy.getBody().setTransform(pianoPosition(false), enemy.getAngle());
                    enemy.findNewTarget();
                }
                enemy.replace = false;
            }
            // volume fades with distance from the player
            if (visible.contains(enemy.getBody().getPosition())) {
                // Volume falls linearly with distance: at 44 units with worldWidth 88 it is 0.5.
                // The view's half-diagonal is about 51.4, so inside the visible rectangle it stays
                // above zero.
                enemy.volume = (1 - (float) Math.sqrt(Math.pow((enemy.getPosition().x - player.getBody().getPosition().x), 2) + Math.pow((enemy.getPosition().y - player.getBody().getPosition().y), 2)) / worldWidth);
            } else {
                enemy.volume = 0;
            }
            if (outOfDistance(enemy.getPosition(), center, silentRadius / 2)) {
                // Enemies outside the zone lose 5% of their current health per frame, so the loss
                // shrinks as health drops.
                enemy.health -= enemy.health * 0.05f;
                enemy.outOfBounds();
                enemy.volume = 0;
            }
            // The alive check makes the kill count once; the death sound and shake only play for
            // audible enemies during a match, with shake scaled by volume.
            if (enemy.getHealth() <= 0 && enemy.alive) {
                enemy.alive = false;
                if (currentState == GameState.MATCH && enemy.volume > 0) {
                    media.enemyDead();
                    stateControl.shakeCamera(0.9f * enemy.volume);
                }
                enemy.setToDestroy = true;
                hud.enemyKilled();
            }
        }
    }

    /**
     * Only advances objects; removal of inactive ones is left to garbageClear.
     */
    private void updateObjects(float dt) {
        for (Bullet bullet : activeBullets) {
            bullet.update(dt);
        }
        for (HP hp : activeHP) {
            hp.update(dt);
        }
        for (Upgrade upgrade : activeUpgrade) {
            upgrade.update(dt);
        }
        for (Point point : activePoints) {
            point.update(dt);
        }
        for (Blast blast : blasts) {
            blast.update(dt);
        }
    }

    private void addEnemy(boolean onStart) {
        enemyNumber++;
        Enemy enemy = enemyPool.obtain();
        int skinIndex;
        // Below 50 the index ranges from 1 to currentSkin + 20, so 10 gives 1..30. From 50 upward
        // it ranges from 1 to 70.
        if (ProgressLoader.getCurrentSkin() < 50) {
            skinIndex = random.nextInt(ProgressLoader.getCurrentSkin() + 20) + 1;
        } else {
            skinIndex = random.nextInt(70) + 1;
        }
        enemy.init(this, pianoPosition(onStart), skinIndex, enemyNumber);
        aliveEnemy.add(enemy);
    }

    // picks a spawn point away from the player's view, kept inside the safe zone and field
    private Vector2 pianoPosition(boolean onStart) {
        float targetX, targetY;
        if (onStart) {
            if (random.nextBoolean()) {
                targetX = player.getPosition().x + random.nextFloat() * worldWidth + worldWidth / 2f;
            } else {
                targetX = player.getPosition().x - random.nextFloat() * worldWidth - worldWidth / 2f;
            }
            if (random.nextBoolean()) {
                targetY = player.getPosition().y + random.nextFloat() * worldHeight + worldHeight / 2f;
            } else {
                targetY = player.getPosition().y - random.nextFloat() * worldHeight - worldHeight / 2f;
            }
        } else {
            targetX = player.getPosition().x + (worldWidth / 2f + random.nextInt(2 * worldWidth)) * (float) Math.cos(player.getAngle());
            targetY = player.getPosition().y + (worldHeight / 2f + random.nextInt(2 * worldHeight)) * (float) Math.sin(player.getAngle());
        }
        if (targetX < center.x - silentRadius / 2) {
            targetX = player.getPosition().x + random.nextFloat() * worldWidth + worldWidth / 2f;
        } else if (targetX > center.x + silentRadius / 2) {
            targetX = (player.getPosition().x - random.nextFloat() * worldWidth - worldWidth / 2f);
        }
        if (targetY < (center.y - silentRadius / 2)) {
            targetY = (player.getPosition().y + random.nextFloat() * worldHeight + worldHeight / 2f);
        } else if (targetY > center.y + silentRadius / 2) {
            targetY = (player.getPosition().y - random.nextFloat() * worldHeight - worldHeight / 2f);
        }
        if (!field.contains(targetX, targetY)) {
            targetX = center.x;
            targetY = center.y;
        }
        return new Vector2(targetX, targetY);
    }

    /**
     * Adds an HP pickup at the given spot, or at a uniform random spot in the field when position
     * is null.
     */
    private void addHP(Vector2 position) {
        boolean atRandom = false;
        HP newHP = hpPool.obtain();
        if (position == null) {
            // Only drops placed at random in the field are atRandom and lie still; drops at a given
            // position scatter.
            position = new Vector2((random.nextFloat() * field.getWidth() + field.x), (random.nextFloat() * field.getHeight() + field.y));
            atRandom = true;
        }
        newHP.init(world, position, atRandom);
        activeHP.add(newHP);
    }

    private void addUpgrade(Vector2 position) {
        boolean atRandom = false;
        Upgrade newUpgrade = upgradePool.obtain();
        if (position == null) {
            position = new Vector2((random.nextFloat() * field.getWidth() + field.x), (random.nextFloat() * field.getHeight() + field.y));
            atRandom = true;
        }
        newUpgrade.init(world, position, atRandom);
        activeUpgrade.add(newUpgrade);
    }

    private void addPoints(Vector2 position) {
        boolean atRandom = false;
        Point newPoint = pointPool.obtain();
        if (position == null) {
            position = new Vector2((random.nextFloat() * field.getWidth() + field.x), (random.nextFloat() * field.getHeight() + field.y));
            atRandom = true;
        }
        newPoint.init(world, position, atRandom);
        activePoints.add(newPoint);
    }

    /**
     * Every bullet, from the player or an enemy, comes from the shared pool and is tracked until
     * garbageClear finds it inactive.
     */
    public void fireBullet(float x, float y, float angle, int pianoNumber, float speedFactor, float damageFactor, int musicalNote, boolean bulletFromPlayer) {
        Bullet bullet = bulletPool.obtain();
        bullet.init(world, x, y, angle, pianoNumber, speedFactor, damageFactor, musicalNote, bulletFromPlayer);
        activeBullets.add(bullet);
    }

    /**
     * Called for a smaller burst: optional heal, at most one HP or upgrade, a handful of points
     * and a Blast effect at the position.
     */
    public void splash(Vector2 position, float pianoAngle, boolean restoreHealth) {
        if (restoreHealth) {
            player.healthUp();
        }
        if (random.nextInt(CHANCE_FOR_HP) == 0) {
            addHP(position);
        } else if (random.nextInt(CHANCE_FOR_UPGRADE) == 0) {
            addUpgrade(position);
        }
        for (int i = 0; i < random.nextInt(4) + 3; i++) {
            addPoints(position);
        }
        blasts.add(new Blast(position, pianoAngle));
    }

    /**
     * Larger burst for relocating instruments: always one upgrade or HP with even odds plus more
     * points than splash, and no Blast.
     */
    private void bigSplash(Vector2 position) {
        if (random.nextBoolean()) {
            addUpgrade(position);
        } else {
            addHP(position);
        }
        for (int i = 0; i < random.nextInt(7) + 7; i++) {
            addPoints(position);
        }
    }

    public void addScore() {
        hud.addScore();
    }

    public void upgrade() {
        hud.setNewMelody(player.getMelodyTone());
    }

    public void win() {
        media.win();
        currentState = GameState.WIN;
        stateControl.changeState(true, 1);
    }

    /**
     * The test is strict, so a point exactly on the limit counts as inside: (3,4) against the
     * origin with limit 5 returns false.
     */
    private boolean outOfDistance(Vector2 iPos, Vector2 jPos, float targetDistance) {
        double curDistance = Math.sqrt(Math.pow((iPos.x - jPos.x), 2) + Math.pow((iPos.y - jPos.y), 2));
        return curDistance > targetDistance;
    }

    /**
     * Resets the round in place: active objects are destroyed and the lists emptied, the timer and
     * safe zone go back to their start values and the player is moved to a new start spot.
     * Instruments and blasts are kept, and no enemies are spawned here; updateEnemy refills them
     * one per frame.
     */
    public void clearField() {
        for (Enemy enemy : aliveEnemy) {
            if (enemy.isActive()) {
                enemy.destroy();
            }
        }
        aliveEnemy.clear();
        for (Bullet bullet : activeBullets) {
            if (bullet.isActive()) {
                bullet.destroy();
            }
        }
        activeBullets.clear();
        for (HP hp : activeHP) {
            if (hp.isActive()) {
                hp.destroy();
            }
        }
        activeHP.clear();
        for (Upgrade upgrade : activeUpgrade) {
            if (upgrade.isActive()) {
                upgrade.destroy();
            }
        }
        activeUpgrade.clear();
        for (Point point : activePoints) {
            if (point.isActive()) {
                point.destroy();
            }
        }
        activePoints.clear();
        hpTimer = 0;
        garbageClear();
        silentRadius = layer.getWidth() * layer.getTileHeight() / Constants.PPM / Constants.MAP_SCALE * 1.5f;
        setPlayer();
        player.start();
        hud.restart();
    }

    // returns inactive objects to their pools
    private void garbageClear() {
        // Walking backwards keeps remove(i) from shifting entries not yet visited.
        for (int i = aliveEnemy.size(); --i >= 0; ) {
            Enemy enemy = aliveEnemy.get(i);
            if (!enemy.isActive()) {
                aliveEnemy.remove(i);
                enemyPool.free(enemy);
            }
        }
        for (int i = activeBullets.size(); --i >= 0; ) {
            Bullet bullet = activeBullets.get(i);
            if (!bullet.isActive()) {
                activeBullets.remove(i);
                bulletPool.free(bullet);
            }
        }
        for (int i = activePoints.size(); --i >= 0; ) {
            Point point = activePoints.get(i);
            if (!point.isActive()) {
                activePoints.remove(i);
                pointPool.free(point);
            }
        }
        for (int i = activeUpgrade.size(); --i >= 0; ) {
            Upgrade upgrade = activeUpgrade.get(i);
            if (!upgrade.isActive()) {
                activeUpgrade.remove(i);
                upgradePool.free(upgrade);
            }
        }
        for (int i = activeHP.size(); --i >= 0; ) {
            HP hp = activeHP.get(i);
            if (!hp.isActive()) {
                activeHP.remove(i);
                hpPool.free(hp);
            }
        }
    }

    public void reload() {
        hud.reload(true);
    }

    public void changeVolume() {
        media.changeSound();
    }

    TiledMap getMap() {
        return map;
    }

    public Stage getHud() {
        return hud;
    }

    public World getWorld() {
        return world;
    }

    public Player getPlayer() {
        return player;
    }

    ArrayList<Enemy> getAliveEnemy() {
        return aliveEnemy;
    }

    ArrayList<Bullet> getActiveBullets() {
        return activeBullets;
    }

    ArrayList<Upgrade> getActiveUpgrade() {
        return activeUpgrade;
    }

    ArrayList<HP> getActiveHP() {
        return activeHP;
    }

    ArrayList<Point> getActivePoints() {
        return activePoints;
    }

    ArrayList<Instrument> getInstruments() {
        return instruments;
    }

    ArrayList<Blast> getBlasts() {
        return blasts;
    }

    float getSilentRadius() {
        return silentRadius;
    }

    public Vector2 getCenter() {
        return center;
    }

    /**
     * The map is the only member checked for null; the world, HUD and media are always created by
     * the constructor.
     */
    public void dispose() {
        if (map != null) {
            map.dispose();
        }
        world.dispose();
        hud.dispose();
        media.dispose();
    }

    /**
     * The player serves as the Location target, so callers get the player's position and
     * orientation through that interface.
     */
    public Location<Vector2> getTarget() {
        return player;
    }

    public void test() {

    }

    /**
     * update only acts in MATCH; end moves MATCH to LOOSE and win sets WIN.
     */
    public enum GameState {BEGIN, MATCH, PAUSE, LOOSE, WIN}
}
