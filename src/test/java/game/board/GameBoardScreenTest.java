/*
 * Plays the tfe merge game on its 5x5 board of power-of-two tiles. A touch-down and drags over
 * tiles build a chain in tileList, and the touch-up merges it into score and level progress.
 * Tile.value and LudoGame.boardLayout must agree; setBoard writes both, and assertBoardFull checks
 * them after each change along with each tile's y position. The del, swap and shuf tools spend
 * coins; del and swap keep specialMode on until their taps are done. Score, level and progress are
 * static on LudoGame, so open resets them before each test.
 */
package game.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

import app.ludo.LudoGame;
import app.tile.Tile;
import testing.GameHarness;

public class GameBoardScreenTest {
    /**
     * JUnit 4 builds a new instance per test method, so each test gets its own harness.
     */
    GameHarness h = GameHarness.start();
    GameBoardScreen s;

    /** Refills are always 8 (2^(2+1)) and no new badge is placed. */
    static final Random EIGHTS = new Random() {
        @Override public int nextInt(int bound) { return bound == 3 ? 2 : 0; }
    };

    /**
     * The only equal orthogonal neighbours are (0,0)-(0,1) and (0,1)-(1,1), all 2s.
     */
    static final int[][] BOARD = {
            {2, 2, 4, 2, 8},
            {4, 2, 8, 4, 2},
            {8, 4, 2, 8, 4},
            {2, 8, 4, 2, 8},
            {4, 2, 8, 4, 2}};

    /** The menu's "tfe" button, with the help offer switched off. */
    void open() {
        LudoGame.helpShown = false;
        LudoGame.score = LudoGame.level = LudoGame.levelProgress = 0; // as in a fresh process; the harness never hides the last screen
        // A fixed seed fixes the starting board, which mergesAPair needs to hold a horizontal
        // pair.
        LudoGame.random = new Random(3);
        h.tap(h.find("tfe"));
        h.step(2f);
        assertTrue(h.game.getScreen() instanceof GameBoardScreen);
        s = (GameBoardScreen) h.game.getScreen();
    }

    /** Gives every tile and layout cell the value of the given board. */
    void setBoard(int[][] values) {
        // values is indexed by each tile's own row and column, so tile order in the group does not
        // matter.
        for (Actor a : s.tileGroup.getChildren())
            if (a instanceof Tile) {
                Tile t = (Tile) a;
                t.value = values[t.row][t.column];
                LudoGame.boardLayout[t.row][t.column] = t.value;
            }
    }

    Vector2 at(int row, int col) {
        Tile t = s.findTileAt((byte) row, (byte) col);
        // The tile's centre in screen coordinates, for raw input events.
        return h.screenPoint(t, t.getWidth() / 2, t.getHeight() / 2);
    }

    void down(int row, int col) { Vector2 p = at(row, col); h.input().touchDown((int) p.x, (int) p.y, 0, 0); }
    void over(int row, int col) { Vector2 p = at(row, col); h.input().touchDragged((int) p.x, (int) p.y, 0); }
    /**
     * The touch-up point is not a tile; 1.2 s lets the merge and refill finish.
     */
    void up() { h.input().touchUp(0, 0, 0, 0); h.step(1.2f); }
    void tapTile(int row, int col) { h.tap(s.findTileAt((byte) row, (byte) col)); }
    void tool(String name) { h.tap(h.find(name)); }

    /** Each tile sits at the cell its row and column name, with the layout's value, and no cell is empty. */
    void assertBoardFull() {
        int tiles = 0;
        for (Actor a : s.tileGroup.getChildren())
            if (a instanceof Tile) {
                Tile t = (Tile) a;
                tiles++;
                assertEquals(LudoGame.boardLayout[t.row][t.column], t.value);
                // y must equal boardTop less row cell heights and row + 1 gaps, so a tile still
                // falling fails.
                assertEquals(s.boardTop - t.row * s.cellSize - s.boardGap * (t.row + 1), t.getY(), 0.01f);
            }
        assertEquals(25, tiles);
        for (int[] row : LudoGame.boardLayout) for (int v : row) assertTrue(v > 0);
    }

