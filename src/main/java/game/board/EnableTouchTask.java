/*
 * Runs last in the shuffle sequence, turning tile and board input back on so new presses are
 * accepted.
 */
package game.board;

import com.badlogic.gdx.scenes.scene2d.Touchable;

class EnableTouchTask implements Runnable {
    final BoardListener boardListener;
    EnableTouchTask(BoardListener boardListener) {
        this.boardListener = boardListener;
    }

    @Override
    public void run() {
        boardListener.screen.tileGroup.setTouchable(Touchable.enabled);
        boardListener.screen.boardGroup.setTouchable(Touchable.enabled);
        System.out.println(" shuffle finished ready for new touch ");
    }
}
