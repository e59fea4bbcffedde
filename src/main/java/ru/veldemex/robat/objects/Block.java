/*
 * Turns a map rectangle given in pixels into a static Box2D box body of the same extent in world
 * units, dividing by both PPM and MAP_SCALE, and tags the fixture with the Block so collision code
 * can find it.
 */
package ru.veldemex.robat.objects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import ru.veldemex.robat.Constants;

public class Block {
    private Vector2 size;

    public Block(World world, Rectangle rect){
        size = new Vector2(rect.width / Constants.PPM / Constants.MAP_SCALE, rect.height / Constants.PPM / Constants.MAP_SCALE);

        // This overwrites the caller's rectangle in place: x and y end up in world units, while
        // width and height stay in pixels.
        rect.x = rect.x / Constants.PPM;
        rect.y = rect.y / Constants.PPM;
        rect.x = rect.x / Constants.MAP_SCALE;
        rect.y = rect.y / Constants.MAP_SCALE;
        init(world, rect.getX(), rect.getY());
    }

    /**
     * x and y receive the scaled lower-left corner; Box2D places a body by its center,
     * hence the half-size offset.
     */
    private void init(World world, float x, float y){
        BodyDef bd = new BodyDef();
        bd.position.set(x + size.x / 2,
                y + size.y / 2);
        bd.type = BodyDef.BodyType.StaticBody;
        Body body = world.createBody(bd);

        FixtureDef fd =  new FixtureDef();
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(size.x / 2,
                size.y / 2);

        fd.filter.categoryBits = Constants.BLOCK_BIT;
        // Box2D lets two fixtures touch only when each one's mask contains the other's category,
        // so dropping a bit here lets that kind of body pass through blocks.
        fd.filter.maskBits = Constants.PLAYER_BIT | Constants.ENEMY_BIT | Constants.UPGRADE_BIT
                | Constants.HP_BIT | Constants.BULLET_BIT;

        fd.shape = shape;
        body.createFixture(fd).setUserData(this);
        shape.dispose();
    }
}
