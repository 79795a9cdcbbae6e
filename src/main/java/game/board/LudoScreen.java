/*
 * Runs one Ludo match on a scene2d stage, from layout and dice rolls to piece choice, turn order
 * and the end-of-game overlays. show loads the dice frames, calls buildBoard to lay out the board,
 * dice, seats and labels, and adds the menu actors. A tap on the current die, or nextTurn for a
 * computer seat, calls rollDice. Its timed actions pick diceValue, call get_cuttable to mark
 * candidate pieces, and then move a piece, wait for a tap or pass the turn. Turn state and the
 * per-piece scratch arrays are static and shared with the anonymous listeners and runnables. A
 * replay must run resetGame before buildBoard.
 */
package game.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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

import ui.actors.ActorFactory;
import ui.actors.AnimationActor;
import ui.actors.BlinkingSprite;
import ui.actors.ParticleEffectActor;

import com.badlogic.gdx.assets.AssetManager;

import app.ludo.LudoGame;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.math.Interpolation;

import board.Lane;
import board.Piece;

import java.util.Random;

/**
 * Extends InputAdapter so keyDown can catch Back and Escape. show puts this object ahead of the
 * stage in an InputMultiplexer, so keys reach it first.
 */
public class LudoScreen extends InputAdapter implements Screen {

    /**
     * Set by computeLayout to virtualWidth minus half the gap between virtualWidth and
     * virtualHeight. For example, virtualWidth 1280 and virtualHeight 720 give 1280 - 280 = 1000.
     * Board, selector and label positions are measured down from it.
     */
    public static float virtualTop;
    /**
     * Set by computeLayout to .975 * virtualHeight / 15, so 720 gives 46.8. Every size and offset
     * on the board is a multiple of it, so it must be computed before any actor is placed.
     */
    public static float cellSize;
    /**
     * Both are fixed at 15 by computeLayout, and cellSize divides by gridHeight.
     */
    public static int gridWidth, gridHeight;

    /**
     * turn indexes players, diceImages and diceSprites, and nextTurn keeps it below
     * LudoGame.clicks. diceValue is written by rollDice and read by get_cuttable and other classes
     * once the face is chosen.
     */
    public static int turn, diceValue;
    /**
     * One Lane per seat, sized by LudoGame.clicks. The entries are filled by createPlayers only
     * when frameCount is 2 and clicks is 2, 3 or 4; otherwise they stay null.
     */
    public static Lane[] players;
    /**
     * Blinking sprites shown at the current seat while a roll is in progress, indexed like
     * players.
     */
    private static BlinkingSprite[] diceSprites;
    /**
     * Clickable dice, one per seat. Each die's user object is the Integer passed to
     * addIndexedImage, and rollDice puts it into the face file name.
     */
    private static Image[] diceImages;


    /**
     * showResult reads the text of the winner's label back to build its "Won" line, so the labels
     * must still exist when the result is shown.
     */
    public static Label[] playerLabels;
    public static Label infoLabel;

    /**
     * Set by each constructor call, so it always refers to the most recently built screen;
     * rollDice reads instance.assets through it.
     */
    public static LudoScreen instance;

    /**
     * Holds the last result of updateUserTurn. Callers use the return value directly.
     */
    static boolean isUserTurn;
    /**
     * Counts pieces not yet active, but only on a roll of 6; on other rolls get_cuttable leaves it
     * at zero.
     */
    static byte inBaseCount;

    /**
     * computeLayout sets this to .0125 * virtualHeight, half the margin the .975 board scale
     * leaves, for example 9 at a height of 720. placeIndicator uses it as the left edge of the
     * home corners.
     */
    public static float offsetX;
    /**
     * Cleared by resetGame so a replay starts with no winners.
     */
    public static byte winnerCount;

    /**
     * Shared generator for dice values and the first turn.
     */
    public static Random random = new Random();
    /**
     * Four slots, one per piece, so every Lane must have exactly four pieces. get_cuttable clears
     * and refills these arrays on each call, and rollDice reads them immediately after. A later
     * call overwrites them.
     */
    static boolean[] canMove = new boolean[4];
    /**
     * True where the piece's move is reported by Lane.hasActiveEnemy; only set for pieces that
     * also pass the path check.
     */
    static boolean[] cuttable = new boolean[4];
    /**
     * True where a piece is inactive and the roll is 6, meaning it may leave base.
     */
    static boolean[] nonActive = new boolean[4];
    /**
     * Path index of each movable piece, and 0 for the others, compared in get_cuttable to find the
     * furthest movable piece.
     */
    static int[] boolToMoveNum = new int[4];

    public Label touchLabel;
    public Image startImage, extraImage, objectImage, boardImage;
    public Image selectorImage, turnAnimationImage, indicatorImage;
    /**
     * Plays the six spriteFrames at the current seat; placeRollAnimation moves it together with
     * turnAnimationImage.
     */
    public AnimationActor rollAnimation;

    /**
     * resultGroup is non-null while the result overlay is on screen, and nextTurn returns early
     * during that time. quitGroup is non-null while the quit dialog exists, and keyDown and
     * showQuitDialog test it to avoid a second dialog.
     */
    Group                                resultGroup, quitGroup;
    /**
     * Lives on LudoGame.uiStage, which render draws before stage, so its background sits behind
     * the board.
     */
    private Group                        bgGroup;
    /**
     * Set by pause and resume. render skips act while it is true but still draws, so actions
     * freeze in place.
     */
    boolean                              paused;
    /**
     * Six frames loaded in show from spr0.png to spr5.png. buildBoard passes them to the
     * AnimationActor, so show must fill them before calling buildBoard.
     */
    TextureRegion[]                      spriteFrames;
    /**
     * One shared vector. getDicePosition returns this same instance on every call, so a caller
     * must read x and y before the next call overwrites them.
     */
    Vector2                              dicePositions = new Vector2();
    public Stage                         stage;
    /**
     * Indexed by Lane.rank in showResult. Rank 1 gives "1st" and rank 3 gives "3rd", while ranks 0
     * and 4 both give "Last". Ranks outside 0 to 4 would overflow the array.
     */
    private String[]                           names     = {"Last", "1st", "2nd", "3rd", "Last"};
    public AssetManager                  assets;
    /**
     * Holds the board, dice, pieces and seat labels. Its touchable flag gates every dice and piece
     * tap, and resetGame clears it before each rebuild.
     */
    public Group                         gameMainGroup;

    /**
     * Picks the piece to move for diceValue, in this order: the lowest-index piece whose move
     * cuts, then the lowest-index piece waiting in base when the roll is a 6, then the movable
     * piece with the highest index. It also fills the four static scratch arrays and
     * inBaseCount, and starts a pulse on every candidate piece.
     */
    public static Piece get_cuttable(Lane player) {
        // marks movable, cutting and home pieces for the current dice value and picks the preferred one

        for (int k = 0; k < canMove.length; k++) {
            // These arrays are static and shared between turns, so every call must clear them
            // first. Otherwise flags from an earlier roll or seat would leak into this choice.
            canMove[k] = false;
        }
        for (int k = 0; k < cuttable.length; k++) {
            cuttable[k] = false;
        }
        for (int k = 0; k < nonActive.length; k++) {
            nonActive[k] = false;
        }
        for (int k = 0; k < boolToMoveNum.length; k++) {
            boolToMoveNum[k] = 0;
        }

        // Reset here, so a roll other than 6 always leaves the count at zero.
        inBaseCount = 0;

        // Returning after the clears means a null player leaves every flag false and a count of
        // zero for the caller.
        if (player == null) {
            return null;
        }

        for (int i = 0; i < player.pieces.length; i++) {
            if (player.pieces[i] != null && player.pieces[i].active && !player.pieces[i].finished) {
                // A piece on the board counts as movable only if the roll keeps it strictly below
                // LudoGame.pathSize. For example, index 50 with a 6 reaches 56, which is
                // movable only when pathSize is at least 57.
                if (player.pieces[i].index + diceValue < LudoGame.pathSize) {
                    canMove[i] = true;
                    boolToMoveNum[i] = player.pieces[i].index;
                    // Only pieces that pass the path-length check reach this line, so a cut can
                    // never be recorded for a piece that cannot move.
                    cuttable[i] = player.hasActiveEnemy(player.pieces[i], diceValue);
                }
            }
            // On a 6, each inactive piece is counted and marked as able to leave base. On any
            // other roll the base pieces stay unmarked.
            if (!player.pieces[i].active && diceValue == 6) {
                ++inBaseCount;
                nonActive[i] = true;
            }
        }

        // Every candidate, movable or able to leave base, gets an endless pulse to 1.1 and back
        // every 0.4 seconds. Nothing in this method removes the pulse, so it runs until other code
        // clears that sprite's actions.
        for (int i = 0; i < player.pieces.length; i++) {
            if (canMove[i] || nonActive[i]) {
                if (!player.pieces[i].finished) {
                    player.pieces[i].sprite.addAction(Actions.forever(Actions
                        .sequence(Actions.scaleTo(1.1f, 1.1f, .2f), Actions.scaleTo(1f, 1f, .2f))));
                }
            }
        }
        System.out.println("cutting boolean  " + cuttable[0] + "  " + cuttable[1] + "  " + cuttable[2] + "  "
            + cuttable[3] + "  ");

        // This order follows from the flags, not from the pieces: the first cutting piece by index
        // wins, even if a piece further along could also cut.
        if (cuttable[0]) {
            return player.pieces[0];
        } else if (cuttable[1]) {
            return player.pieces[1];
        } else if (cuttable[2]) {
            return player.pieces[2];
        } else if (cuttable[3]) {
            return player.pieces[3];
        } else {
            System.out.println("nonactive boolean  " + nonActive[0] + "  " + nonActive[1] + "  " + nonActive[2]
                + "  " + nonActive[3] + "  ");

            if (nonActive[0]) {
                return player.pieces[0];
            }
            if (nonActive[1]) {
                return player.pieces[1];
            }
            if (nonActive[2]) {
                return player.pieces[2];
            }
            if (nonActive[3]) {
                return player.pieces[3];
            } else {
                // Each movable piece is checked against all four boolToMoveNum slots, using >=, in
                // index order. With a tie the lowest-index tied piece is returned. For example,
                // with values {12, 30, 30, 0} and pieces 1 and 2 movable, piece 1 is returned.
                // These branches read players[turn], so callers must pass players[turn] as the
                // argument.
                if (canMove[0]) {
                    if (boolToMoveNum[0] >= boolToMoveNum[1] && boolToMoveNum[0] >= boolToMoveNum[2]
                        && boolToMoveNum[0] >= boolToMoveNum[3]) {
                        return players[turn].pieces[0];
                    }
                }
                if (canMove[1]) {
                    if (boolToMoveNum[1] >= boolToMoveNum[0] && boolToMoveNum[1] >= boolToMoveNum[2]
                        && boolToMoveNum[1] >= boolToMoveNum[3]) {
                        return players[turn].pieces[1];
                    }
                }
                if (canMove[2]) {
                    if (boolToMoveNum[2] >= boolToMoveNum[1] && boolToMoveNum[2] >= boolToMoveNum[0]
                        && boolToMoveNum[2] >= boolToMoveNum[3]) {
                        return players[turn].pieces[2];
                    }
                }
                if (canMove[3]) {
                    if (boolToMoveNum[3] >= boolToMoveNum[0] && boolToMoveNum[3] >= boolToMoveNum[1]
                        && boolToMoveNum[3] >= boolToMoveNum[2]) {
                        return players[turn].pieces[3];
                    }
                }
                // Reached when no piece can cut, leave base or move. rollDice treats null as no
                // legal move and passes the turn.
                return null;
            }
        }
    }

