/*
 * A mutable pair of ints. Nothing checks that the values stay inside the grid.
 */
package board;

// One square of the Ludo board, by row and column of the 15 by 15 grid.
public class Cell {
    public int row;
    public int column;

    public Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }
}
