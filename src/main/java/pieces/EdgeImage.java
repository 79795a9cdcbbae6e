/*
 * Image tagged with three public ints that the constructor sets. value is stored as given, with no
 * range check.
 */
package pieces;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * One board line of the Sholo board; it keeps the row and column of the point it starts from.
 */
public class EdgeImage extends Image {
    public int row, col, value;

    public EdgeImage(Texture texture, int row, int col, int value) {
        super(texture);
        this.row = row;
        this.col = col;
        this.value = value;
    }
}
