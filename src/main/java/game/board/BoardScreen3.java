/*
 * Runs one match of a line-completion game on a square grid, either a user against the computer
 * (LudoGame.frameCount 0) or two users taking turns (frameCount 1). show builds the panels and
 * calls initBoard, which fills the shared static board with -1 and lays out the geometry.
 * initBoard then calls buildBoard to spawn one Cell per square before playTurn gives the first
 * turn. Every mark, tapped or chosen by computeSystemMove, goes through placeMark, which writes
 * turn into board and then shows the result popup or calls playTurn(true). The line checks feed
 * addGroupIfNew and sortByLength to rank open lines for the computer.
 */
package game.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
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

import com.badlogic.gdx.math.Interpolation;
import app.ludo.LudoGame;
import cells.Cell;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.assets.AssetManager;
import ui.actors.ActorFactory;

import java.util.ArrayList;

/**
 * Extends InputAdapter to receive keyDown. show puts the stage ahead of this object in an
 * InputMultiplexer, so actors get touches first and key presses the stage does not claim fall
 * through to here.
 */
public class BoardScreen3 extends InputAdapter implements Screen {
    private InputMultiplexer inputMultiplexer;

    /**
     * Placement cursor for buildBoard: each repeated spawn action reads row and col, then advances
     * col and wraps to the next row at columns. They are fields because the anonymous Runnable
     * that advances them cannot assign to locals of buildBoard.
     */
    int row , col;
    final AssetManager assets;
    /**
     * Holds the top and bottom player panels, their icons and the time, status and mode labels
     * that show adds.
     */
    private Group boardGroup;
    /**
     * Holds the background panel, every Cell and every mark image; the line checks scan its
     * children to map board coordinates back to Cell actors. Its touch stays disabled except
     * during a user's turn.
     */
    Group cellsGroup;
    /**
     * Static, so shared by every instance of this screen; show assigns them, while playTurn,
     * startTimer, showGameOver and resetState update them.
     */
    private static Label timerLabel, statusLabel;
    private Image playerImageA, playerImageB;
    /**
     * size is the row count and columns the column count; initBoard sets both from
     * LudoGame.boardSize, and the line checks mix the two freely in loop bounds and comparisons,
     * so they must stay equal.
     */
    public static int size, columns;// board size
    private final Stage stage;
    /**
     * Whose mark goes next, 0 or 1. playTurn wraps it back to 0 once it passes 1, and placeMark
     * writes it into board as the mark value.
     */
    public static int turn;
    /**
     * Set by pause and cleared by resume; while true, render stops advancing actions but keeps
     * drawing.
     */
    boolean paused;
    // shared matrix
    public static int[][] board;
    /**
     * Non-null only while the game-over popup exists; playTurn returns at once while it is set, so
     * no turn starts after a result.
     */
    private Group gameOverGroup;
    private Group backgroundGroup;
    /**
     * Filled by computeSystemMove: cpuMovesDanger lists lines still open for player 0 and myMoves
     * lines open for player 1. Each entry holds the empty cells of one line, and both lists are
     * sorted so the line with the fewest empty cells comes first.
     */
    private ArrayList<ArrayList<Cell>> cpuMovesDanger, myMoves;
    /**
     * Keeps the Back and Escape keys from opening the exit popup while a popup is up. It is set by
     * the key path and by showGameOver, and cleared when the exit popup closes with No, after
     * Retry finishes, or in the Yes menu switch.
     */
    private boolean overlayOpen;


    /**
     * Grid geometry computed in initBoard and used both for Cell positions in buildBoard and for
     * mark positions in placeMark, so each mark lands exactly on its Cell.
     */
    public static float startX, startY, gapX, gapY, cellWidth, cellHeight;
    /**
     * Scratch counters shared by the four open-line checks; each check resets both before
     * counting.
     */
    int countEmpty, countMatch;
    /**
     * Creates the groups but adds no content; show fills them. boardGroup, cellsGroup and
     * buttonsGroup join stage in that order, so later ones draw on top. backgroundGroup goes to
     * LudoGame.uiStage, which render draws before stage. cellsGroup starts untouchable until
     * playTurn hands a user the turn.
     */
    public BoardScreen3(AssetManager assets, Stage stage) {
        this.assets = assets;
        this.stage = stage;
        boardGroup = new Group();
        stage.addActor(boardGroup);
        backgroundGroup = new Group();
        LudoGame.uiStage.addActor(backgroundGroup);
        cellsGroup = new Group();
        // Width is LudoGame.virtualHeight and height LudoGame.virtualWidth, the same pairing used
        // for horizontal and vertical coordinates throughout this class; the centred origin is the
        // pivot for any scale or rotation of the group.
        cellsGroup.setSize(LudoGame.virtualHeight, LudoGame.virtualWidth);
        cellsGroup.setOrigin(cellsGroup.getWidth() / 2, cellsGroup.getHeight() / 2);
        cellsGroup.setTouchable(Touchable.disabled);
        stage.addActor(cellsGroup);
        // enemyMoves is declared further down; it is created here so that buildBoard and dispose
        // can clear it.
        enemyMoves = new ArrayList<>();
        cpuMovesDanger = new ArrayList<>();
        myMoves = new ArrayList<>();
        buttonsGroup = new Group();
        stage.addActor(buttonsGroup);
    }

    /**
     * One entry is picked at random and shown in each game-over popup.
     */
    public static String[] quotes = {
        "We must find time to stop and thank the people who make a difference in our lives.",
        "Very little is needed to make a happy life, it is all within yourself in your way of thinking.",
        "You lose nothing when fighting for a cause. In my mind the losers are those who don't have a cause they care about.",
        "Kind words don't cost much, yet they accomplish much",
        "Common looking people are the best in the world: that is the reason the Lord makes so many of them.",
        "Education is the most powerful weapon which you can use to change the world.",
        "I think goals should never be easy, they should force you to work, even if they are uncomfortable at the time.",
        "The biggest adventure you can ever take is to live the life of your dreams.",
        "When I had nothing to lose, I had everything. When I stopped being who I am, I found myself.",
        "Find the good. It's all around you. Find it, showcase it and you'll start believing in it.",
        "The advantage of a bad memory is that one enjoys several times the same good thing for the first time.",
        "All the great things are simple, and many can be expressed in a single word: freedom, justice, honor, duty, mercy, hope.",
        "Never help a child with a task at which he feels he can succeed.",
        "A superior man is modest in his speech, but exceeds in his actions.",
        "If youre in the luckiest one per cent of humanity, you owe it to the rest of humanity to think about the other 99 per cent.",
        "Genius is one percent inspiration and ninety nine percent perspiration.",
        "If you tell the truth, you don't have to remember anything.",
        "The difference between stupidity and genius is that genius has its limits.",
        "When you arise in the morning think of what a privilege it is to be alive, to think, to enjoy, to love.",
        "The best ideas come as jokes. Make your thinking as funny as possible",
        "A person always doing his or her best becomes a natural leader, just by example.",
        "I have found the best way to give advice to your children is to find out what they want and then advise them to do it.",
        "Keep your face to the sunshine and you cannot see a shadow.",
        "The person who can bring the spirit of laughter into a room is indeed blessed.",
        "It does not matter how slowly you go as long as you do not stop.",
        "Keep your eyes on the stars, and your feet on the ground.",
        "The best time for you to hold your tongue is the time you feel you must say something or bust",
        "Always do your best. What you plant now, you will harvest later."
    };
    /**
     * For the entry being compared, counts how many of its cells also occur in content; reset to 0
     * at the start of each call and before each same-length entry.
     */
    int pendingCount =0;
    /**
     * Appends a copy of content to group unless group already has an entry of the same length
     * whose cells all appear in content. computeSystemMove repeats each row and column check once
     * per value of its inner index, so without this filter the same line would be added columns
     * times. Example: with group holding [a, b], content [b, a] gives pendingCount 2 and is
     * skipped, while [a, c] gives 1 and is added.
     */
    public void addGroupIfNew(ArrayList<ArrayList<Cell>> group, ArrayList<Cell> content) {

        System.out.println(" inside addinlist "+content);
        boolean needifyAdd = false;

        pendingCount = 0;
        // Entries of a different length are never compared; if none has the same length,
        // needifyAdd stays true and content is added.
        if (group.size() > 0) {
            needifyAdd = true;
            for (int z = 0; z < group.size(); z++) {
                // check if new content existing at any line pf matches.
                if (content.size() == group.get(z).size()) {
                    System.out.println(z + "   " + content + "    at z    " + group.get(z));
                    if (pendingCount == content.size()) break;
                    pendingCount = 0;

                    // Looks up each of the entry's cells in content with ArrayList.contains, so
                    // the order of cells does not matter.
                    for (int y = 0; y < content.size(); y++) {
                        if (content.contains(group.get(z).get(y))) {
                            pendingCount++;
                            needifyAdd = false;
                        }
                    }
                    // A full match means the line is already listed, so the scan stops and nothing
                    // is added.
                    if (pendingCount == content.size()) {
                        // all matched so skip adding
                        needifyAdd = false;
                        break;
                    } else if (pendingCount != content.size()) {
                        // all contents not matching so add to list same length new
                        needifyAdd = true;
                    } else needifyAdd = false;
                }

            }
        } else if (group.size() == 0) {
            System.out.println(" main list size is 0 so adding by default ");
            needifyAdd = true;
        } else needifyAdd = true;

        // Copies content because callers pass the shared matchCells list, which the next check
        // clears; storing the list itself would leave every entry pointing at one list that is
        // later emptied.
        if (needifyAdd) {
            ArrayList<Cell> cloneContent = new ArrayList<>();
            for (Cell d:content) {
                cloneContent.add(d);
            }
            group.add(cloneContent);
        } else System.out.println(" not added in list ");
    }
    /**
     * Whole seconds shown by timerLabel; startTimer zeroes it and its repeating action adds one
     * each second.
     */
    private int seconds=0;
    /**
     * Scratch state written by checkWin; placeMark only prints foundDirection and foundIndex.
     */
    int foundValue=-1;
    String foundDirection="";
    int foundIndex;
    boolean found;

