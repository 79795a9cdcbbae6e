/*
 * Plays the Snakes & Ladders screen, starting from the main menu's snake panel, through
 * GameHarness. Script replaces LudoGame.random so that each roll is known in advance. roll taps
 * the die and then steps frames until a human may roll again or the result shows, which lets CPU
 * turns play out in between. The tests check ladders, snakes, the six rules, finishing ranks, the
 * end button, the result counters and the exit dialog.
 */
package game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

import app.ludo.LudoGame;
import board.PlayerToken;
import testing.GameHarness;

public class BoardScreen2Test {
    /**
     * JUnit 4 makes a new instance for each test, so every test starts with a fresh harness.
     */
    GameHarness h = GameHarness.start();

    /** A Random whose nextInt answers come from a script first (raw values: a face 4 is 3). */
    static class Script extends Random {
        final ArrayDeque<Integer> next = new ArrayDeque<>();
        Script(Integer... values) { super(7); next.addAll(Arrays.asList(values)); }
        /**
         * A scripted answer is returned as it is, whatever the bound, so each one must be below
         * the bound the caller uses. Once the script runs out, the seed-7 sequence takes over.
         */
        @Override public int nextInt(int bound) { return next.isEmpty() ? super.nextInt(bound) : next.poll(); }
    }

    void tap(String name) {
        Actor a = h.find(name);
        // The name in the message shows which actor was not found.
        assertNotNull(name, a);
        h.tap(a);
        h.step(0.6f);
    }

    /** From the main menu's snake panel: the given user and CPU buttons, then play. */
    BoardScreen2 open(String users, String cpus, Random random) {
        tap("snake");
        h.step(0.5f);
        tap(users);
        tap(cpus);
        // Set after the panel taps and before play, so the scripted values are the ones the game
        // reads from play on.
        LudoGame.random = random;
        tap("play");
        h.step(2f);
        assertTrue(h.game.getScreen() instanceof BoardScreen2);
        return (BoardScreen2) h.game.getScreen();
    }

    static PlayerToken token(BoardScreen2 s, int index) {
        for (Actor a : s.boardGroup.getChildren())
            if (a instanceof PlayerToken && ((PlayerToken) a).index == index) return (PlayerToken) a;
        return null;
    }

    /** Waits for a human turn, taps the die and waits for the next human turn or the result. */
    void roll(BoardScreen2 s) {
        waitForDie(s);
        // The die is the actor named animation.
        h.tap(h.find("animation"));
        h.step(0.1f);
        waitForDie(s);
    }

    void waitForDie(BoardScreen2 s) {
        // Runs at most 36000 frames and stops as soon as a result appears.
        for (int i = 0; i < 60 * 600 && s.resultGroup == null; i++) {
            Actor die = h.find("animation");
            // A human may roll when the die and the board both take touches and the die has no
            // running action.
            if (die != null && die.isTouchable() && s.boardGroup.isTouchable() && die.getActions().size == 0) return;
            h.step(GameHarness.FRAME);
        }
    }

    static String text(Group g, String part) {
        for (Actor a : g.getChildren())
            if (a instanceof Label && ((Label) a).getText().toString().contains(part)) return ((Label) a).getText().toString();
        return null;
    }

    @Test
    public void userAgainstCpuPlaysFromMenuToResultAndHome() {
        int battles = LudoGame.battleSnakeCount, won = LudoGame.snakeWonCount;
        BoardScreen2 s = open("u1", "s2", new Random(3));
        assertEquals("YOU", token(s, 0).label);
        assertEquals("CPU", token(s, 1).label);
        // At most 400 rolls. CPU turns are played inside roll.
        for (int i = 0; i < 400 && s.resultGroup == null; i++) roll(s);
        assertNotNull(s.resultGroup);
        h.step(1f);
        // rank 0 marks the first finisher.
        PlayerToken winner = token(s, 0).rank == 0 ? token(s, 0) : token(s, 1);
        assertTrue(winner.finished);
        assertEquals(winner.label + " WIN ", text(s.resultGroup, "WIN"));
        assertEquals(battles + 1, LudoGame.battleSnakeCount);
        // snakeWonCount grows only when token 0, the user, wins.
        assertEquals(won + (winner.index == 0 ? 1 : 0), LudoGame.snakeWonCount);
        // a second tap on home, while the first is still running, must not unload the board twice
        Actor home = h.find("home");
        h.tap(home);
        h.step(0.05f);
        h.tap(home);
        h.step(1.5f);
        assertTrue(h.game.getScreen() instanceof MainMenuScreen);
        assertNotNull(h.find("snake"));
    }

