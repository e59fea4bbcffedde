package ru.veldemex.robat.objects.collect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class Point extends Gets {

    public Point() {
    }

    @Override
    public void init(World world, Vector2 position, boolean enemy) {
        super.init(world, position, enemy);
        // Category 128, the same as the Gets default.
        setCategoryFilter((short) 128);
        fixture.setUserData(this);
    }
}
