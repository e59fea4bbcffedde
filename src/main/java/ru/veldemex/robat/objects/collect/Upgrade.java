/*
 * Pooled tone pickup: after Gets.init it takes UPGRADE_BIT and, on each init, draws anew whether
 * it raises or lowers the tone; isToneUp gives that result to whoever collects it.
 */
package ru.veldemex.robat.objects.collect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import java.util.Random;

import ru.veldemex.robat.Constants;

public class Upgrade extends Gets {

    private boolean toneUp;

    public Upgrade() {

    }

    @Override
    public void init(World world, Vector2 position, boolean atRandom) {
        super.init(world, position, atRandom);
        setCategoryFilter(Constants.UPGRADE_BIT);
        fixture.setUserData(this);
        toneUp = (new Random()).nextInt(4) > 0; // 1/4 - на понижение
    }

    public boolean isToneUp() {
        return toneUp;
    }
}
