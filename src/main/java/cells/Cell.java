/*
 * Image set up entirely by its constructor, which also attaches it to the group.
 */
package cells;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * One square of the tic-tac-toe board. It adds itself to the given group and keeps its row and
 * column.
 */
public class Cell extends Image {

    public int row, col;

    public Cell(Texture texture, Group group, int row, int col, int value, float x, float y, float width, float height, float scale,
                boolean visible, Touchable touchable) {
        super(texture);
        this.row = row;
        this.col = col;

        setPosition(x, y);
        setSize(width, height);
        // The origin is set after the size so that it lands at the true centre and the scale
        // shrinks the cell about its middle.
        setOrigin(getWidth() / 2, getHeight() / 2);
        setScale(scale);
        setVisible(visible);
        setTouchable(touchable);

        group.addActor(this);
    }

    @Override
    public String toString() {
        // The empty string forces text joining: row 1 and column 2 give "12", not the sum 3.
        return row + "" + col;
    }
}