    // advances the turn and lets the CPU move when it is its turn
    public void playTurn(boolean nextStep) {
        // Returns without changes once the game-over popup exists. nextStep true advances turn and
        // wraps 1 back to 0; buildBoard passes false, so the player chosen at random in initBoard
        // moves first.
        if(gameOverGroup!=null)return;
        if (nextStep) turn++;
        if (turn > 1) turn = 0;
        // disable board to prevent input
        cellsGroup.setTouchable(Touchable.disabled);

            // user playing turn
        if ((LudoGame.frameCount==0&&turn==0)||LudoGame.frameCount==1) {


            // animate scale and rotate player image
            playerImageA.clearActions();
            // Clears the previous player's pulse and restores scale and rotation, so the new
            // animation starts from rest whichever icon was active before.
            playerImageA.setScale(1);
            playerImageB.clearActions();
            playerImageB.setScale(1);
            playerImageA.setRotation(0);
            playerImageB.setRotation(0);

            statusLabel.clearActions();


            /** load status changes and adapt to any player change */
            if (turn == 0) {
                // Pulses the active player's icon forever: up to 1.21 scale while rotating to 90
                // degrees in 0.12 s, then back to scale 1 while rotating to -90. It runs until the
                // next turn or the game-over popup clears it.
                playerImageA.addAction(Actions.forever(Actions.sequence(
                        Actions.parallel(Actions.scaleTo(1.21f, 1.21f, 0.12f),
                                Actions.rotateTo(90f, 0.12f)),
                        Actions.parallel(Actions.scaleTo(1f, 1f, 0.2f),
                                Actions.rotateTo(-90f, 0.12f))
                )));
                // Against the computer player 0 is called Your; in two-user mode it is User 1. The
                // label moves next to the top panel, where playerImageA sits.
                statusLabel.setText((LudoGame.frameCount==0?"Your":"User 1") + " Turn ");

                statusLabel.setPosition(LudoGame.virtualHeight*0.65f,LudoGame.virtualWidth*0.77f);

            } else if(LudoGame.frameCount==1&&turn==1){
                playerImageB.addAction(Actions.forever(Actions.sequence(
                        Actions.parallel(Actions.scaleTo(1.21f, 1.21f, 0.12f),
                                Actions.rotateTo(90f, 0.12f)),
                        Actions.parallel(Actions.scaleTo(1f, 1f, 0.2f),
                                Actions.rotateTo(-90f, 0.12f))
                )));
                // Player 1 in two-user mode; the label moves down beside the bottom panel that
                // holds playerImageB.
                statusLabel.setText(" User2 Turn ");
                statusLabel.setPosition(LudoGame.virtualHeight*0.1f,LudoGame.virtualWidth*0.12f);

            }


            // turn the control againt to user since just got turn

            cellsGroup.setTouchable(Touchable.enabled);
            System.out.println(" your turn ");

        }
        else if(LudoGame.frameCount==0&&turn==1) {
            //disabling control cration
            cellsGroup.setTouchable(Touchable.disabled);
            // Computer's turn: the board stays untouchable, so the user cannot place a mark while
            // the move is chosen and while placeMark's 1.2 s delay runs.
            playerImageA.clearActions();
            playerImageA.setScale(1);
            playerImageB.clearActions();
            playerImageB.setScale(1);
            playerImageA.setRotation(0);
            playerImageB.setRotation(0);
            if(LudoGame.frameCount==0&&turn==1) {
                // The computer's pulse uses slower 0.52 s steps with eased interpolation instead
                // of the 0.12 s linear steps of a user's turn.
                playerImageB.addAction(Actions.forever(Actions.sequence(
                        Actions.parallel(Actions.scaleTo(1.21f, 1.21f, 0.52f, Interpolation.swingOut),
                                Actions.rotateTo(90f, 0.52f, Interpolation.swing)),
                        Actions.parallel(Actions.scaleTo(1f, 1f, 0.52f, Interpolation.smooth),
                                Actions.rotateTo(-90f, 0.52f, Interpolation.circle))
                )));
                statusLabel.setText(" Cpu Turn ");
                // Same label position as User2, beside the bottom panel with playerImageB.
                statusLabel.setPosition(LudoGame.virtualHeight*0.1f,LudoGame.virtualWidth*0.12f);

            }

            // making computer move after finding cells available.
                computeSystemMove(0, 1);

                // Move choice, tried in order. If player 0 has no open line, pick a random
                // remaining cell. Otherwise, if player 1's shortest open line has one empty cell,
                // take that cell, which completes the line. Otherwise take a cell from one of
                // player 0's open lines with the fewest empty cells. Only difficulty 0 and 1 have
                // cases; any other value places no mark.
                switch (LudoGame.difficulty) {
                    case 0:
                        if (cpuMovesDanger.size() == 0) {
                            // draw a random card from all enemy possible moves
                            placeMark(enemyMoves.get(LudoGame.random.nextInt(enemyMoves.size())));
                        } else if (myMoves.size() > 0 && myMoves.get(0).size() == 1) {
                            // random choice from my moves
                            ArrayList<Cell> data = myMoves.get(0);
                            // Index 0 is player 1's open line with the fewest empty cells; with
                            // size 1 the random pick always returns its single cell.
                            placeMark(data.get(LudoGame.random.nextInt(data.size())));
                        } else {
                            // randomly choose from enemy moves with top 2 size
                            ArrayList<Cell> data = cpuMovesDanger.get(LudoGame.random.nextInt(cpuMovesDanger.size() > 1 ? 2 : cpuMovesDanger.size()));
                            placeMark(data.get(LudoGame.random.nextInt(data.size())));
                        }
                        break;
                    case 1:

                        if (cpuMovesDanger.size() == 0) {
                            // draw a random card from all enemy possible moves
                            placeMark(enemyMoves.get(LudoGame.random.nextInt(enemyMoves.size())));
                        } else if (myMoves.size() > 0 && myMoves.get(0).size() == 1) {
                            // random choice from my moves
                            ArrayList<Cell> data = myMoves.get(0);
                            placeMark(data.get(LudoGame.random.nextInt(data.size())));
                        } else {
                            // randomly choose from enemy moves with top 1 size
                            ArrayList<Cell> data = cpuMovesDanger.get(0);
                            placeMark(data.get(LudoGame.random.nextInt(data.size())));
                        }
                        break;
                }

        }
    }
    /**
     * Clears the marks and Cells, the timer's repeating action and both player pulses, and zeroes
     * seconds; board and turn are left for initBoard to set again. Clearing the timer's actions
     * matters because startTimer only starts a new ticker when the label has none.
     */
    public void resetState(){

        if (cellsGroup != null) cellsGroup.clear();
        if(timerLabel!=null){
            timerLabel.clearActions();
            timerLabel.setText("00:00");
        }
        seconds=0;
        currentPlayer =0;
        if(playerImageA!=null) {
            playerImageA.clearActions();
            playerImageA.setScale(1);
            playerImageA.setRotation(0);
        }
        if(playerImageB!=null) {
            playerImageB.clearActions();
            playerImageB.setScale(1);
            playerImageB.setRotation(0);
        }

    }
    /**
     * buttonsGroup holds the Back button; exitGroup exists only while the exit popup is up.
     */
    private Group exitGroup, buttonsGroup;
    /**
     * Builds the exit popup at most once: a call while exitGroup exists does nothing. The group
     * starts one scaled virtual width to the right and slides to 0 in 0.5 s. Its touch listener is
     * attached only after the slide, so taps during the slide are not handled. buttonsGroup is
     * disabled meanwhile, so the Back button cannot be pressed again.
     */
    public void showExitConfirm(){
        if(exitGroup==null) {
            exitGroup = new Group();
            stage.addActor(exitGroup);
            exitGroup.setPosition(LudoGame.virtualHeight * LudoGame.scale, 0);
            buttonsGroup.setTouchable(Touchable.disabled);


            // adding background overlayafter score board
            final Image overlay = ActorFactory.addLoadedImage(exitGroup, LudoGame.assetDir + "transparent.png", -LudoGame.virtualHeight * LudoGame.scale, -LudoGame.virtualWidth * LudoGame.scale, LudoGame.virtualHeight * (LudoGame.scale * 2), LudoGame.virtualWidth * (LudoGame.scale * 2), 1, 1, false, Touchable.enabled, assets);

            // Popup panel. The transparent overlay added before it is touchable and spans from
            // minus one to plus one scaled virtual size on each axis, so taps outside the panel
            // land on the overlay rather than on the board.
            ActorFactory.addLoadedImage(exitGroup,LudoGame.assetDir+"bg2.jpg", LudoGame.virtualHeight * 0.035f, LudoGame.virtualWidth * 0.45f, LudoGame.virtualHeight * 0.93f, LudoGame.virtualHeight * 0.3f, 1, 1, true, Touchable.enabled,assets);

            ActorFactory.addLabel(exitGroup, "Do You End Current Progress ? ", LudoGame.fontLarge, Color.WHITE, LudoGame.virtualHeight * 0.495f, LudoGame.virtualWidth * 0.625f, LudoGame.virtualHeight * 0.02f, LudoGame.virtualHeight * 0.02f, true, Touchable.disabled, false, 2);

            // Lower-cased, these become the actor names yes, reset and no that the listener
            // compares.
            String[] buttonNames= {"Yes","Reset","No"};
            // adding buttons yes/reset/no
            for (byte i = 0; i < 3; i++) {
                // Buttons step right by 0.31 virtual heights: x is 0.075, 0.385 and 0.695 times
                // LudoGame.virtualHeight for i = 0, 1 and 2.
                Actor button = ActorFactory.addNamedImage(exitGroup,LudoGame.assetDir+ "playbtn.png", LudoGame.virtualHeight * 0.075f + i * (LudoGame.virtualHeight * 0.31f), LudoGame.virtualWidth * 0.46f, LudoGame.virtualHeight * 0.23f, LudoGame.virtualHeight*0.135f, 1, true, Touchable.enabled, buttonNames[i].toLowerCase(), assets);
                // The caption's container is stored as the button's user object, so a press can
                // animate the caption together with the button.
                button.setUserObject(ActorFactory.addContainerLabel(exitGroup, buttonNames[i], LudoGame.fontLarge, Color.WHITE, button.getX() + (button.getWidth() * 0.375f), button.getY() + (button.getHeight() * 0.6f), LudoGame.virtualHeight * 0.05f, true, Touchable.disabled, false, 2, ""));

            }

            exitGroup.addAction(
                    Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.swing),Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            overlay.setVisible(true);
                            exitGroup.addListener(new InputListener() {
                                @Override
                                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                    // Only the first pointer counts. hit finds the top actor under
                                    // the touch, and any actor without a name is ignored.
                                    if(pointer==0){

                                        final Actor actor1 = exitGroup.hit(x, y, true);
                                        if(actor1 !=null) {
                                            if (actor1.getName() != null) {
                                                // Disabling the whole popup after the first valid
                                                // press stops a double tap from running two actions;
                                                // the 0.2 s press bounce plays before the chosen
                                                // action.
                                                exitGroup.setTouchable(Touchable.disabled);
                                                Container obj = (Container) actor1.getUserObject();
                                                if (obj != null) {
                                                    obj.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.10f), Actions.scaleTo(1f, 1f, 0.10f)));
                                                }
                                                actor1.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.10f), Actions.scaleTo(1f, 1f, 0.10f), Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Yes: removes the popup, then fades the stage out,
                                                        // swaps this screen's textures for the menu's and
                                                        // switches screens before fading back in.
                                                        if("yes".equals(actor1.getName())){
                                                           if(exitGroup!=null) {
                                                               exitGroup.clear();
                                                               exitGroup.remove();
                                                               exitGroup = null;
                                                           }
                                                            System.out.println(" back has been pressed ");
                                                            stage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    String[] staticAssets = {"bg2.jpg", "ludo0.png", "sholo.png", "snake.png", "tictac.png", "ten.png", "popping.png", "tfe.png"};
                                                                    String[] animAssets = {"title.png", "btnexit.png", "son.png", "soff.png", "playbtn.png", "transparent.png", "frt0.png", "frt1.png", "frt2.png", "ten0.png", "ten1.png", "ten2.png"};
                                                                    String[] customAssets = new String[]{"cross.png","inside.png","ludo0.png","ludo1.png","p00.png","p01.png","p02.png","p03.png","p10.png","p11.png","p12.png","p13.png","0.png","1.png","2.png","3.png","4.png","5.png","nothing.png","white.png","playbtn.png","su0.png","su1.png","su2.png","su3.png","user1.png","user2.png","circle.png","00.png","01.png","02.png","10.png","11.png","12.png"};
                                                                    String[] unloadAssets = {"bg.png", "btnexit.png", "playbtn.png", "bg2.jpg","transparent.png","trans.png","retry.png","home.png","rate.png","00.png","01.png","02.png","10.png","11.png","12.png","popover.png"};

                                                                    // Unloads this screen's textures, then queues the
                                                                    // menu's; finishLoading blocks until every queued
                                                                    // texture is ready, so the menu can use them at
                                                                    // once.
                                                                    for (int i = 0; i < unloadAssets.length; i++) assets.unload(LudoGame.assetDir+ unloadAssets[i]);

                                                                    for (String staticAsset : staticAssets) assets.load(LudoGame.assetDir+staticAsset, Texture.class);
                                                                    for (String animAsset : animAssets) assets.load(LudoGame.assetDir+animAsset, Texture.class);
                                                                    for (String customAsset : customAssets) assets.load(LudoGame.assetDir+customAsset, Texture.class);

                                                                    assets.finishLoading();
                                                                    // switch back to the main menu
                                                                    LudoGame.instance.setScreen(new MainMenuScreen(stage, assets));
                                                                    overlayOpen=false;
                                                                }
                                                            }), Actions.fadeIn(0.5f)));

                                                        } else if("no".equals(actor1.getName())){
                                                            // No: hides the overlay and slides the popup out to
                                                            // the left in 0.51 s. Once it is off screen it is
                                                            // removed, the key gate reopens and the Back button
                                                            // takes touches again.
                                                            if(overlay!=null)
                                                                overlay.setVisible(false);
                                                            if(exitGroup !=null) {
                                                                exitGroup.addAction(Actions.sequence(Actions.moveTo(-LudoGame.virtualHeight * LudoGame.scale, 0, 0.51f, Interpolation.swing),
                                                                        Actions.run(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                if(exitGroup !=null) {

                                                                                    exitGroup.clear();
                                                                                    exitGroup.remove();
                                                                                    exitGroup = null;

                                                                                }
                                                                                overlayOpen=false;
                                                                                buttonsGroup.setTouchable(Touchable.childrenOnly);
                                                                            }
                                                                        })));

                                                            }

                                                    }else if("reset".equalsIgnoreCase(actor1.getName())){
                                                            // Reset builds a fresh BoardScreen3 on the same
                                                            // stage and assets instead of reinitialising this
                                                            // one.
                                                            stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    LudoGame.instance.setScreen(new BoardScreen3(assets, stage));
                                                                }
                                                            }), Actions.fadeIn(0.2f)));
                                                        }
                                                    }
                                                })));
                                            }
                                        }

                                }
                                // Returning false leaves the touch unclaimed, so this listener
                                // gets no touchUp or drag events for it.
                                return false;
                            }
                            });
                        }
                    }))
            );

        }
    }
    // line checks: a line counts when all its cells are empty or the player's;
    // with buildList set, its empty cells are collected into list.
    public boolean checkDiagonal(int player, boolean buildList, ArrayList<ArrayList<Cell>> list) {
        // Reports whether the main diagonal holds no mark of the other player, meaning every
        // square is empty (-1) or equal to player. Example on 3x3 with player 0: diagonal 0, -1,
        // -1 gives countMatch 1 and countEmpty 2, sum 3, so it is open; 0, 1, -1 sums to 2 and is
        // not.
        countMatch = 0;
        countEmpty = 0;
        printMatrix(board," from diagonal ");
        System.out.println(" checking diagonally at 00 for "+player);
        // Loops to columns but compares the sum with size; both hold LudoGame.boardSize after
        // initBoard.
        for (int x = 0; x < columns; x++) {
            // -1 is an empty square; any other value is the turn that placed a mark there.
            if (board[x][x] == -1) {
                countEmpty++;
            } else {
                if (board[x][x] == player) countMatch++;
            }
        }
        // A diagonal with no marks also counts and lists all its squares; one already full of
        // player's marks passes with an empty list.
        if (countEmpty + countMatch == size) {
            System.out.println(" found diagonal ");
            if (buildList) {
                matchCells.clear();
                // Maps each empty diagonal square back to its Cell by scanning every child of
                // cellsGroup, so the list holds only squares where a mark can still go.
                for (int x = 0; x < columns; x++) {
                    for (int z = 0; z < cellsGroup.getChildren().size; z++) {
                        if (cellsGroup.getChildren().get(z) instanceof Cell) {
                            Cell p = (Cell) cellsGroup.getChildren().get(z);
                            if (p.row == x && board[x][x] == -1 && p.col == x) {
                                matchCells.add(p);
                            }
                        }
                    }
                }
                addGroupIfNew(list, matchCells);
            }
            return true;
        }
        return false;
    }

    /**
     * Same open-line test on the anti-diagonal, whose squares are (size - 1 - x, x): for size 3
     * these are (2,0), (1,1) and (0,2).
     */
    public boolean checkAntiDiagonal(int player, boolean buildList, ArrayList<ArrayList<Cell>> list) {
        countMatch = 0;
        countEmpty = 0;

        for (int x = size - 1; x >= 0; x--) {

            if (board[size - 1 - x][x] == -1) {
                countEmpty++;
            } else {
                if (board[size - 1 - x][x] == player) countMatch++;
            }
        }
        if (countEmpty + countMatch == size) {
            if (buildList) {
                matchCells.clear();
                for (int x = size - 1; x >= 0; x--) {
                    for (int z = 0; z < cellsGroup.getChildren().size; z++) {
                        if (cellsGroup.getChildren().get(z) instanceof Cell) {
                            Cell p = (Cell) cellsGroup.getChildren().get(z);
                            if (p.row == size - 1 - x && board[size - 1 - x][x] == -1 && p.col == x) {
                                matchCells.add(p);

                            }
                        }
                    }
                }

                addGroupIfNew(list, matchCells);

            }
            return true;
        }
        return false;
    }

    // checks the column given by x
    public boolean checkColumn(int x, int y, int player, boolean buildList, ArrayList<ArrayList<Cell>> list) {
        // Tests column x: the loop walks the row index z down that column. computeSystemMove
        // passes its outer index j as x for every inner index, so each column is tested columns
        // times and addGroupIfNew drops the repeats.
        countMatch = 0;
        countEmpty = 0;
        matchCells.clear();
        for (int z = 0; z < columns; z++) {
            if (board[z][x] == -1) {
                countEmpty++;
            } else {
                if (board[z][x] == player) countMatch++;
            }
        }
        if (countEmpty + countMatch == size) {
            if (buildList) {
                matchCells.clear();
                for (int z = 0; z < columns; z++) {
                    for (int x1 = 0; x1 < cellsGroup.getChildren().size; x1++) {
                        if (cellsGroup.getChildren().get(x1) instanceof Cell) {
                            Cell p = (Cell) cellsGroup.getChildren().get(x1);
                            // Only empty squares are collected, each matched to its Cell by row
                            // and col.
                            if (p.row == z && board[z][x] == -1 && p.col == x) {
                                matchCells.add(p);
                            }
                        }
                    }
                }
                addGroupIfNew(list, matchCells);
            }
            return true;
        }
        return false;
    }

    /**
     * Starts the board intro. enemyMoves is emptied first because it must end up holding just the
     * Cells spawned below; placeMark removes from it and treats an empty list as a full board.
     */
    public void buildBoard(){
        enemyMoves.clear();
        // reset the cell placement cursor
        row = 0;
        col = 0;
        // The background panel starts one virtual height to the left, at startY + cellHeight, the
        // top edge of the grid; its negative height makes it reach down over size rows and size +
        // 1 gaps. It then slides to startX.
        Image bgImage = ActorFactory.addNamedTouchableImage(cellsGroup, LudoGame.assetDir + "bg2.jpg", -LudoGame.virtualHeight, startY + cellHeight, LudoGame.virtualHeight - (startX * 2.0f), -(cellHeight * size + gapY * (size + 1)), 0.f, true, Touchable.disabled, assets, "bg");
        bgImage.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(startX, startY + cellHeight, 0.7f, Interpolation.swing), Actions.scaleTo(1, 1, 0.85f, Interpolation.circle) ), Actions.run(new Runnable() {
            @Override
            public void run() {
                // After the panel arrives, spawns one Cell every 0.08 s, size * columns times, so
                // a 3x3 board takes about 0.72 s. Only then do playTurn(false) and startTimer run,
                // so the first turn starts once every Cell exists.
                cellsGroup.addAction(Actions.sequence(Actions.repeat(size * columns, Actions.sequence(Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Alternates two textures by (row + col) % 2 for a checkerboard:
                                // (0,0) uses trans.png and (0,1) transparent.png.
                                final Texture img = ActorFactory.loadTextureFrom(LudoGame.assetDir + (((row + col) % 2) == 0 ? "trans" : "transparent") + ".png", assets);
                                // The position uses the same formulas as placeMark. Rows go
                                // downward from startY, so row 0 is at the top. The Cell receives
                                // board[row][col], which is -1 on a fresh board.
                                final Cell cell = new Cell(img, cellsGroup, row, col, board[row][col], startX + col * cellWidth + ((col + 1) * gapX), startY - row * cellHeight - ((row + 1) * (gapY)), cellWidth, cellHeight, 0, true, Touchable.enabled);
                                // Every new Cell starts as an available move; placeMark removes it
                                // once marked.
                                enemyMoves.add(cell);

                                cell.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.17f, Interpolation.smooth)));
                                // calculating new coordinates for cell
                                col++;
                                // Advances the cursor in row-major order: after (0, columns - 1)
                                // comes (1, 0).
                                if (col >= columns) {
                                    col = 0;
                                    row++;
                                }


                                cell.addListener(new InputListener() {
                                    @Override
                                    public boolean touchDown(final InputEvent event, final float x, final float y, int pointer, int button) {
                                        if (pointer == 0) {
                                            // Accepts a tap only on a user's turn, the same
                                            // condition playTurn uses, so taps during the
                                            // computer's turn do nothing.
                                            if((LudoGame.frameCount==0&&turn==0)||LudoGame.frameCount==1) {
                                                if (cell.isTouchable()) {
                                                    // Disables the Cell and the whole group at once, so
                                                    // a second tap cannot place another mark during the
                                                    // 0.2 s bounce before placeMark runs.
                                                    cell.setTouchable(Touchable.disabled);
                                                    cellsGroup.setTouchable(Touchable.disabled);
                                                    System.out.println("touch down of " + cell);
                                                    cell.addAction(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.1f), Actions.scaleBy(-0.1f, -0.1f, 0.1f),Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            placeMark(cell);
                                                        }
                                                    })));
                                                }
                                            }
                                        }
                                        return false;
                                    }
                                });

                            }
                        }), Actions.delay(0.08f))), Actions.delay(0),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                playTurn(false);
                                startTimer();
                            }
                        })));
            }
        }), Actions.delay(0)));
    }

    /**
     * Starts a new match. It sets the board size, picks the first player at random, fills board
     * with -1 for empty, computes the geometry and calls buildBoard. It writes to statusLabel, so
     * show must have created the labels first.
     */
    public void initBoard(){
        columns = size = LudoGame.boardSize;
        turn = LudoGame.random.nextInt(2);
        statusLabel.setText("");
        board = new int[size][columns];
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < columns; y++) {
                board[x][y] = -1;
            }
        }
        // Cells are square. In units of LudoGame.virtualHeight, 3 columns give cellWidth 0.6 / 3 =
        // 0.2, gapX 0.1 / 4 = 0.025 and startX 0.15, so the grid spans 0.7 with 0.15 at each side.
        // 4 columns give cellWidth 0.7 / 4 = 0.175, gapX 0.02 and startX 0.1, a span of 0.8 with
        // 0.1 margins.
        cellHeight = cellWidth = (LudoGame.virtualHeight * 0.6f + ((columns - 3) * ((LudoGame.virtualHeight * 0.05f) * 2))) / columns;
        gapX = LudoGame.virtualHeight * 0.10f / (columns + 1);
        // All size + 1 vertical gaps together take 0.06 of LudoGame.virtualWidth, whatever the
        // board size.
        gapY = LudoGame.virtualWidth * 0.06f / (size + 1);
        startX = (LudoGame.virtualHeight * 0.15f) - ((columns - 3) * (LudoGame.virtualHeight * 0.05f));
        // With H the grid height (size * cellHeight plus the gaps), (virtualWidth - H) / 2 is the
        // bottom of a vertically centred grid. Adding H - cellHeight gives startY, one cell below
        // the top, from which rows are laid out downward.
        startY = ((LudoGame.virtualWidth - ((size * cellHeight) + (LudoGame.virtualWidth * 0.06f))) / 2f) + ((size * cellHeight) + (LudoGame.virtualWidth * 0.06f)) - (cellHeight);

        buildBoard();
    }
    /**
     * Scratch list shared by the four line checks and cleared before each use, so anything kept
     * from it must be copied, as addGroupIfNew does.
     */
    ArrayList<Cell> matchCells = new ArrayList<>();
    // checks the row given by x
    public boolean checkRow(int x, int y, int player, boolean buildList, ArrayList<ArrayList<Cell>> list) {

        // Row x is open for player when none of its squares holds the other player's mark.
        // computeSystemMove passes the same j for every k, so each row is tested columns times.
        countMatch = 0;
        countEmpty = 0;
        matchCells.clear();
        for (int z = 0; z < columns; z++) {
            if (board[x][z] == -1) {
                countEmpty++;
            } else {
                if (board[x][z] == player) countMatch++;
            }
        }
        if (countEmpty + countMatch == size) {
            if (buildList) {
                matchCells.clear();
                for (int z = 0; z < columns; z++) {
                    for (int x1 = 0; x1 < cellsGroup.getChildren().size; x1++) {
                        if (cellsGroup.getChildren().get(x1) instanceof Cell) {
                            Cell p = (Cell) cellsGroup.getChildren().get(x1);
                            if (p.row == x && board[x][z] == -1 && p.col == z) {
                                matchCells.add(p);

                            }
                        }
                    }
                }
                addGroupIfNew(list, matchCells);
            }
            return true;

        }
        return false;
    }

    @Override
    public void pause() {
        // render stops advancing actions while this is set, so animations and the timer freeze.
        paused=true;
    }

    // extracting all my and enemy moves putting the in ArrayLists
    //to plan my game
    ArrayList<Cell> enemyMoves;
    /**
     * Rebuilds cpuMovesDanger with lines open to player global and myMoves with lines open to
     * player local. Each check first runs with buildList false as a test, and repeats with true
     * only when it passes, so cell lists are gathered just for open lines. The diagonals are
     * tested once each, at (0, 0) and (0, columns - 1).
     */
    public void computeSystemMove(int global,int local) {
        printMatrix(board," finding for system move ");
        cpuMovesDanger.clear();
        myMoves.clear();
        for (int j = 0; j < size; j++) {
            for (int k = 0; k < columns; k++) {
                if (checkRow(j, k, global, false, cpuMovesDanger)) {
                    checkRow(j, k, global, true, cpuMovesDanger);
                } else System.out.println(" not found forward at " + j + k);
                if (checkColumn(j, k, global, false, cpuMovesDanger)) {
                    checkColumn(j, k, global, true, cpuMovesDanger);
                } else System.out.println(" not found downward at " + j + k);

                if (j == 0 && k == 0) {
                    if (checkDiagonal(global, false, cpuMovesDanger)) {
                        checkDiagonal(global, true, cpuMovesDanger);
                    }
                }
                if (j == 0 && k == columns - 1) {
                    if (checkAntiDiagonal(global, false, cpuMovesDanger)) {
                        checkAntiDiagonal(global, true, cpuMovesDanger);
                    }
                }

                if (checkRow(j, k, local, false, myMoves)) {
                    checkRow(j, k, local, true, myMoves);
                }
                if (checkColumn(j, k, local, false, myMoves)) {
                    checkColumn(j, k, local, true, myMoves);
                }
                if (j == 0 && k == 0) {
                    if (checkDiagonal(local, false, myMoves)) {
                        checkDiagonal(local, true, myMoves);
                    }

                }
                if (j == 0 && k == columns - 1) {
                    if (checkAntiDiagonal(local, false, myMoves)) {
                        checkAntiDiagonal(local, true, myMoves);
                    }

                }
            }
        }

        System.out.println();
        // Sorted shortest first, so index 0 is the open line nearest to being filled; playTurn's
        // move choice depends on this order.
        sortByLength(cpuMovesDanger);
        sortByLength(myMoves);
        System.out.println(" enemy list new "+cpuMovesDanger);
        System.out.println(" mine "+myMoves);
    }

    @Override
    public void resume() {
        paused=false;
    }

    /**
     * Builds the whole screen: background, the two player panels with icons, the time, status and
     * mode labels, then the board through initBoard, the Back button and the input wiring.
     */
    @Override
    public void show() {
        // adding background screen
        ActorFactory.addNamedTouchableImage(backgroundGroup, LudoGame.assetDir + "bg2.jpg", 0, 0, LudoGame.virtualHeight, LudoGame.virtualWidth, 1, true, Touchable.disabled, assets, "bg");

        // top progress bar game ui and time
        ActorFactory.addNamedTouchableImage(boardGroup, LudoGame.assetDir + "bg.png", 0, LudoGame.virtualWidth * 0.795f - (LudoGame.virtualHeight * 0.01f), LudoGame.virtualHeight, LudoGame.virtualHeight * 0.125f, 1, true, Touchable.disabled, assets, "bg");
        ActorFactory.addNamedTouchableImage(boardGroup,LudoGame.assetDir + "transparent.png", 0, LudoGame.virtualWidth * 0.795f - (LudoGame.virtualHeight * 0.01f), LudoGame.virtualHeight, LudoGame.virtualHeight * 0.125f, 1, true, Touchable.disabled, assets, "bg");

        // player panels at the top and bottom
        playerImageA = ActorFactory.addNamedTouchableImage(boardGroup,LudoGame.assetDir + LudoGame.selectedCodeA + ".png",LudoGame.virtualHeight * 0.1f, LudoGame.virtualWidth * 0.797f, LudoGame.virtualHeight*0.1f, LudoGame.virtualHeight * 0.1f, 1, true, Touchable.disabled, assets, "bg");


        // Bottom panel, mirroring the top one; playerImageB sits toward its right end.
        ActorFactory.addNamedTouchableImage(boardGroup,LudoGame.assetDir + "bg.png", 0, LudoGame.virtualWidth * 0.145f - (LudoGame.virtualHeight * 0.01f), LudoGame.virtualHeight, LudoGame.virtualHeight * 0.125f, 1, true, Touchable.disabled, assets, "bg");
        ActorFactory.addNamedTouchableImage(boardGroup,LudoGame.assetDir + "transparent.png", 0, LudoGame.virtualWidth * 0.145f - (LudoGame.virtualHeight * 0.01f), LudoGame.virtualHeight, LudoGame.virtualHeight * 0.125f, 1, true, Touchable.disabled, assets, "bg");
        playerImageB = ActorFactory.addNamedTouchableImage(boardGroup,LudoGame.assetDir + LudoGame.selectedCodeB + ".png",LudoGame.virtualHeight * 0.8f, LudoGame.virtualWidth * 0.147f, LudoGame.virtualHeight*0.1f, LudoGame.virtualHeight * 0.1f, 1, true, Touchable.disabled, assets, "bg");

        // Caption labels are dimmed to 40 percent alpha, while the values beneath them stay
        // opaque.
        ActorFactory.addPlainLabel("Time", LudoGame.fontSmall, Color.WHITE, LudoGame.virtualHeight * 0.15f, LudoGame.virtualWidth * 0.95f, LudoGame.virtualHeight * 0.05f, 1, true, Touchable.disabled,boardGroup).addAction(Actions.sequence(Actions.alpha(0.4f)));
        timerLabel = ActorFactory.addPlainLabel("00:00", LudoGame.fontLarge, Color.WHITE, LudoGame.virtualHeight * 0.15f, LudoGame.virtualWidth * 0.92f, LudoGame.virtualHeight * 0.05f, 1, true, Touchable.disabled,boardGroup);
        statusLabel = ActorFactory.addPlainLabel("", LudoGame.fontLarge, Color.WHITE, LudoGame.virtualHeight * 0.5f, LudoGame.virtualWidth * 0.8f, LudoGame.virtualHeight * 0.25f, 1, true, Touchable.disabled,boardGroup);

        ActorFactory.addPlainLabel("Mode", LudoGame.fontSmall, Color.WHITE, LudoGame.virtualHeight * 0.75f, LudoGame.virtualWidth * 0.95f, LudoGame.virtualHeight * 0.05f, 1, true, Touchable.disabled,boardGroup).addAction(Actions.sequence(Actions.alpha(0.4f)));
        // Any difficulty other than 0 is shown as Hard.
        ActorFactory.addPlainLabel(LudoGame.difficulty==0?"Easy":"Hard", LudoGame.fontLarge, Color.WHITE, LudoGame.virtualHeight * 0.75f, LudoGame.virtualWidth * 0.92f, LudoGame.virtualHeight * 0.05f, 1, true, Touchable.disabled,boardGroup);


        initBoard();
        Actor button;
        // adding back button
        buttonsGroup.setTouchable(Touchable.childrenOnly);
        // Named exit so the listener can tell it apart; the caption container is stored as its
        // user object for the press animation.
        button = ActorFactory.addNamedImage(buttonsGroup,LudoGame.assetDir+ "btnexit.png", LudoGame.virtualHeight * 0.43f, LudoGame.virtualWidth * 0.905f, LudoGame.virtualHeight * 0.14f,LudoGame.virtualHeight*0.08f, 1, true, Touchable.enabled, "exit", assets);
        button.setUserObject(ActorFactory.addContainerLabel(buttonsGroup, "Back", LudoGame.fontMedium, Color.WHITE, button.getX() + (button.getWidth() * 0.35f), button.getY() + (button.getHeight() * 0.56f), LudoGame.virtualHeight * 0.05f, true, Touchable.disabled, false, 2, ""));

        // One listener serves the whole group: hit finds the touched child, and only named
        // children act.
        buttonsGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer==0)  {
                    final Actor actor1 = buttonsGroup.hit(x, y, true);
                    if(actor1 !=null) {
                        if (actor1.getName() != null) {

                            // Disabled on the first press so repeated taps cannot queue several
                            // popups; the exit popup's No branch and Retry restore it.
                            buttonsGroup.setTouchable(Touchable.disabled);
                            if (!LudoGame.soundMuted)  LudoGame.touchSound.play();

                            Container obj = (Container) actor1.getUserObject();
                            if (obj != null) {
                                obj.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.10f), Actions.scaleTo(1f, 1f, 0.10f)));
                            }
                            actor1.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.10f), Actions.scaleTo(1f, 1f, 0.10f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (actor1.getName().equalsIgnoreCase("exit")) {
                                        showExitConfirm();
                                    }
                                }
                            })));
                        }
                    }
                }
                return false;
            }
        });


        if(LudoGame.instance.listener!=null){
            LudoGame.instance.listener.setProgressState(false,true);
        }

        // Stage comes first, so actors get input before this object, and a key the stage claims
        // never reaches keyDown here.
        inputMultiplexer = new InputMultiplexer(stage, this);
        // Keeps the back key from leaving the app, so keyDown can open the exit popup.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        Gdx.input.setInputProcessor(inputMultiplexer);

    }

    // checks rows, columns and both diagonals for a full line of one player
    public boolean checkWin(){
// Looks for a line whose squares all hold the same non-empty value, trying rows, columns, the main
// diagonal and then the anti-diagonal, and returns at the first match. A -1 at the start of a line
// rejects that line at once. foundDirection and foundIndex record the match for logging; for a
// full row 1 on 3x3, foundIndex ends as 1 * 10 + 2 = 12.
found=false;
foundDirection="";
foundValue=-1;
for (int z=0;z<size;z++) {
    found=false;
    foundDirection="";
    foundValue=-1;
    // found is set on every agreeing square and a mismatch breaks out with found false, so found
    // is true after the loop only if every square matched.
    for (int x = 0; x < columns; x++) {
        // rows
        if(x==0)foundValue=board[z][x];
        if(foundValue<=-1){
            found= false;
            break;
        } else if(foundValue>-1&&foundValue==board[z][x]){
            found=true;
            foundDirection="forward";
            foundIndex=z*10+x;
        }else if(foundValue>-1&&foundValue!=board[z][x]) {
            found = false;
            break;
        }
    }
    if(found){
        return true;
    }
}
        foundValue=-1;
        found=false;
        foundDirection="";
        // columns
        for (int z=0;z<size;z++) {
            for (int x = 0; x < columns; x++) {
        // Columns: the value comes from the top square board[0][z] and is compared down the
        // column.
        if(x==0)foundValue= board[x][z];
        if(foundValue<=-1){
            found= false;
            foundDirection="";
            break;
        } else if(board[x][z]!=foundValue) {
            found = false;
            foundDirection= "";
            break;
        }else {
            found=true;
            foundDirection="down";
            foundIndex=x*10+z;
        }

    }
            if(found)return true;
}
        foundValue=-1;
        found=false;
        foundDirection="";
// Main diagonal: board[z][z] for z counting up from 0.
for(int z=0;z<columns;z++) {
    // main diagonal
    if (z == 0) foundValue = board[z][z];
    if(foundValue<=-1){
        found= false;
        break;
    } else if(foundValue>-1&&foundValue==board[z][z]){
        found=true;
        foundDirection="diagonalfor";
        foundIndex=z*10+z;
    }else if(foundValue>-1&&foundValue!=board[z][z]) {
        found = false;
        break;
    }
    }
if(found)return true;
        foundValue=-1;
        found=false;
        foundDirection="";
        // Anti-diagonal from the top-right square board[0][columns - 1] down to board[size -
        // 1][0]; the first comparison is that square against itself.
        for(int z=columns-1;z>=0;z--) {
            // anti-diagonal
            if (z == columns-1) foundValue= board[0][z];
            if(foundValue<=-1){
                found= false;
                break;
            } else if(foundValue>-1&&foundValue==board[size-1-z][z]){
                found=true;
                foundDirection="diagonalback";
                foundIndex=z*10+z;
            }else if(foundValue>-1&&foundValue!=board[size-1-z][z]) {
                found = false;
                break;
            }
        }
if(found)return true;

        // Reached only when no line matched, so found is false here.
        return found;
    }
    @Override
    public void resize(int width, int height) {
        // Updating the viewport leaves the camera where it was, so the camera is set to a fixed
        // point and refreshed afterwards.
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360.0F;
        stage.getCamera().position.y = 640.0F;
        stage.getCamera().update();
}
    /**
     * Opens the result popup at most once: later calls while gameOverGroup exists do nothing. It
     * stops the timer and pulses and blocks the Back button and Back key. It then grows the group
     * from scale 0 to 1 about its centre in 0.5 s, and only afterwards attaches the tap listener.
     */
    public void showGameOver(final String text) {
        if(gameOverGroup==null) {
            gameOverGroup = new Group();
            gameOverGroup.setSize(LudoGame.virtualHeight, LudoGame.virtualWidth);
            gameOverGroup.setOrigin(gameOverGroup.getWidth() / 2, gameOverGroup.getHeight() / 2);
            // childrenOnly lets the named buttons take touches while the group itself does not.
            gameOverGroup.setTouchable(Touchable.childrenOnly);
            stage.addActor(gameOverGroup);
            overlayOpen=true;

            if(buttonsGroup!=null) buttonsGroup.setTouchable(Touchable.disabled);
            // Clearing the timer's repeating action freezes the shown time at its final value.
            if(timerLabel!=null) timerLabel.clearActions();
            if(playerImageA!=null) {
                playerImageA.clearActions();
                playerImageA.setScale(1);
                playerImageA.setRotation(0);
            }
            if(playerImageB!=null) {
                playerImageB.clearActions();
                playerImageB.setScale(1);
                playerImageB.setRotation(0);
            }
            gameOverGroup.setScale(0);
            if (!LudoGame.soundMuted)  LudoGame.clearSound.play();

            // The overlay covers twice the scaled virtual area from negative offsets and is shown
            // once the grow animation ends.
            final Image overlay = ActorFactory.addNamedTouchableImage(gameOverGroup, LudoGame.assetDir + "transparent.png", -LudoGame.virtualHeight * LudoGame.scale, -LudoGame.virtualWidth * LudoGame.scale, LudoGame.virtualHeight * (LudoGame.scale * 2), LudoGame.virtualWidth * (LudoGame.scale * 2), 1, false, Touchable.disabled, assets, "pf bg");
            ActorFactory.addNamedTouchableImage(gameOverGroup, LudoGame.assetDir + "bg2.jpg",LudoGame.virtualHeight * 0.05f, LudoGame.virtualWidth * 0.265f, LudoGame.virtualHeight * 0.9f, LudoGame.virtualWidth * 0.45f, 1, true, Touchable.disabled, assets, "pf bg");
            ActorFactory.addUniformImage(gameOverGroup, LudoGame.assetDir + "popover.png",LudoGame.virtualHeight * 0.125f, LudoGame.virtualWidth * 0.69f, LudoGame.virtualHeight * 0.75f, LudoGame.virtualHeight*0.12f, 1, true, Touchable.disabled, assets);
            // Shown upper-cased, so "you win" appears as YOU WIN.
            ActorFactory.addPlainLabel(text.toUpperCase(), LudoGame.fontLarge, Color.WHITE, LudoGame.virtualHeight * 0.475f, LudoGame.virtualWidth * 0.725f, LudoGame.virtualHeight * 0.05f, 1, true, Touchable.disabled,gameOverGroup);

            ActorFactory.addLabel(gameOverGroup, quotes[LudoGame.random.nextInt(quotes.length)], LudoGame.fontXl, Color.WHITE, LudoGame.virtualHeight * 0.1f, LudoGame.virtualWidth * 0.6425f, LudoGame.virtualHeight * 0.8f, LudoGame.virtualHeight * 0.1f, true, Touchable.disabled, true, 2);

            // The names home, rate and retry are what the listener compares to pick an action.
            ActorFactory.addNamedTouchableImage(gameOverGroup, LudoGame.assetDir + "home.png",LudoGame.virtualHeight * 0.1f, LudoGame.virtualWidth * 0.30f, LudoGame.virtualHeight * 0.2f, LudoGame.virtualHeight * 0.11f, 1, true, Touchable.enabled, assets, "home");
            ActorFactory.addNamedTouchableImage(gameOverGroup, LudoGame.assetDir + "rate.png",LudoGame.virtualHeight * 0.4f, LudoGame.virtualWidth * 0.30f, LudoGame.virtualHeight * 0.2f, LudoGame.virtualHeight * 0.11f, 1, true, Touchable.enabled, assets, "rate");
            ActorFactory.addNamedTouchableImage(gameOverGroup, LudoGame.assetDir + "retry.png",LudoGame.virtualHeight * 0.7f, LudoGame.virtualWidth * 0.30f, LudoGame.virtualHeight * 0.2f, LudoGame.virtualHeight * 0.11f, 1, true, Touchable.enabled, assets, "retry");

            gameOverGroup.addAction(
                    Actions.sequence(Actions.scaleTo(1, 1, 0.5f,Interpolation.swing),Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            overlay.setVisible(true);
                            gameOverGroup.addListener(new InputListener() {
                                @Override
                                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                    if(pointer==0){


                                        final Actor actor1 = gameOverGroup.hit(x, y, true);
                                        if(actor1 !=null) {
                                            if (actor1.getName() != null) {

                                                // The first valid press disables the popup, so one
                                                // press triggers one action.
                                                gameOverGroup.setTouchable(Touchable.disabled);
                                            if (!LudoGame.soundMuted)  LudoGame.touchSound.play();

                                                if (LudoGame.instance.listener != null) {

                                                        LudoGame.instance.listener.onStart();

                                                }
                                                actor1.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.12f), Actions.scaleTo(1f, 1f, 0.12f), Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Home: clears this match's visuals, then swaps
                                                        // textures and returns to the menu the same way as
                                                        // Yes in the exit popup.
                                                        if("home".equals(actor1.getName())) {
                                                            resetState();
                                                            stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    String[] staticAssets = {"bg2.jpg", "ludo0.png", "sholo.png", "snake.png", "tictac.png", "ten.png", "popping.png", "tfe.png"};
                                                                    String[] animAssets = {"title.png", "btnexit.png", "son.png", "soff.png", "playbtn.png", "transparent.png", "frt0.png", "frt1.png", "frt2.png", "ten0.png", "ten1.png", "ten2.png"};
                                                                    String[] customAssets = new String[]{"cross.png","inside.png","ludo0.png","ludo1.png","p00.png","p01.png","p02.png","p03.png","p10.png","p11.png","p12.png","p13.png","0.png","1.png","2.png","3.png","4.png","5.png","nothing.png","white.png","playbtn.png","su0.png","su1.png","su2.png","su3.png","user1.png","user2.png","circle.png","00.png","01.png","02.png","10.png","11.png","12.png"};
                                                                    String[] unloadAssets = {"bg.png", "btnexit.png", "playbtn.png", "bg2.jpg","transparent.png","trans.png","retry.png","home.png","rate.png","00.png","01.png","02.png","10.png","11.png","12.png","popover.png"};

                                                                    for (int i = 0; i < unloadAssets.length; i++) assets.unload(LudoGame.assetDir+ unloadAssets[i]);

                                                                    for (String staticAsset : staticAssets) assets.load(LudoGame.assetDir+staticAsset, Texture.class);
                                                                    for (String animAsset : animAssets) assets.load(LudoGame.assetDir+animAsset, Texture.class);
                                                                    for (String customAsset : customAssets) assets.load(LudoGame.assetDir+customAsset, Texture.class);

                                                                    assets.finishLoading();
                                                                    // switch back to the main menu
                                                                    LudoGame.instance.setScreen(new MainMenuScreen(stage, assets));
                                                                }
                                                            }), Actions.fadeIn(0.25f)));

                                                        }

                                                        // Rate: opens the address returned by the listener's
                                                        // getTitle when a listener exists, then leaves for
                                                        // the menu the same way.
                                                        if("rate".equals(actor1.getName())) {
                                                            resetState();
                                                            if (LudoGame.instance.listener != null)
                                                                Gdx.net.openURI(LudoGame.instance.listener.getTitle());

                                                            stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    String[] staticAssets = {"bg2.jpg", "ludo0.png", "sholo.png", "snake.png", "tictac.png", "ten.png", "popping.png", "tfe.png"};
                                                                    String[] animAssets = {"title.png", "btnexit.png", "son.png", "soff.png", "playbtn.png", "transparent.png", "frt0.png", "frt1.png", "frt2.png", "ten0.png", "ten1.png", "ten2.png"};
                                                                    String[] customAssets = new String[]{"cross.png","inside.png","ludo0.png","ludo1.png","p00.png","p01.png","p02.png","p03.png","p10.png","p11.png","p12.png","p13.png","0.png","1.png","2.png","3.png","4.png","5.png","nothing.png","white.png","playbtn.png","su0.png","su1.png","su2.png","su3.png","user1.png","user2.png","circle.png","00.png","01.png","02.png","10.png","11.png","12.png"};
                                                                    String[] unloadAssets = {"bg.png", "btnexit.png", "playbtn.png", "bg2.jpg","transparent.png","trans.png","retry.png","home.png","rate.png","00.png","01.png","02.png","10.png","11.png","12.png","popover.png"};

                                                                    for (int i = 0; i < unloadAssets.length; i++) assets.unload(LudoGame.assetDir+ unloadAssets[i]);

                                                                    for (String staticAsset : staticAssets) assets.load(LudoGame.assetDir+staticAsset, Texture.class);
                                                                    for (String animAsset : animAssets) assets.load(LudoGame.assetDir+animAsset, Texture.class);
                                                                    for (String customAsset : customAssets) assets.load(LudoGame.assetDir+customAsset, Texture.class);

                                                                    assets.finishLoading();
                                                                    // switch back to the main menu
                                                                    LudoGame.instance.setScreen(new MainMenuScreen(stage, assets));

                                                                }
                                                            }), Actions.fadeIn(0.25f)));



                                                        }else if("retry".equals(actor1.getName())) {
                                                            // Retry restarts on this same screen. initBoard runs
                                                            // while the stage is faded out, and the popup is
                                                            // removed in the same step, before buildBoard's
                                                            // intro reaches playTurn, which would return at once
                                                            // if gameOverGroup were still set.
                                                            resetState();

                                                            stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                initBoard();
                                                                if(gameOverGroup!=null){
                                                                    gameOverGroup.clear();
                                                                    gameOverGroup.remove();
                                                                    gameOverGroup=null;
                                                                }

                                                            }
                                                        }), Actions.fadeIn(0.25f), Actions.run(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // After the fade-in, the Back key and Back button
                                                                    // work again.
                                                                    overlayOpen=false;
                                                                    if (buttonsGroup != null) buttonsGroup.setTouchable(Touchable.childrenOnly);
                                                                }
                    })));
                                                        }
                                                    }
                                                })));

                                            }
                                        }

                                    }
                                    return false;
                                }
                            });
                        }
                    }))
            );

        }
    }

    @Override
    public void dispose() {
        if(boardGroup!=null) {
            boardGroup.clear();
            boardGroup.remove();
        }

        if(cellsGroup!=null){
            cellsGroup.clear();
            cellsGroup.remove();
        }
        if(gameOverGroup!=null){
            gameOverGroup.clear();
            gameOverGroup.remove();
            gameOverGroup=null;
        }
        if(backgroundGroup!=null){
            backgroundGroup.clear();
            backgroundGroup.remove();
            backgroundGroup=null;
        }
        if(exitGroup!=null){
            exitGroup.clear();
            exitGroup.remove();
            exitGroup=null;
        }
        if(buttonsGroup !=null){
            buttonsGroup.clear();
            buttonsGroup.remove();
            buttonsGroup=null;
        }
        enemyMoves.clear();
        cpuMovesDanger.clear();
        myMoves.clear();

    }

    /**
     * Prints board row by row to standard output; a fresh 3x3 board prints three lines of -1  -1
     * -1.
     */
    public void printMatrix(int[][] board,String title) {
        System.out.println(" matrix text  " + title);
        for (int j = 0; j < size; j++) {
            for (int z = 0; z < columns; z++) {
                System.out.print(board[j][z] + "  ");
            }
            System.out.println();
        }
    }

    /**
     * Orders entries by size, smallest first, in place: a double loop over every pair swaps
     * whenever entry j is shorter than entry k. Example: sizes [3, 1, 2] become [1, 3, 2] at j = 1
     * and [1, 2, 3] at j = 2.
     */
    public void sortByLength(ArrayList<ArrayList<Cell>> destination) {
        for (int j = 0; j < destination.size(); j++) {
            for (int k = 0; k < destination.size(); k++) {
                if (destination.get(j).size() < destination.get(k).size()) {
                    ArrayList<Cell> lower = destination.get(j);
                    destination.set(j, destination.get(k));
                    destination.set(k, lower);
                }
            }
        }
    }

    @Override
    public void render(float delta) {
        // Clears to black, advances both stages unless paused, then draws uiStage before stage so
        // the background sits behind the board. Drawing continues while paused, so the frozen
        // frame stays on screen.
        Gdx.gl.glClearColor( 0, 0, 0, 1 );
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
       if(!paused) {
            LudoGame.uiStage.act();
            stage.act();
        }
        LudoGame.uiStage.draw();
        stage.draw();

    }

    /**
     * Starts the clock only when timerLabel has no actions, so a second call does not stack
     * another ticker; resetState clears its actions, so the next match starts again from 00:00.
     */
    public void startTimer() {
        if(timerLabel!=null) {
            if(timerLabel.getActions().size==0){

                seconds = 0;
                timerLabel.addAction(Actions.forever(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        seconds++;
                        // Formats as mm:ss with leading zeros: 75 seconds gives 01:15 and 5 gives
                        // 00:05. Past 99 minutes the minutes print with three digits.
                        timerLabel.setText((seconds / 60 < 10 ? "0" : "") + (seconds / 60) + ":" + (seconds % 60 < 10 ? "0" + (seconds % 60) : (seconds % 60)));
                    }
                }))));

            }


        }
    }
    public static int currentPlayer;
    /**
     * Marks cell for the current turn, whether tapped or chosen by the computer. The write waits 0
     * s on a user's turn and 1.2 s on the computer's. After the mark grows in, checkWin decides
     * between a win popup, a draw when enemyMoves is empty, and playTurn(true).
     */
    public void placeMark(final Cell cell) {

        // Disabled at once so the cell cannot be chosen again during the delay.
        cell.setTouchable(Touchable.disabled);
        cellsGroup.addAction(Actions.sequence(Actions.delay((LudoGame.frameCount==0&&turn==0)||LudoGame.frameCount==1?0:1.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (!LudoGame.soundMuted)  LudoGame.clickSound.play();
                        // Removing the cell keeps enemyMoves equal to the unmarked Cells, which
                        // the random computer move and the draw test both use.
                        enemyMoves.remove(cell);
                        // turn is read when the delayed action runs; it matches the mover because
                        // playTurn advances it only after this mark has been checked.
                        board[cell.row][cell.col] = turn;
                        final String markPath = LudoGame.assetDir+(turn==0?LudoGame.selectedCodeA:LudoGame.selectedCodeB)+".png";
                        float x =startX + cell.col * cellWidth + ((cell.col + 1) * gapX);
                        float y = startY - cell.row * cellHeight - ((cell.row + 1) * (gapY));
                        // The mark is named by row then column, for example "12" for row 1, column
                        // 2.
                        Image markImage = ActorFactory.addNamedTouchableImage(cellsGroup,markPath, x, y, cellWidth, cellHeight, 0, true, Touchable.disabled, assets, ""+cell.row+cell.col);

                        // scaling cells upto desired size.

                        markImage.addAction(Actions.sequence(Actions.scaleTo(1f, 1, 0.25f, Interpolation.swingOut), Actions.run(new Runnable() {
                            @Override
                            public void run() {

                                // call check win here
                                if (checkWin()) {
                                    System.out.println("pass hurray  "+foundDirection+"  "+foundIndex);

                                               // Result text from the mode and the player who just
                                               // moved: frameCount 0 gives you or cpu, frameCount 1
                                               // gives user 1 or user 2.
                                               showGameOver((LudoGame.frameCount==0&&turn==0)?"you win":(LudoGame.frameCount==0&&turn==1)?"cpu win":LudoGame.frameCount==1&&turn==0?"user 1 win":"user 2 win");

                                } else if (enemyMoves.size() == 0) {

                                    System.out.println("draw  "+foundDirection+"  "+foundIndex);

                                    // A draw only when no Cells remain and the last mark completed
                                    // no line, since the win check runs first.
                                    showGameOver("Match Drawn");

                                }else {
                                    System.out.println("nothing found so game continues  "+foundDirection+"  "+foundIndex);
                                    // game continues with the next turn
                                    playTurn(true);

                                }
                            }
                        })));


                    }
        })));
  }

    @Override
    public void hide() {
        // resetState then dispose, so the screen's actors are removed whenever it stops being
        // shown.
        resetState();
        dispose();

        // Dispose resources when hidden
    }

    @Override
    public boolean keyDown(int keycode) {
        // Escape and the Back key open the exit popup once: overlayOpen and the exitGroup check
        // keep a second press from stacking another.
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
            if (!overlayOpen) {
                System.out.println("back pressed from " + LudoGame.instance.toString());

                if(exitGroup==null){
                    overlayOpen=true;
                    showExitConfirm();
                }


            }
        }
        return false;
    }
}
