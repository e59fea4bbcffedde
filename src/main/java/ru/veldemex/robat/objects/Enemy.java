/*
 * Runs one pooled opponent. init rolls random traits, builds a dynamic Box2D body with a solid
 * circle and two wider sensor circles, creates the gdx-ai steering behaviors and starts toward the
 * game world's target. Each visibleUpdate applies the active behavior's steering to the body,
 * shoots through GameWorld while enemyIsFire is set, and calls findNewTarget once sbTimer passes
 * SB_TIME. findNewTarget queries nearby fixtures and picks one of several state-changing methods;
 * each swaps the behavior in sb and sets currentState, and several of them do nothing while the
 * state is RUN_FROM_SILENT. Removal is deferred: setToDestroy is acted on in the next
 * visibleUpdate, and reset clears fields so the pool can hand the object to init again.
 */
package ru.veldemex.robat.objects;

import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.SteeringBehavior;
import com.badlogic.gdx.ai.steer.behaviors.Face;
import com.badlogic.gdx.ai.steer.behaviors.Flee;
import com.badlogic.gdx.ai.steer.behaviors.Seek;
import com.badlogic.gdx.ai.steer.behaviors.Wander;
import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.Random;

import ru.veldemex.robat.Constants;
import ru.veldemex.robat.game.GameWorld;
import ru.veldemex.robat.loder.ChooseType;

public class Enemy implements Pool.Poolable, Steerable<Vector2> {
    private Random random = new Random();
    /**
     * Seconds of accumulated delta in sbTimer before a re-target; a start value below zero
     * lengthens the wait, e.g. -1 gives 11 seconds.
     */
    private static final int SB_TIME = 10;
    private World world;
    public float health;
    private float bulletSpeed;
    private float bulletDamage;
    private EnemyState currentState;
    private float cell;
    private Sprite bodySkinSprite;
    private boolean active;
    /**
     * Grows by one per visibleUpdate call that does not shoot, not by delta, so shootDelay is
     * compared against a count of calls.
     */
    private float shootTimer;
    private Vector2 position = new Vector2();
    private int viewRadius;
    private GameWorld gameWorld;
    private Body body;
    public boolean alive;
    public float volume;
    private int pianoNumber;
    private SteeringBehavior<Vector2> sb;
    private float maxLinearSpeed;
    private float maxLinearAcceleration;
    private float maxAngularSpeed;
    private float maxAngularAcceleration;
    private boolean tagged;
    private Location<Vector2> center;
    private boolean enemyIsFire;
    public boolean replace;
    /**
     * Rolled as 1 to 5 in init; it selects the bullet parameters in setParameters and is passed
     * along with every bullet fired.
     */
    private int melodyTone;
    private float shootDelay;
    /**
     * Rolled as 0 to 3; only 0 triggers the low-health flee in visibleUpdate, which then raises it
     * to 1 so the flee happens once.
     */
    private int bravery;
    /**
     * Body angle plus pi/2, refreshed at the end of each visibleUpdate and used as the shot
     * direction; body angle 0 gives pi/2, so bullets leave along +y, matching angleToVector.
     */
    private float angle;
    public boolean updated;
    public boolean setToDestroy;
    private float sbTimer;
    private Wander<Vector2> wander;
    private Seek<Vector2> follow;
    private Seek<Vector2> take;
    private Seek<Vector2> fire;
    private Face<Vector2> stay;
    private Flee<Vector2> runAway;
    private boolean playersBullet;
    private boolean turnAround;
    private boolean turnRandom;
    /**
     * Scratch lists refilled by each findNewTarget call and emptied by reset.
     */
    private ArrayList<Enemy> enemies = new ArrayList<Enemy>();
    private ArrayList<Location<Vector2>> gets = new ArrayList<Location<Vector2>>();
    private float melodySize;
    private boolean bodyExist;
    /**
     * Both branches of attackThisTarget in init leave this non-null, which visibleUpdate relies on
     * when it reads the target's position every frame.
     */
    private Location<Vector2> currentTarget;
    private boolean blink;
    private float blinkTimer;
    private static final float BLINK_TIME = 0.02f;
    private float zeroLinearSpeedThreshold;
    private SteeringAcceleration<Vector2> steeringOutput;

