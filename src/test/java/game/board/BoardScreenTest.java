/*
 * Exercises the sholo board screen, where 32 pieces slide along the drawn lines and capture by
 * jumping. Helpers find pieces by board point and read the visible move markers, each of which
 * holds its target as row * 10 + col. Tests move by tapping those markers, and place swaps the
 * starting pieces for a chosen position. In the board array 1 marks player 0 (bottom), 2 marks
 * player 1 (top) and 0 an empty point. Captures are read from HUD circles named p0 or p1 that are
 * no longer gray; the p1 row counts pieces player 0 has taken. playToResult loops waitForUser and
 * userTurn, letting the CPU answer in between, until the result panel appears.
 */
package game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import app.ludo.LudoGame;
import pieces.BoardPiece;
import testing.GameHarness;

public class BoardScreenTest {
    /**
     * JUnit 4 builds a new instance per test method, so each test gets its own harness.
     */
    GameHarness h = GameHarness.start();

    void tap(String name) {
        Actor a = h.find(name);
        assertNotNull(name, a);
        h.tap(a);
        h.step(0.6f);
    }

    /** From the main menu's sholo panel: users, CPUs, the start player and the colour pair, then play. */
    BoardScreen open(String users, String cpus, String user, String colours) {
        tap("sholo");
        tap(users);
        tap(cpus);
        tap(user);
        tap(colours);
        // A fixed seed makes the CPU's choices repeat, which the exact capture sequence in the
        // first test depends on.
        LudoGame.random = new Random(5);
        tap("play");
        h.step(1f);
        assertTrue(h.game.getScreen() instanceof BoardScreen);
        return (BoardScreen) h.game.getScreen();
    }

    /** Two users on one device, player 0 (bottom, value 1) to move. */
    BoardScreen twoUsers() {
        BoardScreen s = open("u2", "s1", "user1", "c1");
        // Forces player 0 to move, whatever the opening chose.
        BoardScreen.currentPlayer = 0;
        return s;
    }

    static BoardPiece piece(BoardScreen s, int row, int col) {
        // Pieces flagged captured are skipped, so only the piece standing on the point is
        // returned; null if none.
        for (Actor a : s.boardGroup.getChildren())
            if (a instanceof BoardPiece && !((BoardPiece) a).captured && ((BoardPiece) a).row == row
                    && ((BoardPiece) a).col == col) return (BoardPiece) a;
        return null;
    }

    static List<BoardPiece> pieces(BoardScreen s, int player) {
        List<BoardPiece> list = new ArrayList<>();
        for (Actor a : s.boardGroup.getChildren())
            if (a instanceof BoardPiece && !((BoardPiece) a).captured && ((BoardPiece) a).player == player)
                list.add((BoardPiece) a);
        return list;
    }

    static boolean marker(BoardScreen s, Actor a) {
        // getClass() == Image.class excludes every Image subclass; the height test keeps out
        // images no taller than lineWidth.
        return a.getClass() == Image.class && a.isVisible() && a.getUserObject() != null && a.getHeight() > s.lineWidth;
    }

    /** Taps the piece and returns the targets of the markers it shows. */
    Set<Integer> select(BoardScreen s, int row, int col) {
        // The 0.5 s step lets the markers appear; the TreeSet gives ordered targets for set
        // comparisons.
        h.tap(piece(s, row, col));
        h.step(0.5f);
        Set<Integer> targets = new TreeSet<>();
        for (Actor a : s.boardGroup.getChildren())
            if (marker(s, a)) targets.add((Integer) a.getUserObject());
        return targets;
    }

    /** Taps the target's marker and lets the slide and any chained capture finish. */
    void moveTo(BoardScreen s, int target) {
        // Fails the test when the target has no visible marker, rather than tapping nothing.
        for (Actor a : s.boardGroup.getChildren())
            if (marker(s, a) && a.getUserObject().equals(target)) {
                h.tap(a);
                h.step(1f);
                return;
            }
        fail("no marker for " + target);
    }

