/*
 * Runs one round of a numbered-dot board game as a libGDX Screen. show builds the HUD and calls
 * initBoard, which fills LudoGame.boardLayout with random 2, 4 and 8 values and places one Tile
 * per cell in tileGroup, whose taps go to a BoardListener. collapseAndFill drops tiles into
 * cleared cells, spawns new ones and copies savedLayout back into boardLayout; after the 0.5 s
 * slide, findHint either re-enables tileGroup or opens the game-over panel. The pause, help and
 * game-over panels are Groups built on demand and slid in; each is driven by named buttons whose
 * user object holds their label Container. inputLocked and each group's Touchable state together
 * decide which layer accepts taps, and hide resets the static score state and clears every group.
 */
package game.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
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

import app.ludo.LudoGame;
import app.tile.Tile;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import ui.actors.ActorFactory;
import ui.actors.SlidingSprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Interpolation;

import java.util.ArrayList;

/**
 * Extending InputAdapter lets the screen itself be the first processor in the InputMultiplexer set
 * up in show, so keyDown sees a key before the stage does. Implementing Screen means the owning
 * game drives show, render, resize, pause, resume and hide.
 */
public class GameBoardScreen extends InputAdapter implements Screen {

    /**
     * Static, so every GameBoardScreen's show replaces it and it can be read without a screen
     * reference; the other regions below are per instance.
     */
    public static TextureRegion starTexture;
    /**
     * Holds "score / best" from show; resetGame blanks it.
     */
    Label scoreLabel;
    private Label messageLabel;
    Label counterOneLabel;
    Label counterTwoLabel;
    Label starCountLabel;
    Label tipLabel;
    Label backHintLabel;
    Label turnsLabel;
    /**
     * Laid over the image added just before it in show, with the same position and size.
     */
    SlidingSprite timerBar;
    Image playOverlay;
    Image replayOverlay;
    private Image leftCircle;
    private Image rightCircle;
    Image hintCircle;

    /**
     * While true, board taps in the boardGroup listener and the Back and Escape keys in keyDown
     * are ignored; cancelSpecialMode clears it together with selectedTile and specialValue.
     */
    boolean specialMode;
    String specialValue;
    Tile selectedTile;
    Tile lastTile;
    /**
     * Counts the badges added by initBoard and collapseAndFill. Both add a badge only while it is
     * below 2, and no code in this class lowers it, so those two methods add at most two badges
     * over the screen's life.
     */
    int specialCount;

    /**
     * Set in show and shared by the star icon and by the coin label, which is offset from it.
     */
    Vector2 scoreIconPos;


    int chainValue;
    int chainLevel;

    int currentValue;
    /**
     * Set by pause and cleared by resume; render skips act on both stages while it is true, so
     * every running Action freezes but the screen is still drawn.
     */
    boolean paused;
    /**
     * Main gate for board and key input: the boardGroup touch handler and keyDown refuse to act
     * while it is true. Each panel or board action that sets it must clear it when it finishes,
     * otherwise the board stays dead.
     */
    boolean inputLocked;
    /**
     * Cursor into the tutorial text and the text typed so far; both are reset each time the
     * tutorial is built, because the typing Runnable keeps appending to typedText.
     */
    private int typeIndex;
    private String typedText;

    /**
     * Null until showGameOver builds it; while it is non-null, board taps are refused in the
     * boardGroup touch handler.
     */
    Group gameOverGroup;
    /**
     * Null while no pause panel exists. showPauseMenu builds a panel only when this is null, and
     * the panel's Back branch sets it back to null.
     */
    Group pauseGroup;
    /**
     * Null while no help panel exists; showHelpMenu builds one only when it is null, and the No,
     * Never and Start branches clear, remove and null it.
     */
    Group helpGroup;
    /**
     * The constructor adds these groups to the stage after boardGroup in the order bg, tile,
     * overlay, so overlayGroup draws above the tiles and the tiles above both board groups.
     */
    Group bgGroup;
    Group tileGroup;
    Group overlayGroup;
    ArrayList<Tile> tileList;
    ArrayList<Image> imageList;
    /**
     * findHint fills it; a size above 1 afterwards means a hint was found, and collapseAndFill
     * reads the size to choose between re-enabling input and game over.
     */
    private ArrayList<Tile> matchedTiles;
    ArrayList<Tile> hintTiles;
    /**
     * Lives on LudoGame.uiStage, which render draws before stage, so its tinted image lies behind
     * every group of this screen.
     */
    private Group backdropGroup; // Sahnenin arka planı

    /**
     * Board geometry computed by initBoard from LudoGame.virtualHeight, virtualWidth and
     * columnCount, then reused by collapseAndFill and the help tutorial to place tiles.
     */
    public float boardMargin;
    public float boardTop;
    public float boardGap;
    public float cellSize;

    public TextureRegion rectTexture;
    public TextureRegion horiTexture;
    public TextureRegion vertTexture;

    public TextureRegion circleTexture;
    public Stage stage;
    public AssetManager assetManager;
    Group boardGroup;


    /**
     * Only creates the groups and lists; no asset is touched until show. The adding order onto the
     * given stage fixes the draw order of the four groups, and the backdrop goes onto
     * LudoGame.uiStage instead.
     */
    public GameBoardScreen(Stage stage, AssetManager assetManager) {
        this.stage = stage;
        this.assetManager = assetManager;

        boardGroup = new Group();
        stage.addActor(boardGroup);

        bgGroup = new Group();
        stage.addActor(bgGroup);
        tileGroup = new Group();
        stage.addActor(tileGroup);
        overlayGroup = new Group();
        stage.addActor(overlayGroup);
        tileList = new ArrayList<>();
        imageList = new ArrayList<>();
        matchedTiles = new ArrayList<>();
        hintTiles = new ArrayList<>();

        backdropGroup = new Group();
        // uiStage is drawn first in render, so whatever show adds to backdropGroup stays behind
        // the board.
        LudoGame.uiStage.addActor(backdropGroup);

    }


    /**
     * Called by the application lifecycle; clearing paused lets render run act again, so frozen
     * Actions continue from where they stopped.
     */
    @Override
    public void resume() {
        paused = false;
    }


    /**
     * Setting paused makes render stop calling act, which freezes animations, delays and queued
     * Runnables until resume.
     */
    @Override
    public void pause() {
        paused = true;

    }


