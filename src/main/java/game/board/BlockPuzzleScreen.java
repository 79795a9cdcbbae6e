/*
 * Runs a 12 by 12 block-placement puzzle on a libGDX stage. show() builds the backdrop, frame,
 * empty-cell tiles, score labels and Back button, deals three shapes from a pool of shape ids, and
 * installs one drag listener on the shape group. While a shape is dragged, updateHover maps a
 * point two cells above the finger to a board cell, and canDropAt decides whether the translucent
 * ghost appears there. On release, a fitting shape is written into grid by dropShape and scored,
 * full rows and columns are cleared, the emptied slot is refilled, and hasAnyMove decides whether
 * play is over. grid, hoverRow/hoverCol and lockedValue are shared by these steps, and show() must
 * run before any touch arrives; the back key, the Back button and the end of play open overlays
 * whose exits replace this screen.
 */
package game.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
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
import blocks.BlockShape;
import blocks.BoardCell;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.assets.AssetManager;
import ui.actors.ActorFactory;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The screen is both the libGDX Screen and an InputAdapter, so it can sit ahead of the stage in
 * the input multiplexer and see the back key first. Actors are split over groups: boardGroup holds
 * the frame, tiles, labels and Back button; dragGroup holds the placement ghost; shapeGroup holds
 * dealt and dropped shapes. Two transient groups hold the confirm dialog and the game-over
 * overlay.
 */
public class BlockPuzzleScreen extends InputAdapter implements Screen {
    /**
     * Id drawn by the latest spawnShape call; it is read only when that call builds the new
     * BlockShape.
     */
    byte dealtShapeId;
    /**
     * Bottom-left entry of the dragged shape's matrix, captured at touch down. Zero means that
     * corner of the shape is empty, which lets updateHover and the drop checks accept an anchor
     * cell that is already occupied.
     */
    byte lockedValue;
    /**
     * Board cell under the drag point as left by updateHover; -1 means no usable cell, and the
     * drag handlers treat any negative or out-of-range value as a miss.
     */
    byte hoverRow;
    byte hoverCol;
    private Color bgColor;
    // board contents: 0 is an empty cell, a positive value is the id of the shape covering it
    private byte[][] grid;
    /**
     * Cells of the full rows and columns found in one clearCompletedLines call. A cell lying in
     * both a full row and a full column is added once, so it is scored once.
     */
    private ArrayList<BoardCell> flashList = new ArrayList<>();
    /**
     * Six tile sprites loaded in show(), kept so the sprite bag can be refilled from them.
     */
    private Sprite[] cellTextures;
    /**
     * Translucent copy of the pressed shape, shown on the board at the hovered anchor while
     * dragging; built at touch down, then detached and nulled at touch up.
     */
    private BlockShape draggedShape;
    /**
     * The three dealt shapes, indexed by slot number minus one; spawnShape replaces an entry after
     * its shape is dropped, and hasAnyMove scans every entry.
     */
    private BlockShape[] shapeSlots;
    /**
     * Running score, raised by 10 per step in animateScore.
     */
    private int score;
    private Label scoreLabel;
    private Label bestLabel;
    private byte rows;
    private byte cols;
    /**
     * Column j starts at x = boardLeft + j*cellSize + (j+1)*cellGap and row i at y = boardTop -
     * i*cellSize - (i+1)*cellGap. Row 0 is therefore the top row, and rows grow downward on
     * screen. The tile loop in show(), updateHover, positionShape and dropShape all use this one
     * formula, so they must change together.
     */
    private float cellSize;
    private float cellGap;
    private float boardLeft;
    private float boardTop;
    /**
     * Bag of tile sprites. spawnShape takes one out per deal, and it refills and reshuffles the
     * bag only when it is empty, so each of the six sprites is used once before any repeats.
     */
    private ArrayList<Sprite> cellPoolFull;
    /**
     * Shape ids that may be dealt; spawnShape picks from it without removing, so the same id can
     * be dealt again and again.
     */
    private ArrayList<Byte> shapePoolFull;

    public Stage stage;
    public AssetManager assets;
    Group boardGroup;
    Group dragGroup;
    Group shapeGroup;
    private Group backdropGroup;
    /**
     * Set by pause() and cleared by resume(); while set, render still draws both stages but does
     * not advance their actions.
     */
    boolean paused;
    /**
     * Set when the back key opens the confirm dialog or when no move is left; keyDown ignores the
     * back key while it is set, and the dialog's No button clears it.
     */
    boolean gameOver;
    /**
     * Game-over panel, created by showGameOver; a non-null value stops a second overlay from being
     * built.
     */
    Group overlayGroup;

    /**
     * Back-confirm dialog. It is null whenever no dialog is open, which showBackConfirm and
     * keyDown test, so every path that closes it also nulls it.
     */
    Group dialogGroup;

    public BlockPuzzleScreen(Stage stage, AssetManager assets) {

        this.stage = stage;
        this.assets = assets;
        // Groups are drawn in the order they are added. Shapes in shapeGroup therefore draw above
        // the ghost in dragGroup, which draws above the board.
        this.boardGroup = new Group();
        this.stage.addActor(this.boardGroup);
        this.dragGroup = new Group();
        this.stage.addActor(this.dragGroup);
        this.shapeGroup = new Group();
        this.stage.addActor(this.shapeGroup);
        backdropGroup = new Group();
        // The backdrop goes onto the shared uiStage, which render draws before this stage, so it
        // stays behind every actor of this screen.
        LudoGame.uiStage.addActor(backdropGroup);

    }

