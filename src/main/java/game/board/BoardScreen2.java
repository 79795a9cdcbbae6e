/*
 * Runs one snakes-and-ladders match as a libGDX screen on a 100-cell board laid out in rows of ten
 * that alternate direction. show() sizes the board and builds the back and end controls, then
 * setupPlayers() creates tokens, seat panels and the dice and starts the first turn. Each turn
 * goes rollDice, then animateDiceRoll, then moveToken, and MoveFinish (with LadderJump or
 * SnakeBite) hands control back to rollDice for the next seat. tokenPosition, ladderTarget and
 * snakeTarget are shared scratch results that callers read straight after computeCellPosition,
 * checkLadder or checkSnake. The exit and result dialogs slide in over the board and lead to a new
 * board or the main menu.
 */
package game.board;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static ui.actors.ActorFactory.addContainerLabel;
import static ui.actors.ActorFactory.addLabel;
import static ui.actors.ActorFactory.addLoadedImage;
import static ui.actors.ActorFactory.addNamedImage;
import static ui.actors.ActorFactory.addUniformImage;
import static ui.actors.ActorFactory.loadTexture;
import static ui.actors.ActorFactory.loadTextureFrom;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import app.ludo.LudoGame;
import board.PlayerToken;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import ui.actors.AnimationActor;
import ui.actors.ParticleEffectActor;

public class BoardScreen2 extends InputAdapter implements Screen {
	/**
	 * resultGroup is non-null from the moment the result dialog opens; rollDice and the end/back
	 * listener check it to stop further turns and taps.
	 */
	Group resultGroup, exitGroup;
	/**
	 * Last rolled face, 1 to 6; LadderJump and SnakeBite read it to decide whether the same seat
	 * rolls again.
	 */
	byte diceValue;
	/**
	 * Seat count copied from LudoGame.clicks in show(); rollDice wraps currentPlayer back to 0
	 * when it reaches this.
	 */
	private byte playerCount; 
	/**
	 * Index into tokens, playerPanels and playerLabels of the seat whose turn it is.
	 */
	private byte currentPlayer; 
	
	// position
	float boardLeft, boardTop, cellSize;  
	
	/** Player tokens */
	private PlayerToken[] tokens;
	/**
	 * Six frames built in show() from spr0 to spr5 and handed to diceAnimation.
	 */
	TextureRegion[] diceFrames;
	Group labelGroup, extraGroup, boardGroup;
	/**
	 * playerPanels[i] is seat i's avatar image; highlightPlayer pulses the active one and
	 * MoveFinish places rank text beside it.
	 */
	Image endButton, playerPanels[];
	/**
	 * Number of tokens that reached cell 99, which is also the rank given to the next finisher, so
	 * the first finisher gets rank 0.
	 */
	byte finishCount;
	private Image diceImage;
	private Group backgroundGroup;
	/**
	 * paused stops stage updates in render(); dialogOpen stops keyDown from opening a second exit
	 * dialog.
	 */
	boolean paused, dialogOpen;

	/**
	 * Seat name labels built in setupPlayers; their text is copied into each token's label, which
	 * isHumanPlayer tests.
	 */
	public static Label [] playerLabels;
	
	/**
	 * Target corner for the dice, filled by updateDicePosition for the current seat.
	 */
	private Vector2 dicePosition=new Vector2();
	 
   /** Animation for dice roll  */
    public static AnimationActor diceAnimation;
    
    /** passing coordinates for token   */
    float [] tokenPosition=new float[2];
    public Stage stage;
    public AssetManager assets; 
    /**
     * Destination cells set as a side result of checkLadder and checkSnake; MoveFinish, LadderJump
     * and SnakeBite read them after a true result.
     */
    int ladderTarget,snakeTarget;  
   
    /**
     * Groups go on the stage in draw order: labelGroup, then extraGroup, then boardGroup, so board
     * actors draw over the others and are hit-tested first; backgroundGroup goes on
     * LudoGame.uiStage, which render() draws beneath this stage.
     */
    public BoardScreen2(Stage  stage ,AssetManager assets){
    	this.stage= stage;
    	this.assets=assets;    
    	labelGroup= new Group(); 
    	// Seat panels and names are display only; showResultDialog disables it again and its retry
    	// path re-enables it.
    	labelGroup.setTouchable(Touchable.disabled);
    	 
     	stage.addActor(labelGroup);
        extraGroup= new Group();     
        stage.addActor(extraGroup);
        boardGroup= new Group();
        //at topmost level 
        stage.addActor(boardGroup);
        backgroundGroup= new Group(); 
        LudoGame.uiStage.addActor(backgroundGroup);
         
    }
	/**
	 * Number of other tokens found on the moved token's cell during stackTokens; it picks each
	 * one's corner slot.
	 */
	byte sameCellCount=0; 
    
    /** Method to roll the dice for the current player */
	public void rollDice(boolean change) { 
		// Once the result dialog exists the game is over and no turn starts. change is false for
		// the opening turn and for an extra turn after a six, and true to pass to the next seat.
		if(resultGroup==null) {    
	    	// rotate player turn when asked
			if(change) { 
				currentPlayer++;
			}
			// Wraps the seat index: with four seats, seat 3 advances to 4 and becomes 0.
			if (currentPlayer >= playerCount) {
				currentPlayer = 0;
			}
			// Finished seats are skipped by recursing with change set, which advances again; with
			// three seats and seat 0 finished, a pass from seat 2 wraps to 0 and then moves on to
			// 1.
			if(tokens[currentPlayer].finished) { 
				rollDice(true);
				return ; 
			}
			 
			// Sets dicePosition for the new seat before the dice slides there.
			updateDicePosition();
			
			// The dice glides to the seat's corner over 0.51 s; only after it arrives is the seat
			// highlighted and the roll started or offered.
			diceImage.addAction(sequence(moveTo(dicePosition.x, dicePosition.y,0.51f,Interpolation.circle),Actions.run(new Runnable(){
	      			public void run(){ 
	      				diceImage.setVisible(true);
	      				diceAnimation.setVisible(true);
	      			 	// Keeps the roll animation drawn where the dice image now rests.
	      			 	diceAnimation.setOffset(diceImage.getX(),diceImage.getY());
	      			 	
	      			 	// CPU seats roll at once with touches off, so a tap cannot start a second
	      			 	// roll. Human seats get dice and board touch back and roll by tapping the
	      			 	// dice, which the board listener from setupPlayers turns into
	      			 	// animateDiceRoll.
	      			 	if(!isHumanPlayer(currentPlayer)) {
	      			 		diceImage.setTouchable(Touchable.disabled);
		      				boardGroup.setTouchable(Touchable.disabled);
			      			 
			      			highlightPlayer(playerPanels[currentPlayer]);
			      			 System.out.println("system "+currentPlayer+" turn ");
			      			animateDiceRoll();
		      				}
	      			 	else if(isHumanPlayer(currentPlayer)) {// allow player to roll 
			      			System.out.println(" user "+currentPlayer+" turn ");
			      			highlightPlayer(playerPanels[currentPlayer]); 
			      			 diceImage.setTouchable(Touchable.enabled);
			      				boardGroup.setTouchable(Touchable.enabled);  
			      	    }  	
			      }})));  
		}  
	}   
	
