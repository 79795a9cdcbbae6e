/*
 * Pulses the merge target, scaling it to 0 and back to 1 over 0.1s each, then runs LevelUpTask,
 * which reads this task's listener and tile.
 */
package game.board;

import app.tile.Tile;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class ScaleOutTask implements Runnable {
    final BoardListener boardListener;
    final Tile tile;

    ScaleOutTask(BoardListener boardListener, Tile tile) {
        this.boardListener = boardListener;
        this.tile = tile;
    }

    @Override
    public void run() {
        tile.addAction(Actions.sequence(
                Actions.scaleTo(0,0,0.1f), Actions.scaleTo(1,1,0.1f), Actions.run(new LevelUpTask(this)))
        );
    }
}
