/*
 * Plays the popping game the way a user would, using GameHarness to open it from the main menu,
 * tap real tiles and advance frames. It then checks GameScreen's static grid, its score and the
 * visible tiles against each other. The grid is 15 rows by 11 columns; -1 marks an empty cell and
 * any other value is a colour. paint lays down a known colouring first, so the groups a touch
 * finds are fixed. pop then reads how many tiles the touch marked, before the release removes
 * them.
 */
package game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.ludo.LudoGame;
import testing.GameHarness;
import ui.actors.IndexedImage;

public class GameScreenTest {
	GameHarness h;

	/**
	 * A new game with the score a newly started program has: GameScreen.score is static, and only
	 * the screen's hide clears it, so a game an earlier test left open would hand its score on.
	 */
	@Before
	public void start() {
		h = GameHarness.start();
		GameScreen.score = 0;
	}

	/** Closes the game, as quitting the app does; the screen's hide clears the shared score. */
	@After
	public void close() {
		h.game.dispose();
	}

	/** From the main menu: the popping panel, a mode, a tile set, then start. */
	static GameScreen open(GameHarness h, String mode, String set) {
		// Each pause lets the panel's animation run before the next name is looked up, and the
		// cast at the end fails unless start switched to GameScreen.
		h.tap(h.find("popping"));
		h.step(1);
		h.tap(h.find(mode));
		h.step(0.5f);
		h.tap(h.find(set));
		h.step(0.5f);
		h.tap(h.find("start"));
		h.step(1.5f);
		return (GameScreen) h.game.getScreen();
	}

	/**
	 * Searches only the first stage in the harness's list, the one that takes input, so popped
	 * tiles count here only while they stay visible.
	 */
	static List<IndexedImage> tiles(GameHarness h) {
		List<IndexedImage> out = new ArrayList<>();
		collect(h.stages().get(0).getRoot(), out);
		return out;
	}

	/**
	 * Only each tile's own visibility is checked, so a hidden parent group is still walked, and a
	 * visible IndexedImage is added without its children being searched.
	 */
	static void collect(Group group, List<IndexedImage> out) {
		for (Actor a : group.getChildren()) {
			if (a instanceof IndexedImage && a.isVisible())
				out.add((IndexedImage) a);
			else if (a instanceof Group)
				collect((Group) a, out);
		}
	}

	/**
	 * Linear search in which regionIndex is matched as the row and sheetRow as the column; returns
	 * null when no visible tile sits in that cell, as for an emptied one.
	 */
	static IndexedImage tile(GameHarness h, int row, int col) {
		for (IndexedImage t : tiles(h))
			if (t.regionIndex == row && t.sheetRow == col)
				return t;
		return null;
	}

	/** A tile with a same-coloured neighbour on the right or below. */
	static IndexedImage anyPair(GameHarness h) {
		// Row-major scan that returns the first match; && binds tighter than ||, so the right
		// neighbour is read only when c < 10 and the one below only when r < 14, and empty cells
		// (-1) are never paired; null means no pair is left.
		int[][] g = GameScreen.grid;
		for (int r = 0; r < 15; r++)
			for (int c = 0; c < 11; c++)
				if (g[r][c] >= 0 && (c < 10 && g[r][c + 1] == g[r][c] || r < 14 && g[r + 1][c] == g[r][c]))
					return tile(h, r, c);
		return null;
	}

	/**
	 * Passing -1 counts the empty cells.
	 */
	static int count(int colour) {
		int n = 0;
		for (int[] row : GameScreen.grid)
			for (int v : row)
				n += v == colour ? 1 : 0;
		return n;
	}

	/** Touches the tile down and up and lets the pop play out; returns how many tiles the touch marked. */
	static int pop(GameHarness h, GameScreen s, IndexedImage t) {
		// The count is read between touchDown and touchUp because the marking is done on the down;
		// a lone tile still marks 1.
		Vector2 p = h.screenPoint(t, t.getWidth() / 2, t.getHeight() / 2);
		h.input().touchDown((int) p.x, (int) p.y, 0, 0);
		int marked = s.selectedTiles.size();
		h.input().touchUp((int) p.x, (int) p.y, 0, 0);
		h.step(2);
		return marked;
	}