	/*** restore full size of the single other token sharing this token's cell */
	public void separateSingle(PlayerToken token) { 
		// Counts the other unfinished tokens on this token's cell. Only when exactly one is found
		// does that one return to full size at the cell's normal spot; with two or more they keep
		// their current scale and place.
		overlapCount=0;
		System.out.println(" checking only one ");
		
		for( byte i=0; i<tokens.length;i++) {
    		if(tokens[i].finished) {
    			continue;	
    		}
    		if(token !=tokens[i] ) {
    			if( tokens[i].cell ==token.cell) { 
    			overlapCount++;
    			}
    		
    		}
    	}
		  
		if(overlapCount==1) {
			for( byte i=0; i<tokens.length;i++) {
				if(tokens[i].finished) { 
					continue;	
	    		}
	    		if(token !=tokens[i] ) {
	    			if( tokens[i].cell ==token.cell) { 
	    				tokens[i].setScale(1f);
	    				tokens[i].baseScale=1f; 
	    				// Same row-alternating formula as computeCellPosition, worked out locally
	    				// so the shared tokenPosition is not overwritten.
	    				float tx,ty;
	    				if(  tokens[i].cell/10%2==0) {
	    					tx=boardLeft+(tokens[i].cell)%10*cellSize;
	    				}
	    				else{
	    					tx=boardLeft+(9*cellSize-(tokens[i].cell)%10*cellSize); 
	    				}
	    				ty=boardTop+(tokens[i].cell)/10*cellSize+cellSize*0.25f;  
	    				tokens[i].setPosition(tx,ty);
	    			}
	    		}
	    	}
		}
	}
	
 
	byte overlapCount;
	/** Stacking of multiple tokens on one cell */
	public void stackTokens(PlayerToken token) { 
		// Resets the count, then computes the cell's normal spot into tokenPosition; every slot
		// below is an offset from it.
		sameCellCount=0;
		System.out.println(" checking more than once");
		// check for more than one
		computeCellPosition(token.cell); 
	    		for( byte i=0; i<tokens.length;i++) {
	        		if(tokens[i].finished) {
	        			continue;	
	        		}
	        		if(token !=tokens[i] ) {
	        			if( tokens[i].cell ==token.cell) {
	        				System.out.println(" found more than one at "+i+"    "+tokens[i]);
	        				sameCellCount++;
	        				// Any companion shrinks the moved token to 0.6 and puts it in the
	        				// lower-left slot, 0.15 cell below the normal spot. baseScale is saved
	        				// so moveToken restores this scale after clearing actions.
	        				token.setScale(0.6f);
	        				token.baseScale=token.getScaleX(); 
	        				token.setPosition(tokenPosition[0], tokenPosition[1]-cellSize*0.15f); 
	        				System.out.println(" bcd value "+sameCellCount);
	        				 
	        				tokens[i].setScale(0.6f); 
	        				tokens[i].baseScale=tokens[i].getScaleX();  
	        					// Companions take slots in the order found: first lower-right
	        					// (0.45 cell right), second upper-left (0.5 cell up), third
	        					// upper-right. With two tokens on cell 23, the mover sits at
	        					// tokenPosition minus 0.15·cellSize in y and the other
	        					// 0.45·cellSize to its right.
	        					if(sameCellCount==1  ) {
	              				tokens[i].setPosition(tokenPosition[0]+cellSize*0.45f,tokenPosition[1]-cellSize*0.15f);
	        					}
	        					else if(sameCellCount==2  ) {
	        						tokens[i].setPosition(tokenPosition[0],tokenPosition[1]+cellSize*0.5f);
	        					}
	        					else if(sameCellCount==3  ) {
	        						tokens[i].setPosition(tokenPosition[0]+cellSize*0.45f,tokenPosition[1]+cellSize*0.5f); 
	        						}
	        				}
	        			} 
	        		} 
	}

	/** Clear the board for a new game */
	public void clearBoard() {
		// Dice and tokens lose their actions, are detached and nulled. The null checks make a
		// second call, such as the one from hide(), skip them. tokens itself must already exist.
		if (diceImage != null) {
			diceImage.clear();
			diceImage.remove();
			diceImage = null;
		}

		for (byte i = 0; i < tokens.length; i++) {
			if (tokens[i] != null) {
				tokens[i].clear();
				tokens[i].remove();
				tokens[i] = null;
			}
		}
		if (boardGroup != null) {
			boardGroup.clear();
		}
		// Resets the finish counter so ranks start from 0 again.
		finishCount = 0;
		if (endButton != null) {
			endButton.setVisible(false);
		}
	}
	/** Highlight the current player's turn */
	public void highlightPlayer(Image panel) {
		// Stops every panel's pulse and restores scale and rotation, so only the given panel
		// animates.
		for (byte i = 0; i < playerPanels.length; i++) {
			playerPanels[i].clearActions();
			playerPanels[i].setScale(1f);
			playerPanels[i].setRotation(0.0f);
		}
		// Pulses between 0.9 and full scale, 0.42 s per cycle, until the next call clears it.
		panel.addAction(sequence(  forever( sequence(scaleTo(0.90f, 0.90f, 0.21f), 
				scaleTo(1.0f, 1.0f, 0.21f)))));
	}

