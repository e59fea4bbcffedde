/*
 * Player-controlled physics body: callers set dx, dy and move, and update turns them each frame
 * into a velocity of 70 along the atan2 direction plus a matching body rotation. A solid circle
 * collides with blocks, enemies, bullets and pickups, while a much larger sensor circle reports
 * only enemies. The tone level, kept within 1 to 5, selects bullet damage, speed and shoot delay
 * through ChooseType.params, so each tone change is followed by setParameters. Health is changed
 * by hit, which also starts a short blink, and by healthUp.
 */
package ru.veldemex.robat.objects;

import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import ru.veldemex.robat.Constants;
import ru.veldemex.robat.loder.ChooseType;
import ru.veldemex.robat.loder.ProgressLoader;

public class Player implements Location<Vector2> {
    /**
     * Upper bound for healthUp; start gives the player 15, half of it.
     */
    public static final float MAX_HEALTH = 30;
    private static final int MAX_SPEED = 100; //максимальная скорость

    /**
     * Speed set in update while move is true; cos and sin keep the vector length at 70, so neither
     * axis exceeds ±70 there.
     */
    private static final int SPEED_K = 70;

    //длительность моргания в секундах
    private static final float BLINK_TIME = 0.02f * 1;

    public boolean isAlive = true;
    public float health;

    /**
     * Radians from atan2(dy, dx), in the range -π to π; also used as the body rotation.
     */
    private float angle;
    public boolean move;
    private Sprite bodySprite;
    /**
     * Only the signs and ratio of dx and dy matter, because update passes them to atan2; both zero
     * gives angle 0, facing +x.
     */
    private float dx;
    private float dy;
    private float blinkTimer;
    private float bulletSpeed;
    private float bulletDamage;
    private float shootDelay;
    private int melodyTone;
    /**
     * Diameter of the solid circle, so its radius is about 4.67 and the enemy sensor radius, 15
     * times this value, is 140.
     */
    private float size;
    private World world;
    private Body body;
    private boolean blink; // моргание текстуры

    public static int HEALTH_UNIT = 3;

    /**
     * Builds the body at (0, 0), picks the sprite for the saved skin, then start sets tone 1, its
     * weapon values and 15 health.
     */
    public Player(World world) {
        this.world = world;
        size = 9.333333f;
        defineBody(new Vector2());
        setPianoView();
        start();
    }

    /**
     * Создание тела и сенсора.
     */
    private void defineBody(Vector2 position) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(position.x, position.y);
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(size / 2);
        fixtureDef.filter.categoryBits = Constants.PLAYER_BIT;
        fixtureDef.filter.maskBits = Constants.BLOCK_BIT | Constants.ENEMY_BIT
                | Constants.ENEMY_SHOOT_AREA_BIT | Constants.ENEMY_VIEW_AREA_BIT
                | Constants.UPGRADE_BIT | Constants.POINT_BIT | Constants.HP_BIT
                | Constants.BULLET_BIT | Constants.INSTRUMENT_BIT;
        fixtureDef.shape = shape;
        body.createFixture(fixtureDef).setUserData(this);
        // Box2D copies the shape into the fixture, so the native shape can be disposed right after
        // createFixture.
        shape.dispose();

