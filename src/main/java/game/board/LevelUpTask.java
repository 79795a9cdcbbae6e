package game.board;

import app.ludo.LudoGame;

/**
 * Applies a finished merge. It adds score and progress, advances multiplayerBest, updates labels
 * and the tile, then refills the board.
 */
class LevelUpTask implements Runnable {
    final ScaleOutTask scaleOutTask;
    LevelUpTask(ScaleOutTask scaleOutTask) {
        this.scaleOutTask = scaleOutTask;
    }

    @Override
    public void run() {
        // tile.value is still the pre-merge value here. updateScore below changes it, so the
        // points must be added first.
        LudoGame.battleSnakeBest = (LudoGame.battleSnakeBest + scaleOutTask.boardListener.screen.roundValue(scaleOutTask.tile.value *
                scaleOutTask.boardListener.screen.tileList.size()));

        LudoGame.snakeWonBest = (LudoGame.snakeWonBest + scaleOutTask.boardListener.screen.roundValue(scaleOutTask.tile.value *
                scaleOutTask.boardListener.screen.tileList.size()));
        // points needed for the next level: (level + 1) * (level * 50 + 100) + 500
        System.out.println(" tempscr  "+LudoGame.snakeWonBest + "   level up need "+((LudoGame.multiplayerBest +1)*(50* LudoGame.multiplayerBest+100)+500));
        // Threshold examples: multiplayerBest 0 needs 600, 1 needs 800, 2 needs 1100. The float
        // literals make the bar fraction a float division.
        if (scaleOutTask.boardListener.screen.timerBar != null) {
            if (LudoGame.snakeWonBest >= ((LudoGame.multiplayerBest +1)*(50* LudoGame.multiplayerBest+100)+500)) {
                scaleOutTask.boardListener.screen.timerBar.slideTo(scaleOutTask.boardListener.screen.timerBar.getWidth(), scaleOutTask.boardListener.screen.timerBar.getY());

            } else
                scaleOutTask.boardListener.screen.timerBar.slideTo(LudoGame.snakeWonBest /
                        ((LudoGame.multiplayerBest +1)*(50* LudoGame.multiplayerBest+100f)+500f) *
                        scaleOutTask.boardListener.screen.timerBar.getWidth(), scaleOutTask.boardListener.screen.timerBar.getY());
        }
        if (LudoGame.snakeWonBest >= ((LudoGame.multiplayerBest +1)*(50* LudoGame.multiplayerBest+100)+500)) {
            LudoGame.multiplayerBest = LudoGame.multiplayerBest + 1;
            // Progress past the threshold is discarded on level up.
            LudoGame.snakeWonBest = 0;
            if (scaleOutTask.boardListener.screen.timerBar != null)
                scaleOutTask.boardListener.screen.timerBar.slideTo(0, scaleOutTask.boardListener.screen.timerBar.getY());
            System.out.println(" level up  next need "+((LudoGame.multiplayerBest +1)*(50* LudoGame.multiplayerBest+100)+500));
        }
        // Both labels are zero-padded to two digits: with multiplayerBest 8 they read "09" and
        // "10".
        scaleOutTask.boardListener.screen.counterOneLabel.setText((LudoGame.multiplayerBest < 9 ? "0" : "")+""+(LudoGame.multiplayerBest + 1) );

        scaleOutTask.boardListener.screen.counterTwoLabel.setText((LudoGame.multiplayerBest +1 >= 9 ? "" : "0")+""+(LudoGame.multiplayerBest + 2) );

        if (LudoGame.battleSnakeBest > LudoGame.highScore) {
            LudoGame.highScore = LudoGame.battleSnakeBest;
        }
        scaleOutTask.boardListener.screen.scoreLabel.setText(LudoGame.battleSnakeBest + " / " + LudoGame.highScore);
        scaleOutTask.tile.updateScore(scaleOutTask.tile.value * scaleOutTask.boardListener.screen.tileList.size(), true);
        scaleOutTask.tile.updateColor();
        scaleOutTask.tile.updateLabel();

        // The layout is written after updateScore, so it holds the merged value that
        // collapseAndFill works from.
        LudoGame.boardLayout[scaleOutTask.tile.row][scaleOutTask.tile.column] = scaleOutTask.tile.value;
        scaleOutTask.boardListener.screen.collapseAndFill();

    }
}
