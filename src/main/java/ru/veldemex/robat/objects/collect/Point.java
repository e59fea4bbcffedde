/*
 * Pooled score pickup: reuses Gets.init, then sets the POINT_BIT category through
 * setCategoryFilter and registers itself as fixture user data.
 */
package ru.veldemex.robat.objects.collect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import ru.veldemex.robat.Constants;

public class Point extends Gets {

    public Point() {
    }

    @Override
    public void init(World world, Vector2 position, boolean atRandom) {
        super.init(world, position, atRandom);
        setCategoryFilter(Constants.POINT_BIT);
        fixture.setUserData(this);
    }
}