	static int base(int r, int c) {
		// Colours 0 to 2 where a right neighbour differs by 2 and a lower one by 1 (mod 3), so no
		// orthogonal pair matches: (0,0)=0, (0,1)=2, (1,0)=1. Diagonal neighbours do match, for
		// example (4,4) and (5,5) are both 0.
		return (r + 2 * c) % 3;
	}

	/** Colours every cell base(r, c), so no two neighbours match, then the given cells colour 3. */
	static void paint(GameHarness h, int[]... cells) {
		// Writes the grid cell and the tile's sheetColumn together, so the model and the shown
		// colour agree; only visible tiles are repainted, and colour 3 never comes from base, so
		// painted cells group only with each other.
		for (IndexedImage t : tiles(h))
			GameScreen.grid[t.regionIndex][t.sheetRow] = t.sheetColumn = base(t.regionIndex, t.sheetRow);
		for (int[] c : cells)
			GameScreen.grid[c[0]][c[1]] = tile(h, c[0], c[1]).sheetColumn = 3;
	}

	@Test
	public void popsGroupsFromTheMenuInClassicAndEndless() {
		LudoGame.random = new Random(7);
		GameScreen s = open(h, "classic", "fruit");
		// 15 rows × 11 columns.
		assertEquals(165, tiles(h).size());
		int n = pop(h, s, anyPair(h));
		assertTrue(n >= 2);
		// 10 points per popped tile, for example 2 tiles give 20.
		assertEquals(10 * n, GameScreen.score);
		assertEquals(165 - n, tiles(h).size());
		// In classic the popped cells stay empty, so the empty count equals the pop.
		assertEquals(n, count(-1));

		h.key(Input.Keys.BACK);
		h.step(1);
		// the dialog's sound toggle: the shown icon flips the flag (true means muted) and its name
		boolean muted = LudoGame.soundMuted;
		h.tap(h.find(muted ? "soff" : "son"));
		h.step(0.5f);
		assertEquals(!muted, LudoGame.soundMuted);
		assertNotNull(h.find(muted ? "son" : "soff"));
		h.tap(h.find("yes"));
		h.step(1.5f);
		assertTrue(h.game.getScreen() instanceof MainMenuScreen);

		// Starts the endless best at zero so that the first pop must raise it.
		LudoGame.popBestEndless = 0;
		s = open(h, "endless", "tenblock");
		assertEquals("ten", LudoGame.tilePrefix);
		n = pop(h, s, anyPair(h));
		assertTrue(n >= 2);
		assertEquals(10 * n, GameScreen.score);
		assertEquals(10 * n, LudoGame.popBestEndless);
		// the popped tiles come back from above: the board stays full
		assertEquals(165, tiles(h).size());
		// No empty cell remains in endless mode.
		assertEquals(0, count(-1));
		for (IndexedImage t : tiles(h))
			assertEquals(GameScreen.grid[t.regionIndex][t.sheetRow], t.sheetColumn);
	}

	@Test
	public void searchMarksTheOrthogonalSameColouredGroupOnly() {
		GameScreen s = open(h, "classic", "fruit");
		// an L of five, a diagonal and a gapped same-coloured cell beside it, and a corner group
		paint(h, new int[] { 5, 5 }, new int[] { 5, 6 }, new int[] { 6, 6 }, new int[] { 7, 6 },
				new int[] { 7, 7 }, new int[] { 4, 4 }, new int[] { 9, 6 }, new int[] { 14, 10 },
				new int[] { 13, 10 }, new int[] { 14, 9 });
		// The L of (5,5), (5,6), (6,6), (7,6) and (7,7) joins orthogonally into 5 tiles, which
		// scores 50. (4,4) touches it only diagonally, and (9,6) is cut off by (8,6), which keeps
		// its base colour.
		assertEquals(5, pop(h, s, tile(h, 6, 6)));
		assertEquals(50, GameScreen.score);
		// The corner group of (14,10), (13,10) and (14,9) lies in columns the first pop did not
		// shift: 3 tiles, 30 more.
		assertEquals(3, pop(h, s, tile(h, 14, 10)));
		assertEquals(80, GameScreen.score);
		// a lone tile is no group: nothing pops
		assertEquals(1, pop(h, s, tile(h, 4, 4)));
		assertEquals(80, GameScreen.score);
		// 5 + 3 tiles popped; the lone tile stays.
		assertEquals(165 - 8, tiles(h).size());
	}

