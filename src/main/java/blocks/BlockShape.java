/*
 * Builds a draggable block from a fixed table of 0/1 matrices and lays its cells out on a square
 * grid whose pitch is cellSize + cellGap. The constructor picks the matrix by id, makes one
 * BoardCell for each filled entry in row-major order, adds each cell to the parent group and parks
 * the shape at its tray home. moveTo and snapTo walk the matrix in the same order with a running
 * index, so the k-th list entry always belongs to the same matrix entry. snapTo also writes each
 * cell's board row and column. The other methods apply one setting to every cell.
 */
package blocks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import app.ludo.LudoGame;

import java.util.ArrayList;
import java.util.List;

/**
 * A block shape: not an actor itself but the owner of one BoardCell per filled matrix entry, each
 * a direct child of the group it is given. Row 0 of the matrix is the top row; the bottom-left
 * entry is the anchor cell, which lands on the board cell the shape is dropped on.
 */
public class BlockShape {
    /**
     * Matrices of the dealt shape ids, each within 3 by 3 and with its anchor cell filled; ids
     * that are never dealt stay null.
     */
    public static final byte[][][] SHAPES = new byte[98][][];

    static {
        SHAPES[1] = new byte[][]{{1}};
        SHAPES[2] = new byte[][]{{1, 1}};
        SHAPES[3] = new byte[][]{{1}, {1}};
        SHAPES[4] = new byte[][]{{1, 1, 1}};
        SHAPES[5] = new byte[][]{{1}, {1}, {1}};
        SHAPES[6] = new byte[][]{{1, 1}, {1, 1}};
        SHAPES[7] = new byte[][]{{1, 1, 1}, {1, 1, 1}, {1, 1, 1}};
        SHAPES[8] = new byte[][]{{1, 0}, {1, 1}};
        SHAPES[9] = new byte[][]{{1, 1}, {1, 0}};
        SHAPES[10] = new byte[][]{{0, 1}, {1, 1}};
        SHAPES[11] = new byte[][]{{1, 0, 0}, {1, 0, 0}, {1, 1, 1}};
        SHAPES[12] = new byte[][]{{1, 1, 1}, {1, 0, 0}, {1, 0, 0}};
        SHAPES[13] = new byte[][]{{0, 0, 1}, {0, 0, 1}, {1, 1, 1}};
        SHAPES[15] = new byte[][]{{1, 0}, {1, 0}, {1, 1}};
        SHAPES[17] = new byte[][]{{1, 1}, {1, 0}, {1, 0}};
        SHAPES[19] = new byte[][]{{0, 1}, {0, 1}, {1, 1}};
        SHAPES[20] = new byte[][]{{1, 0, 0}, {1, 1, 1}};
        SHAPES[21] = new byte[][]{{0, 0, 1}, {1, 1, 1}};
        SHAPES[22] = new byte[][]{{1, 1, 1}, {1, 0, 0}};
        SHAPES[23] = new byte[][]{{0, 1, 0}, {1, 1, 1}};
        SHAPES[24] = new byte[][]{{1, 0}, {1, 1}, {1, 0}};
        SHAPES[25] = new byte[][]{{0, 1, 1}, {1, 1, 0}};
        SHAPES[26] = new byte[][]{{0, 1}, {1, 1}, {1, 0}};
        SHAPES[29] = new byte[][]{{1, 1}, {1, 1}, {1, 0}};
        SHAPES[31] = new byte[][]{{1, 0}, {1, 1}, {1, 1}};
        SHAPES[33] = new byte[][]{{0, 1}, {1, 1}, {1, 1}};
        SHAPES[34] = new byte[][]{{1, 1, 1}, {1, 1, 0}};
        SHAPES[38] = new byte[][]{{1, 1, 0}, {1, 1, 1}};
        SHAPES[39] = new byte[][]{{0, 1, 1}, {1, 1, 1}};
        SHAPES[42] = new byte[][]{{0, 1, 0}, {0, 1, 0}, {1, 1, 1}};
        SHAPES[44] = new byte[][]{{1, 0, 0}, {1, 1, 1}, {1, 0, 0}};
        SHAPES[46] = new byte[][]{{1, 0, 1}, {1, 1, 1}};
        SHAPES[52] = new byte[][]{{1, 1}, {1, 0}, {1, 1}};
        SHAPES[56] = new byte[][]{{1, 1, 1}, {1, 0, 1}};
        SHAPES[57] = new byte[][]{{1, 1}, {0, 1}, {1, 1}};
        SHAPES[69] = new byte[][]{{0, 1, 0}, {1, 1, 1}, {1, 0, 0}};
        SHAPES[71] = new byte[][]{{0, 0, 1}, {0, 1, 1}, {1, 1, 0}};
        SHAPES[72] = new byte[][]{{0, 1, 1}, {0, 1, 0}, {1, 1, 0}};
        SHAPES[73] = new byte[][]{{0, 0, 1}, {1, 1, 1}, {1, 0, 0}};
        SHAPES[84] = new byte[][]{{1, 1, 1}, {1, 1, 1}};
        SHAPES[87] = new byte[][]{{1, 1}, {1, 1}, {1, 1}};
        SHAPES[90] = new byte[][]{{1, 0, 0}, {1, 1, 0}, {1, 1, 1}};
        SHAPES[96] = new byte[][]{{0, 0, 1}, {0, 1, 1}, {1, 1, 1}};
        SHAPES[97] = new byte[][]{{1, 1, 1}, {1, 1, 0}, {1, 0, 0}};
    }

