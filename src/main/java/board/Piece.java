/*
 * Keeps one Ludo piece's screen position, its base home and its path state, with a back link to
 * its Lane. A tap, filtered by LudoScreen's static turn and dice fields, calls move. move resets
 * the lane's candidate pieces and hands the walk to the Lane methods.
 */
package board;

import app.ludo.LudoGame;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import game.board.LudoScreen;

/**
 * One piece of a Lane. index is the position on the lane's path, -1 while in base; level and
 * column are the row and column of its current cell, -1 while in base.
 */
public class Piece {

    public float x, y;
    public float homeX, homeY;
    public int index = -1;
    public int level = -1, column = -1;
    public boolean active;
    public boolean finished;
    public float scale = 1;
    public Lane lane;
    public Group group;
    public Image sprite;

    public Piece(float x, float y, int number, Lane lane){
        this.x = x;
        this.y = y;
        // homeX and homeY keep the base position after x and y change.
        this.homeX = x;
        this.homeY = y;
        this.lane = lane;
    }

    /**
     * Attaches the tap that chooses this piece. It acts only for the lane whose turn it is, on a
     * user turn, while the piece pulses as a candidate, and only when the roll lets it move.
     */
    public void addTapListener(){
        sprite.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // pointer 0 ignores second fingers. Leaving base needs a 6. A piece on the board
                // may move only if it stays short of pathSize: at index pathSize - 3, rolls of 1
                // and 2 qualify and a 3 does not.
                if (pointer == 0 && lane == LudoScreen.players[LudoScreen.turn] && LudoScreen.updateUserTurn()
                    && sprite.hasActions() && !finished
                    && ((!active && LudoScreen.diceValue == 6) || (active && index + LudoScreen.diceValue < LudoGame.pathSize))) {
                    move();
                }
                // Returning false leaves the touch unhandled, so this listener gets no touchUp or
                // drag for it.
                return false;
            }
        });
    }

    /**
     * Moves this piece for LudoScreen.diceValue. The candidates stop pulsing and get their stack
     * scale back, and the lane stops taking taps. A piece in base comes out onto index 0; a piece
     * on the board re-lays the cell it leaves and walks diceValue cells. Lane hands on the turn
     * when the walk ends.
     */
    public void move(){
        // Every piece of the lane is reset, not just this one, since any of them may have been
        // pulsing.
        for(byte i=0; i < lane.pieces.length; i++){
            lane.pieces[i].sprite.clearActions();
            lane.pieces[i].sprite.setScale(lane.pieces[i].scale);
        }
        lane.setPiecesTouchable(Touchable.disabled);
        if(!active){
            // active and activeCount are updated before the walk starts, so the lane counts this
            // piece from its first step.
            active = true;
            lane.activeCount++;
            lane.advanceStep(this, lane.path, 0);
        }else{
            // The stack is re-laid before the walk, so the pieces left on the old cell take their
            // places without this one.
            lane.arrangeStack(this, false);
            lane.advanceStep(this, lane.path, LudoScreen.diceValue - 1);
        }
    }
}
