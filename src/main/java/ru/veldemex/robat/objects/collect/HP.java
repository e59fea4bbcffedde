/*
 * Pooled health pickup: after the shared body setup in Gets.init it switches its sensor to HP_BIT
 * and registers itself as fixture user data.
 */
package ru.veldemex.robat.objects.collect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import ru.veldemex.robat.Constants;

public class HP extends Gets {
    public HP() {
    }

    @Override
    public void init(World world, Vector2 position, boolean atRandom) {
        super.init(world, position, atRandom);
        setCategoryFilter(Constants.HP_BIT);
        fixture.setUserData(this);
    }
}