    public byte[][] cells;
    // Board cell under the anchor cell once dropped, -1 before.
    public byte anchorRow = -1;
    public byte anchorCol = -1;
    public boolean placed;
    public byte shapeId;
    public byte slot;
    public Sprite texture;
    public List<BoardCell> cellList = new ArrayList<>();
    public float homeX;
    public float homeY;
    public float dragOffsetX;
    public float dragOffsetY;
    public byte orientation;
    private Group parent;
    private float step;

    /**
     * The tray under the board is three equal slots of the board's width, three cell steps tall
     * from 0.11 of the screen height; the shape is centred in its slot. rows is the board's row
     * count and is not needed here.
     */
    public BlockShape(Group parent, Sprite texture, Color tint, byte slot, byte shapeId, float scale, boolean visible, Touchable touchable, byte rows, byte cols, float cellSize, float cellGap, float boardLeft) {
        this.parent = parent;
        this.texture = texture;
        this.slot = slot;
        this.shapeId = shapeId;
        // The table's array is shared, not copied. An id whose entry is null makes the width loop
        // below throw a NullPointerException, so only ids with a matrix may be passed.
        this.cells = SHAPES[shapeId];
        this.step = cellSize + cellGap;
        // width is the widest matrix row, and it is used to centre the shape horizontally in its
        // slot.
        int width = 0;
        for (int i = 0; i < this.cells.length; i++) {
            width = Math.max(width, this.cells[i].length);
        }
        // Slot s spans cols * step / 3, and its centre lies (s - 0.5) slot widths from boardLeft.
        // Half the shape's drawn width, width * step minus the trailing gap, is then subtracted.
        // With cols 12 and a width-3 shape in slot 2, x = boardLeft + 6 * step - (3 * step -
        // cellGap) / 2.
        this.homeX = boardLeft + ((slot - 0.5f) * cols * this.step / 3.0f) - ((width * this.step - cellGap) / 2.0f);
        // (3 - rows) * step / 2 centres a shorter shape in the three-step tray. (rows - 1) * step
        // raises y to the top row, because moveTo draws row 0 at y and lower rows beneath it. A
        // one-row shape gets step from the first term and nothing from the last.
        this.homeY = (0.11f * LudoGame.virtualWidth) + ((3 - this.cells.length) * this.step / 2.0f) + (cellGap / 2.0f) + ((this.cells.length - 1) * this.step);
        // Lifts the shape so that the screen's probe, two cell sizes above the finger, falls in
        // the middle of the shape's bottom row.
        this.dragOffsetY = ((this.cells.length - 1) * this.step) + (cellSize / 2.0f);
        for (int i = 0; i < this.cells.length; i++) {
            for (int j = 0; j < this.cells[i].length; j++) {
                // Only positive entries make cells and zero entries leave holes, so the list size
                // equals the number of filled entries.
                if (this.cells[i][j] > 0) {
                    BoardCell cell = new BoardCell(texture, this);
                    cell.setSize(cellSize, cellSize);
                    // A centred origin makes this scale, and any later scaling, shrink each cell
                    // about its middle rather than its corner.
                    cell.setOrigin(cellSize / 2.0f, cellSize / 2.0f);
                    cell.setScale(scale);
                    cell.setColor(tint);
                    cell.setVisible(visible);
                    cell.setTouchable(touchable);
                    this.cellList.add(cell);
                    // Cells join the parent at once, so the shape is on stage as soon as it is
                    // constructed.
                    parent.addActor(cell);
                }
            }
        }
        moveTo(this.homeX, this.homeY);
    }

