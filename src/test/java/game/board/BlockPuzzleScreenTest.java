/*
 * Drives the block puzzle screen end to end through GameHarness. It opens the screen from the
 * menu's "ten" button, reads private fields such as grid, score and shapeSlots by reflection, and
 * forces deals by changing the live shape pool. Drops use real touch input aimed at board cells.
 * The tests check the fit rules, the ids written to the grid, scoring at 10 per placed and per
 * cleared cell, row and column clears at once, game over, the exit dialog and a refill during a
 * clear's fade.
 */
package game.board;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.junit.Test;

import app.ludo.LudoGame;
import blocks.BlockShape;
import blocks.BoardCell;
import testing.GameHarness;

public class BlockPuzzleScreenTest {
    GameHarness h;
    BlockPuzzleScreen s;

    private void openTen() {
        h = GameHarness.start();
        // The fixed seed makes the deals repeat. The best score is zeroed so that it can only come
        // from this run.
        LudoGame.random = new Random(3);
        LudoGame.bestScore1010 = 0;
        h.tap(h.find("ten"));
        h.step(1f);
        s = (BlockPuzzleScreen) h.game.getScreen();
        // The screen shuffles its shape pool unseeded; sorted and dealt again, the deals follow LudoGame.random.
        Collections.sort(this.<ArrayList<Byte>>get("shapePoolFull"));
        // Each slot's cells are removed from the group before spawnShape replaces the shape, so
        // the old cells are not left behind.
        for (int i = 1; i <= 3; i++) {
            slot(i).detach();
            s.spawnShape((byte) i);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String name) {
        try {
            Field f = BlockPuzzleScreen.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(s);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private byte[][] grid() { return get("grid"); }
    private BlockShape slot(int slot) { return this.<BlockShape[]>get("shapeSlots")[slot - 1]; }

    /** Makes the screen deal only this id from now on and re-deals the slot with it. */
    private BlockShape deal(int slot, int id) {
        // This is the screen's own list object, so clearing it and adding one id changes what the
        // screen deals.
        ArrayList<Byte> pool = get("shapePoolFull");
        pool.clear();
        pool.add((byte) id);
        slot(slot).detach();
        s.spawnShape((byte) slot);
        return slot(slot);
    }

    /** Picks the shape up and drags it so that its anchor cell is over board cell (row, col). */
    private void pickAndDrag(BlockShape shape, int row, int col) {
        // The first list entry is the first filled cell of matrix row 0. Pressing its centre picks
        // the shape up.
        BoardCell c = shape.cellList.get(0);
        Vector2 p = h.screenPoint(c, c.getWidth() / 2, c.getHeight() / 2);
        h.input().touchDown((int) p.x, (int) p.y, 0, 0);
        // x is the centre of board column col, counting one gap before each cell. The - 2 * cs
        // term puts the finger two cell sizes below the aimed point, because the screen probes two
        // cell sizes above the finger.
        float cs = get("cellSize"), gap = get("cellGap"), left = get("boardLeft"), top = get("boardTop");
        target = s.stage.stageToScreenCoordinates(new Vector2(left + col * cs + (col + 1) * gap + cs / 2,
                top - row * cs - (row + 1) * gap + cs / 2 - 2 * cs));
        h.input().touchDragged((int) target.x, (int) target.y, 0);
    }

    private Vector2 target;

    private void release() {
        h.input().touchUp((int) target.x, (int) target.y, 0, 0);
        h.step(0.8f); // the score counts up 10 points every second frame
    }

    private void drop(BlockShape shape, int row, int col) {
        pickAndDrag(shape, row, col);
        release();
    }

    private int score() { return get("score"); }

    private int filled() {
        int n = 0;
        for (byte[] r : grid()) for (byte b : r) if (b != 0) n++;
        return n;
    }

    /**
     * Mirrors snapTo's mapping: matrix row i lands on board row r - (rows - 1 - i) and column c +
     * j. Only the top and right edges can be crossed, since r <= 11 keeps the bottom row on the
     * board and c >= 0 keeps the left column on it.
     */
    private boolean fits(BlockShape shape, int r, int c) {
        byte[][] m = shape.cells;
        for (int i = 0; i < m.length; i++)
            for (int j = 0; j < m[i].length; j++) {
                int gr = r - (m.length - 1 - i), gc = c + j;
                if (m[i][j] > 0 && (gr < 0 || gc >= 12 || grid()[gr][gc] != 0)) return false;
            }
        return true;
    }

    @Test
    public void tenFromMenuDropsDealtShapesUntilALineClears() {
        openTen();
        assertTrue(h.hostCalls.contains("progress"));
        int placed = 0;
        // The loop stops after the first clear, when filled() drops below placed, or after 40
        // drops.
        for (int drops = 0; drops < 40 && placed == filled(); drops++) {
            BlockShape shape = slot(drops % 3 + 1);
            // Scans rows from bottom to top and columns from left to right, and drops at the first
            // fit.
            search:
            for (int r = 11; r >= 0; r--)
                for (int c = 0; c < 12; c++)
                    if (fits(shape, r, c)) {
                        drop(shape, r, c);
                        placed += shape.cellList.size();
                        assertTrue(shape.placed);
                        // A placed shape's slot is dealt a new shape at once.
                        assertNotSame(shape, slot(shape.slot));
                        break search;
                    }
        }
        int cleared = placed - filled();
        // At least 12 cleared cells means at least one full row or column of the 12-wide board.
        assertTrue("no line cleared", cleared >= 12);
        // Each placed cell and each cleared cell scores 10.
        assertEquals(10 * (placed + cleared), score());
        assertEquals(score(), LudoGame.bestScore1010);
        int onBoard = 0;
        // Board cells have row >= 0 and cleared cells are set back to -1, so this count must equal
        // the filled grid cells.
        for (Actor a : s.shapeGroup.getChildren())
            if (a instanceof BoardCell && ((BoardCell) a).row >= 0) onBoard++;
        assertEquals(filled(), onBoard);

        // Back button, then "yes": back to the menu with its textures loaded.
        h.tap(h.find("back"));
        h.step(1f);
        h.tap(h.find("yes"));
        h.step(1.5f);
        assertTrue(h.game.getScreen() instanceof MainMenuScreen);
        assertNotNull(h.find("ten"));
    }

    @Test
    public void shapesDropOnlyWhereEveryCellFitsOnTheBoard() {
        openTen();
        for (byte id : this.<ArrayList<Byte>>get("shapePoolFull")) {
            byte[][] m = BlockShape.SHAPES[id];
            // Every shape in the pool fits in 3 by 3 and has its bottom-left anchor filled.
            assertTrue(m.length <= 3 && m[m.length - 1][0] > 0);
            for (byte[] row : m) assertTrue(row.length <= 3);
        }
        BlockShape bar = deal(1, 4);
        float homeX = bar.cellList.get(0).getX(), homeY = bar.cellList.get(0).getY();
        // At column 10 a three-wide bar would need column 12, which is off the board, so the
        // preview in dragGroup stays hidden and the drop is refused.
        pickAndDrag(bar, 11, 10);
        assertFalse(s.dragGroup.getChildren().get(0).isVisible());
        release();
        assertEquals(0, filled());
        assertFalse(bar.placed);
        // A refused drop sends the shape back home and empties dragGroup.
        assertEquals(homeX, bar.cellList.get(0).getX(), 0.01f);
        assertEquals(homeY, bar.cellList.get(0).getY(), 0.01f);
        assertEquals(0, s.dragGroup.getChildren().size);

        pickAndDrag(bar, 11, 9);
        assertTrue(s.dragGroup.getChildren().get(0).isVisible());
        release();
        // The grid stores the shape id in each covered cell, here 4 in columns 9 to 11. Three
        // cells at 10 points give 30.
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4, 4}, grid()[11]);
        assertEquals(30, score());

        // Id 5 is three cells stacked. Anchored at (10, 11) it covers rows 8 to 10, and the score
        // rises by 30 to 60.
        BlockShape column = deal(2, 5);
        drop(column, 1, 0);   // would reach above the top row
        drop(column, 11, 10); // its anchor cell is taken
        assertFalse(column.placed);
        drop(column, 10, 11);
        assertTrue(column.placed);
        assertEquals(0, grid()[7][11]);
        assertEquals(5, grid()[8][11]);
        assertEquals(60, score());
    }

    @Test
    public void fullRowAndColumnClearTogetherAndScoreTheirCrossingOnce() {
        openTen();
        // Each triple is id, anchor row and anchor column. Three bars and a pair fill row 11 from
        // column 1 to 11, and three columns and a pair fill column 0 from row 0 to 10: 22 cells in
        // all.
        int[][] drops = {{4, 11, 1}, {4, 11, 4}, {4, 11, 7}, {2, 11, 10}, {5, 10, 0}, {5, 7, 0}, {5, 4, 0}, {3, 1, 0}};
        for (int[] d : drops) drop(deal(1, d[0]), d[1], d[2]);
        assertEquals(22, filled());
        assertEquals(220, score());
        // The single at (11, 0) completes both lines. It scores 10 itself, then 12 + 12 - 1 = 23
        // cleared cells score 230, so the total is 220 + 10 + 230 = 460.
        drop(deal(1, 1), 11, 0);
        assertEquals(0, filled());
        assertEquals(230 + 230, score());
        assertEquals(460, LudoGame.bestScore1010);
        // The label pads the score to four digits.
        assertEquals("0460", this.<Label>get("scoreLabel").getText().toString());
        for (Actor a : s.shapeGroup.getChildren())
            assertFalse(a instanceof BoardCell && ((BoardCell) a).row >= 0);
    }

    @Test
    public void gameIsOverOnlyWhenNoDealtShapeFitsAnywhere() {
        openTen();
        for (int k = 1; k <= 3; k++) deal(k, 1);
        // Single cells on rows and columns 2, 5, 8 and 11: every 3 by 3 square then holds one and
        // no line is full. The last three singles are replaced by 3 by 3 squares.
        int n = 0;
        // 16 drops in all. At n == 13 the pool becomes the 3 by 3 square, so each remaining
        // single, once used, is refilled with a square.
        for (int r = 2; r < 12; r += 3)
            for (int c = 2; c < 12; c += 3) {
                if (n == 13) this.<ArrayList<Byte>>get("shapePoolFull").set(0, (byte) 7);
                drop(slot(n < 13 ? 1 : n - 12), r, c);
                n++;
                // Only after the 16th single is every slot a square with nowhere to go.
                assertEquals(n == 16, s.gameOver);
            }
        assertFalse(s.hasAnyMove());
        // After the end delay the host has been told start and the overlay offers home and replay.
        h.step(1.2f);
        assertTrue(h.hostCalls.contains("start"));
        assertNotNull(h.find("home"));
        h.tap(h.find("replay"));
        h.step(1f);
        // Replay builds a new screen with an empty grid.
        assertNotSame(s, h.game.getScreen());
        s = (BlockPuzzleScreen) h.game.getScreen();
        assertEquals(0, filled());
        assertFalse(s.gameOver);
    }

    @Test
    public void backKeyOpensTheDialogWhoseNoClosesIt() {
        openTen();
        // ESCAPE and BACK both open the exit dialog.
        h.key(Input.Keys.ESCAPE);
        h.step(1f);
        h.tap(h.find("no"));
        h.step(1f);
        assertNull(s.dialogGroup);
        assertFalse(s.gameOver);
        h.key(Input.Keys.BACK);
        h.step(1f);
        h.tap(h.find("reset"));
        h.step(1f);
        assertNotSame(s, h.game.getScreen());
    }

    @Test
    public void gameOverRightAfterARowAndColumnClearShowsTheFinalScore() {
        openTen();
        deal(2, 1);
        deal(3, 1);
        // The same 22 cells as the clearing test, with the columns placed first.
        int[][] drops = {{5, 10, 0}, {5, 7, 0}, {5, 4, 0}, {3, 1, 0}, {4, 11, 1}, {4, 11, 4}, {4, 11, 7}, {2, 11, 10}};
        for (int[] d : drops) drop(deal(1, d[0]), d[1], d[2]);
        // The rest of the board full but for one cell a row, so that once row 11 and column 0
        // clear no 3 by 3 square fits.
        for (int r = 0; r < 11; r++) for (int c = 1; c < 12; c++) if (c != r + 1) grid()[r][c] = 9;
        BlockShape one = deal(1, 1);
        // The pool now holds only the square, so slot 1 is refilled with one after the single
        // lands.
        this.<ArrayList<Byte>>get("shapePoolFull").set(0, (byte) 7);
        deal(2, 7);
        deal(3, 7);
        drop(one, 11, 0);
        h.step(0.5f);
        assertTrue(s.gameOver);
        // 220 for the first 22 cells, 10 for the single and 230 for the 23 cleared cells.
        assertEquals(220 + 10 + 230, score());
        String shown = "";
        for (Actor a : this.<Group>get("overlayGroup").getChildren())
            if (a instanceof Label) shown += "[" + ((Label) a).getText() + "]";
        // The last two labels both read 460. The best score was zeroed on opening, so this run's
        // score is also the best.
        assertTrue(shown, shown.endsWith("[460][460]"));
    }

    @Test
    public void aPlaceRefilledAndClearedAgainDuringTheFadeLeavesNoBlock() {
        openTen();
        // Column 5 full from row 0 to 9; row 11 then clears, leaving (10, 5) and (11, 5) empty.
        int[][] drops = {{5, 9, 5}, {5, 6, 5}, {5, 3, 5}, {1, 0, 5}, {4, 11, 0}, {4, 11, 3}, {4, 11, 6}, {4, 11, 9}};
        for (int[] d : drops) {
            pickAndDrag(deal(1, d[0]), d[1], d[2]);
            h.input().touchUp((int) target.x, (int) target.y, 0, 0);
            // Stepping only 0.3 s after each touchUp, instead of release's 0.8 s, keeps the last
            // clear's fade running when the next drop lands.
            h.step(0.3f);
        }
        assertEquals(10, filled());
        drop(deal(1, 3), 11, 5); // within the 0.4 s fade of row 11
        // The pair makes column 5 full from row 0 to row 11, so it clears too, including the cell
        // refilled during the fade.
        assertEquals(0, filled());
        for (Actor a : s.shapeGroup.getChildren())
            assertFalse(a instanceof BoardCell && ((BoardCell) a).row >= 0);
    }
}
