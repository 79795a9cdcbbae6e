/*
 * Runs a two-player capture game on a 9 by 5 grid of points joined by drawn lines, as a libGDX
 * screen that owns the board model, its actors and the turn loop. A turn starts in nextTurn: a
 * human taps a piece, which goes through handleTouch to computeReachable, computeValidMoves and
 * showHighlights, then taps a highlight, which runs computeCovered, applyMove and movePiece; the
 * computer runs the same steps for all its pieces after a one second delay and prefers a capture.
 * The board array, the position lists and the two touch-state strings are shared by these methods,
 * so each list must be filled before the method that reads it runs. When a move's animation ends,
 * movePiece fills a score circle on a capture, chains a further capture automatically, hands the
 * turn on, or shows the result panel once a player has lost more than 15 pieces. The exit and
 * result panels swap the loaded assets and open the main menu, or rebuild this board.
 */
package game.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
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
import app.ludo.GameCallback;
import app.ludo.LudoGame;
import pieces.BoardPiece;
import pieces.EdgeImage;
import ui.actors.ActorFactory;

import java.util.ArrayList;

/**
 * Extends InputAdapter so that keyDown can catch the Back and Escape keys; show installs this
 * object ahead of the stage in an InputMultiplexer, and the board, HUD and panels take their taps
 * through scene2d listeners instead.
 */
public class BoardScreen extends InputAdapter implements Screen {

    /**
     * Blinking turn prompt built by buildHud; nextTurn and showResult clear its text and actions
     * before setting new ones, and test it for null first.
     */
    private Label statusLabel;

    /**
     * Piece jumped by the latest capture. applyMove sets it and marks it captured; movePiece
     * removes it from the stage 0.2 s after the capturing move starts, then sets this field back
     * to null inside that action.
     */
    BoardPiece capturedPiece;
    /**
     * Set by pause and cleared by resume; while true, render still draws both stages but stops
     * calling act, so every animation and the computer's delayed move stand still.
     */
    boolean paused;
    /**
     * True while the exit menu or the result panel is up; keyDown refuses to open another exit
     * menu while it is set.
     */
    boolean menuOpen;

    /**
     * Last point handed to computeReachable, encoded as row * 10 + col; it picks the switch case
     * there.
     */
    int selectedPos;
    /**
     * Board value (1 or 2) of the piece being examined; computeValidMoves counts a neighbour as
     * capturable only when it holds a positive value different from this one.
     */
    int selectedValue;
    /**
     * Set on a computer turn when the chosen piece has a capture; it is passed to movePiece as the
     * captured flag, which lets a further capture chain.
     */
    private boolean cutFound;

    /**
     * Win panel built once by showResult; null while no result is shown, and cleared before the
     * screen leaves or restarts.
     */
    Group resultGroup;
    /**
     * Exit confirmation panel; non-null while it is shown, which is what stops keyDown and
     * showExitMenu from building a second one.
     */
    Group menuGroup;

    // cell values: -1 outside the board, 0 empty, 1 and 2 the pieces of the two players
    public int[][] board;
    /**
     * Grid size, set to 9 rows in show; the row * 10 + col encoding of positions stays unique only
     * while cols is below 10.
     */
    public int rows;
    /**
     * Set to 5 in show; with column digits 0 to 4, any encoded value whose last digit is 5 to 9,
     * or that is negative, names no point, so off-board neighbours never match a listed position.
     */
    public int cols;

    /**
     * Layout values computed once in show from the screen width w: boardLeft is 0.1w, and each row
     * lies cellSize below the one above it.
     */
    float boardLeft;
    /**
     * Set to 0.8 of LudoGame.virtualWidth in show; row r of the board is drawn at boardTop - r *
     * cellSize, so row 0 is highest on screen.
     */
    float boardTop;
    /**
     * Works out to 0.12w, with cellGap at w / 30, so point centres in one row are cellSize +
     * cellGap apart; the centre of column c lies at boardLeft + c * cellSize + cellGap * (c + 1) +
     * cellSize / 2.
     */
    float cellSize;
    /**
     * Spacing added once per column to the left of a point, so column c is shifted right by
     * cellGap * (c + 1); every x formula in this class adds it the same way.
     */
    float cellGap;
    /**
     * Thickness of every drawn board line and highlight line, 5% of cellSize.
     */
    float lineWidth;
    /**
     * Base piece size, 40% of cellSize; pieces are drawn at 1.3 times this and shifted back by
     * 0.15 of it, which puts a piece's centre on cellSize / 2 of its cell.
     */
    float pieceSize;

    // set on the first and on the second touch of a move
    private String touchState1;
    /**
     * Both states non-null means a move has already been chosen; handleTouch, the board listener,
     * the computer's scan and findNextCut reset both to null when they see that, so a new
     * selection can begin.
     */
    private String touchState2;
    /**
     * Piece picked by the first tap or by the computer; computeCovered, applyMove and movePiece
     * act on it once the target is known.
     */
    private BoardPiece selectedPiece;
    /**
     * Player index that is human when LudoGame.frameCount is 0; isUserTurn and the win label
     * compare currentPlayer with it.
     */
    public  static int humanPlayer;
    /**
     * Player whose turn it is, 0 or 1; nextTurn advances it and wraps 2 back to 0. Being static it
     * is shared by every BoardScreen instance, and buildBoard sets it afresh for each new game.
     */
    public static int currentPlayer;
     /**
      * Sayings for the result panel; showResult displays one picked at random.
      */
     public static String [] quotes={
             " Life is 10% what happens to us and 90% how we react to it.  ",
             "The quickest way to double your money is to fold it over and put it back in your pocket.",
             "Even if you are on the right track, you will get run over if you just sit there.",
             "Nurture your mind with great thoughts. To believe in the heroic makes heroes.",
             "Change your thoughts and you change your world.",
             " Keep your face always toward the sunshine and shadows will fall behind you.",
             "If opportunity does not knock, build a door.",
              "Perfection is not attainable, but if we chase perfection we can catch excellence.",
              "We know what we are, but know not what we may be.",
              "Someone is sitting in the shade today because someone planted a tree a long time ago.",
              "Let us sacrifice our today so that our children can have a better tomorrow."
     };

    public static Color greenColor;
    /**
     * Tint set in show and applied to the top and bottom HUD bars by buildHud.
     */
    public static Color blueColor;

    // board positions are stored as row * 10 + col
    ArrayList<Integer> jumpTargets = new ArrayList<>();

    /**
     * Stage handed in by the creator and handed on to the next screen; this screen adds its own
     * groups to it and removes exactly those groups in dispose.
     */
    public Stage stage;
    /**
     * AssetManager holding every texture used here; loadTexture reads from it, and the exit and
     * home paths release and queue textures through it.
     */
    public AssetManager game;
    /**
     * Bars, avatars, score circles, status label and exit button; added to the stage before
     * boardGroup, so board actors draw over it and are hit-tested first.
     */
    Group hudGroup;
    /**
     * Board lines, pieces, highlight lines and target dots; its listener turns taps into
     * handleTouch calls, and its touchability is what lets or blocks human input on each turn.
     */
    Group boardGroup;

    /**
     * Background holder, put on LudoGame.uiStage, which render draws before stage so the
     * background stays behind everything.
     */
    private Group backgroundGroup;
    /**
     * Positions joined to the selected point by a board line, filled by computeReachable;
     * computeValidMoves requires a neighbour, or the piece to be jumped, to be in it.
     */
    private ArrayList<Integer> reachable;

    /**
     * Every target the selected piece may move to, filled by computeValidMoves and read by
     * showHighlights, handleTouch and the computer's scan.
     */
    private ArrayList<Integer> validMoves;

    /**
     * Path of the chosen move, filled by computeCovered for a single target; applyMove, movePiece
     * and handleTouch tell a plain move from a capture by whether it holds one entry or two.
     */
    private ArrayList<Integer> coveredMoves;

    /**
     * One highlight line per direction, made in buildBoard: 0 right, 1 left, 2 down, 3 up, 4
     * down-right, 5 up-left, 6 down-left, 7 up-right. The one-step and two-step forms of a
     * direction share a slot, and a shown image carries its target position as user object.
     */
    private Image[] highlightImages;
    /**
     * Dot drawn on a highlighted target point, indexed like highlightImages and carrying the same
     * target, so tapping either the line or the dot makes the same move.
     */
    private Image[] markerImages;

    /**
     * Index 0 is player 0's avatar in the bottom bar, index 1 player 1's in the top bar; nextTurn
     * pulses the one that is to move.
     */
    private Image[] avatarImages;

    /**
     * Piece and score colours per player index, taken from LudoGame in show; a piece of board
     * value v is tinted with playerColors[v - 1].
     */
    private Color[] playerColors;
    /**
     * lostCounts[p] is the number of pieces player p has lost, which is also the next score circle
     * index to fill in p's row.
     */
    private int[] lostCounts;

    /**
     * Computer's movable pieces in scan order; entry k matches entry k of candidateLists and
     * cutLists, so one chosen index selects both the piece and its targets.
     */
    private  ArrayList<BoardPiece> hitPieces ;

    /**
     * For each piece in hitPieces, its distinct move targets.
     */
    private ArrayList<ArrayList<Integer>> candidateLists;

    /**
     * For each piece in hitPieces, a copy of its capture landings, or null when it has none; the
     * first non-null entry decides the computer's move.
     */
    private ArrayList<ArrayList<Integer>> cutLists;
    /**
     * Targets the next automatic move is drawn from: a capture list taken from cutLists, or a
     * whole move list when no piece can capture. continueCut draws from it too.
     */
    ArrayList<Integer> chosenCut;
    /**
     * Only creates the groups and empty containers; layout, board values and all images come later
     * from show, so nothing that reads board or the image arrays may run before show.
     */
    public BoardScreen(Stage screenStage, AssetManager assets)
    {

        stage=screenStage;
        game=assets;

        hudGroup = new Group();
        stage.addActor(hudGroup);
        // Stays untouchable until buildHud switches it to childrenOnly.
        hudGroup.setTouchable(Touchable.disabled);
        boardGroup = new Group();

        // Added after hudGroup, so board actors draw above the HUD and receive taps before it.
        stage.addActor(boardGroup);

        backgroundGroup = new Group();
        // Lives on the separate uiStage so render can draw it underneath stage.
        LudoGame.uiStage.addActor(backgroundGroup);


        reachable = new ArrayList<Integer>();
        validMoves = new ArrayList<Integer>();
        coveredMoves = new ArrayList<Integer>();

        // Eight slots, one per direction; buildBoard fills both arrays before any highlight is
        // shown.
        highlightImages = new Image[8];
        markerImages = new Image[8];

        // Two players, so two avatars, two colours and two loss counters.
        avatarImages = new Image[2];
        playerColors = new Color[2];
        lostCounts = new int[2];
         hitPieces = new ArrayList<>();

        candidateLists = new ArrayList<>();
        cutLists = new ArrayList<>();
        chosenCut = new ArrayList<>();


    }

