/*
 * Places a kinematic box that players, enemies and bullets collide with, with the Instrument
 * itself as fixture userData. hit marks it inactive and due for relocation; reset moves both the
 * body and the stored position and reactivates it.
 */
package ru.veldemex.robat.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import ru.veldemex.robat.Constants;

public class Instrument {

    private Body body;
    private Vector2 position;

    private boolean setToRelocate;
    private boolean active;

    public Instrument (World world, Vector2 position) {
        // Kept by reference, so reset's set() also changes the vector the caller passed in.
        this.position = position;
        active = true;
        init(world);
    }

    private void init(World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(position);
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.filter.categoryBits = Constants.INSTRUMENT_BIT;
        fixtureDef.filter.maskBits = Constants.PLAYER_BIT | Constants.ENEMY_BIT
                | Constants.BULLET_BIT;
        PolygonShape shape = new PolygonShape();
        // setAsBox takes half-extents, so the box is twice these sizes.
        shape.setAsBox(4.333333f,
                2.1666665f);
        fixtureDef.shape = shape;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }

    public void reset(Vector2 position) {
        setToRelocate = false;
        this.position.set(position);
        // Moves the kinematic body at once and clears its rotation.
        body.setTransform(position, 0);
        active = true;
    }

    public void hit() {
        setToRelocate = true;
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSetToRelocate() {
        return setToRelocate;
    }

    public Body getBody() {
        return body;
    }

    public Vector2 getPosition() {
        return position;
    }
}