    @Override
    public void show() {
        GameCallback c = LudoGame.instance.listener;
        if (c != null) {
            c.setProgressState(false, true);

        }


        this.bgColor = new Color(0.16470589f, 0.09019608f, 0.105882354f, 1.0f);
        // Full-screen tinted image forming the screen's background colour; untouchable, so it
        // never takes taps.
        ActorFactory.addTintedImage((Group) this.backdropGroup,
            LudoGame.assetDir + "white.png",
            this.bgColor,
            (float) (0),
            (float) (0),
            (float) LudoGame.virtualHeight,
            (float) LudoGame.virtualWidth,
            1.0f,
            true,
            Touchable.disabled,assets);
        ActorFactory.addUniformImage((Group) this.boardGroup,
            LudoGame.assetDir + "panel.png",
            0.0f,
            ((float) LudoGame.virtualWidth) * 0.91f,
            (float) LudoGame.virtualHeight,
            0.165f * ((float) LudoGame.virtualHeight),
            1.0f,
            true,
            Touchable.disabled,assets);
        // Entry n loads tile ten<n>.png, so the array length alone fixes how many tile images are
        // used.
        this.cellTextures = new Sprite[6];

        byte n = 0;
        int _temp = this.cellTextures.length;
        while (n < _temp) {
            this.cellTextures[(int) n] =   ActorFactory.createTextureRegion(LudoGame.assetDir + "ten" + ((int) n) + ".png",assets);
            n = (byte) (n + ((byte) (1)));
        }
        // The bag starts with all six sprites in random order; spawnShape draws from it.
        this.cellPoolFull = new ArrayList<>();
        this.cellPoolFull.clear();
        n = (byte) 0;
        _temp = this.cellTextures.length;
        while (n < _temp) {
            this.cellPoolFull.add(this.cellTextures[(int) n]);
            n = (byte) (n + ((byte) (1)));
        }
        Collections.shuffle(this.cellPoolFull);
        // One named button. Its lowercased text, "back", becomes the actor name that the board
        // listener compares against.
        String[] str = new String[]{"Back"};
        byte i = 0;
        _temp = str.length;
        while (i < _temp) {
            Actor button = ActorFactory.addNamedImage(this.boardGroup,
                LudoGame.assetDir + "btnexit.png",
                (0.85f * ((float) LudoGame.virtualHeight)) + (((float) i) * (0.82f * ((float) LudoGame.virtualHeight))),
                0.938f * ((float) LudoGame.virtualWidth),
                0.14f * ((float) LudoGame.virtualHeight),
                0.08f * ((float) LudoGame.virtualHeight),
                1.0f,
                true,
                Touchable.enabled,
                str[(int) i].toLowerCase(),assets);
            // The label sits inside a Container so it can be scaled on press. It is untouchable,
            // so hits fall through to the button image.
            Container<?> c2 = ActorFactory.addContainerLabel(this.boardGroup,
                str[(int) i],
                LudoGame.fontMedium,
                Color.WHITE,
                button.getX() + (button.getWidth() * 0.35f),
                button.getY() + (button.getHeight() * 0.57f),
                0.05f * ((float) LudoGame.virtualHeight),
                true,
                Touchable.disabled,
                false,
                2,
                "");
            // The label container rides on the button as its user object, so a press can animate
            // label and image together.
            button.setUserObject(c2);
            i = (byte) (i + ((byte) (1)));
        }

        // Board listener: only the first pointer counts, and only named actors (the buttons)
        // react. It returns false, so it does not capture the rest of the touch.
        this.boardGroup.addListener(new  InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float tx, float ty, final int pointer, int button) {

                if (pointer == 0) {

                    // hit with touchable=true skips actors whose touchable is disabled, such as
                    // the tiles and labels, so only the button image can be returned here.
                    Actor hit = BlockPuzzleScreen.this.boardGroup.hit(tx, ty, true);
                    if (hit != null && hit.getName() != null) {

                        // The whole board stops taking touches at once, so a second tap cannot
                        // start another press while the first animation runs.
                        BlockPuzzleScreen.this.boardGroup.setTouchable(Touchable.disabled);

                        if (!LudoGame.soundMuted) {
                            LudoGame.touchSound.play();
                        }
                        final Container<?> c2 = (Container<Label>) hit.getUserObject();
                        if (c2 != null) {
                            c2.addAction(Actions.sequence(
                                Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                Actions.scaleTo(1.0f, 1.0f, 0.1f)
                            ));
                        }
                        // The run step follows the 0.2-second press animation, so the dialog or
                        // restart begins once the button has sprung back.
                        hit.addAction(Actions.sequence(
                            Actions.scaleTo(0.95f, 0.95f, 0.1f),
                            Actions.scaleTo(1.0f, 1.0f, 0.1f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if ("reset".equals(hit.getName())) {

                                        // The stage is shared with the next screen. The new screen
                                        // is created inside the run step after the fade-out, and
                                        // the fade-in in the same sequence then brings it into
                                        // view.
                                        stage.addAction(Actions.sequence(
                                            Actions.fadeOut(0.15f),
                                            Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    gameOver = false;
                                                    LudoGame.instance.setScreen(new BlockPuzzleScreen(stage,assets));
                                                }
                                            }),
                                            Actions.fadeIn(0.15f)
                                        ));


                                    }
                                    else  if ("back".equals(hit.getName())) {
                                        showBackConfirm();
                                        // Touch is given back to the board's children only after
                                        // showBackConfirm has returned.
                                        BlockPuzzleScreen.this.boardGroup.setTouchable(Touchable.childrenOnly);
                                    }

                                    }
                                 }
                        )));

                    }
                }
                    return false;


            }
        });
        this.rows = (byte) 12;
        this.cols = (byte) 12;

        this.grid = new byte[this.rows][this.cols];

        this.boardLeft = 0.01f * ((float) LudoGame.virtualHeight);
        // The gap is 5 percent of virtualHeight shared over the cols+1 gaps and cut to a whole
        // number; the cells share what is left after both margins and all gaps. If virtualHeight
        // were 720, say: boardLeft = 7.2, gap = 36/13 ≈ 2.77 cut to 2, and cellSize = (720 - 14.4
        // - 26) / 12 ≈ 56.6.
        this.cellGap = 0.05f * ((float) LudoGame.virtualHeight) / ((float) (this.cols + 1));
        this.cellGap = (int) cellGap;
        this.cellSize = ((((((float) LudoGame.virtualHeight) - (this.boardLeft * 2.0f))) - (this.cellGap * ((float) (this.cols + 1)))) / ((float) this.cols));
        // boardTop is measured along virtualWidth, like every vertical position on this screen;
        // row 0 begins one gap below it.
        this.boardTop = 0.85f * ((float) LudoGame.virtualWidth);

        Actor bestCaption = ActorFactory.addWrappedSquareLabel(this.boardGroup,
            "Best",
            LudoGame.fontSmall,
            Color.WHITE,
            0.66f * ((float) LudoGame.virtualHeight),
            1.0f * ((float) LudoGame.virtualWidth),
            0.02f * ((float) LudoGame.virtualHeight),
            true,
            Touchable.disabled,
            false,
            2);
        // The caption drops to half opacity at once, since the duration is 0.
        bestCaption.addAction(Actions.sequence(Actions.alpha(0.5f, 0.0f)));

        this.bestLabel =   ActorFactory.addWrappedSquareLabel(this.boardGroup,
            "" + LudoGame.bestScore1010,
            LudoGame.fontMedium,
            Color.WHITE,
            0.66f * ((float) LudoGame.virtualHeight),
            0.98f * ((float) LudoGame.virtualWidth),
            0.02f * ((float) LudoGame.virtualHeight),
            true,
            Touchable.disabled,
            false,
            2);
        // Zero-pads to four digits: 7 shows as 0007, 42 as 0042 and 999 as 0999, while 1000 and
        // above print unpadded. animateScore applies the same rule.
        this.bestLabel.setText("" + ((LudoGame.bestScore1010 < 10) ? "000" : LudoGame.bestScore1010 < 100 ? "00" : LudoGame.bestScore1010 < 1000 ? "0" : "") + "" + LudoGame.bestScore1010);


        Actor scoreCaption = ActorFactory.addWrappedSquareLabel(this.boardGroup,
            "Score",
            LudoGame.fontSmall,
            Color.WHITE,
            0.28f * ((float) LudoGame.virtualHeight),
            1.0f * ((float) LudoGame.virtualWidth),
            0.02f * ((float) LudoGame.virtualHeight),
            true,
            Touchable.disabled,
            false,
            2);

        scoreCaption.addAction(Actions.sequence(Actions.alpha(0.5f, 0.0f)));
        this.scoreLabel =   ActorFactory.addWrappedSquareLabel(this.boardGroup,
            "0000",
            LudoGame.fontMedium,
            Color.WHITE,
            0.28f * ((float) LudoGame.virtualHeight),
            0.98f * ((float) LudoGame.virtualWidth),
            0.02f * ((float) LudoGame.virtualHeight),
            true,
            Touchable.disabled,
            false,
            2);
        // Strips framing the board: vertical pieces just right of the last column (two of them)
        // and at the left edge, and horizontal pieces just above row 0 and just below the last
        // row.
        ActorFactory.addUniformImage((Group) this.boardGroup,
            LudoGame.assetDir + "v.png",
            ((this.cellGap + this.cellSize) * ((float) this.cols)) + this.boardLeft + (0.12f * this.boardLeft),
            0.1f * ((float) LudoGame.virtualWidth),
            this.boardLeft,
            0.8025f * ((float) LudoGame.virtualWidth),
            1.0f,
            true,
            Touchable.disabled,assets);
        // Row 0 spans y from boardTop - cellGap up to boardTop - cellGap + cellSize, so a strip at
        // boardTop + cellSize sits one gap above it.
        ActorFactory.addUniformImage((Group) this.boardGroup,
            LudoGame.assetDir + "h.png",
            0.0f,
            (float) (this.boardTop + this.cellSize),
            (float) LudoGame.virtualHeight,
            this.boardLeft,
            1.0f,
            true,
            Touchable.disabled,assets);
        // The bottom of row 11 is boardTop - 11*cellSize - 12*cellGap. This y is that value minus
        // the strip's own thickness (boardLeft), so the strip lies directly under the last row.
        ActorFactory.addUniformImage((Group) this.boardGroup,
            LudoGame.assetDir + "h.png",
            0.0f,
            ((this.boardTop - ((this.cellGap + this.cellSize) * ((float) this.cols))) + this.cellSize) - this.boardLeft,
            (float) LudoGame.virtualHeight,
            this.boardLeft,
            1.0f,
            true,
            Touchable.disabled,assets);
        ActorFactory.addUniformImage((Group) this.boardGroup,
            LudoGame.assetDir + "v.png",
            ((this.cellGap + this.cellSize) * ((float) this.cols)) + this.boardLeft + (0.12f * this.boardLeft),
            0.1f * ((float) LudoGame.virtualWidth),
            this.boardLeft,
            0.8f * ((float) LudoGame.virtualWidth),
            1.0f,
            true,
            Touchable.disabled,assets);
        ActorFactory.addUniformImage((Group) this.boardGroup,
            LudoGame.assetDir + "v.png",
            -1.0f,
            0.1f * ((float) LudoGame.virtualWidth),
            this.boardLeft,
            0.8f * ((float) LudoGame.virtualWidth),
            1.0f,
            true,
            Touchable.disabled,assets);
        // This and the next strip bracket a band three cells tall that starts at 0.11 of
        // virtualWidth. The two vertical strips after them divide that band into three parts.
        ActorFactory.addUniformImage((Group) this.boardGroup,
            LudoGame.assetDir + "h.png",
            0.0f,
            (float) (((0.11f * ((float) LudoGame.virtualWidth)) - (this.boardLeft * 2.0f))),
            (float) LudoGame.virtualHeight,
            this.boardLeft,
            1.0f,
            true,
            Touchable.disabled,assets);
        ActorFactory.addUniformImage((Group) this.boardGroup,
            LudoGame.assetDir + "h.png",
            0.0f,
            (float) (((0.11f * ((float) LudoGame.virtualWidth)) + (3.0f * (this.cellSize + this.cellGap))) + this.boardLeft),
            (float) LudoGame.virtualHeight,
            this.boardLeft,
            1.0f,
            true,
            Touchable.disabled,assets);
        ActorFactory.addUniformImage((Group) this.boardGroup,
            LudoGame.assetDir + "v.png",
            (3.0f * (this.cellSize + this.cellGap)) + this.boardLeft + (0.625f * this.cellSize) + this.cellGap,
            (0.11f * ((float) LudoGame.virtualWidth)) - this.boardLeft,
            this.boardLeft,
            (3.0f * (this.cellSize + this.cellGap)) + (2.0f * this.boardLeft),
            1.0f,
            true,
            Touchable.disabled,assets);
        ActorFactory.addUniformImage((Group) this.boardGroup,
            LudoGame.assetDir + "v.png",
            (7.0f * (this.cellSize + this.cellGap)) + this.boardLeft + (1.25f * this.cellSize) + this.cellGap,
            (0.11f * ((float) LudoGame.virtualWidth)) - this.boardLeft,
            this.boardLeft,
            (3.0f * (this.cellSize + this.cellGap)) + (2.0f * this.boardLeft),
            1.0f,
            true,
            Touchable.disabled,assets);

        // Every cell is set to 0, the empty marker, before any shape is dealt.
        for (byte i2 = (byte) 0; i2 < this.rows; i2 = (byte) ((byte) (i2 + ((byte) (1))))) {
            for (byte j = (byte) 0; j < this.cols; j = (byte) ((byte) (j + ((byte) (1))))) {
                this.grid[i2][j] = (byte) 0;
            }
        }
        for (i = (byte) 0; i < this.rows; i = (byte) ((byte) (i + ((byte) (1))))) {
            for (byte j2 = 0; j2 < this.cols; j2 = (byte) ((byte) (j2 + ((byte) (1))))) {
                // All cells are 0 at this point, so each of the 144 cells gets a background tile
                // at the position the shapes later snap to.
                if (this.grid[i][j2] >= 0) {
                    ActorFactory.addTintedImage((Group) this.boardGroup,
                        LudoGame.assetDir + "bb0.png",
                        Color.LIGHT_GRAY,
                        this.boardLeft + (((float) j2) * this.cellSize) + (((float) (j2 + 1)) * this.cellGap),
                        this.boardTop - (((float) i) * this.cellSize) - (((float) (i + 1)) * this.cellGap),
                        this.cellSize,
                        this.cellSize,
                        1.0f,
                        true,
                        Touchable.disabled,assets);
                }
            }
        }
        this.shapePoolFull = new ArrayList<>();
        this.shapePoolFull.clear();

        // shape ids listed here are never dealt
        for (byte x = (byte) 0; x < 98; x = (byte) (x + ((byte) (1)))) {
            // Id 0 stays out because 0 marks an empty cell in grid and could not be told apart
            // from a placed shape; the ids tested run from 1 to 97.
            if (x != 0 && x != 14 && x != 16 && x != 18 && x != 27 && x != 28 && x != 30 && x != 32 && x != 35
                    && x != 36 && x != 37 && x != 40 && x != 41 && x != 43 && x != 45 && x != 47 && x != 48
                    && x != 49 && x != 50 && x != 51 && x != 53 && x != 54 && x != 55 && x != 58 && x != 59
                    && x != 60 && x != 61 && x != 62 && x != 63 && x != 64 && x != 65 && x != 66 && x != 67
                    && x != 70 && x != 68 && x != 74 && x != 75 && x != 76 && x != 77 && x != 78 && x != 79
                    && x != 80 && x != 81 && x != 82 && x != 83 && x != 85 && x != 86 && x != 88 && x != 89
                    && x != 91 && x != 92 && x != 93 && x != 94 && x != 95) {
                this.shapePoolFull.add(Byte.valueOf(x));
            }
        }
        Collections.shuffle(this.shapePoolFull);
        // Slots are numbered 1 to 3 when passed to spawnShape. The shape keeps that number as
        // shape.slot, so the drop handler can refill the same slot.
        this.shapeSlots = new BlockShape[3];
        byte slot = (byte) 1;
        while (slot < 4) {
            spawnShape(slot);
            slot = (byte) ((byte) (slot + ((byte) (1))));
        }
        // Shape cells are hit-tested through shapeGroup, so one listener there serves every shape,
        // dealt or dropped.
        installDragListener();

        // The screen comes first so keyDown sees the back key. Since keyDown returns false, the
        // stage still receives the key afterwards.
        Gdx.input.setInputProcessor(new InputMultiplexer(new InputProcessor[]{this, stage}));
        // Catching BACK keeps the Android back key from leaving the app, so keyDown can show the
        // confirm dialog instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }


    @Override
    public void pause() {
        this.paused = true;
    }


    @Override
    public void resume() {
        this.paused = false;

    }

    @Override
    public void render(float dt) {
        // The screen is cleared to black. Then the shared uiStage is advanced (unless paused) and
        // drawn before this stage, which keeps the backdrop behind the board.
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (!this.paused) {
            LudoGame.uiStage.act();
            this.stage.act();
        }
        LudoGame.uiStage.draw();
        this.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Viewport.update(width, height) leaves the camera where it was unless asked to centre it,
        // so the camera is placed at a fixed point here and applied with camera.update().
        this.stage.getViewport().update(width, height);
        this.stage.getCamera().position.x = 360.0f;
        this.stage.getCamera().position.y = 640.0f;
        this.stage.getCamera().update();

    }

    @Override
    public void dispose() {
        // Each group is cleared and taken off its stage. backdropGroup and dialogGroup are also
        // nulled; a null dialogGroup is what lets showBackConfirm build a dialog again.
        if (this.boardGroup != null) {
            this.boardGroup.clear();
            this.boardGroup.remove();

        }
        if (overlayGroup != null) {
            overlayGroup.clear();
            overlayGroup.remove();


        }
        if (this.shapeGroup != null) {
            this.shapeGroup.clear();
            this.shapeGroup.remove();
        }
        if (this.dragGroup != null) {
            this.dragGroup.clear();
            this.dragGroup.remove();
        }
        if (this.backdropGroup != null) {
            this.backdropGroup.clear();
            this.backdropGroup.remove();
            this.backdropGroup = null;
        }
        if (this.dialogGroup != null) {
            this.dialogGroup.clear();
            this.dialogGroup.remove();
            this.dialogGroup = null;
        }
    }

    /**
     * The shape's bottom matrix row sits on board row pr, and each higher matrix row goes one
     * board row up; matrix column j goes to board column pc + j. Example: a 2×2 block at pr 0
     * fails because its top row would be row -1; at pr 1, pc 10 it fits when those four cells are
     * empty.
     */
    private boolean fitsAt(byte pr, byte pc, BlockShape shape) {
        byte rowOffset = 0;
        for (byte i = (byte) (shape.cells.length - 1); i >= (byte) 0; i = (byte) ((byte) (i - 1))) {
            for (byte j = (byte) 0; j < shape.cells[i].length; j = (byte) ((byte) (j + ((byte) (1))))) {
                int gr = pr - rowOffset;
                // The whole matrix box must lie on the board: even a zero entry that would fall
                // above row 0 or past the last column makes the anchor fail.
                if (gr < 0) {
                    return false;
                }
                if (pc + j >= this.cols) {
                    return false;
                }
                // Net effect of the branches: a positive entry needs an empty cell, a zero entry
                // is accepted whatever the cell holds, and a negative entry fails.
                if (shape.cells[i][j] <= (byte) 0 || this.grid[gr][pc + j] != (byte) 0) {
                    if (shape.cells[i][j] == (byte) 0 && (this.grid[gr][pc + j] == (byte) 0 || this.grid[gr][pc + j] > (byte) 0)) {
                        continue;
                    }
                    if (shape.cells[i][j] != (byte) 0) {
                        return false;
                    }
                }
            }
            rowOffset++;
        }
        System.out.println(" space found for shape at index  at pos " + pr + pc);
        return true;
    }

    /**
     * Writes shapeIdOverride into each board cell under a positive entry of the shape at its
     * stored anchor, clipped to the board. The touch-down handler passes 0 to lift a placed shape
     * off the grid. Nothing is written while either anchor value is negative.
     */
    public void fillShapeCells(BoardCell cell, byte shapeIdOverride) {
        byte startRow = cell.shape.anchorRow;
        byte startCol = cell.shape.anchorCol;
        if (startRow > -1 && startCol > -1) {
            System.out.println(" inside blank " + startRow + startCol);
            byte rowOffset = 0;
            for (byte i = (byte) (cell.shape.cells.length - 1); i >= (byte) 0; i = (byte) ((byte) (i - 1))) {
                for (byte j = (byte) 0; j < cell.shape.cells[i].length; j = (byte) ((byte) (j + ((byte) (1))))) {
                    int gr = startRow - rowOffset;
                    if (gr >= 0 && startCol + j < this.cols) {
                        if (cell.shape.cells[i][j] > (byte) 0) {
                            this.grid[gr][startCol + j] = shapeIdOverride;
                        }
                    }
                }
                rowOffset++;
            }
        }
    }

    /**
     * The anchor (destRow, destCol) is the board cell under the shape's bottom-left entry, so the
     * y passed to moveTo is that of row destRow - (height - 1), the row covered by the shape's top
     * matrix row. Example: a 3-row shape at destRow 5 covers rows 3 to 5 and gets y = boardTop -
     * 3*cellSize - 4*cellGap.
     */
    public void positionShape(BlockShape shape, byte destRow, byte destCol) {
        float drawX = this.boardLeft + (((float) destCol) * this.cellSize) + (((float) (destCol + 1)) * this.cellGap);
        shape.moveTo(drawX, (this.boardTop - (((float) (destRow - (shape.cells.length - 1))) * this.cellSize)) - (((float) ((destRow - (shape.cells.length - 1)) + 1)) * this.cellGap));
    }

    /**
     * Records the anchor and the placed flag, snaps with the same coordinates positionShape uses,
     * and locks the shape against further touches. It then writes shapeId into the empty board
     * cells under its positive entries. Callers run canDropAt first; any cell already nonzero is
     * left as it is.
     */
    public void dropShape(BoardCell cell, byte destRow, byte destCol) {
        BlockShape shape = cell.shape;
        shape.anchorRow = destRow;
        shape.anchorCol = destCol;
        shape.placed = true;
        float snapX = this.boardLeft + (((float) destCol) * this.cellSize) + (((float) (destCol + 1)) * this.cellGap);
        float snapY = (this.boardTop - (((float) (destRow - (shape.cells.length - 1))) * this.cellSize)) - (((float) ((destRow - (shape.cells.length - 1)) + 1)) * this.cellGap);
        shape.snapTo(destRow, destCol, snapX, snapY);
        cell.shape.setTouchable(Touchable.disabled);
        byte rowOffset = 0;
        for (byte i = (byte) (cell.shape.cells.length - 1); i >= 0; i--) {
            for (byte j = 0; j < cell.shape.cells[i].length; j++) {
                int gr = destRow - rowOffset;
                if (gr >= 0 && destCol + j < this.cols) {

                    // Only a positive entry over a cell that is still 0 is written.
                    if (!(cell.shape.cells[i][j] <= 0 || this.grid[gr][destCol + j] != 0)) {
                        this.grid[gr][destCol + j] = cell.shape.shapeId;
                    }
                }
            }
            rowOffset++;
        }
    }

    /**
     * Rows and columns are both checked against the grid as it stands after the drop, before any
     * cell is cleared, so a drop that completes a row and a column clears both. The grid is zeroed
     * immediately, so hasAnyMove sees the freed space at once, while the actors fade out over 0.4
     * seconds.
     */
    public void clearCompletedLines() {
        this.flashList.clear();
        for (byte i = (byte) 0; i < this.rows; i = (byte) ((byte) (i + ((byte) (1))))) {
            byte filled = (byte) 0;
            for (byte j = (byte) 0; j < this.cols; j = (byte) ((byte) (j + ((byte) (1))))) {
                if (this.grid[i][j] > (byte) 0) {
                    filled = (byte) (filled + ((byte) (1)));
                }
            }
            // A line is full when all 12 of its cells hold a shape id.
            if (filled == this.rows) {
                for (byte j2 = (byte) 0; j2 < this.cols; j2 = (byte) ((byte) (j2 + ((byte) (1))))) {
                    BoardCell cell = cellAt(i, j2);
                    if (!this.flashList.contains(cell)) {
                        this.flashList.add(cell);
                    }
                }
            }
        }
        // The column pass mirrors the row pass with the indices swapped. cellAt maps each grid
        // position to the BoardCell actor occupying it.
        for (byte col = (byte) 0; col < this.rows; col = (byte) ((byte) (col + ((byte) (1))))) {
            byte filled2 = (byte) 0;
            for (byte row = (byte) 0; row < this.cols; row = (byte) ((byte) (row + ((byte) (1))))) {
                if (this.grid[row][col] > 0) {
                    filled2 = (byte) (filled2 + ((byte) (1)));
                }
            }
            if (filled2 == this.rows) {
                for (byte row2 = (byte) 0; row2 < this.cols; row2 = (byte) ((byte) (row2 + ((byte) (1))))) {
                    BoardCell cell2 = cellAt(row2, col);
                    if (cell2 != null && !this.flashList.contains(cell2)) {
                        this.flashList.add(cell2);
                    }
                }
            }
        }
        if (this.flashList.size() > 0) {
            if (!LudoGame.soundMuted) {
                LudoGame.finalSound.play();
            }
            // Scoring is 10 per cleared cell. One full row gives 12 cells and 120 points; a full
            // row crossing a full column gives 12 + 12 - 1 = 23 cells and 230 points, since the
            // shared cell is listed once.
            animateScore((byte) this.flashList.size());
            for (int i2 = 0; i2 < this.flashList.size(); i2++) {
                BoardCell cell3 = this.flashList.get(i2);

                this.grid[cell3.row][cell3.col] = 0;
                // The fading cell leaves the board at once too, so cellAt finds the cell of a quick
                // refill of the same place rather than this one.
                cell3.row = cell3.col = -1;
                // Fade, spin and shrink run together for 0.4 seconds, then the actor removes
                // itself from its group.
                cell3.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(0.4f), Actions.rotateTo(360.0f, 0.4f, Interpolation.swing), Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.pow2In)), Actions.removeActor()));
            }
        }
    }

    /**
     * Builds a confirm dialog with Yes, Reset and No buttons and slides it in from the right. The
     * early return makes repeated calls harmless while a dialog exists, so both the Back button
     * and the back key can call this.
     */
    public void showBackConfirm() {

        if (this.dialogGroup != null) return;
        this.dialogGroup = new Group();
        this.stage.addActor(this.dialogGroup);
        // The dialog starts offset to the right by virtualHeight * scale, the horizontal extent
        // used on this screen, and the action below moves it to 0.
        this.dialogGroup.setPosition((float) (((LudoGame.virtualHeight) * LudoGame.scale)), 0);
       // This touchable transparent image spans one full extent on each side of the group origin.
       // It is made visible when the slide-in ends and hidden again by No.
       final Image backdrop =  ActorFactory.addLoadedImage(this.dialogGroup,
            LudoGame.assetDir + "transparent.png",
            -(((float) LudoGame.virtualHeight) * LudoGame.scale),
            -(((float) LudoGame.virtualWidth) * LudoGame.scale),
            2.0f * (((float) LudoGame.virtualHeight)) * LudoGame.scale,
            2.0f * (((float) LudoGame.virtualWidth)) * LudoGame.scale,
            1.0f,
            1.0f,
            false,
            Touchable.enabled,assets);
         ActorFactory.addLoadedImage(this.dialogGroup,
            LudoGame.assetDir + "bg2.jpg",
            0.035f * ((float) LudoGame.virtualHeight),
            0.45f * ((float) LudoGame.virtualWidth),
            0.93f * ((float) LudoGame.virtualHeight),
            0.3f * ((float) LudoGame.virtualHeight),
            1.0f,
            1.0f,
            true,
            Touchable.enabled,assets);

        ActorFactory.addLabel(this.dialogGroup,
            "Do You End Current Progress ? ",
            LudoGame.fontLarge,
            Color.WHITE,
            0.495f * ((float) LudoGame.virtualHeight),
            0.625f * ((float) LudoGame.virtualWidth),
            0.02f * ((float) LudoGame.virtualHeight),
            0.02f * ((float) LudoGame.virtualHeight),
            true,
            Touchable.disabled, false, 2);

        // Lowercased, these become the actor names "yes", "reset" and "no" that the listener
        // compares; "reset" is compared ignoring case.
        String[] names = new String[]{"Yes", "Reset", "No"};

        for (byte i = (byte) 0; i < names.length; i = (byte) ((byte) (i + ((byte) (1))))) {
              final Actor an = ActorFactory.addNamedImage(this.dialogGroup,
                LudoGame.assetDir + "playbtn.png",
                (float) (((0.075f * ((float) LudoGame.virtualHeight)) + (((float) i) * (0.31f * ((float) LudoGame.virtualHeight))))),
                (float) (0.46f * ((float) LudoGame.virtualWidth)),
                0.23f * ((float) LudoGame.virtualHeight),
                0.135f * ((float) LudoGame.virtualHeight),
                1.0f,
                true,
                Touchable.enabled,
                names[(int) i].toLowerCase(), assets);
            Container<?> c2 = ActorFactory.addContainerLabel(this.dialogGroup,
                names[(int) i],
                LudoGame.fontLarge,
                Color.WHITE,
                an.getX() + (an.getWidth() * 0.375f),
                an.getY() + (an.getHeight() * 0.6f),
                0.05f * ((float) LudoGame.virtualHeight),
                true,
                Touchable.disabled, false, 2, "");
            an.setUserObject(c2);
        }

        // The listener is added only when the 0.5-second slide ends, so taps made during the slide
        // do nothing.
        this.dialogGroup.addAction(Actions.sequence(
            Actions.moveTo(0, 0, 0.5f, Interpolation.swing),
            Actions.run(new Runnable() {
                @Override
                public void run() {

                    backdrop.setVisible(true);

                    dialogGroup.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float tx, float ty, int pointer, int button) {
                            if (pointer == 0) {
                                Actor hit = BlockPuzzleScreen.this.dialogGroup.hit(tx, ty, true);

                                if (hit != null && hit.getName() != null) {
                                    // After a press the dialog stays untouchable. Each of the
                                    // three branches below either removes the dialog or replaces
                                    // the screen, so the dialog needs no more input.
                                    BlockPuzzleScreen.this.dialogGroup.setTouchable(Touchable.disabled);

                                    Container<?> c2 = (Container<?>) hit.getUserObject();
                                    if (c2 != null) {


                                        c2.addAction(Actions.sequence(
                                            Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                            Actions.scaleTo(1.0f, 1.0f, 0.1f)
                                        ));
                                    }

                                  hit.addAction(Actions.sequence(
                                        Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                        Actions.scaleTo(1.0f, 1.0f, 0.1f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                if ("yes".equals(hit.getName())) {
                                                    // The dialog is removed and nulled before the fade
                                                    // starts, so showBackConfirm and keyDown see no open
                                                    // dialog from here on.
                                                    if (dialogGroup != null) {
                                                        dialogGroup.clear();
                                                        dialogGroup.remove();
                                                        dialogGroup = null;
                                                    }

                                                    System.out.println(" back has been pressed ");
                                                    stage.addAction(Actions.sequence(
                                                        Actions.fadeOut(0.5f),
                                                        Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {

                                                                // Asset swap before leaving: the 16 textures this
                                                                // screen uses are unloaded and the 20 plus 34
                                                                // textures below are queued. finishLoading blocks
                                                                // until all of them are ready, so MainMenuScreen is
                                                                // built with loaded textures. Names in more than one
                                                                // list, such as playbtn.png, are unloaded and queued
                                                                // again, since AssetManager counts references per
                                                                // file.
                                                                String[] assetsCommon = new String[]{
                                                                    "bg2.jpg", "ludo0.png", "sholo.png",  "snake.png",
                                                                    "tictac.png",  "ten.png", "popping.png", "tfe.png",
                                                                    "title.png",
                                                                    "btnexit.png", "son.png", "soff.png","playbtn.png",

                                                                    "transparent.png",
                                                                    "frt0.png", "frt1.png", "frt2.png",
                                                                    "ten0.png","ten1.png","ten2.png"
                                                                };
                                                                String[] assetsSet = new String[]{
                                                                    "cross.png","inside.png","ludo0.png","ludo1.png",
                                                                    "p00.png","p01.png","p02.png", "p03.png",
                                                                    "p10.png","p11.png", "p12.png","p13.png",
                                                                    "0.png", "1.png","2.png","3.png", "4.png",
                                                                    "5.png",  "nothing.png","white.png",
                                                                    "playbtn.png",

                                                                    "su0.png", "su1.png", "su2.png", "su3.png",
                                                                    "user1.png", "user2.png", "circle.png",

                                                                    "00.png", "01.png", "02.png",
                                                                    "10.png", "11.png", "12.png",
                                                                };

                                                                String[] assets102 = new String[]{
                                                                    "white.png","panel.png",      "ten0.png", "ten1.png","ten2.png",
                                                                    "ten3.png","ten4.png","ten5.png",       "ten6.png",
                                                                    "btnexit.png",   "v.png", "h.png",
                                                                    "bb0.png",   "playbtn.png","transparent.png","bg2.jpg",

                                                                };

                                                                // The bounds 16, 20 and 34 equal the three array
                                                                // lengths and must change with them.
                                                                for (byte k = (byte) 0; k < 16; k = (byte) (k + ((byte) (1)))) {
                                                                    assets.unload((LudoGame.assetDir + assets102[(int) k]));
                                                                }

                                                                for (byte k = (byte) 0; k < 20; k = (byte) (k + ((byte) (1)))) {
                                                                    assets.load((LudoGame.assetDir + assetsCommon[(int) k]), Texture.class);
                                                                }

                                                                for (byte k = (byte) 0; k < 34; k = (byte) (k + ((byte) (1)))) {
                                                                    assets.load((LudoGame.assetDir + assetsSet[(int) k]), Texture.class);
                                                                }

                                                                assets.finishLoading();
                                                                // setScreen calls hide() on this screen, which
                                                                // disposes its groups, before the new screen is
                                                                // shown.
                                                                LudoGame.instance.setScreen(new MainMenuScreen(stage, assets));

                                                                gameOver = false;
                                                            }
                                                        }),
                                                        Actions.fadeIn(0.5f)
                                                    ));
                                                }
                                                else if ("no".equals(hit.getName())) {
                                                    // No hides the backdrop, slides the dialog off to
                                                    // the left over 0.51 seconds, then removes and nulls
                                                    // it. Clearing gameOver lets the back key open the
                                                    // dialog again.
                                                    if (backdrop != null) backdrop.setVisible(false);
                                                    if (dialogGroup != null) {
                                                        dialogGroup.addAction(Actions.sequence(
                                                            Actions.moveTo(-((float) LudoGame.virtualHeight * LudoGame.scale), 0, 0.51f, Interpolation.swing),
                                                            Actions.run(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (dialogGroup != null) {
                                                                        dialogGroup.clear();
                                                                        dialogGroup.remove();
                                                                        dialogGroup = null;
                                                                    }
                                                                    gameOver = false;
                                                                }
                                                            })
                                                        ));
                                                    }
                                                }
                                                else if ("reset".equalsIgnoreCase(hit.getName())) {
                                                    // Reset fades out and builds a fresh screen; the old
                                                    // one is hidden and disposed by setScreen, and the
                                                    // fade-in then shows the new board.
                                                    stage.addAction(Actions.sequence(
                                                        Actions.fadeOut(0.2f),
                                                        Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                LudoGame.instance.setScreen(new BlockPuzzleScreen(stage, assets));
                                                            }
                                                        }),
                                                        Actions.fadeIn(0.2f)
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

                 }
            })

        ));

    }


    @Override
    public boolean keyDown(int keyCode) {
        // BACK or ESCAPE opens the dialog unless gameOver is set or a dialog is already open.
        // Setting gameOver first makes further key presses do nothing until No clears it. After a
        // game over the flag is already set, so the key is ignored there.
        if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
            if (!gameOver) {
                if (dialogGroup == null) {
                    gameOver = true;
                    showBackConfirm();
                }

            }
        }

        // Returning false lets the multiplexer pass the key on to the stage as well.
        return false;
    }

    // finds the board row and column under the given stage point
    public void updateHover(float touchX, float touchY) {
        // A column counts only when touchX is strictly inside its cellSize span, so points in a
        // gap or exactly on an edge give -1. Rows use touchY against the span from the row's y up
        // by cellSize. The column scan repeats once per row until a column is found, giving the
        // same result on each pass.
        this.hoverRow = (byte) -1;
        this.hoverCol = (byte) -1;
        byte i = (byte) 0;
        while (i < this.rows && this.hoverCol <= (byte) -1) {
            byte j = 0;
            while (true) {
                if (j >= this.cols) {
                    break;
                }
                if ((touchX > (this.boardLeft + (((float) j) * this.cellSize)) + (this.cellGap * ((float) (j + 1)))) && (touchX < ((this.boardLeft + (((float) j) * this.cellSize)) + (this.cellGap * ((float) (j + 1)))) + this.cellSize)) {
                    this.hoverCol = j;
                    break;
                }
                this.hoverCol = (byte) -1;
                j = (byte) ((byte) (j + ((byte) (1))));
            }
            i = (byte) (i + ((byte) (1)));
        }
        byte i2 = (byte) 0;
        while (i2 < this.rows && this.hoverRow <=  -1) {
            byte j2 = (byte) 0;
            while (true) {
                if (j2 >= this.cols) {
                    break;
                }
                if ((touchY > (this.boardTop - (((float) i2) * this.cellSize)) - (this.cellGap * ((float) (i2 + 1)))) && (touchY < (((this.boardTop - (((float) i2) * this.cellSize)) - (this.cellGap * ((float) (i2 + 1)))) + this.cellSize))) {
                    this.hoverRow = i2;
                    break;
                }
                this.hoverRow = (byte) -1;
                j2 = (byte) ((byte) (j2 + ((byte) (1))));
            }
            i2 = (byte) (i2 + ((byte) (1)));
        }

        // After the scans, a hit is kept only when its cell is empty or lockedValue is 0.
        // Otherwise hoverRow ends as -1, which every caller treats as no target. hoverCol keeps
        // its value only when the row missed, the column hit and lockedValue is 0.
        if (this.hoverRow > (byte) -1 && this.hoverCol > (byte) -1) {
            if (this.grid[this.hoverRow][this.hoverCol] == (byte) 0) {
                return;
            }
            if (this.lockedValue == (byte) 0 || this.grid[this.hoverRow][this.hoverCol] > (byte) 0 && this.lockedValue == (byte) 0) {
                return;
            }
        }
        if (this.hoverRow != ((byte) -1) || this.hoverCol <= (byte) -1 || this.lockedValue != (byte) 0) {
            this.hoverRow = (byte) -1;
            this.hoverCol = (byte) -1;
        }
    }

    /**
     * Uses the same anchoring and placement rule as fitsAt. It returns false when any matrix entry
     * falls above row 0 or past the last column, when an entry is negative, or when a positive
     * entry lands on a nonzero cell; zero entries inside the board are skipped. Example: a 1×3 bar
     * at pc 10 fails because its third entry would be in column 12.
     */
    public boolean canDropAt(BoardCell cell, byte pr, byte pc) {
        // This returns true at once when the anchor cell and lockedValue are both nonzero; both
        // drag handlers rule that case out before they call this method.
        if (this.grid[pr][pc] != (byte) 0 && this.lockedValue != (byte) 0 && (this.grid[pr][pc] <= (byte) 0 || this.lockedValue != (byte) 0)) {
            return true;
        }
        byte rowOffset = 0;
        for (byte i = (byte) (cell.shape.cells.length - 1); i >= (byte) 0; i = (byte) ((byte) (i - 1))) {
            for (byte j = (byte) 0; j < cell.shape.cells[i].length; j = (byte) ((byte) (j + ((byte) (1))))) {
                int gr = pr - rowOffset;
                if (gr >= 0 && pc + j < this.cols) {
                    if (!(cell.shape.cells[i][j] <= (byte) 0 || this.grid[gr][pc + j] != (byte) 0)) {
                        continue;
                    } else if (cell.shape.cells[i][j] == (byte) 0 && (this.grid[gr][pc + j] == (byte) 0 || this.grid[gr][pc + j] > (byte) 0)) {
                        continue;
                    } else if (cell.shape.cells[i][j] == (byte) 0) {
                        continue;
                    }
                }
                System.out.println(" no space found at " + gr + " " + (pc + j));
                return false;
            }
            rowOffset++;
        }
        return true;
    }

    /**
     * Linear search over shapeGroup's direct children: the first BoardCell whose row and col match
     * is returned, or null when none does. Cleared cells carry -1 and so never match a board
     * position.
     */
    public BoardCell cellAt(byte row, byte col) {
        for (int k = 0; k < this.shapeGroup.getChildren().size; k++) {
            Actor a = this.shapeGroup.getChildren().get(k);
            if (a != null && (a instanceof BoardCell)) {
                BoardCell cell = (BoardCell) a;
                if (cell.row == row && cell.col == col) {
                    return cell;
                }
            }
        }
        return null;
    }

    @Override
    public void hide() {
        // Game.setScreen calls this when another screen takes over. It runs the onHidden hook,
        // clears gameOver and disposes the groups, so a hidden instance has nothing left on the
        // stage and every restart builds a new BlockPuzzleScreen.
        onHidden();
        this.gameOver = false;
        dispose();
    }

    /**
     * Empty hook, called from hide() before dispose().
     */
    public void onHidden() {

    }

    /**
     * Adds 10 points per step, with a short delay before each step, so the label counts up instead
     * of jumping; placing a 4-cell shape adds 40 in four steps. The best score in LudoGame is
     * raised, and its label refreshed, as soon as the running score passes it.
     */
    public void animateScore(byte steps) {
        this.scoreLabel.addAction(Actions.repeat(steps,
            Actions.sequence(Actions.delay(0.01f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {

                        score += 10;
                        scoreLabel.setText("" + ((score < 10) ? "000" : score < 100 ? "00" : score< 1000 ? "0" : "") + "" + score);
                        if(score>LudoGame.bestScore1010){
                            LudoGame.bestScore1010=score;
                            bestLabel.setText("" + ((LudoGame.bestScore1010 < 10) ? "000" : LudoGame.bestScore1010< 100 ? "00" : LudoGame.bestScore1010 < 1000 ? "0" : "") + "" + LudoGame.bestScore1010);
                        }
                    }
                })
            )
        ));
    }

    /**
     * index is the 1-based slot number. The shape id is drawn at random from shapePoolFull without
     * removal, and the tile sprite comes from the bag, which is refilled with all six sprites and
     * shuffled once it runs dry. The new shape replaces entry index - 1 and is shown at once.
     */
    public void spawnShape(byte index) {
        this.dealtShapeId = this.shapePoolFull.get(LudoGame.random.nextInt(this.shapePoolFull.size())).byteValue();
        System.out.println(""+this.shapePoolFull.size() +" gen shape is "+this.dealtShapeId);
        if (this.cellPoolFull.size() == 0) {
            byte n = 0;
            while (n < this.cellTextures.length) {
                this.cellPoolFull.add(this.cellTextures[n]);
                n++;
            }
            Collections.shuffle(this.cellPoolFull);
        }
        Sprite texture = this.cellPoolFull.get(LudoGame.random.nextInt(this.cellPoolFull.size()));
        // Removing by object takes this sprite out of the bag, so it cannot be drawn again until
        // the next refill.
        this.cellPoolFull.remove(texture);
        this.shapeSlots[index - 1] = new BlockShape(this.shapeGroup, texture, Color.WHITE, index, this.dealtShapeId, 1.0f, true, Touchable.enabled, this.rows, this.cols, this.cellSize, this.cellGap, this.boardLeft);
        this.shapeSlots[index - 1].show();
    }

    /**
     * The anonymous listener keeps the pressed cell in its field between touchDown, touchDragged
     * and touchUp. touchDown returns true on every path, which makes scene2d send the later drag
     * and up events of that touch to this listener.
     */
    public void installDragListener() {
        this.shapeGroup.addListener(new InputListener() {
            BoardCell cell;

            @Override
            public boolean touchDown(InputEvent event, float tx, float ty, int pointer, int button) {
                if (pointer == 0) {
                    Actor hit = BlockPuzzleScreen.this.shapeGroup.hit(tx, ty, true);
                    if (hit != null && (hit instanceof BoardCell)) {
                        this.cell = null;
                       this.cell = (BoardCell) hit;
                        if (!(this.cell.shape == null)) {
                            this.cell.shape.detach();
                            this.cell. shape.attach();
                            BlockPuzzleScreen.this.lockedValue = -1;
                            // The bottom-left matrix entry is the cell the anchor row and column
                            // refer to. A zero here allows an occupied anchor cell, as updateHover
                            // shows.
                            BlockPuzzleScreen.this.lockedValue = this.cell.shape.cells[this.cell.shape.cells.length - 1][0];
                            // The ghost copies the texture, slot and id of the pressed shape into
                            // dragGroup. It is untouchable so it never takes hits, and it stays
                            // hidden until the drag reaches a valid anchor.
                            BlockPuzzleScreen.this.draggedShape = new BlockShape(BlockPuzzleScreen.this.dragGroup, this.cell.shape.texture, Color.WHITE, this.cell.shape.slot, this.cell.shape. shapeId, 1.0f, true, Touchable.disabled, BlockPuzzleScreen.this.rows, BlockPuzzleScreen.this.cols, BlockPuzzleScreen.this.cellSize, BlockPuzzleScreen.this.cellGap, BlockPuzzleScreen.this.boardLeft);
                            BlockPuzzleScreen.this.draggedShape.setAlpha(0.65f);
                            BlockPuzzleScreen.this.draggedShape.setVisible(false);
                            // A shape already on the board has its cells cleared in grid before it
                            // moves, so its own cells do not block its new position.
                            if (this.cell. shape.placed) {
                                BlockPuzzleScreen.this.fillShapeCells(this.cell, (byte) 0);
                                return true;
                            }
                            return true;
                        }
                        return true;
                    }
                    return true;
                }
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float tx, float ty, int pointer) {
                if (pointer == 0) {
                    float drawX = tx;
                    if (this.cell != null && this.cell.shape != null) {
                        // The shape moves only while x is between -cellSize and virtualHeight and
                        // y is between 0 and virtualWidth - dragOffsetY. Outside that range the
                        // shape stays where it was and the ghost keeps its last state.
                        if (drawX > 0.0f - BlockPuzzleScreen.this.cellSize && drawX < ((float) LudoGame.virtualHeight) && ty > 0.0f && ty < ((float) LudoGame.virtualWidth) - this.cell. shape.dragOffsetY) {
                            // x follows the touch exactly (dragOffsetX times 0 adds nothing); y is
                            // raised above the finger by dragOffsetY + cellSize.
                            this.cell.shape.moveTo((this.cell.shape.dragOffsetX * 0.0f) + drawX, ty + this.cell.shape.dragOffsetY + BlockPuzzleScreen.this.cellSize);
                            // The hover point is two cells above the finger, close to where the
                            // raised shape is drawn.
                            BlockPuzzleScreen.this.updateHover(drawX, ty + (BlockPuzzleScreen.this.cellSize * 2.0f));
                            // The tests are ORed in this order so that grid is indexed only after
                            // row and column are known to be in range, and canDropAt runs last,
                            // only for an anchor that passed the rest. Passing every test puts the
                            // ghost on that anchor; any failure hides it.
                            if (!(BlockPuzzleScreen.this.hoverRow < (byte) 0 || BlockPuzzleScreen.this.hoverRow >= BlockPuzzleScreen.this.rows || BlockPuzzleScreen.this.hoverCol < (byte) 0 || BlockPuzzleScreen.this.hoverCol >= BlockPuzzleScreen.this.cols || BlockPuzzleScreen.this.grid[BlockPuzzleScreen.this.hoverRow][BlockPuzzleScreen.this.hoverCol] != (byte) 0 && BlockPuzzleScreen.this.lockedValue != (byte) 0 && (BlockPuzzleScreen.this.grid[BlockPuzzleScreen.this.hoverRow][BlockPuzzleScreen.this.hoverCol] <= (byte) 0 || BlockPuzzleScreen.this.lockedValue != (byte) 0) || !BlockPuzzleScreen.this.canDropAt(this.cell, BlockPuzzleScreen.this.hoverRow, BlockPuzzleScreen.this.hoverCol))) {
                                BlockPuzzleScreen.this.positionShape(BlockPuzzleScreen.this.draggedShape, BlockPuzzleScreen.this.hoverRow, BlockPuzzleScreen.this.hoverCol);
                                BlockPuzzleScreen.this.draggedShape.setVisible(true);
                                return;
                            } else {
                                BlockPuzzleScreen.this.draggedShape.setVisible(false);
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float tx, float ty, int pointer, int button) {
                float drawX = tx;
                if (pointer == 0 && this.cell != null) {
                    if (this.cell != null && this.cell.shape != null) {
                        this.cell.shape.moveTo((this.cell.shape.dragOffsetX * 0.0f) + drawX, ty + this.cell.shape.dragOffsetY + BlockPuzzleScreen.this.cellSize);
                    }
                    BlockPuzzleScreen.this.updateHover(drawX, ty + (BlockPuzzleScreen.this.cellSize * 2.0f));
                    // These are the same tests as in the drag handler, minus canDropAt, which is
                    // called separately below so its result can be logged.
                    if (!(BlockPuzzleScreen.this.hoverRow < (byte) 0 || BlockPuzzleScreen.this.hoverRow >= BlockPuzzleScreen.this.rows || BlockPuzzleScreen.this.hoverCol < (byte) 0 || BlockPuzzleScreen.this.hoverCol >= BlockPuzzleScreen.this.cols || BlockPuzzleScreen.this.grid[BlockPuzzleScreen.this.hoverRow][BlockPuzzleScreen.this.hoverCol] != (byte) 0 && BlockPuzzleScreen.this.lockedValue != (byte) 0 && (BlockPuzzleScreen.this.grid[BlockPuzzleScreen.this.hoverRow][BlockPuzzleScreen.this.hoverCol] <= (byte) 0 || BlockPuzzleScreen.this.lockedValue != (byte) 0))) {
                        boolean foundSpace = BlockPuzzleScreen.this.canDropAt(this.cell, BlockPuzzleScreen.this.hoverRow, BlockPuzzleScreen.this.hoverCol);
                        System.out.println(" touch up  space found value " + foundSpace);
                        if (foundSpace) {
                            if (!LudoGame.soundMuted) {
                                LudoGame.slideSound.play();
                            }

                            // Order matters. dropShape writes the grid, then scoring and line
                            // clearing read it, then spawnShape refills the slot the shape came
                            // from. Only after that does hasAnyMove check the three current slots,
                            // the fresh one included.
                            BlockPuzzleScreen.this.dropShape(this.cell, BlockPuzzleScreen.this.hoverRow, BlockPuzzleScreen.this.hoverCol);
                            // The shape's own cells score 10 each through cellList, before any
                            // line bonus from clearCompletedLines.
                            BlockPuzzleScreen.this.animateScore((byte) this.cell.shape.cellList.size());
                            BlockPuzzleScreen.this.clearCompletedLines();
                            BlockPuzzleScreen.this.spawnShape(this.cell. shape.slot);
                            if (!BlockPuzzleScreen.this.hasAnyMove()) {
                                System.out.println(" game has been over ");
                                BlockPuzzleScreen.this.gameOver = true;
                                // Shapes stop taking touches at once; the overlay follows half a
                                // second later.
                                BlockPuzzleScreen.this. shapeGroup.setTouchable(Touchable.disabled);
                                BlockPuzzleScreen.this.shapeGroup.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        BlockPuzzleScreen.this.showGameOver();
                                    }
                                })));
                            }
                        } else {
                            System.out.println(" inside else ");
                            if (!(this.cell == null || this.cell.shape == null)) {
                                // A rejected drop over the board sends the shape back to its home
                                // position and marks it unplaced.
                                this.cell.shape. moveTo(this.cell.shape.homeX, this.cell.shape. homeY);
                                this.cell.shape.placed = false;
                                this.cell = null;
                            }
                        }
                    } else {
                        System.out.println(" outside else ");
                        if (!(this.cell == null || this.cell.shape == null)) {
                            // Releasing off the board also sends the shape home, raised by half a
                            // cell step when its orientation is 2.
                            this.cell.shape.moveTo(this.cell.shape.homeX, this.cell.shape.homeY + (this.cell.shape.orientation == 2 ? (BlockPuzzleScreen.this.cellSize + BlockPuzzleScreen.this.cellGap) / 2.0f : 0.0f));
                            this.cell.shape.placed = false;
                            this.cell = null;
                        }
                    }
                    // The ghost is taken down on every release of pointer 0 while a cell is held,
                    // whether or not the drop succeeded.
                    if (BlockPuzzleScreen.this. draggedShape != null) {
                        BlockPuzzleScreen.this.draggedShape.detach();
                        BlockPuzzleScreen.this. draggedShape = null;
                    }
                }
            }
        });
    }

    /**
     * True as soon as any non-null slot fits at some anchor. Anchors are tried only on empty board
     * cells, unless the shape's anchor corner is empty, as the drop handlers allow; empty slots are
     * skipped.
     */
    public boolean hasAnyMove() {
        for (int i = 0; i < this.shapeSlots.length; i++) {
            BlockShape shape = this.shapeSlots[i];
            if (shape == null) {
                System.out.println(" parent is null at " + i);
            } else {
                for (byte r = (byte) 0; r < this.rows; r = (byte) ((byte) (r + ((byte) (1))))) {
                    for (byte col = (byte) 0; col < this.cols; col = (byte) ((byte) (col + ((byte) (1))))) {
                        // Per slot, all 144 anchors are tried row by row, and the first fit ends
                        // the whole scan. A slot holding a one-cell shape, for instance, fits
                        // whenever any grid cell is empty.
                        if ((this.grid[r][col] == (byte) 0 || shape.cells[shape.cells.length - 1][0] == (byte) 0) && fitsAt(r, col, shape)) {
                            return true;
                        }
                    }
                }
                continue;
            }
        }
        System.out.println(" no space found so game is over ");
        return false;
    }

    /**
     * Builds the overlay, turns off board and shape input, and slides the overlay in from the left
     * over 0.5 seconds, enabling its buttons only after the slide. The buttons are named "home"
     * and "replay". Replay starts a new screen; any other named button leaves for the main menu
     * with the same asset swap as the dialog's Yes.
     */
    public void showGameOver() {

        if (this.overlayGroup != null) return;
        this.overlayGroup = new Group();
        this.stage.addActor(this.overlayGroup);
        this.boardGroup.setTouchable(Touchable.disabled);
        this.shapeGroup.setTouchable(Touchable.disabled);
        this.overlayGroup.setTouchable(Touchable.disabled);
        // The overlay starts to the left by virtualHeight * scale, the same extent the dialog
        // slides over.
        this.overlayGroup.setPosition((float) (-(((float) LudoGame.virtualHeight) * LudoGame.scale)), 0);
        this.gameOver = true;
        // The score may still be counting up (one step every second frame); it is finished first
        // so that the overlay shows the final score and best.
        while (this.scoreLabel.hasActions()) this.scoreLabel.act(1.0f);
        final Image backdrop = ActorFactory.addNamedImage(this.overlayGroup,
            LudoGame.assetDir + "transparent.png",
            -(((float) LudoGame.virtualHeight) * LudoGame.scale),
            -(((float) LudoGame.virtualWidth) * LudoGame.scale),
            2.0f * (((float) LudoGame.virtualHeight)) * LudoGame.scale,
            2.0f * (((float) LudoGame.virtualWidth)) * LudoGame.scale,
            1.0f,
            false,
            Touchable.disabled, null,assets);
        ActorFactory.addNamedTintedImage(this.overlayGroup,
            LudoGame.assetDir + "bg2.jpg",
            Color.WHITE,
            0.1f * ((float) LudoGame.virtualHeight),
            0.421f * ((float) LudoGame.virtualWidth),
            0.8f * ((float) LudoGame.virtualHeight),
            0.4f * ((float) LudoGame.virtualHeight),
            1.0f, true, Touchable.disabled, null,
            assets);

        ActorFactory.addSquareLabel(this.overlayGroup,
            " Game   Over ".toUpperCase(),
            LudoGame.fontXl,
            Color.WHITE,
            0.47f * ((float) LudoGame.virtualHeight),
            0.63f * ((float) LudoGame.virtualWidth),
            0.05f * ((float) LudoGame.virtualHeight),
            1,
            true,
            Touchable.disabled);
        ActorFactory.addSquareLabel(this.overlayGroup,
            " Score ".toUpperCase(),
            LudoGame.fontSmall,
            Color.WHITE,
            0.3f * ((float) LudoGame.virtualHeight),
            0.56f * ((float) LudoGame.virtualWidth),
            0.05f * ((float) LudoGame.virtualHeight),
            1,
            true,
            Touchable.disabled).addAction(Actions.alpha(0.6f));
        ActorFactory.addSquareLabel(this.overlayGroup,
            " best ".toUpperCase(),
            LudoGame.fontSmall,
            Color.WHITE,
            0.65f * ((float) LudoGame.virtualHeight),
            0.56f * ((float) LudoGame.virtualWidth),
            0.05f * ((float) LudoGame.virtualHeight),
            1,
            true,
            Touchable.disabled).addAction(Actions.alpha(0.6f));
        // The final score and best are printed without the zero padding used by the side labels.
        ActorFactory.addSquareLabel(this.overlayGroup,
            "" + this.score,
            LudoGame.fontSmall,
            Color.WHITE,
            0.3f * ((float) LudoGame.virtualHeight),
            0.53f * ((float) LudoGame.virtualWidth),
            0.05f * ((float) LudoGame.virtualHeight),
            1,
            true,
            Touchable.disabled);
        ActorFactory.addSquareLabel(this.overlayGroup,
            "" + LudoGame.bestScore1010,
            LudoGame.fontSmall,
            Color.WHITE,
            0.65f * ((float) LudoGame.virtualHeight),
            0.53f * ((float) LudoGame.virtualWidth),
            0.05f * ((float) LudoGame.virtualHeight),
            1,
            true,
            Touchable.disabled);

        String[] names = new String[]{"Home", "Replay"};

        for (byte i = (byte) 0; i < names.length; i = (byte) ((byte) (i + ((byte) (1))))) {
           Actor an = ActorFactory.addNamedImage(this.overlayGroup,
                LudoGame.assetDir + "playbtn.png",
                (float) (((0.125f * ((float) LudoGame.virtualHeight)) + (((float) i) * (0.5f * ((float) LudoGame.virtualHeight))))),
                (float) (0.42f * ((float) LudoGame.virtualWidth)),
                0.25f * ((float) LudoGame.virtualHeight),
                0.12f * ((float) LudoGame.virtualHeight),
                1.0f,
                true,
                Touchable.enabled,
                names[(int) i].toLowerCase(), assets);
            Container<?> c2 = ActorFactory.addContainerLabel(this.overlayGroup,
                names[(int) i],
                LudoGame.fontMedium,
                Color.WHITE,
                an.getX() + (an.getWidth() * 0.4f),
                an.getY() + (an.getHeight() * 0.58f),
                0.05f * ((float) LudoGame.virtualHeight),
                true,
                Touchable.disabled, false, 2, "");

            an.setUserObject(c2);
        }

        this.overlayGroup.addListener(new  InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float tx, float ty, int pointer, int button) {
                if (pointer == 0) {
                    final Actor hit = BlockPuzzleScreen.this.overlayGroup.hit(tx, ty, true);

                    if (hit != null && hit.getName() != null) {
                        // After a press the overlay stays untouchable, since every path below
                        // fades the stage and replaces this screen.
                        BlockPuzzleScreen.this.overlayGroup.setTouchable(Touchable.disabled);

                        if (!LudoGame.soundMuted) {
                            LudoGame.touchSound.play();
                        }
                        Container<?> c2 = (Container<?>) hit.getUserObject();
                        if (c2 != null) {

                            c2.addAction(Actions.sequence(
                                Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                Actions.scaleTo(1.0f, 1.0f, 0.1f)
                            ));
                        }


                        hit.addAction(Actions.sequence(
                            Actions.scaleTo(0.95f, 0.95f, 0.1f),
                            Actions.scaleTo(1.0f, 1.0f, 0.1f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // The backdrop is hidden before the fade so it does not sit
                                    // over the next screen.
                                    backdrop.setVisible(false);
                                    if ("replay".equals(hit.getName())) {
                                        stage.addAction(Actions.sequence(
                                            Actions.fadeOut(0.35f),
                                            Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    gameOver = false;
                                                    LudoGame.instance.setScreen(new BlockPuzzleScreen(stage, assets));
                                                }
                                            }),
                                            Actions.fadeIn(0.35f)
                                        ));
                                        return;
                                    }

                                    if (LudoGame.instance.listener != null) {
                                        if ("rate".equals(hit.getName())) {
                                            Gdx.net.openURI(LudoGame.instance.listener.getTitle());
                                        }
                                    }
                                    // Same unload-and-reload sequence as the back dialog's Yes,
                                    // with the same fixed loop bounds tied to the array lengths.
                                    stage.addAction(Actions.sequence(
                                        Actions.fadeOut(0.35f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                gameOver = false;

                                                String[] assetsCommon = new String[]{
                                                    "bg2.jpg", "ludo0.png", "sholo.png",  "snake.png",
                                                    "tictac.png",  "ten.png", "popping.png", "tfe.png",
                                                    "title.png",
                                                    "btnexit.png", "son.png", "soff.png","playbtn.png",

                                                    "transparent.png",
                                                    "frt0.png", "frt1.png", "frt2.png",
                                                    "ten0.png","ten1.png","ten2.png"
                                                };
                                                String[] assetsSet = new String[]{
                                                    "cross.png","inside.png","ludo0.png","ludo1.png",
                                                    "p00.png","p01.png","p02.png", "p03.png",
                                                    "p10.png","p11.png", "p12.png","p13.png",
                                                    "0.png", "1.png","2.png","3.png", "4.png",
                                                    "5.png",  "nothing.png","white.png",
                                                    "playbtn.png",

                                                    "su0.png", "su1.png", "su2.png", "su3.png",
                                                    "user1.png", "user2.png", "circle.png",

                                                    "00.png", "01.png", "02.png",
                                                    "10.png", "11.png", "12.png",
                                                };

                                                String[] assets102 = new String[]{
                                                    "white.png","panel.png",      "ten0.png", "ten1.png","ten2.png",
                                                    "ten3.png","ten4.png","ten5.png",       "ten6.png",
                                                    "btnexit.png",   "v.png", "h.png",
                                                    "bb0.png",   "playbtn.png","transparent.png","bg2.jpg",

                                                };

                                                for (byte k = (byte) 0; k < 16; k = (byte) (k + ((byte) (1)))) {
                                                    assets.unload((LudoGame.assetDir + assets102[(int) k]));
                                                }

                                                for (byte k = (byte) 0; k < 20; k = (byte) (k + ((byte) (1)))) {
                                                    assets.load((LudoGame.assetDir + assetsCommon[(int) k]), Texture.class);
                                                }

                                                for (byte k = (byte) 0; k < 34; k = (byte) (k + ((byte) (1)))) {
                                                    assets.load((LudoGame.assetDir + assetsSet[(int) k]), Texture.class);
                                                }

                                                assets.finishLoading();



                                                LudoGame.instance.setScreen(new MainMenuScreen(stage,assets));
                                            }
                                        }),
                                        Actions.fadeIn(0.35f)
                                    ));
                                }
                            })
                        ));

                    }
                }
                return false;
            }
        });
        this.overlayGroup.addAction(Actions.sequence(
            Actions.moveTo(0, 0, 0.5f, Interpolation.swing),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    backdrop.setVisible(true);
                    // childrenOnly lets the buttons be hit while the group itself takes no hits.
                    // Until this point the overlay was disabled, so taps made during the slide do
                    // nothing.
                    BlockPuzzleScreen.this.overlayGroup.setTouchable(Touchable.childrenOnly);
                    GameCallback c = LudoGame.instance.listener;
                    if (c != null) {
                        c.onStart();


                    }
                }
            })
        ));


    }

}