    @Test
    public void laddersSnakesAndSixes() {
        // two users; face 1, user 1 starts; then the rolls
        BoardScreen2 s = open("u2", "s1", new Script(0, 0, 3, 5, 5, 5, 3, 2));
        PlayerToken one = token(s, 0), two = token(s, 1);
        roll(s);                          // user 1: 4 -> cell 3, ladder to 13
        assertEquals(13, one.cell);
        // computeCellPosition fills tokenPosition with the x and y of a cell, so the token must
        // stand exactly on cell 13 after the ladder.
        s.computeCellPosition(13);
        assertEquals(s.tokenPosition[0], one.getX(), 0.01f);
        assertEquals(s.tokenPosition[1], one.getY(), 0.01f);
        roll(s);                          // user 2: 6 -> cell 5, and the turn stays
        roll(s);                          // user 2: 6 -> cell 11
        assertEquals(11, two.cell);
        roll(s);                          // user 2: a third six becomes 4 -> cell 15
        assertEquals(15, two.cell);
        roll(s);                          // user 1: 3 -> cell 16, snake to 6
        assertEquals(6, one.cell);
        assertEquals(15, two.cell);
    }

    @Test
    public void finishingRanksAndTheLastSeatEndsTheGame() {
        int battles = LudoGame.battleSnakeCount, won = LudoGame.snakeWonCount;
        // three users; face 1, user 1 starts; user 1 rolls 3, user 2 a 6 (too far), user 3 a 1, user 2 a 4
        BoardScreen2 s = open("u3", "s1", new Script(0, 0, 2, 5, 0, 3));
        // Placed straight near the end: 96 plus a face 3 lands exactly on 99, the last cell.
        token(s, 0).cell = 96;
        token(s, 1).cell = 95;
        assertFalse(s.endButton.isVisible());
        roll(s);
        assertTrue(token(s, 0).finished);
        assertEquals(0, token(s, 0).rank);
        assertNotNull(text(s.boardGroup, "1st"));
        assertTrue(s.endButton.isVisible());
        assertNull(s.resultGroup);
        roll(s);                          // user 2: 95 + 6 passes 99, no move
        assertEquals(95, token(s, 1).cell);
        roll(s);                          // user 3: 1 -> cell 0; user 1 is skipped
        assertEquals(0, token(s, 2).cell);
        roll(s);                          // user 2: 4 -> 99, one seat left: the result
        assertEquals(1, token(s, 1).rank);
        // The seat that never finishes keeps rank -1.
        assertEquals(-1, token(s, 2).rank);
        assertNotNull(s.resultGroup);
        // Once the result shows, the board takes no touches.
        assertEquals(Touchable.disabled, s.boardGroup.getTouchable());
        h.step(1f);
        assertEquals("USER 1 WIN ", text(s.resultGroup, "WIN"));
        assertEquals(battles + 1, LudoGame.battleSnakeCount);
        assertEquals(won + 1, LudoGame.snakeWonCount);
        tap("retry");
        h.step(1f);
        assertTrue(h.game.getScreen() instanceof BoardScreen2 && h.game.getScreen() != s);
    }

    @Test
    public void theEndButtonClosesTheGameAfterTheFirstFinish() {
        // three users; face 1, user 1 starts and rolls 3 to finish; user 2 is next
        BoardScreen2 s = open("u3", "s1", new Script(0, 0, 2));
        // From 96 the scripted face 3 finishes user 1, after which the end button is visible.
        token(s, 0).cell = 96;
        roll(s);
        // Ending early makes the only finisher the winner.
        tap("end");
        assertNotNull(s.resultGroup);
        h.step(1f);
        assertEquals("USER 1 WIN ", text(s.resultGroup, "WIN"));
    }

    @Test
    public void backAndEscapeOpenTheExitDialog() {
        BoardScreen2 s = open("u2", "s1", new Random(3));
        // The exit button opens the same dialog as the keys, and no closes it and clears
        // exitGroup.
        tap("exit");
        h.step(0.5f);
        tap("no");
        h.step(0.5f);
        assertNull(s.exitGroup);
        h.key(Input.Keys.ESCAPE);
        h.step(1f);
        // reset builds a new BoardScreen2, and yes later returns to the menu.
        tap("reset");
        h.step(0.5f);
        BoardScreen2 fresh = (BoardScreen2) h.game.getScreen();
        assertNotSame(s, fresh);
        h.key(Input.Keys.BACK);
        h.step(1f);
        tap("yes");
        h.step(1f);
        assertTrue(h.game.getScreen() instanceof MainMenuScreen);
        assertNotNull(h.find("snake"));
    }
}
