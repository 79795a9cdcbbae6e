/*
 * After the snake slide, sets the token's cell to snakeTarget and restacks the tokens sharing that
 * cell. It then rolls again for the same seat on a six or passes the turn.
 */
package game.board;

class SnakeBite implements Runnable {
    final MoveFinish moveFinish;

    SnakeBite(MoveFinish moveFinish) {
        this.moveFinish = moveFinish;
    }

    @Override
    public void run() {
      this.moveFinish.token.cell = this.moveFinish.screen.snakeTarget;
      System.out.println(" snake bites calling more than one");
      this.moveFinish.screen.stackTokens(this.moveFinish.token);
        if (this.moveFinish.screen.diceValue == 6) { 
        	this.moveFinish.screen.rollDice(false);
        }
        else { 
          this.moveFinish.screen.rollDice(true);
        }
    }
}