    /**
     * Order matters: cell and viewRadius must be set before defineBody sizes the fixtures,
     * melodyTone before setParameters, and the behaviors and center must exist before
     * attackThisTarget, which may call wander.
     */
    public void init(GameWorld gameWorld, Vector2 position, int skin, int pianoNumber) {
        this.gameWorld = gameWorld;

        world = gameWorld.getWorld();

        bravery = random.nextInt(4);
        cell = 8.666666f;

        melodyTone = random.nextInt(5) + 1;
        // Tone 1 gives 0; tone 3 gives cell * 0.1 * 2, about 1.73.
        melodySize = cell * 0.1f * (melodyTone - 1);

        // Integer health from 10 to 20; viewRadius below rolls 0 to 19.
        health = 10 + random.nextInt(11);
        bodySkinSprite = ChooseType.chooseBody(skin);

        viewRadius = random.nextInt(20);
        alive = true;
        active = true;

        defineBody(position);

        this.pianoNumber = pianoNumber;

        setParameters();

        initSb();

        // getPosition returns a fresh copy of gameWorld.getCenter() on each call, so the wander
        // and return-to-center targets follow that point; the other members return constants.
        center = new Location<Vector2>() {

            @Override
            public float getOrientation() {
                return 0;
            }

            @Override
            public void setOrientation(float orientation) {

            }

            @Override
            public float vectorToAngle(Vector2 vector) {
                return 0;
            }

            @Override
            public Vector2 angleToVector(Vector2 outVector, float angle) {
                return null;
            }

            @Override
            public Vector2 getPosition() {
                return new Vector2(gameWorld.getCenter());
            }

            @Override
            public Location<Vector2> newLocation() {
                return center;
            }
        };

        // Set before attackThisTarget so that fire and moveToTarget, which refuse to act in FIRE
        // or RUN_FROM_SILENT, can take effect.
        currentState = EnemyState.SEEKING;

        attackThisTarget(gameWorld.getTarget());
    }

    /**
     * Adds three circle fixtures to one body, each with this Enemy as userData: the solid circle
     * of radius cell/2, a shoot-area sensor of 2*cell plus up to 2*cell more, and a view sensor
     * that is viewRadius wider. With a random factor of 0.5 and viewRadius 10 that is about 4.3,
     * 26 and 36.
     */
    private void defineBody(Vector2 position) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(position.x, position.y);

        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(cell / 2f);
        fixtureDef.density = 10;
        fixtureDef.filter.categoryBits = Constants.ENEMY_BIT;
        fixtureDef.filter.maskBits = Constants.PLAYER_BIT | Constants.BLOCK_BIT
                | Constants.ENEMY_BIT | Constants.ENEMY_SHOOT_AREA_BIT
                | Constants.ENEMY_VIEW_AREA_BIT | Constants.BULLET_BIT | Constants.INSTRUMENT_BIT
                | Constants.PLAYER_AREA_BIT;
        fixtureDef.shape = shape;
        body = world.createBody(bodyDef);
        body.createFixture(fixtureDef).setUserData(this);
        // Box2D copies the shape into the fixture, so the shape can be disposed right after
        // createFixture.
        shape.dispose();

        CircleShape lookCircle = new CircleShape();
        lookCircle.setRadius(cell * 2 + random.nextFloat() * cell * 2);
        // The same FixtureDef is reused, so density 10 carries over to both sensors.
        fixtureDef.filter.categoryBits = Constants.ENEMY_SHOOT_AREA_BIT;
        fixtureDef.filter.maskBits = Constants.PLAYER_BIT | Constants.ENEMY_BIT;
        fixtureDef.isSensor = true;
        fixtureDef.shape = lookCircle;
        body.createFixture(fixtureDef).setUserData(this);

        CircleShape sensor = new CircleShape();
        sensor.setRadius(viewRadius + lookCircle.getRadius());
        // Disposed only after its radius has been read for the view sensor.
        lookCircle.dispose();
        fixtureDef.filter.categoryBits = Constants.ENEMY_VIEW_AREA_BIT;
        fixtureDef.filter.maskBits = Constants.PLAYER_BIT | Constants.ENEMY_BIT;
        fixtureDef.isSensor = true;
        fixtureDef.shape = sensor;
        body.createFixture(fixtureDef).setUserData(this);
        sensor.dispose();

        bodyExist = true;

