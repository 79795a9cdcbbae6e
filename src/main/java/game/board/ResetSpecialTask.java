/*
 * Runs once the swap animation ends and leaves special mode through the screen's
 * cancelSpecialMode.
 */
package game.board;

class ResetSpecialTask implements Runnable {
    final BoardListener boardListener;
    ResetSpecialTask(BoardListener boardListener) {
        this.boardListener = boardListener;
    }
    @Override
    public void run() {
        boardListener.screen.cancelSpecialMode();
    }
}
