/*
 * Handles taps on the main-menu popup by finding the touched named child, playing a sound and a
 * brief shrink-and-restore pulse, and then handing the child to ItemTapAction. Popup touch is
 * disabled here and switched back on when that action finishes, so a second tap cannot start while
 * one is being processed.
 */
package game.board;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import static app.ludo.LudoGame.soundMuted;
import static app.ludo.LudoGame.touchSound;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

class StageTouchListener extends InputListener {
    final MainMenuScreen screen;
    final Image modeMarker;
    final Image countMarker;
    final Image colorMarker;
    final int slot;

    StageTouchListener(MainMenuScreen screen, Image modeMarker, Image countMarker, Image colorMarker, int slot) {
        this.screen = screen;
        this.modeMarker = modeMarker;
        this.countMarker = countMarker;
        this.colorMarker = colorMarker;
        this.slot = slot;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // only the first pointer is handled
        if (pointer == 0) {
            // Passing true makes the hit test skip non-touchable children, so disabled s-items are
            // never returned.
            Actor item = screen.popupGroup.hit(x, y, true);
            if (item != null && item.getName() != null) {
                if (!soundMuted) touchSound.play();
                System.out.println(" name "+item.getName());
                screen.popupGroup.setTouchable(Touchable.disabled);
                // The user object must be null or a Container, and a Container is pulsed together
                // with the item.
                Container container = (Container) item.getUserObject();
                if (container != null)
                    container.addAction(sequence(scaleTo(0.95f, 0.95f, 0.100f), scaleTo(1f, 1f, 0.100f)));
                item.addAction(sequence(scaleTo(0.95f, 0.95f, 0.100f), scaleTo(1f, 1f, 0.100f),
                        run(new ItemTapAction(this, item))));
            }
        }
        // Returning false means this listener receives no touchUp or drag events for the touch.
        return false;
    }
}