    /** Replaces every piece by the {row, col, value} triples given. */
    static void place(BoardScreen s, int[]... triples) {
        for (BoardPiece p : new ArrayList<>(pieces(s, 0))) p.remove();
        for (BoardPiece p : new ArrayList<>(pieces(s, 1))) p.remove();
        // Only positive cells are cleared; cells at 0 or below keep their values.
        for (int[] row : s.board)
            for (int c = 0; c < row.length; c++) if (row[c] > 0) row[c] = 0;
        for (int[] t : triples) {
            s.board[t[0]][t[1]] = t[2];
            // Column offset plus one cellGap per column up to and including this one, then 0.3 of
            // a cell inward less 0.15 of pieceSize; the piece is added at 1.3 times pieceSize.
            float x = s.boardLeft + t[1] * s.cellSize + s.cellGap * (t[1] + 1) + s.cellSize * 0.3f - 0.15f * s.pieceSize;
            float y = s.boardTop - t[0] * s.cellSize + s.cellSize * 0.3f - 0.15f * s.pieceSize;
            BoardScreen.addPiece(s.boardGroup, LudoGame.assetDir + "circle.png", t[0], t[1], t[2], x, y,
                    s.pieceSize * 1.3f, s.pieceSize * 1.3f, 1f, true, Touchable.enabled, s.game, Color.WHITE);
        }
    }

    /** Score circles of the given row ("p0" bottom, "p1" top) that a capture has coloured. */
    static int filled(BoardScreen s, String row) {
        int n = 0;
        // A circle counts once its colour has left gray.
        for (Actor a : s.hudGroup.getChildren())
            if (row.equals(a.getName()) && !a.getColor().equals(Color.GRAY)) n++;
        return n;
    }

    static Set<Integer> set(Integer... targets) {
        return new TreeSet<>(Arrays.asList(targets));
    }

    /** The user's turn: the first capture found, else a random piece that can move. */
    void userTurn(BoardScreen s, Random random) {
        // Two passes over the same shuffled order. First, any piece whose computeReachable leaves
        // jumpTargets non-empty takes its first jump, and the screen must offer that jump as a
        // marker. Otherwise, the first piece that shows any marker moves to a random one of them.
        List<BoardPiece> own = pieces(s, 0);
        Collections.shuffle(own, random);
        for (BoardPiece p : own) {
            s.computeReachable(p.row, p.col);
            if (!s.jumpTargets.isEmpty()) {
                int target = s.jumpTargets.get(0);
                assertTrue(select(s, p.row, p.col).contains(target));
                moveTo(s, target);
                return;
            }
        }
        for (BoardPiece p : own) {
            List<Integer> targets = new ArrayList<>(select(s, p.row, p.col));
            if (!targets.isEmpty()) {
                moveTo(s, targets.get(random.nextInt(targets.size())));
                return;
            }
        }
        // Reached only when no own piece shows a marker.
        fail("the user has no move");
    }

    void waitForUser(BoardScreen s) {
        // Polls frame by frame for up to 60 * 30 steps. The turn is back when currentPlayer is 0
        // and the board passes taps to its children. A result panel ends the wait without failing.
        for (int i = 0; i < 60 * 30 && s.resultGroup == null; i++) {
            if (BoardScreen.currentPlayer == 0 && s.boardGroup.getTouchable() == Touchable.childrenOnly) return;
            h.step(GameHarness.FRAME);
        }
        if (s.resultGroup == null) fail("no turn came back to the user");
    }

    /** Plays the user's side until the result panel is in, and checks its winner. */
    void playToResult(BoardScreen s, Random random) {
        // 400 turns bound the game, so a game that never ends fails the assertion below instead of
        // running on.
        for (int turn = 0; turn < 400 && s.resultGroup == null; turn++) {
            waitForUser(s);
            if (s.resultGroup == null) userTurn(s, random);
        }
        assertNotNull(s.resultGroup);
        h.step(1f);
        // All 16 p1 circles mean player 0 took every opposing piece, so the user won; otherwise
        // the p0 row must be full.
        boolean won = filled(s, "p1") == 16;
        assertTrue(won || filled(s, "p0") == 16);
        String text = null;
        // Keeps the last label ending in WIN.
        for (Actor a : s.resultGroup.getChildren())
            if (a instanceof Label && ((Label) a).getText().toString().endsWith("WIN")) text = ((Label) a).getText().toString();
        assertEquals(won ? "YOU WIN" : "CPU WIN", text);
    }

    void doubleTap(String name) {
        Actor a = h.find(name);
        h.tap(a);
        // The second tap comes 0.05 s after the first, well inside the 1.5 s then given to the
        // transition.
        h.step(0.05f);
        h.tap(a);
        h.step(1.5f);
    }

