/*
 * Handles first-finger touches on the board. In normal play, a press on a tile starts a chain, a
 * drag onto an orthogonally adjacent tile of equal value adds it and draws a connector bar, and
 * release merges the chain into its last tile. Pressing a named image (del, swap, shuf) either
 * enters a paid special mode or shuffles the board; while specialMode is set, tile presses delete
 * or swap tiles instead. State is shared through the screen (tileList, imageList, hintTiles,
 * special fields) and the static LudoGame fields. Animations end by running the task Runnables,
 * which finish the work.
 */
package game.board;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import app.ludo.LudoGame;
import app.tile.Tile;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.math.Interpolation;
import ui.actors.ActorFactory;

import java.util.Collections;

/**
 * In scene2d, returning true from touchDown is what delivers the later touchDragged and touchUp
 * for that pointer. Every branch that returns false therefore ends the gesture at the press.
 */
class BoardListener extends InputListener {
    final GameBoardScreen screen;
    /**
     * Colour of the tile that started the chain, used to tint connector bars; each first-finger
     * press resets it to white.
     */
    Color selectedColor;

    BoardListener(GameBoardScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Touches from any pointer other than the first skip all handling.
        if (pointer == 0) {
            // Both lists are emptied on every press, so a chain never carries over from the
            // previous gesture.
            screen.imageList.clear();
            screen.tileList.clear();
            selectedColor = Color.WHITE;

            // Group.hit with touchable true returns null while tileGroup is disabled, so presses
            // during merges, refills and shuffles select nothing.
            final Actor hit = screen.tileGroup.hit(x, y, true);
            if(hit !=null && hit instanceof Tile) {
                if(screen.specialMode){
                    System.out.println(screen.specialValue +"  special  "+ screen.selectedTile+"   "+ screen.lastTile);
                    if("del".equals(screen.specialValue)){
                        final Tile hitTile = (Tile) hit;
                        // Zero is the same value touchUp writes for consumed chain tiles.
                        LudoGame.boardLayout[hitTile.row][hitTile.column] = 0;
                        // specialCount counts badge tiles, so it drops only when the deleted tile
                        // carried a badge.
                        if (hitTile.badge != null) screen.specialCount--;
                        hitTile.removeBadge();
                        hitTile.remove();
                        // Tiles stay untouchable until the refill ends, so one purchase deletes one tile.
                        screen.tileGroup.setTouchable(Touchable.disabled);
                        LudoGame.coins -= 20;
                        screen.starCountLabel.setText(LudoGame.coins+"");

                        screen.collapseAndFill();

                    }
                   else if("swap".equals(screen.specialValue) && screen.selectedTile==null){
                        // First swap pick. Returning false means no drag or release follows this
                        // press.
                        screen.selectedTile = (Tile) hit;
                        System.out.println(" first swapping value has been taken ");
                        screen.tipLabel.setText("Select 2nd number to Swap");
                        // Clearing lastTile routes the next tile press into the second-pick
                        // branch.
                        screen.lastTile=null;
                      return false;
                    }
                    else if("swap".equals(screen.specialValue) && screen.selectedTile!=null && screen.lastTile==null){

                        Tile secondTile=(Tile)hit;
                        screen.lastTile=secondTile;
                        // Pressing the first tile again resets lastTile and keeps the first pick,
                        // so the player can choose another second tile without paying.
                        if(screen.lastTile !=screen.selectedTile){
                            screen.lastTile=secondTile;
                            System.out.println(" second swapping value has been taken ");


                            // The 25 coins are charged only once two distinct tiles are picked.
                            LudoGame.coins -= 25;                                                //coins
                            screen.starCountLabel.setText(LudoGame.coins+"");


                        // Values are exchanged in boardLayout while both tiles still hold their
                        // old row and column. The coordinates are swapped only afterwards, so
                        // reversing these steps would write each value back into its own cell.
                        LudoGame.boardLayout[screen.selectedTile.row][screen.selectedTile.column] = screen.lastTile.value;
                        LudoGame.boardLayout[screen.lastTile.row][screen.lastTile.column] = screen.selectedTile.value;
                        // The first tile's coordinates are saved because the next two lines
                        // overwrite them.
                        byte firstRow = screen.selectedTile.row;
                            byte firstColumn = screen.selectedTile.column;

                            screen.selectedTile.row = screen.lastTile.row;
                            screen.selectedTile.column = screen.lastTile.column;

                            screen.lastTile.row = firstRow;
                            screen.lastTile.column = firstColumn;
                            // The cell position is x = boardMargin + cellSize*column +
                            // boardGap*(column+1) and y = boardTop - cellSize*row -
                            // boardGap*(row+1). For example, column 2 gives boardMargin +
                            // 2*cellSize + 3*boardGap.
                            screen.selectedTile.addAction(sequence(
                                    moveTo(screen.boardMargin + screen.cellSize * screen.selectedTile.column + screen.boardGap * (screen.selectedTile.column + 1),
                                            screen.boardTop - screen.cellSize * screen.selectedTile.row - screen.boardGap * (screen.selectedTile.row + 1), 0.2f)
                            ));
                            // Both moves last 0.2s, so ResetSpecialTask, attached only to this
                            // tile, runs once both tiles have arrived.
                            screen.lastTile.addAction(sequence(
                                    moveTo(screen.boardMargin + screen.cellSize * screen.lastTile.column + screen.boardGap * (screen.lastTile.column + 1),
                                            screen.boardTop - screen.cellSize * screen.lastTile.row - screen.boardGap * (screen.lastTile.row + 1), 0.2f),
                                    run(new ResetSpecialTask(this))
                            ));
                        }else
                        { System.out.println(" both swapping value is same so not assigning ");screen.lastTile=null; return false;}
                        return false;
                    }

                }
                else {
                    // Normal mode: the touched tile seeds the chain, and the hint circle and
                    // turnsLabel show its colour and value.
                    System.out.println(" touch down obj " + hit);
                    screen.hintCircle.setVisible(true);
                    screen.turnsLabel.setVisible(true);
                    final Tile touchedTile = (Tile) hit;
                    screen.tileList.add(touchedTile);
                    selectedColor = touchedTile.color;
                    screen.hintCircle.setColor(touchedTile.color);
                    screen.turnsLabel.setText(touchedTile.value + "");
                }
            }else if(hit !=null && hit instanceof Image && hit.getName()!=null)
            {
                // Only named images act as special buttons; the name selects the action.
                System.out.println(LudoGame.coins+"  touch on special which is "+ hit.getName());

              // Pressing any special button while a special mode is active cancels that mode
              // instead of starting another.
              if(screen.specialMode){
                  System.out.println(" again touch on special so removing special normal working starts ");

                  screen.cancelSpecialMode();
                }

              else if("del".equals(hit.getName()) && LudoGame.coins-20>=0){ //deleting
                  // Delete mode needs at least 20 coins; with fewer, the press falls through to
                  // return false and nothing happens.
                  screen.boardGroup.setTouchable(Touchable.disabled);
                  screen.specialMode=true;
                  screen.playOverlay.setVisible(true);
                  screen.replayOverlay.setVisible(true);
                  screen.tipLabel.setVisible(true);
                  screen.backHintLabel.setVisible(true);
                  screen.specialValue="del";
                  screen.tipLabel.setText("Select a number to delete");

                        }
                else if("swap".equals(hit.getName()) && LudoGame.coins-25>=0){  //swapping
                    // Swap mode needs at least 25 coins, charged later when the second tile is
                    // picked.
                    screen.boardGroup.setTouchable(Touchable.disabled);
                    screen.specialMode=true;
                    screen.playOverlay.setVisible(true);
                    screen.replayOverlay.setVisible(true);
                    screen.tipLabel.setVisible(true);
                    screen.backHintLabel.setVisible(true);
                    screen.specialValue="swap";
                    screen.tipLabel.setText("Select 1st number to Swap");

                }
                else if("shuf".equals(hit.getName()) && LudoGame.coins-30>=0){     //Shuffling

                    // Shuffle is charged up front, 30 coins, and needs no further tile picks.
                    LudoGame.coins -= 30;
                    screen.starCountLabel.setText(LudoGame.coins+"");
                    // Both groups stay untouchable until EnableTouchTask runs at the end of the
                    // sequence below.
                    screen.tileGroup.setTouchable( Touchable.disabled);
                    screen.boardGroup.setTouchable( Touchable.disabled);

                    // hintTiles is reused as the shuffle pool and filled in row-major order with
                    // each tile found on the board.
                    screen.hintTiles.clear();
                    for (byte i = 0; i < LudoGame.rowCount; i++) {
                        for (byte j = 0; j < LudoGame.columnCount; j++) {
                            final Tile tile = screen.findTileAt(i, j);
                            if (tile != null) {
                                screen.hintTiles.add(tile);
                                // Each tile shrinks to zero while moving to one shared point over
                                // 0.2s, hiding its old place before the layout changes.
                                tile.addAction(Actions.sequence(
                                        Actions.parallel(
                                                Actions.scaleTo(0,0,0.2f)
                                                ,
                                                Actions.moveTo(LudoGame.virtualHeight * 0.5f - (screen.cellSize+screen.boardGap) / 2, LudoGame.virtualWidth * 0.5f - (screen.cellSize+screen.boardGap) / 2, 0.2f)
                                        )));
                            }
                        }
                    }

                    // The random order decides the new cells, because ShuffleLayoutTask puts list
                    // index i*columnCount+j into cell (i, j).
                    Collections.shuffle(screen.hintTiles);

                    // The delays match the 0.2s animations: wait for the shrink to end, lay the
                    // tiles out, wait for them to grow, then re-enable touch.
                    screen.tileGroup.addAction(Actions.sequence(
                            Actions.delay(0.2f),
                            Actions.run(new ShuffleLayoutTask(this)),
                            Actions.delay(0.2f),
                            Actions.run(new EnableTouchTask(this))));

                }
                return false;

            }
        }
        // Reached for tile presses in normal and delete mode. In delete mode tileList stays empty,
        // so touchUp exits at its size check.
        return true;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {

        if (pointer == 0) {
            final Actor hit = screen.tileGroup.hit(x, y, true);
            if (hit != null && hit instanceof Tile) {
                final Tile touchedTile = (Tile) hit;
                // Drags do nothing until touchDown has seeded the chain.
                if (screen.tileList.size() > 0) {
                    final Tile lastTile = screen.tileList.get(screen.tileList.size() - 1);
                    // Only a tile with the same value as the chain's end can join.
                    if (lastTile.value == touchedTile.value) {
                        // The four branches accept the right, left, lower and upper neighbour.
                        // Diagonal or distant tiles are ignored, and the contains check stops a
                        // tile from joining twice.
                        if (!screen.tileList.contains(touchedTile) && lastTile.column + 1 == touchedTile.column && lastTile.row == touchedTile.row) {
                            screen.tileList.add(touchedTile);
                            // The label shows the merge result so far, lastTile.value times the
                            // chain length. For example, value 4 with three tiles passes 12 to
                            // valueToLabel.
                            screen.turnsLabel.setText(screen.valueToLabel(lastTile.value * screen.tileList.size()) + "");

                            // The horizontal bar is always anchored on the left tile of the pair.
                            // For a rightward step that is lastTile, and x is its cell's left edge
                            // plus half a cell pitch (cellSize+boardGap).
                            Image bgImage = ActorFactory.addImage(screen.bgGroup, screen.horiTexture, selectedColor,
                                    screen.boardMargin + lastTile.column * screen.cellSize + (lastTile.column + 1) * screen.boardGap + (screen.cellSize + screen.boardGap) * 0.5f, screen.boardTop - lastTile.row * screen.cellSize - screen.boardGap * (lastTile.row + 1) + 0.425f * screen.cellSize, screen.cellSize, screen.cellSize * 0.15f, 1, true,  Touchable.disabled);
                            // imageList grows in step with tileList, one bar per link, so the last
                            // bar always belongs to the last link; the backtrack below relies on
                            // this.
                            screen.imageList.add(bgImage);
                        } else if (!screen.tileList.contains(touchedTile) && lastTile.column - 1 == touchedTile.column && lastTile.row == touchedTile.row) {
                            screen.tileList.add(touchedTile);
                            screen.turnsLabel.setText(screen.valueToLabel(lastTile.value * screen.tileList.size()) + "");

                            // For a leftward step the left tile is touchedTile, so the bar lands
                            // where a rightward step between the same two cells would put it.
                            Image bgImage = ActorFactory.addImage(screen.bgGroup, screen.horiTexture, selectedColor,
                                    screen.boardMargin + touchedTile.column * screen.cellSize + (touchedTile.column + 1) * screen.boardGap + (screen.cellSize + screen.boardGap) * 0.5f, screen.boardTop - lastTile.row * screen.cellSize - screen.boardGap * (lastTile.row + 1) + 0.425f * screen.cellSize, screen.cellSize, screen.cellSize * 0.15f, 1, true,  Touchable.disabled);
                            screen.imageList.add(bgImage);
                        } else if (!screen.tileList.contains(touchedTile) && lastTile.column == touchedTile.column && lastTile.row + 1 == touchedTile.row) {
                            screen.tileList.add(touchedTile);
                            screen.turnsLabel.setText(screen.valueToLabel(lastTile.value * screen.tileList.size()) + "");

                            // Vertical bars are anchored on the lower tile of the pair, the one
                            // with the larger row. For a downward step that is touchedTile; the
                            // bar is 0.125 cellSize wide and one cellSize tall.
                            Image bgImage = ActorFactory.addImage(screen.bgGroup, screen.vertTexture, selectedColor,
                                    screen.boardMargin + touchedTile.column * screen.cellSize + (touchedTile.column + 1) * screen.boardGap + (screen.cellSize + screen.boardGap) * 0.325f, screen.boardTop - touchedTile.row * screen.cellSize - screen.boardGap * (touchedTile.row + 1) + 0.5f * screen.cellSize, screen.cellSize * 0.125f, screen.cellSize, 1, true,  Touchable.disabled);
                            screen.imageList.add(bgImage);
                        } else if (!screen.tileList.contains(touchedTile) && lastTile.column == touchedTile.column && lastTile.row - 1 == touchedTile.row) {
                            screen.tileList.add(touchedTile);
                            screen.turnsLabel.setText(screen.valueToLabel(lastTile.value * screen.tileList.size()) + "");

                            // For an upward step the lower tile is lastTile, so the row comes from
                            // it.
                            Image bgImage = ActorFactory.addImage(screen.bgGroup, screen.vertTexture, selectedColor,
                                    screen.boardMargin + touchedTile.column * screen.cellSize + (touchedTile.column + 1) * screen.boardGap + (screen.cellSize + screen.boardGap) * 0.325f, screen.boardTop - lastTile.row * screen.cellSize - screen.boardGap * (lastTile.row + 1) + 0.5f * screen.cellSize, screen.cellSize * 0.125f, screen.cellSize, 1, true,  Touchable.disabled);
                            screen.imageList.add(bgImage);
                        }
                        // Recomputed whenever the values match, even if no tile was added.
                        // getLevelIndex can return a negative value, which leaves the circle's
                        // colour unchanged.
                        screen.chainValue = screen.roundValue(lastTile.value * screen.tileList.size());
                        screen.chainLevel = screen.getLevelIndex(screen.chainValue);
                        if (screen.chainLevel >= 0) {
                            screen.hintCircle.setColor(LudoGame.tileColors[screen.chainLevel]);
                        }
                    }
                    if (screen.tileList.contains(touchedTile)) {
                        // Backtracking works one step at a time: only touching the second-to-last
                        // tile removes the last tile and its bar. Touching any earlier tile in the
                        // chain does nothing.
                        if (screen.tileList.size() - 2 >= 0 && screen.tileList.get(screen.tileList.size() - 2) == touchedTile) {
                            // dragged back onto the previous tile: drop the last one
                            System.out.println(" already containing so removing it ");
                            final Tile removedTile = screen.tileList.get(screen.tileList.size() - 1);
                            screen.tileList.remove(removedTile);
                            // All chain tiles share one value, so lastTile.value times the
                            // shortened size still gives the right label.
                            screen.turnsLabel.setText(screen.valueToLabel(lastTile.value * screen.tileList.size()) + "");
                            Image bgImage = screen.imageList.get(screen.imageList.size() - 1);
                            screen.imageList.remove(bgImage);
                            bgImage.remove();
                        }


                    }
                }
            }
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer == 0) {
            // Clearing bgGroup removes every connector bar; imageList itself is emptied on the
            // next press.
            screen.bgGroup.clear();
            screen.hintCircle.setColor(Color.WHITE);
            screen.turnsLabel.setText("0");

            screen.hintCircle.setVisible(false);
            screen.turnsLabel.setVisible(false);
            // Chains shorter than two tiles are discarded, so a single tap never merges.
            if (screen.tileList.size() < 2) {
                screen.tileList.clear();
                System.out.println(" touch up size is less than 2 ");
                return;
            }

           if(!LudoGame.soundMuted) LudoGame.clickSound.play();

            System.out.println(" touch up size is " + screen.tileList.size());
            // Tile input stays off through the merge animation; nothing in this listener turns it
            // back on.
            screen.tileGroup.setTouchable(Touchable.disabled);
            // Every tile but the last is emptied in the layout. The last one keeps its cell and
            // receives the merged value in LevelUpTask.
            for (byte i = 0; i < screen.tileList.size() - 1; i++) {
                final Tile tile = screen.tileList.get(i);
                LudoGame.boardLayout[tile.row][tile.column] = 0;
            }
            // Every chain tile, the last included, gives up its badge: one coin each, and
            // specialCount drops. The coin is counted now, but the label only updates when the
            // star reaches the score icon.
            for (byte i = 0; i < screen.tileList.size(); i++) {
                final Tile tile = screen.tileList.get(i);
                if (tile.badge != null) {
                    screen.specialCount--;
                    LudoGame.coins++;
                    final Image imageActor = ActorFactory.addImage(screen.tileGroup, GameBoardScreen.starTexture, Color.WHITE, tile.badge.getX(), tile.badge.getY(), LudoGame.virtualHeight * 0.075f, LudoGame.virtualHeight * 0.075f, 0.21F, true, Touchable.disabled);
                    imageActor.addAction(sequence(
                            parallel(
                                    rotateBy(360, 0.4f),
                                    Actions.scaleTo(1,1,0.4f),
                                    Actions.moveTo(screen.scoreIconPos.x, screen.scoreIconPos.y, 0.4f, Interpolation.circle)),
                            run(new UpdateScoreTask(this)),
                            removeActor()));
                    tile.removeBadge();
                }
            }



            // The tile where the drag ended is the merge target.
            final Tile latestTile = screen.tileList.get(screen.tileList.size() - 1);
            for (byte i = 0; i < screen.tileList.size() - 1; i++) {
                final Tile groupTile = screen.tileList.get(i);
                // The other tiles shrink over 0.3s while sliding onto the target over 0.4s, then
                // are removed from the stage.
                groupTile.addAction(sequence(

                        parallel(
                                Actions.scaleTo(0,0,0.3f),
                                Actions.moveTo(latestTile.getX(), latestTile.getY(), 0.4f, Interpolation.circle)),
                        removeActor()));
            }
            // After 0.2s, ScaleOutTask pulses the target and then hands off to LevelUpTask.
            latestTile.addAction(sequence(
                    Actions.delay(0.2f),
                    run(new ScaleOutTask(this, latestTile))));
        }
    }
}