    public void show() {
        moveTo(this.homeX, this.homeY);
        setVisible(true);
    }

    /**
     * (x, y) is the bottom-left corner of matrix cell [0][0]; cell [i][j] goes to (x + j * step,
     * y - i * step).
     */
    public void moveTo(float x, float y) {
        int k = 0;
        for (int i = 0; i < this.cells.length; i++) {
            for (int j = 0; j < this.cells[i].length; j++) {
                if (this.cells[i][j] > 0) {
                    // Row i moves down i steps because row 0 is the top row. With step 50, entry
                    // [2][1] of a shape moved to (100, 300) lands at (150, 200).
                    this.cellList.get(k++).setPosition(x + (j * this.step), y - (i * this.step));
                }
            }
        }
    }

    /**
     * Moves the shape to (x, y) and gives each cell the board row and column it covers, with the
     * anchor cell on (row, col).
     */
    public void snapTo(byte row, byte col, float x, float y) {
        // Pixel placement comes first. anchorRow, anchorCol and placed are not touched here.
        moveTo(x, y);
        int k = 0;
        for (int i = 0; i < this.cells.length; i++) {
            for (int j = 0; j < this.cells[i].length; j++) {
                if (this.cells[i][j] > 0) {
                    BoardCell cell = this.cellList.get(k++);
                    // The bottom matrix row maps to row itself, and each row above it maps to one
                    // board row less: in a three-row shape snapped at row 11, matrix row 0 covers
                    // board row 9. The values are written as computed, so callers must already
                    // have checked the fit.
                    cell.row = (byte) (row - (this.cells.length - 1 - i));
                    cell.col = (byte) (col + j);
                }
            }
        }
    }

    public void setTouchable(Touchable touchable) {
        for (BoardCell cell : this.cellList) {
            cell.setTouchable(touchable);
        }
    }

    public void setVisible(boolean visible) {
        for (BoardCell cell : this.cellList) {
            cell.setVisible(visible);
        }
    }

    public void setAlpha(float alpha) {
        for (BoardCell cell : this.cellList) {
            // Alpha goes straight into each cell's own colour, so the tint's RGB is kept.
            cell.getColor().a = alpha;
        }
    }

    public void detach() {
        for (BoardCell cell : this.cellList) {
            // The cells stay in cellList after removal, so attach can put the same actors back.
            cell.remove();
        }
    }

    // Re-adding puts the cells on top of the parent's other children.
    public void attach() {
        for (BoardCell cell : this.cellList) {
            this.parent.addActor(cell);
        }
    }
}
