package ui.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.graphics.Texture;

/**
 * An Image that carries an index, a row and a column, so handlers can read them back from the
 * actor.
 */
public class IndexedImage extends Image {
    public int regionIndex, sheetRow, sheetColumn;

    public IndexedImage(Texture texture, int regionIndex, int sheetRow, int sheetColumn) {
        super(texture);
        this.regionIndex = regionIndex;
        this.sheetRow = sheetRow;
        this.sheetColumn = sheetColumn;
    }
}