        // Random starting heading in whole degrees.
        body.setTransform(body.getPosition(), (float) Math.toRadians(random.nextInt(360)));
    }

    private void initSb() {
        maxLinearSpeed = 150;
        maxLinearAcceleration = 1500;
        maxAngularSpeed = 50;
        maxAngularAcceleration = 10;
        tagged = true;
        steeringOutput = new SteeringAcceleration<Vector2>(new Vector2());

        // With a wander rate of 0 the wander orientation gets no random change between steps.
        wander = new Wander<Vector2>(this)
                .setWanderOffset(6.6666665f)
                .setWanderRadius(6.6666665f)
                .setTimeToTarget(0.01f)
                .setWanderRate(0)
                .setEnabled(true);
        take = new Seek<Vector2>(this);
        follow = new Seek<Vector2>(this);
        runAway = new Flee<Vector2>(this);
        fire = new Seek<Vector2>(this);
        // A disabled behavior returns zero steering, so while stay is active applySteering neither
        // moves nor turns the body.
        stay = new Face<Vector2>(this)
                .setTarget(null)
                .setEnabled(false);
    }

    @Override
    public float getBoundingRadius() {
        return 0;
    }

    @Override
    public boolean isTagged() {
        return tagged;
    }

    @Override
    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }

    @Override
    public float getZeroLinearSpeedThreshold() {
        return zeroLinearSpeedThreshold;
    }

    @Override
    public void setZeroLinearSpeedThreshold(float zeroLinearSpeedThreshold) {
        this.zeroLinearSpeedThreshold = zeroLinearSpeedThreshold;
    }

    @Override
    public float getMaxLinearSpeed() {
        return maxLinearSpeed;
    }

    @Override
    public void setMaxLinearSpeed(float maxLinearSpeed) {
        this.maxLinearSpeed = maxLinearSpeed;
    }

    @Override
    public float getMaxLinearAcceleration() {
        return maxLinearAcceleration;
    }

    @Override
    public void setMaxLinearAcceleration(float maxLinearAcceleration) {
        this.maxLinearAcceleration = maxLinearAcceleration;
    }

    @Override
    public float getMaxAngularSpeed() {
        return maxAngularSpeed;
    }

    @Override
    public void setMaxAngularSpeed(float maxAngularSpeed) {
        this.maxAngularSpeed = maxAngularSpeed;
    }

    @Override
    public float getMaxAngularAcceleration() {
        return maxAngularAcceleration;
    }

    @Override
    public void setMaxAngularAcceleration(float maxAngularAcceleration) {
        this.maxAngularAcceleration = maxAngularAcceleration;
    }

    /**
     * Returns Box2D's live position vector while the body exists; after removal it returns (0,0),
     * which visibleUpdate treats as a lost target.
     */
    @Override
    public Vector2 getPosition() {
        if (bodyExist) return body.getPosition();
        return new Vector2();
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
    public float vectorToAngle(Vector2 vector) {
        // Orientation 0 faces +y: (1, 0) maps to atan2(-1, 0) = -pi/2, and angleToVector(-pi/2)
        // gives back (1, 0).
        return (float) Math.atan2(-vector.x, vector.y);
    }

    @Override
    public Vector2 angleToVector(Vector2 outVector, float angle) {
        outVector.x = (float) -Math.sin(angle);
        outVector.y = (float) Math.cos(angle);
        return outVector;    }

    private void setSb(SteeringBehavior<Vector2> sb) {
        this.sb = sb;
    }

    @Override
    public Location<Vector2> newLocation() {
        return null;
    }

    /**
     * ChooseType.params returns damage, speed and delay in slots 0, 1 and 2.
     */
    private void setParameters() {
        float[] params;

        params = ChooseType.params(melodyTone, false);

        bulletDamage = params[0];
        bulletSpeed = params[1];
        shootDelay = params[2];
    }

    /**
     * Searches a square of side 2*viewRadius around the body, not the sensor circles, then picks a
     * behavior at random from what it finds.
     */
    public void findNewTarget() {
        enemyIsFire = false;

        enemies.clear();
        gets.clear();

        // One-element array so the anonymous callback can set the flag on a local the compiler
        // requires to be effectively final.
        final boolean[] obstacle = {false};

        // scan the square of viewRadius around the body and sort what is found by collision category
        world.QueryAABB(new QueryCallback() {
            @Override
            public boolean reportFixture(Fixture fixture) {
                // The body comparison drops this enemy's own fixture; its sensors carry other
                // category bits, so each other enemy is added once.
                if (fixture.getFilterData().categoryBits == Constants.ENEMY_BIT &&
                        ((Enemy) fixture.getUserData()).getBody() != body ) {
                    enemies.add((Enemy) fixture.getUserData());
                } else if (fixture.getFilterData().categoryBits == Constants.HP_BIT ||
                        fixture.getFilterData().categoryBits == Constants.UPGRADE_BIT ||
                        fixture.getFilterData().categoryBits == Constants.POINT_BIT) {
                    // Pickup fixtures are assumed to carry a Location as userData; anything else
                    // would fail this cast.
                    gets.add(((Location<Vector2>) fixture.getUserData()));
                } else if (fixture.getFilterData().categoryBits == Constants.PLAYER_BIT) {
                    obstacle[0] = true;
                }

                // Returning true keeps the query going over every overlapping fixture.
                return true;
            }
        }, body.getPosition().x - viewRadius,
                body.getPosition().y - viewRadius,
                body.getPosition().x + viewRadius,
                body.getPosition().y + viewRadius
        );

        // Nothing nearby: 1 in 4 stand still, otherwise wander, with turnRandom making the next
        // orientation update pick a random heading.
        if (enemies.isEmpty() && !obstacle[0] && gets.isEmpty()) {
            turnRandom = true;
            if (random.nextInt(4) == 0) {
                stay();
            } else {
                wander();
            }
        } else if (!gets.isEmpty() && random.nextBoolean()) {
            take(gets.get(random.nextInt(gets.size())));
        } else  if (random.nextInt(enemies.size() + 1) == 0) {
            if (obstacle[0]) {
                attackThisTarget(gameWorld.getTarget());
            } else {
                if (random.nextInt(4) == 0) {
                    stay();
                } else {
                    wander();
                }
            }
        } else {
            attackThisTarget(enemies.get(random.nextInt(enemies.size())));
        }
    }

    /**
     * Within 2*cell of the target it fires; out of range while already firing it switches to
     * follow, since moveToTarget ignores calls in FIRE; otherwise it moves closer.
     */
    private void attackThisTarget(Location<Vector2> target) {
        if (target != null) {
            currentTarget = target;
            if (isTargetInAttackArea(target.getPosition())) {
                fire(target);
            } else if (currentState == EnemyState.FIRE) {
                follow(target);
            } else {
                moveToTarget(target);
            }
        } else {
            wander();
        }
    }

    /**
     * sbTimer starts at -7 to -5, so the next timed re-target comes after 15 to 17 seconds of
     * delta.
     */
    public void fire(Location<Vector2> target) {
        if (currentState != EnemyState.RUN_FROM_SILENT &&
                currentState != EnemyState.FIRE) {
            currentTarget = target;
            setSb(fire.setTarget(target));
            sbTimer = -7 + random.nextInt(3);
            enemyIsFire = true;
            currentState = EnemyState.FIRE;
        }
    }

    /**
     * Keeps chasing if already moving to a target; otherwise 1 in 10 flees and the rest chase.
     */
    public void attackOrRunAway(Location<Vector2> target) {
        if (currentState != EnemyState.RUN_FROM_SILENT) {
            currentTarget = target;
            if (currentState == EnemyState.MOVING_TO_TARGET) {
                moveToTarget(target);
            } else if (random.nextInt(10) == 0) {
                runAway(target);
            } else {
                moveToTarget(target);
            }
        }
    }

    /**
     * Acts only in FIRE and only when the target is the same object fire is seeking; a different
     * target is ignored.
     */
    public void follow(Location<Vector2> target) {
        if (currentState != EnemyState.RUN_FROM_SILENT) {
            if (currentState == EnemyState.FIRE) {
                if (fire.getTarget() == target) {
                    currentTarget = target;
                    enemyIsFire = false;
                    setSb(follow.setTarget(target));
                    sbTimer = -1;
                    currentState = EnemyState.MOVING_TO_TARGET;
                }
            }
        }
    }

    public void moveToTarget(Location<Vector2> target) {
        if (currentState != EnemyState.RUN_FROM_SILENT &&
                currentState != EnemyState.FIRE) {
            enemyIsFire = false;
            setSb(follow.setTarget(target));
            // Re-targets after 8.5 seconds of delta.
            sbTimer = 1.5f;
            currentState = EnemyState.MOVING_TO_TARGET;
        }
    }

    /**
     * Not blocked by FIRE, so it can end a firing phase; re-targets after 8 seconds.
     */
    public void runAway(Location<Vector2> target) {
        if (currentState != EnemyState.RUN_FROM_SILENT) {
            enemyIsFire = false;
            setSb(runAway.setTarget(target));
            sbTimer = 2;
            currentState = EnemyState.RUN_AWAY;
        }
    }

    /**
     * Leaves sbTimer as it is, so the time spent wandering depends on the caller.
     */
    private void wander() {
        currentTarget = center;
        enemyIsFire = false;
        currentState = EnemyState.SEEKING;
        setSb(wander);
    }

    /**
     * setSb stores the take object itself, so setting its target afterwards still updates the
     * active behavior.
     */
    private void take(Location<Vector2> target) {
        enemyIsFire = false;
        currentState = EnemyState.GET_TAKES;
        sbTimer = 0;
        setSb(take);
        take.setTarget(target);
    }

    /**
     * Zeroes velocity at once, and the disabled Face keeps it still; re-targets after 3 seconds.
     */
    private void stay() {
        enemyIsFire = false;
        currentState = EnemyState.NOT_MOVING;
        body.setLinearVelocity(0, 0);
        setSb(stay);
        sbTimer = 7;
    }

    /**
     * Steers toward the center and enters RUN_FROM_SILENT, which blocks the guarded transitions;
     * re-targets after 5.5 seconds, when findNewTarget can clear the state through wander, stay or
     * take.
     */
    public void outOfBounds() {
        if (currentState != EnemyState.RUN_FROM_SILENT) {
            setSb(follow.setTarget(center));
            currentState = EnemyState.RUN_FROM_SILENT;
            sbTimer = 4.5f;
        }
    }

    /**
     * Only while wandering: keep wandering for 6 seconds and flip the heading by pi on the next
     * orientation update.
     */
    public void collide() {
        if (currentState == EnemyState.SEEKING) {
            wander();
            sbTimer = 4;
            turnAround = true;
            currentTarget = center;
        }
    }

    public void visibleUpdate(float delta) {
        // A pending removal plays the splash, destroys the body and clears the flags; bodyExist
        // makes this happen once.
        if (setToDestroy) {
            if (bodyExist) {
                gameWorld.splash(body.getPosition(), body.getAngle(), playersBullet);
                world.destroyBody(body);
                setToDestroy = false;
                updated = false;
                active = false;
                bodyExist = false;
            }
        } else {
            // One-time flee at low health for bravery 0, reversing the heading first.
            if (bravery == 0 && health < 3) {
                bravery = 1;
                body.setTransform(body.getPosition(), -angle);
                runAway(currentTarget);
            }

            if (enemyIsFire && shootTimer >= shootDelay) {
                shootTimer = 0;
                // The bullet spawns cell/2 from the center along angle, on the edge of the solid
                // circle.
                gameWorld.fireBullet((float) (body.getPosition().x + (cell / 2) * Math.cos(angle)),
                        (float) (body.getPosition().y + (cell / 2) * Math.sin(angle)),
                        angle, pianoNumber, bulletSpeed, bulletDamage, melodyTone, false);
            } else {
                shootTimer++;
            }

            if (blink) {
                // The hit flash lasts until more than BLINK_TIME seconds of delta have passed.
                if (blinkTimer > BLINK_TIME) {
                    blink = false;
                    blinkTimer = 0;
                } else {
                    blinkTimer += delta;
                }
            }

            if (sb != null) {
                sb.calculateSteering(steeringOutput);
                applySteering(delta);
            }

            // A target reporting (0,0), such as an Enemy whose body is gone, forces a re-target
            // right away.
            if (sbTimer > SB_TIME || currentTarget.getPosition().equals(new Vector2(0, 0))) {
                findNewTarget();
                // Runs after findNewTarget, so it replaces any sbTimer value the chosen behavior
                // just set.
                sbTimer = 0;
            } else {
                sbTimer += delta;
            }

            if (currentState == EnemyState.FIRE) {
                // Runs after steering, so in FIRE the body still turns toward its direction of
                // travel but does not move.
                body.setLinearVelocity(0, 0);
            }

            angle = body.getAngle() + (float) (Math.PI / 2);
        }
    }

    /**
     * The linear acceleration times delta becomes the new velocity rather than being added to it;
     * a Seek at 1500 with delta 1/60 gives speed 25. scl changes steeringOutput in place, which
     * the next calculateSteering overwrites.
     */
    private void applySteering(float delta) {
        boolean anyAccelerations = false;

        if (!steeringOutput.linear.isZero()) {
            Vector2 force = steeringOutput.linear.scl(delta);
            body.setLinearVelocity(force);
            anyAccelerations = true;
        }

        if (steeringOutput.angular != 0) {
            body.applyTorque(steeringOutput.angular * body.getMass() * 9 * 300, true);
            anyAccelerations = true;
        } else {
            // With no angular output, the heading snaps to the direction of travel, turned by pi
            // after a collision or by up to plus or minus pi after an empty search.
            Vector2 linVel = getLinearVelocity();
            if (!linVel.isZero()) {
                float newOrientation = vectorToAngle(linVel);
                body.setAngularVelocity((newOrientation - getAngularVelocity()) * delta);
                if (turnAround) {
                    body.setTransform(body.getPosition(), newOrientation + (float) Math.PI);
                    turnAround = false;
                } else if (turnRandom) {
                    body.setTransform(body.getPosition(), newOrientation + (random.nextFloat() - 0.5f) * (float) (Math.PI * 2));
                    turnRandom = false;
                } else {
                    body.setTransform(body.getPosition(), newOrientation);
                }

            }
        }

        // Caps speed at maxLinearSpeed: a velocity of 200 is scaled by 150/200 = 0.75.
        if (anyAccelerations) {
            Vector2 velocity = body.getLinearVelocity();
            float currentSpeedSquare = velocity.len2();
            if (currentSpeedSquare > maxLinearSpeed * maxLinearSpeed) {
                body.setLinearVelocity(velocity.scl(maxLinearSpeed / (float) Math.sqrt(currentSpeedSquare)));
            }
        }
    }

    /**
     * True when the Euclidean distance is below 2*cell, about 17.3 with the value init sets.
     */
    private boolean isTargetInAttackArea(Vector2 targetPosition) {
        return (float) Math.sqrt(Math.pow(targetPosition.x - body.getPosition().x, 2) +
                Math.pow(targetPosition.y - body.getPosition().y, 2)) < cell * 2;
    }

    /**
     * Only records damage, starts the flash and remembers the source for the splash; health may go
     * below zero here.
     */
    public void hit(float bulletDamage, boolean playersBullet) {
        blink = true;
        health -= bulletDamage;
        this.playersBullet = playersBullet;
    }

    /**
     * Destroys the body at once instead of through setToDestroy.
     */
    public void destroy() {
        if (bodyExist) world.destroyBody(body);
        active = false;
    }

    /**
     * Nulls the behaviors and center, so init must run again before the next visibleUpdate; with
     * bodyExist false, getPosition and getLinearVelocity return zero vectors.
     */
    @Override
    public void reset() {
        newLocation();

        playersBullet = false;

        alive = false;

        volume = 0;

        wander = null;
        follow = null;
        take = null;
        fire = null;
        runAway = null;
        stay = null;
        center = null;

        blink = false;
        blinkTimer = 0;

        pianoNumber = 0;

        tagged = false;

        maxLinearSpeed = 0;
        maxLinearAcceleration = 0;
        maxAngularSpeed = 0;
        maxAngularAcceleration = 0;
        zeroLinearSpeedThreshold = 0;
        steeringOutput.setZero();

        sb = null;

        active = false;
        enemyIsFire = false;

        angle = 0;
        replace = false;

        shootTimer = 0;
        melodyTone = 0;
        bulletSpeed = 0;
        bulletDamage = 0;
        health = 0;
        shootDelay = 0;
        bravery = 0;
        cell = 0;
        bodySkinSprite = null;
        updated = false;
        setToDestroy = false;
        bodyExist = false;
        sbTimer = 0;
        turnAround = false;
        turnRandom = false;

        position.set(0, 0);

        enemies.clear();
        gets.clear();

        viewRadius = 0;
        melodySize = 0;
    }

    @Override
    public Vector2 getLinearVelocity() {
        if (bodyExist) return body.getLinearVelocity();
        else return new Vector2();
    }

    @Override
    public float getAngularVelocity() {
        return body.getAngularVelocity();
    }

    public float getAngle() {
        return angle;
    }

    public boolean isActive() {
        return active;
    }

    public float getHealth() {
        return health;
    }

    public int getPianoNumber() {
        return pianoNumber;
    }

    public Body getBody() {
        return body;
    }

    public Sprite getBodySkin() {
        return bodySkinSprite;
    }

    public boolean isBlink() {
        return blink;
    }

    public float getMelodySize() {
        return melodySize;
    }

    /**
     * RUN_FROM_SILENT blocks fire, follow, moveToTarget, runAway, attackOrRunAway and outOfBounds
     * until wander, stay or take replaces it.
     */
    private enum EnemyState {
        FIRE,
        RUN_AWAY,
        SEEKING,
        NOT_MOVING,
        MOVING_TO_TARGET,
        RUN_FROM_SILENT,
        GET_TAKES
    }
}