    /**
     * For each of the eight directions, shows the highlight line and target dot for a target in
     * targets, trying the single step first and the double step in the else branch. Every board
     * lookup follows a targets.contains test, and targets only ever holds on-board positions, so
     * row ± 2 and col ± 4 are never read outside the array. Each shown image gets its target
     * position as user object, which handleTouch reads on the second tap. coveredMoves is emptied
     * first so no path from an earlier selection survives.
     */
    private void showHighlights(BoardPiece piece, int row, int col, ArrayList<Integer> targets)
    {
        coveredMoves.clear();




        // two cells to the right across a gap, else four cells
        int posB = row * 10 + (col + 2);

        // A gap step needs the next column to be off-board (-1) and the one after it empty; in row
        // 0, for example, (0,0) reaches (0,2) this way.
        if (targets.contains(posB) && board[row][col + 1] == -1 && board[row][col + 2] == 0)
        {
            // The line starts at the centre of the piece's own point and sits 0.45 of a cell above
            // the row base, which puts it through the point centres.
            highlightImages[0].setPosition(
                    boardLeft + col * (cellSize) + (cellGap * (col + 1)) + cellSize * 0.5f,
                    boardTop - row * cellSize + cellSize * 0.45f
            );
            highlightImages[0].setVisible(true);
            // Two point spacings long, (cellSize + cellGap) * 2, because a gap step skips one
            // column position.
            highlightImages[0].setSize((cellSize + cellGap) * 2f, highlightImages[0].getHeight());
            highlightImages[0].setColor(Color.BLUE);
            // The target rides on the image so that a tap on the line knows where to move.
            highlightImages[0].setUserObject(posB);

               // Starts an endless fade loop; setHighlightsVisible clears it again.
               blinkImage(highlightImages[0]);





            // The dot is half a cell wide and starts a quarter cell into the target cell, which
            // centres it on the target point; col + 2 and col + 3 give that cell's x and its gap
            // count.
            markerImages[0].setPosition(
                    boardLeft + (col + 2) * cellSize + cellGap * (col + 3) + cellSize * 0.25f,
                    boardTop - row * cellSize + cellSize * 0.25f
            );
            markerImages[0].setSize(cellSize * 0.5f, cellSize * 0.5f);
            markerImages[0].setColor(Color.BLUE);
            markerImages[0].setVisible(true);
            markerImages[0].setUserObject(posB);
        }
        else {

        // Four columns over: a capture of the piece on col + 2 with off-board cells on both sides,
        // landing on col + 4 as computeValidMoves lists it.
        int posC = row * 10 + (col + 4);
        if (targets.contains(posC) && board[row][col + 3] == -1 && board[row][col + 4] == 0) {
            highlightImages[0].setPosition(
                    boardLeft + col * (cellSize) + (cellGap * (col + 1)) + cellSize * 0.5f,
                    boardTop - row * cellSize + cellSize * 0.45f
            );
            highlightImages[0].setVisible(true);
            // Four point spacings long so the line reaches the landing.
            highlightImages[0].setSize((cellSize + cellGap) * 4f, highlightImages[0].getHeight());
            highlightImages[0].setColor(Color.BLUE);
            highlightImages[0].setUserObject(posC);

            blinkImage(highlightImages[0]);



            markerImages[0].setPosition(
                    boardLeft + (col + 4) * cellSize + cellGap * (col + 5) + cellSize * 0.25f,
                    boardTop - row * cellSize + cellSize * 0.25f
            );
            markerImages[0].setSize(cellSize * 0.5f, cellSize * 0.5f);
            markerImages[0].setColor(Color.BLUE);
            markerImages[0].setVisible(true);
            markerImages[0].setUserObject(posC);
        }
        }

        // one cell to the right, else two cells to the right
        int posD = row * 10 + (col + 1);
        // Fills slot 0 again, so when this test holds it replaces whatever the gap branch above
        // set; a plain step needs an empty neighbour.
        if (targets.contains(posD) && board[row][col + 1] == 0) {

            highlightImages[0].setPosition(
                    boardLeft + col * cellSize + cellGap * (col + 1) + cellSize * 0.5f,
                    boardTop - row * cellSize + cellSize * 0.45f
            );
            // One spacing long, cellSize + cellGap, from this point's centre to the neighbour's.
            highlightImages[0].setSize(cellSize + cellGap, highlightImages[0].getHeight());
            highlightImages[0].setVisible(true);
            highlightImages[0].setColor(Color.BLUE);
            highlightImages[0].setUserObject(posD);


               blinkImage(highlightImages[0]);

            markerImages[0].setPosition(
                    boardLeft + (col + 1) * cellSize + cellGap * (col + 2) + cellSize * 0.25f,
                    boardTop - row * cellSize + cellSize * 0.25f
            );
            markerImages[0].setSize(cellSize * 0.5f, cellSize * 0.5f);
            markerImages[0].setColor(Color.BLUE);
           markerImages[0].setVisible(true);
            markerImages[0].setUserObject(posD);

        } else if (targets.contains(posB) && board[row][col + 2] == 0) {
            highlightImages[0].setPosition(
                    boardLeft + col * (cellSize) + (cellGap * (col + 1)) + cellSize * 0.5f,
                    boardTop - row * cellSize + cellSize * 0.45f
            );
            highlightImages[0].setSize((cellSize + cellGap) * 2f, highlightImages[0].getHeight());
            highlightImages[0].setVisible(true);
            highlightImages[0].setColor(Color.BLUE);
            highlightImages[0].setUserObject(posB);
               blinkImage(highlightImages[0]);
            markerImages[0].setPosition(
                    boardLeft + (col + 2) * cellSize + cellGap * (col + 3) + cellSize * 0.25f,
                    boardTop - row * cellSize + cellSize * 0.25f
            );
            markerImages[0].setSize(cellSize * 0.5f, cellSize * 0.5f);
            markerImages[0].setColor(Color.BLUE);
            markerImages[0].setVisible(true);
            markerImages[0].setUserObject(posB);
        }


        // two cells to the left across a gap, else four cells
      int   posE = row * 10 + (col - 2);
        // Leftward mirror of the gap check; the line's x starts at the target column col - 2, so
        // it runs from the target across to the piece.
        if (targets.contains(posE) && board[row][col - 1] == -1 && board[row][col - 2] == 0) {
            highlightImages[1].setPosition(
                    boardLeft + (col - 2) * cellSize + cellGap * (col - 2) + cellSize * 0.5f,
                    boardTop - row * cellSize + cellSize * 0.45f
            );
            highlightImages[1].setVisible(true);
            highlightImages[1].setColor(Color.BLUE);
            highlightImages[1].setSize((cellSize + cellGap) * 2f, highlightImages[1].getHeight());
            highlightImages[1].setUserObject(posE);

               blinkImage(highlightImages[1]);

            markerImages[1].setPosition(
                    boardLeft + (col - 2) * cellSize + cellGap * (col - 1) + cellSize * 0.25f,
                    boardTop - row * cellSize + cellSize * 0.25f
            );
            markerImages[1].setSize(cellSize * 0.5f, cellSize * 0.5f);
            markerImages[1].setColor(Color.BLUE);
            markerImages[1].setVisible(true);
            markerImages[1].setUserObject(posE);

        }


        else{

            // Four columns left: the landing of a capture with off-board cells on both sides of
            // the jumped point.
            int farPosE = row * 10 + (col -4 );

            if (targets.contains(farPosE) && board[row][col - 3] == -1 && board[row][col - 4] == 0) {
                System.out.println("04  2nd part   " + farPosE);
                highlightImages[1].setPosition(
                        boardLeft + (col - 4) * cellSize + cellGap * (col - 3) + cellSize * 0.5f,
                        boardTop - row * cellSize + cellSize * 0.45f
                );
                highlightImages[1].setVisible(true);
                highlightImages[1].setColor(Color.BLUE);
                highlightImages[1].setSize((cellSize + cellGap) * 4f, highlightImages[1].getHeight());
                highlightImages[1].setUserObject(farPosE);

                blinkImage(highlightImages[1]);

                markerImages[1].setPosition(
                        boardLeft + (col - 4) * cellSize + cellGap * (col - 3) + cellSize * 0.25f,
                        boardTop - row * cellSize + cellSize * 0.25f
                );
                markerImages[1].setSize(cellSize * 0.5f, cellSize * 0.5f);
                markerImages[1].setColor(Color.BLUE);
                markerImages[1].setVisible(true);
                markerImages[1].setUserObject(farPosE);

            }

        }








        // one cell to the left, else two cells to the left
       int   posF = row * 10 + (col - 1);
        // Leftward plain step; the line starts at the neighbour's centre and spans one spacing to
        // the piece.
        if (targets.contains(posF) && board[row][col - 1] == 0) {

            highlightImages[1].setPosition(
                    boardLeft + (col - 1) * cellSize + cellGap * col + cellSize * 0.5f,
                    boardTop - row * cellSize + cellSize * 0.45f
            );
            highlightImages[1].setVisible(true);
            highlightImages[1].setColor(Color.BLUE);
            highlightImages[1].setSize(cellSize + cellGap, highlightImages[1].getHeight());
            highlightImages[1].setUserObject(posF);

               blinkImage(highlightImages[1]);


            markerImages[1].setPosition(
                    boardLeft + (col - 1) * cellSize + cellGap * col + cellSize * 0.25f,
                    boardTop - row * cellSize + cellSize * 0.25f
            );
            markerImages[1].setSize(cellSize * 0.5f, cellSize * 0.5f);
            markerImages[1].setColor(Color.BLUE);
            markerImages[1].setVisible(true);
            markerImages[1].setUserObject(posF);
        } else if (targets.contains(posE) && board[row][col - 2] == 0) {

            highlightImages[1].setPosition(
                    boardLeft + (col - 2) * cellSize + cellGap * (col - 1) + cellSize * 0.5f,
                    boardTop - row * cellSize + cellSize * 0.45f
            );
            highlightImages[1].setSize((cellSize + cellGap) * 2f, highlightImages[1].getHeight());
            highlightImages[1].setVisible(true);
            highlightImages[1].setColor(Color.BLUE);
            highlightImages[1].setUserObject(posE);

            blinkImage(highlightImages[1]);

            markerImages[1].setPosition(
                    boardLeft + (col - 2) * cellSize + cellGap * (col - 1) + cellSize * 0.25f,
                    boardTop - row * cellSize + cellSize * 0.25f
            );
            markerImages[1].setSize(cellSize * 0.5f, cellSize * 0.5f);
            markerImages[1].setColor(Color.BLUE);
            markerImages[1].setVisible(true);
            markerImages[1].setUserObject(posE);

        }



        // one row down, else two rows down
       int posG = (row + 1) * 10 +  col;
        // Vertical lines reuse the image buildBoard already rotated by 90 degrees, so only
        // position, length and target change here.
        if (targets.contains(posG) && board[row + 1][col] == 0) {
            System.out.println(" 3rd  "+posG);
            highlightImages[2].setPosition(
                    boardLeft + col * cellSize + cellGap * (col + 1),
                    boardTop - row * cellSize - cellSize * 0.05f
            );
            highlightImages[2].setVisible(true);
            highlightImages[2].setColor(Color.BLUE);
            // cellSize long, exactly one row spacing.
            highlightImages[2].setSize(cellSize, lineWidth);
            highlightImages[2].setUserObject(posG);

              blinkImage(highlightImages[2]);

            markerImages[2].setPosition(
                    boardLeft + col * cellSize + cellGap * (col + 1) + cellSize * 0.25f,
                    boardTop - (row + 1) * cellSize + cellSize * 0.25f
            );
            markerImages[2].setSize(cellSize * 0.5f, cellSize * 0.5f);
            markerImages[2].setColor(Color.BLUE);
            markerImages[2].setVisible(true);
            markerImages[2].setUserObject(posG);
        }
        else {

            // posG is reused for the point two rows down; its line starts one row lower and is two
            // rows long.
            posG = (row + 2)* 10 +  col;

            if (targets.contains(posG) && board[row + 2][col] == 0) {
                System.out.println(" 3rd 2 "+posG);
                highlightImages[2].setPosition(
                        boardLeft + col * cellSize + cellGap * (col + 1),
                        boardTop - (row + 1) * cellSize - cellSize * 0.05f
                );
                highlightImages[2].setVisible(true);
                highlightImages[2].setColor(Color.BLUE);
                highlightImages[2].setUserObject(posG);
                highlightImages[2].setSize(cellSize * 2, lineWidth);

                blinkImage(highlightImages[2]);

                markerImages[2].setPosition(
                        boardLeft + col * cellSize + cellGap * (col + 1) + cellSize * 0.25f,
                        boardTop - (row + 2) * cellSize + cellSize * 0.25f
                );
                markerImages[2].setSize(cellSize * 0.5f, cellSize * 0.5f);
                markerImages[2].setColor(Color.BLUE);
               markerImages[2].setVisible(true);
                markerImages[2].setUserObject(posG);
            }
        }


        // one row up, else two rows up
      int  posI = (row - 1) * 10 +  col;
        // Upward step; the line is placed at the row above, the same way buildBoard places the
        // vertical line that joins two rows.
        if (targets.contains(posI) && board[row - 1][col] == 0) {
            highlightImages[3].setPosition(
                    boardLeft + col * cellSize + cellGap * (col + 1),
                    boardTop - (row - 1) * cellSize - cellSize * 0.05f
            );
            highlightImages[3].setVisible(true);
            highlightImages[3].setColor(Color.BLUE);
            highlightImages[3].setUserObject(posI);

            highlightImages[3].setSize(cellSize, lineWidth);
               blinkImage(highlightImages[3]);

            markerImages[3].setPosition(
                    boardLeft + col * cellSize + cellGap * (col + 1) + cellSize * 0.25f,
                    boardTop - (row - 1) * cellSize + cellSize * 0.25f
            );
            markerImages[3].setSize(cellSize * 0.5f, cellSize * 0.5f);
            markerImages[3].setColor(Color.BLUE);
            markerImages[3].setVisible(true);
            markerImages[3].setUserObject( posI);
        }

        else {
            // Two rows up, the landing of an upward capture; the line is placed at row - 1 and is
            // two rows long.
            int posH = (row-2) * 10 +  col;
            if (targets.contains(posH) && board[row - 2][col] == 0) {
                highlightImages[3].setPosition(
                        boardLeft + col * cellSize + cellGap * (col + 1),
                        boardTop - ( row- 1) * cellSize - cellSize * 0.05f
                );
                highlightImages[3].setVisible(true);
                highlightImages[3].setColor(Color.BLUE);
                highlightImages[3].setUserObject( posH);

                 highlightImages[3].setSize(cellSize * 2, lineWidth);

                blinkImage(highlightImages[3]);


                markerImages[3].setPosition(
                        boardLeft + col * cellSize + cellGap * (col + 1) + cellSize * 0.25f,
                        boardTop - (row - 2) * cellSize + cellSize * 0.25f
                );
                markerImages[3].setSize(cellSize * 0.5f, cellSize * 0.5f);
                markerImages[3].setColor(Color.BLUE);
               markerImages[3].setVisible(true);
                markerImages[3].setUserObject( posH);
            }
        }


        // down-right diagonal, one or two steps
      int   posK = (row + 1) * 10 + (col + 1);
        // Diagonal lines keep buildBoard's 142 degree rotation. Neighbours on a diagonal are
        // cellSize + cellGap apart across and cellSize apart down; with cellSize 0.12w and cellGap
        // w / 30 that is about 1.62 cellSize along a slope of about 38 degrees, hence the 1.6
        // cellSize length.
        if (targets.contains(posK) && board[row + 1][col + 1] == 0) {
            highlightImages[4].setPosition(
                    boardLeft + col * cellSize + cellGap * (col + 1) + cellSize * 0.375f,
                    boardTop - row * cellSize - cellSize * 0.05f
            );
            highlightImages[4].setVisible(true);
            highlightImages[4].setColor(Color.BLUE);

            highlightImages[4].setUserObject( posK);
            highlightImages[4].setSize(1.6f*cellSize , lineWidth);
              blinkImage(highlightImages[4]);
            markerImages[4].setPosition(
                    boardLeft + (col + 1) * cellSize + cellGap * (col + 2) + cellSize * 0.25f,
                    boardTop - (row + 1) * cellSize + cellSize * 0.25f
            );
            markerImages[4].setSize(cellSize * 0.5f, cellSize * 0.5f);
            markerImages[4].setColor(Color.BLUE);
            markerImages[4].setVisible(true);
            markerImages[4].setUserObject( posK);
        }


        else{
            // Two steps down-right, the landing of a diagonal capture; the line starts one point
            // further along and is twice as long.
            posK = (row + 2) * 10 + (col + 2);
            if (targets.contains(posK) && board[row + 2][col + 2] == 0) {
                highlightImages[4].setPosition(
                        boardLeft + (col + 1) * cellSize + cellGap * (col + 2) + cellSize * 0.375f,
                        boardTop - (row + 1) * cellSize - cellSize * 0.05f
                );
                highlightImages[4].setVisible(true);
                highlightImages[4].setColor(Color.BLUE);

                highlightImages[4].setUserObject( posK);
                highlightImages[4].setSize(2 *(1.6f*cellSize) , lineWidth);


                blinkImage(highlightImages[4]);


                markerImages[4].setPosition(
                        boardLeft + (col + 2) * cellSize + cellGap * (col + 3) + cellSize * 0.25f,
                        boardTop - (row + 2) * cellSize + cellSize * 0.25f
                );
                markerImages[4].setSize(cellSize * 0.5f, cellSize * 0.5f);
                markerImages[4].setColor(Color.BLUE);
                markerImages[4].setVisible(true);
                markerImages[4].setUserObject( posK);

            }

        }








        // up-left diagonal, one or two steps
      int  posM = (row - 1) * 10 + (col - 1);
        // Up-left shares the 142 degree slant with down-right, so its line is placed at the
        // upper-left point and runs down to the piece.
        if (targets.contains(posM) && board[row - 1][col - 1] == 0) {
            highlightImages[5].setPosition(
                    boardLeft + (col - 1) * cellSize + cellGap * col + cellSize * 0.375f,
                    boardTop - (row - 1) * cellSize - cellSize * 0.05f
            );
            highlightImages[5].setVisible(true);
            highlightImages[5].setColor(Color.BLUE);

            highlightImages[5].setUserObject( posM);

            highlightImages[5].setSize(1.6f*cellSize , lineWidth);

                  blinkImage(highlightImages[5]);


            markerImages[5].setPosition(
                    boardLeft + (col - 1) * cellSize + cellGap * col + cellSize * 0.25f,
                    boardTop - (row - 1) * cellSize + cellSize * 0.25f
            );
            markerImages[5].setSize(cellSize * 0.5f, cellSize * 0.5f);
            markerImages[5].setColor(Color.BLUE);
              markerImages[5].setVisible(true);
            markerImages[5].setUserObject( posM);
        }

        else{
            // Two steps up-left; the line is placed at the point one step up-left, as in the
            // one-step case, and is twice as long.
            int posN = (row -2) *10 + col -2;
            if (targets.contains(posN) && board[row - 2][col - 2] == 0) {
                highlightImages[5].setPosition(
                        boardLeft + (col - 1) * cellSize + cellGap * col + cellSize * 0.375f,
                        boardTop - ((row - 1) * cellSize) - (cellSize * 0.05f)
                );
                highlightImages[5].setVisible(true);
                highlightImages[5].setColor(Color.BLUE);

                highlightImages[5].setUserObject( posN);

                highlightImages[5].setSize(2 *(1.6f*cellSize) , lineWidth);


                blinkImage(highlightImages[5]);


                markerImages[5].setPosition(
                        boardLeft + (col - 2) * cellSize + cellGap * (col - 1) + cellSize * 0.25f,
                        boardTop - (row - 2) * cellSize + cellSize * 0.25f
                );
                markerImages[5].setSize(cellSize * 0.5f, cellSize * 0.5f);
                markerImages[5].setColor(Color.BLUE);

                markerImages[5].setVisible(true);
                markerImages[5].setUserObject( posN);

            }


        }


        // down-left diagonal, one or two steps
      int   posO = (row + 1) * 10 + (col - 1);
        // Down-left and up-right use the 38 degree slant; the x is pulled back by 1.3 cellSize, as
        // buildBoard does for its own down-left lines.
        if (targets.contains(posO) && board[row + 1][col - 1] == 0) {
            highlightImages[6].setPosition(
                    boardLeft + col * cellSize + cellGap * (col + 1) + cellSize * 0.375f-cellSize * 1.3f,
                    boardTop - row * cellSize - cellSize * 0.05f
            );
            highlightImages[6].setVisible(true);
            highlightImages[6].setColor(Color.BLUE);

            highlightImages[6].setUserObject( posO);




            highlightImages[6].setSize(1.6f * cellSize, lineWidth);

                 blinkImage(highlightImages[6]);

            markerImages[6].setPosition(
                    boardLeft + (col - 1) * cellSize + cellGap * col + cellSize * 0.25f,
                    boardTop - (row + 1) * cellSize + cellSize * 0.25f
            );
            markerImages[6].setSize(cellSize * 0.5f, cellSize * 0.5f);
            markerImages[6].setColor(Color.BLUE);
              markerImages[6].setVisible(true);

            markerImages[6].setUserObject( posO);
        } else{

            // Two steps down-left, a capture landing; the line starts one row and one column
            // further along and is twice as long.
            int posP = (row + 2) * 10 + (col - 2);
            if (targets.contains(posP) && board[row + 2][col - 2] == 0) {
                highlightImages[6].setPosition(
                        boardLeft + (col - 1) * cellSize + cellGap * col + cellSize * 0.375f-cellSize * 1.3f,
                        boardTop - (row + 1) * cellSize - cellSize * 0.05f
                );
                highlightImages[6].setVisible(true);
                highlightImages[6].setColor(Color.BLUE);

                 highlightImages[6].setUserObject( posP);

                 highlightImages[6].setSize(2 *(1.6f*cellSize) , lineWidth);


                 blinkImage(highlightImages[6]);


                markerImages[6].setPosition(
                        boardLeft + (col - 2) * cellSize + cellGap * (col - 1) + cellSize * 0.25f,
                        boardTop - (row + 2) * cellSize + cellSize * 0.25f
                );
                markerImages[6].setSize(cellSize * 0.5f, cellSize * 0.5f);
                markerImages[6].setColor(Color.BLUE);
                markerImages[6].setVisible(true);
                markerImages[6].setUserObject( posP);

            }

        }






        // up-right diagonal, one or two steps
      int   posQ = (row - 1) * 10 + (col + 1);
        // Up-right is drawn from the upper-right point down to the piece along the same 38 degree
        // slant.
        if (targets.contains(posQ) && board[row - 1][col + 1] == 0) {
            highlightImages[7].setPosition(
                    boardLeft + (col + 1) * cellSize + cellGap * (col + 2) + cellSize * 0.375f - cellSize * 1.3f,
                    boardTop - (row - 1) * cellSize - cellSize * 0.05f
            );
            highlightImages[7].setVisible(true);
            highlightImages[7].setColor(Color.BLUE);


            highlightImages[7].setUserObject( posQ);
            highlightImages[7].setSize(1.6f * cellSize, lineWidth);

              blinkImage(highlightImages[7]);


            markerImages[7].setPosition(
                    boardLeft + (col + 1) * cellSize + cellGap * (col + 2) + cellSize * 0.25f,
                    boardTop - (row - 1) * cellSize + cellSize * 0.25f
            );
            markerImages[7].setSize(cellSize * 0.5f, cellSize * 0.5f);
            markerImages[7].setColor(Color.BLUE);
              markerImages[7].setVisible(true);
            markerImages[7].setUserObject( posQ);
        } else{
            // Two steps up-right; the line is placed as for one step and is twice as long.
            int posR = (row - 2) * 10 + (col + 2);
            if (targets.contains(posR) && board[row - 2][col + 2] == 0) {
                highlightImages[7].setPosition(
                        boardLeft + (col + 1) * cellSize + cellGap * (col + 2) + cellSize * 0.375f - cellSize * 1.3f,
                        boardTop - ((row - 1) * cellSize) - (cellSize * 0.05f)
                );
                highlightImages[7].setVisible(true);
                highlightImages[7].setColor(Color.BLUE);


                  highlightImages[7].setUserObject( posR);
                  highlightImages[7].setSize(2 *(1.6f*cellSize) , lineWidth);


                  blinkImage(highlightImages[7]);


                markerImages[7].setPosition(
                        boardLeft + (col + 2) * cellSize + cellGap * (col + 3) + cellSize * 0.25f,
                        boardTop - (row - 2) * cellSize + cellSize * 0.25f
                );
                markerImages[7].setSize(cellSize * 0.5f, cellSize * 0.5f);
                markerImages[7].setColor(Color.BLUE);
                markerImages[7].setVisible(true);
                markerImages[7].setUserObject( posR);

            }

        }





    }