    @Test
    public void mergesAPairFromTheMenu() {
        open();
        assertEquals(5, LudoGame.rowCount);
        int r = 0, c = 0;
        // Row-major search for the first cell equal to its right neighbour; if none is found, r
        // ends at 5.
        find:
        for (r = 0; r < 5; r++)
            for (c = 0; c < 4; c++)
                if (LudoGame.boardLayout[r][c] == LudoGame.boardLayout[r][c + 1]) break find;
        assertTrue("no horizontal pair on the seeded board", r < 5);
        int value = LudoGame.boardLayout[r][c];
        down(r, c);
        over(r, c + 1);
        up();
        // Two tiles of value v add 2v to score and progress.
        assertEquals(2 * value, LudoGame.score);
        assertEquals(2 * value, LudoGame.levelProgress);
        assertEquals(0, LudoGame.level);
        assertEquals(2 * value + " / " + LudoGame.bestScore, s.scoreLabel.getText().toString());
        // counterOneLabel shows level + 1 in two digits.
        assertEquals("01", s.counterOneLabel.getText().toString());
        assertBoardFull();
        assertEquals(Touchable.enabled, s.tileGroup.getTouchable());
    }

    @Test
    public void chainTakesOnlyEqualOrthogonalNeighboursAndShortensGoingBack() {
        open();
        setBoard(BOARD);
        down(0, 0);
        over(1, 0); // adjacent, other value
        over(0, 3); // equal, not adjacent
        over(1, 1); // diagonal, equal
        assertEquals(1, s.tileList.size());
        over(0, 1);
        over(1, 1);
        // (0,1) then (1,1) join: three tiles.
        assertEquals(3, s.tileList.size());
        over(0, 1); // back onto the previous tile
        assertEquals(2, s.tileList.size());
        up();
        // Only the two 2s at (0,0) and (0,1) merge, giving 4.
        assertEquals(4, LudoGame.score);

        setBoard(BOARD);
        down(0, 3);
        up(); // a single tile does not merge
        assertEquals(4, LudoGame.score);
    }

    @Test
    public void roundValueKeepsThePowerOfTwoBelow() {
        open();
        // The result is the largest power of two not above the argument: 12 lies between 8 and 16,
        // so it gives 8.
        assertEquals(2, s.roundValue(2));
        assertEquals(4, s.roundValue(6));
        assertEquals(8, s.roundValue(8));
        assertEquals(8, s.roundValue(12));
        assertEquals(16, s.roundValue(24));
        assertEquals(1024, s.roundValue(2047));
    }

    @Test
    public void levelRisesWhenProgressReachesTheThreshold() {
        open();
        setBoard(BOARD);
        LudoGame.levelProgress = 595;
        down(1, 1);
        over(0, 1); // two 2s give 4: 599 stays below 600
        up();
        assertEquals(0, LudoGame.level);
        setBoard(BOARD);
        LudoGame.levelProgress = 596;
        down(1, 1);
        over(0, 1); // 600 reaches it
        up();
        assertEquals(1, LudoGame.level);
        // Progress restarts at 0 on the new level, and the counters read level + 1 and level + 2.
        assertEquals(0, LudoGame.levelProgress);
        assertEquals("02", s.counterOneLabel.getText().toString());
        assertEquals("03", s.counterTwoLabel.getText().toString());
    }

