/*
 * Applies the effect of one tapped item in the main-menu popup, chosen by the item's name. Choices
 * from the u-, s- and color items are written into LudoGame's static fields multiUnlocked,
 * multiplayerScore, clicks and turns, and the matching marker image is moved onto the tapped item.
 * The play item turns those fields into the playerNames seats, slides the popup away and then runs
 * FadeOutTask. The cross item slides the popup away and then runs ResetBoardTask.
 * StageTouchListener disables the popup's touch before scheduling this task, and run re-enables it
 * at the end whatever the item was.
 */
package game.board;

import app.ludo.LudoGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.math.Interpolation;

import static app.ludo.LudoGame.clicks;
import static app.ludo.LudoGame.multiUnlocked;
import static app.ludo.LudoGame.multiplayerScore;
import static app.ludo.LudoGame.scale;
import static app.ludo.LudoGame.turns;
import static app.ludo.LudoGame.virtualHeight;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Runs as the last step of the tap's scale action, so the press pulse finishes before any state
 * changes.
 */
class ItemTapAction implements Runnable {
    /**
     * Gives access to the screen's popupGroup and overlay and to the three marker images.
     */
    final StageTouchListener listener;
    final Actor item;

    ItemTapAction(StageTouchListener listener, Actor item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void run() {
        // Comparing with the literal first means an item with a null name cannot throw here and
        // simply falls through every branch.
        if("cross".equals(item.getName())){
            if (listener.screen.overlay != null) {
                listener.screen.overlay.setVisible(false);
            }
            // Slides the popup left by virtualHeight*scale over 0.75 seconds, and ResetBoardTask
            // runs only once the move has completed.
            listener.screen.popupGroup.addAction(sequence(moveTo(-virtualHeight*scale, 0, 0.75f, Interpolation.swing), Actions.run(new ResetBoardTask(this))));

        }
        else if ("u1".equals(item.getName())) {
            // u1 starts multiplayerScore at 1 rather than 0 because s1 is hidden below, so clicks
            // begins at 2 and matches the count marker placed on s2.
            multiUnlocked = 1;
            multiplayerScore = 1;
            clicks = multiUnlocked + multiplayerScore;

            // The offset is zero, so the mode marker lands exactly on the tapped item's position.
            listener.modeMarker.setPosition(item.getX()-virtualHeight*(0.000f), item.getY()-virtualHeight*(0.000f));

            // Only children named s1 to s4 are changed, and a hidden s-item is also made
            // untouchable and grey so it cannot be picked. Across u1 to u4 the visible s-items
            // keep multiUnlocked + multiplayerScore between 2 and 4. For example, u3 shows s1 and
            // s2, giving 3 or 4.
            for (Actor actor : listener.screen.popupGroup.getChildren()) {
                if (actor != null && actor.getName() !=null) {
                    if(actor.getName().equals("s1")) {
                        actor.setTouchable(Touchable.disabled);
                        actor.setColor(Color.GRAY);
                        actor.setVisible(false);
                    }
                    else  if(actor.getName().equals("s2") || actor.getName().equals("s3") || actor.getName().equals("s4")) {
                        // The count marker follows the lowest visible s-item, whose value matches
                        // the multiplayerScore just set above.
                        if(actor.getName().equals("s2")) listener.countMarker.setPosition(actor.getX()-virtualHeight*(0.000f), actor.getY()-virtualHeight*(0.000f));
                        actor.setTouchable(Touchable.enabled);
                        actor.setColor(Color.WHITE);
                        actor.setVisible(true);
                    }
                }
            }
        }

        else if ("u2".equals(item.getName())) {
            // u2 hides s4, so clicks ranges from 2 (s1) to 4 (s3).
            multiUnlocked = 2;
            multiplayerScore = 0;
            clicks = multiUnlocked + multiplayerScore;

            listener.modeMarker.setPosition(item.getX()-virtualHeight*(0.0000f), item.getY()-virtualHeight*(0.0000f));

            for (Actor actor : listener.screen.popupGroup.getChildren()) {
                if (actor != null && actor.getName() !=null) {
                    if(actor.getName().equals("s4")) {
                        actor.setTouchable(Touchable.disabled);
                        actor.setColor(Color.GRAY);
                        actor.setVisible(false);
                    }
                    else  if(actor.getName().equals("s2") || actor.getName().equals("s3") || actor.getName().equals("s1")) {
                        if(actor.getName().equals("s1")) listener.countMarker.setPosition(actor.getX()-virtualHeight*(0.000f), actor.getY()-virtualHeight*(0.000f));
                        actor.setTouchable(Touchable.enabled);
                        actor.setColor(Color.WHITE);
                        actor.setVisible(true);
                    }
                }
            }
        }

        else if ("u3".equals(item.getName())) {
            // u3 hides s3 and s4, leaving clicks at 3 or 4.
            multiUnlocked = 3;
            multiplayerScore = 0;
            clicks = multiUnlocked + multiplayerScore;

            listener.modeMarker.setPosition(item.getX()-virtualHeight*(0.000f), item.getY()-virtualHeight*(0.000f));

            for (Actor actor : listener.screen.popupGroup.getChildren()) {
                if (actor != null && actor.getName() != null) {
                    if(actor.getName().equals("s3") || actor.getName().equals("s4")) {
                        actor.setTouchable(Touchable.disabled);
                        actor.setColor(Color.GRAY);
                        actor.setVisible(false);
                    }
                    else if (actor.getName().equals("s2") || actor.getName().equals("s1")) {
                        if (actor.getName().equals("s1"))
                            listener.countMarker.setPosition(actor.getX() - virtualHeight * (0.000f), actor.getY() - virtualHeight * (0.000f));
                        actor.setTouchable(Touchable.enabled);
                        actor.setColor(Color.WHITE);
                        actor.setVisible(true);
                    }
                }
            }
        }

        else if ("u4".equals(item.getName())) {
            // u4 leaves only s1 visible, so clicks is fixed at 4.
            multiUnlocked = 4;
            multiplayerScore = 0;
            clicks = multiUnlocked + multiplayerScore;

            listener.modeMarker.setPosition(item.getX()-virtualHeight*(0.0000f), item.getY()-virtualHeight*(0.0000f));

            for (Actor actor : listener.screen.popupGroup.getChildren()) {
                if (actor != null && actor.getName() !=null) {
                    if(actor.getName().equals("s2") || actor.getName().equals("s3")|| actor.getName().equals("s4")) {
                        actor.setTouchable(Touchable.disabled);
                        actor.setColor(Color.GRAY);
                        actor.setVisible(false);
                    }
                    else if(actor.getName().equals("s1")) {
                        if(actor.getName().equals("s1")) listener.countMarker.setPosition(actor.getX()-virtualHeight*(0.000f), actor.getY()-virtualHeight*(0.000f));
                        actor.setTouchable(Touchable.enabled);
                        actor.setColor(Color.WHITE);
                        actor.setVisible(true);
                    }
                }
            }
        }

        else if ("s1".equals(item.getName())) {
            // Each s-item sets multiplayerScore to its number minus one and recomputes clicks from
            // the current multiUnlocked. For example, u2 followed by s3 gives 2 + 2 = 4.
            multiplayerScore = 0;
            clicks = multiUnlocked + multiplayerScore;
            listener.countMarker.setPosition(item.getX()-virtualHeight*(0.000f), item.getY()-virtualHeight*(0.000f));
        }
        else if ("s2".equals(item.getName())) {
            multiplayerScore = 1;
            clicks = multiUnlocked + multiplayerScore;
            listener.countMarker.setPosition(item.getX()-virtualHeight*(0.000f), item.getY()-virtualHeight*(0.000f));
        }
        else if ("s3".equals(item.getName())) {
            multiplayerScore = 2;
            clicks = multiUnlocked + multiplayerScore;
            listener.countMarker.setPosition(item.getX()-virtualHeight*(0.000f), item.getY()-virtualHeight*(0.000f));
        }
        else if ("s4".equals(item.getName())) {
            multiplayerScore = 3;
            clicks = multiUnlocked + multiplayerScore;
            listener.countMarker.setPosition(item.getX()-virtualHeight*(0.000f), item.getY()-virtualHeight*(0.000f));
        }

        else if ("color0".equals(item.getName())) {
            // turns holds the chosen starting color index from 0 to 3, and it is the first seat
            // filled when play is tapped.
            turns=0;
            // Unlike the other markers, the color marker is shifted down and left by one percent
            // of virtualHeight.
            listener.colorMarker.setPosition(item.getX()-virtualHeight*(0.010f), item.getY()-virtualHeight*(0.010f));
        }
        else if ("color1".equals(item.getName())) {
            turns=1;
            listener.colorMarker.setPosition(item.getX()-virtualHeight*(0.010f), item.getY()-virtualHeight*(0.010f));
        }
        else if ("color2".equals(item.getName())) {
            turns=2;
            listener.colorMarker.setPosition(item.getX()-virtualHeight*(0.010f), item.getY()-virtualHeight*(0.010f));
        }
        else if ("color3".equals(item.getName())) {
            turns=3;
            listener.colorMarker.setPosition(item.getX()-virtualHeight*(0.010f), item.getY()-virtualHeight*(0.010f));
        }


         else if ("play".equals(item.getName())) {
             // A value of -1 in either field blocks play, and the tap then does nothing except
             // re-enable touch below.
             if(turns != -1 && clicks != -1) {
                 // clicks is recomputed so the seat count reflects the latest u and s choices.
                 clicks = multiUnlocked + multiplayerScore;
                 int seat = LudoGame.turns;
                 // Every name is cleared first so entries beyond clicks from an earlier selection
                 // do not survive.
                 for (int j = 0; j < LudoGame.playerNames.length; j++) {
                     LudoGame.playerNames[j] = "";
                 }
                 // fill the seats in order starting from the chosen color, wrapping after 3
                 for (int j = 0; j < LudoGame.clicks; j++) {
                     // For example, turns = 2 and clicks = 3 give su2, su3, su0.
                     LudoGame.playerNames[j] = "su" + seat;
                     seat++;
                     if (seat > 3) seat = 0;
                 }
                 if (listener.screen.overlay != null)
                     listener.screen.overlay.setVisible(false);
                 // Uses the same slide as cross but over 0.50 seconds, after which FadeOutTask
                 // runs.
                 listener.screen.popupGroup.addAction(sequence(moveTo(-virtualHeight * scale, 0, 0.50f, Interpolation.swing), Actions.run(new FadeOutTask(this))));
             }
         }
        // Pairs with the disable in StageTouchListener.touchDown, and without it the popup would
        // ignore every later tap.
        if (listener.screen.popupGroup != null)
            listener.screen.popupGroup.setTouchable(Touchable.enabled);
    }
}
