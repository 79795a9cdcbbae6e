/*
 * Drives the tic-tac-toe board screen through the harness the app runs in. Each test taps its way
 * from the main menu into BoardScreen3. It then either plays whole games by tapping cells, or
 * writes the static board, size, columns and turn fields directly and calls checkWin or playTurn.
 * Board cells hold 0 for the user's mark, 1 for the CPU's and -1 when empty, as the assertions and
 * the checkWin setup show. LudoGame.random is replaced by Zero just before play so that the
 * opening turn and the CPU's picks repeat on every run.
 */
package game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Random;

import org.junit.Test;

import app.ludo.LudoGame;
import cells.Cell;
import testing.GameHarness;

public class BoardScreen3Test {
    /**
     * JUnit 4 builds a new instance for each test method, so every test starts its own harness
     * here.
     */
    GameHarness h = GameHarness.start();

    /** Every nextInt answers 0: the user moves first and the CPU takes the first cell of its first list. */
    static class Zero extends Random {
        /**
         * Only this overload is replaced; other Random methods still draw real values.
         */
        @Override public int nextInt(int bound) { return 0; }
    }

    /**
     * The name doubles as the failure message, so a missing button is named in the report; the 0.6
     * s step lets the tap's animation settle before the next lookup.
     */
    void tap(String name) {
        Actor a = h.find(name);
        assertNotNull(name, a);
        h.tap(a);
        h.step(0.6f);
    }

    /** From the main menu's tictac panel: board size, difficulty and the 01/11 marks, then play. */
    BoardScreen3 open(String size, String mode) {
        tap("tictac");
        h.step(0.5f);
        tap(size);
        tap(mode);
        tap("11");
        // Set after the menu taps and just before play, so the screen that play builds draws from
        // Zero.
        LudoGame.random = new Zero();
        tap("play");
        // 3.5 s covers the screen change; the instanceof check fails early if play did not lead to
        // the board.
        h.step(3.5f);
        assertTrue(h.game.getScreen() instanceof BoardScreen3);
        return (BoardScreen3) h.game.getScreen();
    }

    static Cell cell(BoardScreen3 s, int row, int col) {
        // Linear search by row and column; returns null when no such cell exists.
        for (Actor a : s.cellsGroup.getChildren())
            if (a instanceof Cell && ((Cell) a).row == row && ((Cell) a).col == col) return (Cell) a;
        return null;
    }

    /** The user taps the cell; the mark pops in and the CPU answers. */
    void play(BoardScreen3 s, int row, int col) {
        h.tap(cell(s, row, col));
        h.step(2.5f);
    }

    /** Whether a visible label on the game's stages reads exactly this. */
    boolean shows(String text) {
        for (Stage stage : h.stages())
            if (label(stage.getRoot(), text) != null) return true;
        return false;
    }

    /**
     * Depth-first search; an invisible actor hides its whole subtree, so a label inside a hidden
     * panel never counts.
     */
    static Label label(Group g, String text) {
        for (Actor a : g.getChildren()) {
            if (!a.isVisible()) continue;
            if (a instanceof Label && ((Label) a).getText().toString().equals(text)) return (Label) a;
            if (a instanceof Group && label((Group) a, text) != null) return label((Group) a, text);
        }
        return null;
    }

    static Texture texture(Actor image) {
        // Assumes an Image drawn from a TextureRegionDrawable; any other actor throws
        // ClassCastException.
        return ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion().getTexture();
    }

