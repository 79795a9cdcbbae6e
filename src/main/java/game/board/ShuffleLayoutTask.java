/*
 * Puts the shuffled hintTiles back into the grid in row-major order. Each tile gets its new row
 * and column, its value is written to boardLayout, and it grows from scale 0 while moving to its
 * cell over 0.2s. hintTiles must hold rowCount*columnCount tiles.
 */
package game.board;

import app.ludo.LudoGame;
import app.tile.Tile;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class ShuffleLayoutTask implements Runnable {
    final BoardListener boardListener;
    ShuffleLayoutTask(BoardListener boardListener) {
        this.boardListener = boardListener;
    }

    @Override
    public void run() {
        for (byte i = 0; i < LudoGame.rowCount; i++) {
            for (byte j = 0; j < LudoGame.columnCount; j++) {
                // For example, with columnCount 5, index 7 goes to row 1, column 2.
                final Tile tile = boardListener.screen.hintTiles.get(i * LudoGame.columnCount + j);
                tile.row = i;
                tile.column = j;
                tile.setScale(0);
                LudoGame.boardLayout[tile.row][tile.column] = tile.value;
                tile.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(boardListener.screen.boardMargin + j * boardListener.screen.cellSize + (j + 1) * boardListener.screen.boardGap, boardListener.screen.boardTop - i * boardListener.screen.cellSize - boardListener.screen.boardGap * (i + 1), 0.2f)
                        ,Actions.scaleTo(1,1,0.2f))));
            }
        }
    }
}
