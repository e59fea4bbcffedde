/*
 * Adapts a bare position to gdx-ai's Steerable interface so it can stand wherever a Steerable is
 * required, such as a steering target. getPosition is the only method that returns real data. The
 * vector is kept by reference, so changes the caller makes to it move this point too.
 */
package ru.veldemex.robat.objects;

import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.math.Vector;
import com.badlogic.gdx.math.Vector2;

public class Center implements Steerable {
    private Vector2 position; // The center's position

    public Center(Vector2 position){
        this.position = position;
    }

    @Override
    public Vector getPosition() { return position; }

    /**
     * Returns null and leaves outVector as it was.
     */
    @Override
    public Vector angleToVector(Vector outVector, float angle) { return null; }

    // The following methods only return defaults to satisfy the Steerable interface
    @Override
    public float getAngularVelocity() { return 0; }

    @Override
    public float getBoundingRadius() { return 0; }

    /**
     * Returns null rather than a zero vector, as do newLocation and angleToVector.
     */
    @Override
    public Vector getLinearVelocity() { return null; }

    @Override
    public float getMaxAngularAcceleration() { return 0; }

    @Override
    public float getMaxAngularSpeed() { return 0; }

    @Override
    public float getMaxLinearAcceleration() { return 0; }

    @Override
    public float getMaxLinearSpeed() { return 0; }

    @Override
    public float getOrientation() { return 0; }

    @Override
    public float getZeroLinearSpeedThreshold() { return 0; }

    @Override
    public boolean isTagged() { return false; }

    @Override
    public Location newLocation() { return null; }

    /**
     * The setters discard their argument, so the getters keep returning the defaults above.
     */
    @Override
    public void setMaxAngularAcceleration(float maxAngularAcceleration) {}

    @Override
    public void setMaxAngularSpeed(float maxAngularSpeed) {}

    @Override
    public void setMaxLinearAcceleration(float maxLinearAcceleration) {}

    @Override
    public void setMaxLinearSpeed(float maxLinearSpeed) {}

    @Override
    public void setOrientation(float orientation) {}

    @Override
    public void setTagged(boolean tagged) {}

    @Override
    public void setZeroLinearSpeedThreshold(float value) {}

    @Override
    public float vectorToAngle(Vector vector) { return 0; }
}
