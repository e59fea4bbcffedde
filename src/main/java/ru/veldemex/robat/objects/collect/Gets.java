/*
 * Base for pooled pickups: init creates a small square sensor body at the given position, and
 * subclasses then replace its category and user data. Each update counts lifetime; after 8
 * seconds, or after hit, the pickup is flagged and its body removed on the next update, which
 * clears active. The pool calls reset on free, which clears the flags and timer, so init must run
 * again before reuse.
 */
package ru.veldemex.robat.objects.collect;

import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Pool;

import java.util.Random;

import ru.veldemex.robat.Constants;

public abstract class Gets implements Pool.Poolable, Location<Vector2> {
    /**
     * True from defineBody until destroy; it guards destroyBody so a body is removed at most once.
     */
    private boolean active;
    private boolean setToDestroy;

    private World world;
    private Body body;
    Fixture fixture;

    /**
     * Seconds since init, advanced only by update and set back to 0 by reset.
     */
    private float lifeTimer;

    /**
     * Создание тела и установка в случайном направлении.
     *
     * @param position Начальное положение физического тела.
     */
    public void init(World world, Vector2 position, boolean atRandom) {
        this.world = world;
        defineBody(position, atRandom);
    }

    private void defineBody(Vector2 position, boolean atRandom) {
        active = true;
        Random rand = new Random();

        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(position);
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.linearDamping = 0.1f;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        // These are half-extents, so the square is about 3.33 units across.
        shape.setAsBox(1.6666666f, 1.6666666f);
        fixtureDef.filter.categoryBits = Constants.POINT_BIT;
        fixtureDef.filter.maskBits = Constants.PLAYER_BIT | Constants.BLOCK_BIT
                | Constants.ENEMY_BIT;
        // As a sensor the pickup reports contacts but gets no collision response from blocks or
        // enemies.
        fixtureDef.isSensor = true;
        fixtureDef.shape = shape;
        fixture = body.createFixture(fixtureDef);
        fixture.setUserData(this);
        shape.dispose();

        // Only drops at a given position scatter. Each axis gets an impulse in [-10, 10), and
        // linearDamping 0.1 slows it down.
        if (!atRandom)
            body.applyLinearImpulse((rand.nextFloat() - 0.5f) * 20, (rand.nextFloat() - 0.5f) * 20,
                    body.getWorldCenter().x, body.getWorldCenter().y, true);
    }

    /**
     * Replaces only the category and keeps the same mask; subclasses call it after super.init so
     * each pickup type is known by its category bit.
     */
    void setCategoryFilter(short filterBit) {
        Filter filter = new Filter();
        filter.categoryBits = filterBit;
        filter.maskBits = Constants.PLAYER_BIT | Constants.BLOCK_BIT | Constants.ENEMY_BIT;
        fixture.setFilterData(filter);
    }

    public void update(float delta) {
        // Removal waits for update because Box2D does not allow destroying bodies while the world
        // is stepping.
        if (setToDestroy) {
            destroy();
        } else if (lifeTimer > 8f) {
            setToDestroy = true;
        } else {
            lifeTimer += delta;
        }
    }

    public void hit() {
        setToDestroy = true;
    }

    public void destroy() {
        if (active) world.destroyBody(body);
        active = false;
        setToDestroy = false;
    }

    @Override
    public void reset() {
        // Body and world references stay as they are; the next init creates a new body.
        active = false;
        setToDestroy = false;
        lifeTimer = 0;
    }

    public boolean isActive() {
        return active;
    }

    public Body getBody() {
        return body;
    }

    @Override
    public Location<Vector2> newLocation() {
        return null;
    }

    @Override
    public Vector2 getPosition() {
        return body.getPosition();
    }

    @Override
    public float getOrientation() {
        // Pickups have no rotation, so orientation is always 0 and setOrientation ignores its
        // argument.
        return 0;
    }

    @Override
    public void setOrientation(float orientation) {

    }

    @Override
    public float vectorToAngle(Vector2 vector) {
        return (float)Math.atan2(-vector.x, vector.y);
    }

    @Override
    public Vector2 angleToVector(Vector2 outVector, float angle) {
        outVector.x = -(float)Math.sin(angle);
        outVector.y = (float)Math.cos(angle);
        return outVector;
    }
}