    @Test
    public void userAgainstCpuFromMenuThroughCapturesToResultRetryAndHome() {
        BoardScreen s = open("u1", "s2", "user2", "c2");
        assertEquals(0, LudoGame.frameCount);
        assertEquals("user2", LudoGame.selectedTheme);
        // With colour pair c2, the bottom pieces take playerColors[1] and the top ones
        // playerColors[4].
        assertEquals(LudoGame.playerColors[1], piece(s, 8, 0).getColor());
        assertEquals(LudoGame.playerColors[4], piece(s, 0, 0).getColor());
        assertEquals(0, BoardScreen.currentPlayer);
        // (5,2) has no diagonal lines, (5,1) has
        assertEquals(set(42), select(s, 5, 2));
        assertEquals(set(40, 41, 42), select(s, 5, 1));
        // (5,1) steps to (4,1), right in front of the CPU piece at (3,1).
        moveTo(s, 41);
        assertEquals(1, s.board[4][1]);
        assertEquals(0, s.board[5][1]);
        assertEquals(2, s.board[3][1]);
        // after a second the CPU answers with its capture: (3,1) jumps (4,1) into (5,1)
        h.step(0.8f);
        assertEquals(2, s.board[5][1]);
        assertEquals(0, s.board[4][1]);
        assertEquals(0, s.board[3][1]);
        assertEquals(1, filled(s, "p0"));
        // One piece gone from the 32.
        assertEquals(31, pieces(s, 0).size() + pieces(s, 1).size());
        // the user takes it back
        waitForUser(s);
        // (6,1) jumps the CPU piece now on (5,1) and lands back on (4,1).
        assertTrue(select(s, 6, 1).contains(41));
        moveTo(s, 41);
        assertEquals(0, s.board[5][1]);
        assertEquals(1, filled(s, "p1"));
        Random random = new Random(11);
        playToResult(s, random);
        // a second quick tap on retry must not rebuild twice
        int starts = Collections.frequency(h.hostCalls, "start");
        doubleTap("refresh");
        assertEquals(starts + 1, Collections.frequency(h.hostCalls, "start"));
        assertNull(s.resultGroup);
        // Retry restores all 32 pieces and clears both tallies.
        assertEquals(32, pieces(s, 0).size() + pieces(s, 1).size());
        assertEquals(0, filled(s, "p0") + filled(s, "p1"));
        playToResult(s, random);
        // nor a second quick tap on home leave twice
        doubleTap("home");
        assertTrue(h.game.getScreen() instanceof MainMenuScreen);
        assertNotNull(h.find("sholo"));
    }

    @Test
    public void movesFollowTheDrawnLines() {
        BoardScreen s = twoUsers();
        place(s, new int[]{8, 0, 1}, new int[]{1, 1, 1}, new int[]{4, 4, 1}, new int[]{2, 1, 1}, new int[]{5, 3, 1},
                new int[]{6, 2, 1}, new int[]{0, 4, 2});
        assertEquals(set(71, 82), select(s, 8, 0));            // across the gap of row 8
        assertEquals(set(0, 12, 22), select(s, 1, 1));         // no line down from (1,1)
        assertEquals(set(20, 22, 31), select(s, 2, 1));        // no line up from (2,1)
        assertEquals(set(33, 34, 43, 54), select(s, 4, 4));    // (5,3) blocks down-left
        // own pieces block a line and are never jumped
        assertEquals(set(42, 43, 52, 54, 63, 64), select(s, 5, 3));
        // another own piece hides these targets at once, before its own show
        h.tap(piece(s, 6, 2));
        h.step(0.05f);
        // 0.05 s after the tap no marker of (5,3) is left.
        for (Actor a : s.boardGroup.getChildren()) assertFalse(marker(s, a));
        assertEquals(set(51, 52, 61, 63, 71, 72, 73), select(s, 6, 2));
        moveTo(s, 72);
        assertEquals(1, s.board[7][2]);
        assertEquals(0, s.board[6][2]);
        // A plain step hands the turn to player 1.
        assertEquals(1, BoardScreen.currentPlayer);
        // Player 1's piece at (0,4) reaches (0,2) and (1,3).
        assertEquals(set(2, 13), select(s, 0, 4));
    }

