/*
 * Holds a blast effect's spawn point, the angle passed in as pianoAngle and a random spin angle,
 * and adds up elapsed frame time so a caller can age the effect.
 */
package ru.veldemex.robat.objects;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Blast {
    private Vector2 position;
    private float bodyAngle;
    private float blastAngle;

    private float lifeTimer = 0;

    public Blast(Vector2 launchersCenter, float pianoAngle){
        bodyAngle = pianoAngle;
        // nextFloat lies in [0, 1), so this angle lies in [0, 360).
        blastAngle = 360 * new Random().nextFloat();
        position = new Vector2(launchersCenter);
    }

    public void update(float dt) { lifeTimer+=dt; }

    public Vector2 getPosition() { return position; }

    public float getBodyAngle() { return bodyAngle; }

    public float getBlastAngle() { return blastAngle; }

    public float getLifeTimer() { return lifeTimer; }
}