        CircleShape sensorShape = new CircleShape();
        sensorShape.setRadius(size * 15);
        // The same FixtureDef is reused: category, mask, isSensor and shape are overwritten, while
        // friction, density and restitution carry over unchanged.
        fixtureDef.filter.categoryBits = Constants.PLAYER_AREA_BIT;
        fixtureDef.filter.maskBits = Constants.ENEMY_BIT;
        fixtureDef.isSensor = true;
        fixtureDef.shape = sensorShape;
        // Both fixtures carry this Player as user data, so contact code has to tell the solid
        // circle from the sensor by its category, PLAYER_BIT or PLAYER_AREA_BIT.
        body.createFixture(fixtureDef).setUserData(this);
        sensorShape.dispose();
    }

    /**
     * Улучшение и дауноград.
     *
     * @param isUp - true - улучшить на 1 тон.
     */
    public void upgrade(boolean isUp) {
        // Raising at tone 5 or lowering at tone 1 leaves the tone as it is, yet healthUp and
        // setParameters still run, so every call heals.
        if (isUp) {
            if (melodyTone < 5) melodyTone++;
        } else {
            if (melodyTone > 1) melodyTone--;
        }
        healthUp();
        setParameters();
    }

    /**
     * Настройка основных характеристик перед созданием.
     */
    public void start() {
        // The tone must be set first because setParameters reads it.
        melodyTone = 1;
        setParameters();
        health = 15; //начальное значение < MAX_HEALTH
        isAlive = true;
    }

    private void setPianoView() {
        bodySprite = ChooseType.chooseBody(ProgressLoader.getCurrentSkin());
    }

    /**
     * Инициализация на старте и при повышении/понижении уровня.
     */
    private void setParameters() {
        // Index 0 is bullet damage, 1 bullet speed and 2 shoot delay.
        float[] params = ChooseType.params(melodyTone, true);
        bulletDamage = params[0];
        bulletSpeed = params[1];
        shootDelay = params[2];
    }

    /**
     * Обновление скорости, поворота тела и моргания.
     */
    public void update(float delta) {
        angle = (float) Math.atan2(dy, dx);
        if (move) body.setLinearVelocity((float) Math.cos(angle) * SPEED_K,
                (float) Math.sin(angle) * SPEED_K);
        else body.setLinearVelocity(0, 0);

        // Rotation follows the steering direction even when move is false, so the body turns in
        // place.
        body.setTransform(body.getPosition(), angle);

        // At 60 fps (delta about 0.0167) the timer goes 0, 0.0167, 0.0333, and the third update
        // sees it above 0.02 and ends the blink. A new hit during a blink does not restart the
        // timer.
        if (blink) {
            if (blinkTimer > BLINK_TIME) {
                blinkTimer = 0;
                blink = false;
            } else {
                blinkTimer += delta;
            }
        }

        //лимит скорости
        if (body.getLinearVelocity().x >= MAX_SPEED) {
            body.setLinearVelocity(MAX_SPEED, body.getLinearVelocity().y);
        }
        if (body.getLinearVelocity().x <= -MAX_SPEED) {
            body.setLinearVelocity(-MAX_SPEED, body.getLinearVelocity().y);
        }
        if (body.getLinearVelocity().y >= MAX_SPEED) {
            body.setLinearVelocity(body.getLinearVelocity().x, MAX_SPEED);
        }
        if (body.getLinearVelocity().y <= -MAX_SPEED) {
            body.setLinearVelocity(body.getLinearVelocity().x, -MAX_SPEED);
        }
    }

    /**
     * Получение урона, включает моргание.
     */
    public void hit(float damage) {
        // Only 65% of the damage is applied: a 10-point hit lowers health by 6.5. Health may fall
        // below zero here, and this method does not change isAlive.
        health -= damage * 0.65f;
        blink = true;
    }

    /**
     * Восстановление HEALTH
     */
    public void healthUp() {
        // Adds 2 below MAX_HEALTH - 1, capped at MAX_HEALTH, so 28.5 becomes 30.
        if (health < MAX_HEALTH - 1) health = Math.min(health + 2, MAX_HEALTH);
    }

    //region ========== Getter Setter ==========

    public Sprite getBodySprite() {
        return bodySprite;
    }

    public Body getBody() {
        return body;
    }

    public float getAngle() {
        return angle;
    }

    public float getBulletDamage() {
        return bulletDamage;
    }

    public int getMelodyTone() {
        return melodyTone;
    }

    public float getHealth() {
        return health;
    }

    public float getShootDelay() {
        return shootDelay;
    }

    public float getBulletSpeed() {
        return bulletSpeed;
    }

    public boolean isBlink() {
        return blink;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    //endregion

    @Override
    public Location<Vector2> newLocation() {
        return null;
    }

    @Override
    public Vector2 getPosition() {
        // Box2D returns a vector owned by the body that changes as it moves; copy it before
        // keeping it.
        return body.getPosition();
    }

    @Override
    public float getOrientation() {
        return body.getAngle();
    }

    @Override
    public void setOrientation(float orientation) {
        body.setTransform(body.getPosition(), orientation);
    }

    @Override
    public float vectorToAngle (Vector2 vector) {
        // Angle is measured counterclockwise from +y: (0, 1) gives 0 and (1, 0) gives -π/2, unlike
        // the atan2(dy, dx) convention used in update.
        Vector2 source = new Vector2(vector);
        return (float)Math.atan2(-source.x, source.y);
    }

    @Override
    public Vector2 angleToVector (Vector2 outVector, float angle) {
        // Inverse of vectorToAngle: angle 0 gives (0, 1) and π/2 gives (-1, 0); the result is a
        // new vector.
        Vector2 source = new Vector2(outVector);
        source.x = -(float)Math.sin(angle);
        source.y = (float)Math.cos(angle);
        return source;
    }
}
