package ui.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.graphics.Texture;

/**
 * An Image that carries three numbers, so handlers can read them back from the actor. The popping
 * game stores a tile's grid row, grid column and value in regionIndex, sheetRow and sheetColumn.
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