    /**
     * Fetches an already loaded texture and turns on linear filtering for both minifying and
     * magnifying, so scaled sprites are smoothed; the filter is set on the shared Texture object,
     * so it holds for every image using that file. Each add helper below gets its texture here.
     */
    public static Texture loadTexture(String path, AssetManager assets) {
        Texture texture = assets.get(path, Texture.class);
        Texture.TextureFilter filter = Texture.TextureFilter.Linear;
        texture.setFilter(filter, filter);
        return texture;
    }

    /**
     * Same as addImage but with separate x and y scale factors; showExitMenu uses it for its
     * overlay and panel.
     */
    public static Image addScaledImage(Group group, String path, float x, float y, float width, float height,
            float scaleX, float scaleY, boolean visible, Touchable touchable, AssetManager assets) {
        Image image = new Image(loadTexture(path, assets));
        image.setPosition(x, y);
        image.setSize(width, height);
        // The origin is set after setSize so it uses the new size, which puts the pivot for
        // scaling and rotation at the image's centre.
        image.setOrigin(image.getWidth() / 2f, image.getHeight() / 2f);
        image.setScale(scaleX, scaleY);
        image.setVisible(visible);
        image.setTouchable(touchable);
        group.addActor(image);
        return image;
    }

    /**
     * Builds an Image, places and sizes it, scales it about its centre, sets visibility and
     * touchability and adds it to group; most actors on this screen come from here.
     */
    public static Image addImage(Group group, String path, float x, float y, float width, float height,
            float scale, boolean visible, Touchable touchable, AssetManager assets) {
        Image image = new Image(loadTexture(path, assets));
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2f, image.getHeight() / 2f);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        group.addActor(image);
        return image;
    }

    /**
     * Adds a name and an integer index as user object; buildHud tags the score circles this way,
     * and fillScoreCircle finds a circle by that pair.
     */
    public static Image addTaggedImage(Group group, String path, float x, float y, float width, float height,
            float scale, boolean visible, Touchable touchable, AssetManager assets, String name, int index) {
        Image image = new Image(loadTexture(path, assets));
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2f, image.getHeight() / 2f);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        image.setUserObject(index);
        image.setName(name);
        group.addActor(image);
        return image;
    }

    /**
     * Named images are how the HUD, menu and result listeners recognise which button a tap hit.
     */
    public static Image addNamedImage(Group group, String path, float x, float y, float width, float height,
            float scale, boolean visible, Touchable touchable, String name, AssetManager assets) {
        Image image = new Image(loadTexture(path, assets));
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2f, image.getHeight() / 2f);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        image.setName(name);
        group.addActor(image);
        return image;
    }

    /**
     * Applies a tint and a name on top of the same setup as addImage.
     */
    public static Image addColoredImage(Group group, String path, Color color, float x, float y, float width,
            float height, float scale, boolean visible, Touchable touchable, AssetManager assets, String name) {
        Image image = new Image(loadTexture(path, assets));
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2f, image.getHeight() / 2f);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        image.setColor(color);
        image.setName(name);
        group.addActor(image);
        return image;
    }

    /**
     * Creates a board line as an EdgeImage built with the given row, column and value; buildBoard
     * passes value 0 and rotates the result for vertical and diagonal lines.
     */
    public static EdgeImage addEdge(Group group, String path, int row, int col, int value, float x, float y,
            float width, float height, float scale, boolean visible, Touchable touchable, AssetManager assets) {
        EdgeImage edge = new EdgeImage(loadTexture(path, assets), row, col, value);
        edge.setPosition(x, y);
        edge.setSize(width, height);
        edge.setOrigin(edge.getWidth() / 2f, edge.getHeight() / 2f);
        edge.setScale(scale, scale);
        edge.setVisible(visible);
        edge.setTouchable(touchable);
        group.addActor(edge);
        return edge;
    }

    /**
     * Creates a BoardPiece for the given point and board value, tinted with the player's colour;
     * buildBoard places it so that its centre sits on the point.
     */
    public static BoardPiece addPiece(Group group, String path, int row, int col, int value, float x, float y,
            float width, float height, float scale, boolean visible, Touchable touchable, AssetManager assets,
            Color color) {
        BoardPiece piece = new BoardPiece(loadTexture(path, assets), row, col, value);
        piece.setPosition(x, y);
        piece.setSize(width, height);
        piece.setOrigin(piece.getWidth() / 2f, piece.getHeight() / 2f);
        piece.setScale(scale, scale);
        piece.setVisible(visible);
        piece.setTouchable(touchable);
        piece.setColor(color);
        group.addActor(piece);
        return piece;
    }

    /**
     * Makes an image fade out and back in every 0.42 seconds until its actions are cleared;
     * calling it again on the same image stacks another loop.
     */
    public void blinkImage(Image image) {
        image.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.21f), Actions.fadeIn(0.21f))));
    }

    /**
     * Animates piece to target over 0.35 s and then does the bookkeeping that has to wait for the
     * animation: score, game end, chained capture or turn change. It expects applyMove to have
     * updated board and coveredMoves already. captured tells whether this move took a piece, and
     * only then is a further capture looked for.
     */
    public void movePiece(final BoardPiece piece, int target, final boolean captured) {
        // A piece jumped by applyMove is removed after 0.2 s, while the mover is still travelling;
        // the field is cleared inside the action so a later capture can set it again.
        if (capturedPiece != null) {
            capturedPiece.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    capturedPiece.clearActions();
                    capturedPiece.remove();
                    capturedPiece = null;
                }
            })));
        }
        // Uses the same placement formula as buildBoard, so the piece ends centred on its point;
        // target / 10 * cellSize does the integer division first, e.g. target 63 gives row 6 and
        // column 3.
        int col = target % 10;
        float x = boardLeft + col * cellSize + cellGap * (col + 1) + cellSize * 0.3f;
        piece.addAction(Actions.sequence(
                Actions.moveTo(x - pieceSize * 0.15f,
                        boardTop - target / 10 * cellSize + cellSize * 0.3f - pieceSize * 0.15f, 0.35f),
                Actions.run(new Runnable() {
            @Override
            public void run() {
                // Lists from the computer's scan are emptied so findNextCut starts from only the
                // piece that just moved.
                cutLists.clear();
                hitPieces.clear();
                // a capture fills one circle of the opponent's row
                if (coveredMoves.size() == 2) {
                    // currentPlayer still names the mover here, so the circle filled is the other
                    // player's, at that player's next free index.
                    if (currentPlayer == 0) {
                        fillScoreCircle(1, lostCounts[1]);
                        lostCounts[1]++;
                    } else if (currentPlayer == 1) {
                        fillScoreCircle(0, lostCounts[0]);
                        lostCounts[0]++;
                    }
                }
                System.out.println(captured + " everything is fine and changing turn----------------------->>>>>>>>>>>> ");
                // Each side starts with 16 pieces and has 16 circles; play goes on while both loss
                // counts are 15 or less, so the sixteenth loss, which fills circle index 15, ends
                // the game.
                if (lostCounts[0] <= 15 && lostCounts[1] <= 15) {
                    // Both touch states are cleared so the next selection, human or computer,
                    // starts from nothing.
                    touchState1 = null;
                    touchState2 = null;
                    if (captured) {
                        // After a capture the moved piece is checked for another capture from its
                        // new point; if there is one, continueCut makes it at once, on human turns
                        // too, and the turn does not pass.
                        if (findNextCut(piece) > -1) {
                            continueCut(piece);
                            return;
                        }
                        nextTurn(true);
                        return;
                    }
                    nextTurn(true);
                    return;
                }
                // Reached without calling nextTurn, so showResult sees the player who made the
                // last move as currentPlayer.
                showResult();
            }
        })));
    }

    /**
     * Passes the turn when advance is true (buildBoard passes false to start with the player it
     * chose), resets the prompt and the avatar pulse, and then either opens the board to taps or
     * plays the computer's move. A human turn ends here and waits for handleTouch; a computer turn
     * is an action on boardGroup that fires one second later.
     */
    public void nextTurn(boolean advance) {
        if (advance) {
            currentPlayer++;
        }
        // Wraps after player 1: 0 becomes 1, while 1 becomes 2 and then 0.
        if (currentPlayer > 1) {
            currentPlayer = 0;
        }
        // Input stays blocked until the branch below knows whose turn it is.
        boardGroup.setTouchable(Touchable.disabled);
        if (statusLabel != null) {
            statusLabel.setText("");
            statusLabel.clearActions();
        }
        if (isUserTurn()) {
            System.out.println(" inside is user ");
            // Stops the pulse left from the previous turn and restores normal scale before the new
            // one starts.
            for (int i = 0; i < avatarImages.length; i++) {
                avatarImages[i].clearActions();
                avatarImages[i].setScale(1f);
            }
            // childrenOnly lets taps reach pieces and highlights while the group itself takes
            // none.
            boardGroup.setTouchable(Touchable.childrenOnly);
            // With LudoGame.frameCount 0 this branch runs only on the human's turn, so the prompt
            // reads YOUR TURN at y = 0.21 × LudoGame.virtualWidth; with 1 both sides tap, and the
            // prompt moves to 0.88 with OPPONENT TURN on player 1's turns.
            if (LudoGame.frameCount == 0 && statusLabel != null) {
                statusLabel.setPosition(LudoGame.virtualHeight * 0.48f, LudoGame.virtualWidth * 0.21f);
                statusLabel.setText("YOUR TURN");
                statusLabel.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.2f), Actions.fadeIn(0.2f))));
            } else if (LudoGame.frameCount == 1) {
                if (statusLabel != null) {
                    statusLabel.setText(currentPlayer != 0 ? "OPPONENT   TURN" : "YOUR TURN");
                    statusLabel.setPosition(LudoGame.virtualHeight * 0.48f,
                            LudoGame.virtualWidth * (currentPlayer == 0 ? 0.21f : 0.88f));
                    statusLabel.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.2f), Actions.fadeIn(0.2f))));
                }
            }
            // The pulsing avatar marks the player to move, growing to 1.32 times its size and back
            // every 0.4 s.
            if (currentPlayer == 0) {
                avatarImages[0].addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.32f, 1.32f, 0.2f),
                        Actions.scaleTo(1f, 1f, 0.2f))));
                return;
            }
            avatarImages[1].addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.32f, 1.32f, 0.2f),
                    Actions.scaleTo(1f, 1f, 0.2f))));
            return;
        }
        System.out.println(" working for system ");
        // Everything from here on is the computer's turn.
        if (LudoGame.frameCount == 0) {
            if (statusLabel != null) {
                statusLabel.setPosition(LudoGame.virtualHeight * 0.48f, LudoGame.virtualWidth * 0.88f);
                statusLabel.setText("CPU TURN");
                statusLabel.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.2f), Actions.fadeIn(0.2f))));
            }
        }
        for (int i = 0; i < avatarImages.length; i++) {
            avatarImages[i].clearActions();
            avatarImages[i].setScale(1f);
        }
        boardGroup.setTouchable(Touchable.disabled);
        avatarImages[1].addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.32f, 1.32f, 0.2f),
                Actions.scaleTo(1f, 1f, 0.2f))));
        // The three parallel lists are rebuilt by the scan below.
        hitPieces.clear();
        candidateLists.clear();
        cutLists.clear();
        // the computer collects the moves of all its pieces and prefers a capture
        boardGroup.addAction(Actions.sequence(Actions.delay(1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Scans every piece of the current player; a captured piece can still be a child
                // until its removal action runs, hence the captured test.
                for (int index = 0; index < boardGroup.getChildren().size; index++) {
                    if (boardGroup.getChildren().get(index) instanceof BoardPiece) {
                        BoardPiece piece = (BoardPiece) boardGroup.getChildren().get(index);
                        if (!piece.captured && piece.player == currentPlayer) {
                            // The touch states are reset and set as on a human first tap, so
                            // computeReachable runs for every piece in turn.
                            if (touchState1 != null && touchState2 != null) {
                                touchState1 = null;
                                touchState2 = null;
                            }
                            if (touchState1 == null || touchState2 == null) {
                                touchState1 = "sholo";
                                computeReachable(piece.row, piece.col);
                                // showHighlights runs as on a human tap, but the highlights are
                                // hidden again below before the stage next draws, so the
                                // computer's options are never seen.
                                setHighlightsVisible(false);
                                showHighlights(piece, piece.row, piece.col, validMoves);
                            }
                            if (validMoves.size() > 0) {
                                hitPieces.add(piece);
                                // Copies each distinct target once, because validMoves is
                                // overwritten by the next piece's computeReachable.
                                ArrayList<Integer> moves = new ArrayList<>();
                                System.out.println(piece + "system found object at " + validMoves);
                                for (int k = 0; k < validMoves.size(); k++) {
                                    if (!moves.contains(validMoves.get(k))) {
                                        moves.add(validMoves.get(k));
                                    }
                                }
                                candidateLists.add(moves);
                                // The capture landings are copied as well, and a null entry keeps
                                // cutLists aligned with hitPieces when the piece cannot capture.
                                if (jumpTargets.size() > 0) {
                                    ArrayList<Integer> cuts = new ArrayList<>();
                                    for (int k = 0; k < jumpTargets.size(); k++) {
                                        cuts.add(jumpTargets.get(k));
                                    }
                                    cutLists.add(cuts);
                                } else if (jumpTargets.size() == 0) {
                                    cutLists.add(null);
                                }
                            }
                        }
                    }
                }
                System.out.println(hitPieces.size() + " system time " + candidateLists);
                System.out.println(" alcutpos " + cutLists);
                cutFound = false;
                if (candidateLists.size() > 0) {
                    int chosen = -1;
                    // The first piece in scan order with a capture is taken, not a random one;
                    // cutFound then tells movePiece to look for a chained capture.
                    for (int k = 0; k < cutLists.size(); k++) {
                        if (cutLists.get(k) != null) {
                            chosenCut = cutLists.get(k);
                            cutFound = true;
                            chosen = k;
                            break;
                        }
                    }
                    // No piece can capture: a random movable piece is chosen, and its whole target
                    // list is drawn from.
                    if (chosen == -1) {
                        chosen = LudoGame.random.nextInt(candidateLists.size());
                        chosenCut = candidateLists.get(chosen);
                    }
                    selectedPiece = hitPieces.get(chosen);
                    // Any target in the list is equally likely; e.g. from [43, 21], target 43
                    // means row 4, column 3.
                    int target = chosenCut.get(LudoGame.random.nextInt(chosenCut.size()));
                    touchState2 = "img";
                    System.out.println(target + "  system second touch " + chosenCut);
                    // Same sequence as a human second tap: find the path, update the board, hide
                    // highlights, animate.
                    computeCovered(selectedPiece.row, selectedPiece.col, target / 10, target % 10, chosenCut);
                    applyMove(selectedPiece);
                    setHighlightsVisible(false);
                    movePiece(selectedPiece, target, cutFound);
                } else {
                    // No piece of the computer can move, so the turn passes.
                    nextTurn(true);
                }
            }
        })));
    }

    /**
     * Recomputes the targets of piece at its current point, appends it to the computer's lists,
     * and returns the index of the first list with a capture, setting chosenCut to it, or -1.
     * movePiece calls it right after clearing cutLists and hitPieces, so with one piece added the
     * result is 0 or -1. It hides highlights but shows no new ones.
     */
    public int findNextCut(BoardPiece piece) {
        // A captured piece or one of the other side adds nothing; the search below then runs over
        // whatever cutLists already holds.
        if (!piece.captured && piece.player == currentPlayer) {
            if (touchState1 != null && touchState2 != null) {
                touchState1 = null;
                touchState2 = null;
            }
            if (touchState1 == null || touchState2 == null) {
                touchState1 = "sholo";
                System.out.println(" system first touch on " + piece);
                computeReachable(piece.row, piece.col);
                setHighlightsVisible(false);
            }
            if (validMoves.size() > 0) {
                hitPieces.add(piece);
                ArrayList<Integer> moves = new ArrayList<>();
                System.out.println(piece + "system found object at " + validMoves);
                for (int k = 0; k < validMoves.size(); k++) {
                    if (!moves.contains(validMoves.get(k))) {
                        moves.add(validMoves.get(k));
                    }
                }
                candidateLists.add(moves);
                if (jumpTargets.size() > 0) {
                    ArrayList<Integer> cuts = new ArrayList<>();
                    for (int k = 0; k < jumpTargets.size(); k++) {
                        cuts.add(jumpTargets.get(k));
                    }
                    cutLists.add(cuts);
                } else if (jumpTargets.size() == 0) {
                    cutLists.add(null);
                }
            }
        }
        System.out.println(hitPieces.size() + " system time " + candidateLists);
        System.out.println(" alcutpos " + cutLists);
        int index = -1;
        for (int k = 0; k < cutLists.size(); k++) {
            if (cutLists.get(k) != null) {
                chosenCut = cutLists.get(k);
                index = k;
                break;
            }
        }
        if (index > -1) {
            System.out.println(" another cut found");
            return index;
        }
        System.out.println(" no another found ");
        return index;
    }

    /**
     * Brings the screen back to an empty game: removes every HUD and board actor, zeroes the loss
     * counts and empties every list. It reads avatarImages, so buildHud must have run before it.
     * The board array is left as it is because buildBoard writes every cell.
     */
    public void resetBoard() {
        boardGroup.clear();
        hudGroup.clear();
        touchState1 = null;
        touchState2 = null;
        coveredMoves.clear();
        validMoves.clear();
        reachable.clear();
        for (int i = 0; i < lostCounts.length; i++) {
            lostCounts[i] = 0;
        }
        for (int i = 0; i < avatarImages.length; i++) {
            avatarImages[i].clearActions();
            avatarImages[i].setScale(1f);
        }
        candidateLists.clear();
        // chosenCut can be the same list object as an entry of candidateLists or cutLists, so
        // clearing it empties that list too.
        chosenCut.clear();
        coveredMoves.clear();
        hitPieces.clear();
        cutLists.clear();
        jumpTargets.clear();
        validMoves.clear();
        reachable.clear();
    }

    /**
     * Builds the HUD for one game: background, two bars, avatars, sixteen score circles per
     * player, the turn prompt and the exit button with its listener. LudoGame.virtualHeight serves
     * as the horizontal extent and LudoGame.virtualWidth as the vertical one, as throughout this
     * screen.
     */
    public void buildHud() {
        float width = LudoGame.virtualHeight;
        float height = LudoGame.virtualWidth;
        addImage(backgroundGroup, LudoGame.assetDir + "bg2.jpg", 0f, 0f, width, height, 1f, true,
                Touchable.disabled, game).setColor(Color.LIGHT_GRAY);
        hudGroup.setTouchable(Touchable.childrenOnly);
        // Top bar at 90% of the height and bottom bar at 10%, each 9% tall.
        addImage(hudGroup, LudoGame.assetDir + "white.png", 0f, height * 0.9f, width, height * 0.09f, 1f, true,
                Touchable.disabled, game).setColor(blueColor);
        addImage(hudGroup, LudoGame.assetDir + "white.png", 0f, height * 0.1f, width, height * 0.09f, 1f, true,
                Touchable.disabled, game).setColor(blueColor);
        // Player 0's avatar sits at the right end of the bottom bar and uses the selected theme's
        // image.
        avatarImages[0] = addImage(hudGroup, LudoGame.assetDir + LudoGame.selectedTheme + ".png", width * 0.83f,
                height * 0.1f + 0.005f * width, width * 0.14f, width * 0.14f, 1f, true, Touchable.disabled, game);
        // Opponent image: robot when frameCount is 0; with frameCount 1, whichever of user1 and
        // user2 the player did not pick, e.g. theme user1 gives user2; any other case gives user1.
        String opponent = LudoGame.frameCount == 0 ? "robot"
                : LudoGame.frameCount == 1 && LudoGame.selectedTheme.equals("user1") ? "user2" : "user1";
        // Player 1's avatar sits at the left end of the top bar.
        avatarImages[1] = addImage(hudGroup, LudoGame.assetDir + opponent + ".png", width * 0.01f,
                0.9f * height + width * 0.01f, width * 0.14f, width * 0.14f, 1f, true, Touchable.disabled, game);
        // two rows of eight score circles per player
        for (int row = 0; row < 2; row++) {
            // Circle k = row * 8 + col sits in row k / 8, column k % 8, so index 9 is the second
            // circle of the second row, drawn below the first; p0 rows lie near the bottom and p1
            // rows near the top.
            for (int col = 0; col < 8; col++) {
                addTaggedImage(hudGroup, LudoGame.assetDir + "circle.png", 0.03f * width + col * (width * 0.09f),
                        LudoGame.virtualWidth * 0.15f - row * (width * 0.077f), width * 0.06f, width * 0.06f, 1f,
                        true, Touchable.disabled, game, "p0", row * 8 + col).setColor(Color.GRAY);
            }
        }
        // Player 1's rows start further right, at 0.18 of the width instead of 0.03.
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 8; col++) {
                addTaggedImage(hudGroup, LudoGame.assetDir + "circle.png", 0.18f * width + col * (width * 0.09f),
                        LudoGame.virtualWidth * 0.95f - row * (width * 0.077f), width * 0.06f, width * 0.06f, 1f,
                        true, Touchable.disabled, game, "p1", row * 8 + col).setColor(Color.GRAY);
            }
        }
        statusLabel = ActorFactory.addSquareLabel(hudGroup, "", LudoGame.fontLarge, Color.WHITE, width * 0.48f,
                height * 0.725f, width * 0.05f, 1, true, Touchable.disabled);
        Image exitButton = addNamedImage(hudGroup, LudoGame.assetDir + "btnexit.png", width * 0.89f,
                height * 0.925f, width * 0.11f, width * 0.06f, 1f, true, Touchable.enabled, "exit", game);
        // The Back caption is stored as the button's user object so the listener can bounce it
        // together with the button.
        exitButton.setUserObject(ActorFactory.addContainerLabel(hudGroup, "Back", LudoGame.fontMedium, Color.WHITE,
                exitButton.getX() + exitButton.getWidth() * 0.31f, exitButton.getY() + exitButton.getHeight() * 0.475f,
                width * 0.05f, true, Touchable.disabled, false, 2, ""));
        // In hudGroup only the exit button is both named and touchable, so it is the only actor
        // this listener reacts to, and the cast of its user object to Container holds. Only the
        // first pointer counts.
        hudGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    final Actor hit = hudGroup.hit(x, y, true);
                    if (hit != null && hit.getName() != null) {
                        // HUD input is blocked while the press animation plays and turned back on
                        // once the menu is shown.
                        hudGroup.setTouchable(Touchable.disabled);
                        if (!LudoGame.soundMuted) {
                            LudoGame.clickSound.play();
                        }
                        Container label = (Container) hit.getUserObject();
                        if (label != null) {
                            label.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                    Actions.scaleTo(1f, 1f, 0.1f)));
                        }
                        hit.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if (hit.getName().equals("exit")) {
                                    showExitMenu();
                                    hudGroup.setTouchable(Touchable.childrenOnly);
                                }
                            }
                        })));
                    }
                }
                // Returning false leaves the touch unhandled, so this listener receives no drag or
                // release for it.
                return false;
            }
        });
    }

    /**
     * Colours circle number index in player's score rows with that player's colour and returns it,
     * or null when no circle has that index, e.g. anything above 15. The name test comes first, so
     * only tagged circles reach the Integer cast.
     */
    public Image fillScoreCircle(int player, int index) {
        System.out.println(" drawing for player " + player + "  " + index);
        for (int i = 0; i < hudGroup.getChildren().size; i++) {
            Actor actor = hudGroup.getChildren().get(i);
            if (actor instanceof Image && ("p" + player).equals(actor.getName())
                    && (Integer) actor.getUserObject() == index) {
                actor.setColor(playerColors[player]);
                return (Image) actor;
            }
        }
        return null;
    }

    @Override
    public void resume() {
        paused = false;
    }

    /**
     * pause and resume only gate the act calls in render; drawing goes on.
     */
    @Override
    public void pause() {
        paused = true;
    }

    /**
     * Builds and slides in the Yes, Reset and No panel, once, while no panel exists. The tap
     * listener is attached only after the slide ends, so taps during the animation do nothing. Yes
     * opens the main menu after swapping assets, No slides the panel away, and Reset starts a new
     * BoardScreen on the same stage and asset manager.
     */
    public void showExitMenu() {
        if (menuGroup == null) {
            menuGroup = new Group();
            stage.addActor(menuGroup);
            float width = LudoGame.virtualHeight;
            // Starts LudoGame.scale screen widths to the right and swings in to x 0 over 0.5 s.
            menuGroup.setPosition(LudoGame.scale * width, 0f);
            float height = LudoGame.virtualWidth;
            float factor = LudoGame.scale;
            // Hidden overlay twice the screen size, offset to cover everything around the panel;
            // it is touchable and menuGroup was added after boardGroup, so taps on it land in
            // menuGroup, where the listener ignores them for lack of a name, instead of reaching
            // the board.
            final Image overlay = addScaledImage(menuGroup, LudoGame.assetDir + "transparent.png", -width * factor,
                    -height * factor, factor * 2f * width, factor * 2f * height, 1f, 1f, false, Touchable.enabled, game);
            addScaledImage(menuGroup, LudoGame.assetDir + "bg2.jpg", width * 0.035f, height * 0.45f, width * 0.93f,
                    width * 0.3f, 1f, 1f, true, Touchable.enabled, game);
            ActorFactory.addLabel(menuGroup, "Do You End Current Progress ? ", LudoGame.fontLarge,
                    Color.WHITE, width * 0.495f, height * 0.625f, width * 0.02f, width * 0.02f, true,
                    Touchable.disabled, false, 2);
            String[] options = {"Yes", "Reset", "No"};
            // Buttons are named yes, reset and no after their captions and spaced 0.31 of the
            // width apart.
            for (int i = 0; i < 3; i++) {
                Image button = addNamedImage(menuGroup, LudoGame.assetDir + "playbtn.png",
                        0.075f * width + i * (0.31f * width), LudoGame.virtualWidth * 0.46f, 0.23f * width,
                        0.135f * width, 1f, true, Touchable.enabled, options[i].toLowerCase(), game);
                button.setUserObject(ActorFactory.addContainerLabel(menuGroup, options[i], LudoGame.fontLarge,
                        Color.WHITE, button.getX() + button.getWidth() * 0.375f,
                        button.getY() + button.getHeight() * 0.6f, 0.05f * width, true, Touchable.disabled, false, 2,
                        ""));
            }
            menuGroup.addAction(Actions.sequence(Actions.moveTo(0f, 0f, 0.5f, Interpolation.swing), Actions.run(new Runnable() {
                @Override
                public void run() {
                    overlay.setVisible(true);
                    menuGroup.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            if (pointer == 0) {
                                final Actor hit = menuGroup.hit(x, y, true);
                                if (hit != null && hit.getName() != null) {
                                    // The menu stops taking taps after one button is hit; each
                                    // branch then leaves, closes or replaces the menu.
                                    menuGroup.setTouchable(Touchable.disabled);
                                    Container label = (Container) hit.getUserObject();
                                    if (label != null) {
                                        label.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                                Actions.scaleTo(1f, 1f, 0.1f)));
                                    }
                                    hit.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                            Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            if ("yes".equals(hit.getName())) {
                                                if (menuGroup != null) {
                                                    // The panel is dropped before the fade so it is not
                                                    // drawn while the screen switches.
                                                    menuGroup.clear();
                                                    menuGroup.remove();
                                                    menuGroup = null;
                                                }
                                                System.out.println(" back has been pressed ");
                                                stage.addAction(Actions.sequence(Actions.fadeOut(0.5f),
                                                        Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String[] menuAssets = {"bg2.jpg", "ludo0.png", "sholo.png",
                                                                "snake.png", "tictac.png", "ten.png", "popping.png",
                                                                "tfe.png", "title.png", "btnexit.png", "son.png",
                                                                "soff.png", "playbtn.png", "transparent.png",
                                                                "frt0.png", "frt1.png", "frt2.png", "ten0.png",
                                                                "ten1.png", "ten2.png"};
                                                        String[] sharedAssets = {"cross.png", "inside.png",
                                                                "ludo0.png", "ludo1.png", "p00.png", "p01.png",
                                                                "p02.png", "p03.png", "p10.png", "p11.png", "p12.png",
                                                                "p13.png", "0.png", "1.png", "2.png", "3.png", "4.png",
                                                                "5.png", "nothing.png", "white.png", "playbtn.png",
                                                                "su0.png", "su1.png", "su2.png", "su3.png",
                                                                "user1.png", "user2.png", "circle.png", "00.png",
                                                                "01.png", "02.png", "10.png", "11.png", "12.png"};
                                                        String[] boardAssets = {"bg2.jpg", "transparent.png",
                                                                "white.png", "circle.png", "robot.png", "user1.png",
                                                                "user2.png", "btnexit.png", "playbtn.png", "obj.png",
                                                                "line.png", "trans.png", "home.png", "retry.png",
                                                                "popover.png"};
                                                        // Board textures are released, then the main menu's
                                                        // and the shared ones are queued; names in more than
                                                        // one set, such as bg2.jpg, are released and queued
                                                        // again.
                                                        for (int i = 0; i < boardAssets.length; i++) {
                                                            game.unload(LudoGame.assetDir + boardAssets[i]);
                                                        }
                                                        for (int i = 0; i < menuAssets.length; i++) {
                                                            game.load(LudoGame.assetDir + menuAssets[i], Texture.class);
                                                        }
                                                        for (int i = 0; i < sharedAssets.length; i++) {
                                                            game.load(LudoGame.assetDir + sharedAssets[i], Texture.class);
                                                        }
                                                        // finishLoading blocks until every queued texture is
                                                        // ready. MainMenuScreen must not be built before then,
                                                        // since loadTexture's AssetManager.get throws for an
                                                        // asset that is not loaded.
                                                        game.finishLoading();
                                                        LudoGame.instance.setScreen(new MainMenuScreen(stage, game));
                                                        menuOpen = false;
                                                    }
                                                }), Actions.fadeIn(0.5f)));
                                                return;
                                            }
                                            if ("no".equals(hit.getName())) {
                                                // No hides the overlay first, then slides the panel
                                                // out to the left over 0.51 s before removing it and
                                                // clearing menuOpen.
                                                if (overlay != null) {
                                                    overlay.setVisible(false);
                                                }
                                                if (menuGroup != null) {
                                                    menuGroup.addAction(Actions.sequence(
                                                            Actions.moveTo(-LudoGame.virtualHeight * LudoGame.scale,
                                                                    0f, 0.51f, Interpolation.swing),
                                                            Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (menuGroup != null) {
                                                                menuGroup.clear();
                                                                menuGroup.remove();
                                                                menuGroup = null;
                                                            }
                                                            menuOpen = false;
                                                        }
                                                    })));
                                                    return;
                                                }
                                            } else if ("reset".equalsIgnoreCase(hit.getName())) {
                                                // Reset builds a fresh BoardScreen on the same stage
                                                // and asset manager; its constructor adds new groups
                                                // to the shared stage while this screen's groups are
                                                // still on it, and this screen's dispose removes
                                                // only the groups it holds.
                                                stage.addAction(Actions.sequence(Actions.fadeOut(0.2f),
                                                        Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        LudoGame.instance.setScreen(new BoardScreen(stage, game));
                                                    }
                                                }), Actions.fadeIn(0.2f)));
                                            }
                                        }
                                    })));
                                }
                            }
                            return false;
                        }
                    });
                }
            })));
        }
    }

    /**
     * Sets up a game when the screen becomes current: fixes the grid and layout, builds the HUD
     * and the board (which starts the first turn), routes input, and reports
     * setProgressState(false, true) to the platform callback when one is set.
     */
    @Override
    public void show() {
        rows = 9;
        cols = 5;
        float width = LudoGame.virtualHeight;
        boardLeft = 0.1f * width;
        boardTop = LudoGame.virtualWidth * 0.8f;
        // With 5 columns, cellGap = 0.2w / 6 = w / 30 and cellSize = (w - 0.2w - 0.2w) / 5 =
        // 0.12w; for w = 720 these come to 24 and 86.4.
        cellGap = 0.2f * width / (cols + 1);
        cellSize = (width - (boardLeft * 2f + cellGap * (cols + 1))) / cols;
        // A fresh array; buildBoard writes every cell of it.
        board = new int[rows][cols];
        lineWidth = 0.05f * cellSize;
        pieceSize = cellSize * 0.4f;
        greenColor = new Color(0.23137255f, 0.33333334f, 0.17254902f, 1f);
        blueColor = new Color(0f, 0.28235295f, 0.34117648f, 1f);
        playerColors[0] = LudoGame.colorPrimary;
        playerColors[1] = LudoGame.colorSecondary;
        currentPlayer = LudoGame.random.nextInt(2);
        buildHud();
        buildBoard();
        // This screen receives key events before the stage, so keyDown sees Back and Escape;
        // keyDown returns false, so the stage gets them as well.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        // Catching BACK keeps the platform's own back handling from running, so keyDown can show
        // the exit menu instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        GameCallback callback = LudoGame.instance.listener;
        if (callback != null) {
            callback.setProgressState(false, true);
        }
    }

    /**
     * Works out which cells the move to the one chosen target passes through and leaves them in
     * coveredMoves for applyMove. Each check needs its cell to be in moves and to equal target, so
     * checks for other directions add nothing, and moves.contains always runs before any board
     * lookup. Example: a piece on (4,1), an opponent on (4,2), target 43 in moves; the right-step
     * test fails because 42 is not a move, and the capture test adds 42 then 43.
     */
    public void computeCovered(int row, int col, int targetRow, int targetCol, ArrayList<Integer> moves) {
        coveredMoves.clear();
        int target = targetRow * 10 + targetCol;
        // a single entry is a plain move, two entries are the jumped cell and the landing cell
        int rightTwo = row * 10 + col + 2;
        // Gap step: one entry, the landing.
        if (moves.contains(rightTwo) && board[row][col + 1] == -1 && board[row][col + 2] == 0 && rightTwo == target) {
            if (!coveredMoves.contains(rightTwo)) {
                coveredMoves.add(rightTwo);
            }
        } else {
            int rightFour = row * 10 + col + 4;
            // Capture across off-board cells: the jumped point col + 2 first, then the landing col
            // + 4.
            if (moves.contains(rightFour) && board[row][col + 3] == -1 && board[row][col + 4] == 0
                    && rightFour == target) {
                if (!coveredMoves.contains(rightTwo)) {
                    coveredMoves.add(rightTwo);
                }
                if (!coveredMoves.contains(rightFour)) {
                    coveredMoves.add(rightFour);
                }
            }
        }
        int leftTwo = row * 10 + col - 2;
        if (moves.contains(leftTwo) && board[row][col - 1] == -1 && board[row][col - 2] == 0 && leftTwo == target) {
            if (!coveredMoves.contains(leftTwo)) {
                coveredMoves.add(leftTwo);
            }
        } else {
            int leftFour = row * 10 + col - 4;
            if (moves.contains(leftFour) && board[row][col - 3] == -1 && board[row][col - 4] == 0
                    && leftFour == target) {
                if (!coveredMoves.contains(leftTwo)) {
                    coveredMoves.add(leftTwo);
                }
                if (!coveredMoves.contains(leftFour)) {
                    coveredMoves.add(leftFour);
                }
            }
        }
        // A plain step right gives one entry; a target two columns right over an occupied
        // neighbour is a capture and gives the neighbour, then the landing.
        int right = row * 10 + col + 1;
        if (moves.contains(right) && board[row][col + 1] == 0 && right == target) {
            if (!coveredMoves.contains(right)) {
                coveredMoves.add(right);
            }
        } else if (moves.contains(rightTwo)) {
            if (board[row][col + 1] > 0 && board[row][col + 2] == 0 && rightTwo == target) {
                if (!coveredMoves.contains(right)) {
                    coveredMoves.add(right);
                }
                if (!coveredMoves.contains(rightTwo)) {
                    coveredMoves.add(rightTwo);
                }
            }
        }
        int left = row * 10 + col - 1;
        if (moves.contains(left) && board[row][col - 1] == 0 && left == target) {
            if (!coveredMoves.contains(left)) {
                coveredMoves.add(left);
            }
        } else if (moves.contains(leftTwo)) {
            if (board[row][col - 1] > 0 && board[row][col - 2] == 0 && leftTwo == target) {
                if (!coveredMoves.contains(left)) {
                    coveredMoves.add(left);
                }
                if (!coveredMoves.contains(leftTwo)) {
                    coveredMoves.add(leftTwo);
                }
            }
        }
        // Vertical and diagonal targets two steps away are recorded as jumped cell plus landing,
        // because computeValidMoves lists such targets only as capture landings.
        int down = (row + 1) * 10 + col;
        if (moves.contains(down) && board[row + 1][col] == 0 && down == target) {
            if (!coveredMoves.contains(down)) {
                coveredMoves.add(down);
            }
        } else {
            int downTwo = (row + 2) * 10 + col;
            if (moves.contains(downTwo) && board[row + 2][col] == 0 && downTwo == target) {
                if (!coveredMoves.contains(down)) {
                    coveredMoves.add(down);
                }
                if (!coveredMoves.contains(downTwo)) {
                    coveredMoves.add(downTwo);
                }
            }
        }
        int up = (row - 1) * 10 + col;
        if (moves.contains(up) && board[row - 1][col] == 0 && up == target) {
            if (!coveredMoves.contains(up)) {
                coveredMoves.add(up);
            }
        } else {
            int upTwo = (row - 2) * 10 + col;
            if (moves.contains(upTwo) && board[row - 2][col] == 0 && upTwo == target) {
                if (!coveredMoves.contains(up)) {
                    coveredMoves.add(up);
                }
                if (!coveredMoves.contains(upTwo)) {
                    coveredMoves.add(upTwo);
                }
            }
        }
        int downRight = (row + 1) * 10 + col + 1;
        if (moves.contains(downRight) && board[row + 1][col + 1] == 0 && downRight == target) {
            if (!coveredMoves.contains(downRight)) {
                coveredMoves.add(downRight);
            }
        } else {
            int downRightTwo = (row + 2) * 10 + col + 2;
            if (moves.contains(downRightTwo) && board[row + 2][col + 2] == 0 && downRightTwo == target) {
                if (!coveredMoves.contains(downRight)) {
                    coveredMoves.add(downRight);
                }
                if (!coveredMoves.contains(downRightTwo)) {
                    coveredMoves.add(downRightTwo);
                }
            }
        }
        int upLeft = (row - 1) * 10 + col - 1;
        if (moves.contains(upLeft) && board[row - 1][col - 1] == 0 && upLeft == target) {
            if (!coveredMoves.contains(upLeft)) {
                coveredMoves.add(upLeft);
            }
        } else {
            int upLeftTwo = (row - 2) * 10 + col - 2;
            if (moves.contains(upLeftTwo) && board[row - 2][col - 2] == 0 && upLeftTwo == target) {
                if (!coveredMoves.contains(upLeft)) {
                    coveredMoves.add(upLeft);
                }
                if (!coveredMoves.contains(upLeftTwo)) {
                    coveredMoves.add(upLeftTwo);
                }
            }
        }
        int downLeft = (row + 1) * 10 + col - 1;
        if (moves.contains(downLeft) && board[row + 1][col - 1] == 0 && downLeft == target) {
            if (!coveredMoves.contains(downLeft)) {
                coveredMoves.add(downLeft);
            }
        } else {
            int downLeftTwo = (row + 2) * 10 + col - 2;
            if (moves.contains(downLeftTwo) && board[row + 2][col - 2] == 0 && downLeftTwo == target) {
                if (!coveredMoves.contains(downLeft)) {
                    coveredMoves.add(downLeft);
                }
                if (!coveredMoves.contains(downLeftTwo)) {
                    coveredMoves.add(downLeftTwo);
                }
            }
        }
        int upRight = (row - 1) * 10 + col + 1;
        if (moves.contains(upRight) && board[row - 1][col + 1] == 0 && upRight == target) {
            if (!coveredMoves.contains(upRight)) {
                coveredMoves.add(upRight);
            }
        } else {
            int upRightTwo = (row - 2) * 10 + col + 2;
            if (moves.contains(upRightTwo) && board[row - 2][col + 2] == 0 && upRightTwo == target) {
                if (!coveredMoves.contains(upRight)) {
                    coveredMoves.add(upRight);
                }
                if (!coveredMoves.contains(upRightTwo)) {
                    coveredMoves.add(upRightTwo);
                }
            }
        }
        System.out.println(" covered position " + coveredMoves);
    }

    /**
     * Updates the viewport to the new window size and puts the camera back on the fixed world
     * point (360, 640).
     */
    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360f;
        stage.getCamera().position.y = 640f;
        stage.getCamera().update();
    }

    /**
     * Detaches this screen's groups from both stages so the next screen does not draw them; it
     * releases no texture.
     */
    @Override
    public void dispose() {
        if (hudGroup != null) {
            hudGroup.clear();
            hudGroup.remove();
        }
        if (boardGroup != null) {
            boardGroup.clear();
            boardGroup.remove();
        }
        if (backgroundGroup != null) {
            backgroundGroup.clear();
            backgroundGroup.remove();
            backgroundGroup = null;
        }
        if (menuGroup != null) {
            menuGroup.clear();
            menuGroup.remove();
            menuGroup = null;
        }
        if (resultGroup != null) {
            resultGroup.clear();
            resultGroup.remove();
            resultGroup = null;
        }
    }

    /**
     * Clears to black, advances both stages unless paused, then draws uiStage, which holds the
     * background, under stage.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (!paused) {
            // act() with no argument steps by the frame time capped at 1/30 s, so delays such as
            // the computer's one second wait track real time.
            LudoGame.uiStage.act();
            stage.act();
        }
        LudoGame.uiStage.draw();
        stage.draw();
    }

    /**
     * Runs when another screen takes over: empties the game state, clears menuOpen and detaches
     * all groups.
     */
    @Override
    public void hide() {
        resetBoard();
        menuOpen = false;
        dispose();
    }

    /**
     * Back or Escape opens the exit menu unless a menu or result is already up. menuOpen is set
     * here while the HUD exit button leaves it false, which is why menuGroup is tested as well.
     * Returns false so the key also reaches the stage.
     */
    @Override
    public boolean keyDown(int keycode) {
        if ((keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) && !menuOpen && menuGroup == null) {
            menuOpen = true;
            showExitMenu();
        }
        return false;
    }

    /**
     * Fills reachable with the points joined to (row, col) by a board line, from a table keyed by
     * row * 10 + col with a case for each of the 37 points, then runs computeValidMoves on the
     * same point. A key that names no point falls to default and leaves reachable empty.
     */
    public void computeReachable(int row, int col) {
        selectedPos = row * 10 + col;
        selectedValue = board[row][col];
        reachable.clear();
        // neighbours joined to this point by a board line
        switch (selectedPos) {
            // Corner (0,0) joins (0,2) across the off-board cell and (1,1) diagonally.
            case 0:
                reachable.add(row * 10 + (col + 2));
                reachable.add((row + 1) * 10 + (col + 1));
                break;
            case 2:
                reachable.add(row * 10 + (col - 2));
                reachable.add(row * 10 + (col + 2));
                reachable.add((row + 1) * 10 + col);
                break;
            case 4:
                reachable.add(row * 10 + (col - 2));
                reachable.add((row + 1) * 10 + (col - 1));
                break;
            case 11:
                reachable.add((row - 1) * 10 + (col - 1));
                reachable.add(row * 10 + (col + 1));
                reachable.add((row + 1) * 10 + (col + 1));
                break;
            case 12:
                reachable.add((row - 1) * 10 + col);
                reachable.add((row + 1) * 10 + col);
                reachable.add(row * 10 + (col + 1));
                reachable.add(row * 10 + (col - 1));
                break;
            case 13:
                reachable.add((row - 1) * 10 + (col + 1));
                reachable.add(row * 10 + (col - 1));
                reachable.add((row + 1) * 10 + (col - 1));
                break;
            case 20:
                reachable.add(row * 10 + (col + 1));
                reachable.add((row + 1) * 10 + col);
                reachable.add((row + 1) * 10 + (col + 1));
                break;
            case 21:
            case 23:
                reachable.add(row * 10 + (col - 1));
                reachable.add(row * 10 + (col + 1));
                reachable.add((row + 1) * 10 + col);
                break;
            // Points where diagonals cross, such as the centre (4,2): all eight directions are
            // open.
            case 22:
            case 31:
            case 51:
            case 33:
            case 53:
            case 62:
            case 42:
                reachable.add(row * 10 + (col - 1));
                reachable.add(row * 10 + (col + 1));
                reachable.add((row + 1) * 10 + col);
                reachable.add((row - 1) * 10 + col);
                reachable.add((row - 1) * 10 + (col - 1));
                reachable.add((row - 1) * 10 + (col + 1));
                reachable.add((row + 1) * 10 + (col - 1));
                reachable.add((row + 1) * 10 + (col + 1));
                break;
            case 24:
                reachable.add(row * 10 + (col - 1));
                reachable.add((row + 1) * 10 + (col - 1));
                reachable.add((row + 1) * 10 + col);
                break;
            case 30:
            case 50:
                reachable.add((row - 1) * 10 + col);
                reachable.add((row + 1) * 10 + col);
                reachable.add(row * 10 + (col + 1));
                break;
            // Four straight neighbours and no diagonals.
            case 32:
            case 41:
            case 43:
            case 52:
            case 72:
                reachable.add(row * 10 + (col - 1));
                reachable.add(row * 10 + (col + 1));
                reachable.add((row + 1) * 10 + col);
                reachable.add((row - 1) * 10 + col);
                break;
            case 34:
                reachable.add(row * 10 + (col - 1));
                reachable.add((row - 1) * 10 + col);
                reachable.add((row + 1) * 10 + col);
                break;
            case 40:
                reachable.add((row - 1) * 10 + col);
                reachable.add((row + 1) * 10 + col);
                reachable.add(row * 10 + (col + 1));
                reachable.add((row - 1) * 10 + (col + 1));
                reachable.add((row + 1) * 10 + (col + 1));
                break;
            case 54:
                reachable.add(row * 10 + (col - 1));
                reachable.add((row + 1) * 10 + col);
                reachable.add((row - 1) * 10 + col);
                break;
            case 60:
                reachable.add((row - 1) * 10 + col);
                reachable.add(row * 10 + (col + 1));
                reachable.add((row - 1) * 10 + (col + 1));
                break;
            case 61:
            case 63:
                reachable.add((row - 1) * 10 + col);
                reachable.add(row * 10 + (col + 1));
                reachable.add(row * 10 + (col - 1));
                break;
            case 64:
                reachable.add((row - 1) * 10 + col);
                reachable.add(row * 10 + (col - 1));
                reachable.add((row - 1) * 10 + (col - 1));
                break;
            case 71:
                reachable.add((row - 1) * 10 + (col + 1));
                reachable.add((row + 1) * 10 + (col - 1));
                reachable.add(row * 10 + (col + 1));
                break;
            case 73:
                reachable.add((row - 1) * 10 + (col - 1));
                reachable.add((row + 1) * 10 + (col + 1));
                reachable.add(row * 10 + (col - 1));
                break;
            // The bottom row mirrors row 0: (8,0) joins (7,1) and, across the off-board cell,
            // (8,2).
            case 80:
                reachable.add((row - 1) * 10 + (col + 1));
                reachable.add(row * 10 + (col + 2));
                break;
            case 82:
                reachable.add((row - 1) * 10 + col);
                reachable.add(row * 10 + (col + 2));
                reachable.add(row * 10 + (col - 2));
                break;
            case 84:
                reachable.add((row - 1) * 10 + (col - 1));
                reachable.add(row * 10 + (col - 2));
                break;
            case 44:
                reachable.add(row * 10 + (col - 1));
                reachable.add((row + 1) * 10 + col);
                reachable.add((row - 1) * 10 + col);
                reachable.add((row - 1) * 10 + (col - 1));
                reachable.add((row + 1) * 10 + (col - 1));
                break;
            default:
                break;
        }
        // computeValidMoves reads reachable, so this call has to come after the switch.
        computeValidMoves(row, col);
    }

    /**
     * With frameCount 0 only humanPlayer's turns belong to the user; with frameCount 1 every turn
     * does, and any other value makes every turn a computer turn.
     */
    public boolean isUserTurn() {
        if (LudoGame.frameCount == 0) {
            return currentPlayer == humanPlayer;
        }
        return LudoGame.frameCount == 1;
    }

    /**
     * Shows or hides all eight highlight lines and dots and stops their blinking. The zero-length
     * fadeIn sets alpha back to 1 on the next act, since a blink stopped midway leaves the image
     * partly faded.
     */
    public void setHighlightsVisible(boolean visible) {
        for (int i = 0; i < highlightImages.length; i++) {
            highlightImages[i].setVisible(visible);
            highlightImages[i].clearActions();
            highlightImages[i].addAction(Actions.fadeIn(0f));
            markerImages[i].setVisible(visible);
            markerImages[i].clearActions();
            markerImages[i].addAction(Actions.fadeIn(0f));
        }
    }

    /**
     * Fills the board values, draws every board line, makes the highlight and dot images and one
     * piece per occupied point, then picks the first player and starts the turn loop. show calls
     * it, and so does a restart after resetBoard.
     */
    public void buildBoard() {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                // Off-board cells next to the narrow ends: (0,1), (0,3), (8,1), (8,3), (1,0),
                // (1,4), (7,0) and (7,4).
                if ((row == 0 || row == rows - 1) && (col == 1 || col == cols - 2)) {
                    board[row][col] = -1;
                } else if ((row == 1 || row == rows - 2) && (col == 0 || col == cols - 1)) {
                    board[row][col] = -1;
                } else if (row < 4) {
                    board[row][col] = 2;
                } else if (row == 4) {
                    board[row][col] = 0;
                } else if (row > 4) {
                    board[row][col] = 1;
                }
            }
        }
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                // horizontal line to the next point, twice as long across a gap
                if (board[row][col] >= 0) {
                    int next = col + 1;
                    // A line to the next column is skipped only when that column is off-board and
                    // is the last one, as at (1,3); an off-board column elsewhere gets a line
                    // twice as long that crosses it, as from (0,0) to (0,2).
                    if (next < cols && (board[row][next] != -1 || next != cols - 1)) {
                        float x = cellSize * 0.5f + (boardLeft + col * cellSize + next * cellGap);
                        float y = boardTop - row * cellSize + cellSize * 0.45f;
                        float size = cellSize;
                        float gap = cellGap;
                        if (next < cols && board[row][next] == -1) {
                            size *= 2f;
                            gap *= 2f;
                        }
                        addEdge(boardGroup, LudoGame.assetDir + "line.png", row, col, 0, x, y, size + gap,
                                lineWidth, 1f, true, Touchable.disabled, game);
                    }
                }
                // vertical line to the point below
                if (board[row][col] >= 0 && row + 1 < rows && board[row + 1][col] >= 0
                        && (row > 1 && row < rows - 3 || col == 2)) {
                    // Rows 2 to 5 connect straight down in every column, while lines starting in
                    // rows 0, 1, 6 and 7 exist only in column 2; vertical captures into rows 1 and
                    // 7 avoid columns 1 and 3 for that reason.
                    addEdge(boardGroup, LudoGame.assetDir + "line.png", row, col, 0,
                            boardLeft + col * cellSize + cellGap * (col + 1),
                            boardTop - row * cellSize - cellSize * 0.05f, cellSize, lineWidth, 1f, true,
                            Touchable.disabled, game).setRotation(90f);
                }
                // diagonal line down to the right
                if (board[row][col] >= 0 && col != cols - 1
                        && (row == col || row < rows - 1 && row > col && (row + col) % 2 == 0
                                && (row >= 6 && col > 1 || row < 6))) {
                    // Rotated by 142 degrees, 180 minus the 38 degree slope between diagonal
                    // neighbours, so the line runs down to the right; (0,0) passes because row
                    // equals col and joins (1,1).
                    addEdge(boardGroup, LudoGame.assetDir + "line.png", row, col, 0,
                            boardLeft + col * cellSize + cellGap * (col + 1) + cellSize * 0.375f,
                            boardTop - row * cellSize - cellSize * 0.05f, cellSize * 1.6f, lineWidth, 1f, true,
                            Touchable.disabled, game).setRotation(142f);
                }
                // diagonal line down to the left
                if (board[row][col] >= 0 && col > 0) {
                    int sum = row + col;
                    // Down-left lines start where row + col is 4, 6 or 8, e.g. (0,4) to (1,3) and
                    // (4,4) to (5,3).
                    if (sum == cols - 1 || sum == 6 || sum == rows - 1) {
                        addEdge(boardGroup, LudoGame.assetDir + "line.png", row, col, 0,
                                boardLeft + col * cellSize + cellGap * (col + 1) + 0.35f * cellSize - cellSize * 1.3f,
                                boardTop - row * cellSize - cellSize * 0.05f, cellSize * 1.65f, lineWidth, 1f, true,
                                Touchable.disabled, game).setRotation(38f);
                    }
                }
            }
        }
        // Dots start hidden and touchable; showHighlights sizes, places and shows them.
        for (int i = 0; i < markerImages.length; i++) {
            markerImages[i] = addImage(boardGroup, LudoGame.assetDir + "obj.png", 0f, 0f, cellSize, lineWidth, 1f,
                    false, Touchable.enabled, game);
        }
        // Each highlight slot is one line image whose rotation is fixed here for its direction: 90
        // degrees for up and down, 142 for the down-right slant and 38 for the down-left slant;
        // showHighlights only moves and resizes them.
        highlightImages[0] = addImage(boardGroup, LudoGame.assetDir + "line.png",
                boardLeft + cellSize + 2 * cellGap + cellSize * 0.5f, boardTop + cellSize * 0.45f,
                cellSize + cellGap, lineWidth, 1f, false, Touchable.enabled, game);
        highlightImages[1] = addImage(boardGroup, LudoGame.assetDir + "line.png",
                boardLeft - cellSize + 0.5f * cellSize, boardTop + 0.45f * cellSize,
                cellSize + cellGap, lineWidth, 1f, false, Touchable.enabled, game);
        highlightImages[2] = addImage(boardGroup, LudoGame.assetDir + "line.png",
                boardLeft + cellGap, boardTop - cellSize * 0.05f,
                cellSize, lineWidth, 1f, false, Touchable.enabled, game);
        highlightImages[2].setRotation(90f);
        highlightImages[3] = addImage(boardGroup, LudoGame.assetDir + "line.png",
                boardLeft + cellGap, boardTop - cellSize * 0.05f,
                cellSize, lineWidth, 1f, false, Touchable.enabled, game);
        highlightImages[3].setRotation(90f);
        highlightImages[4] = addImage(boardGroup, LudoGame.assetDir + "line.png",
                boardLeft + cellGap + cellSize * 0.375f, boardTop - cellSize * 0.05f,
                cellSize * 1.6f, lineWidth, 1f, false, Touchable.enabled, game);
        highlightImages[4].setRotation(142f);
        highlightImages[5] = addImage(boardGroup, LudoGame.assetDir + "line.png",
                boardLeft + cellGap + 0.375f * cellSize, boardTop - cellSize * 0.05f,
                cellSize * 1.6f, lineWidth, 1f, false, Touchable.enabled, game);
        highlightImages[5].setRotation(142f);
        highlightImages[6] = addImage(boardGroup, LudoGame.assetDir + "line.png",
                boardLeft + cellGap + cellSize * 0.3f - cellSize * 1.3f, boardTop - cellSize * 0.05f,
                cellSize * 1.6f, lineWidth, 1f, false, Touchable.enabled, game);
        highlightImages[6].setRotation(38f);
        highlightImages[7] = addImage(boardGroup, LudoGame.assetDir + "line.png",
                boardLeft + cellGap + cellSize * 0.3f - cellSize * 1.3f, boardTop - 0.05f * cellSize,
                cellSize * 1.6f, lineWidth, 1f, false, Touchable.enabled, game);
        highlightImages[7].setRotation(38f);
        // Pieces are added last, so they draw above lines and highlights and a tap on a piece
        // selects it rather than a highlight beneath.
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                if (board[row][col] > 0) {
                    int value = board[row][col];
                    float x = boardLeft + col * cellSize + cellGap * (col + 1) + cellSize * 0.3f;
                    addPiece(boardGroup, LudoGame.assetDir + "circle.png", row, col, value,
                            x - 0.15f * pieceSize, boardTop - row * cellSize + cellSize * 0.3f - 0.15f * pieceSize,
                            pieceSize * 1.3f, pieceSize * 1.3f, 1f, true, Touchable.enabled, game,
                            playerColors[value - 1]);
                }
            }
        }
        // Against the computer player 0 starts; otherwise the first player is random.
        currentPlayer = LudoGame.frameCount == 0 ? 0 : LudoGame.random.nextInt(2);
        // advance false keeps that first player instead of passing the turn.
        nextTurn(false);
        // Every first-pointer tap on the board goes to handleTouch with animation; other pointers
        // are ignored.
        boardGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    Actor hit = boardGroup.hit(x, y, true);
                    if (touchState1 != null && touchState2 != null) {
                        touchState1 = null;
                        touchState2 = null;
                    }
                    handleTouch(hit, true);
                }
                return false;
            }
        });
    }

    /**
     * Builds the end-of-game panel once: blocks board and HUD input, names the winner from
     * currentPlayer, which still holds the player who made the last move, shows a random quote,
     * and slides in with Home and Retry buttons whose listener is attached after the slide.
     */
    public void showResult() {
        if (resultGroup == null) {
            if (statusLabel != null) {
                statusLabel.clearActions();
                statusLabel.setText("");
            }
            resultGroup = new Group();
            // The panel starts scale screen widths to the right and slides to 0 in 0.5 s.
            resultGroup.setPosition(LudoGame.virtualHeight * LudoGame.scale, 0f);
            menuOpen = true;
            boardGroup.setTouchable(Touchable.disabled);
            hudGroup.setTouchable(Touchable.disabled);
            stage.addActor(resultGroup);
            for (int i = 0; i < avatarImages.length; i++) {
                avatarImages[i].clearActions();
                avatarImages[i].setScale(1f);
            }
            float width = LudoGame.virtualHeight;
            float height = LudoGame.virtualWidth;
            float factor = LudoGame.scale;
            // Untouchable overlay, hidden until the slide ends.
            final Image overlay = addImage(resultGroup, LudoGame.assetDir + "trans.png", -width * factor,
                    -height * factor, factor * 2f * width, height * (factor * 2f), 1f, false, Touchable.disabled, game);
            addImage(resultGroup, LudoGame.assetDir + "bg2.jpg", width * 0.05f, height * 0.325f, width * 0.9f,
                    width * 0.7f, 1f, true, Touchable.disabled, game);
            addImage(resultGroup, LudoGame.assetDir + "bg2.jpg", width * 0.05f, height * 0.325f, width * 0.9f,
                    width * 0.7f, 1f, true, Touchable.disabled, game);
            addImage(resultGroup, LudoGame.assetDir + "popover.png", width * 0.125f, height * 0.69f, width * 0.75f,
                    width * 0.12f, 1f, true, Touchable.disabled, game);
            // Against the computer the label reads YOU WIN unless currentPlayer differs from
            // humanPlayer; with frameCount 1 player 0 is YOU and player 1 is OPPONENT.
            if (LudoGame.frameCount == 0) {
                ActorFactory.addSquareLabel(resultGroup, currentPlayer != humanPlayer ? "CPU WIN" : "YOU WIN",
                        LudoGame.fontXl, Color.WHITE, width * 0.48f, height * 0.725f, width * 0.05f, 1, true,
                        Touchable.disabled)
                        .addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.25f), Actions.fadeIn(0.25f))));
            } else if (LudoGame.frameCount == 1) {
                ActorFactory.addSquareLabel(resultGroup, currentPlayer != 0 ? "OPPONENT WIN" : "YOU WIN",
                        LudoGame.fontLarge, Color.WHITE, width * 0.48f, height * 0.725f, width * 0.05f, 1, true,
                        Touchable.disabled)
                        .addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.25f), Actions.fadeIn(0.25f))));
            }
            // The quote is wrapped to 0.86 of the width.
            ActorFactory.addWrappedSquareLabel(resultGroup, quotes[LudoGame.random.nextInt(quotes.length)],
                    LudoGame.fontXl, Color.WHITE, width * 0.07f, height * 0.172f, width * 0.86f, true,
                    Touchable.disabled, true, 2);
            // Buttons are named home and refresh; the listener matches those names ignoring case.
            addImage(resultGroup, LudoGame.assetDir + "home.png", width * 0.15f, height * 0.34f, width * 0.2f,
                    width * 0.1f, 1f, true, Touchable.enabled, game).setName("home");
            addImage(resultGroup, LudoGame.assetDir + "retry.png", width * 0.65f, height * 0.34f, width * 0.2f,
                    width * 0.1f, 1f, true, Touchable.enabled, game).setName("refresh");
            resultGroup.addAction(Actions.sequence(Actions.moveTo(0f, 0f, 0.5f, Interpolation.swing), Actions.run(new Runnable() {
                @Override
                public void run() {
                    overlay.setVisible(true);
                    resultGroup.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            if (pointer == 0) {
                                final Actor hit = resultGroup.hit(x, y, true);
                                if (hit != null && hit.getName() != null) {
                                    // One press locks the panel; menuOpen stays true until a
                                    // restart clears it.
                                    menuOpen = true;
                                    resultGroup.setTouchable(Touchable.disabled);
                                    hit.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.fadeIn(0.25f),
                                            Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Home reports onStart to the callback, then after a
                                            // fade resets the game, drops the panel and performs
                                            // the same asset swap as the exit menu before opening
                                            // the main menu.
                                            if ("home".equalsIgnoreCase(hit.getName())) {
                                                GameCallback callback = LudoGame.instance.listener;
                                                if (callback != null) {
                                                    callback.onStart();
                                                }
                                                stage.addAction(Actions.sequence(Actions.fadeOut(0.25f),
                                                        Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        resetBoard();
                                                        if (resultGroup != null) {
                                                            resultGroup.clear();
                                                            resultGroup.remove();
                                                            resultGroup = null;
                                                        }
                                                        String[] menuAssets = {"bg2.jpg", "ludo0.png", "sholo.png",
                                                                "snake.png", "tictac.png", "ten.png", "popping.png",
                                                                "tfe.png", "title.png", "btnexit.png", "son.png",
                                                                "soff.png", "playbtn.png", "transparent.png",
                                                                "frt0.png", "frt1.png", "frt2.png", "ten0.png",
                                                                "ten1.png", "ten2.png"};
                                                        String[] sharedAssets = {"cross.png", "inside.png",
                                                                "ludo0.png", "ludo1.png", "p00.png", "p01.png",
                                                                "p02.png", "p03.png", "p10.png", "p11.png", "p12.png",
                                                                "p13.png", "0.png", "1.png", "2.png", "3.png", "4.png",
                                                                "5.png", "nothing.png", "white.png", "playbtn.png",
                                                                "su0.png", "su1.png", "su2.png", "su3.png",
                                                                "user1.png", "user2.png", "circle.png", "00.png",
                                                                "01.png", "02.png", "10.png", "11.png", "12.png"};
                                                        String[] boardAssets = {"bg2.jpg", "transparent.png",
                                                                "white.png", "circle.png", "robot.png", "user1.png",
                                                                "user2.png", "btnexit.png", "playbtn.png", "obj.png",
                                                                "line.png", "trans.png", "home.png", "retry.png",
                                                                "popover.png"};
                                                        for (int i = 0; i < boardAssets.length; i++) {
                                                            game.unload(LudoGame.assetDir + boardAssets[i]);
                                                        }
                                                        for (int i = 0; i < menuAssets.length; i++) {
                                                            game.load(LudoGame.assetDir + menuAssets[i], Texture.class);
                                                        }
                                                        for (int i = 0; i < sharedAssets.length; i++) {
                                                            game.load(LudoGame.assetDir + sharedAssets[i], Texture.class);
                                                        }
                                                        game.finishLoading();
                                                        LudoGame.instance.setScreen(new MainMenuScreen(stage, game));
                                                    }
                                                }), Actions.fadeIn(0.25f)));
                                                return;
                                            }
                                            // Retry stays on this screen: it reopens HUD and board
                                            // input, resets, rebuilds the HUD and the board, which
                                            // starts a new turn loop, and removes the panel.
                                            if ("refresh".equalsIgnoreCase(hit.getName())) {
                                                GameCallback callback = LudoGame.instance.listener;
                                                if (callback != null) {
                                                    callback.onStart();
                                                }
                                                stage.addAction(Actions.sequence(Actions.fadeOut(0.25f),
                                                        Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hudGroup.setTouchable(Touchable.childrenOnly);
                                                        boardGroup.setTouchable(Touchable.childrenOnly);
                                                        resetBoard();
                                                        currentPlayer = LudoGame.random.nextInt(2);
                                                        buildHud();
                                                        buildBoard();
                                                        menuOpen = false;
                                                        if (resultGroup != null) {
                                                            resultGroup.clear();
                                                            resultGroup.remove();
                                                            resultGroup = null;
                                                        }
                                                    }
                                                }), Actions.fadeIn(0.25f)));
                                            }
                                        }
                                    })));
                                }
                            }
                            return false;
                        }
                    });
                }
            })));
        }
    }

    /**
     * Lists in validMoves every target the piece on (row, col) may reach, and also puts capture
     * landings in jumpTargets. A plain step needs an empty neighbour that reachable lists; a
     * capture needs that neighbour to hold the other player's value and the next cell in the same
     * direction to be empty. Sideways steps across an off-board cell need no reachable entry.
     * computeReachable calls it right after filling reachable for the same point.
     */
    public void computeValidMoves(int row, int col) {
        validMoves.clear();
        jumpTargets.clear();
        int[] cells = board[row];
        // own and selectedValue both take the piece's board value; a neighbour is an opponent when
        // it is positive and differs from it.
        int own = selectedValue = cells[col];
        int right = col + 1;
        int left = col - 1;
        int down = row + 1;
        int up = row - 1;
        // to the right across a gap, or a capture over the next point
        if (right < cols && cells[right] == -1 && col + 2 < cols && cells[col + 2] == 0) {
            validMoves.add(row * 10 + col + 2);
        } else if (right < cols && cells[right] == -1) {
            if (col + 2 < cols) {
                int middle = cells[col + 2];
                // Capture across off-board cells: e.g. a piece on (0,0), an opponent on (0,2) and
                // (0,4) empty; reachable for 0 holds 2, so 4 goes into both lists.
                if (middle > 0 && middle != own && col + 3 < cols && cells[col + 3] == -1 && col + 4 < cols
                        && cells[col + 4] == 0 && reachable.contains(row * 10 + col + 2)) {
                    int landing = row * 10 + col + 4;
                    validMoves.add(landing);
                    jumpTargets.add(landing);
                }
            }
        }
        // to the left across a gap, or a capture over the next point
        if (left >= 0 && board[row][left] == -1 && col - 2 >= 0 && board[row][col - 2] == 0) {
            validMoves.add(row * 10 + col - 2);
        } else if (left >= 0 && board[row][left] == -1) {
            if (col - 2 >= 0) {
                int middle = board[row][col - 2];
                if (middle > 0 && middle != selectedValue && col - 3 >= 0 && board[row][col - 3] == -1
                        && col - 4 >= 0 && board[row][col - 4] == 0 && reachable.contains(row * 10 + col - 2)) {
                    int landing = row * 10 + col - 4;
                    validMoves.add(landing);
                    jumpTargets.add(landing);
                }
            }
        }
        // right
        if (right < cols && board[row][right] == 0 && reachable.contains(row * 10 + right)) {
            validMoves.add(row * 10 + right);
        } else if (right < cols) {
            int middle = board[row][right];
            if (middle > 0 && middle != selectedValue && col + 2 < cols && board[row][col + 2] == 0
                    && reachable.contains(row * 10 + right)) {
                int landing = row * 10 + col + 2;
                validMoves.add(landing);
                jumpTargets.add(landing);
            }
        }
        // left
        if (left >= 0 && board[row][left] == 0 && reachable.contains(row * 10 + left)) {
            validMoves.add(row * 10 + left);
        } else if (left >= 0) {
            int middle = board[row][left];
            if (middle > 0 && middle != selectedValue && col - 2 >= 0 && board[row][col - 2] == 0
                    && reachable.contains(row * 10 + left)) {
                int landing = row * 10 + col - 2;
                validMoves.add(landing);
                jumpTargets.add(landing);
            }
        }
        // down; columns 1 and 3 have no line into row 7
        if (down < rows && board[down][col] == 0 && reachable.contains(down * 10 + col)) {
            validMoves.add(down * 10 + col);
        } else if (down < rows) {
            int middle = board[down][col];
            if (middle > 0 && middle != selectedValue && row + 2 < rows) {
                int landingValue = board[row + 2][col];
                // && binds tighter than ||, so this reads: an empty landing outside row 7, or an
                // empty landing in row 7 in a column other than 1 and 3; (5,1) over (6,1) to (7,1)
                // is refused.
                if ((landingValue == 0 && row + 2 != 7 || row + 2 == 7 && landingValue == 0 && col != 1 && col != 3)
                        && reachable.contains(down * 10 + col)) {
                    int landing = (row + 2) * 10 + col;
                    validMoves.add(landing);
                    jumpTargets.add(landing);
                }
            }
        }
        // up; columns 1 and 3 have no line into row 1
        if (up >= 0 && board[up][col] == 0 && reachable.contains(up * 10 + col)) {
            validMoves.add(up * 10 + col);
        } else if (up >= 0) {
            int middle = board[up][col];
            if (middle > 0 && middle != selectedValue && row - 2 >= 0) {
                int landingValue = board[row - 2][col];
                // Mirror of the downward rule for row 1: (3,3) over (2,3) to (1,3) is refused.
                if ((landingValue == 0 && row - 2 != 1 || row - 2 == 1 && landingValue == 0 && col != 1 && col != 3)
                        && reachable.contains(up * 10 + col)) {
                    int landing = (row - 2) * 10 + col;
                    validMoves.add(landing);
                    jumpTargets.add(landing);
                }
            }
        }
        // down-right
        if (down < rows && right < cols && board[down][right] == 0 && reachable.contains(down * 10 + right)) {
            validMoves.add(down * 10 + right);
        } else if (down < rows && right < cols) {
            int middle = board[down][right];
            if (middle > 0 && middle != selectedValue && row + 2 < rows && col + 2 < cols
                    && board[row + 2][col + 2] == 0 && reachable.contains(down * 10 + right)) {
                int landing = (row + 2) * 10 + col + 2;
                validMoves.add(landing);
                jumpTargets.add(landing);
            }
        }
        // down-left
        if (down < rows && left >= 0 && board[down][left] == 0 && reachable.contains(down * 10 + left)) {
            validMoves.add(down * 10 + left);
        } else if (down < rows && left >= 0) {
            int middle = board[down][left];
            if (middle > 0 && middle != selectedValue && row + 2 < rows && col - 2 >= 0
                    && board[row + 2][col - 2] == 0 && reachable.contains(down * 10 + left)) {
                int landing = (row + 2) * 10 + col - 2;
                validMoves.add(landing);
                jumpTargets.add(landing);
            }
        }
        // up-left
        if (up >= 0 && left >= 0 && board[up][left] == 0 && reachable.contains(up * 10 + left)) {
            validMoves.add(up * 10 + left);
        } else if (up >= 0 && left >= 0) {
            int middle = board[up][left];
            if (middle > 0 && middle != selectedValue && row - 2 >= 0 && col - 2 >= 0
                    && board[row - 2][col - 2] == 0 && reachable.contains(up * 10 + left)) {
                int landing = (row - 2) * 10 + col - 2;
                validMoves.add(landing);
                jumpTargets.add(landing);
            }
        }
        // up-right
        if (up >= 0 && right < cols && board[up][right] == 0 && reachable.contains(up * 10 + right)) {
            validMoves.add(up * 10 + right);
        } else if (up >= 0 && right < cols) {
            int middle = board[up][right];
            if (middle < cols && middle != selectedValue && row - 2 >= 0 && col + 2 < cols
                    && board[row - 2][col + 2] == 0 && reachable.contains(up * 10 + col + 2)) {
                int landing = (row - 2) * 10 + col + 2;
                validMoves.add(landing);
                jumpTargets.add(landing);
            }
        }
        // up-right
        if (up >= 0 && right < cols && board[up][right] == 0 && reachable.contains(up * 10 + right)) {
            validMoves.add(up * 10 + right);
        } else if (up >= 0 && right < cols) {
            int middle = board[up][right];
            if (middle > 0 && middle != selectedValue && row - 2 >= 0 && col + 2 < cols
                    && board[row - 2][col + 2] == 0 && reachable.contains(up * 10 + right)) {
                int landing = (row - 2) * 10 + col + 2;
                validMoves.add(landing);
                jumpTargets.add(landing);
            }
        }
        // down-left
        if (down < rows && left >= 0 && board[down][left] == 0 && reachable.contains(down * 10 + left)) {
            validMoves.add(down * 10 + left);
        } else if (down < rows && left >= 0) {
            int middle = board[down][left];
            if (middle > 0 && middle != selectedValue && row + 2 < rows && col - 2 >= 0
                    && board[row + 2][col - 2] == 0 && reachable.contains(up * 10 + right)) {
                int landing = (row + 2) * 10 + col - 2;
                validMoves.add(landing);
                jumpTargets.add(landing);
            }
        }
    }

    /**
     * Commits the move in coveredMoves to board and to the piece's row and column and plays a
     * sound; for a capture it also empties the jumped point and marks the BoardPiece standing
     * there as captured. With an empty coveredMoves it changes nothing.
     */
    public void applyMove(BoardPiece piece) {
        if (coveredMoves.size() == 1) {
            System.out.println(coveredMoves.size() + " inside removing size1  " + piece);
            // The old point is cleared before the piece's coordinates change, then the landing
            // takes the piece's value.
            board[piece.row][piece.col] = 0;
            int target = coveredMoves.get(0);
            piece.row = target / 10;
            piece.col = target % 10;
            board[piece.row][piece.col] = piece.value;
            if (!LudoGame.soundMuted) {
                LudoGame.rightSound.play();
            }
        } else if (coveredMoves.size() == 2) {
            System.out.println(coveredMoves + " inside removing size2  " + piece);
            board[piece.row][piece.col] = 0;
            // With two entries, index 1 is the landing and index 0 the jumped point.
            int target = coveredMoves.get(1);
            piece.row = target / 10;
            piece.col = target % 10;
            board[piece.row][piece.col] = piece.value;
            int jumped = coveredMoves.get(0);
            int jumpedRow = jumped / 10;
            int jumpedCol = jumped % 10;
            board[jumpedRow][jumpedCol] = 0;
            // The moving piece already carries the landing coordinates, so the search does not
            // stop on it; the first match is taken.
            for (int i = 0; i < boardGroup.getChildren().size; i++) {
                if (boardGroup.getChildren().get(i) instanceof BoardPiece) {
                    BoardPiece other = (BoardPiece) boardGroup.getChildren().get(i);
                    if (other.row == jumpedRow && other.col == jumpedCol) {
                        capturedPiece = other;
                        other.captured = true;
                        System.out.println(" found and removing obj " + other);
                        break;
                    }
                }
            }
            if (!LudoGame.soundMuted) {
                LudoGame.cutSound.play();
            }
        }
    }

    /**
     * Turns taps into the two-step selection: a tap on one of the current player's pieces selects
     * it and shows its targets, and a tap on a highlight line or dot while a piece is selected
     * makes the move. animate chooses whether the piece blinks for 0.2 s each way or not at all
     * before its targets appear.
     */
    public void handleTouch(final Actor hit, boolean animate) {
        if (touchState1 != null && touchState2 != null) {
            touchState1 = null;
            touchState2 = null;
        }
        // first touch selects one of the current player's pieces
        if (hit instanceof BoardPiece) {
            final BoardPiece piece = (BoardPiece) hit;
            // A tap on an own piece restarts selection even when one is already chosen, since
            // touchState2 stays null until a target is tapped.
            if (piece.player == currentPlayer && (touchState1 == null || touchState2 == null)) {
                if (!LudoGame.soundMuted) {
                    LudoGame.touchSound.play();
                }
                touchState1 = "sholo";
                selectedPiece = piece;
                // Earlier targets are hidden at once, so none of them can move this piece.
                setHighlightsVisible(false);
                // Targets are worked out only after the blink, so the highlights appear once the
                // piece is fully visible again; both durations are 0 when animate is false.
                hit.addAction(Actions.sequence(Actions.fadeOut(animate ? 0.2f : 0f), Actions.fadeIn(animate ? 0.2f : 0f),
                        Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println(" first touch on " + hit);
                        computeReachable(piece.row, piece.col);
                        setHighlightsVisible(false);
                        showHighlights(piece, piece.row, piece.col, validMoves);
                    }
                })));
                return;
            }
        }
        // second touch on a highlight moves the selected piece
        if (hit instanceof Image && hit.getUserObject() != null && touchState1 != null && touchState2 == null) {
            touchState2 = "img";
            // The user object holds the target position, e.g. 43 for row 4, column 3.
            int target = (Integer) hit.getUserObject();
            System.out.println(" second touch " + hit);
            // Board input stays closed until nextTurn reopens it for the next human turn.
            boardGroup.setTouchable(Touchable.disabled);
            // validMoves still holds the selected piece's targets, which computeCovered needs to
            // find the path.
            computeCovered(selectedPiece.row, selectedPiece.col, target / 10, target % 10, validMoves);
            applyMove(selectedPiece);
            setHighlightsVisible(false);
            // The move counts as a capture when coveredMoves has two entries, which makes
            // movePiece look for a chained capture.
            movePiece(selectedPiece, target, coveredMoves.size() == 2);
        }
    }

    /**
     * Makes a chained capture for piece right after findNextCut set chosenCut to its capture
     * landings, choosing one of them at random. Because chosenCut holds only landings,
     * computeCovered records a jump, and movePiece is told it captured, which can chain once more.
     */
    public void continueCut(BoardPiece piece) {
        int target = chosenCut.get(LudoGame.random.nextInt(chosenCut.size()));
        touchState2 = "img";
        System.out.println(target + "  system second touch " + chosenCut);
        computeCovered(piece.row, piece.col, target / 10, target % 10, chosenCut);
        applyMove(piece);
        setHighlightsVisible(false);
        movePiece(piece, target, true);
    }

}