    /**
     * Whitens the die at the current turn and grays the rest. It does nothing before buildBoard
     * has created diceImages.
     */
    public static void highlightCurrentTurn() {

        if (diceImages != null) {

            for (int j = 0; j < diceImages.length; j++) {

                diceImages[j].setColor(j == turn ? Color.WHITE : Color.GRAY);
            }
        }
    }

    /**
     * Seats with an index below multiUnlocked are user seats when multiUnlocked is 1 to 4. For
     * example, multiUnlocked 2 makes turns 0 and 1 user turns and 2 and 3 computer turns. Any
     * other value, including 0, makes every seat a computer seat.
     */
    public static boolean updateUserTurn() {

        isUserTurn = LudoGame.multiUnlocked == 4 || (LudoGame.multiUnlocked == 3 && (turn == 0 || turn == 1 || turn == 2))
            || (LudoGame.multiUnlocked == 2 && (turn == 0 || turn == 1))
            || (LudoGame.multiUnlocked == 1 && turn == 0);
        return isUserTurn;
    }

    /**
     * Builds the empty groups only; show later fills them. gameMainGroup is added to the stage
     * before menuGroup, so the menu draws on top and receives hits first. The constructor also
     * replaces the static instance.
     */
    public LudoScreen(Stage stage, AssetManager assets) {
        this.stage = stage;
        this.assets = assets;
        instance = this;

        this.gameMainGroup = new Group();
        // The board ignores touches until startGame or nextTurn enables it.
        gameMainGroup.setTouchable(Touchable.disabled);
        this.stage.addActor(this.gameMainGroup);

        menuGroup = new Group();
        this.stage.addActor(menuGroup);

        bgGroup = new Group();
        // The background group goes on the separate uiStage, which render draws before this
        // screen's stage.
        LudoGame.uiStage.addActor(bgGroup);
    }

