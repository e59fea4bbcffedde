/*
 * Pooled projectile: init creates a dynamic sensor body moving along the given direction, and
 * update ages it until 8 seconds have passed, then marks it. A marked bullet's body is destroyed
 * on the following update, the same path taken after hit. reset clears the per-shot fields when
 * the bullet goes back to the pool. init must run before update or destroy, since both use world.
 */
package ru.veldemex.robat.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Pool;

import ru.veldemex.robat.Constants;
import ru.veldemex.robat.loder.ChooseType;

public class Bullet implements Pool.Poolable {
    /**
     * Multiplier on bulletSpeed: with bulletSpeed 1 and direction 0, the velocity is (4, 0).
     */
    private static final int SPEED = 4;

    private int pianoNumber;

    private Body body;
    private World world;

    private float lifeTimer;
    private float bulletSpeed;
    private float bulletDamage;

    private Sprite bulletSprite;
    private boolean bulletFromPlayer;

    private boolean active;
    private boolean setToDestroy;

    public void init(World world, float x, float y, float bulletDirection,  int pianoNumber, float bulletSpeed, float damage,
                     int musicalNote, boolean bulletFromPlayer){
        this.world = world;

        this.bulletDamage = damage;
        this.bulletSpeed = bulletSpeed;
        this.pianoNumber = pianoNumber;

        bulletSprite = ChooseType.chooseNote(musicalNote);
        this.bulletFromPlayer = bulletFromPlayer;

        active = true;

        define(x, y, bulletDirection);
    }

    private void define(float x, float y, float bulletDirection){
        BodyDef bd = new BodyDef();
        bd.position.set(x, y);
        bd.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bd);

        FixtureDef fd = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        // setAsBox takes half extents, so the box is 8 by 4 pixels, converted to world units.
        shape.setAsBox(4 / Constants.PPM, 2 / Constants.PPM);

        fd.filter.categoryBits = Constants.BULLET_BIT;
        fd.filter.maskBits = Constants.PLAYER_BIT | Constants.BLOCK_BIT | Constants.ENEMY_BIT
                | Constants.INSTRUMENT_BIT;

        // A sensor reports contacts without a physical response, so hits do not slow or deflect
        // the bullet.
        fd.isSensor = true;
        fd.shape = shape;

        body.createFixture(fd).setUserData(this);
        shape.dispose();

        // bulletDirection is in radians, as Math.cos and Math.sin expect.
        body.setLinearVelocity((float) Math.cos(bulletDirection) * bulletSpeed * SPEED,
                (float) Math.sin(bulletDirection) * bulletSpeed * SPEED);
    }

    // Update the bullet's state on each iteration of the game loop
    public void update(float dt) {
        // hit only sets the flag, so body removal happens here on the next update rather than
        // inside a world step, where Box2D forbids destroying bodies.
        if (setToDestroy) {
            destroy();
        }
        else {
            lifeTimer += dt;
            if (lifeTimer >= 8) setToDestroy = true;
        }

    }

    // Mark the bullet to be destroyed on the next update
    public void hit() {
        setToDestroy = true;
    }

    // Delete the bullet's body from the world
    public void destroy() {
        // The active check keeps a second destroy call from destroying the same body twice.
        if (active)
            world.destroyBody(body);

        setToDestroy = false;
        active = false;
    }

    // Reset all the bullet's fields
    @Override
    public void reset() {
        // body and world are left as they are; the next init replaces both.
        pianoNumber = 0;
        lifeTimer = 0;
        bulletDamage = 0;
        bulletSpeed = 0;

        bulletSprite = null;
        bulletFromPlayer = false;
        active = false;
        setToDestroy = false;
    }

    // Getters for the bullet's fields
    public Body getBody() {
        return body;
    }

    public boolean isActive() { return active; }

    public int getPianoNumber() {
        return pianoNumber;
    }

    public float getBulletDamage() { return bulletDamage; }

    public Sprite getBulletSprite() { return bulletSprite; }

    public boolean isBulletFromPlayer(){ return bulletFromPlayer; }
}
