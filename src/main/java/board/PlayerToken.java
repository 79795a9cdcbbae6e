/*
 * Image that sets its own position, size, scale, visibility and touchability and joins its parent
 * group in the constructor. After that it only carries the token's game state as public fields.
 */
package board;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

// One Snakes & Ladders token; it adds itself to its parent group.
public class PlayerToken extends Image {
    public int index;
    /** Board cell 0..99; -1 while the token waits off the board. */
    public int cell = -1;
    public boolean finished;
    /** Finishing order; 0 is the first finisher, -1 while still playing. */
    public int rank = -1;
    public String label = "";
    /** The two latest rolls, oldest first. */
    public byte[] lastRolls = new byte[2];
    /** The scale the token returns to when its actions are cleared. */
    public float baseScale;

    public PlayerToken(Group parent, Texture texture, int index, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable) {
        super(texture);
        this.index = index;
        setPosition(x, y);
        setSize(width, height);
        // The origin stays at the bottom-left default, so the scale grows the token up and to the
        // right.
        setScale(scale);
        baseScale = scale;
        setVisible(visible);
        setTouchable(touchable);
        parent.addActor(this);
    }
}