    @Test
    public void playsAWonAndADrawnGameFromTheMenu() {
        BoardScreen3 s = open("3", "hard");
        // All 9 cells of a fresh 3x3 board are open to the CPU.
        assertEquals(9, s.enemyMoves.size());
        assertTrue(shows("Your Turn ") && shows("Hard"));
        // Minimising and restoring the window must not freeze the game.
        h.game.pause();
        h.game.resume();
        // BACK opens the exit dialog; answering no must return to the running game.
        h.key(Input.Keys.BACK);
        h.step(0.7f);
        tap("no");
        h.step(0.3f);

        // The CPU answers 10 and 22; 02 then threatens both 01 and 20.
        play(s, 0, 0);
        // The user's mark is stored as 0.
        assertEquals(0, BoardScreen3.board[0][0]);
        assertSame(s.assets.get(LudoGame.assetDir + "01.png", Texture.class), texture(h.find("00")));
        play(s, 1, 1);
        play(s, 0, 2);
        // The CPU blocks the left column at (2,0), leaving the top row open.
        assertEquals(1, BoardScreen3.board[2][0]);
        play(s, 0, 1);
        // 00, 01 and 02 now complete the top row.
        assertTrue(shows("YOU WIN"));
        assertFalse(shows("00:00"));

        tap("retry");
        h.step(3.5f);
        assertFalse(shows("YOU WIN"));
        assertEquals(9, s.enemyMoves.size());
        // Each move is row * 10 + col: 11 is (1,1) and 2 is (0,2); with the CPU's replies this
        // fills the board with no line.
        for (int move : new int[]{11, 2, 10, 21, 22}) play(s, move / 10, move % 10);
        assertEquals("[[1, 1, 0], [0, 0, 1], [1, 0, 0]]", java.util.Arrays.deepToString(BoardScreen3.board));
        assertTrue(shows("MATCH DRAWN"));

        tap("home");
        h.step(1.5f);
        assertTrue(h.game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void checkWinFindsEveryFullLineOnEachBoardSize() {
        BoardScreen3 s = open("3", "easy");
        for (int n = 3; n <= 5; n++) {
            BoardScreen3.size = BoardScreen3.columns = n;
            // each line: rows, columns, then the diagonal and the anti-diagonal
            for (int line = 0; line < 2 * n + 2; line++) {
                for (int last = -1; last <= 1; last++) {
                    BoardScreen3.board = new int[n][n];
                    for (int[] r : BoardScreen3.board) java.util.Arrays.fill(r, -1);
                    for (int i = 0; i < n; i++) {
                        int r = line < n ? line : i;
                        int c = line < n ? i : line < 2 * n ? line - n : line == 2 * n ? i : n - 1 - i;
                        // The first n-1 cells are 1 and the last is -1, 0 or 1, so only the all-1
                        // line may count as a win.
                        BoardScreen3.board[r][c] = i < n - 1 ? 1 : last;
                    }
                    assertEquals("size " + n + " line " + line + " last " + last, last == 1, s.checkWin());
                }
            }
        }
    }

    /** Marks the board as given (rows of '0', '1' or '.'), then lets the CPU move. */
    void cpuMoves(BoardScreen3 s, String... rows) {
        for (int r = 0; r < rows.length; r++)
            for (int c = 0; c < rows[r].length(); c++)
                if (rows[r].charAt(c) != '.') {
                    // '0' and '1' become the values 0 and 1; the cell also leaves enemyMoves so
                    // that list holds only empty cells, as it would in play.
                    BoardScreen3.board[r][c] = rows[r].charAt(c) - '0';
                    s.enemyMoves.remove(cell(s, r, c));
                }
        // Turn 1 is the CPU's turn, set before playTurn(false) is asked to move.
        BoardScreen3.turn = 1;
        s.playTurn(false);
        h.step(2f);
    }

    @Test
    public void cpuBlocksTheUsersLineOnHard() {
        BoardScreen3 s = open("3", "hard");
        // The user holds (0,0) and (0,1); the CPU must take (0,2).
        cpuMoves(s, "00.", "1..", "...");
        assertEquals(1, BoardScreen3.board[0][2]);
        assertTrue(shows("Your Turn "));
    }

    @Test
    public void cpuCompletesItsOwnLineBeforeBlocking() {
        BoardScreen3 s = open("4", "easy");
        // On 4x4 the CPU finishes its own row at (1,3) rather than blocking the user's at (0,3).
        cpuMoves(s, "000.", "111.", "....", "....");
        assertEquals(1, BoardScreen3.board[1][3]);
        assertEquals(-1, BoardScreen3.board[0][3]);
        h.step(1f);
        assertTrue(shows("CPU WIN"));
    }
}