    // at the time of creating board
    public void buildBoard() {
        // Must run first, because every position and size below reads cellSize and virtualTop.
        computeLayout();

        // hide the end button
        if (extraImage != null) {
            extraImage.setVisible(false);
        }
        // Kept disabled during the rebuild, so a replay cannot take taps before startGame.
        gameMainGroup.setTouchable(Touchable.disabled);
        // place object image and background image
        objectImage = ActorFactory.addLoadedImage(gameMainGroup, LudoGame.assetDir + "obj.png", LudoGame.virtualHeight * 1.85f,
            LudoGame.virtualWidth * .9f, .1f, .1f, 1, 1, true, Touchable.disabled, assets);

        // The background is added to bgGroup, which is not cleared by resetGame.
        ActorFactory.addLoadedImage(bgGroup, LudoGame.assetDir + "bg2.jpg", 0,
            0, LudoGame.virtualHeight,
            LudoGame.virtualWidth, 1, 1, true, Touchable.disabled, assets);

        // place Board image
        boardImage = ActorFactory.addLoadedImage(gameMainGroup, LudoGame.assetDir + LudoGame.textureName, 0, virtualTop - LudoGame.virtualHeight,
            LudoGame.virtualHeight,
            LudoGame.virtualHeight, 1, 1, true, Touchable.disabled, assets);

        // place board selector image
        selectorImage = ActorFactory.addLoadedImage(gameMainGroup, LudoGame.assetDir + "rect.png", 0, virtualTop - cellSize * 15f,
            cellSize * 5.9f, cellSize * 6, 1, 1, false, Touchable.disabled, assets);
        // place board indicator image
        indicatorImage = ActorFactory.addLoadedImage(gameMainGroup, LudoGame.assetDir + "indicate.png",
            LudoGame.virtualHeight * .32f - cellSize, LudoGame.virtualWidth * .13f - LudoGame.virtualHeight * .01f,
            cellSize * 2, cellSize * 2, 1, 1, false, Touchable.enabled, assets);

        // place dice face image
        turnAnimationImage = ActorFactory.addLoadedImage(gameMainGroup, LudoGame.assetDir + "1.png", LudoGame.virtualHeight * .5f - cellSize,
            LudoGame.virtualWidth * .1f, cellSize * 2, cellSize * 2, 1, 1, false, Touchable.disabled, assets);
        // dice roll animation
        rollAnimation = new AnimationActor(gameMainGroup, spriteFrames, .1f, Animation.PlayMode.NORMAL, LudoGame.virtualHeight * .5f - cellSize,
            LudoGame.virtualWidth * .1f, cellSize * 2, cellSize * 2);
        // The board listener reacts only to the name "diceanim", so this name does not start a
        // roll.
        turnAnimationImage.setName("animation");

        // creating player with image textures and pieces
        players = new Lane[LudoGame.clicks];
        // Sized by clicks for every mode, but the entries are created only in the frameCount 2
        // branch below.
        diceSprites = new BlinkingSprite[LudoGame.clicks];
        diceImages = new Image[LudoGame.clicks];

        // creating diceAnimation
        float sizeFact = cellSize * 1.5f, sizeNum = cellSize * 2;
        // dice, players and labels are only created in mode 2
        if (LudoGame.frameCount == 2) {
            System.out.println(" MODE is 2 and rotating according to this " + LudoGame.turns);
            // The board turns by 90 degrees per step of LudoGame.turns. Every die texture below
            // uses (turns + k) % 4 so each seat's assets follow the rotation. For example, turns 1
            // with four seats gives seat 0 ds1.png and seat 3 ds0.png.
            boardImage.setRotation(LudoGame.turns * 90);
            // With two seats, seat 0 and seat 1 sit at opposite corners. Seat 1 takes
            // getDicePosition(2) and asset index (turns + 2) % 4, matching createPlayers and
            // placeIndicator for two seats.
            if (LudoGame.clicks == 2) {
                diceSprites[0] = new BlinkingSprite(gameMainGroup, LudoGame.assetDir + "ds" + LudoGame.turns % 4 + ".png", .08f, 5, LudoGame.virtualHeight * .29f,
                    LudoGame.virtualWidth * .125f, sizeNum, sizeNum, false, false);
                diceSprites[1] = new BlinkingSprite(gameMainGroup, LudoGame.assetDir + "ds" + (LudoGame.turns + 2) % 4 + ".png", .08f, 5, LudoGame.virtualHeight * .62f,
                    LudoGame.virtualWidth * .82f, sizeNum, sizeNum, false, false);
                // The last argument becomes the die's user object. rollDice later combines it with
                // the roll, so it must equal the digit used in this die's own "d" file name.
                diceImages[0] = ActorFactory.addIndexedImage(gameMainGroup, LudoGame.assetDir + "d" + LudoGame.turns % 4 + "1.png", getDicePosition(0).x,
                    getDicePosition(0).y, sizeFact, sizeFact, 1, 1, true, Touchable.enabled, assets, "diceanim", LudoGame.turns % 4);
                diceImages[1] = ActorFactory.addIndexedImage(gameMainGroup, LudoGame.assetDir + "d" + (LudoGame.turns + 2) % 4 + "1.png", getDicePosition(2).x,
                    getDicePosition(2).y, sizeFact, sizeFact, 1, 1, true, Touchable.enabled, assets, "diceanim", (LudoGame.turns + 2) % 4);
            } else if (LudoGame.clicks == 3) {
                // Three seats use positions 0, 1 and 2, leaving the fourth corner empty.
                diceSprites[0] = new BlinkingSprite(gameMainGroup, LudoGame.assetDir + "ds" + LudoGame.turns % 4 + ".png", .08f, 5, LudoGame.virtualHeight * .27f,
                    LudoGame.virtualWidth * .115f, sizeNum, sizeNum, false, false);
                diceSprites[1] = new BlinkingSprite(gameMainGroup, LudoGame.assetDir + "ds" + (LudoGame.turns + 1) % 4 + ".png", .08f, 5, LudoGame.virtualHeight * .27f,
                    LudoGame.virtualWidth * .81f, sizeNum, sizeNum, false, false);
                diceSprites[2] = new BlinkingSprite(gameMainGroup, LudoGame.assetDir + "ds" + (LudoGame.turns + 2) % 4 + ".png", .08f, 5, LudoGame.virtualHeight * .6f,
                    LudoGame.virtualWidth * .81f, sizeNum, sizeNum, false, false);

                diceImages[0] = ActorFactory.addIndexedImage(gameMainGroup, LudoGame.assetDir + "d" + LudoGame.turns % 4 + "1.png", getDicePosition(0).x,
                    getDicePosition(0).y, sizeFact, sizeFact, 1, 1, true, Touchable.enabled, assets, "diceanim", LudoGame.turns % 4);
                diceImages[1] = ActorFactory.addIndexedImage(gameMainGroup, LudoGame.assetDir + "d" + (LudoGame.turns + 1) % 4 + "1.png", getDicePosition(1).x,
                    getDicePosition(1).y, sizeFact, sizeFact, 1, 1, true, Touchable.enabled, assets, "diceanim", (LudoGame.turns + 1) % 4);
                diceImages[2] = ActorFactory.addIndexedImage(gameMainGroup, LudoGame.assetDir + "d" + (LudoGame.turns + 2) % 4 + "1.png", getDicePosition(2).x,
                    getDicePosition(2).y, sizeFact, sizeFact, 1, 1, true, Touchable.enabled, assets, "diceanim", (LudoGame.turns + 2) % 4);
            } else {
                // Any clicks value other than 2 or 3 builds four dice here, while createPlayers
                // only fills seats for 2, 3 or 4.
                diceSprites[0] = new BlinkingSprite(gameMainGroup, LudoGame.assetDir + "ds" + LudoGame.turns % 4 + ".png", .08f, 5, LudoGame.virtualHeight * .27f,
                    LudoGame.virtualWidth * .115f, sizeNum, sizeNum, false, false);
                diceSprites[1] = new BlinkingSprite(gameMainGroup, LudoGame.assetDir + "ds" + (LudoGame.turns + 1) % 4 + ".png", .08f, 5, LudoGame.virtualHeight * .27f,
                    LudoGame.virtualWidth * .81f, sizeNum, sizeNum, false, false);
                diceSprites[2] = new BlinkingSprite(gameMainGroup, LudoGame.assetDir + "ds" + (LudoGame.turns + 2) % 4 + ".png", .08f, 5, LudoGame.virtualHeight * .6f,
                    LudoGame.virtualWidth * .81f, sizeNum, sizeNum, false, false);
                diceSprites[3] = new BlinkingSprite(gameMainGroup, LudoGame.assetDir + "ds" + (LudoGame.turns + 3) % 4 + ".png", .08f, 5, LudoGame.virtualHeight * .6f,
                    LudoGame.virtualWidth * .115f, sizeNum, sizeNum, false, false);

                diceImages[0] = ActorFactory.addIndexedImage(gameMainGroup, LudoGame.assetDir + "d" + LudoGame.turns % 4 + "1.png", getDicePosition(0).x,
                    getDicePosition(0).y, sizeFact, sizeFact, 1, 1, true, Touchable.enabled, assets, "diceanim", LudoGame.turns % 4);
                diceImages[1] = ActorFactory.addIndexedImage(gameMainGroup, LudoGame.assetDir + "d" + (LudoGame.turns + 1) % 4 + "1.png", getDicePosition(1).x,
                    getDicePosition(1).y, sizeFact, sizeFact, 1, 1, true, Touchable.enabled, assets, "diceanim", (LudoGame.turns + 1) % 4);
                diceImages[2] = ActorFactory.addIndexedImage(gameMainGroup, LudoGame.assetDir + "d" + (LudoGame.turns + 2) % 4 + "1.png", getDicePosition(2).x,
                    getDicePosition(2).y, sizeFact, sizeFact, 1, 1, true, Touchable.enabled, assets, "diceanim", (LudoGame.turns + 2) % 4);
                diceImages[3] = ActorFactory.addIndexedImage(gameMainGroup, LudoGame.assetDir + "d" + (LudoGame.turns + 3) % 4 + "1.png", getDicePosition(3).x,
                    getDicePosition(3).y, sizeFact, sizeFact, 1, 1, true, Touchable.enabled, assets, "diceanim", (LudoGame.turns + 3) % 4);
            }

            // Seats are created after the dice and need players to be allocated already. Each Lane
            // is given the same rotation-based texture index as its die.
            createPlayers();
            // creating groups and labels as per number of players
            if (LudoGame.clicks == 2) { // 2
                // Two-seat label text: with frameCount 1, or frameCount 2 and multiUnlocked 2, the
                // labels read USER 1 and USER 2. Otherwise they read YOU and CPU, for example with
                // frameCount 2 and multiUnlocked 1.
                playerLabels = new Label[LudoGame.clicks];
                System.out.println(" total is 2 and index is 0");
                playerLabels[0] = ActorFactory.addLabel(gameMainGroup, ((LudoGame.frameCount == 1
                    || (LudoGame.frameCount != 0 && LudoGame.multiUnlocked == 2)) ? "user 1" : "you").toUpperCase(),
                    LudoGame.fontLarge, Color.WHITE, cellSize * 2, virtualTop - cellSize * 14.4f,
                    -cellSize * .1f, -cellSize * .1f, true, Touchable.disabled, false, 2);

                playerLabels[1] = ActorFactory.addLabel(gameMainGroup, ((LudoGame.frameCount == 1
                    || (LudoGame.frameCount != 0 && LudoGame.multiUnlocked == 2)) ? "user 2" : "cpu").toUpperCase(),
                    LudoGame.fontLarge, Color.WHITE, cellSize * 13, virtualTop + cellSize * 1.8f,
                    -cellSize * .2f, -cellSize * .2f, true, Touchable.disabled, false, 2);
            } else if (LudoGame.clicks == 3) { // 3
                playerLabels = new Label[LudoGame.clicks];

                System.out.println(" total is 3 and index is 1");
                // Three-seat labels: frameCount 1 names every seat a user, and frameCount 0 gives
                // YOU, CPU 1, CPU 2. With frameCount 2, multiUnlocked 2 gives USER 1, USER 2, CPU,
                // and multiUnlocked 3 names all three as users.
                playerLabels[0] = ActorFactory.addLabel(gameMainGroup,
                    (LudoGame.frameCount == 1 ? "user 1"
                        : LudoGame.frameCount == 0 ? "you"
                        : (LudoGame.multiUnlocked == 3 || LudoGame.multiUnlocked == 2) ? "user 1" : "you ")
                    .toUpperCase(),
                    LudoGame.fontLarge, Color.WHITE, cellSize * 2, virtualTop - cellSize * 14.4f,
                    -cellSize * .1f, -cellSize * .1f, true, Touchable.disabled, false, 2);

                playerLabels[1] = ActorFactory.addLabel(gameMainGroup,
                    (LudoGame.frameCount == 1 ? "user 2"
                        : LudoGame.frameCount == 0 ? "cpu 1"
                        : (LudoGame.multiUnlocked == 3 || LudoGame.multiUnlocked == 2) ? "user 2" : "cpu 1")
                    .toUpperCase(),
                    LudoGame.fontLarge, Color.WHITE, cellSize * 2, virtualTop + cellSize * 1.8f,
                    -cellSize * .2f, -cellSize * .2f, true, Touchable.disabled, false, 2);

                playerLabels[2] = ActorFactory.addLabel(gameMainGroup,
                    (LudoGame.frameCount == 1 ? "user 3"
                        : LudoGame.frameCount == 0 ? "cpu 2"
                        : LudoGame.multiUnlocked == 3 ? "user 3"
                        : LudoGame.multiUnlocked == 2 ? "cpu" : "cpu 2").toUpperCase(),
                    LudoGame.fontLarge, Color.WHITE, cellSize * 13, virtualTop + cellSize * 1.8f,
                    -cellSize * .2f, -cellSize * .2f, true, Touchable.disabled, false, 2);

            } else { // 4
                playerLabels = new Label[LudoGame.clicks];
                System.out.println(" total is 4  else ");
                // Four-seat labels follow the same pattern. With frameCount 2 and multiUnlocked 3,
                // the text is USER 1, USER 2, USER 3, CPU, and multiUnlocked 2 gives USER 1, USER
                // 2, CPU 1, CPU 2.
                playerLabels[0] = ActorFactory.addLabel(gameMainGroup,
                    (LudoGame.frameCount == 1 ? "user 1"
                        : LudoGame.frameCount == 0 ? "you"
                        : (LudoGame.multiUnlocked == 4 || LudoGame.multiUnlocked == 3 || LudoGame.multiUnlocked == 2)
                        ? "user 1" : "you ")
                    .toUpperCase(),
                    LudoGame.fontLarge, Color.WHITE, cellSize * 2, virtualTop - cellSize * 14.4f,
                    -cellSize * .1f, -cellSize * .1f, true, Touchable.disabled, false, 2);

                playerLabels[1] = ActorFactory.addLabel(gameMainGroup,
                    (LudoGame.frameCount == 1 ? "user 2"
                        : LudoGame.frameCount == 0 ? "cpu 1"
                        : (LudoGame.multiUnlocked == 4 || LudoGame.multiUnlocked == 3 || LudoGame.multiUnlocked == 2)
                        ? "user 2" : "cpu 1").toUpperCase(),
                    LudoGame.fontLarge, Color.WHITE, cellSize * 2, virtualTop + cellSize * 1.8f,
                    -cellSize * .2f, -cellSize * .2f, true, Touchable.disabled, false, 2);

                playerLabels[2] = ActorFactory.addLabel(gameMainGroup,
                    (LudoGame.frameCount == 1 ? "user 3"
                        : LudoGame.frameCount == 0 ? "cpu 2"
                        : (LudoGame.multiUnlocked == 4 || LudoGame.multiUnlocked == 3) ? "user 3"
                        : LudoGame.multiUnlocked == 2 ? "cpu 1"
                        : "cpu 2").toUpperCase(),
                    LudoGame.fontLarge, Color.WHITE, cellSize * 13, virtualTop + cellSize * 1.8f,
                    -cellSize * .2f, -cellSize * .2f, true, Touchable.disabled, false, 2);

                playerLabels[3] = ActorFactory.addLabel(gameMainGroup,
                    (LudoGame.frameCount == 1 ? "user 4"
                        : LudoGame.frameCount == 0 ? "cpu 3"
                        : LudoGame.multiUnlocked == 4 ? "user 4"
                        : LudoGame.multiUnlocked == 3 ? "cpu"
                        : LudoGame.multiUnlocked == 2 ? "cpu 2" : "cpu 3").toUpperCase(),
                    LudoGame.fontLarge, Color.WHITE, cellSize * 13, virtualTop - cellSize * 14.4f,
                    -cellSize * .1f, -cellSize * .1f, true, Touchable.disabled, false, 2);
            }
        }

        // Every die starts gray; highlightCurrentTurn whitens the current one when play starts.
        if (LudoGame.frameCount == 2) {
            for (int i = 0; i < diceImages.length; i++) {
                diceImages[i].setColor(Color.GRAY);
            }
        }

        // No event reaches this listener while gameMainGroup is disabled, so enabling the group is
        // what arms a dice tap.
        gameMainGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (pointer == 0) {
                    // Hitting with touchable true returns only actors set to Touchable.enabled.
                    // nextTurn and startGame enable only the current seat's die, so another seat's
                    // die cannot be the hit.
                    Actor a = gameMainGroup.hit(x, y, true);
                    if (a != null && a.getName() != null) {
                        System.out.println("touch down on group common ");

                        // Rolls only on a user turn. The animation, the tapped die and the whole
                        // group are disabled before rollDice, so a second tap cannot start another
                        // roll while its timed actions are still running.
                        if (a.getName().equals("diceanim") && updateUserTurn()) {
                            if (!LudoGame.soundMuted) {
                                LudoGame.diceSound.play();
                            }
                            System.out.println(" touch on animation ");
                            rollAnimation.setTouchable(Touchable.disabled);
                            a.setTouchable(Touchable.disabled);
                            gameMainGroup.setTouchable(Touchable.disabled);
                            rollDice();
                        }
                    }
                }
                // Returning false means this listener does not claim the touch, so no touchUp or
                // drag events follow for it.
                return false;
            }
        });
    }

    /**
     * The seat positions run bottom left, top left, top right, bottom right, with x taken from
     * virtualHeight and y from virtualWidth. Any other index returns dicePositions without calling
     * set.
     */
    public Vector2 getDicePosition(int i) {
        if (i == 0) {
            return dicePositions.set(LudoGame.virtualHeight * .29f, LudoGame.virtualWidth * .125f);
        } else if (i == 1) {
            return dicePositions.set(LudoGame.virtualHeight * .29f, LudoGame.virtualWidth * .82f);
        } else if (i == 2) {
            return dicePositions.set(LudoGame.virtualHeight * .62f, LudoGame.virtualWidth * .82f);
        } else if (i == 3) {
            return dicePositions.set(LudoGame.virtualHeight * .62f, LudoGame.virtualWidth * .125f);
        }
        return dicePositions;
    }

    /**
     * Moves the face image to the current seat's corner and copies that spot into the roll
     * animation's offset, so both play at the same place. With two seats, index 1 uses the
     * top-right corner, matching diceSprites[1]. An index with no branch keeps the old position,
     * but the offset is still copied.
     */
    public void placeRollAnimation(int i) {
        if (turnAnimationImage != null && rollAnimation != null) {
            if (LudoGame.clicks == 2) {
                if (i == 0) {
                    turnAnimationImage.setPosition(LudoGame.virtualHeight * .27f,
                        LudoGame.virtualWidth * .115f);
                } else if (i == 1) {
                    turnAnimationImage.setPosition(LudoGame.virtualHeight * .6f,
                        LudoGame.virtualWidth * .81f);
                }
            } else {
                if (i == 0) {
                    turnAnimationImage.setPosition(LudoGame.virtualHeight * .27f,
                        LudoGame.virtualWidth * .115f);
                } else if (i == 1) {
                    turnAnimationImage.setPosition(LudoGame.virtualHeight * .27f,
                        LudoGame.virtualWidth * .81f);
                } else if (i == 2) {
                    turnAnimationImage.setPosition(LudoGame.virtualHeight * .6f,
                        LudoGame.virtualWidth * .81f);
                } else if (i == 3) {
                    turnAnimationImage.setPosition(LudoGame.virtualHeight * .6f,
                        LudoGame.virtualWidth * .115f);
                }
            }
            rollAnimation.setOffset(turnAnimationImage.getX(), turnAnimationImage.getY());
        }
    }

    /**
     * Example with virtualHeight 720 and virtualWidth 1280: cellSize = .975 * 720 / 15 = 46.8, so
     * fifteen cells span 702. offsetX = 9, half of the 18 left over, and virtualTop = 1000.
     */
    public void computeLayout() {
        gridHeight = 15;
        gridWidth = 15;
        float totalBoardVal = .975f;
        cellSize = totalBoardVal * LudoGame.virtualHeight / gridHeight;
        offsetX = .025f * LudoGame.virtualHeight / 2;
        virtualTop = LudoGame.virtualWidth - (LudoGame.virtualWidth - LudoGame.virtualHeight) / 2;
    }

    /**
     * Shows the blinking sprite at the current seat, waits 0.4 seconds to choose and show the
     * value, then after 0.51 more seconds records it and picks a move. Both runnables read the
     * static turn when they run, so turn must not change between the tap and the second runnable.
     */
    public void rollDice() {

        // Moves the indicator onto the current die and restarts its pulse.
        pulseIndicator();

        if (diceSprites[turn] != null) {
            diceSprites[turn].setVisible(true);
            diceSprites[turn].reset();
        }

        turnAnimationImage.setVisible(false);
        rollAnimation.reset();

        // The current die is hidden while the sprite blinks and reappears once the value is known.
        diceImages[turn].setVisible(false);
        System.out.println(" ludo dice animation working and  active of crnt parent child" + players[turn].activeCount);
        if (turnAnimationImage != null) {
            turnAnimationImage.addAction(Actions.sequence(Actions.delay(.39999998f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // A seat with no active piece gets a forced 6 unless one of its last two rolls
                    // was a 6. After two 6s in a row the roll is 1 to 5. Otherwise it is uniform
                    // over 1 to 6, and a computer seat that rolls 6 turns it into 1 to 5 half the
                    // time.
                    if (players[turn].activeCount == 0 && players[turn].pastDiceValues[0] != 6 && players[turn].pastDiceValues[1] != 6) {
                        diceValue = 6;
                    } else if (players[turn].pastDiceValues[0] == 6 && players[turn].pastDiceValues[1] == 6) {
                        diceValue = random.nextInt(5) + 1;
                    } else {
                        diceValue = random.nextInt(6) + 1;
                        if (diceValue == 6 && (!updateUserTurn()) && random.nextInt(2) == 0) {
                            diceValue = random.nextInt(5) + 1;
                        }
                    }
                    // A final guard so diceValue always lands in 1 to 6 before pieces are checked.
                    if (diceValue < 1 || diceValue > 6) {
                        diceValue = 1;
                    }
                    System.out.println(" latest " + diceValue);
                    turnAnimationImage.setVisible(false);

                    diceImages[turn].setVisible(true);
                    // Once the value is shown, the indicator's pulse is cleared and its scale
                    // reset, so it sits still until pulseIndicator runs again.
                    indicatorImage.setVisible(true);
                    indicatorImage.clearActions();
                    indicatorImage.setScale(1, 1);

                    // The face textures change only when assets.isLoaded returns true for the plain face
                    // file; otherwise both images keep the previous face. The die's file name is
                    // "d" + its user object + the value, so user object 2 with a roll of 5 gives
                    // "d25.png".
                    if (instance.assets.isLoaded(LudoGame.assetDir + diceValue + ".png", Texture.class)) {
                        System.out.println(" dice image loaded ");
                        turnAnimationImage.setDrawable(new SpriteDrawable(
                            new Sprite(ActorFactory.loadTexture(LudoGame.assetDir + diceValue + ".png"))));
                        diceImages[turn].setDrawable(
                            new SpriteDrawable(
                                new Sprite(ActorFactory.loadTexture(
                                    LudoGame.assetDir + "d" + (Integer) diceImages[turn].getUserObject() + diceValue
                                        + ".png"))));
                    }
                    System.out.println(" dice animation  finished " + diceValue);
                }
            }), Actions.delay(.51f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Shifts the roll history: slot 0 takes the previous roll and slot 1 this one.
                    // For example, {3, 6} followed by a 6 becomes {6, 6}, so this seat's next roll
                    // is limited to 1 to 5.
                    players[turn].pastDiceValues[0] = players[turn].pastDiceValues[1];
                    players[turn].pastDiceValues[1] = diceValue;
                    if (updateUserTurn()) {
                        // A tap may be needed only if the seat has other than one active piece, or
                        // the roll is 6 and a base piece may compete. With exactly one active
                        // piece and no 6, the else branch moves it without asking.
                        if (players[turn].activeCount != 1 || diceValue == 6) { // >1 active

                            System.out.println(" user turn >1 active or none active  ");
                            // Called mainly for the flags it fills; here the returned piece only
                            // decides between acting and passing the turn.
                            Piece selected_ = get_cuttable(players[turn]);
                            if (selected_ != null) {
                                // This branch runs when no piece can leave base this roll, so only
                                // pieces already on the path are candidates.
                                if (!(nonActive[0] || nonActive[1] || nonActive[2] || nonActive[3])) {
                                    if (canMove[0] || canMove[1] || canMove[2] || canMove[3]) {

                                        // sameCount counts the movable pieces on the same square as the
                                        // first movable one, and otherCount counts those on other squares.
                                        // When every movable piece shares one square the choice
                                        // makes no difference, so the last of them by index moves
                                        // without asking. For example, two pieces at index 12
                                        // and none elsewhere give sameCount = 2 and otherCount = 0.
                                        Piece parentSelectObj = null;
                                        byte firstPathIndex = -1;
                                        int sameCount = 0, otherCount = 0;
                                        for (byte i = 0; i < players[turn].pieces.length; ++i) {
                                            Piece obj = players[turn].pieces[i];
                                            if (canMove[i] && !obj.finished && obj.active) {
                                                if (firstPathIndex == -1) {
                                                    firstPathIndex = (byte) obj.index;
                                                }
                                                if (obj.active && !obj.finished && obj.index == firstPathIndex) {
                                                    parentSelectObj = obj;
                                                    sameCount++;
                                                } else if (obj.active && !obj.finished && obj.index != firstPathIndex) {
                                                    otherCount++;
                                                }
                                            }
                                        }

                                        System.out.println(firstPathIndex + " ttcount and other count " + sameCount + "  " + otherCount);
                                        if (sameCount > 1 && otherCount == 0 && parentSelectObj != null) {
                                            parentSelectObj.move();
                                            return;
                                        }

                                        // If exactly one piece is movable, it moves at once.
                                        // Otherwise the group and the seat's pieces are enabled so
                                        // the user picks by tapping.
                                        if (canMove[0] && !canMove[1] && !canMove[2] && !canMove[3]) {
                                            players[turn].pieces[0].move();

                                        } else if (canMove[1] && !canMove[0] && !canMove[2] && !canMove[3]) {
                                            players[turn].pieces[1].move();
                                        } else if (canMove[2] && !canMove[0] && !canMove[1] && !canMove[3]) {
                                            players[turn].pieces[2].move();
                                        } else if (canMove[3] && !canMove[0] && !canMove[1] && !canMove[2]) {
                                            players[turn].pieces[3].move();
                                        } else {

                                            gameMainGroup.setTouchable(Touchable.enabled);
                                            players[turn].setPiecesTouchable(Touchable.enabled);
                                        }
                                    } else {
                                        gameMainGroup.setTouchable(Touchable.enabled);
                                        players[turn].setPiecesTouchable(Touchable.enabled);
                                    }
                                } else {

                                    // At least one piece can leave base on this 6.
                                    boolean hasActive = false;
                                    for (int k = 0; k < canMove.length; k++) {
                                        if (canMove[k]) {
                                            hasActive = true;
                                            break;
                                        }
                                    }

                                    boolean cuttingActive = false;
                                    for (int k = 0; k < cuttable.length; k++) {
                                        if (cuttable[k]) {
                                            cuttingActive = true;
                                            break;
                                        }
                                    }
                                    // For example, with one piece in base and no other piece able
                                    // to move or cut, a 6 moves that piece out without a tap.
                                    if (inBaseCount == 1 && !hasActive && !cuttingActive) {
                                        // only one is remaining so activate it forcefully
                                        System.out.println(" only 1 remaining so activating it ");
                                        byte select = -1;
                                        for (byte i = 0; i < nonActive.length; ++i) {
                                            if (nonActive[i]) {
                                                select = i;
                                                break;
                                            }
                                        }
                                        if (select > -1) {
                                            players[turn].pieces[select].move();
                                        }
                                    } else {
                                        // someone is non active and having 6 so can come out
                                        System.out.println(" someone is non active and having 6");
                                        // With more than one option, the user chooses, so the
                                        // board and this seat's pieces accept taps.
                                        gameMainGroup.setTouchable(Touchable.enabled);
                                        players[turn].setPiecesTouchable(Touchable.enabled);
                                    }
                                }
                            } else {
                                nextTurn(true);
                            }

                        } else { // 1 active and got user turn
                            System.out.println(" user MODE  and only one active active and finish " + players[turn].activeCount
                                + "  " + players[turn].finishedCount);
                            // Piece taps stay off in this case, because the choice is made here.
                            players[turn].setPiecesTouchable(Touchable.disabled);
                            Piece selected_ = get_cuttable(players[turn]);
                            if (selected_ != null) {
                                selected_.move();
                            } else {
                                nextTurn(true);
                            }
                        }
                    } else {
                        if (updateUserTurn()) {
                            return;
                        }
                        // objectImage serves only to hold a timed action. Clearing it drops any
                        // move still waiting from earlier, so only one delayed computer move is
                        // ever pending.
                        objectImage.clearActions();

                        Piece selected_ = get_cuttable(players[turn]);
                        if (selected_ != null) {
                            // A computer move is delayed by half a second after the face appears,
                            // so the roll is visible before the piece moves.
                            objectImage.addAction(Actions.sequence(Actions.delay(.5f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {

                                        selected_.move();
                                    }
                                })));
                        } else {
                            nextTurn(true);
                        }
                    }
                }
            })));
        }
    }

    /**
     * changeTurn true advances one seat, and false keeps the same seat. Either way the value wraps
     * at clicks. For example, with three seats, turn 2 advancing becomes 3, then wraps to 0.
     */
    public void nextTurn(boolean changeTurn) {
        // While the result overlay exists, turns stop, so no roll starts after the game is over.
        if (resultGroup != null) {
            return;
        }

        if (changeTurn) {
            turn += 1;
        }
        if (turn >= LudoGame.clicks) {
            turn = 0;
        }
        // Seats with disabled set are skipped by recursing. At least one seat must have disabled
        // false, or resultGroup must be set, for this to end.
        if (players[turn].disabled) {
            nextTurn(true);
            return;
        }

        // Order matters: the face image and roll animation move first, then the selector, then the
        // highlight, then the indicator reads the current die's position.
        placeRollAnimation(turn);
        placeIndicator(turn);

        highlightCurrentTurn();

        pulseIndicator();
        // A user seat enables only its own die and waits for a tap. A computer seat disables every
        // die and rolls at once, which continues the chain through rollDice.
        if (updateUserTurn()) {
            System.out.println("inside changingturn method for user only");
            rollAnimation.setTouchable(Touchable.enabled);
            gameMainGroup.setTouchable(Touchable.enabled);
            for (int i = 0; i < diceImages.length; i++) {
                diceImages[i].setTouchable(i == turn ? Touchable.enabled : Touchable.disabled);
            }
        } else {
            for (int i = 0; i < diceImages.length; i++) {
                diceImages[i].setTouchable(Touchable.disabled);
            }
            System.out.println("system only so animating ludo  current turn " + turn);
            if (!LudoGame.soundMuted) {
                LudoGame.diceSound.play();
            }
            rollDice();
        }
    }

    /**
     * Clearing actions first keeps only one endless pulse on the indicator. It is placed a quarter
     * cell left of the current die and .225 cell below it, then pulses to 1.15 and back every 0.3
     * seconds. The turn < length check keeps the old position if turn is out of range.
     */
    public void pulseIndicator() {
        indicatorImage.setVisible(true);
        indicatorImage.clearActions();
        indicatorImage.setScale(1);
        if (turn < diceImages.length) {
            indicatorImage.setPosition(diceImages[turn].getX() - cellSize * .25f,
                diceImages[turn].getY() - cellSize * .225f);
        }
        indicatorImage.addAction(Actions.forever(
            Actions.sequence(Actions.scaleTo(1.15f, 1.15f, .15f), Actions.scaleTo(1f, 1f, .15f))));
    }

    public void startGame() {
        // The first turn is drawn from the user seats, 0 to multiUnlocked minus 1. For example,
        // multiUnlocked 3 gives 0, 1 or 2. multiUnlocked 0 gives nextInt(1), so seat 0 starts, and
        // updateUserTurn makes it a computer seat that rolls at once.
        turn = random.nextInt(LudoGame.multiUnlocked == 0 ? 1 : LudoGame.multiUnlocked);

        // Enables the board's taps; without this the dice listener never fires.
        gameMainGroup.setTouchable(Touchable.enabled);

        highlightCurrentTurn();
        // A user seat gets only its own die enabled and waits for a tap. A computer seat rolls
        // straight away after the selector and face image are placed.
        if (updateUserTurn()) {

            for (int i = 0; i < diceImages.length; i++) {
                diceImages[i].setTouchable(i == turn ? Touchable.enabled : Touchable.disabled);
            }

            pulseIndicator();
            placeRollAnimation(turn);
            System.out.println(" USER turn " + turn);

            placeIndicator(turn);
        } else {
            placeRollAnimation(turn);
            System.out.println(" system turn " + turn);
            placeIndicator(turn);
            rollDice();
        }
    }

    /**
     * Holds the start overlay, the end cross and the back button. Its listener is added in show.
     */
    Group menuGroup;

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;

    }

    /**
     * spriteFrames must be loaded before buildBoard, because the roll animation is built from
     * them. The menu actors are added afterwards, then the menu listener and the input processors.
     */
    @Override
    public void show() {
        if (LudoGame.instance.listener != null) {
            LudoGame.instance.listener.setProgressState(false, true);
        }

        spriteFrames = new TextureRegion[6];
        for (int i = 0; i < 6; i++) {
            spriteFrames[i] = new TextureRegion(ActorFactory.loadTextureFrom(LudoGame.assetDir + "spr" + i + ".png", assets));
        }

        buildBoard();

        // place ending Cross
        extraImage = ActorFactory.addLoadedImage(menuGroup, LudoGame.assetDir + "cross.png", LudoGame.virtualHeight * .45f,
            LudoGame.virtualWidth * .9f, LudoGame.virtualHeight * .1f, LudoGame.virtualHeight * .1f, 1, 1, false,
            Touchable.enabled, assets);
        // The name routes taps to showResult through the menu listener. buildBoard hides this
        // image whenever the board is rebuilt.
        extraImage.setName("end");

        // place start board
        startImage = ActorFactory.addLoadedImage(menuGroup, LudoGame.assetDir + "bg2.jpg", 0,
            LudoGame.virtualWidth * .45f, LudoGame.virtualHeight, LudoGame.virtualHeight * .15f, 1, 1, true,
            Touchable.enabled, assets);
        // Tapping this overlay hides it and its label and calls startGame.
        startImage.setName("start");

        // place touchlabel text No Touch start
        touchLabel = ActorFactory.addLabel(menuGroup, ("touch to play").toUpperCase(), LudoGame.fontXl, Color.WHITE,
            LudoGame.virtualHeight * .46f,
            LudoGame.virtualWidth * .515f, cellSize, cellSize, true, Touchable.disabled, false, 2);

        // back action
        Actor back_ = ActorFactory.addNamedImage(menuGroup, LudoGame.assetDir + "btnexit.png", LudoGame.virtualHeight * .05f,
            LudoGame.virtualWidth * .92f, LudoGame.virtualHeight * .14f, LudoGame.virtualHeight * .08f, 1, true,
            Touchable.enabled, "exit", assets);
        // The user object carries the Container of the button's label so the listener can press
        // both together. Every named actor in menuGroup needs a Container or null here, because
        // the listener casts it.
        back_.setUserObject(
            ActorFactory.addContainerLabel(menuGroup, "Back", LudoGame.fontMedium, Color.WHITE, back_.getX() + back_.getWidth() * .35f,
                back_.getY() + back_.getHeight() * .58f, LudoGame.virtualHeight * .05f, true, Touchable.disabled,
                false, 2, ""));

        // adding listeners to all this similar to back action
        this.menuGroup.addListener(new InputListener() {

            // touchdown
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    Actor a = menuGroup.hit(x, y, true);
                    if (a != null && a.getName() != null) {
                        // The menu ignores touches during the press animation and is re-enabled at
                        // the start of the runnable, so a fast second tap cannot trigger the
                        // action twice.
                        menuGroup.setTouchable(Touchable.disabled);
                        // click sound
                        if (!LudoGame.soundMuted) {
                            LudoGame.clickSound.play();
                        }

                        Container c = (Container) a.getUserObject();
                        if (c != null) {
                            c.addAction(Actions.sequence(Actions.scaleTo(.95f, .95f, .1f),
                                Actions.scaleTo(1, 1, .1f)));
                        }
                        // press animation, then handle the button
                        a.addAction(Actions.sequence(Actions.scaleTo(.95f, .95f, .1f), Actions.scaleTo(1, 1, .1f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    menuGroup.setTouchable(Touchable.enabled);
                                    // A retry resets and rebuilds the board behind a fade-out and
                                    // fade-in, then shows the start overlay again.
                                    if (a.getName().equals("retry")) {
                                        if (LudoGame.instance.listener != null) {
                                            LudoGame.instance.listener.onStart();
                                        }

                                        stage.addAction(Actions.sequence(Actions.fadeOut(.2f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                resetGame();
                                                buildBoard();
                                                startImage.setVisible(true);
                                                touchLabel.setVisible(true);
                                            }
                                        }), Actions.fadeIn(.2f)));

                                    } else if (a.getName().equals("end")) {
                                        showResult();

                                    } else if (a.getName().equals("start")) {
                                        startImage.setVisible(false);
                                        touchLabel.setVisible(false);
                                        startGame();

                                    } else if (a.getName().equals("exit")) {
                                        showQuitDialog();
                                    }
                                }
                            })));
                    }
                }
                return false;
            }
        });

        // This screen comes first, so keyDown sees Back and Escape before the stage. The stage
        // still receives the key because keyDown returns false.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        // Catching Back tells libGDX not to apply the platform's default Back behaviour, so
        // keyDown can show the quit dialog instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        if (LudoGame.instance.listener != null) {
            LudoGame.instance.listener.setProgressState(false, true);
        }
    }

    @Override
    public void resize(int width, int height) {
        // The camera centre is set to fixed coordinates after the viewport update, and
        // camera.update applies the new position.
        this.stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360.0f;
        stage.getCamera().position.y = 640.0f;
        stage.getCamera().update();
    }

    /**
     * Clears each group and takes it off its stage. The stage and the asset manager are left
     * untouched. Only bgGroup's reference is nulled here.
     */
    @Override
    public void dispose() {

        if (gameMainGroup != null) {
            gameMainGroup.clear();
            gameMainGroup.remove();
        }

        if (menuGroup != null) {
            menuGroup.clear();
            menuGroup.remove();
        }

        if (resultGroup != null) {
            resultGroup.clear();
            resultGroup.remove();
        }

        if (quitGroup != null) {
            quitGroup.clear();
            quitGroup.remove();
        }

        if (bgGroup != null) {
            bgGroup.clear();
            bgGroup.remove();
            bgGroup = null;
        }

    }

    @Override
    public void render(float delta) {

        // Only the colour buffer is cleared each frame, to opaque black.
        Gdx.gl.glClearColor(0.f, 0.f, 0.f, 1);
        // Only the colour buffer is cleared each frame.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // act takes no delta here, so each stage uses its own frame time from Gdx.graphics.
        // Drawing continues while paused, so the frozen scene stays visible.
        if (!paused) {

            LudoGame.uiStage.act();
            stage.act();
        }
        // uiStage draws first, so bgGroup stays behind everything on this screen's stage.
        LudoGame.uiStage.draw();
        stage.draw();
    }

    /**
     * Leaving the screen resets the game state, clears busy so a later screen can open its dialog,
     * and then removes every group.
     */
    @Override
    public void hide() {
        resetGame();
        busy = false;

        dispose();
    }

    /**
     * Set while the quit dialog or the result is open, so Back or Escape cannot open another
     * dialog; it is cleared when the dialog closes or the screen changes.
     */
    boolean busy;

    @Override
    public boolean keyDown(int keycode) {
        // Back and Escape both open the quit dialog. busy and the null check stop a second
        // dialog from opening. Returning false lets the key reach the stage as well.
        if ((keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) && !busy) {
            if (quitGroup == null) {
                busy = true;
                showQuitDialog();
            }
        }
        return false;
    }

    /**
     * The texture suffix for seat k is (turns + k) % 4, written as nested conditionals. For
     * example, turns 1 gives seat 2 the suffix 3. The fifth argument matches the getDicePosition
     * index used for the same seat's die. A clicks value other than 2, 3 or 4 leaves every entry
     * null.
     */
    public void createPlayers() {
        if (LudoGame.clicks == 2) {
            players[0] = new Lane(0, gameMainGroup, LudoGame.assetDir + LudoGame.texturePrefix + LudoGame.turns, assets,
                0, cellSize * 6.2f, this.virtualTop - cellSize * 9f - cellSize * .3f);

            players[1] = new Lane(1, gameMainGroup, LudoGame.assetDir + LudoGame.texturePrefix
                    + (LudoGame.turns == 0 ? 2
                    : (LudoGame.turns == 1 ? 3 : (LudoGame.turns == 2 ? 0 : 1))),
                assets, 2,
                cellSize * 6.3f, this.virtualTop - cellSize * 7f - cellSize * .2f);

        } else if (LudoGame.clicks == 3) {
            players[0] = new Lane(0, gameMainGroup, LudoGame.assetDir + LudoGame.texturePrefix + LudoGame.turns, assets,
                0, cellSize * 6.2f, this.virtualTop - cellSize * 9f - cellSize * .3f);

            players[1] = new Lane(1, gameMainGroup, LudoGame.assetDir + LudoGame.texturePrefix
                    + (LudoGame.turns == 0 ? 1
                    : (LudoGame.turns == 1 ? 2 : (LudoGame.turns == 2 ? 3 : 0))),
                assets, 1,
                cellSize * 5.8f, this.virtualTop - cellSize * 7f - cellSize * .55f);

            players[2] = new Lane(2, gameMainGroup, LudoGame.assetDir + LudoGame.texturePrefix
                    + (LudoGame.turns == 0 ? 2
                    : (LudoGame.turns == 1 ? 3 : (LudoGame.turns == 2 ? 0 : 1))),
                assets, 2,
                cellSize * 6.3f, this.virtualTop - cellSize * 7f - cellSize * .2f);
        } else if (LudoGame.clicks == 4) {
            players[0] = new Lane(0, gameMainGroup, LudoGame.assetDir + LudoGame.texturePrefix + LudoGame.turns, assets,
                0, cellSize * 6.2f, this.virtualTop - cellSize * 9f - cellSize * .3f);

            players[1] = new Lane(1, gameMainGroup, LudoGame.assetDir + LudoGame.texturePrefix
                    + (LudoGame.turns == 0 ? 1
                    : (LudoGame.turns == 1 ? 2 : (LudoGame.turns == 2 ? 3 : 0))),
                assets, 1,
                cellSize * 5.8f, this.virtualTop - cellSize * 7f - cellSize * .55f);

            players[2] = new Lane(2, gameMainGroup, LudoGame.assetDir + LudoGame.texturePrefix
                    + (LudoGame.turns == 0 ? 2
                    : (LudoGame.turns == 1 ? 3 : (LudoGame.turns == 2 ? 0 : 1))),
                assets, 2,
                cellSize * 6.3f, this.virtualTop - cellSize * 7f - cellSize * .2f);

            players[3] = new Lane(3, gameMainGroup, LudoGame.assetDir + LudoGame.texturePrefix
                    + (LudoGame.turns == 0 ? 3
                    : (LudoGame.turns == 1 ? 0 : (LudoGame.turns == 2 ? 1 : 2))),
                assets, 3,
                cellSize * 8.1f, this.virtualTop - cellSize * 7f - cellSize * .55f);
        }
    }

    /**
     * Builds the dialog only when none exists. The group starts one scaled width to the right and
     * slides to 0 with a swing over 0.5 seconds. Its listener is attached only after the slide
     * ends, so taps during the slide do nothing.
     */
    public void showQuitDialog() {
        if (quitGroup == null) {
            quitGroup = new Group();
            stage.addActor(quitGroup);
            quitGroup.setPosition(LudoGame.scale * LudoGame.virtualHeight, 0);
            // The full-screen backdrop extends one scaled size past each edge and is touchable.
            // Taps on the dialog's empty area hit it, and it has no name, so the listener ignores
            // them.
            final Image bg_ = ActorFactory.addLoadedImage(quitGroup, LudoGame.assetDir + "transparent.png",
                -LudoGame.scale * LudoGame.virtualHeight, -LudoGame.scale * LudoGame.virtualWidth,
                LudoGame.scale * 2 * LudoGame.virtualHeight, LudoGame.scale * 2 * LudoGame.virtualWidth, 1, 1, false,
                Touchable.enabled, assets);

            // adding placeholder
            ActorFactory.addLoadedImage(quitGroup, LudoGame.assetDir + "bg2.jpg", LudoGame.virtualHeight * .035f,
                LudoGame.virtualWidth * .45f, LudoGame.virtualHeight * .93f, LudoGame.virtualHeight * .30f, 1, 1,
                true, Touchable.enabled, assets);
            // adding desc text
            ActorFactory.addLabel(quitGroup, "Do You End Current Progress ? ", LudoGame.fontLarge, Color.WHITE,
                LudoGame.virtualHeight * .475f,
                LudoGame.virtualWidth * .591f, cellSize, cellSize, true, Touchable.disabled, false, 2);

            // Button names are these texts in lower case, "yes", "reset" and "no", which the
            // listener compares against.
            final String[] textMsgs_ = {"Yes", "Reset", "No"};
            final Actor[] creations = new Actor[3];
            // Buttons start at .075 of virtualHeight and step by .31, so they sit at .075, .385
            // and .695, each .23 wide.
            for (byte i = 0; i < creations.length; ++i) {
                creations[i] = ActorFactory.addNamedImage(quitGroup, LudoGame.assetDir + "playbtn.png",
                    LudoGame.virtualHeight * .075f + i * (LudoGame.virtualHeight * .31f), LudoGame.virtualWidth * .47f,
                    LudoGame.virtualHeight * .23f, LudoGame.virtualHeight * .135f, 1, true, Touchable.enabled,
                    textMsgs_[i].toLowerCase(), assets);
                creations[i].setUserObject(ActorFactory.addContainerLabel(quitGroup, textMsgs_[i], LudoGame.fontLarge, Color.WHITE,
                    (creations[i].getX() + creations[i].getWidth() * .375f),
                    creations[i].getY() + creations[i].getHeight() * .60f, LudoGame.virtualHeight * .05f, true,
                    Touchable.disabled, false, 2, ""));

            }
            quitGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, .5f, Interpolation.swing), Actions.run(new Runnable() {
                @Override
                public void run() {
                    bg_.setVisible(true);
                    quitGroup.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            if (pointer == 0) {
                                final Actor actor = quitGroup.hit(x, y, true);
                                if (actor != null && actor.getName() != null) {
                                    // Disabled during the press animation so one tap yields one
                                    // action.
                                    quitGroup.setTouchable(Touchable.disabled);
                                    // scaling effect on the button text
                                    Container c = (Container) actor.getUserObject();
                                    if (c != null) {
                                        c.addAction(
                                            Actions.sequence(Actions.scaleTo(.95f, .95f, .1f),
                                                Actions.scaleTo(1, 1, .1f)));
                                    }
                                    // press animation, then handle the button
                                    actor.addAction(Actions.sequence(Actions.scaleTo(.95f, .95f, .1f),
                                        Actions.scaleTo(1, 1, .1f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // yes button
                                                if ("yes".equals(actor.getName())) {
                                                    // The dialog is removed before the fade. Behind the
                                                    // fade, every name in listPass goes through
                                                    // assets.unload, and listMain and listDice go through
                                                    // assets.load with Texture.class, before assets.finishLoading() and
                                                    // the switch to the main menu. showResult's home
                                                    // branch has the same three lists, so keep both
                                                    // copies identical.
                                                    if (quitGroup != null) {
                                                        quitGroup.clear();
                                                        quitGroup.remove();
                                                        quitGroup = null;
                                                    }

                                                    System.out.println(" back has been pressed ");
                                                    stage.addAction(Actions.sequence(Actions.fadeOut(.5f),
                                                        Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                final String[] listMain = {"bg2.jpg", "ludo0.png", "sholo.png",
                                                                    "snake.png",
                                                                    "tictac.png", "ten.png", "popping.png", "tfe.png", "title.png",
                                                                    "btnexit.png", "son.png",
                                                                    "soff.png", "playbtn.png", "transparent.png", "frt0.png", "frt1.png",
                                                                    "frt2.png",
                                                                    "ten0.png", "ten1.png", "ten2.png"};
                                                                final String[] listDice = {"cross.png", "inside.png", "ludo0.png",
                                                                    "ludo1.png", "p00.png",
                                                                    "p01.png", "p02.png", "p03.png", "p10.png", "p11.png", "p12.png",
                                                                    "p13.png", "0.png", "1.png",
                                                                    "2.png", "3.png", "4.png", "5.png", "nothing.png", "white.png", "playbtn.png",
                                                                    "su0.png", "su1.png",
                                                                    "su2.png", "su3.png", "user1.png", "user2.png", "circle.png", "00.png",
                                                                    "01.png", "02.png",
                                                                    "10.png", "11.png", "12.png"};
                                                                final String[] listPass = {"bg2.jpg", "cross.png", "btnexit.png",
                                                                    "playbtn.png", "rect.png",
                                                                    "obj.png", "ds0.png", "ds1.png", "ds2.png", "ds3.png", "ludo0.png", "ludo1.png",
                                                                    "spr0.png", "spr1.png",
                                                                    "spr2.png", "spr3.png", "spr4.png", "spr5.png", "indicate.png", "1.png", "d01.png",
                                                                    "d02.png", "d03.png",
                                                                    "d04.png", "d05.png", "d06.png", "d11.png", "d12.png", "d13.png", "d14.png",
                                                                    "d15.png", "d16.png",
                                                                    "d21.png", "d22.png", "d23.png", "d24.png", "d25.png", "d26.png", "d31.png",
                                                                    "d32.png", "d33.png",
                                                                    "d34.png", "d35.png", "d36.png", "p00.png", "p01.png", "p02.png", "p03.png",
                                                                    "p10.png", "p11.png",
                                                                    "p12.png", "p13.png", "home.png", "rate.png", "retry.png", "transparent.png",
                                                                    "1.png",
                                                                    "2.png", "3.png", "4.png", "5.png", "6.png", "crown.png", "cup.png"};

                                                                for (int i = 0; i < listPass.length; i++) {
                                                                    assets.unload(
                                                                        LudoGame.assetDir + listPass[i]);
                                                                }
                                                                for (int i = 0; i < listMain.length; i++) {
                                                                    assets.load(LudoGame.assetDir + listMain[i],
                                                                        Texture.class);
                                                                }
                                                                for (int i = 0; i < listDice.length; i++) {
                                                                    assets.load(LudoGame.assetDir + listDice[i],
                                                                        Texture.class);
                                                                }
                                                                // finishLoading blocks until every queued texture is
                                                                // loaded, so MainMenuScreen finds its textures ready
                                                                // when it is built.
                                                                assets.finishLoading();
                                                                LudoGame.instance.setScreen(
                                                                    new MainMenuScreen(stage, assets));
                                                                // Cleared here because this screen's keyDown is no
                                                                // longer needed after the switch.
                                                                busy = false;
                                                            }
                                                        }), Actions.fadeIn(.5f)));

                                                } else if ("no".equals(actor.getName())) {
                                                    // The backdrop is hidden first, then the dialog
                                                    // slides left off screen over 0.51 seconds. It is
                                                    // removed only after the slide, and then busy is
                                                    // cleared so Back can open it again.
                                                    if (bg_ != null) {
                                                        bg_.setVisible(false);
                                                    }
                                                    if (quitGroup != null) {
                                                        quitGroup.addAction(
                                                            Actions.sequence(Actions.moveTo(
                                                                    -LudoGame.virtualHeight * LudoGame.scale, 0, .51f, Interpolation.swing),
                                                                Actions.run(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        if (quitGroup != null) {
                                                                            quitGroup.clear();
                                                                            quitGroup.remove();
                                                                            quitGroup = null;
                                                                        }
                                                                        busy = false;
                                                                    }
                                                                })));
                                                    }

                                                } else if (actor.getName().equals("reset")) {
                                                    // Reset builds a fresh LudoScreen on the same stage
                                                    // and assets, and its constructor replaces the
                                                    // static instance.
                                                    stage.addAction(Actions.sequence(Actions.fadeOut(.2f),
                                                        Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                LudoGame.instance.setScreen(
                                                                    new LudoScreen(stage, assets));
                                                            }
                                                        }), Actions.fadeIn(.2f)));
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
     * Removes the piece sprites and nulls each piece, but the Lane objects stay in players until
     * buildBoard replaces the array. The inner loop assumes four pieces per Lane. turn is not
     * reset here.
     */
    public void resetGame() {

        if (players != null) {
            for (byte a = 0; a < LudoScreen.players.length; ++a) {
                for (byte i = 0; i < 4; i++) {
                    Piece p2 = LudoScreen.players[a].pieces[i];
                    if (p2 != null) {
                        // Removing the sprite takes it off the stage before the piece reference is
                        // dropped.
                        p2.sprite.remove();
                        LudoScreen.players[a].pieces[i].sprite = null;
                        LudoScreen.players[a].pieces[i] = null;
                    }
                }
            }
        }

        if (rollAnimation != null) {
            rollAnimation.clear();
            rollAnimation.remove();
            rollAnimation = null;
        }

        if (infoLabel != null) {
            infoLabel.clear();
            infoLabel.remove();
            infoLabel = null;
        }

        if (turnAnimationImage != null) {
            turnAnimationImage.clear();
            turnAnimationImage.remove();
            turnAnimationImage = null;
        }

        if (selectorImage != null) {
            selectorImage.clear();
            selectorImage.remove();
            selectorImage = null;
        }

        if (playerLabels != null) {
            for (int a = 0; a < playerLabels.length; a++) {
                if (playerLabels[a] != null) {
                    playerLabels[a].remove();
                    playerLabels[a] = null;
                }
            }
        }

        // In libGDX, Group.clear removes children, actions and listeners. The board, dice and old
        // touch listener all go, so buildBoard can add one fresh listener without a duplicate.
        if (gameMainGroup != null) {
            gameMainGroup.clear();
        }
        winnerCount = 0;
    }

    /**
     * Shows the 6 by 6 cell selector over the current seat's home corner and restarts its pulse.
     * For example, with offsetX 9, cellSize 46.8 and virtualTop 1000, index 0 sits at (9, 1000 -
     * 711.36 = 288.64). With two seats, index 1 uses the top-right corner.
     */
    public void placeIndicator(int index) {
        if (selectorImage != null) {
            selectorImage.setVisible(true);
            selectorImage.clearActions();
            selectorImage.setScale(1);
            selectorImage.setSize(6 * cellSize, 6 * cellSize);
            if (LudoGame.clicks == 2) {
                if (index == 0) {
                    selectorImage.setPosition(LudoScreen.offsetX, virtualTop - cellSize * 15.2f);
                } else if (index == 1) {
                    selectorImage.setPosition(LudoScreen.offsetX + cellSize * 9f, virtualTop - cellSize * 6.2f);
                }
            } else {
                if (index == 0) {
                    selectorImage.setPosition(LudoScreen.offsetX, virtualTop - cellSize * 15.2f);
                } else if (index == 1) {
                    selectorImage.setPosition(LudoScreen.offsetX, virtualTop - cellSize * 6.2f);
                } else if (index == 2) {
                    selectorImage.setPosition(LudoScreen.offsetX + cellSize * 9f, virtualTop - cellSize * 6.2f);
                } else if (index == 3) {
                    selectorImage.setPosition(LudoScreen.offsetX + cellSize * 9f, virtualTop - cellSize * 15.15f);
                }
            }
            // An endless small pulse to .975 and back every .24 seconds, cleared above before each
            // restart.
            selectorImage.addAction(Actions.forever(Actions
                .sequence(Actions.scaleTo(.975f, .975f, .12f), Actions.scaleTo(1, 1, .12f))));
        }
    }

    /**
     * Shown at most once per game, because the resultGroup check also blocks repeat calls. It sets
     * busy, disables the board and the menu, and slides in from above to 0 over 0.5 seconds.
     */
    public void showResult() {
        if (resultGroup == null) {
            if (!LudoGame.soundMuted) {
                LudoGame.slideSound.play();
            }
            busy = true;
            gameMainGroup.setTouchable(Touchable.disabled);
            menuGroup.setTouchable(Touchable.disabled);
            resultGroup = new Group();
            resultGroup.setSize(LudoGame.virtualHeight, LudoGame.virtualWidth);
            resultGroup.setPosition(0, LudoGame.scale * LudoGame.virtualWidth);
            stage.addActor(resultGroup);
            final Image bg_ = ActorFactory.addLoadedImage(resultGroup, LudoGame.assetDir + "transparent.png",
                -LudoGame.scale * LudoGame.virtualHeight, -LudoGame.scale * LudoGame.virtualWidth,
                LudoGame.scale * 2 * LudoGame.virtualHeight, LudoGame.scale * 2 * LudoGame.virtualWidth, 1, 1, false,
                Touchable.disabled, assets);

            // count this battle
            LudoGame.battleCount++;
            // hide turn selector
            if (selectorImage != null) {
                selectorImage.clearActions();
                selectorImage.setVisible(false);
            }

            final Image bg2 = ActorFactory.addLoadedImage(resultGroup, LudoGame.assetDir + "bg2.jpg", LudoGame.virtualHeight * .1f,
                LudoGame.virtualWidth * .35f, LudoGame.virtualHeight * .8f, LudoGame.virtualHeight * .64f, 1, 1, true,
                Touchable.disabled, assets);
            bg2.setName("refdtry");

            // win effects in mode 2
            if (LudoGame.frameCount == 2) {
                // A user seat has won when any seat below multiUnlocked has rank 1. For example,
                // multiUnlocked 2 with players[1].rank 1 counts as a win. multiUnlocked must not
                // exceed the number of seats, since those indexes are read directly.
                if ((LudoGame.multiUnlocked == 1 && players[0].rank == 1)
                    || (LudoGame.multiUnlocked == 2 && (players[0].rank == 1 || players[1].rank == 1))
                    || (LudoGame.multiUnlocked == 3 && (players[0].rank == 1 || players[1].rank == 1 || players[2].rank == 1))
                    || (LudoGame.multiUnlocked == 4
                    && (players[0].rank == 1 || players[1].rank == 1 || players[2].rank == 1 || players[3].rank == 1))) {

                    LudoGame.wonCount++;
                    ActorFactory.addParticleEffect("circle1", resultGroup, LudoGame.virtualHeight * .48f,
                        LudoGame.virtualWidth * .42f, .95f);
                    ActorFactory.addParticleEffect("newpass", resultGroup, LudoGame.virtualHeight * .12f,
                        LudoGame.virtualWidth * .73f, .5f);
                    ActorFactory.addParticleEffect("newpass", resultGroup, LudoGame.virtualHeight * .88f,
                        LudoGame.virtualWidth * .73f, .5f);
                }
            }

            // cups
            if (LudoGame.frameCount == 1 || (LudoGame.frameCount == 2 && (
                (LudoGame.multiUnlocked == 1 && players[0].rank == 1)
                    || (LudoGame.multiUnlocked == 2 && (players[0].rank == 1 || players[1].rank == 1))
                    || (LudoGame.multiUnlocked == 3
                    && (players[0].rank == 1 || players[1].rank == 1 || players[2].rank == 1))
                    || (LudoGame.multiUnlocked == 4 && (players[0].rank == 1 || players[1].rank == 1
                    || players[2].rank == 1 || players[3].rank == 1))))) {

                // Two cups tilted 45 degrees in opposite directions, shown in frameCount 1 and on
                // a user win in frameCount 2.
                ActorFactory.addLoadedImage(resultGroup, LudoGame.assetDir + "cup.png", LudoGame.virtualHeight * .08f,
                    LudoGame.virtualWidth * .635f, LudoGame.virtualHeight * .2f, LudoGame.virtualHeight * .22f, 1, 1,
                    true, Touchable.disabled, assets).setRotation(45);

                ActorFactory.addLoadedImage(resultGroup, LudoGame.assetDir + "cup.png", LudoGame.virtualHeight * .72f,
                    LudoGame.virtualWidth * .635f, LudoGame.virtualHeight * .2f, LudoGame.virtualHeight * .22f, 1, 1,
                    true, Touchable.disabled, assets).setRotation(-45);
            }

            if (LudoGame.frameCount == 2 && ((LudoGame.multiUnlocked == 1 && players[0].rank == 1)
                || (LudoGame.multiUnlocked == 2 && (players[0].rank == 1 || players[1].rank == 1))
                || (LudoGame.multiUnlocked == 3 && (players[0].rank == 1 || players[1].rank == 1 || players[2].rank == 1))
                || (LudoGame.multiUnlocked == 4 && (players[0].rank == 1 || players[1].rank == 1 || players[2].rank == 1
                || players[3].rank == 1)))) {

            }

            // frameCount 1 finds the first seat with rank 1, then lists each seat's rank name, .06
            // of virtualWidth lower per seat. For example, seat 2 with rank 3 reads "User 3 -->
            // 3rd".
            if (LudoGame.frameCount == 1) {
                int index = -1;
                for (byte a = 0; a < LudoGame.clicks; ++a) {
                    if (players[a] != null && players[a].rank == 1) {
                        index = a;
                        System.out.println(index + " parent obj " + players[a].rank);
                        break;
                    }
                }
                if (index > -1) {
                    if (LudoGame.frameCount == 1) {
                        ParticleEffectActor actor = new ParticleEffectActor(false);
                        actor.load(Gdx.files.internal(LudoGame.assetDir + "circle1"),
                            Gdx.files.internal(LudoGame.assetDir));
                        actor.setPosition(LudoGame.virtualHeight * .5f, LudoGame.virtualWidth * .42f);
                        actor.scaleAll(.95f);
                        actor.start();
                        resultGroup.addActor(actor);
                    }

                    ActorFactory
                        .addLabel(resultGroup, "User " + (index + 1) + " Won ",
                            LudoGame.fontXlAlt, Color.WHITE, LudoGame.virtualHeight * .475f,
                            LudoGame.virtualWidth * .71f, cellSize, cellSize, true, Touchable.disabled, false, 2);

                    ActorFactory.addLoadedImage(resultGroup, LudoGame.assetDir + "cup.png", LudoGame.virtualHeight * .08f,
                        LudoGame.virtualWidth * .65f, LudoGame.virtualHeight * .2f, LudoGame.virtualHeight * .22f,
                        1, 1, true, Touchable.disabled, assets).setRotation(45);

                    ActorFactory.addLoadedImage(resultGroup, LudoGame.assetDir + "cup.png", LudoGame.virtualHeight * .72f,
                        LudoGame.virtualWidth * .65f, LudoGame.virtualHeight * .2f, LudoGame.virtualHeight * .22f,
                        1, 1, true, Touchable.disabled, assets).setRotation(-45);
                }

                for (byte i = 0; i < LudoGame.clicks; ++i) {
                    if (players[i] != null) {
                        ActorFactory.addLabel(resultGroup, ("User " + (i + 1) + " -->  " + names[players[i].rank]),
                            LudoGame.fontXlAlt, Color.WHITE, LudoGame.virtualHeight * .45f,
                            LudoGame.virtualWidth * .65f - i * (LudoGame.virtualWidth * .06f), cellSize, cellSize,
                            true, Touchable.disabled, false, 2);
                    }
                }

            } else if (LudoGame.frameCount == 0 || LudoGame.frameCount == 2) {
                // In frameCount 0 and 2, the winner line reuses the seat label's text, then the
                // battle and win counters are shown. If no seat has rank 1, the winner line is
                // left out.
                byte playerWon = -1;

                if (players != null) {
                    for (byte i = 0; i < players.length; i++) {
                        if (players[i] != null && players[i].rank == 1) {
                            playerWon = i;
                            break;
                        }
                    }
                }

                if (playerWon >= 0 && playerLabels != null && playerLabels[playerWon] != null) {
                    ActorFactory
                        .addLabel(resultGroup,
                            (playerLabels[playerWon].getText() + " Won").toUpperCase(),
                            LudoGame.fontXlAlt, Color.WHITE, LudoGame.virtualHeight * .475f,
                            LudoGame.virtualWidth * .7f, cellSize, cellSize, true, Touchable.disabled, false, 2);
                }

                ActorFactory.addLabel(resultGroup, "Total Battle", LudoGame.fontXlAlt, Color.WHITE,
                    LudoGame.virtualHeight * .36f,
                    LudoGame.virtualWidth * .6f, cellSize, cellSize, true, Touchable.disabled, false, 2);

                ActorFactory.addLabel(resultGroup, "" + LudoGame.battleCount, LudoGame.fontXlAlt, Color.WHITE,
                    LudoGame.virtualHeight * .7f,
                    LudoGame.virtualWidth * .6f, cellSize, cellSize, true, Touchable.disabled, false, 2);

                ActorFactory.addLabel(resultGroup, "You Won", LudoGame.fontXlAlt, Color.WHITE, LudoGame.virtualHeight * .32f,
                    LudoGame.virtualWidth * .525f, cellSize, cellSize, true, Touchable.disabled, false, 2);

                ActorFactory.addLabel(resultGroup, "" + LudoGame.wonCount, LudoGame.fontXlAlt, Color.WHITE,
                    LudoGame.virtualHeight * .7f,
                    LudoGame.virtualWidth * .525f, cellSize, cellSize, true, Touchable.disabled, false, 2);

            }

            // home
            ActorFactory.addLoadedImage(resultGroup, LudoGame.assetDir + "home.png", LudoGame.virtualHeight * .1f,
                LudoGame.virtualWidth * .305f, LudoGame.virtualHeight * .2f, LudoGame.virtualHeight * .1f, 1, 1, true,
                Touchable.enabled, assets)
                .setName("home");

            // rate
            ActorFactory.addLoadedImage(resultGroup, LudoGame.assetDir + "rate.png", LudoGame.virtualHeight * .4f,
                LudoGame.virtualWidth * .305f, LudoGame.virtualHeight * .2f, LudoGame.virtualHeight * .1f, 1, 1, true,
                Touchable.enabled, assets)
                .setName("rate");

            // retry
            ActorFactory.addLoadedImage(resultGroup, LudoGame.assetDir + "retry.png", LudoGame.virtualHeight * .7f,
                LudoGame.virtualWidth * .305f, LudoGame.virtualHeight * .2f, LudoGame.virtualHeight * .1f, 1, 1, true,
                Touchable.enabled, assets)
                .setName("retry");

            resultGroup.addListener(new InputListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer == 0) {
                        final Actor a = resultGroup.hit(x, y, true);
                        if (a != null && a.getName() != null) {
                            // Further taps are ignored during the press animation, so one action
                            // runs per tap.
                            resultGroup.setTouchable(Touchable.disabled);
                            if (LudoGame.instance.listener != null) {
                                LudoGame.instance.listener.onStart();
                            }

                            a.addAction(Actions.sequence(Actions.scaleTo(.95f, .95f, .1f),
                                Actions.scaleTo(1, 1, .1f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Retry runs reset, then rebuild, then removes resultGroup
                                        // so nextTurn works again, then restores touch to the menu
                                        // and shows the start overlay. The board stays untouchable
                                        // until the start tap, which resumes play.
                                        if (a.getName().equals("retry")) {
                                            stage.addAction(Actions.sequence(Actions.fadeOut(.2f),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        resetGame();
                                                        buildBoard();
                                                        if (resultGroup != null) {
                                                            resultGroup.clear();
                                                            resultGroup.remove();
                                                            resultGroup = null;
                                                        }
                                                        busy = false;
                                                        if (gameMainGroup != null) {
                                                            gameMainGroup.setTouchable(Touchable.disabled);
                                                        }
                                                        if (menuGroup != null) {
                                                            menuGroup.setTouchable(Touchable.enabled);
                                                        }
                                                        if (startImage != null) {
                                                            startImage.setVisible(true);
                                                        }
                                                        if (touchLabel != null) {
                                                            touchLabel.setVisible(true);
                                                        }
                                                    }
                                                }), Actions.fadeIn(.2f)));

                                        } else if ("home".equalsIgnoreCase(a.getName()) || a.getName().equals("rate")) {
                                            // For the rate button, the string returned by the
                                            // listener's getTitle is opened as a URI. Both buttons
                                            // then leave for the main menu.
                                            if (a.getName().equals("rate") && LudoGame.instance.listener != null) {
                                                Gdx.net.openURI(LudoGame.instance.listener.getTitle());
                                            }
                                            stage.addAction(Actions.sequence(Actions.fadeOut(.2f),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Resets the pieces and actors, removes the overlay,
                                                        // and reloads textures with the same three lists as
                                                        // the quit dialog's "yes" branch, followed by
                                                        // finishLoading and the switch to MainMenuScreen.
                                                        resetGame();
                                                        if (resultGroup != null) {
                                                            resultGroup.clear();
                                                            resultGroup.remove();
                                                            resultGroup = null;
                                                        }
                                                        final String[] listMain = {"bg2.jpg", "ludo0.png", "sholo.png",
                                                            "snake.png", "tictac.png", "ten.png", "popping.png",
                                                            "tfe.png", "title.png", "btnexit.png", "son.png",
                                                            "soff.png", "playbtn.png", "transparent.png", "frt0.png",
                                                            "frt1.png", "frt2.png", "ten0.png", "ten1.png", "ten2.png"};
                                                        final String[] listDice = {"cross.png", "inside.png", "ludo0.png",
                                                            "ludo1.png", "p00.png", "p01.png", "p02.png", "p03.png",
                                                            "p10.png", "p11.png", "p12.png", "p13.png", "0.png",
                                                            "1.png", "2.png", "3.png", "4.png", "5.png", "nothing.png",
                                                            "white.png", "playbtn.png", "su0.png", "su1.png", "su2.png",
                                                            "su3.png", "user1.png", "user2.png", "circle.png", "00.png",
                                                            "01.png", "02.png", "10.png", "11.png", "12.png"};
                                                        final String[] listPass = {"bg2.jpg", "cross.png", "btnexit.png",
                                                            "playbtn.png", "rect.png", "obj.png", "ds0.png", "ds1.png",
                                                            "ds2.png", "ds3.png", "ludo0.png", "ludo1.png", "spr0.png",
                                                            "spr1.png", "spr2.png", "spr3.png", "spr4.png", "spr5.png",
                                                            "indicate.png", "1.png", "d01.png", "d02.png", "d03.png",
                                                            "d04.png", "d05.png", "d06.png", "d11.png", "d12.png",
                                                            "d13.png", "d14.png", "d15.png", "d16.png", "d21.png",
                                                            "d22.png", "d23.png", "d24.png", "d25.png", "d26.png",
                                                            "d31.png", "d32.png", "d33.png", "d34.png", "d35.png",
                                                            "d36.png", "p00.png", "p01.png", "p02.png", "p03.png",
                                                            "p10.png", "p11.png", "p12.png", "p13.png", "home.png",
                                                            "rate.png", "retry.png", "transparent.png", "1.png",
                                                            "2.png", "3.png", "4.png", "5.png", "6.png", "crown.png",
                                                            "cup.png"};
                                                        for (int i = 0; i < listPass.length; i++) {
                                                            assets
                                                                .unload(LudoGame.assetDir + listPass[i]);
                                                        }
                                                        for (int i = 0; i < listMain.length; i++) {
                                                            assets.load(LudoGame.assetDir + listMain[i],
                                                                Texture.class);
                                                        }
                                                        for (int i = 0; i < listDice.length; i++) {
                                                            assets.load(LudoGame.assetDir + listDice[i],
                                                                Texture.class);
                                                        }
                                                        assets.finishLoading();
                                                        LudoGame.instance.setScreen(
                                                            new MainMenuScreen(stage, assets));
                                                        busy = false;
                                                    }
                                                }), Actions.fadeIn(.2f)));

                                        }
                                    }
                                })));
                        }
                    }
                    return false;
                }
            });
            // The overlay drops in over 0.5 seconds with circle easing, and the backdrop appears
            // only after it arrives.
            resultGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, .5f, Interpolation.circle), Actions.run(new Runnable() {
                @Override
                public void run() {
                    bg_.setVisible(true);
                }
            })));
        }
    }
}