	@Test
	public void poppedCellsAreFilledFromAboveInTheirColumn() {
		GameScreen s = open(h, "classic", "fruit");
		paint(h, new int[] { 13, 5 }, new int[] { 14, 5 });
		assertEquals(2, pop(h, s, tile(h, 14, 5)));
		for (int r = 0; r < 15; r++) {
			// Popping (13,5) and (14,5) moves column 5 down two rows, so row r shows what row r -
			// 2 held, for example row 2 now holds base(0,5) = 1, and rows 0 and 1 are empty;
			// column 4 is untouched.
			assertEquals(r < 2 ? -1 : base(r - 2, 5), GameScreen.grid[r][5]);
			assertEquals(base(r, 4), GameScreen.grid[r][4]);
			if (r >= 2) {
				IndexedImage t = tile(h, r, 5);
				assertEquals(base(r - 2, 5), t.sheetColumn);
				// Rows grow downward, and y falls by tileGap per row from originY.
				assertEquals(GameScreen.originY - r * GameScreen.tileGap, t.getY(), 0.01f);
			}
		}
		assertNull(tile(h, 0, 5));
		// the board still has pairs, so the game goes on
		assertNull(h.find("replay"));
		assertNotNull(anyPair(h));
	}

	@Test
	public void emptyColumnIsClosedFromTheLeftAndAClassicGameEndsWithNoPairLeft() {
		GameScreen s = open(h, "classic", "fruit");
		int[][] column = new int[15][];
		for (int r = 0; r < 15; r++)
			column[r] = new int[] { r, 4 };
		paint(h, column);
		assertEquals(15, pop(h, s, tile(h, 7, 4)));
		for (int r = 0; r < 15; r++)
			for (int c = 0; c < 11; c++) {
				// The empty column 4 is closed by shifting columns 0 to 3 one step right, so cell
				// (r,1) now holds base(r,0); column 0 empties and columns 5 and up stay as they
				// were.
				int want = c == 0 ? -1 : c <= 4 ? base(r, c - 1) : base(r, c);
				assertEquals(want, GameScreen.grid[r][c]);
				if (c > 0)
					assertEquals(GameScreen.originX + c * GameScreen.tileGap, tile(h, r, c).getX(), 0.01f);
			}
		// no pair is left: game over with home and replay
		assertNotNull(h.find("home"));
		// Shows only that the host's onStart has been called by this point.
		assertTrue(h.hostCalls.contains("start"));
		h.tap(h.find("replay"));
		h.step(1.5f);
		assertTrue(h.game.getScreen() instanceof GameScreen && h.game.getScreen() != s);
		// The replayed game starts from zero with a full board of 165 tiles.
		assertEquals(0, GameScreen.score);
		assertEquals(165, tiles(h).size());
	}

	@Test
	public void bestScoreOfTheModeFollowsTheScoreAndIsSaved() {
		LudoGame.popBestClassic = 40;
		LudoGame.popBestEndless = 500;
		GameScreen s = open(h, "classic", "fruit");
		// Row 0 holds a group of three at columns 0 to 2 and a pair at 5 and 6; both lie in the
		// top row, so no falling cells reach them.
		paint(h, new int[] { 0, 0 }, new int[] { 0, 1 }, new int[] { 0, 2 }, new int[] { 0, 5 }, new int[] { 0, 6 });
		pop(h, s, tile(h, 0, 0));
		// 30 is below the preset best of 40, which stays.
		assertEquals(30, GameScreen.score);
		assertEquals(40, LudoGame.popBestClassic);
		assertEquals("40", s.bestLabel.getText().toString());
		pop(h, s, tile(h, 0, 5));
		// 30 + 20 = 50 passes 40; only the classic best follows the score, and the endless 500
		// stays.
		assertEquals(50, LudoGame.popBestClassic);
		assertEquals("50", s.bestLabel.getText().toString());
		assertEquals(500, LudoGame.popBestEndless);
		h.restart();
		// restart pauses, which saves; the -1 default tells a missing key apart from a stored
		// value.
		assertEquals(50, Gdx.app.getPreferences("common").getInteger("popbestclassic", -1));
	}
}
