/*
 * Checks the main menu through the real LudoGame: its buttons, the sound toggle and its
 * persistence, the setup panels, the exit dialog, the way to each game screen, and the ignoring of
 * taps and Back while a panel or fade is in progress. Actors are found by name among visible
 * stages and tapped, and frames are stepped so animations finish. Every test asserts on the
 * current screen's popupGroup and exitGroup and on LudoGame's static flags.
 */
package game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

import app.ludo.LudoGame;
import testing.GameHarness;

/** The main menu's jobs, run through the real LudoGame from its start. */
public class MainMenuScreenTest {
    /**
     * JUnit makes a new instance for each test method, so each test boots its own game.
     */
    GameHarness h = GameHarness.start();

    MainMenuScreen menu() {
        // The cast throws if a game screen has replaced the menu.
        return (MainMenuScreen) h.game.getScreen();
    }

    /** Taps the visible actor of that name and lets its pulse, slide or fade run out. */
    void tap(String name) {
        Actor actor = h.find(name);
        // The failure message names the actor that was not found.
        assertNotNull(name, actor);
        h.tap(actor);
        h.step(1.2f);
    }

    @Test
    public void startsToTheMenuWithItsButtons() {
        assertSame(MainMenuScreen.class, h.game.getScreen().getClass());
        h.step(1f);
        // The sound button's name follows the current flag, so the expected name is chosen from
        // it.
        for (String name : new String[]{"ludo", "sholo", "ten", "snake", "tictac", "tfe", "popping", "exit",
                LudoGame.soundMuted ? "soff" : "son"})
            assertNotNull(name, h.find(name));
    }

    @Test
    public void soundButtonFlipsAndIsKeptAfterRestartWithTheCoins() {
        h.step(1f);
        boolean muted = LudoGame.soundMuted;
        // Coins are set so the check after restart shows they were saved by the pause along with
        // the sound flag.
        LudoGame.coins = 123;
        tap(muted ? "soff" : "son");
        assertEquals(!muted, LudoGame.soundMuted);
        assertNotNull(h.find(muted ? "son" : "soff"));
        h.restart();
        h.step(1f);
        assertEquals(!muted, LudoGame.soundMuted);
        assertEquals(123, LudoGame.coins);
        // Puts the flag back to its starting value.
        tap(muted ? "son" : "soff");
        assertEquals(muted, LudoGame.soundMuted);
    }

    @Test
    public void eachSetupPanelOpensAndClosesByCrossBackAndEscape() {
        h.step(1f);
        for (String button : new String[]{"ludo", "sholo", "snake", "tictac", "popping"}) {
            // -1 stands for the cross button; the other values are key codes sent through key.
            for (int close : new int[]{-1, Input.Keys.BACK, Input.Keys.ESCAPE}) {
                tap(button);
                assertNotNull(button, menu().popupGroup);
                if (close < 0) tap("cross");
                else {
                    h.key(close);
                    h.step(1f);
                }
                assertNull(button + " " + close, menu().popupGroup);
                // Back or Escape must close only the panel and not also open the exit dialog.
                assertNull(menu().exitGroup);
            }
        }
    }

    @Test
    public void exitDialogNotRateAndYes() {
        h.step(1f);
        h.key(Input.Keys.BACK);
        h.step(1f);
        assertNotNull(menu().exitGroup);
        tap("not");
        assertNull(menu().exitGroup);
        // Not closes the dialog without opening any page.
        verify(h.net, never()).openURI(GameHarness.RATE);

        // A second tap while the dialog slides out opens the page no second time.
        tap("exit");
        Actor rate = h.find("rate");
        h.tap(rate);
        h.step(.3f);
        h.tap(rate);
        h.step(1.2f);
        // verify without a count expects exactly one call, so the second tap while the dialog
        // slides out opened nothing.
        verify(h.net).openURI(GameHarness.RATE);
        assertNull(menu().exitGroup);
        // Rate leaves the dialog but does not exit the app.
        assertFalse(GameHarness.exited);

        // With no host callback set, Rate still closes the dialog.
        h.game.listener = null;
        tap("exit");
        tap("rate");
        assertNull(menu().exitGroup);

        tap("exit");
        tap("yes");
        // The backend's exit override sets this flag instead of ending the JVM.
        assertTrue(GameHarness.exited);
    }

    /** Each button (and the play/start of its panel) ends on that game's screen. */
    @Test
    public void eachGameScreenOpensFromItsButton() {
        // Panel games need their panel's play or start; ten and tfe switch straight away. A
        // restart between entries starts each path from the menu.
        String[][] paths = {{"ludo", "play"}, {"sholo", "play"}, {"snake", "play"}, {"tictac", "play"},
                {"popping", "start"}, {"ten"}, {"tfe"}};
        Class<?>[] screens = {LudoScreen.class, BoardScreen.class, BoardScreen2.class, BoardScreen3.class,
                GameScreen.class, BlockPuzzleScreen.class, GameBoardScreen.class};
        for (int i = 0; i < paths.length; i++) {
            if (i > 0) h.restart();
            h.step(1f);
            for (String name : paths[i]) tap(name);
            h.step(1f);
            assertSame(paths[i][0], screens[i], h.game.getScreen().getClass());
        }
    }

    /** A tap in an open panel stays in it: an option leaves the menu buttons under it asleep, a frame is no close. */
    @Test
    public void tapsInAnOpenPanelStayInThePanel() {
        h.step(1f);
        tap("ludo");
        tap("ludo1");
        // The ten button lies under the open panel and must not react.
        tap("ten");
        assertSame(MainMenuScreen.class, h.game.getScreen().getClass());
        assertNotNull(menu().popupGroup);
        tap("cross");
        tap("popping");
        // A point 5 units left of the classic option, on the panel's frame, which must not close
        // the panel.
        Vector2 rim = h.screenPoint(h.find("classic"), -5, 5);
        h.input().touchDown((int) rim.x, (int) rim.y, 0, 0);
        h.input().touchUp((int) rim.x, (int) rim.y, 0, 0);
        h.step(1.2f);
        assertNotNull(menu().popupGroup);
    }

    /** A menu button or back pressed while the Ludo or Snake panel fades into its game starts no second switch or dialog. */
    @Test
    public void menuTapDuringTheFadeToAGameIsIgnored() {
        String[][] paths = {{"ludo", "play"}, {"snake", "play"}};
        Class<?>[] screens = {LudoScreen.class, BoardScreen2.class};
        for (int i = 0; i < paths.length; i++) {
            if (i > 0) h.restart();
            h.step(1f);
            tap(paths[i][0]);
            h.tap(h.find(paths[i][1]));
            // 1.0 s for Ludo and 0.75 s for Snake: the panel is gone, yet menu() still finds the
            // menu current, so the switch has not happened.
            h.step(0.2f + (i == 0 ? 0.75f : 0.5f) + 0.05f);
            assertNull(menu().popupGroup);
            h.tap(h.find("tfe"));
            h.key(Input.Keys.BACK);
            // The tfe tap and Back during the fade must start nothing, and the game on the path is
            // still reached.
            assertNull(menu().exitGroup);
            h.step(2f);
            assertSame(paths[i][0], screens[i], h.game.getScreen().getClass());
        }
    }
}
