/*
 * After the ladder animation, sets the token's cell to ladderTarget and restacks the tokens
 * sharing that cell. It then keeps the turn on a six or passes it otherwise.
 */
package game.board;

class LadderJump implements Runnable {
    final MoveFinish moveFinish;

    LadderJump(MoveFinish moveFinish) {
        this.moveFinish = moveFinish;
    }

    @Override
    public void run() {
        this.moveFinish.token.cell = this.moveFinish.screen.ladderTarget;
        System.out.println(" ladder found calling more than one");
        this.moveFinish.screen.stackTokens(this.moveFinish.token);
        if (this.moveFinish.screen.diceValue == 6)   
        	this.moveFinish.screen.rollDice(false);
        else  
        	this.moveFinish.screen.rollDice(true);
        
    }
}
