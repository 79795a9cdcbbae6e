/*
 * Runs last in the merge chain begun by touchUp, taking the target tile from ScaleOutTask and the
 * chain length from the screen's tileList. The merged amount, tile.value times chain length passed
 * through roundValue, is added to both score and levelProgress. The tile and its boardLayout cell
 * get the new value, and collapseAndFill runs only after that.
 */
package game.board;

import app.ludo.LudoGame;

/**
 * Applies a finished merge. It adds score and progress, advances level, updates labels
 * and the tile, then refills the board.
 */
class LevelUpTask implements Runnable {
    final ScaleOutTask scaleOutTask;
    LevelUpTask(ScaleOutTask scaleOutTask) {
        this.scaleOutTask = scaleOutTask;
    }

    @Override
    public void run() {
        // For example, value 8 merged from three tiles adds roundValue(24).
        LudoGame.score = (LudoGame.score + scaleOutTask.boardListener.screen.roundValue(scaleOutTask.tile.value *
                scaleOutTask.boardListener.screen.tileList.size()));

        LudoGame.levelProgress = (LudoGame.levelProgress + scaleOutTask.boardListener.screen.roundValue(scaleOutTask.tile.value *
                scaleOutTask.boardListener.screen.tileList.size()));
        // points needed for the next level: (level + 1) * (level * 50 + 100) + 500
        System.out.println(" tempscr  "+LudoGame.levelProgress + "   level up need "+((LudoGame.level +1)*(50* LudoGame.level+100)+500));
        // Threshold examples: level 0 needs 600, 1 needs 800, 2 needs 1100. The float
        // literals make the bar fraction a float division.
        if (scaleOutTask.boardListener.screen.timerBar != null) {
            if (LudoGame.levelProgress >= ((LudoGame.level +1)*(50* LudoGame.level+100)+500)) {
                scaleOutTask.boardListener.screen.timerBar.moveBy(scaleOutTask.boardListener.screen.timerBar.getWidth(), scaleOutTask.boardListener.screen.timerBar.getY());

            } else
                scaleOutTask.boardListener.screen.timerBar.moveBy(LudoGame.levelProgress /
                        ((LudoGame.level +1)*(50* LudoGame.level+100f)+500f) *
                        scaleOutTask.boardListener.screen.timerBar.getWidth(), scaleOutTask.boardListener.screen.timerBar.getY());
        }
        // At most one level is gained per merge, and progress resets to 0, dropping any surplus.
        // For example, level 0 with progress 650 becomes level 1 with progress 0.
        if (LudoGame.levelProgress >= ((LudoGame.level +1)*(50* LudoGame.level+100)+500)) {
            LudoGame.level = LudoGame.level + 1;
            LudoGame.levelProgress = 0;
            if (scaleOutTask.boardListener.screen.timerBar != null)
                scaleOutTask.boardListener.screen.timerBar.moveBy(0, scaleOutTask.boardListener.screen.timerBar.getY());
            System.out.println(" level up  next need "+((LudoGame.level +1)*(50* LudoGame.level+100)+500));
        }
        // Both labels are zero-padded to two digits: with level 8 they read "09" and
        // "10".
        scaleOutTask.boardListener.screen.counterOneLabel.setText((LudoGame.level < 9 ? "0" : "")+""+(LudoGame.level + 1) );

        scaleOutTask.boardListener.screen.counterTwoLabel.setText((LudoGame.level +1 >= 9 ? "" : "0")+""+(LudoGame.level + 2) );

        if (LudoGame.score > LudoGame.bestScore) {
            LudoGame.bestScore = LudoGame.score;
        }
        scaleOutTask.boardListener.screen.scoreLabel.setText(LudoGame.score + " / " + LudoGame.bestScore);
        scaleOutTask.tile.updateScore(scaleOutTask.tile.value * scaleOutTask.boardListener.screen.tileList.size(), true);
        scaleOutTask.tile.updateColor();
        scaleOutTask.tile.updateLabel();

        // The target cell was not zeroed in touchUp; it now takes the tile's value as updated
        // above.
        LudoGame.boardLayout[scaleOutTask.tile.row][scaleOutTask.tile.column] = scaleOutTask.tile.value;
        scaleOutTask.boardListener.screen.collapseAndFill();

    }
}
