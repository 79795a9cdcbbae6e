/*
 * Runs when a flying star reaches the score icon: plays the coin sound unless muted and shows the
 * coin total that touchUp already raised.
 */
package game.board;

import app.ludo.LudoGame;

class UpdateScoreTask implements Runnable {
    final BoardListener boardListener;

    UpdateScoreTask(BoardListener boardListener) {
        this.boardListener = boardListener;
    }

    @Override
    public void run() {
        if(!LudoGame.soundMuted) LudoGame.coinSound.play();
        boardListener.screen.starCountLabel.setText(LudoGame.coins+"");
    }
}