    @Test
    public void deleteCostsTwentyAndTakesOneTile() {
        open();
        LudoGame.random = EIGHTS;
        setBoard(BOARD);
        // 19 coins are one short, so del leaves specialMode off.
        LudoGame.coins = 19;
        tool("del");
        assertFalse(s.specialMode);

        LudoGame.coins = 20;
        tool("del");
        assertTrue(s.specialMode);
        Tile tile = s.findTileAt((byte) 2, (byte) 2);
        // Gives (2,2) a badge if it has none and counts it, so specialCount matches the badges
        // shown.
        if (tile.badge == null) {
            tile.addBadge();
            s.specialCount++;
        }
        Image badge = tile.badge;
        int badges = s.specialCount;
        tapTile(2, 2);
        tapTile(4, 4); // a second tap before the refill ends deletes nothing
        assertEquals(0, LudoGame.coins);
        h.step(1f);
        assertNull(tile.getParent());
        assertNull(badge.getParent());
        assertEquals(badges - 1, s.specialCount);
        assertFalse(s.specialMode);
        // (4,4) keeps its 2.
        assertEquals(2, LudoGame.boardLayout[4][4]);
        // Column 2 above the deleted tile falls one row: 4 and 8 move to rows 1 and 2, and the
        // refill 8 enters row 0.
        assertArrayEquals(new int[]{8, 4, 8}, new int[]{LudoGame.boardLayout[0][2], LudoGame.boardLayout[1][2], LudoGame.boardLayout[2][2]});
        assertBoardFull();
    }

    @Test
    public void swapCostsTwentyFiveAndExchangesTwoTiles() {
        open();
        setBoard(BOARD);
        LudoGame.coins = 24;
        tool("swap");
        assertFalse(s.specialMode);

        LudoGame.coins = 25;
        tool("swap");
        tapTile(0, 0);
        tapTile(0, 0); // the same tile twice is refused and costs nothing
        assertEquals(25, LudoGame.coins);
        tapTile(0, 2);
        assertEquals(0, LudoGame.coins);
        h.step(0.5f);
        assertFalse(s.specialMode);
        // (0,0) and (0,2) have exchanged their 2 and 4.
        assertEquals(4, LudoGame.boardLayout[0][0]);
        assertEquals(2, LudoGame.boardLayout[0][2]);
        assertBoardFull();
    }

    @Test
    public void shuffleCostsThirtyAndKeepsTheValues() {
        open();
        setBoard(BOARD);
        LudoGame.coins = 29;
        tool("shuf");
        h.step(0.6f);
        // With 29 coins the shuffle is refused and row 2 is untouched.
        assertEquals(29, LudoGame.coins);
        assertArrayEquals(BOARD[2], LudoGame.boardLayout[2]);

        LudoGame.coins = 30;
        tool("shuf");
        h.step(0.6f);
        assertEquals(0, LudoGame.coins);
        // Both boards flattened and sorted compare equal, so the values are only moved around.
        assertEquals(sorted(BOARD), sorted(LudoGame.boardLayout));
        assertBoardFull();
        assertEquals(Touchable.enabled, s.tileGroup.getTouchable());
    }

    static String sorted(int[][] board) {
        int[] all = Arrays.stream(board).flatMapToInt(Arrays::stream).sorted().toArray();
        return Arrays.toString(all);
    }

    @Test
    public void gameEndsOnlyWhenNoEqualNeighboursAreLeft() {
        open();
        LudoGame.random = EIGHTS;
        int[][] checker = new int[5][5];
        // Alternating 2 and 4 leaves no equal neighbours.
        for (int r = 0; r < 5; r++) for (int c = 0; c < 5; c++) checker[r][c] = (r + c) % 2 == 0 ? 2 : 4;
        checker[4][4] = 4; // one pair left with (4, 3)
        setBoard(checker);
        tool("del");
        tapTile(0, 0); // refilled with an 8
        h.step(1f);
        // The 8 refilled at (0,0) meets only 4s, yet the (4,3)-(4,4) pair keeps the game going.
        assertNull(s.gameOverGroup);
        assertEquals(Touchable.enabled, s.tileGroup.getTouchable());

        // With (4,4) back to 2 no pair remains after the refill, so the game-over panel with its
        // replay button appears.
        checker[4][4] = 2;
        setBoard(checker);
        tool("del");
        tapTile(0, 0);
        h.step(1.5f);
        assertNotNull(s.gameOverGroup);
        assertNotNull(h.find("replay"));
    }
}
