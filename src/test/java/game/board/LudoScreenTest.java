/*
 * Plays LudoScreen from the menu panel and drives its dice by replacing the static
 * LudoScreen.random. Tests set positions straight in Piece and Lane state with put and finish,
 * then roll and step frames. Results are read from static LudoScreen fields (turn, diceValue,
 * players) and from the screen's groups. Every test calls open, which starts a new harness and
 * keeps the screen it reaches.
 */
package game.board;

import static org.junit.Assert.*;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;

import java.util.Random;

import app.ludo.LudoGame;
import board.Lane;
import board.Piece;
import testing.GameHarness;

public class LudoScreenTest {

    GameHarness h;
    LudoScreen screen;

    /** Opens the Ludo panel from the menu, taps the given options, then play and the start strip. */
    LudoScreen open(String... options) {
        h = GameHarness.start();
        h.tap(h.find("ludo"));
        h.step(1);
        for (String option : options) {
            h.tap(h.find(option));
            h.step(.3f);
        }
        h.tap(h.find("play"));
        h.step(2);
        screen = (LudoScreen) h.game.getScreen();
        return screen;
    }

    void start() {
        // The start strip must be tapped before any die roll counts.
        h.tap(h.find("start"));
        h.step(.5f);
    }

    /** Every later roll comes out as value (nextInt(n) gives min(value, n) - 1). */
    static Random fixed(int value) {
        // fixed(3) returns 2 from nextInt(6), so the die shows 3. A bound below the value clips
        // it: fixed(6) returns 4 from nextInt(5), which shows 5.
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return Math.min(value, bound) - 1;
            }
        };
    }

    Actor die(int seat) {
        // k++ runs only for actors named diceanim, because && stops early on any other name, so
        // the seat-th die is picked in child order.
        int k = 0;
        for (Actor a : screen.gameMainGroup.getChildren()) {
            if ("diceanim".equals(a.getName()) && k++ == seat) return a;
        }
        return null;
    }

    /** Seat 0 (the user) rolls value; steps until the roll has been acted on. */
    void roll(int value, float seconds) {
        // Set before the tap, so this roll, and any later CPU rolls, draw from it.
        LudoScreen.random = fixed(value);
        h.tap(die(0));
        h.step(seconds);
    }

    static Piece put(Piece p, int index) {
        // activeCount is bumped only for a piece not yet active, so a second put on the same piece
        // does not count twice; level and column are copied from the path cell, and the sprite is
        // not moved.
        if (!p.active) p.lane.activeCount++;
        p.active = true;
        p.index = index;
        p.level = p.lane.path.get(index).row;
        p.column = p.lane.path.get(index).column;
        return p;
    }

    static void finish(Piece p) {
        p.active = p.finished = true;
        // 56 is the end of the lane's path. finishedCount rises on every call, and activeCount is
        // left unchanged.
        p.index = 56;
        p.lane.finishedCount++;
    }

    static Lane lane(int seat) {
        // Lanes are indexed by seat.
        return LudoScreen.players[seat];
    }

    @Test
    public void playsFromTheMenuPanel() {
        open("ludo1", "pawn1", "color2", "fast");
        // The options set the texture name, and color2 makes 2 the start colour, which seat 0's
        // die carries as its user object.
        assertEquals("ludo1.png", LudoGame.textureName);
        assertEquals(2, LudoScreen.players.length);
        assertEquals("the start colour is seat 0's", 2, die(0).getUserObject());
        // Fixed seed, so the 60 s game below plays out the same on each run.
        LudoScreen.random = new Random(11);
        start();
        assertNull(h.find("start"));
        assertEquals(0, LudoScreen.turn);
        int userMoves = 0;
        // 240 rounds of 0.25 s each.
        for (int i = 0; i < 240; i++) {
            if (LudoScreen.turn == 0 && die(0).isTouchable() && die(0).isVisible()) {
                h.tap(die(0));
            }
            // A pulsing piece waits for a choice; the tap goes round the candidates in case a
            // stacked neighbour covers one.
            for (int k = 0; k < 4 && LudoScreen.turn == 0; k++) {
                Piece p = lane(0).pieces[(i + k) % 4];
                if (p.sprite.hasActions() && p.sprite.isTouchable() && !p.finished) {
                    h.tap(p.sprite);
                    userMoves++;
                    break;
                }
            }
            h.step(.25f);
        }
        // far > 6 shows that some seat 0 piece walked past the first few squares of its path.
        int out0 = 0, out1 = 0, far = 0;
        for (int k = 0; k < 4; k++) {
            out0 += lane(0).pieces[k].active ? 1 : 0;
            out1 += lane(1).pieces[k].active ? 1 : 0;
            far = Math.max(far, lane(0).pieces[k].index);
        }
        assertTrue("the user brought pieces out and walked them", out0 > 0 && far > 6);
        assertTrue("the CPU plays by itself", out1 > 0);
        assertTrue(userMoves > 0);
        assertTrue("the roll animation plays", ((LudoScreen) h.game.getScreen()).rollAnimation.started);

        // Back opens the quit dialog; "no" closes it, "yes" goes back to the menu.
        h.key(Input.Keys.BACK);
        h.step(1);
        h.tap(h.find("no"));
        h.step(1.5f);
        assertNull(screen.quitGroup);
        // "reset" starts the game over on a fresh screen.
        h.key(Input.Keys.ESCAPE);
        h.step(1);
        h.tap(h.find("reset"));
        h.step(1);
        // reset builds a new screen with the start strip back and every piece in base.
        assertNotSame(screen, h.game.getScreen());
        assertNotNull(h.find("start"));
        assertFalse(lane(0).pieces[0].active);
        screen = (LudoScreen) h.game.getScreen();
        h.key(Input.Keys.ESCAPE);
        h.step(1);
        h.tap(h.find("yes"));
        h.step(2);
        assertTrue(h.game.getScreen() instanceof MainMenuScreen);
        // The title texture is loaded in the screen's asset manager once the menu is back.
        assertTrue(screen.assets.isLoaded(LudoGame.assetDir + "title.png", Texture.class));
    }

    @Test
    public void aPieceLeavesBaseOnlyOnASixAndASixIsForcedOnTheThirdRoll() {
        open("fast");
        start();
        Piece first = lane(0).pieces[0];
        h.tap(first.sprite);
        h.step(.5f);
        assertFalse("no tap moves a piece before the roll", first.active);

        // A 3 with every piece in base: nothing can move, so seat 1 (the CPU) gets the turn, and
        // 1.5 s lets it play and hand the turn back.
        roll(3, 1.2f);
        assertEquals(3, LudoScreen.diceValue);
        assertEquals("nothing could move, so the turn passed", 1, LudoScreen.turn);
        h.step(1.5f);
        assertEquals(0, LudoScreen.turn);
        roll(3, 1.2f);
        h.step(1.5f);
        assertEquals(0, LudoScreen.turn);

        // No 6 in the last two rolls and nothing out: the roll is a 6 whatever the die says.
        roll(3, 1.2f);
        assertEquals(6, LudoScreen.diceValue);
        assertEquals(0, lane(0).activeCount);
        assertTrue("all four wait for a choice", first.sprite.hasActions() && lane(0).pieces[3].sprite.hasActions());
        h.tap(lane(0).pieces[2].sprite);
        h.step(1);
        assertTrue(lane(0).pieces[2].active);
        assertEquals(0, lane(0).pieces[2].index);
        assertEquals(1, lane(0).activeCount);
        assertFalse(first.active);
        assertFalse("the pulse stops", first.sprite.hasActions());
        assertEquals("a 6 keeps the turn", 0, LudoScreen.turn);

        // After two 6s in a row the roll is 1 to 5; otherwise the same die gives 6.
        lane(0).pastDiceValues[0] = lane(0).pastDiceValues[1] = 6;
        // With pastDiceValues 6, 6, fixed(6) meets a bound of 5 and returns 4, so the roll is 5.
        roll(6, .5f);
        assertEquals(5, LudoScreen.diceValue);
    }

    @Test
    public void landingOnAnEnemyOutsideASafeSpotSendsItHome() {
        open("fast");
        start();
        Piece mine = put(lane(0).pieces[0], 28);
        Piece enemy = put(lane(1).pieces[0], 4);
        // Seat 0's index 30 and seat 1's index 4 are the same path cell.
        assertSame(mine.lane.path.get(30), enemy.lane.path.get(4));
        lane(0).pastDiceValues[0] = 1;
        // 28 + 2 = 30 lands on the enemy piece.
        roll(2, 2.5f);
        assertEquals(30, mine.index);
        assertFalse(enemy.active);
        assertEquals(-1, enemy.index);
        assertEquals(0, lane(1).activeCount);
        // The captured sprite is back at its home spot plus the board offset.
        assertEquals(enemy.homeX + LudoScreen.offsetX, enemy.sprite.getX(), .01f);
        assertEquals("a capture gives another roll", 0, LudoScreen.turn);

        // The same landing on a safe spot leaves both pieces there, side by side.
        Piece safe = put(lane(1).pieces[1], 8);
        // Seat 1's index 8 lies on the same row as main path cell 34, which is where seat 0's 30 +
        // 4 lands.
        assertEquals(LudoGame.mainPath.get(34).row, safe.level);
        roll(4, 2f);
        assertEquals(34, mine.index);
        assertTrue(safe.active);
        assertEquals(8, safe.index);
        // Both pieces stay and are drawn at 0.8 scale to share the cell; with no capture and no 6,
        // the turn goes to seat 1.
        assertEquals(.8f, mine.sprite.getScaleX(), .001f);
        assertEquals(.8f, safe.sprite.getScaleX(), .001f);
        assertEquals(1, LudoScreen.turn);
    }

    @Test
    public void aPieceAtThePathEndGoesHomeAndRanksEndInTheResult() {
        open("s3", "fast");
        // s3 seats three lanes.
        assertEquals(3, LudoScreen.players.length);
        start();
        // Counters are read first, so the result's increments can be checked.
        int battles = LudoGame.battleCount, won = LudoGame.wonCount;
        for (int k = 0; k < 2; k++) finish(lane(0).pieces[k]);
        Piece a = put(lane(0).pieces[2], 52);
        Piece b = put(lane(0).pieces[3], 53);
        lane(0).pastDiceValues[0] = 1;

        // Only a fits (52 + 4 = 56); b would overshoot and stays.
        roll(4, 2f);
        // Finished pieces shrink to 0.5 scale.
        assertTrue(a.finished);
        assertEquals(.5f, a.sprite.getScaleX(), .001f);
        assertEquals(53, b.index);
        // Two set by finish plus a.
        assertEquals(3, lane(0).finishedCount);
        assertEquals("home gives another roll", 0, LudoScreen.turn);

        // 53 + 3 = 56 finishes b, the last of seat 0's four, so the lane ranks 1st and is
        // disabled.
        roll(3, 2f);
        assertTrue(b.finished);
        assertEquals(1, lane(0).rank);
        assertTrue(lane(0).disabled);
        assertTrue(hasLabel(screen.gameMainGroup, "1st"));
        assertNull("one lane done out of three: no result yet", screen.resultGroup);
        assertTrue(screen.extraImage.isVisible());

        // The CPU at seat 2 finishes next and ranks 2nd, which leaves one lane: the result.
        for (int k = 0; k < 3; k++) finish(lane(2).pieces[k]);
        put(lane(2).pieces[3], 55);
        // Every roll is now 1, so seat 2's piece at 55 reaches 56 on its next turn; 8 s lets the
        // CPU turns run.
        LudoScreen.random = fixed(1);
        h.step(8);
        assertEquals(2, lane(2).rank);
        // Rank 0 means seat 1 never finished; with two of three lanes done, the result is shown.
        assertEquals(0, lane(1).rank);
        assertNotNull(screen.resultGroup);
        assertEquals(battles + 1, LudoGame.battleCount);
        assertEquals(won + 1, LudoGame.wonCount);
        assertTrue(hasLabel(screen.resultGroup, "YOU  WON"));

        // A second tap on home during the press is ignored (a second unload would throw).
        h.step(1);
        Actor home = h.find("home");
        h.tap(home);
        h.step(.05f);
        h.tap(home);
        h.step(2);
        assertTrue(h.game.getScreen() instanceof MainMenuScreen);
        assertTrue(screen.assets.isLoaded(LudoGame.assetDir + "title.png", Texture.class));
    }

    @Test
    public void endShowsTheResultRetryPlaysAgainRateGoesHome() {
        open();
        start();
        // extraImage is made visible by hand so that end can be tapped without finishing a game.
        screen.extraImage.setVisible(true); // as once a lane has all four home
        h.tap(h.find("end"));
        h.step(1);
        assertNotNull(screen.resultGroup);
        h.tap(h.find("retry"));
        h.step(1);
        assertNull(screen.resultGroup);
        // retry removes the result and brings back the start strip.
        assertNotNull(h.find("start"));
        // No die rolls before the start tap.
        h.tap(die(0));
        h.step(.1f);
        assertTrue(die(0).isVisible());
        start();
        screen.extraImage.setVisible(true);
        h.tap(h.find("end"));
        h.step(1);
        h.tap(h.find("rate"));
        h.step(2);
        verify(h.net).openURI(GameHarness.RATE);
        assertTrue(h.game.getScreen() instanceof MainMenuScreen);
        assertTrue(screen.assets.isLoaded(LudoGame.assetDir + "title.png", Texture.class));
        // The menu title texture is loaded and d01.png is no longer loaded.
        assertFalse(screen.assets.isLoaded(LudoGame.assetDir + "d01.png", Texture.class));
    }

    @Test
    public void aSecondTapOnTheStartStripStartsOnce() {
        open();
        int[] draws = {0};
        // Counts the draws; starting makes one draw, so a count of 1 means the second tap on the
        // strip 0.05 s later started nothing.
        LudoScreen.random = new Random() {
            @Override
            public int nextInt(int bound) {
                draws[0]++;
                return 0;
            }
        };
        Actor strip = h.find("start");
        h.tap(strip);
        h.step(.05f);
        h.tap(strip);
        h.step(.5f);
        assertEquals(1, draws[0]);
    }

    static boolean hasLabel(com.badlogic.gdx.scenes.scene2d.Group g, String text) {
        // Looks only at the group's direct children and needs an exact text match.
        for (Actor a : g.getChildren()) {
            if (a instanceof Label && text.equals(((Label) a).getText().toString())) return true;
        }
        return false;
    }
}
