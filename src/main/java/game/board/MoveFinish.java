/*
 * Decides what a landing means once moveToken's steps are done. A token on cell 99 is ranked and
 * parked. Otherwise a ladder or snake animates the token to its target and hands off to LadderJump
 * or SnakeBite, and a plain square restacks tokens and starts the next turn. It reads and writes
 * the screen's shared fields directly.
 */
package game.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.ludo.LudoGame;
import board.PlayerToken;
import ui.actors.ActorFactory;

/** Runs after a token finished its steps: finish, ladder, snake or next turn */
class MoveFinish implements Runnable {
    final PlayerToken token;
    final int steps;
    final BoardScreen2 screen;

    MoveFinish(BoardScreen2 screen, PlayerToken token, int steps) {
        this.screen=screen;
        this.token = token;
        this.steps = steps;
    }

    @Override
    public void run() {
        System.out.println(" all movement finished " + this.token.cell); 
        // animateDiceRoll only moves when the total stays below 100, so reaching this means
        // landing exactly on 99.
        if( this.token.cell>=99) {
        	this.token.finished = true;  
	         this.token.rank = screen.finishCount;

	        System.out.println( this.token.label+" object is red "+ this.token.rank);
        
	        if(LudoGame.clicks>2 && this.screen.endButton!=null &&!this.screen.endButton.isVisible()) {
                this.screen.endButton.setVisible(true);
            }
        // Finishers park along the top row a quarter cell apart: the third finisher (finishCount
        // 2) sits half a cell from boardLeft.
        this.token.setPosition(screen.boardLeft + this.screen.finishCount * (0.25F * this.screen.cellSize), this.screen.boardTop + this.screen.cellSize * 9);
         
        this.token.setScale(0.75F);
        this.token.baseScale=token.getScaleX();
        this.screen.finishCount++;

        // Rank text follows the incremented count; seats 0 and 1 get it to the right of their
        // panel, seats 2 and 3 to the left.
        ActorFactory.addLabel(this.screen.boardGroup, this.screen.finishCount == 1 ? "1st" : (this.screen.finishCount == 2 ? "2nd" : (this.screen.finishCount == 3 ? "3rd" : "4th")), LudoGame.fontXl, Color.WHITE, this.screen.playerPanels[this.token.index].getX() + (this.token.index < 2 ? this.token.getWidth() * 1.3F : -this.screen.playerPanels[this.token.index].getWidth() * 1.23F), this.screen.playerPanels[this.token.index].getY() + this.screen.playerPanels[this.token.index].getHeight() * 0.5F, LudoGame.virtualHeight * 0.1F, this.screen.cellSize, true, Touchable.disabled, false, 2);
        // The game ends when one seat is left: with four seats the third finisher makes
        // finishCount 3, and 3 + 1 = 4.
        if (this.screen.finishCount + 1 == LudoGame.clicks) {
            this.screen.boardGroup.setTouchable(Touchable.disabled);
            this.screen.showResultDialog();
          }
        else {
            this.screen.rollDice(true);
        }
        }
        else {
        	System.out.println(" object is not red  "+this.token.cell);
           	boolean onLadder = this.screen.checkLadder(this.token.cell);
                 boolean onSnake = this.screen.checkSnake(this.token.cell); 

                if (onLadder) {
                    this.screen.computeCellPosition(this.screen.ladderTarget);
                    
                    if(!LudoGame.soundMuted)
        			LudoGame.finalSound.play();
        			 
                    // The return keeps the plain-square code from running; the jump completes in
                    // LadderJump after the 0.5 s move.
                    this.token.addAction(Actions.sequence(
                    		Actions.moveTo(this.screen.tokenPosition[0],    this.screen.tokenPosition[1],
                     0.5F, Interpolation.swing), Actions.run(new LadderJump(this))));
                    return;
                }
               
                if (onSnake) {
                	if(!LudoGame.soundMuted)
                	LudoGame.cutSound.play();
                	
                	this.screen.computeCellPosition(this.screen.snakeTarget);
                	
                  this.token.addAction(Actions.sequence(Actions.moveTo(this.screen.tokenPosition[0],     this.screen.tokenPosition[1],
                          0.65F, Interpolation.swing), Actions.run(new SnakeBite(this))));
                  
                  return;
                }
                else { 
                	
                 	System.out.println(" normal found so calling morethanone");
         			this.screen.stackTokens(this.token);
         			// A six gives the same seat another roll.
         			this.screen.rollDice(this.steps != 6);
               }
        }
    }
}