	/** Animate dice roll for the current player */
	public void animateDiceRoll() {
		System.out.println(" dice animation starts");
		if(!LudoGame.soundMuted)
	    LudoGame.diceSound.play();
		// The still image is hidden while the reset frame animation plays, and the 0.6 s delay
		// gives it time before a value is chosen.
		diceImage.setVisible(false);
		diceAnimation.reset(); 
		diceImage.addAction(sequence(delay(0.6f), Actions.run(new Runnable() {
			public void run() {
				diceValue = (byte) (LudoGame.random.nextInt(6) + 1);
			 // no third six in a row
			 if(tokens[currentPlayer].lastRolls[0]==6 ) {
	        	 if(tokens[currentPlayer].lastRolls[1]==6 ) {
	        		if( diceValue ==6) { 
	        		diceValue = (byte) (LudoGame.random.nextInt(5) + 1);
	        		}
	        	}
	         }
			 // Shifts the history so lastRolls[0] holds the older roll and lastRolls[1] the new
			 // one: rolls 6 and 6 followed by a rerolled 4 leave the history as 6 and 4.
			 tokens[currentPlayer].lastRolls[0]=tokens[currentPlayer].lastRolls[1];
			 tokens[currentPlayer].lastRolls[1]=diceValue;
	 
			System.out.println("dice animation finished " + diceValue); 
			if(diceValue<1 || diceValue >6 )
			diceValue=1;
			System.out.println("dice final " + diceValue);
			 diceImage.setVisible(true);
			
				// The face image changes only when assets.isLoaded accepts the path; otherwise the previous
				// face stays.
				if (assets.isLoaded(LudoGame.assetDir + diceValue + ".png")) {
					diceImage.setDrawable(new SpriteDrawable(
							new Sprite(loadTexture(LudoGame.assetDir + diceValue + ".png"))));
				}  
				// check for less than 100
				if (isHumanPlayer(currentPlayer)  &&  (tokens[currentPlayer].cell+diceValue )< 100 ) { 
	      				// Before the token leaves, a lone companion on its current cell is
	      				// restored to full size; this runs only for a cell of zero or more.
	      				if(tokens[currentPlayer].cell>=0)
	      					separateSingle( tokens[currentPlayer]); 
	          				// Pulsing lead animation
	          				tokens[currentPlayer].addAction(sequence(forever(sequence(scaleTo(1.1f, 1.1f, 0.15f),
	          						scaleTo(1.0f, 1.0f, 0.15f)))));
	          				moveToken(tokens[currentPlayer], diceValue); 
	          				// Both branches move the token straight away; the human branch also
	          				// gives board touch back.
	          				boardGroup.setTouchable(Touchable.enabled); 
	          				System.out.println(currentPlayer+"  waiting for user touch to move ");
	      				}
	       			   else if(!isHumanPlayer(currentPlayer) && (tokens[currentPlayer].cell+diceValue )< 100 ) { 
	      				if(tokens[currentPlayer].cell>=0)
	      					separateSingle( tokens[currentPlayer]); 
	          				// Pulsing lead animation
	          				tokens[currentPlayer].addAction(sequence(forever(sequence(scaleTo(1.1f, 1.1f, 0.15f),
	          						scaleTo(1.0f, 1.0f, 0.15f)))));
	          				 System.out.println(" system movement automatic not waiting ");
	          				moveToken(tokens[currentPlayer], diceValue);  	
	      				}
	       			   else {
	       				   // move would pass the last cell, next player's turn
	       				   rollDice(true);	   
	       			   }
			 
	        }
	    }))); 
	}  
	
	
	/** Show exit dialog */
	public void showExitDialog() {
		// The dialog is built only when none exists, so repeated back presses or taps do not stack
		// dialogs.
		if (exitGroup == null) {
			exitGroup = new Group();
			stage.addActor(exitGroup);
		        // Starts off to the right by virtualHeight times scale and slides to the origin.
		        exitGroup.setPosition(LudoGame.virtualHeight*LudoGame.scale, 0.0f);
			 

			// The backdrop spans twice the view in each direction from a negative offset and takes
			// touches, covering the board beneath; it is made visible only after the slide-in.
			Image backdrop = addLoadedImage(exitGroup, LudoGame.assetDir + "transparent.png",
            		-LudoGame.virtualHeight * LudoGame.scale, -LudoGame.virtualWidth* LudoGame.scale ,
            		LudoGame.virtualHeight*2*LudoGame.scale,LudoGame.virtualWidth*2*LudoGame.scale,1,1, false,Touchable.enabled,assets); 
            	  

			addLoadedImage(exitGroup, LudoGame.assetDir + "bg2.jpg",
					LudoGame.virtualHeight*0.035f, LudoGame.virtualWidth *0.45f,
					LudoGame.virtualHeight *0.93f, LudoGame.virtualHeight *0.35f,1,1, true,Touchable.enabled,assets);
			addLabel(exitGroup, "Do You End Current Progress ? ", LudoGame.fontLarge, Color.WHITE,
					LudoGame.virtualHeight *0.475f, LudoGame.virtualWidth *0.591f, cellSize , cellSize , true, Touchable.disabled,false,2);

			// Each button is named with its lower-cased label (yes, reset or no), which the
			// listener compares against. The label container is stored as the user object so a
			// press animates both.
			String []buttonNames= {"Yes","Reset","No"}; 
			
			for (byte i = 0; i < 3; i++) {
				Image button = addNamedImage(exitGroup, LudoGame.assetDir + "playbtn.png",
						LudoGame.virtualHeight *0.075f+ i * (LudoGame.virtualHeight *0.31f),
						LudoGame.virtualWidth *0.47f, LudoGame.virtualHeight *0.23f,
						LudoGame.virtualHeight *0.135f, 1,true, Touchable.enabled, buttonNames[i].toLowerCase(),assets);

				Container <Label> buttonLabel = addContainerLabel(exitGroup,buttonNames[i],LudoGame.fontLarge,Color.WHITE,
						button.getX()+button.getWidth()*0.375f, button.getY()+button.getHeight()*0.6f,LudoGame.virtualHeight *0.05f, true,Touchable.disabled,false,2,"");
				button.setUserObject(buttonLabel);  
				
			} 
			exitGroup.addAction(
					sequence(moveTo(0,0,0.5f,Interpolation.swing),
							Actions.run(new Runnable(){
			      			public void run(){
			      				 backdrop.setVisible(true);
			      				
			      			// The listener is attached only after the slide-in finishes, so taps
			      			// during the animation do nothing.
			      			exitGroup.addListener(new InputListener() {
			    				@Override
			    				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

			    					if (pointer == 0) { // first pointer only

			    						Actor hit = exitGroup.hit(x, y, true);
			    						if (hit != null && hit.getName() != null) { 
			    							// Disables the whole dialog on the first named hit so
			    							// a second tap cannot trigger another choice while the
			    							// press animation runs.
			    							exitGroup.setTouchable(Touchable.disabled); 
			    							Container <Label> cont=(Container<Label>) hit.getUserObject();
			    							if(cont !=null)
			    							cont.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f),
			    									scaleTo(1.0f, 1.0f, 0.1f) ) );
			    							hit.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f),
			    									scaleTo(1.0f, 1.0f, 0.1f),
			    									 Actions.run(new Runnable() {
			    										 public void run(){
			    											// Yes removes the dialog, fades out, swaps the board
			    											// textures for the menu textures and opens the main
			    											// menu.
			    											if ("yes".equals(hit.getName())) {
			    												if (exitGroup != null) { 
										    						exitGroup.clear();
										    						exitGroup.remove();
			    										  			exitGroup = null; 
			    												}
			    												
			    												System.out.println(" back has been pressed " );
			    												stage.addAction(sequence(Actions.fadeOut(0.5f),Actions.run(new Runnable(){
			    									      			public void run(){
			    									      				
			    									      				// unloading board assets and reloading menu assets
							    									      		final String[]buttons= {"bg2.jpg", "ludo0.png", "sholo.png", "snake.png",	"tictac.png", "ten.png","popping.png",
							    									    		  "tfe.png", "title.png", "btnexit.png", "son.png", 	"soff.png", "playbtn.png", "transparent.png",	"frt0.png", "frt1.png","frt2.png", 
									    									  "ten0.png",	"ten1.png", "ten2.png" };
									        							
									        							final String []ludo= {"cross.png","inside.png", "ludo0.png",  "ludo1.png",
									        							"p00.png", "p01.png", "p02.png", "p03.png",	"p10.png" ,	"p11.png" ,"p12.png", "p13.png" ,"0.png" ,	"1.png", "2.png", "3.png",
									        							"4.png", "5.png", "nothing.png", "white.png", "playbtn.png","su0.png", "su1.png", "su2.png", "su3.png","user1.png",
									        							"user2.png" ,"circle.png",  "00.png",  "01.png",  "02.png",  "10.png" ,  
									        							"11.png",  "12.png"
									        							 
									        							};
									        							final String [] board={"bg2.jpg", "spr0.png", "spr1.png", "spr2.png", "spr3.png", "spr4.png", "spr5.png" ,"cross.png","btnexit.png",
									        					            		 "playbtn.png", "inside.png","snakebg.jpg", "0.png","1.png", "2.png", "3.png", "4.png", "5.png", "6.png", "transparent.png","trans.png",
									        					            		 "retry.png","home.png","su0.png","su1.png","su2.png","su3.png","popover.png" 
									        										};
			        									      		  
									        			          // Board textures are unloaded and menu textures
									        			          // queued; finishLoading blocks until the queue is
									        			          // done, so MainMenuScreen is created with them
									        			          // loaded.
									        			          for( byte i=0;i<board.length;i++)  
			        			  							  assets.unload(LudoGame.assetDir+	board[i]);  

			        										for (byte i = 0; i < buttons.length; i++)
			        											assets.load(LudoGame.assetDir + buttons[i], Texture.class);
			        
			        										for (byte i = 0; i < ludo.length; i++)
			        											assets.load(LudoGame.assetDir + ludo[i], Texture.class);
			        										assets.finishLoading(); 
			        										
			        										LudoGame.instance.setScreen(new MainMenuScreen(stage,assets));	
			        										dialogOpen=false;  
			    									      			}
			    									  			})  ,fadeIn(0.5f)));
			    											}
			    											
			    											else if ("no".equals(hit.getName())){ 
			    												// No hides the backdrop and slides the dialog off to
			    												// the left, then removes it and clears dialogOpen so
			    												// the back key can open it again.
			    												if (backdrop != null) {  
			    													backdrop.setVisible(false);
			    												} 
			    												if (exitGroup != null) {
			    													exitGroup.addAction(sequence(moveTo(-LudoGame.virtualHeight*LudoGame.scale, 0, 0.51f, Interpolation.swing),
			    															Actions.run(new Runnable(){
			    											      			public void run(){ 
			    												    									if (exitGroup != null) { 
			    												    										exitGroup.clear();
			    												    										exitGroup.remove();
			    												  										  	exitGroup = null; 
			    												 									}
			    												    									dialogOpen=false; 
					    													}
			    													})
			    													));
			    													
			    												}

																}
			    												
			    											else if (hit.getName().equals("reset") ){ 
			    												// Reset opens a fresh board screen on the same stage
			    												// and asset manager after a 0.2 s fade.
			    												stage.addAction(sequence(Actions.fadeOut(0.2f),Actions.run(new Runnable(){
			    													public void run(){
			    														LudoGame.instance.setScreen(new BoardScreen2 (stage, assets));
			    														 
			    													}
			    												})  ,fadeIn(0.2f)));

			    											}
			    											 
			    									  
			    										 }
			    									}))
			    									);
			    							
			    						}
			    					}

			    					// Returning false leaves the touch unclaimed, so this listener
			    					// gets no touchUp or drag for it.
			    					return false;
			    				}
			    			});
			      			 }})
							));
		}
	}

	/** Compute the cell position for a token */
	public void computeCellPosition(int cell) {
	  	// Even rows run left to right and odd rows right to left. Cell 23 (row 2, column 3) gets x
	  	// = boardLeft + 3·cellSize, and cell 15 (row 1, column 5) gets x = boardLeft + 4·cellSize.
	  	// y rises one cell per row, plus a quarter-cell inset.
	  	if( (cell/10)%2==0) {
		 tokenPosition[0]=
				boardLeft+cell%10*cellSize ;
	  	}
	  	else{
			 tokenPosition[0]=
					boardLeft+(9*cellSize-(cell)%10*cellSize) ;
	  	}
	      tokenPosition[1]=
	    		 boardTop+cell/10*cellSize+ cellSize * 0.25f;
	       	      	}
	/** Set up players */
	public void setupPlayers() {
		// Random face for the dice image loaded below, before any roll.
		diceValue = (byte) (LudoGame.random.nextInt(6) + 1);
		// The first turn goes to a seat below multiUnlocked. With the labels built below and
		// multiUnlocked between 1 and clicks, those seats are all human, labelled YOU or USER n.
		currentPlayer = (byte) LudoGame.random.nextInt(LudoGame.multiUnlocked);
		tokens = new PlayerToken[LudoGame.clicks];
		 
		playerPanels = new Image[tokens.length];
		playerLabels=new Label[LudoGame.clicks]; 
		for (byte i = 0; i < LudoGame.clicks; i++) {
			// Seat i's corner box: seats 0 and 1 on the left and 2 and 3 on the right, with seats
			// 0 and 3 low and 1 and 2 high. x coordinates scale with LudoGame.virtualHeight and y
			// with virtualWidth.
			addLoadedImage(boardGroup, LudoGame.assetDir + "inside.png", 
					LudoGame.virtualHeight*(i<2?0.0f: 0.68f),  LudoGame.virtualWidth*(i==0||i==3?0.108f:0.85f),
					cellSize*3.4f,cellSize*1.6f, 1,1,true,Touchable.disabled,assets);

			tokens[i] = new PlayerToken(boardGroup,
					
					loadTextureFrom(LudoGame.assetDir + LudoGame.playerNames[i] + ".png",assets), 
				i, i*(cellSize*1.1f)+LudoGame.virtualHeight *0.02f,
					LudoGame.virtualWidth *0.21f, 
					cellSize, cellSize,1, true,Touchable.disabled);
		}

		playerPanels=new Image[tokens.length];
		System.out.println(" mu ms and total "+ LudoGame.multiUnlocked +"  "+LudoGame.multiplayerScore+"  "+LudoGame.clicks);
		
		// Seat names depend on how many human seats multiUnlocked allows: with four seats and
		// multiUnlocked 2 they read USER 1, USER 2, CPU 1, CPU 2; with multiUnlocked 1, seat 0 is
		// YOU and the rest CPU 1 to 3. Any count other than 2 or 3 takes the four-seat branch.
		if(LudoGame.clicks==2) { 
			System.out.println(" total is 2 and index is 0");
			playerLabels[0] = addLabel(labelGroup, (LudoGame.multiUnlocked!=2?"you":"user 1").toUpperCase(), 
					LudoGame.fontLarge, Color.WHITE, LudoGame.virtualHeight*0.11f,  LudoGame.virtualWidth*0.135f-cellSize*0.15f, -cellSize*0.1f, -cellSize*0.1f,true,Touchable.disabled,false,2);
			playerLabels[1] = addLabel(labelGroup, (LudoGame.multiUnlocked==2?"user 2":"cpu").toUpperCase(), 
					LudoGame.fontLarge, Color.WHITE,  LudoGame.virtualHeight*0.11f, LudoGame.virtualWidth*1.04f-cellSize*0.15f, -cellSize*0.2f, -cellSize*0.2f,true,Touchable.disabled,false,2);
		}
		else if(LudoGame.clicks==3) {
			System.out.println(" total is 3 and index is 1");
			playerLabels[0] = addLabel(labelGroup, ((LudoGame.multiUnlocked!=3 && LudoGame.multiUnlocked!=2)?"you ":"user 1").toUpperCase(), 
					LudoGame.fontLarge, Color.WHITE, LudoGame.virtualHeight*0.11f,  LudoGame.virtualWidth*0.135f-cellSize*0.15f, -cellSize*0.1f, -cellSize*0.1f,true,Touchable.disabled,false,2);
			playerLabels[1] = addLabel(labelGroup, (LudoGame.multiUnlocked==3||LudoGame.multiUnlocked==2?"user 2":"cpu 1").toUpperCase(), 
					LudoGame.fontLarge, Color.WHITE,  LudoGame.virtualHeight*0.11f, LudoGame.virtualWidth*1.04f-cellSize*0.15f, -cellSize*0.2f, -cellSize*0.2f,true,Touchable.disabled,false,2);
			 
			playerLabels[2] = addLabel(labelGroup, (LudoGame.multiUnlocked==3?"user 3":LudoGame.multiUnlocked==2?"cpu":"cpu 2").toUpperCase(), 
					LudoGame.fontLarge, Color.WHITE,  LudoGame.virtualHeight*0.8f, LudoGame.virtualWidth*1.04f-cellSize*0.15f, -cellSize*0.2f, -cellSize*0.2f,true,Touchable.disabled,false,2);
			 
		}
		else {//4 player  
			System.out.println(" total is 4 "+" else ");
			playerLabels[0] = addLabel(labelGroup, ((LudoGame.multiUnlocked!=4 && LudoGame.multiUnlocked!=3 && LudoGame.multiUnlocked!=2)?"you ":"user 1").toUpperCase(), 
					LudoGame.fontLarge, Color.WHITE, LudoGame.virtualHeight*0.11f,  LudoGame.virtualWidth*0.135f-cellSize*0.15f, -cellSize*0.1f, -cellSize*0.1f,true,Touchable.disabled,false,2);
			 
			playerLabels[1] = addLabel(labelGroup, (LudoGame.multiUnlocked==4|| LudoGame.multiUnlocked==3||LudoGame.multiUnlocked==2?"user 2":"cpu 1").toUpperCase(), 
					LudoGame.fontLarge, Color.WHITE,  LudoGame.virtualHeight*0.11f, LudoGame.virtualWidth*1.04f-cellSize*0.15f, -cellSize*0.2f, -cellSize*0.2f,true,Touchable.disabled,false,2);
			 
			playerLabels[2] = addLabel(labelGroup, (LudoGame.multiUnlocked==4||LudoGame.multiUnlocked==3?"user 3":LudoGame.multiUnlocked==2?"cpu 1":"cpu 2").toUpperCase(), 
					LudoGame.fontLarge, Color.WHITE,  LudoGame.virtualHeight*0.8f, LudoGame.virtualWidth*1.04f-cellSize*0.15f, -cellSize*0.2f, -cellSize*0.2f,true,Touchable.disabled,false,2);
			 
			playerLabels[3] = addLabel(labelGroup, (LudoGame.multiUnlocked==4?"user 4":LudoGame.multiUnlocked==3?"cpu":LudoGame.multiUnlocked==2?"cpu 2":"cpu 3").toUpperCase(), 
					LudoGame.fontLarge, Color.WHITE,  LudoGame.virtualHeight*0.8f, LudoGame.virtualWidth*0.135f-cellSize*0.15f, -cellSize*0.1f, -cellSize*0.1f,true,Touchable.disabled,false,2);
			 
		}
		// Panels follow the box layout. Copying each label's text into tokens[i].label is what
		// isHumanPlayer tests later, so this must run before rollDice.
		for (byte i = 0; i < LudoGame.clicks; i++) {
			playerPanels[i] = addLoadedImage(labelGroup, LudoGame.assetDir + LudoGame.playerNames[i] + ".png",
					LudoGame.virtualHeight *(i==0||i==1 ? 0.02f : 0.875f),
					 LudoGame.virtualWidth* (i==0||i==3?0.125f:0.87f) -cellSize*0.15f, cellSize*1.3f, cellSize*1.3f, 1,1,true,Touchable.disabled,assets);
			tokens[i].label = ""+ playerLabels[i].getText();
			System.out.println( playerLabels[i].getText()+ " filling text "+ tokens[i].label );
		}
		// Named "animation" so the board listener below treats a tap on it as a roll request.
		diceImage = addLoadedImage(boardGroup,LudoGame.assetDir + diceValue + ".png",  
				LudoGame.virtualHeight *0.50f -cellSize,
				LudoGame.virtualWidth *0.11f, cellSize*1.7f, cellSize*1.7f, 1, 1, true,Touchable.disabled,assets);
	  	diceImage.setName("animation");
	    
	        // Frame animation placed at the dice image's position and size.
	        diceAnimation = new AnimationActor(boardGroup, diceFrames, 0.1f ,Animation.PlayMode.NORMAL,
					LudoGame.virtualHeight *0.50f -cellSize,
					LudoGame.virtualWidth *0.11f, cellSize*1.7f, cellSize*1.7f );
	    // The board picture spans 10 by 10 cells from boardLeft and boardTop and is added after
	    // the tokens; moveToken re-adds a moving token so it draws over this picture.
	    addLoadedImage(boardGroup, LudoGame.assetDir + "snakebg.jpg", boardLeft, boardTop, cellSize*10f, cellSize*10,
	    		1, 1,true,Touchable.disabled,assets);
			// Starts the first turn with change false so the randomly chosen seat keeps it.
			rollDice(false);
	    boardGroup.addListener(new InputListener() { 
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		 
				if (pointer == 0) { // first pointer only 
		 			// Only a first-pointer tap on the dice image starts a roll. Touches are turned
		 			// off first so the roll cannot start twice, and rollDice turns them on again
		 			// for the next human seat.
		 			Actor hit = boardGroup.hit(x, y, true); 
		 			System.out.println(hit +"  touch down of groupobject "+x+"  "+y);
					if (hit != null && hit.getName()!=null  &&hit.getName().equals("animation")) { 
						System.out.println(" touch on animation ");
						diceImage.setTouchable(Touchable.disabled);
		      				boardGroup.setTouchable(Touchable.disabled); 
		   				animateDiceRoll(); 
					} 
				}
				return false;}});   
	}

	/** Builds the board, buttons and players and takes over input */
	@Override
	public void show() {
		// playerCount must be set before setupPlayers calls rollDice, which wraps against it.
		playerCount=(byte)LudoGame.clicks;
		if(LudoGame.instance.listener!=null ) {
			LudoGame.instance.listener.setProgressState(false, true);
		}
		 
		// Ten columns span virtualHeight less a 2.5% margin on each side, so cellSize is
		// 0.095·virtualHeight. Substituting gives boardTop = (virtualWidth − 0.95·virtualHeight)/2
		// + cellSize: the board is centred vertically and lifted one cell. With 720 and 1280:
		// boardLeft 18, cellSize 68.4, boardTop 366.4.
		boardLeft = LudoGame.virtualHeight * 0.025f;
		cellSize = (LudoGame.virtualHeight  - boardLeft * 2) / 10;   
        boardTop = LudoGame.virtualWidth - (LudoGame.virtualWidth- 0.950f*LudoGame.virtualHeight)/2- 10 * cellSize +cellSize;

		diceFrames = new TextureRegion[6];
		for (byte i = 0; i < 6; i++)
			diceFrames[i] = new TextureRegion(loadTextureFrom(LudoGame.assetDir + "spr" + i + ".png",assets));

		 
		addLoadedImage(backgroundGroup, LudoGame.assetDir +"bg2.jpg", 0, 0,
				LudoGame.virtualHeight, LudoGame.virtualWidth, 1, 1,true,Touchable.disabled,assets);
		 
		// MoveFinish makes this end button visible after a finish when more than two seats play,
		// letting players open the results early.
		endButton = addLoadedImage(extraGroup, LudoGame.assetDir +"cross.png", LudoGame.virtualHeight *0.45f,
				LudoGame.virtualWidth *0.87f, 
				LudoGame.virtualHeight *0.1f, LudoGame.virtualHeight *0.1f, 1,1,false,Touchable.enabled,assets);
				
		endButton.setName("end");
		Image backButton = addNamedImage(extraGroup, LudoGame.assetDir + "btnexit.png", 
				LudoGame.virtualHeight*0.43f,
				LudoGame.virtualWidth  *0.94f, LudoGame.virtualHeight*0.14f,
				LudoGame.virtualHeight*0.08f, 1, true,Touchable.enabled,"exit",assets);
		   
		Container <Label> backLabel = addContainerLabel(extraGroup,"Back",LudoGame.fontMedium,Color.WHITE,
				backButton.getX()+backButton.getWidth()*0.35f, backButton.getY()+backButton.getHeight()*0.58f,LudoGame.virtualHeight *0.05f, true,Touchable.disabled,false,2,"");
		backButton.setUserObject(backLabel);
			
		extraGroup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Taps are ignored once the result dialog exists. "end" opens the results; "exit"
			// plays the press animation on the button and its label, then opens the exit dialog.
			if(resultGroup==null)	{
				if (pointer == 0) { // first pointer only 
					Actor hit = extraGroup.hit(x, y, true);
		 			System.out.println(hit +"  touch down of groupextra "+x+"  "+y);
					if (hit != null && hit.getName()!=null  ) {  
						if(!LudoGame.soundMuted)
						LudoGame.clickSound.play();
						if(hit.getName().equals("end")) {  // end level to show result button 
							System.out.println(" touch on end ");
							 showResultDialog();
						}
						else if(hit.getName().equals("exit")) {
							Container <Label> cont=(Container<Label>) hit.getUserObject();
									if(cont !=null)
									cont.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f),
											scaleTo(1.0f, 1.0f, 0.1f) ) );
							hit.addAction(sequence( scaleTo(0.95f, 0.95f, 0.1f),
									scaleTo(1.0f, 1.0f, 0.1f), 
							 Actions.run(new Runnable() {
  							public void run(){
							showExitDialog();
							}})));
						}
					} 
				}}
				return false;
			}}); 
		setupPlayers();
	    // route input to this screen and the stage, and catch the back key
	    Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
	    // Keeps the back key from leaving the app so keyDown can handle it.
	    Gdx.input.setCatchKey(Input.Keys.BACK, true); 
	}  
 
	
	@Override
	public boolean keyDown(int keycode) { 
		// back (4) or escape (111)
		if ((keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) && !dialogOpen && exitGroup==null ) {
			// dialogOpen stays true until a dialog choice clears it. keyDown returns false, so the
			// stage also receives the key.
			dialogOpen=true;
  			showExitDialog();
  		 
		}
		return false;
	}
 
	public void moveTokenToCell(PlayerToken token) {
    	// Glides to the cell's spot over 0.4 s; tokenPosition is read at once, before any other
    	// call can overwrite it.
    	computeCellPosition(token.cell);
		token.addAction(moveTo(tokenPosition[0], tokenPosition[1], 0.4f, Interpolation.circle));
	}

	
	/**
	 * Maps each ladder foot to its top; landing on 27, for example, climbs to 83. ladderTarget
	 * only means something right after a true result. None of these cells appear in checkSnake, so
	 * MoveFinish testing ladders first never hides a snake.
	 */
	public boolean checkLadder(int cell) {
		 if(cell==3) { 
			 ladderTarget=13;
			 return true;
		 }
		 else if(cell==8) { 
			 ladderTarget=30;
			 return true;
		 }
		 else if(cell==19) { 
			 ladderTarget=37;
			 return true;
		 }
		 else if(cell==27) { 
			 ladderTarget=83;
			 return true;
		 }
		 else if(cell==39) { 
			 ladderTarget=58;
			 return true;
		 }
		
		 else if(cell==50) { 
			 ladderTarget=66;
			 return true;
		 }
		 else if(cell==62) { 
			 ladderTarget=80;
			 return true;
		 }
		 else if(cell==70) {  
			 ladderTarget=90;
			 return true;
		 } 
		 else 
			 return false;
	}
 
	
	/**
	 * Maps each snake head to its tail; landing on 86, for example, drops to 23. snakeTarget is a
	 * side result read by MoveFinish and SnakeBite.
	 */
	public boolean checkSnake(int cell) {
		if(cell==16) { 
			 snakeTarget=6;
			 return true;
		 }
		 else if(cell==53) { 
			 snakeTarget=33;
			 return true;
		 }
		 else if(cell==61) { 
			 snakeTarget=18;
			 return true;
		 }
		 else if(cell==63) { 
			 snakeTarget=59;
			 return true;
		 }
		 else if(cell==86) { 
			 snakeTarget=23;
			 return true;
		 }
		
		 else if(cell==92) { 
			 snakeTarget=72;
			 return true;
		 }
		 else if(cell==94) { 
			 snakeTarget=74;
			 return true;
		 }
		 else if(cell==98) {  
			 snakeTarget=77;
			 return true;
		 } 
		 else 
			 return false; 
	   }

	/** A player whose label starts with "user" or "you" rolls by touch */
	public boolean isHumanPlayer(byte player) {
		// Compares lower-cased because the labels were upper-cased: "USER 2" and "YOU " match,
		// "CPU 1" does not.
		if (tokens[player].label.toLowerCase().startsWith("user")) {
			return true;
		}
		if (tokens[player].label.toLowerCase().startsWith("you")) {
			return true;
		}
		return false;
	}
	
	
	/** Show result dialog */
	public void showResultDialog() {
		// A second call does nothing; once resultGroup exists, rollDice and the end/back listener
		// stop responding.
		if(resultGroup==null){
		 	
		    if(!LudoGame.soundMuted)
			LudoGame.clearSound.play();
			 
		    dialogOpen=true;
			labelGroup.setTouchable(Touchable.disabled);
	        resultGroup = new Group();
		    resultGroup.setSize(LudoGame.virtualHeight, LudoGame.virtualWidth);
 		    // Starts above the view and drops into place over 0.7 s; the backdrop appears once it
 		    // lands.
 		    resultGroup.setPosition(0.0f, LudoGame.virtualWidth * LudoGame.scale);

			stage.addActor(resultGroup);

			Image  backdrop=addLoadedImage(resultGroup, LudoGame.assetDir + "transparent.png", 
					-LudoGame.virtualHeight *LudoGame.scale,
					- LudoGame.virtualWidth * LudoGame.scale, LudoGame.virtualHeight*(2*LudoGame.scale),
					LudoGame.virtualWidth *2*LudoGame.scale,1,1, false,Touchable.disabled,assets); 
		    
		    addLoadedImage(resultGroup, LudoGame.assetDir + "bg2.jpg",
					LudoGame.virtualHeight *0.1f, LudoGame.virtualWidth * 0.370f,
					LudoGame.virtualHeight *0.8f, LudoGame.virtualHeight *0.475f,1,1, true,Touchable.disabled,assets)
		    .setName("refdtry");
		    addUniformImage(resultGroup, LudoGame.assetDir + "popover.png",
					LudoGame.virtualHeight *0.125f, LudoGame.virtualWidth * 0.600f,
					LudoGame.virtualHeight *0.75f, LudoGame.virtualHeight *0.12f,1, true,Touchable.disabled,assets); 

            // The winner is the token with rank 0, the first finisher; its label plus " win"
            // becomes the headline.
            String winner="";
			for (byte i = 0; i < tokens.length; i++) {
				if(tokens[i]==null)
					continue;
				if(tokens[i].rank==0) {
					winner=tokens[i].label+" win";
				}
			}

			 System.out.println(" winner is "+winner);
			 // Running totals on LudoGame: every result shown counts a battle, and a winner label
			 // not starting with cpu counts a win.
			 LudoGame.battleSnakeCount++;
 			 if(!winner.toLowerCase().startsWith("cpu"))
 			{
 				LudoGame.snakeWonCount++;  
 				  
 			}
            if(!winner.toLowerCase().startsWith("cpu")) { 
		    	// celebration effect for a human winner
            	ParticleEffectActor effectActor = new ParticleEffectActor(false);
				effectActor.load(Gdx.files.internal(LudoGame.assetDir+"circle1"), Gdx.files.internal(LudoGame.assetDir));
				effectActor.setPosition(LudoGame.virtualHeight  * 0.5f, LudoGame.virtualWidth  * 0.420f); 
				effectActor.scaleAll(0.95f);
				effectActor.start(); 
	            resultGroup.addActor(effectActor);
			}
            
            winner= (winner+" ").toUpperCase();
			addLabel(resultGroup, winner, LudoGame.fontLarge, Color.WHITE, 
		 		LudoGame.virtualHeight  *0.470f, LudoGame.virtualWidth  *0.625f, cellSize, cellSize, true, Touchable.disabled, false,2);
  		 	 
		 	addLabel(resultGroup, "Total battle ", LudoGame.fontLarge, Color.WHITE, 
			 		LudoGame.virtualHeight *0.280f, LudoGame.virtualWidth * 0.530f, cellSize, cellSize, true, Touchable.disabled, false,2);
		 
		   	addLabel(resultGroup, "You won ", LudoGame.fontLarge, Color.WHITE, 
			 		LudoGame.virtualHeight  * 0.650f, LudoGame.virtualWidth  * 0.530f, cellSize, cellSize, true, Touchable.disabled, false,2);	
		       
		    
		   	
		    addLabel(resultGroup, ""+LudoGame.battleSnakeCount, LudoGame.fontLarge, Color.WHITE, 
			 		LudoGame.virtualHeight  * 0.280f, LudoGame.virtualWidth  * 0.490f, cellSize, cellSize, true, Touchable.disabled, false,2);
		   	
		   	addLabel(resultGroup, ""+LudoGame.snakeWonCount, LudoGame.fontLarge, Color.WHITE, 
			 		LudoGame.virtualHeight  * 0.650f, LudoGame.virtualWidth  * 0.490f, cellSize, cellSize, true, Touchable.disabled, false,2);
		   	
			addLoadedImage(resultGroup, LudoGame.assetDir + "retry.png",  
					LudoGame.virtualHeight *0.60f, LudoGame.virtualWidth * 0.40f,
					 LudoGame.virtualHeight*0.2f, LudoGame.virtualHeight*0.1f,1,1, true,Touchable.enabled,assets)
			.setName("retry");
			addLoadedImage(resultGroup, LudoGame.assetDir + "home.png",  
					LudoGame.virtualHeight *0.20f, LudoGame.virtualWidth * 0.40f,
					LudoGame.virtualHeight*0.2f, LudoGame.virtualHeight*0.1f,1,1, true,Touchable.enabled,assets)
					.setName("home"); 
						 
			// The first named hit disables the dialog so no second choice can be made, then the
			// press animation runs before retry or home is acted on.
			resultGroup.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					
					if (pointer == 0) { // first pointer only 
						Actor hit = resultGroup.hit(x, y, true);
						if (hit != null && hit.getName()!=null  ) {   
							resultGroup.setTouchable(Touchable.disabled);
							if(LudoGame.instance.listener!=null ) {					
								  LudoGame.instance.listener.onStart();
							  }
							hit.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f),
									scaleTo(1.0f, 1.0f, 0.1f),
										 Actions.run(new Runnable() {
											 public void run(){
									// Retry restores touch, clears this board, opens a new
									// BoardScreen2 and then removes the dialog.
									if ("retry".equalsIgnoreCase(hit.getName())) {
						 
										stage.addAction(sequence(Actions.fadeOut(0.2f),Actions.run(new Runnable(){
							      			public void run(){
							      				
							      			dialogOpen=false; 
							      			labelGroup.setTouchable(Touchable.enabled);
							      			boardGroup.setTouchable(Touchable.enabled);
							      			clearBoard(); 
							    			  LudoGame.instance.setScreen(new BoardScreen2(stage,assets));
							    			  
							    				
													if (resultGroup != null) {
														resultGroup.clear();
														resultGroup.remove();
											    		resultGroup = null;
													}
												 }
					  							}),fadeIn(0.2f)));
									}
									else if ("home".equalsIgnoreCase(hit.getName())) {
											// Home clears the board and dialog, swaps board
											// textures for menu textures with a blocking load and
											// opens the main menu, the same as the exit dialog's
											// yes.
											stage.addAction(sequence(Actions.fadeOut(0.2f),Actions.run(new Runnable(){
								      			public void run(){ 
				      								clearBoard();
							      					if (resultGroup != null) {
															resultGroup.clear();
															resultGroup.remove();
												    		resultGroup = null;
														}
					      								 	final String[]buttons= {"bg2.jpg", "ludo0.png", "sholo.png", "snake.png",	"tictac.png", "ten.png","popping.png",
									    									"tfe.png", "title.png", "btnexit.png", "son.png", 	"soff.png", "playbtn.png", "transparent.png",	"frt0.png", "frt1.png","frt2.png", 
									    					 					"ten0.png",	"ten1.png", "ten2.png"};
					        							
							        							final String []ludo= {"cross.png","inside.png", "ludo0.png",  "ludo1.png",
							        							"p00.png", "p01.png", "p02.png", "p03.png",	"p10.png" ,	"p11.png" ,"p12.png", "p13.png" ,"0.png" ,	"1.png", "2.png", "3.png",
							        							"4.png", "5.png", "nothing.png", "white.png", "playbtn.png","su0.png", "su1.png", "su2.png", "su3.png","user1.png",
							        							"user2.png" ,"circle.png",  "00.png",  "01.png",  "02.png",  "10.png" ,  
							        							"11.png",  "12.png"
							        							 
							        							};
							        							final String [] board={"bg2.jpg", "spr0.png", "spr1.png", "spr2.png", "spr3.png", "spr4.png", "spr5.png" ,"cross.png","btnexit.png",
							        					            		"playbtn.png", "inside.png", "snakebg.jpg","0.png","1.png", "2.png", "3.png", "4.png", "5.png" ,"6.png", 	"transparent.png","trans.png",
							        					            		"retry.png","home.png","su0.png","su1.png","su2.png","su3.png", "popover.png"};
							        			          for( byte i=0;i<board.length;i++)  
							  							  assets.unload(LudoGame.assetDir+	board[i]); 
    
							        			          for (byte i = 0; i < buttons.length; i++)
							        											assets.load(LudoGame.assetDir + buttons[i], Texture.class);
							        
							        								for (byte i = 0; i < ludo.length; i++)
							        											assets.load(LudoGame.assetDir + ludo[i], Texture.class);
							        										assets.finishLoading(); 
							        
							        										LudoGame.instance.setScreen(new MainMenuScreen(stage,assets));	 
							        								 			dialogOpen=false; 
												      			} 
							      							}),fadeIn(0.2f)));
									}
								 }}))); 
							
						}
                    }
					return false;
				}}); 
			 	 
			
			resultGroup.addAction(sequence(moveTo(0,0,0.7f,Interpolation.circle)
					
					,Actions.run(new Runnable(){
		      			public void run(){ 
		      			 	backdrop.setVisible(true); 
		      				}
		  			})
					));  
		}
	}
 

	 

	public void updateDicePosition() {
		System.out.println (" inside changing dicepos  ");
      // Seat corners match the panel layout: 0 low-left, 1 high-left, 2 high-right, 3 low-right.
      // Any other index keeps the previous position.
      if(currentPlayer==0)
	   dicePosition.set(LudoGame.virtualHeight*0.150f,LudoGame.virtualWidth*0.105f);
      else if(currentPlayer==1) 
    	  dicePosition.set(LudoGame.virtualHeight*0.150f,LudoGame.virtualWidth*0.847f);
      else if(currentPlayer==2) 
     	  dicePosition.set(LudoGame.virtualHeight*0.700f,LudoGame.virtualWidth*0.847f);
      else if(currentPlayer==3) 
     	  dicePosition.set(LudoGame.virtualHeight*0.700f,LudoGame.virtualWidth*0.105f);
      // The offset follows the dice's current spot; rollDice sets it again once the dice arrives.
      diceAnimation.setOffset(diceImage.getX(),diceImage.getY());
   }
 	
 	
	/** Move the token along the board path */
	public void moveToken(PlayerToken token, int steps) {
		 
		// Stops every token's actions, including any pulse, and returns each to its saved
		// baseScale so stacked tokens keep their 0.6 size.
		for( byte i=0; i<tokens.length;i++) {
			tokens[i].clearActions();
			tokens[i].setScale(tokens[i].baseScale);
		}
		// The moving token travels at full size; baseScale is updated so a later reset keeps that
		// size.
		token.setScale(1f);
		token.baseScale=token.getScaleX(); 
	    // Re-adding makes it the last child of boardGroup, so it draws above the other tokens and
	    // the board picture.
	    token.remove();
        boardGroup.addActor(token);
        if(!LudoGame.soundMuted)
    	LudoGame.rightSound.play();
			// Each repeat advances one cell, starts a 0.4 s glide and waits 0.3 s. Four steps from
			// cell 10 pass 11, 12, 13 and 14 in 1.2 s before MoveFinish decides what the landing
			// means.
			token.addAction(sequence(Actions.repeat(steps, sequence(Actions.run(new Runnable() {
				public void run() {
						token.cell++;
						moveTokenToCell(token);
				}}), Actions.delay(0.3f))), Actions.run(new MoveFinish(this, token, steps))));  
	}  

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
		// Pins the camera to (360, 640) after each viewport update.
		stage.getCamera().position.x=360.0f;
		stage.getCamera().position.y=640.0f;
		stage.getCamera().update(); 

	}
 
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// While paused neither stage acts, so actions and animations freeze, but both still draw.
		// uiStage draws first so its background sits behind this stage.
		if(!this.paused )
		{
			LudoGame.uiStage.act();
			stage.act();
		}
		 
		LudoGame.uiStage.draw();
		stage.draw(); 

	}

	@Override
	public void dispose() {
		// Clears and detaches each group this screen created; the null checks let it run after
		// clearBoard or after a dialog was closed.
		if (labelGroup != null) { 
			labelGroup.clear();
			labelGroup.remove();
		}
		if (boardGroup != null) { 
			boardGroup.clear();
			boardGroup.remove();
		}
		if (resultGroup != null) { 
			resultGroup.clear();
			resultGroup.remove();
		}
		if (exitGroup != null) { 
			exitGroup.clear();
			exitGroup.remove();
		} 
		if (backgroundGroup != null) {
			backgroundGroup.clear();
			backgroundGroup.remove(); 
			backgroundGroup=null; 
		}
		if (extraGroup != null) {
			extraGroup.clear();
			extraGroup.remove(); 
			extraGroup=null; 
		}
	}


	@Override
	public void hide() { 
		// Leaving the screen clears the board and disposes its groups.
		clearBoard(); 
		dialogOpen=false;
		dispose();
	}

	@Override
	public void resume() {
		// Lets render() act the stages again.
		paused=false;

	}

	@Override
	public void pause() {
		// render() checks this flag to stop acting the stages.
		paused=true; 
		
	}
}