    /**
     * Builds the whole visible screen and installs input. It must run before resetGame or
     * cancelSpecialMode, which use labels made here and overlays made in initBoard.
     */
    @Override
    public void show() {


        // The listener is optional; every use of it in this class except the rate branch is
        // guarded by a null check like this one.
        if (LudoGame.instance.listener != null)
            LudoGame.instance.listener.setProgressState(false, true);
        // Tints one image over the full virtual area as the backdrop behind everything.
        ActorFactory.addTintedImage(backdropGroup, LudoGame.assetDir + "white.png", LudoGame.borderColor, 0, 0, LudoGame.virtualHeight, LudoGame.virtualWidth, 1, true, Touchable.disabled, assetManager);

        // These regions must exist before initBoard, which draws the board backgrounds with
        // rectTexture and each Tile with circleTexture. They come from the shared assetManager,
        // whose copies the Yes and Home exits unload.
        rectTexture = ActorFactory.createTextureRegion(LudoGame.assetDir + "rectr.png", assetManager);
        horiTexture = ActorFactory.createTextureRegion(LudoGame.assetDir + "hori.png", assetManager);
        vertTexture = ActorFactory.createTextureRegion(LudoGame.assetDir + "vert.png", assetManager);
        rectTexture = ActorFactory.createTextureRegion(LudoGame.assetDir + "rectn.png", assetManager);

        circleTexture = ActorFactory.createTextureRegion(LudoGame.assetDir + "circle.png", assetManager);
        starTexture = ActorFactory.createTextureRegion(LudoGame.assetDir + "star.png", assetManager);
        // The star icon and the coin count label are both placed relative to this point, so moving
        // it moves them together.
        scoreIconPos = new Vector2(LudoGame.virtualHeight * 0.015f, LudoGame.virtualWidth * 0.9f);

        // initBoard runs before the HUD below is added, so the board background images it puts
        // into boardGroup are drawn under the HUD.
        initBoard();
        ActorFactory.addTintedImage(boardGroup, LudoGame.assetDir + "b1.png", Color.WHITE, LudoGame.virtualHeight * 0.275f, LudoGame.virtualWidth * 0.9f, LudoGame.virtualHeight * 0.45f, LudoGame.virtualHeight * 0.07f, 1, true, Touchable.disabled, assetManager);
        timerBar = new SlidingSprite(boardGroup, ActorFactory.loadTextureFrom(LudoGame.assetDir + "b2.png", assetManager), LudoGame.virtualHeight * 0.275f, LudoGame.virtualWidth * 0.9f, LudoGame.virtualHeight * 0.45f, LudoGame.virtualHeight * 0.07f);
        ActorFactory.addUniformImage(boardGroup, LudoGame.assetDir + "star.png", scoreIconPos.x, scoreIconPos.y, LudoGame.virtualHeight * 0.075f, LudoGame.virtualHeight * 0.075f, 1, true, Touchable.disabled, assetManager);
        // Shows LudoGame.coins, placed 0.1 virtualHeight to the right of and 0.05 virtualHeight
        // above scoreIconPos.
        starCountLabel = ActorFactory.addWrappedSquareLabel(boardGroup, LudoGame.coins + "", LudoGame.fontBodySmall, Color.WHITE, scoreIconPos.x + LudoGame.virtualHeight * 0.1f, scoreIconPos.y + (LudoGame.virtualHeight * 0.05f), LudoGame.virtualHeight * 0.02f, true, Touchable.disabled,false,2);
        // Text is the score, a slash and the best score, for example 120 / 450.
        scoreLabel = ActorFactory.addWrappedSquareLabel(boardGroup, LudoGame.score + " / " + LudoGame.bestScore, LudoGame.fontBodyMedium, Color.WHITE, LudoGame.virtualHeight * 0.49f, LudoGame.virtualWidth * 0.99f, LudoGame.virtualHeight * 0.02f, true, Touchable.disabled,false,2);
        messageLabel = ActorFactory.addWrappedSquareLabel(boardGroup, "", LudoGame.fontXxl, Color.WHITE, LudoGame.virtualHeight * 0.8f, LudoGame.virtualWidth * 0.85f, LudoGame.virtualHeight * 0.02f, true, Touchable.disabled,false,2);
        // The two counter labels created below are placed over these left and right circles.
        leftCircle = ActorFactory.addTintedImage(boardGroup, LudoGame.assetDir + "cir.png", LudoGame.boardColor, LudoGame.virtualHeight * 0.19f, LudoGame.virtualWidth * 0.89f, LudoGame.virtualHeight * 0.11f, LudoGame.virtualHeight * 0.11f, 1, true, Touchable.disabled, assetManager);
                rightCircle = ActorFactory.addTintedImage(boardGroup, LudoGame.assetDir + "cir.png", LudoGame.boardColor, LudoGame.virtualHeight * 0.70f, LudoGame.virtualWidth * 0.89f, LudoGame.virtualHeight * 0.11f, LudoGame.virtualHeight * 0.11f, 1, true, Touchable.disabled, assetManager);
        // The text is "0" followed by the number, so level 0 gives "01" and "02", and 9
        // gives "010" and "011".
        counterOneLabel = ActorFactory.addWrappedSquareLabel(boardGroup, "0" + (LudoGame.level + 1), LudoGame.fontBodySmall, Color.RED, LudoGame.virtualHeight * 0.233f, LudoGame.virtualWidth * 0.95f, LudoGame.virtualHeight * 0.02f, true, Touchable.disabled,false,2);
        counterTwoLabel = ActorFactory.addWrappedSquareLabel(boardGroup, "0" + (LudoGame.level + 2), LudoGame.fontBodySmall, Color.RED, LudoGame.virtualHeight * 0.742f, LudoGame.virtualWidth * 0.95f, LudoGame.virtualHeight * 0.02f, true, Touchable.disabled,false,2);
        // hintCircle and turnsLabel are created with false in the argument where the other HUD
        // items pass true.
        hintCircle = ActorFactory.addTintedImage(boardGroup, LudoGame.assetDir + "cir.png", LudoGame.boardColor, LudoGame.virtualHeight * 0.85f, LudoGame.virtualWidth * 0.885f, LudoGame.virtualHeight * 0.125f, LudoGame.virtualHeight * 0.125f, 1, false, Touchable.disabled, assetManager);
        turnsLabel = ActorFactory.addWrappedSquareLabel(boardGroup, "0", LudoGame.fontBodyMedium, Color.WHITE, LudoGame.virtualHeight * 0.9f, LudoGame.virtualWidth * 0.9525f, LudoGame.virtualHeight * 0.02f, false, Touchable.disabled,false,2);

        // The name "back" is what the boardGroup touch handler matches; the Container set as user
        // object is scaled together with the button when it is pressed.
        Actor backBtn = ActorFactory.addNamedImage(boardGroup, LudoGame.assetDir + "btnexit.png", LudoGame.virtualHeight * 0.08f, LudoGame.virtualWidth * 0.94f, LudoGame.virtualHeight * 0.11f, LudoGame.virtualHeight * 0.06f, 1, true, Touchable.enabled, "back", assetManager);
        backBtn.setUserObject(ActorFactory.addContainerLabel(boardGroup, "Back", LudoGame.fontXs, Color.WHITE, backBtn.getX() + backBtn.getWidth() * 0.31f, backBtn.getY() + backBtn.getHeight() * 0.44f, LudoGame.virtualHeight * 0.05f, true, Touchable.disabled,false,2,""));

        // Handles taps on named actors in boardGroup. Only pointer 0 counts, unnamed actors are
        // ignored, and taps are dropped while inputLocked, a game-over panel or special mode is
        // active. The chosen branch runs after the 0.2 s press animation ends.
        boardGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    // hit returns the topmost touchable child under the point; boardGroup is never
                    // moved, so its local coordinates match the stage's.
                    final Actor target = boardGroup.hit(x, y, true);
                    if (target != null && target.getName() != null) {
                        // A game-over panel blocks board taps for as long as gameOverGroup is
                        // non-null, even if inputLocked were cleared.
                        if (inputLocked || gameOverGroup != null) return false;
                        if (specialMode) return false;
                        // A button without a user object just skips the label animation; a user
                        // object that is not a Container would throw ClassCastException here.
                        final Container container = (Container) target.getUserObject();
                        if (container != null) {
                            container.addAction(Actions.sequence(
                                    Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                    Actions.scaleTo(1f, 1f, 0.1f)
                            ));
                        }



                        // Sounds are played only when soundMuted is false; the pause menu's sound
                        // button flips this same static flag.
                        if (!LudoGame.soundMuted)
                            LudoGame.touchSound.play();

                        System.out.println(" touch down groupobj actor " + target.getName());
                        // Shrinks to 95% and back over 0.1 s each; the Runnable at the end does
                        // the work, so the action starts only after the animation.
                        target.addAction(Actions.sequence(
                                Actions.scaleTo(0.95f, 0.95f, 0.1f), // Küçült
                                Actions.scaleTo(1f, 1f, 0.1f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Locking and disabling before the branch keeps a second
                                        // tap during a fade or a panel slide from starting another
                                        // action; the branches that finish at once unlock again.
                                        inputLocked = true;
                                        boardGroup.setTouchable(Touchable.disabled);
                                        if ("play".equals(target.getName())) {
                                            if (LudoGame.instance.listener != null) {
                                                LudoGame.instance.listener.onStart();
                                            }

                                            // Fades the shared stage out over 0.25 s, switches
                                            // screens while it is invisible, then fades the same
                                            // stage back in for the next screen.
                                            stage.addAction(Actions.sequence(
                                                    Actions.fadeOut(0.25f),
                                                    Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            inputLocked = false;
                                                            LudoGame.instance.setScreen(new MainMenuScreen(stage, assetManager));
                                                        }
                                                    }),
                                                    Actions.fadeIn(0.25f)

                                            ));

                                        } else if ("soff".equals(target.getName())) {
                                            // Name, flag and colour change together, so the next
                                            // tap on the same button takes the opposite branch;
                                            // the label inside the button's Container is
                                            // recoloured too.
                                            target.setName("son");
                                            LudoGame.soundMuted = false;
                                            target.setColor(Color.WHITE);
                                            ((Label) container.getActor()).setColor(Color.WHITE);
                                            inputLocked = false;
                                            boardGroup.setTouchable(Touchable.enabled);


                                        } else if ("son".equals(target.getName())) {
                                            target.setName("soff");
                                            LudoGame.soundMuted = true;
                                            target.setColor(Color.DARK_GRAY);
                                            ((Label) container.getActor()).setColor(Color.DARK_GRAY);
                                            inputLocked = false;
                                            boardGroup.setTouchable(Touchable.enabled);


                                        } else if ("rate".equals(target.getName())) {
                                            Gdx.net.openURI(LudoGame.instance.listener.getTitle());
                                            inputLocked = false;
                                            boardGroup.setTouchable(Touchable.enabled);

                                        } else if ("back".equals(target.getName())) {
                                            // inputLocked stays true, so board taps are refused
                                            // until the pause panel's Back branch clears it after
                                            // sliding out.
                                            showPauseMenu();
                                            boardGroup.setTouchable(Touchable.childrenOnly);


                                        }


                                    }
                                })
                        ));
                    }
                }
                // Returning false means this listener does not take the touch, so it gets no
                // touchUp or touchDragged for it.
                return false;
            }

        });

        // The screen comes first in the multiplexer, so keyDown sees keys before the stage;
        // keyDown returns false, so keys still reach the stage.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        // Catching BACK keeps the platform from handling it, so it reaches keyDown and opens the
        // pause panel.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);


    }


    /**
     * The camera is centred at 360, 640 (the middle of the 720 by 1280 world) after the viewport
     * update, which does not centre it.
     */
    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360.0f;
        stage.getCamera().position.y = 640.0f;
        stage.getCamera().update();
    }


    /**
     * Clears and detaches every group that exists. The three panel groups are null-checked because
     * they are built only on demand. Textures are not disposed here; they belong to the
     * assetManager.
     */
    @Override
    public void dispose() {

        if (boardGroup != null) {
            boardGroup.clear();
            boardGroup.remove();
        }
        if (bgGroup != null) {
            bgGroup.clear();
            bgGroup.remove();
        }
        if (tileGroup != null) {
            tileGroup.clear();
            tileGroup.remove();
        }
        if (gameOverGroup != null) {
            gameOverGroup.clear();
            gameOverGroup.remove();
        }
        if (overlayGroup != null) {
            overlayGroup.clear();
            overlayGroup.remove();
        }

        if (pauseGroup != null) {
            pauseGroup.clear();
            pauseGroup.remove();
        }
        if (backdropGroup != null) {
            backdropGroup.clear();
            backdropGroup.remove();
        }
        if (helpGroup != null) {
            helpGroup.clear();
            helpGroup.remove();
        }
    }

    @Override
    public void render(float delta) {
        // Clears to opaque black before the two stages draw.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Stage.act with no argument takes the frame delta from Gdx.graphics; skipping it while
        // paused freezes animations but keeps the last frame drawn.
        if (!paused) {
            LudoGame.uiStage.act();
            stage.act();
        }
        // uiStage draws first, so its backdrop sits under everything on stage.
        LudoGame.uiStage.draw();
        stage.draw();
    }


    /**
     * Runs when another screen replaces this one. It resets the static score state, unlocks input
     * and removes every group, so the stage handed to the next screen does not keep this screen's
     * actors.
     */
    @Override
    public void hide() {
        resetGame();
        inputLocked = false;
        dispose();
    }


    /**
     * BACK is the key show() registers with setCatchKey. It and ESCAPE open the pause menu
     * unless input is locked or special mode is on. Setting inputLocked first stops a second press
     * from opening it again. Returning false leaves the key unconsumed.
     */
    @Override
    public boolean keyDown(int keycode) {
        if ((keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) && !inputLocked && !specialMode) {
            inputLocked = true;
            showPauseMenu();
        }


        return false;
    }


    /**
     * Resets the score, level progress and level held statically in LudoGame and blanks three HUD
     * labels. It needs show to have run, because those labels and the overlays used by
     * cancelSpecialMode are made there or in initBoard.
     */
    public void resetGame() {
        LudoGame.score = 0;
        LudoGame.levelProgress = 0;
        scoreLabel.setText("");
        counterOneLabel.setText("");
        counterTwoLabel.setText("");
        LudoGame.level = 0;
        cancelSpecialMode();
    }

    /**
     * Does nothing when specialMode is false. Otherwise it drops the selection, re-enables
     * boardGroup and hides both overlays and both hint labels made in initBoard.
     */
    public void cancelSpecialMode() {
        if (specialMode) {
            specialMode = false;
            selectedTile = null;
            specialValue = null;
            boardGroup.setTouchable(Touchable.enabled);
            playOverlay.setVisible(false);
            replayOverlay.setVisible(false);
            tipLabel.setVisible(false);
            backHintLabel.setVisible(false);
            System.out.println(" cleaning special values  ");
        }
    }


    /**
     * Builds the pause panel and slides it in from the left. It does nothing while a panel already
     * exists, so repeated Back, Escape or back-button presses never build a second one.
     */
    public void showPauseMenu() {

        if (pauseGroup == null) {
            pauseGroup = new Group();
            stage.addActor(pauseGroup);
            // Disabled until the slide-in finishes, so no button can be pressed while it moves.
            pauseGroup.setTouchable(Touchable.disabled);
            // Starts one scaled virtualHeight to the left, off screen; the slide at the end of
            // this method moves it to 0, 0.
            pauseGroup.setPosition(-LudoGame.virtualHeight * LudoGame.scale, 0);
            // Twice the world in each direction, starting at negative offsets, so it covers the
            // whole view; it has no name, so the panel listener ignores taps that land on it. It
            // is made visible only once the slide-in ends.
            final Image dimmer = ActorFactory.addNamedImage(pauseGroup, LudoGame.assetDir + "transparent.png", -LudoGame.virtualHeight * LudoGame.scale, -LudoGame.virtualWidth * LudoGame.scale, LudoGame.virtualHeight * 2 * LudoGame.scale, LudoGame.virtualWidth * 2 * LudoGame.scale, 1, false, Touchable.enabled, null, assetManager);
            ActorFactory.addNamedTintedImage(pauseGroup, LudoGame.assetDir + "bg2.jpg", Color.WHITE, LudoGame.virtualHeight * 0.025f, LudoGame.virtualWidth * 0.45f, LudoGame.virtualHeight * 0.95f, LudoGame.virtualHeight * 0.375f, 1, true, Touchable.disabled, null, assetManager);

            ActorFactory.addLabel(pauseGroup, "Do You End Current Progress ? ", LudoGame.fontLarge, Color.WHITE, LudoGame.virtualHeight * 0.495f, LudoGame.virtualWidth * 0.65f, LudoGame.virtualHeight * 0.02f, LudoGame.virtualHeight * 0.02f, true, Touchable.disabled,false,2);


            // The sound button is named "soff" while soundMuted is true and "son" otherwise.
            // Each tap flips the flag, the name and the colour together.
            String[] title = new String[]{"Yes", "Sound", "Back"};
            for (byte i = 0; i < 3; i++) {

                // x is 0.075 + 0.31 * i of virtualHeight, so the three buttons sit at 0.075, 0.385
                // and 0.695. Names come from the lowercased titles, yes and back, except the
                // middle one.
                final Actor actor = ActorFactory.addNamedImage(pauseGroup, LudoGame.assetDir + "playbtn.png", LudoGame.virtualHeight * 0.075f + (LudoGame.virtualHeight * 0.31f * i), LudoGame.virtualWidth * 0.48f, LudoGame.virtualHeight * 0.23f, LudoGame.virtualHeight * 0.135f, 1, true, Touchable.enabled, i == 1 ? LudoGame.soundMuted ? "soff" : "son" : title[i].toLowerCase(), assetManager);
                actor.setUserObject(ActorFactory.addContainerLabel(pauseGroup, title[i], LudoGame.fontLarge, Color.WHITE, actor.getX() + actor.getWidth() * 0.375f, actor.getY() + actor.getHeight() * 0.6f, LudoGame.virtualHeight * 0.05f, true, Touchable.disabled,false,2,""));
                // Greys the sound button and its label when starting muted, so the look matches
                // the soff name given above.
                if (i == 1) {
                    if (LudoGame.soundMuted) {
                        actor.setColor(Color.GRAY);
                        ((Label) ((Container) actor.getUserObject()).getActor()).setColor(Color.GRAY);
                    }
                }

            }

            // On a valid tap the whole panel is disabled first, so nothing else registers until
            // the chosen branch re-enables it or replaces the screen.
            pauseGroup.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer == 0) {
                        // Coordinates are relative to pauseGroup; the handler runs only after the
                        // slide-in ends, when the group sits at 0, 0.
                        final Actor target = pauseGroup.hit(x, y, true);
                        if (target != null && target.getName() != null) {
                            pauseGroup.setTouchable(Touchable.disabled);

                            if (!LudoGame.soundMuted)
                                LudoGame.touchSound.play();
                            // Each named button here carries its label Container; the sound
                            // branches below cast its actor to Label without a null check.
                            final Container container = (Container) target.getUserObject();
                            if (container != null) {
                                container.addAction(Actions.sequence(
                                        Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                        Actions.scaleTo(1f, 1f, 0.1f)
                                ));
                            }
                            target.addAction(Actions.sequence(
                                    Actions.scaleTo(0.95f, 0.95f, 0.1f), // Küçült
                                    Actions.scaleTo(1f, 1f, 0.1f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Yes ends the round: after a 0.35 s fade it swaps the
                                            // loaded texture set and opens MainMenuScreen on the
                                            // same stage and assetManager.
                                            if ("yes".equalsIgnoreCase(target.getName())) {
                                                stage.addAction(Actions.sequence(
                                                        Actions.fadeOut(0.35f),
                                                        Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                inputLocked = false;
                                                                // gameList holds the textures this screen loads;
                                                                // list and list2 are queued before MainMenuScreen is
                                                                // created.
                                                                String[] list = new String[]{"bg2.jpg", "ludo0.png", "sholo.png", "snake.png", "tictac.png", "ten.png", "popping.png", "tfe.png", "title.png", "btnexit.png", "son.png", "soff.png", "playbtn.png", "transparent.png", "frt0.png", "frt1.png", "frt2.png", "ten0.png", "ten1.png", "ten2.png"};
                                                                String[] list2 = new String[]{"cross.png", "inside.png", "ludo0.png", "ludo1.png", "p00.png", "p01.png", "p02.png", "p03.png", "p10.png", "p11.png", "p12.png", "p13.png", "0.png", "1.png", "2.png", "3.png", "4.png", "5.png", "nothing.png", "white.png", "playbtn.png", "su0.png", "su1.png", "su2.png", "su3.png", "user1.png", "user2.png", "circle.png", "00.png", "01.png", "02.png", "10.png", "11.png", "12.png"};
                                                                String[] gameList = new String[]{"rectr.png", "white.png", "hori.png", "vert.png", "rectn.png", "circle.png", "star.png", "b1.png", "b2.png", "cir.png", "btnexit.png", "playbtn.png", "bg2.jpg", "del.png", "shuf.png", "swap.png", "transparent.png", "popup.png", "hand.png"};
                                                                // Files in both sets, such as playbtn.png and
                                                                // white.png, are unloaded here and queued again by
                                                                // the loops below.
                                                                for (int i = 0; i < gameList.length; i++)
                                                                    assetManager.unload(LudoGame.assetDir + gameList[i]);
                                                                for (int i = 0; i < list.length; i++)
                                                                    assetManager.load(LudoGame.assetDir + list[i], Texture.class);
                                                                for (int i = 0; i < list2.length; i++)
                                                                    assetManager.load(LudoGame.assetDir + list2[i], Texture.class);

                                                                // Blocks until every queued texture is loaded, so
                                                                // MainMenuScreen can use them as soon as it is
                                                                // built.
                                                                assetManager.finishLoading();
                                                                LudoGame.instance.setScreen(new MainMenuScreen(stage, assetManager));
                                                            }
                                                        }),
                                                        Actions.fadeIn(0.35f)

                                                ));


                                            } else if ("soff".equals(target.getName())) {
                                                // Same toggle as on the board, but the muted colour
                                                // here is GRAY; pauseGroup is re-enabled so the
                                                // panel stays usable.
                                                target.setName("son");
                                                LudoGame.soundMuted = false;
                                                target.setColor(Color.WHITE);
                                                ((Label) container.getActor()).setColor(Color.WHITE);
                                                inputLocked = false;
                                                pauseGroup.setTouchable(Touchable.enabled);


                                            } else if ("son".equals(target.getName())) {
                                                target.setName("soff");
                                                LudoGame.soundMuted = true;
                                                target.setColor(Color.GRAY);
                                                ((Label) container.getActor()).setColor(Color.GRAY);
                                                inputLocked = false;
                                                pauseGroup.setTouchable(Touchable.enabled);


                                            } else {

                                                // Any other named button, which here is Back, closes
                                                // the panel; the dimmer is hidden before the slide
                                                // so the board shows at once.
                                                dimmer.setVisible(false);


                                                // Slides back out to the left over 0.51 s.
                                                // pauseGroup is set to null afterwards so the next
                                                // showPauseMenu builds a fresh panel, and the board
                                                // is unlocked only then.
                                                pauseGroup.addAction(Actions.sequence(Actions.moveTo(-LudoGame.virtualHeight * LudoGame.scale, 0, 0.51f, Interpolation.swing),
                                                        Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                pauseGroup.clear();
                                                                pauseGroup = null;
                                                                boardGroup.setTouchable(Touchable.childrenOnly);
                                                                inputLocked = false;
                                                            }
                                                        })
                                                ));


                                            }


                                        }
                                    })
                            ));
                        }
                    }
                    return false;
                }

            });
            // Slides in over 0.51 s with swing; only at the end do the dimmer appear and the
            // buttons accept taps.
            pauseGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f, Interpolation.swing),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            dimmer.setVisible(true);
                            pauseGroup.setTouchable(Touchable.childrenOnly);
                        }
                    })
            ));

        }

    }

    /**
     * Opens a help question panel from below. Yes replaces it with an animated tutorial; No, Never
     * and Start close it. While it is open, boardGroup and tileGroup are disabled and inputLocked
     * is true, and each closing branch restores all three.
     */
    public void showHelpMenu() {

        if (helpGroup == null) {
            boardGroup.setTouchable(Touchable.disabled);
            tileGroup.setTouchable(Touchable.disabled);
            inputLocked = true;
            helpGroup = new Group();
            stage.addActor(helpGroup);
            helpGroup.setTouchable(Touchable.disabled);
            // Starts one scaled virtualWidth below the view and slides up to 0, 0 at the end of
            // this method.
            helpGroup.setPosition(0, -LudoGame.virtualWidth * LudoGame.scale);
            final Image dimmer = ActorFactory.addUniformImage(helpGroup, LudoGame.assetDir + "transparent.png", -LudoGame.virtualHeight * LudoGame.scale, -LudoGame.virtualWidth * LudoGame.scale, LudoGame.virtualHeight * 2 * LudoGame.scale, LudoGame.virtualWidth * 2 * LudoGame.scale, 1, false, Touchable.enabled, assetManager);
            // Kept as a final local so the Yes branch can resize and move the same popup for the
            // tutorial instead of adding a new one.
            final Image popupImage = ActorFactory.addNamedTouchableImage(helpGroup, LudoGame.assetDir + "popup.png", LudoGame.virtualHeight * 0.1f, LudoGame.virtualWidth * 0.43f, LudoGame.virtualHeight * 0.80f, LudoGame.virtualHeight * 0.400f, 1, true, Touchable.enabled, assetManager, null);
            final Label title = ActorFactory.addLabel(helpGroup, "Do You Need Help ?", LudoGame.fontBodyMedium, LudoGame.overlayColor, LudoGame.virtualHeight * 0.490f, LudoGame.virtualWidth * 0.65f, LudoGame.virtualHeight * 0.02f, LudoGame.virtualHeight * 0.02f, true, Touchable.disabled,false,2);

            // Yes and No sit at 0.2 and 0.6 of virtualHeight; Never sits between them, slightly
            // lower. Each label Container is stored as the button's user object.
            final Image yesBtn = ActorFactory.addNamedImage(helpGroup, LudoGame.assetDir + "playbtn.png", LudoGame.virtualHeight * 0.2f, LudoGame.virtualWidth * 0.52f, LudoGame.virtualHeight * 0.200f, LudoGame.virtualHeight * 0.125f, 1, true, Touchable.enabled, "yes", assetManager);
            yesBtn.setUserObject(ActorFactory.addContainerLabel(helpGroup, "Yes", LudoGame.fontLarge, Color.WHITE, yesBtn.getX() + yesBtn.getWidth() * 0.375f, yesBtn.getY() + yesBtn.getHeight() * 0.56f, LudoGame.virtualHeight * 0.05f, true, Touchable.disabled,false,2,""));
            final Image noBtn = ActorFactory.addNamedImage(helpGroup, LudoGame.assetDir + "playbtn.png", LudoGame.virtualHeight * 0.6f, LudoGame.virtualWidth * 0.52f, LudoGame.virtualHeight * 0.200f, LudoGame.virtualHeight * 0.125f, 1, true, Touchable.enabled, "no", assetManager);
            noBtn.setUserObject(ActorFactory.addContainerLabel(helpGroup, "No", LudoGame.fontLarge, Color.WHITE, noBtn.getX() + noBtn.getWidth() * 0.375f, noBtn.getY() + noBtn.getHeight() * 0.56f, LudoGame.virtualHeight * 0.05f, true, Touchable.disabled,false,2,""));

            final Image neverBtn = ActorFactory.addNamedImage(helpGroup, LudoGame.assetDir + "playbtn.png", LudoGame.virtualHeight * 0.4f, LudoGame.virtualWidth * 0.46f, LudoGame.virtualHeight * 0.200f, LudoGame.virtualHeight * 0.125f, 1, true, Touchable.enabled, "never", assetManager);
            neverBtn.setUserObject(ActorFactory.addContainerLabel(helpGroup, "Never", LudoGame.fontLarge, Color.WHITE, neverBtn.getX() + neverBtn.getWidth() * 0.39f, neverBtn.getY() + neverBtn.getHeight() * 0.55f, LudoGame.virtualHeight * 0.05f, true, Touchable.disabled,false,2,""));

            helpGroup.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer == 0) {
                        // Only named actors count; the popup and the dimmer have no name here, so
                        // taps on them do nothing.
                        final Actor actor = helpGroup.hit(x, y, true);
                        if (actor != null && actor.getName() != null) {
                            // Disabled on every valid tap; after Yes it stays disabled until the
                            // tutorial demo ends and re-enables it.
                            helpGroup.setTouchable(Touchable.disabled);

                            if (!LudoGame.soundMuted)
                                LudoGame.touchSound.play();
                            final Container container = (Container) actor.getUserObject();
                            if (container != null) {
                                container.addAction(Actions.sequence(
                                        Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                        Actions.scaleTo(1f, 1f, 0.1f)
                                ));
                            }
                            actor.addAction(Actions.sequence(
                                    Actions.scaleTo(0.95f, 0.95f, 0.1f), // Küçült
                                    Actions.scaleTo(1f, 1f, 0.1f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Yes hides the dimmer, slides the panel out upward,
                                            // rebuilds it as a tutorial while it is off screen,
                                            // then slides it back in over 0.5 s.
                                            if ("yes".equalsIgnoreCase(actor.getName())) {
                                                dimmer.setVisible(false);
                                                // Slide out, rebuild the popup as a tutorial, then slide back in
                                                helpGroup.addAction(
                                                        Actions.sequence(

                                                                Actions.moveTo(0, LudoGame.virtualWidth * LudoGame.scale, 0.51f, Interpolation.swing),
                                                                Actions.run(new Runnable() {
                                                                    @Override
                                                                    public void run() {

                                                                        // The buttons and their label Containers are hidden
                                                                        // rather than removed, so the group keeps them but
                                                                        // they cannot be hit.
                                                                        noBtn.setVisible(false);
                                                                        ((Actor) noBtn.getUserObject()).setVisible(false);
                                                                        yesBtn.setVisible(false);
                                                                        ((Actor) yesBtn.getUserObject()).setVisible(false);
                                                                        neverBtn.setVisible(false);
                                                                        ((Actor) neverBtn.getUserObject()).setVisible(false);
                                                                        title.setVisible(false);
                                                                        // Enlarges the popup to 0.95 by 0.85 of
                                                                        // virtualHeight to hold the demo board and the typed
                                                                        // text.
                                                                        popupImage.setSize(LudoGame.virtualHeight * 0.95f, LudoGame.virtualHeight * 0.85f);
                                                                        popupImage.setPosition(LudoGame.virtualHeight * 0.025f, LudoGame.virtualWidth * 0.28f);
                                                                        // Bar c (0, 1, 2) starts at the centre of top-row
                                                                        // tile c and spans one cellSize. Its y offset of
                                                                        // 0.425 cellSize with height 0.15 cellSize centres
                                                                        // it on the row.
                                                                        Image image1 = ActorFactory.addImage(helpGroup, horiTexture, LudoGame.tileColors[0], LudoGame.virtualHeight * 0.135f + cellSize * 0 + boardGap * 1 + (cellSize * 0.5f), LudoGame.virtualWidth * 0.68f - (cellSize * 0) - (boardGap * (1)) + (cellSize * 0.425f), cellSize, cellSize * 0.15f, 0f, true, Touchable.disabled);

                                                                        Image image2 = ActorFactory.addImage(helpGroup, horiTexture, LudoGame.tileColors[0], LudoGame.virtualHeight * 0.135f + cellSize * 1 + boardGap * 2 + (cellSize * 0.5f), LudoGame.virtualWidth * 0.68f - (cellSize * 0) - (boardGap * (1)) + (cellSize * 0.425f), cellSize, cellSize * 0.15f, 0f, true, Touchable.disabled);
                                                                        Image image3 = ActorFactory.addImage(helpGroup, horiTexture, LudoGame.tileColors[0], LudoGame.virtualHeight * 0.135f + cellSize * 2 + boardGap * 3 + (cellSize * 0.5f), LudoGame.virtualWidth * 0.68f - (cellSize * 0) - (boardGap * (1)) + (cellSize * 0.425f), cellSize, cellSize * 0.15f, 0f, true, Touchable.disabled);
                                                                        // A 2 by 4 demo board: row 0 holds four 2s and row 1
                                                                        // alternates 4, 8, 4, 8, since j % 2 == 0 gives 4.
                                                                        // Positions follow initBoard's formula from a base
                                                                        // of 0.135 virtualHeight.
                                                                        Tile[][] tiles = new Tile[2][4];
                                                                        for (byte i = 0; i < 2; i++) {
                                                                            for (byte j = 0; j < 4; j++) {
                                                                                tiles[i][j] = new Tile(helpGroup, circleTexture, Color.WHITE, i, j, i == 0 ? 2 : j % 2 == 0 ? 4 : 8, LudoGame.virtualHeight * 0.135f + j * cellSize + (j + 1) * boardGap, LudoGame.virtualWidth * 0.68f - (i * cellSize) - (boardGap * (i + 1)), cellSize, cellSize, 1, true, Touchable.enabled);

                                                                            }
                                                                        }
                                                                        // Reset on each rebuild; the typing Runnable appends
                                                                        // to typedText and advances typeIndex.
                                                                        typeIndex = 0;
                                                                        typedText = "";

                                                                        // Types the tutorial text one character at a time
                                                                        final Label message = ActorFactory.addLabel(helpGroup, "'", LudoGame.fontCaption, Color.YELLOW, LudoGame.virtualHeight * 0.1f, LudoGame.virtualWidth * 0.555f, LudoGame.virtualHeight * 0.8f, LudoGame.virtualHeight * 0.02f, true, Touchable.disabled,true,2);
                                                                        // 153 ticks of 0.025 s take about 3.8 s; after the
                                                                        // last tick the Start button is added. The typeIndex
                                                                        // guard keeps charAt within the text even if extra
                                                                        // ticks run.
                                                                        message.addAction(Actions.sequence(
                                                                                        Actions.repeat(153, Actions.sequence(
                                                                                                Actions.delay(0.025f), Actions.run(
                                                                                                        new Runnable() {
                                                                                                            @Override
                                                                                                            public void run() {

                                                                                                                if (typeIndex < 153) {
                                                                                                                    char nextChar = "Make lines by connecting as many same dots as you can. The longer the line, the more points you get and the longer you will survive in this numbers game.".charAt(typeIndex);
                                                                                                                    typedText += nextChar;
                                                                                                                    message.setText(typedText);
                                                                                                                }
                                                                                                                typeIndex++;
                                                                                                            }


                                                                                                        }))),

                                                                                        Actions.run(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                // Named "start", which the panel listener handles
                                                                                                // like No; it scales up from 0 over 0.5 s with
                                                                                                // elastic, while its label uses swing.
                                                                                                Actor btn = ActorFactory.addNamedImage(helpGroup, LudoGame.assetDir + "playbtn.png", LudoGame.virtualHeight * 0.300f, LudoGame.virtualWidth * 0.26f, LudoGame.virtualHeight * 0.400f, LudoGame.virtualHeight * 0.200f, 1, true, Touchable.enabled, "start", assetManager);
                                                                                                btn.setUserObject(ActorFactory.addContainerLabel(helpGroup, "Start Game", LudoGame.fontSubhead, Color.WHITE, btn.getX() + btn.getWidth() * 0.45f, btn.getY() + btn.getHeight() * 0.57f, LudoGame.virtualHeight * 0.05f, true, Touchable.disabled,false,2,""));
                                                                                                btn.setScale(0.0f);
                                                                                                Actor btnContainer = (Container) btn.getUserObject();
                                                                                                btnContainer.setScale(0.0f);
                                                                                                btn.addAction(Actions.sequence(
                                                                                                        Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.elastic)
                                                                                                ));
                                                                                                btnContainer.addAction(Actions.sequence(
                                                                                                        Actions.scaleTo(1.0f, 1.0f, 0.50f, Interpolation.swing)
                                                                                                ));

                                                                                            }
                                                                                        })
                                                                                )
                                                                        );

                                                                        // The hand moves three times by one cell pitch,
                                                                        // starting 1 s in, taking 0.5 s per move with a
                                                                        // 0.475 s pause after each.
                                                                        final Image hand = ActorFactory.addNamedTouchableImage(helpGroup, LudoGame.assetDir + "hand.png", LudoGame.virtualHeight * 0.232f, LudoGame.virtualWidth * 0.63f, LudoGame.virtualHeight * 0.10f, LudoGame.virtualHeight * 0.1f, 1, true, Touchable.enabled, assetManager, "del");
                                                                        // One cell pitch; with columnCount 4, cellSize is
                                                                        // 0.15 and boardGap 0.06 of virtualHeight, so the
                                                                        // hand moves 0.21 virtualHeight per step.
                                                                        float movex = cellSize + boardGap;
                                                                        hand.addAction(Actions.sequence(
                                                                                Actions.delay(1.0f),
                                                                                Actions.repeat(3, Actions.sequence(
                                                                                        Actions.moveBy(movex, 0, 0.5f), Actions.delay(0.475f))),
                                                                                Actions.delay(0.1f)
                                                                        ));
                                                                        // The bars grow at 1, 2 and 3 s, each over 0.5 s,
                                                                        // roughly as the hand reaches each next dot.
                                                                        image1.addAction(Actions.sequence(Actions.delay(1.0f), Actions.scaleTo(1, 1, 0.5f))
                                                                        );
                                                                        image2.addAction(Actions.sequence(Actions.delay(2.0f), Actions.scaleTo(1, 1, 0.5f))
                                                                        );

                                                                        // After the third bar, the demo merges the top row:
                                                                        // hand and bars go, and three dots fly into the last
                                                                        // one.
                                                                        image3.addAction(Actions.sequence(Actions.delay(3.0f), Actions.scaleTo(1, 1, 0.5f), Actions.run(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        System.out.println(" line completed ");
                                                                                        hand.setVisible(false);
                                                                                        image1.remove();
                                                                                        image2.remove();
                                                                                        image3.remove();
                                                                                        // This local shadows the lastTile field. The
                                                                                        // rightmost top tile is given 8 before the others
                                                                                        // fly into it.
                                                                                        Tile lastTile = tiles[0][3];
                                                                                        lastTile.updateScore(8, false);
                                                                                        for (byte i = 0; i < 4; i++) {
                                                                                            if (i < 3) {
                                                                                                // Tiles 0 to 2 shrink over 0.3 s while moving to the
                                                                                                // last tile's position over 0.4 s, then remove
                                                                                                // themselves from helpGroup.
                                                                                                tiles[0][i].addAction(
                                                                                                        Actions.sequence(

                                                                                                                Actions.parallel(
                                                                                                                        Actions.scaleTo(0, 0, 0.3f),
                                                                                                                        Actions.moveTo(lastTile.getX(), lastTile.getY(), 0.4f, Interpolation.circle)

                                                                                                                ),
                                                                                                                Actions.removeActor()
                                                                                                        )

                                                                                                );

                                                                                            } else
                                                                                                tiles[0][i].addAction(Actions.sequence(Actions.delay(0.3f), Actions.scaleTo(0, 0, 0.1f), Actions.scaleTo(1, 1, 0.1f), Actions.run(
                                                                                                        new Runnable() {
                                                                                                            @Override
                                                                                                            public void run() {
                                                                                                                // Runs after a 0.3 s wait and a 0.2 s pop.
                                                                                                                // Re-enabling helpGroup's children here is the first
                                                                                                                // point after Yes where the Start button can be
                                                                                                                // tapped.
                                                                                                                lastTile.updateColor();
                                                                                                                lastTile.updateLabel();
                                                                                                                helpGroup.setTouchable(Touchable.childrenOnly);
                                                                                                            }
                                                                                                        })));


                                                                                        }
                                                                                    }
                                                                                })
                                                                        ));
                                                                    }
                                                                }),
                                                                Actions.moveTo(0, 0, 0.5f, Interpolation.swing),
                                                                Actions.run(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        System.out.println(" again reached");
                                                                        // Shows the dimmer again once the tutorial panel has
                                                                        // slid back in.
                                                                        dimmer.setVisible(true);
                                                                    }
                                                                })
                                                        ));

                                            } else if ("no".equalsIgnoreCase(actor.getName())) {
                                                // No closes without changing LudoGame.helpShown, so
                                                // initBoard on the next board opens the question
                                                // again.
                                                dimmer.setVisible(false);
                                                helpGroup.addAction(
                                                        Actions.sequence(
                                                                Actions.moveTo(0, LudoGame.virtualWidth * LudoGame.scale, 0.51f, Interpolation.swing),
                                                                Actions.run(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // The null check guards against helpGroup having
                                                                        // been cleared and nulled before this Runnable runs.
                                                                        if (helpGroup != null) {
                                                                            helpGroup.clear();
                                                                            helpGroup.remove();
                                                                            helpGroup = null;
                                                                        }
                                                                        // Restores the state the panel took in showHelpMenu:
                                                                        // both groups take taps through their children and
                                                                        // inputLocked is cleared.
                                                                        boardGroup.setTouchable(Touchable.childrenOnly);
                                                                        tileGroup.setTouchable(Touchable.childrenOnly);
                                                                        inputLocked = false;
                                                                    }
                                                                })
                                                        )
                                                );

                                            } else if ("never".equalsIgnoreCase(actor.getName())) {
                                                // Never clears the static helpShown, so initBoard
                                                // skips the help panel for later boards while the
                                                // flag stays false.
                                                LudoGame.helpShown = false;
                                                dimmer.setVisible(false);
                                                helpGroup.addAction(
                                                        Actions.sequence(
                                                                Actions.moveTo(0, LudoGame.virtualWidth * LudoGame.scale, 0.51f, Interpolation.swing),
                                                                Actions.run(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        if (helpGroup != null) {
                                                                            helpGroup.clear();
                                                                            helpGroup.remove();
                                                                            helpGroup = null;
                                                                        }

                                                                        boardGroup.setTouchable(Touchable.childrenOnly);
                                                                        tileGroup.setTouchable(Touchable.childrenOnly);
                                                                        inputLocked = false;
                                                                    }
                                                                })
                                                        )
                                                );
                                            } else if ("start".equalsIgnoreCase(actor.getName())) {
                                                // Start closes the tutorial the same way as No.
                                                dimmer.setVisible(false);
                                                helpGroup.addAction(
                                                        Actions.sequence(
                                                                Actions.moveTo(0, LudoGame.virtualWidth * LudoGame.scale, 0.51f, Interpolation.swing),
                                                                Actions.run(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        if (helpGroup != null) {
                                                                            helpGroup.clear();
                                                                            helpGroup.remove();
                                                                            helpGroup = null;
                                                                        }
                                                                        boardGroup.setTouchable(Touchable.childrenOnly);
                                                                        tileGroup.setTouchable(Touchable.childrenOnly);
                                                                        inputLocked = false;
                                                                    }
                                                                })
                                                        )
                                                );
                                            }


                                        }
                                    })
                            ));
                        }
                    }
                    return false;
                }

            });
            // Slides up over 0.51 s; only at the end do the dimmer appear and the buttons accept
            // taps.
            helpGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f, Interpolation.swing),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            dimmer.setVisible(true);
                            helpGroup.setTouchable(Touchable.childrenOnly);
                        }
                    })
            ));

        }

    }

    /**
     * Maps a value to a 0-based bracket index: 2 or less gives 0, 3 to 7 gives 1, 8 to 15 gives 2,
     * and so on, doubling each step. For example 100 gives 5, 1500 gives 9, and anything from
     * 32768 up gives 14.
     */
    public int getLevelIndex(int value) {
        if (value <= 2) return 0;
        else if (value < 8) return 1;
        else if (value < 16) return 2;
        else if (value < 32) return 3;
        else if (value < 64) return 4;
        else if (value < 128) return 5;
        else if (value < 256) return 6;
        else if (value < 512) return 7;
        else if (value < 1024) return 8;
        else if (value < 2048) return 9;
        else if (value < 4096) return 10;
        else if (value < 8192) return 11;
        else if (value < 16384) return 12;
        else if (value < 32768) return 13;
        else return 14;
    }

    /**
     * Labels a value by its bracket, using the same bounds as getLevelIndex. For example 100 gives
     * "64" and 1500 gives "1K"; 32768 or more gets no label text.
     */
    public String valueToLabel(int value) {
        if (value <= 2) return "2";
        else if (value < 8) return "4";
        else if (value < 16) return "8";
        else if (value < 32) return "16";
        else if (value < 64) return "32";
        else if (value < 128) return "64";
        else if (value < 256) return "128";
        else if (value < 512) return "256";
        else if (value < 1024) return "512";
        else if (value < 2048) return "1K";
        else if (value < 4096) return "2K";
        else if (value < 8192) return "4K";
        else if (value < 16384) return "8K";
        else if (value < 32768) return "16K";
        else return "";
    }

    /**
     * Snaps a value to the power of two that names its bracket. For example 100 gives 64, 1500
     * gives 1024 and 3 gives 2. Values below 4 give 2, and 32768 or more come back unchanged.
     */
    public int roundValue(int value) {
        if (value < 4) return 2;
        else if (value < 8) return 4;
        else if (value < 16) return 8;
        else if (value < 32) return 16;
        else if (value < 64) return 32;
        else if (value < 128) return 64;
        else if (value < 256) return 128;
        else if (value < 512) return 256;
        else if (value < 1024) return 512;
        else if (value < 2048) return 1024;
        else if (value < 4096) return 2048;
        else if (value < 8192) return 4096;
        else if (value < 16384) return 8192;
        else if (value < 32768) return 16384;
        else return value;
    }

    public Tile findTileAt(byte row, byte col) {
        // Linear scan over tileGroup's children, so each call costs one pass over every tile and
        // tool button.
        for (int i = 0; i < tileGroup.getChildren().size; i++) {
            Actor child = tileGroup.getChildren().get(i);
            // tileGroup also holds the tool buttons and star icons, which are not Tiles and are
            // skipped here.
            if (child != null && child instanceof Tile) {
                Tile tile = (Tile) child;
                if (tile.row == row && tile.column == col)
                    return tile;
            }
        }
        // Null when no Tile in tileGroup has that row and column, for example a cell whose tile
        // has been removed.
        return null;
    }


    public void findHint() {
        // Cleared first so that, on return, a size above 1 can only mean a hint was found.
        matchedTiles.clear();
        currentValue = -1;
        // Walks cells row by row and stops at the first one that yields a second tile, leaving
        // that group in matchedTiles.
        for (byte row = 0; row < LudoGame.rowCount; row++) {
            for (byte col = 0; col < LudoGame.columnCount; col++) {
                // Values are compared in LudoGame.boardLayout, not on the Tile actors, so the
                // layout must be current before this runs.
                currentValue = LudoGame.boardLayout[row][col];
                matchedTiles.clear();
                // The start cell is added only when a Tile is found at it; otherwise the list
                // stays empty for that cell.
                Tile startTile = findTileAt(row, col);
                if (startTile != null)
                    matchedTiles.add(startTile);


                // matchedTiles.size() is read on every pass, so tiles added inside the loop are
                // visited too. The branches form an else-if chain, so at most one neighbour is
                // added per visited tile.
                for (byte i = 0; i < matchedTiles.size(); i++) {
                    Tile temp = matchedTiles.get(i);

                    // right
                    if (col + 1 < LudoGame.columnCount && currentValue == LudoGame.boardLayout[row][col + 1]) {
                        // Each neighbour test checks the bounds before indexing boardLayout. The
                        // first matching direction, tried in the order right, left, down, up, adds
                        // the tile next to the visited one.
                        Tile checkTile = findTileAt(temp.row, (byte) (temp.column + 1));
                        if (checkTile != null)
                            matchedTiles.add(checkTile);
                        // left
                    } else if (col - 1 >= 0 && currentValue == LudoGame.boardLayout[row][col - 1]) {
                        Tile checkTile = findTileAt(temp.row, (byte) (temp.column - 1));
                        if (checkTile != null)
                            matchedTiles.add(checkTile);
                        // down
                    } else if (row + 1 < LudoGame.rowCount && currentValue == LudoGame.boardLayout[row + 1][col]) {
                        Tile checkTile = findTileAt((byte) (temp.row + 1), temp.column);
                        if (checkTile != null)
                            matchedTiles.add(checkTile);
                        // up
                    } else if (row - 1 >= 0 && currentValue == LudoGame.boardLayout[row - 1][col]) {
                        Tile checkTile = findTileAt((byte) (temp.row - 1), temp.column);
                        if (checkTile != null)
                            matchedTiles.add(checkTile);
                    }

                }
                // For example, a start cell holding 4 with a 4 to its right gives two tiles here,
                // so the search ends with matchedTiles.size() of 2.
                if (matchedTiles.size() > 1) {
                    System.out.println(" hint found at " + row + col);
                    return;
                }

            }
        }
    }


    /**
     * Builds a new random layout, the board geometry, the tool buttons, the overlays and one Tile
     * per cell. It then either opens the help popup or unlocks input. It replaces
     * LudoGame.boardLayout and savedLayout, so it must run before anything reads them.
     */
    public void initBoard() {

        System.out.println(" row col " + LudoGame.rowCount + "  " + LudoGame.columnCount);
        // Both arrays are made from the current rowCount and columnCount; collapseAndFill copies
        // between them and relies on this shape.
        LudoGame.boardLayout = new int[LudoGame.rowCount][LudoGame.columnCount];
        LudoGame.savedLayout = new int[LudoGame.rowCount][LudoGame.columnCount];
        // These count every 8 and 4 drawn, including ones later turned into 2.
        int four = 0;
        int eight = 0;
        // Random values 2, 4 or 8, with a cap on how many 4s and 8s appear
        for (byte row = 0; row < LudoGame.rowCount; row++) {

            for (byte col = 0; col < LudoGame.columnCount; col++) {
                // nextInt(3) gives 0 to 2, so the value is 2, 4 or 8 with equal odds before the
                // caps.
                int value = (int) Math.pow(2, LudoGame.random.nextInt(3) + 1);

                if (value == 8)
                    eight++;
                else if (value == 4)
                    four++;

                // With rowCount 4, the fourth and later 8s and the sixth and later 4s become 2.
                // Other sizes allow five 8s and eight 4s. Example: the fourth 8 on a 4-row board
                // makes eight 4, which is above 3, so the cell gets 2.
                if (LudoGame.rowCount == 4) {
                    if (value == 8 && eight > 3 || value == 4 && four > 5)
                        value = 2;

                } else if (value == 8 && eight > 5 || value == 4 && four > 8) value = 2;
                LudoGame.boardLayout[row][col] = value;

            }
        }

        // The margins, the columnCount + 1 gaps and the cells add up to virtualHeight. With 4
        // columns the gap is 0.06 and the cell 0.15 of virtualHeight, so column 0 starts at 0.11
        // and column 3 ends at 0.89, leaving 0.11 on each side.
        this.boardMargin = LudoGame.virtualHeight * 0.05f;
        this.boardGap = (LudoGame.virtualHeight * 0.3f / (LudoGame.columnCount + 1));
        this.cellSize = (LudoGame.virtualHeight - (this.boardMargin * 2 + this.boardGap * (LudoGame.columnCount + 1))) / LudoGame.columnCount;
        // Top of row 0; rows go down the screen as the row index grows, which is why
        // collapseAndFill moves tiles toward higher row indices.
        this.boardTop = LudoGame.virtualHeight / 2f + LudoGame.virtualWidth * 0.53f - cellSize;

        // A grey panel behind the tool buttons; the alpha action sets its opacity to 0.35 on the
        // next act.
        final Image mainImage = ActorFactory.addImage(boardGroup, rectTexture, Color.GRAY, boardMargin, LudoGame.virtualWidth * 0.135f, LudoGame.virtualHeight - boardMargin * 2, LudoGame.virtualHeight * 0.24f, 1, true, Touchable.disabled);
        mainImage.addAction(Actions.sequence(Actions.alpha(0.35f)));


        // The three tool buttons are named del, shuf and swap and sit in tileGroup, so they follow
        // tileGroup's touchable state and reach the listener added by addTileListener.
        ActorFactory.addNamedTouchableImage(tileGroup, LudoGame.assetDir + "del.png", LudoGame.virtualHeight * 0.10f, LudoGame.virtualWidth * 0.165f, LudoGame.virtualHeight * 0.10f, LudoGame.virtualHeight * 0.1f, 1, true, Touchable.enabled, assetManager, "del");
        ActorFactory.addNamedTouchableImage(tileGroup, LudoGame.assetDir + "shuf.png", LudoGame.virtualHeight * 0.45f, LudoGame.virtualWidth * 0.165f, LudoGame.virtualHeight * 0.10f, LudoGame.virtualHeight * 0.1f, 1, true, Touchable.enabled, assetManager, "shuf");
        ActorFactory.addNamedTouchableImage(tileGroup, LudoGame.assetDir + "swap.png", LudoGame.virtualHeight * 0.80f, LudoGame.virtualWidth * 0.165f, LudoGame.virtualHeight * 0.10f, LudoGame.virtualHeight * 0.1f, 1, true, Touchable.enabled, assetManager, "swap");
        // Each pass i puts a star icon, a number and a caption under one tool. Pass 0 gives 20 and
        // Delete, 1 gives 30 and Shuffle, 2 gives 25 and Swap, with the columns 0.35 virtualHeight
        // apart.
        for (byte i = 0; i < 3; i++) {

            ActorFactory.addUniformImage(tileGroup, LudoGame.assetDir + "star.png", LudoGame.virtualHeight * 0.1f + LudoGame.virtualHeight * 0.35f * i, LudoGame.virtualWidth * 0.1425f, LudoGame.virtualHeight * 0.035f, LudoGame.virtualHeight * 0.035f, 1, true, Touchable.disabled, assetManager);
            ActorFactory.addWrappedSquareLabel(boardGroup, "" + (i == 0 ? 20 : i == 1 ? 30 : 25), LudoGame.fontBodySmall, Color.WHITE, LudoGame.virtualHeight * 0.165f + LudoGame.virtualHeight * 0.35f * i, LudoGame.virtualWidth * 0.1825f, LudoGame.virtualHeight * 0.02f, true, Touchable.disabled,false,2);
            ActorFactory.addWrappedSquareLabel(boardGroup, i == 0 ? "Delete" : i == 1 ? "Shuffle" : "Swap", LudoGame.fontSmall, Color.WHITE, (LudoGame.virtualHeight * 0.14f) + i * (LudoGame.virtualHeight * 0.35f), LudoGame.virtualWidth * 0.26f, LudoGame.virtualHeight * 0.02f, true, Touchable.disabled,false,2);

        }


        // Both overlays and both labels are made hidden and untouchable here; cancelSpecialMode
        // hides them again when special mode ends.
        playOverlay = ActorFactory.addNamedTouchableImage(overlayGroup, LudoGame.assetDir + "transparent.png", boardMargin * 1, LudoGame.virtualWidth * 0.82f, LudoGame.virtualHeight - boardMargin * 2, LudoGame.virtualHeight * 0.08f, 1, false, Touchable.disabled, assetManager, "play");
        tipLabel = ActorFactory.addLabel(overlayGroup, "", LudoGame.fontBodyMedium, Color.WHITE, LudoGame.virtualHeight * 0.1f, LudoGame.virtualWidth * 0.878f, LudoGame.virtualHeight * 0.8f, LudoGame.virtualHeight * 0.02f, false, Touchable.disabled,true,2);

        replayOverlay = ActorFactory.addNamedTouchableImage(overlayGroup, LudoGame.assetDir + "transparent.png", boardMargin * 1, LudoGame.virtualWidth * 0.25f, LudoGame.virtualHeight - boardMargin * 2, LudoGame.virtualHeight * 0.08f, 1, false, Touchable.disabled, assetManager, "play");
        backHintLabel = ActorFactory.addLabel(overlayGroup, "Tap the button to back in game.", LudoGame.fontBodyMedium, Color.WHITE, LudoGame.virtualHeight * 0.05f, LudoGame.virtualWidth * 0.31f, LudoGame.virtualHeight * 0.90f, LudoGame.virtualHeight * 0.020f, false, Touchable.disabled,true,2);

        // Light grey panel behind the tiles. Its height is rowCount pitches of cellSize +
        // boardGap, and its bottom is set so the panel reaches from below the last row to near the
        // top of row 0.
        ActorFactory.addImage(boardGroup, rectTexture, Color.LIGHT_GRAY, boardMargin * 1.5f, boardTop - (cellSize + boardGap) * LudoGame.rowCount + cellSize - (boardGap / 2f), LudoGame.virtualHeight - boardMargin * 3, (cellSize + boardGap) * LudoGame.rowCount, 1, true, Touchable.disabled).addAction(Actions.alpha(0.4f));


        // One Tile per cell, at x = boardMargin + col * cellSize + boardGap * (col + 1) and y =
        // boardTop - row * cellSize - boardGap * (row + 1); collapseAndFill moves and spawns tiles
        // with the same formula.
        for (byte row = 0; row < LudoGame.rowCount; row++) {
            for (byte col = 0; col < LudoGame.columnCount; col++) {
                Tile tile = new Tile(tileGroup, circleTexture, Color.WHITE, row, col, LudoGame.boardLayout[row][col], (boardMargin + col * cellSize) + (boardGap * (col + 1)), (boardTop - row * cellSize) - (boardGap * (row + 1)), cellSize, cellSize, 1, true, Touchable.enabled);
                // Each new tile has a 1 in 9 chance of a badge while specialCount is below 2.
                if (LudoGame.random.nextInt(9) == 3 && specialCount < 2) {
                    tile.addBadge();
                    specialCount++;
                }
            }
        }

        // The listener is added once per board; after the first build, tileGroup input depends on
        // it.
        addTileListener();

        // Either the help panel takes over, unlocking input when it closes, or input is unlocked
        // here at once.
        if (LudoGame.helpShown)
            showHelpMenu();
        else {
            boardGroup.setTouchable(Touchable.childrenOnly);
            tileGroup.setTouchable(Touchable.childrenOnly);
            inputLocked = false;
            System.out.println(" does not need help ");


        }


    }

    public void showGameOver() {

        // Builds the panel once; while gameOverGroup is non-null, later calls do nothing and board
        // taps are refused.
        if (gameOverGroup == null) {

            gameOverGroup = new Group();
            stage.addActor(gameOverGroup);

            // Disables the board and tiles and locks input before the panel slides in, so no move
            // can start during the animation.
            boardGroup.setTouchable(Touchable.disabled);
            tileGroup.setTouchable(Touchable.disabled);
            gameOverGroup.setTouchable(Touchable.disabled);
            // Starts one scaled virtualHeight to the left and slides in at the end of this method.
            gameOverGroup.setPosition(-LudoGame.virtualHeight * LudoGame.scale, 0);
            inputLocked = true;

            // The sound plays only when not muted, like the button taps.
            if (!LudoGame.soundMuted)
                LudoGame.cutSound.play();

            // Unlike the pause and help dimmers, this one is created untouchable.
            final Image dimmer = ActorFactory.addNamedImage(gameOverGroup, LudoGame.assetDir + "transparent.png", -LudoGame.virtualHeight * LudoGame.scale, -LudoGame.virtualWidth * LudoGame.scale, LudoGame.virtualHeight * 2 * LudoGame.scale, LudoGame.virtualWidth * 2 * LudoGame.scale, 1, false, Touchable.disabled, null, assetManager);

            ActorFactory.addNamedTintedImage(gameOverGroup, LudoGame.assetDir + "bg2.jpg", Color.WHITE, LudoGame.virtualHeight * 0.05f, LudoGame.virtualWidth * 0.4f, LudoGame.virtualHeight * 0.9f, LudoGame.virtualHeight * 0.5f, 1, true, Touchable.disabled, null, assetManager);
            ActorFactory.addNamedTintedImage(gameOverGroup, LudoGame.assetDir + "hori.png", Color.WHITE, LudoGame.virtualHeight * 0.2f, LudoGame.virtualWidth * 0.62f, LudoGame.virtualHeight * 0.6f, LudoGame.virtualHeight * 0.012f, 1, true, Touchable.disabled, null, assetManager);

            // The title fades in and out forever, 0.5 s each way.
            ActorFactory.addSquareLabel(gameOverGroup, "GAME    OVER ", LudoGame.fontXxl, Color.WHITE, LudoGame.virtualHeight * 0.470f, LudoGame.virtualWidth * 0.664f, LudoGame.virtualHeight * 0.05f, 1, true, Touchable.disabled).addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.5f, Interpolation.circle), Actions.fadeOut(0.5f, Interpolation.swing))));
            ActorFactory.addSquareLabel(gameOverGroup, "S c o r e ".toUpperCase(), LudoGame.fontBodyLarge, Color.WHITE, LudoGame.virtualHeight * 0.25f, LudoGame.virtualWidth * 0.56f, LudoGame.virtualHeight * 0.05f, 1, true, Touchable.disabled);
            ActorFactory.addSquareLabel(gameOverGroup, " b e s t  ".toUpperCase(), LudoGame.fontBodyLarge, Color.WHITE, LudoGame.virtualHeight * 0.7f, LudoGame.virtualWidth * 0.56f, LudoGame.virtualHeight * 0.05f, 1, true, Touchable.disabled);
            ActorFactory.addSquareLabel(gameOverGroup, "" + LudoGame.score, LudoGame.fontBodyLarge, Color.WHITE, LudoGame.virtualHeight * 0.25f, LudoGame.virtualWidth * 0.52f, LudoGame.virtualHeight * 0.05f, 1, true, Touchable.disabled);
            ActorFactory.addSquareLabel(gameOverGroup, "" + LudoGame.bestScore, LudoGame.fontBodyLarge, Color.WHITE, LudoGame.virtualHeight * 0.690f, LudoGame.virtualWidth * 0.52f, LudoGame.virtualHeight * 0.05f, 1, true, Touchable.disabled);
            String[] button = new String[]{"Home", "Replay"};
            for (byte i = 0; i < 2; i++) {
                // Home and Replay sit at 0.10 and 0.67 of virtualHeight; their lowercased titles
                // become the names the listener matches.
                Actor mainImage = ActorFactory.addNamedImage(gameOverGroup, LudoGame.assetDir + "playbtn.png", LudoGame.virtualHeight * 0.10f + (LudoGame.virtualHeight * 0.57f * i), LudoGame.virtualWidth * 0.39f, LudoGame.virtualHeight * 0.230f, LudoGame.virtualHeight * 0.135f, 1, true, Touchable.enabled, button[i].toLowerCase(), assetManager);
                mainImage.setUserObject(ActorFactory.addContainerLabel(gameOverGroup, button[i], LudoGame.fontLarge, Color.WHITE, mainImage.getX() + mainImage.getWidth() * 0.41f, mainImage.getY() + mainImage.getHeight() * 0.57f, LudoGame.virtualHeight * 0.05f, true, Touchable.disabled,false,2,""));

            }


            // Same press pattern as the pause panel: pointer 0 only, named actors only, and the
            // panel is disabled on a valid tap.
            gameOverGroup.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer == 0) {
                        final Actor target = gameOverGroup.hit(x, y, true);
                        if (target != null && target.getName() != null) {

                            gameOverGroup.setTouchable(Touchable.disabled);

                            if (!LudoGame.soundMuted)
                                LudoGame.touchSound.play();
                            final Container container = (Container) target.getUserObject();
                            if (container != null) {
                                container.addAction(Actions.sequence(
                                        Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                        Actions.scaleTo(1f, 1f, 0.1f)
                                ));
                            }
                            target.addAction(Actions.sequence(
                                    Actions.scaleTo(0.95f, 0.95f, 0.1f), // Küçült
                                    Actions.scaleTo(1f, 1f, 0.1f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Hidden before either exit so it does not linger
                                            // during the fade.
                                            dimmer.setVisible(false);
                                            // Replay resets the static state, then builds a fresh
                                            // GameBoardScreen on the same stage after a 0.35 s
                                            // fade; that screen's show runs initBoard again.
                                            if ("replay".equalsIgnoreCase(target.getName())) {


                                                // Resetting before the fade means the new screen
                                                // starts from score 0 and level 0.
                                                resetGame();
                                                stage.addAction(Actions.sequence(

                                                        Actions.fadeOut(0.35f),
                                                        Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                inputLocked = false;
                                                                LudoGame.instance.setScreen(new GameBoardScreen(stage, assetManager));
                                                            }
                                                        }),
                                                        Actions.fadeIn(0.35f)

                                                ));

                                            } else {


                                                // Any other named button, here Home, resets the game
                                                // and after the fade swaps the texture set and opens
                                                // MainMenuScreen.
                                                resetGame();
                                                if (LudoGame.instance.listener != null) {
                                                    if ("rate".equals(target.getName()))
                                                        Gdx.net.openURI(LudoGame.instance.listener.getTitle());
                                                }

                                                stage.addAction(Actions.sequence(

                                                        Actions.fadeOut(0.35f),
                                                        Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                inputLocked = false;
                                                                // Same asset swap as the pause panel's Yes branch:
                                                                // unload this screen's textures, queue the menu's,
                                                                // then block in finishLoading.
                                                                String[] list = new String[]{"bg2.jpg", "ludo0.png", "sholo.png", "snake.png", "tictac.png", "ten.png", "popping.png", "tfe.png", "title.png", "btnexit.png", "son.png", "soff.png", "playbtn.png", "transparent.png", "frt0.png", "frt1.png", "frt2.png", "ten0.png", "ten1.png", "ten2.png"};
                                                                String[] list2 = new String[]{"cross.png", "inside.png", "ludo0.png", "ludo1.png", "p00.png", "p01.png", "p02.png", "p03.png", "p10.png", "p11.png", "p12.png", "p13.png", "0.png", "1.png", "2.png", "3.png", "4.png", "5.png", "nothing.png", "white.png", "playbtn.png", "su0.png", "su1.png", "su2.png", "su3.png", "user1.png", "user2.png", "circle.png", "00.png", "01.png", "02.png", "10.png", "11.png", "12.png"};
                                                                String[] gameList = new String[]{"rectr.png", "white.png", "hori.png", "vert.png", "rectn.png", "circle.png", "star.png", "b1.png", "b2.png", "cir.png", "btnexit.png", "playbtn.png", "bg2.jpg", "del.png", "shuf.png", "swap.png", "transparent.png", "popup.png", "hand.png"};
                                                                for (int i = 0; i < gameList.length; i++)
                                                                    assetManager.unload(LudoGame.assetDir + gameList[i]);
                                                                for (int i = 0; i < list.length; i++)
                                                                    assetManager.load(LudoGame.assetDir + list[i], Texture.class);
                                                                for (int i = 0; i < list2.length; i++)
                                                                    assetManager.load(LudoGame.assetDir + list2[i], Texture.class);

                                                                assetManager.finishLoading();
                                                                LudoGame.instance.setScreen(new MainMenuScreen(stage, assetManager));
                                                            }
                                                        }),
                                                        Actions.fadeIn(0.35f)

                                                ));


                                            }

                                        }
                                    })
                            ));
                        }
                    }
                    return false;
                }

            });
            // Slides in over 0.51 s; only at the end do the dimmer show and the buttons accept
            // taps.
            gameOverGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f, Interpolation.swing), Actions.run(new Runnable() {
                @Override
                public void run() {
                    dimmer.setVisible(true);
                    gameOverGroup.setTouchable(Touchable.childrenOnly);
                    if (LudoGame.instance.listener != null)
                        LudoGame.instance.listener.onStart();
                }
            })));

        }


    }


    /**
     * Applies gravity and refill to the board after cells have been cleared. A boardLayout value
     * of 0 counts as an empty cell and any value above 0 as a tile, so the caller must zero the
     * cleared cells first. The work is done on savedLayout and copied back to boardLayout at the
     * end, so both arrays must keep the rowCount by columnCount shape set in initBoard.
     */
    public void collapseAndFill() {
        // Works on a copy so the values can be moved within savedLayout and copied back in one
        // step at the end.
        for (byte i = 0; i < LudoGame.rowCount; i++) {
            for (byte j = 0; j < LudoGame.columnCount; j++) {
                LudoGame.savedLayout[i][j] = LudoGame.boardLayout[i][j];
            }
        }

        // Let tiles fall into the empty cells below them
        for (byte col = 0; col < LudoGame.columnCount; col++) {
            // Each column is scanned from the bottom row up; an empty cell takes the nearest
            // non-empty value above it. Example with 4 rows, top to bottom 4, 0, 8, 0: row 3 takes
            // the 8, row 2 takes the 4, giving 0, 0, 4, 8.
            for (byte destRow = (byte) (LudoGame.rowCount - 1); destRow >= 0; destRow--) {

                if (LudoGame.savedLayout[destRow][col] == 0) {
                    // sourceRow is a byte and can fall to -1, which ends the search with nothing
                    // to move.
                    byte sourceRow = (byte) (destRow - 1);
                    while (sourceRow >= 0 && LudoGame.savedLayout[sourceRow][col] == 0) {
                        sourceRow--;
                    }


                    // The moved value leaves a 0 behind, so a higher empty cell in the next pass
                    // looks past it.
                    if (sourceRow >= 0 && LudoGame.savedLayout[sourceRow][col] > 0) {
                        LudoGame.savedLayout[destRow][col] = LudoGame.savedLayout[sourceRow][col];
                        LudoGame.savedLayout[sourceRow][col] = 0;
                        // The tile is looked up before its row changes. Tiles already moved carry
                        // their new row, so a later lookup in this column finds the right actor.
                        Tile fallingTile = findTileAt(sourceRow, col);
                        if (fallingTile != null) {
                            fallingTile.row = destRow;
                            fallingTile.column = col;

                            // Only the actor slides, over 0.5 s with circle interpolation; its row
                            // and column are already updated, so lookups see the new cell at once.
                            fallingTile.addAction(Actions.sequence(Actions.moveTo(boardMargin + col * cellSize + boardGap * (col + 1), boardTop - cellSize * destRow - boardGap * (destRow + 1), 0.5f, Interpolation.circle)));
                        }
                    }


                }
            }

        }


        // Spawn new tiles for the cells still empty
        for (byte row = (byte) (LudoGame.rowCount - 1); row >= 0; row--) {
            // Cells still 0 after gravity get a new 2, 4 or 8, without the caps used in initBoard.
            for (byte col = 0; col < LudoGame.columnCount; col++) {
                if (LudoGame.savedLayout[row][col] == 0) {
                    LudoGame.savedLayout[row][col] = (int) Math.pow(2, LudoGame.random.nextInt(3) + 1);
                    // New tiles spawn at virtualWidth - cellSize, near the top edge, and slide
                    // down to their cell.
                    final Tile tile = new Tile(tileGroup, circleTexture, Color.WHITE, row, col, LudoGame.savedLayout[row][col], (boardMargin + col * cellSize) + (boardGap * (col + 1)), LudoGame.virtualWidth - cellSize, cellSize, cellSize, 1, true, Touchable.enabled);
                    if (LudoGame.random.nextInt(9) == 3 && specialCount < 2) {
                        tile.addBadge();
                        specialCount++;
                    }
                    // Uses the same cell formula as initBoard, so spawned tiles line up with the
                    // rest.
                    tile.addAction(Actions.sequence(Actions.moveTo(boardMargin + col * cellSize + boardGap * (col + 1), boardTop - cellSize * row - boardGap * (row + 1), 0.5f, Interpolation.circle)));
                }

            }
        }

        // From here boardLayout holds the settled board, even though the tiles are still sliding.
        for (byte i = 0; i < LudoGame.rowCount; i++) {
            for (byte j = 0; j < LudoGame.columnCount; j++) {
                LudoGame.boardLayout[i][j] = LudoGame.savedLayout[i][j];
            }
        }


        // The 0.5 s delay matches the slide time, so the check below runs once every tile has
        // arrived.
        tileGroup.addAction(Actions.sequence(

                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println(" filling is completed ");


                        // Any pending special selection is dropped once the board has settled.
                        if (specialMode)
                            cancelSpecialMode();
                        // findHint decides the outcome: a size above 1 means a move exists.
                        findHint();
                        if (matchedTiles.size() > 1) {
                            System.out.println("hint found and  everything is finished ready for new touch " + matchedTiles.size());
                            // Re-enables tileGroup so the next move can start.
                            tileGroup.setTouchable(Touchable.enabled);
                        } else {
                            System.out.println(" game is over ");
                            // No cell has a matching neighbour, so the round ends.
                            showGameOver();

                        }
                    }
                })
        ));


    }


    /**
     * Attaches a BoardListener built with this screen; since BoardListener is in game.board, it
     * can reach the package-private fields.
     */
    public void addTileListener() {


        tileGroup.addListener(new BoardListener(this));


    }


}
