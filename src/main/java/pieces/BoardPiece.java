/*
 * Carries mutable game state on the Image. player is derived once, so value 1 gives side 0 and
 * value 2 gives side 1, and later changes to value leave player as it was.
 */
package pieces;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * One Sholo piece. row and col follow the piece on every move; value is its board value (1 or 2),
 * player the side it belongs to (value - 1), and captured is set once it has been jumped.
 */
public class BoardPiece extends Image {
    public int row, col, value, player;
    public boolean captured;

    public BoardPiece(Texture texture, int row, int col, int value) {
        super(texture);
        this.row = row;
        this.col = col;
        this.value = value;
        this.player = value - 1;
    }
}