    @Test
    public void capturesJumpOneOpponentAlongALine() {
        BoardScreen s = twoUsers();
        place(s, new int[]{3, 1, 1}, new int[]{2, 1, 2}, new int[]{0, 0, 1}, new int[]{0, 2, 2}, new int[]{8, 4, 1},
                new int[]{7, 3, 2}, new int[]{6, 2, 2});
        // (2,1) has no line into (1,1), so it cannot be jumped upward
        assertEquals(set(20, 22, 30, 32, 40, 41, 42), select(s, 3, 1));
        // across the gap of row 0: (0,0) over (0,2) to (0,4)
        assertTrue(select(s, 0, 0).contains(4));
        moveTo(s, 4);
        // (0,0) lands on (0,4) and the jumped piece on (0,2) is gone and counted in the p1 row.
        assertEquals(1, s.board[0][4]);
        assertEquals(0, s.board[0][2]);
        assertEquals(0, s.board[0][0]);
        assertNull(piece(s, 0, 2));
        assertEquals(1, filled(s, "p1"));
        assertEquals(0, filled(s, "p0"));
        // No second jump is open from (0,4), so the turn passes.
        assertEquals(1, BoardScreen.currentPlayer);
        // player 1: (2,1) jumps (3,1) downward; (8,4) at the edge has no landing beyond it
        assertEquals(set(20, 22, 41), select(s, 2, 1));
        assertEquals(set(72), select(s, 7, 3));
    }

    @Test
    public void aCaptureChainsWhileThePieceCanJumpAgain() {
        BoardScreen s = twoUsers();
        place(s, new int[]{6, 2, 1}, new int[]{5, 2, 2}, new int[]{3, 2, 2}, new int[]{0, 0, 2});
        // 42 is the jump over (5,2); the rest are plain steps.
        assertEquals(set(42, 51, 53, 61, 63, 71, 72, 73), select(s, 6, 2));
        moveTo(s, 42);
        // The extra second lets the chained jump over (3,2) into (2,2) run without another tap.
        h.step(1f);
        assertEquals(1, s.board[2][2]);
        assertEquals(0, s.board[3][2]);
        assertEquals(0, s.board[4][2]);
        assertEquals(0, s.board[5][2]);
        assertEquals(2, filled(s, "p1"));
        // Only (0,0) is left to player 1.
        assertEquals(1, pieces(s, 1).size());
        assertEquals(1, BoardScreen.currentPlayer);
    }

    @Test
    public void cpuMovesOneOfItsPiecesAfterASecond() {
        BoardScreen s = open("u1", "s2", "user1", "c3");
        // One piece each, so the CPU has a single piece and nothing to capture.
        place(s, new int[]{8, 0, 1}, new int[]{0, 0, 2});
        select(s, 8, 0);
        moveTo(s, 82);
        assertEquals(1, s.board[8][2]);
        assertEquals(2, s.board[0][0]);
        h.step(0.8f);
        assertEquals(0, s.board[0][0]);
        BoardPiece cpu = pieces(s, 1).get(0);
        // Either of the two points reachable from (0,0) is accepted: (0,2) or (1,1).
        assertTrue(cpu.row * 10 + cpu.col == 2 || cpu.row * 10 + cpu.col == 11);
        assertEquals(2, s.board[cpu.row][cpu.col]);
        assertEquals(0, filled(s, "p0"));
        waitForUser(s);
        assertEquals(0, BoardScreen.currentPlayer);
        // The board takes taps again once the turn is back.
        assertEquals(Touchable.childrenOnly, s.boardGroup.getTouchable());
    }

    @Test
    public void backAndEscapeOpenTheExitDialog() {
        BoardScreen s = twoUsers();
        tap("exit");
        h.step(0.5f);
        tap("no");
        h.step(0.5f);
        // Answering no closes the exit menu.
        assertNull(s.menuGroup);
        // ESCAPE opens the same menu; reset then replaces the screen with a new one holding all 32
        // pieces.
        h.key(Input.Keys.ESCAPE);
        h.step(1f);
        tap("reset");
        BoardScreen fresh = (BoardScreen) h.game.getScreen();
        assertNotSame(s, fresh);
        assertEquals(32, pieces(fresh, 0).size() + pieces(fresh, 1).size());
        // BACK then yes leaves for the main menu, where the sholo button is found again.
        h.key(Input.Keys.BACK);
        h.step(1f);
        tap("yes");
        h.step(1f);
        assertTrue(h.game.getScreen() instanceof MainMenuScreen);
        assertNotNull(h.find("sholo"));
    }
}
