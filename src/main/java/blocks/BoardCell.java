/*
 * Image that remembers the BlockShape owning it, so code that finds a single cell, such as a
 * touched one, can reach and move the whole shape.
 */
package blocks;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * One square of a block shape. row and col are the board cell it covers, both -1 until its shape
 * is snapped onto the board and again once the cell is cleared.
 */
public class BoardCell extends Image {
    public BlockShape shape;
    public byte row = -1, col = -1;

    public BoardCell(TextureRegion region, BlockShape shape) {
        super(region);
        this.shape = shape;
    }
}
