/*
 * Runs one tile-popping game on a 15 by 11 grid of four colours: show lays out the side panel and
 * calls buildBoard, which fills the static grid and calls createFrameImage for each cell, and
 * setupTileInput attaches the touch handler once the board has slid in. A tap flood-fills the
 * touched tile's same-coloured orthogonal neighbours into selectedTiles, and on release a group of
 * two or more is scored, shrunk and marked -1 in grid. simulateShift must run before shiftTiles,
 * because it allocates tempGrid and sets the shiftCount and fillCount that shiftTiles and
 * refillBoard read. In classic mode (poppingMode 0) removed actors are dropped, tiles fall, and
 * settleColumns with shiftColumn close empty columns; in endless mode (1) the hidden actors are
 * reused by refillBoard. The touchability of tileGroup acts as the lock: it is disabled on touch
 * and enabled again only at the end of each animation chain, unless hasMatches finds no pair and
 * the game-over overlay takes over.
 */
package game.board;

import static app.ludo.LudoGame.poppingMode;
import static app.ludo.LudoGame.clearSound;
import static app.ludo.LudoGame.fontLarge;
import static app.ludo.LudoGame.fontMedium;
import static app.ludo.LudoGame.tilePrefix;
import static app.ludo.LudoGame.fontSmall;
import static app.ludo.LudoGame.fontXl;
import static app.ludo.LudoGame.fontXs;
import static app.ludo.LudoGame.fontXxs;
import static app.ludo.LudoGame.instance;
import static app.ludo.LudoGame.popBestClassic;
import static app.ludo.LudoGame.popBestEndless;
import static app.ludo.LudoGame.random;
import static app.ludo.LudoGame.scale;
import static app.ludo.LudoGame.soundMuted;
import static app.ludo.LudoGame.touchSound;
import static app.ludo.LudoGame.uiStage;
import static com.badlogic.gdx.graphics.Color.WHITE;
import static com.badlogic.gdx.scenes.scene2d.Touchable.childrenOnly;
import static com.badlogic.gdx.scenes.scene2d.Touchable.disabled;
import static com.badlogic.gdx.scenes.scene2d.Touchable.enabled;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import com.badlogic.gdx.math.Interpolation;
import app.ludo.LudoGame;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import ui.actors.ActorFactory;
import ui.actors.IndexedImage;

import java.util.ArrayList;

/**
 * Serves as both the Screen and the key handler: show installs an InputMultiplexer so stage actors
 * get events first and this class's keyDown gets the rest.
 */
public class GameScreen extends InputAdapter implements Screen {

	/**
	 * Layout scales from these virtual sizes; x positions mostly derive from height and y
	 * positions from width, as used throughout.
	 */
	private static final float width = LudoGame.virtualWidth, height = LudoGame.virtualHeight;
	private static final String imagePrefix = LudoGame.assetDir;
	private Stage stage;
	private AssetManager assets;

	/**
	 * Groups are added to the stage in the constructor in this order, so boardGroup draws beneath
	 * tileGroup, and effectGroup draws on top of both.
	 */
	private Group boardGroup;
	private Group tileGroup;
	private Group effectGroup;
	private Group backgroundGroup;

	/**
	 * Set by buildBoard to 15 and 11; static so other classes can read the board size.
	 */
	public static int rows, cols;
	/**
	 * Tiles of the current match, filled by the flood fill; in endless mode the same hidden actors
	 * are the pool refillBoard reuses.
	 */
	public ArrayList<IndexedImage> selectedTiles = new ArrayList<>();
	/**
	 * One running total per colour index, four entries added in buildBoard, increased by the size
	 * of each cleared group.
	 */
	public ArrayList<Integer> tileCounts = new ArrayList<>();
	/**
	 * Indexed grid[row][column]; holds a colour 0..3 from random.nextInt(4), or -1 for an empty
	 * cell.
	 */
	public static int[][] grid;
	public static int score;
	private Group settingsGroup;
	private Group gameOverGroup;
	/**
	 * While true, the back and escape keys are ignored by keyDown; set when an overlay or press
	 * animation is under way.
	 */
	private boolean inputBlocked;
	/**
	 * Ten points per tile in the last cleared group; it picks the motivation image tier.
	 */
	private int lastScore;
	Label scoreLabel, bestLabel;
	/**
	 * tileStep works out to 0 in buildBoard, so cells sit edge to edge at tileGap spacing from
	 * originX and originY.
	 */
	public static float originX, originY, tileGap, tileStep;
	private Color lightColor;
	private Color darkColor;
	boolean paused;
	Interpolation moveInterpolation = Interpolation.smooth;
	/**
	 * Scratch copy of grid, allocated by simulateShift and reused by shiftTiles for the same scan.
	 */
	int[][] tempGrid;
	/**
	 * Column moves started and finished in one settleColumns pass; when completedSwaps catches up
	 * with totalSwaps the board is idle.
	 */
	int totalSwaps, completedSwaps;
	/**
	 * At most one motivation image is kept; a new high-scoring match removes the previous one
	 * first.
	 */
	private Image motivationImage;
	/**
	 * Set by simulateShift: shiftCount is how many tiles must fall, fillCount how many cells stay
	 * empty after falling.
	 */
	int shiftCount = 0, fillCount = 0;

	/**
	 * The board groups go on the given stage, while backgroundGroup goes on the shared uiStage,
	 * which render draws first so the background stays behind the board.
	 */
	public GameScreen(Stage stage, AssetManager assets) {
		this.stage = stage;
		this.assets = assets;
		boardGroup = new Group();
		tileGroup = new Group();
		effectGroup = new Group();
		stage.addActor(boardGroup);
		stage.addActor(tileGroup);
		stage.addActor(effectGroup);

		backgroundGroup = new Group();

		LudoGame.uiStage.addActor(backgroundGroup);
	}

	/**
	 * Clears per-game state and the tile actors; hide calls it before dispose because dispose
	 * nulls tileGroup and effectGroup, which this method uses.
	 */
	public void reset() {
		selectedTiles.clear();
		tileCounts.clear();
		totalSwaps = 0;
		completedSwaps = 0;
		tileGroup.clear();
		score = 0;
		fillCount = 0;
		if (scoreLabel != null) {
			scoreLabel.setText(score + "");
		}
		if (bestLabel != null) {
			// score is already 0 here, so both labels show 0 after a reset.
			bestLabel.setText(score + "");

		}
		inputBlocked = false;

		// effectGroup is null once dispose has run, so the check stops a reset after dispose from
		// failing.
		if (effectGroup != null) {
			effectGroup.clearActions();
			effectGroup.clearListeners();
			effectGroup.clearChildren();
			effectGroup.clear();
		}

	}

	@Override
	public void resume() {

		paused = false;
	}

	@Override
	public void resize(int width, int height) {

		stage.getViewport().update(width, height);

		stage.getCamera().position.x = 360;
		stage.getCamera().position.y = 640;
		stage.getCamera().update();
	}

	/**
	 * Builds the confirm-to-leave overlay; a non-null settingsGroup means it is already showing,
	 * so repeated calls do nothing until the No path nulls it again.
	 */
	public void showSettings() {
		if (settingsGroup == null) {
			inputBlocked = true;
			settingsGroup = new Group();
			stage.addActor(settingsGroup);
			boardGroup.setTouchable(disabled);
			settingsGroup.setTouchable(disabled);

			// Starts one scaled height to the left and slides to 0 in the action at the end of
			// this method; its touch stays disabled until that slide ends.
			settingsGroup.setPosition(-height * scale, 0);

			// Full-screen shade sized twice the scaled view and offset negatively so it covers
			// everything; hidden until the slide ends, and touchable so taps over the board land
			// on the overlay.
			Image background = ActorFactory.addNamedImage(settingsGroup, imagePrefix + "trans.png", -height * scale,
					-width * scale, height * scale * 2, width * scale * 2, 1f, false, enabled, null, assets);

			ActorFactory.addNamedTintedImage(settingsGroup, imagePrefix + "bg2.jpg", Color.GRAY, 0.025f * height,
					width * 0.365f, height * 0.95f, height * 0.5f, 1.0f, true, disabled, "", assets);

			ActorFactory.addLabel(settingsGroup, "Do You End Current Progress ? ", fontLarge, WHITE, height * 0.495f,
					width * 0.625f, height * 0.02f, height * 0.02f, true, disabled, false, 2);

			// Button names are the lower-cased captions, which the touchUp handler compares
			// against; each caption container is stored as the button's user object.
			String[] btns = new String[] { "Yes", "No" };
			for (byte i = 0; i < btns.length; i++) {
				Actor button = ActorFactory.addNamedImage(settingsGroup, imagePrefix + "btnexit.png",
						height * 0.1f + i * (height * 0.57f), width * 0.46f, height * 0.2f, height * 0.11f, 1f, true,
						enabled, btns[i].toLowerCase(), assets);
				Container cont = ActorFactory.addContainerLabel(settingsGroup, btns[i], fontLarge, WHITE,
						button.getX() + button.getWidth() * 0.375f, button.getY() + button.getHeight() * 0.60f,
						height * 0.05f, true, disabled, false, 2, "");
				button.setUserObject(cont);
			}
			// The icon's name records the current sound state, so the handler can flip between son
			// and soff by reading the name.
			String sound = soundMuted ? "soff" : "son";
			ActorFactory.addNamedImage(settingsGroup, imagePrefix + sound + ".png", height * 0.44f, width * 0.4f,
					height * 0.12f, height * 0.12f, 1f, true, enabled, soundMuted ? "soff" : "son", assets);

			settingsGroup.addListener(new InputListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					if (pointer != 0)
						return;
					// The shade image has a null name, so taps that miss every named control are
					// ignored and leave the overlay active.
					Actor target = settingsGroup.hit(x, y, true);
					if (target == null || target.getName() == null)
						return;
					// Blocks further taps while the 0.1 s press-and-release scale runs; only the
					// sound branches re-enable the group afterwards.
					settingsGroup.setTouchable(disabled);
					inputBlocked = true;

					target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
							Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.run(new Runnable() {

								@Override
								public void run() {
									// Yes fades the whole stage out, swaps textures and opens the
									// main menu; the fade-in that follows applies to the same
									// stage under the new screen.
									if ("yes".equalsIgnoreCase(target.getName())) {
										background.setVisible(false);
										stage.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable() {

											@Override
											public void run() {

												String[] menuTextures = new String[] { "bg2.jpg", "ludo0.png", "sholo.png",
														"snake.png", "tictac.png", "ten.png", "popping.png", "tfe.png",
														"title.png", "btnexit.png", "son.png", "soff.png", "playbtn.png",
														"transparent.png", "frt0.png", "frt1.png", "frt2.png", "ten0.png",
														"ten1.png", "ten2.png" };
												String[] boardTextures = new String[] { "cross.png", "inside.png", "ludo0.png",
														"ludo1.png", "p00.png", "p01.png", "p02.png", "p03.png",
														"p10.png", "p11.png", "p12.png", "p13.png", "0.png", "1.png",
														"2.png", "3.png", "4.png", "5.png", "nothing.png", "white.png",
														"playbtn.png", "su0.png", "su1.png", "su2.png", "su3.png",
														"user1.png", "user2.png", "circle.png", "00.png", "01.png",
														"02.png", "10.png", "11.png", "12.png" };
												String[] gameTextures = new String[] { "bg2.jpg", "btnexit.png", "playbtn.png",
														"home.png", "retry.png", "popup.png", "trans.png", "son.png",
														"soff.png", "panel.png", "white.png", "frt0.png", "frt1.png",
														"frt2.png", "frt3.png", "frt4.png", "frt5.png", "bb0.png",
														"transparent.png", "ten0.png", "ten1.png", "ten2.png",
														"ten3.png", "ten4.png", "popover.png", "moti0.png", "moti1.png",
														"moti2.png" };
												// Unloads this screen's textures and queues the menu
												// and board ones; finishLoading blocks until all are
												// loaded, so MainMenuScreen can use them at once.
												for (int i = 0; i < gameTextures.length; i++) {
													assets.unload(imagePrefix + gameTextures[i]);
												}
												for (int i = 0; i < menuTextures.length; i++) {
													assets.load(imagePrefix + menuTextures[i], Texture.class);
												}
												for (int i = 0; i < boardTextures.length; i++) {
													assets.load(imagePrefix + boardTextures[i], Texture.class);
												}
												assets.finishLoading();
												instance.setScreen(new MainMenuScreen(stage, assets));

											}
										}), Actions.fadeIn(0.3f)));
									} else if ("soff".equalsIgnoreCase(target.getName())) {
										// With soundMuted true the "soff" icon is shown, and
										// tapping it sets soundMuted to false.
										target.setName("son");
										LudoGame.soundMuted = false;
										((Image) target)
												.setDrawable(new SpriteDrawable(new Sprite(ActorFactory
														.loadRegion(imagePrefix + "son.png"))));
										// The overlay stays open after a sound toggle, so its
										// children become touchable again for the next tap.
										settingsGroup.setTouchable(childrenOnly);

									} else if ("son".equalsIgnoreCase(target.getName())) {
										target.setName("soff");
										LudoGame.soundMuted = true;
										((Image) target)
												.setDrawable(new SpriteDrawable(new Sprite(ActorFactory
														.loadRegion(imagePrefix + "soff.png"))));
										settingsGroup.setTouchable(childrenOnly);

									} else if ("no".equalsIgnoreCase(target.getName())) {
										// No hides the shade, slides the overlay back off to the
										// left, then removes it and nulls settingsGroup so a later
										// showSettings can rebuild it, and unlocks the board and
										// keys.
										background.setVisible(false);
										settingsGroup.addAction(Actions.sequence(
												Actions.moveTo(-height * scale, 0, 0.51f, Interpolation.smooth), Actions.run(new Runnable() {

													@Override
													public void run() {
														if (settingsGroup != null) {
															settingsGroup.clear();
															settingsGroup.remove();
															settingsGroup = null;
														}
														boardGroup.setTouchable(childrenOnly);
														inputBlocked = false;
													}
												})));
									}
								}
							})));

				}
			});
			// Slides in over 0.5 s; only then are the shade shown and the buttons made touchable.
			settingsGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.smooth), Actions.run(new Runnable() {

				@Override
				public void run() {
					background.setVisible(true);
					settingsGroup.setTouchable(childrenOnly);

				}
			})));
		}

	}

	@Override
	public void pause() {

		paused = true;
	}

	/**
	 * Tells the host listener about progress state, draws the background and side panel with
	 * score, best and mode labels plus a back button, then builds the board and takes over input.
	 */
	@Override
	public void show() {
		if (instance.listener != null) {
			instance.listener.setProgressState(false, true);
		}

		// The two dark tones used for the checkerboard behind the tiles.
		lightColor = new Color(42 / 255f, 23 / 255f, 27 / 255f, 1f);
		darkColor = new Color(57 / 255f, 23 / 255f, 27 / 255f, 1f);
		ActorFactory.addTintedImage(backgroundGroup, imagePrefix + "bg2.jpg", WHITE, 0, 0, height, width, 1.0f, true,
				disabled, assets);

		ActorFactory.addNamedImage(boardGroup, imagePrefix + "panel.png", -0.025f * height, 0.92f * width, height * 1.05f,
				width * 0.08f, 1.0f, true, disabled, "play", assets);

		ActorFactory.addSquareLabel(boardGroup, "SCORE", fontXs, WHITE, height * 0.25f, width * 0.97f,
				height * 0.05f, 1, true, disabled);

		scoreLabel = ActorFactory.addSquareLabel(boardGroup, score + "", fontMedium, WHITE, height * 0.25f, width * 0.95f,
				height * 0.05f, 1, true, disabled);

		ActorFactory.addSquareLabel(boardGroup, "BEST", fontXs, WHITE, height * 0.65f, width * 0.97f, height * 0.05f,
				1, true, disabled);
		// Best shown is the classic record when poppingMode is 0, the endless record otherwise.
		bestLabel = ActorFactory.addSquareLabel(boardGroup, (poppingMode == 0 ? popBestClassic : popBestEndless) + "",
				fontMedium, WHITE, height * 0.65f, width * 0.95f, height * 0.05f, 1, true, disabled);

		Label modeLabel = ActorFactory.addSquareLabel(boardGroup, poppingMode == 0 ? "CLASSIC" : "ENDLESS", fontXs, WHITE,
				height * 0.46f, width * 0.93f, height * 0.05f, 1, true, disabled);

		modeLabel.addAction(Actions.alpha(0.5f));

		Actor button = ActorFactory.addNamedImage(boardGroup, imagePrefix + "btnexit.png", height * 0.0f, width * 0.94f,
				height * 0.12f, height * 0.07f, 1f, true, enabled, "back", assets);

		Container backLabel = ActorFactory.addContainerLabel(boardGroup, "Back", fontSmall, WHITE,
				button.getX() + button.getWidth() * 0.35f, button.getY() + button.getHeight() * 0.5f, height * 0.05f, true,
				disabled, false, 2, "");
		button.setUserObject(backLabel);

		// Handles the back button on the side panel; the panel and labels are disabled, so hit
		// only returns the named, enabled button.
		boardGroup.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (pointer != 0)
					return false;
				final Actor target = boardGroup.hit(x, y, true);

				if (target == null || target.getName() == null) {
					return false;
				}

				// The board stays disabled after the press; the No path of the settings overlay is
				// what sets it back to childrenOnly.
				boardGroup.setTouchable(disabled);
				inputBlocked = true;
				// Only the back button carries a user object (its caption container), which is
				// pressed in step with it.
				Container cont = (Container) target.getUserObject();
				if (cont != null) {
					cont.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
							Actions.scaleTo(1.0f, 1.0f, 0.1f)));
				}
				target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f),
						Actions.run(new Runnable() {

							@Override
							public void run() {
								if ("back".equalsIgnoreCase(target.getName())) {
									showSettings();
								}

							}
						})));
				// Returning false asks for no touchUp; the action chain started above does the
				// work.
				return false;
			}
		});
		buildBoard();

		// The stage is first in the multiplexer, so actors see touches before keyDown here sees
		// keys.
		Gdx.input.setInputProcessor(new InputMultiplexer(stage, this));
		// Catching BACK keeps Android from handling it, so keyDown can open the settings overlay
		// instead.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);

	}

	/**
	 * Cell (i, j) is drawn at x = originX + j * tileGap and y = originY - i * tileGap, so row 0 is
	 * the top row; with tileStep 0 the gap is 0.95 * height / 11, about 0.0864 * height, so column
	 * 2 starts near 0.198 * height.
	 */
	public void buildBoard() {
		rows = 15;
		cols = 11;
		grid = new int[rows][cols];
		originX = 0.025f * height;
		originY = 0.83f * width;
		// The factor 0.0f makes tileStep 0, so the two formulas below reduce to plain tileGap
		// spacing.
		tileStep = height * 0.0f / (cols + 1);
		tileGap = (height - 2 * originX - (cols + 1) * tileStep) / cols;
		scoreLabel.setText(score + "");
		bestLabel.setText((poppingMode == 0 ? popBestClassic : popBestEndless) + "");
		tileCounts.clear();

		// Four counters, one per colour that random.nextInt(4) can give.
		for (int x = 0; x < 4; x++) {

			tileCounts.add(0);
		}
		// Tiles start one width below and swing up into place; touch handling is attached only
		// when that 0.51 s move ends.
		tileGroup.setPosition(0, -width);
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				grid[i][j] = random.nextInt(4);
				// (i + j) % 2 alternates light and dark, so neighbouring cells always differ and
				// the grid reads as a checkerboard.
				ActorFactory.addNamedTintedImage(boardGroup, imagePrefix + "white.png", (i + j) % 2 == 0 ? lightColor : darkColor,
						originX + (j + 1) * tileStep + j * tileGap, originY - (i + 1) * tileStep - i * tileGap, tileGap,
						tileGap, 1.0f, true, disabled, null, assets);
				ActorFactory.createFrameImage(tileGroup, imagePrefix + tilePrefix + grid[i][j] + ".png", i, j, grid[i][j],
						originX + (j + 1) * tileStep + j * tileGap, originY - (i + 1) * tileStep - i * tileGap, tileGap,
						tileGap, 1.0f, true, enabled, "" + i + j, assets);

			}

		}
		tileGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f, Interpolation.swing), Actions.run(new Runnable() {

			@Override
			public void run() {

				setupTileInput();

			}
		})));

	}

	/**
	 * Attaches the tile listener: touchDown gathers the connected same-colour group, touchUp
	 * scores it and starts the removal, fall, column and refill chain.
	 */
	public void setupTileInput() {

		tileGroup.setTouchable(childrenOnly);
		tileGroup.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Extra fingers are claimed but ignored, so only pointer 0 can start a selection.
				if (pointer != 0)
					return true;
				System.out.println("touch down inside ");
				// The code reads regionIndex as the grid row, sheetRow as the column and
				// sheetColumn as the colour, and every tileGroup child is cast to IndexedImage.
				IndexedImage target = (IndexedImage) tileGroup.hit(x, y, true);
				if (target == null)
					return true;
				System.out.println(" touch down object " + target.regionIndex + " " + target.sheetRow + "  "
						+ target.sheetColumn);
				// Disabled until the chain started on release enables it again, or straight away
				// in touchUp when fewer than two tiles were found.
				tileGroup.setTouchable(disabled);
				selectedTiles.add(target);

				// flood fill: every newly added tile pulls in its same-coloured neighbours
				for (int j = 0; j < selectedTiles.size(); j++) {
					IndexedImage current = selectedTiles.get(j);
					// The grid is checked first, and only then are the children scanned for the
					// actor at that cell; contains keeps a tile from being added twice.
					if (current.sheetRow + 1 < cols && grid[current.regionIndex][current.sheetRow + 1] == current.sheetColumn) {
						for (int i = 0; i < tileGroup.getChildren().size; i++) {
							IndexedImage sibling = ((IndexedImage) tileGroup.getChildren().get(i));
							if (sibling.regionIndex == current.regionIndex && sibling.sheetRow == current.sheetRow + 1
									&& sibling.sheetColumn == current.sheetColumn && !selectedTiles.contains(sibling)) {
								selectedTiles.add(sibling);
								break;
							}
						}

					}
					// Same test toward the left-hand column.
					if (current.sheetRow - 1 >= 0 && grid[current.regionIndex][current.sheetRow - 1] == current.sheetColumn) {
						for (int i = 0; i < tileGroup.getChildren().size; i++) {
							IndexedImage sibling = ((IndexedImage) tileGroup.getChildren().get(i));
							if (sibling.regionIndex == current.regionIndex && sibling.sheetRow == current.sheetRow - 1
									&& sibling.sheetColumn == current.sheetColumn && !selectedTiles.contains(sibling)) {
								selectedTiles.add(sibling);
								break;
							}
						}

					}

					// Same test toward the row below.
					if (current.regionIndex + 1 < rows
							&& grid[current.regionIndex + 1][current.sheetRow] == current.sheetColumn) {
						for (int i = 0; i < tileGroup.getChildren().size; i++) {
							IndexedImage sibling = ((IndexedImage) tileGroup.getChildren().get(i));
							if (sibling.regionIndex == current.regionIndex + 1 && sibling.sheetRow == current.sheetRow
									&& sibling.sheetColumn == current.sheetColumn && !selectedTiles.contains(sibling)) {
								selectedTiles.add(sibling);
								break;
							}
						}

					}
					// Same test toward the row above.
					if (current.regionIndex - 1 >= 0
							&& grid[current.regionIndex - 1][current.sheetRow] == current.sheetColumn) {
						for (int i = 0; i < tileGroup.getChildren().size; i++) {
							IndexedImage sibling = ((IndexedImage) tileGroup.getChildren().get(i));
							if (sibling.regionIndex == current.regionIndex - 1 && sibling.sheetRow == current.sheetRow
									&& sibling.sheetColumn == current.sheetColumn && !selectedTiles.contains(sibling)) {
								selectedTiles.add(sibling);
								break;
							}
						}

					}

				}
				// Sound plays only while soundMuted is false, the state in which the settings
				// overlay shows the "son" icon.
				if (selectedTiles.size() > 1 && !soundMuted)
					touchSound.play();

				return true;

			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (pointer != 0)
					return;
				// A single tile is not a match, so the selection is dropped and the board unlocked
				// without scoring.
				if (selectedTiles.size() < 2) {
					selectedTiles.clear();
					tileGroup.setTouchable(enabled);
					return;
				}
				// For example, 7 tiles give 70, the lowest score that shows a motivation image.
				lastScore = selectedTiles.size() * 10;
				addScore(lastScore);

				// Scores are multiples of 10, so 7 to 9 tiles show moti0, 10 to 12 show moti1, and
				// 13 or more show moti2.
				if (lastScore >= 70) {
					System.out.println(" mot score is " + lastScore + " qty " + tileCounts.size());
					if (motivationImage != null) {
						motivationImage.clearActions();
						motivationImage.remove();
						motivationImage = null;
					}
					if (lastScore < 100) {
						motivationImage = ActorFactory.addNamedImage(effectGroup, imagePrefix + "moti0.png", height * 0.15f,
								width * 0.5f, height * 0.7f, height * 0.32f, 0f, true, disabled, null, assets);

					} else if (lastScore <= 120) {
						motivationImage = ActorFactory.addNamedImage(effectGroup, imagePrefix + "moti1.png", height * 0.15f,
								width * 0.5f, height * 0.7f, height * 0.23f, 0f, true, disabled, null, assets);

					} else {
						motivationImage = ActorFactory.addNamedImage(effectGroup, imagePrefix + "moti2.png", height * 0.15f,
								width * 0.5f, height * 0.7f, height * 0.24f, 0f, true, disabled, null, assets);

					}
					if (motivationImage != null) {
						// The image scales to full size over 0.5 s, holds 0.5 s, then shrinks to 0
						// and stays in effectGroup until replaced or reset.
						motivationImage.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.5f, Interpolation.smooth), Actions.delay(0.5f),
								Actions.scaleTo(0, 0, 0.5f, Interpolation.smooth)));

					}

				}
				// The flood fill only adds tiles of one colour, so the first tile's colour stands
				// for the whole group.
				tileCounts.set(selectedTiles.get(0).sheetColumn,
						tileCounts.get(selectedTiles.get(0).sheetColumn) + selectedTiles.size());
				for (int i = 0; i < selectedTiles.size(); i++) {
					IndexedImage current = selectedTiles.get(i);
					// Colour 0 gets yellow, 1 green, 2 red and any other cyan; each +10 rises by 2
					// * tileGap while fading over 0.53 s and then removes itself.
					Label plusLabel = ActorFactory.addSquareLabel(effectGroup, "+10", fontXxs,
							current.sheetColumn == 0 ? Color.YELLOW
									: (current.sheetColumn == 1 ? Color.GREEN
											: (current.sheetColumn == 2 ? Color.RED : Color.CYAN)),
							current.getX() + current.getWidth() * 0.2f, current.getY() + current.getHeight() * 0.5f,
							height * 0.05f, 1, true, disabled);

					plusLabel.addAction(Actions.sequence(
							Actions.parallel(Actions.fadeOut(0.53f), Actions.moveBy(0, 2 * tileGap, 0.53f)),
							Actions.removeActor()));
					// All tiles shrink over the same 0.351 s from the same moment, so only the
					// last carries the callback, and the grid update runs once after every tile
					// has shrunk.
					if (i < selectedTiles.size() - 1) {

						selectedTiles.get(i).addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.351f, Interpolation.smooth)));
					} else {
						selectedTiles.get(i).addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.351f, Interpolation.smooth),
								Actions.run(new Runnable() {

									@Override
									public void run() {
										for (int j = 0; j < selectedTiles.size(); j++) {

											// The cell is marked empty; classic mode removes the
											// actor from tileGroup, while endless mode only hides
											// it so refillBoard can reuse it.
											grid[selectedTiles.get(j).regionIndex][selectedTiles.get(j).sheetRow] = -1;
											if (poppingMode == 0)
												selectedTiles.get(j).remove();
											else {
												selectedTiles.get(j).setVisible(false);
											}

										}
										// simulateShift fills tempGrid and the counts first; if
										// anything must fall, shiftTiles animates it, and endless
										// mode refills at once because shiftTiles has already
										// updated grid.
										if (simulateShift()) {
											shiftTiles();
											if (poppingMode == 1)
												refillBoard();
										} else {
											System.out.println(" nothing for shifting  ready for touch");
											// Nothing falls, so column moves start from zero
											// counters; classic mode closes empty columns and
											// endless mode refills the removed cells.
											totalSwaps = 0;
											completedSwaps = 0;

											if (poppingMode == 0)

												settleColumns();

											else {
												System.out.println("nothing for shifting ready for filling ");
												refillBoard();
											}

										}
									}
								})));

					}
				}

			}
		});

	}

	/**
	 * Adds tempScore in ten steps of tempScore / 10 through repeated near-instant fade actions, so
	 * the label ticks up; 30 becomes ten steps of +3. The best label follows whenever score meets
	 * or passes the mode's record.
	 */
	public void addScore(int tempScore) {
		System.out.println(" total temp score " + tempScore);
		scoreLabel.addAction(Actions.repeat(10, Actions.sequence(Actions.fadeOut(0.0001f), Actions.run(new Runnable() {

			@Override
			public void run() {
				score += tempScore / 10;
				scoreLabel.setText(score + "");
				if (poppingMode == 0 && (score >= popBestClassic)) {
					popBestClassic = score;
					bestLabel.setText(popBestClassic + "");
				} else if (poppingMode == 1 && (score >= popBestEndless)) {
					popBestEndless = score;
					bestLabel.setText(popBestEndless + "");

				}

			}
		}), Actions.fadeIn(0.0001f))));
	}

	/**
	 * Scans columns from right to left; each fully empty column except column 0 pulls in the
	 * nearest column on its left whose bottom cell is filled. After the loop isFullColEmpty is
	 * false in every case, so the idle check depends on totalSwaps alone.
	 */
	public void settleColumns() {
		boolean isFullColEmpty = false;
		for (int x = cols - 1; x >= 0; x--) {
			isFullColEmpty = true;
			for (int y = rows - 1; y >= 0; y--) {
				if (grid[y][x] >= 0) {
					isFullColEmpty = false;
					break;
				}
			}
			// A column has no tiles when every cell is -1; column 0 has nothing on its left to
			// pull from.
			if (isFullColEmpty && x > 0) {
				System.out.println(" found empty full column  " + x + "  ");
				shiftColumn(x);
			} else if (isFullColEmpty && x == 0) {
				isFullColEmpty = false;
				System.out.println("found empty full column but that is at 0 col nothing to do so isFullCOlEmpty=false ");

			}
		}
		// No column move was started, so the board is already idle: end the game if no pair is
		// left, otherwise unlock. When moves were started, the last one's callback in shiftColumn
		// does this instead.
		if (!isFullColEmpty && totalSwaps == 0) {
			System.out.println("nothing for column swapping so ready for touch ");
			if (!hasMatches()) {
				showGameOver();
				return;
			}
			selectedTiles.clear();
			tileGroup.setTouchable(childrenOnly);
		}
	}

	/**
	 * Moves every tile of the nearest filled column on the left into the same rows of column. With
	 * column 5 and column 4 empty and column 3 filled, the walk stops at 3 and found is set; if it
	 * reaches -1, nothing moves. Only the bottom row is tested, which relies on tiles having
	 * already fallen.
	 */
	public void shiftColumn(final int column) {
		int nonEmptyAdjacent = column;
		boolean found = false;
		// walk left to the nearest column whose bottom cell still holds a tile
		while (nonEmptyAdjacent >= 0 && grid[rows - 1][nonEmptyAdjacent] < 0) {
			if (--nonEmptyAdjacent >= 0 && grid[rows - 1][nonEmptyAdjacent] >= 0) {
				found = true;
				System.out.println(" found >=0  at column " + nonEmptyAdjacent);
				break;
			}
		}
		System.out.println("found for it  " + column + "   " + nonEmptyAdjacent + "  " + found);
		if (found)
			for (int y = rows - 1; y >= 0; y--) {
				if (grid[y][nonEmptyAdjacent] >= 0) {
					grid[y][column] = grid[y][nonEmptyAdjacent];
					grid[y][nonEmptyAdjacent] = -1;
					for (int i = 0; i < tileGroup.getChildren().size; i++) {
						IndexedImage sibling = ((IndexedImage) tileGroup.getChildren().get(i));
						if (sibling.regionIndex == y && sibling.sheetRow == nonEmptyAdjacent) {
							System.out.println(" swap full col pos " + sibling.regionIndex + " " + sibling.sheetRow + "    "
									+ sibling.sheetColumn);

							sibling.regionIndex = y;
							sibling.sheetRow = column;
							sibling.sheetColumn = grid[y][column];
							totalSwaps++;
							sibling.addAction(Actions.sequence(
									Actions.moveTo(originX + (column + 1) * tileStep + column * tileGap,
											originY - (y + 1) * tileStep - y * tileGap, 0.51f, moveInterpolation),
									Actions.run(new Runnable() {

										@Override
										public void run() {
											// All increments of totalSwaps happen in the
											// settleColumns loop before any animation ends, so
											// equality is reached only when the last move
											// finishes.
											completedSwaps++;
											System.out.println("value of total and current " + totalSwaps + "  " + completedSwaps);

											if (totalSwaps == completedSwaps) {
												System.out.println("column swapping has been finished ready for touch ");
												if (!hasMatches()) {
													showGameOver();
													return;
												}
												selectedTiles.clear();

												tileGroup.setTouchable(childrenOnly);

											}

										}
									})));
							break;
						}

					}
				}
			}

	}

	/**
	 * Reuses hidden actors for empty cells, scanning from the bottom row up and left to right.
	 * Each one comes from selectedTiles at index fillCount - 1, counting down: with fillCount 3
	 * the cells take entries 2, 1 and then 0. The last one also unlocks the board.
	 */
	public void refillBoard() {
		for (int x = rows - 1; x >= 0; x--) {
			for (int y = 0; y < cols; y++) {
				int remaining = fillCount;
				if (remaining >= 0 && grid[x][y] == -1) {
					// tiles hidden by the last match are dropped back in from above the board
					IndexedImage current = selectedTiles.get(remaining - 1);

					// Placed above the board at width * 1.1 and reset from its shrunk state before
					// it falls into its cell.
					current.setPosition(originX + tileStep * (y + 1) + tileGap * y, width * 1.1f);
					current.setScale(1, 1);
					current.setRotation(0);
					current.setVisible(true);
					current.regionIndex = x;
					current.sheetRow = y;
					// A new random colour is written to the actor, the grid and the drawable
					// together, so flood fill and hasMatches see the same value.
					current.sheetColumn = random.nextInt(4);
					grid[x][y] = current.sheetColumn;
					current.setDrawable(new SpriteDrawable(new Sprite(ActorFactory
							.loadTextureFrom(imagePrefix + tilePrefix + grid[x][y] + ".png", assets))));

					if (fillCount > 1) {
						current.addAction(Actions.sequence(Actions.moveTo(originX + tileStep * (y + 1) + tileGap * y,
								originY - (x + 1) * tileStep - tileGap * x, 0.35f, moveInterpolation)));
						fillCount--;
					} else if (fillCount == 1) {
						current.addAction(Actions.sequence(Actions.moveTo(originX + tileStep * (y + 1) + tileGap * y,
								originY - (x + 1) * tileStep - tileGap * x, 0.35f, moveInterpolation), Actions.run(new Runnable() {

									@Override
									public void run() {
										System.out.println("filling has been done and ready for touch ");
										selectedTiles.clear();
										fillCount = 0;
										tileGroup.setTouchable(childrenOnly);

									}
								})));
						fillCount--;
					}

				} else if (remaining < 0) {
					return;
				}

			}

		}
	}

	/**
	 * Applies the falls that simulateShift counted; tempGrid must already exist. Each empty cell,
	 * from the bottom up, takes the nearest tile above it in the same column, and grid is updated
	 * before the actor moves over 0.35 s.
	 */
	public void shiftTiles() {

		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				this.tempGrid[i][j] = grid[i][j];
			}
		}

		int shiftsStarted = 0;

		for (int x = rows - 1; x >= 0; x--) {
			for (int y = 0; y < cols; y++) {

				// Source and target are both marked in tempGrid, so a moved tile is never picked
				// twice and the emptied source is filled later in the same upward scan.
				if (tempGrid[x][y] == -1) {
					int sourceRow = x - 1;
					while (sourceRow >= 0 && tempGrid[sourceRow][y] == -1) {
						sourceRow--;
					}
					if (sourceRow >= 0 && tempGrid[sourceRow][y] >= 0) {
						grid[x][y] = tempGrid[sourceRow][y];
						tempGrid[x][y] = -1;
						tempGrid[sourceRow][y] = -1;
						grid[sourceRow][y] = -1;
						for (int i = 0; i < tileGroup.getChildren().size; i++) {
							IndexedImage sibling = ((IndexedImage) tileGroup.getChildren().get(i));
							if (sibling.regionIndex == sourceRow && sibling.sheetRow == y) {
								// The first shiftCount - 1 moves are plain; the move that matches
								// shiftCount carries the callback that resets the column counters
								// and, in classic mode, goes on to settleColumns.
								if (shiftsStarted < (shiftCount - 1)) {
									sibling.regionIndex = x;
									sibling.sheetRow = y;
									sibling.sheetColumn = grid[x][y];
									shiftsStarted++;
									sibling.addAction(Actions.sequence(Actions.moveTo(originX + (y + 1) * tileStep + y * tileGap,
											originY - (x + 1) * tileStep - x * tileGap, 0.35f, moveInterpolation)));
									break;

								} else if (shiftsStarted == (shiftCount - 1)) {

									sibling.regionIndex = x;
									sibling.sheetRow = y;
									sibling.sheetColumn = grid[x][y];
									sibling.addAction(Actions.sequence(
											Actions.moveTo(originX + (y + 1) * tileStep + y * tileGap,
													originY - (x + 1) * tileStep - x * tileGap, 0.35f, moveInterpolation),
											Actions.run(new Runnable() {

												@Override
												public void run() {
													System.out.println("shifting has been completed ");

													totalSwaps = 0;
													completedSwaps = 0;
													if (poppingMode == 0)

														settleColumns();

												}
											})));
									break;
								}
							}

						}

					}

				}

			}

		}

	}

	/**
	 * Dry run of the fall on a copy of grid that returns true when any tile must drop. A column
	 * with rows 13 and 14 cleared under 13 tiles gives shiftCount 13 and a raw fillCount of 15,
	 * then 15 - 13 = 2, the cells left empty at the top.
	 */
	public boolean simulateShift() {
		shiftCount = 0;
		fillCount = 0;
		this.tempGrid = new int[rows][cols];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				this.tempGrid[i][j] = grid[i][j];
			}
		}
		for (int x = rows - 1; x >= 0; x--) {
			for (int y = 0; y < cols; y++) {
				if (tempGrid[x][y] == -1) {
					int sourceRow = x - 1;
					while (sourceRow >= 0 && tempGrid[sourceRow][y] == -1) {
						sourceRow--;

					}
					if (sourceRow >= 0 && tempGrid[sourceRow][y] >= 0) {

						// The source is emptied in the copy, so the upward scan later meets it as
						// a hole and counts it again; this is why shiftCount is subtracted
						// afterwards.
						tempGrid[sourceRow][y] = -1;
						shiftCount++;

					}
					fillCount++;
				}

			}

		}
		fillCount = fillCount - shiftCount;
		System.out.println("total shifting " + shiftCount + "  filling  " + fillCount);
		return (shiftCount > 0);

	}

	/**
	 * Shows the game-over overlay once, guarded by gameOverGroup being null: it locks the board
	 * and keys, plays the clear sound unless muted, and slides in from the right.
	 */
	public void showGameOver() {
		if (gameOverGroup == null) {
			inputBlocked = true;
			tileGroup.setTouchable(disabled);
			boardGroup.setTouchable(disabled);
			if (!soundMuted)
				clearSound.play();
			gameOverGroup = new Group();
			stage.addActor(gameOverGroup);
			gameOverGroup.setPosition(height * scale, 0);
			System.out.println(" inside game over " + selectedTiles.size() + "   qty " + tileCounts.size());
			// The shade stays hidden until the slide ends; decorative images are disabled, so hit
			// skips them despite their names.
			Image background = ActorFactory.addNamedImage(gameOverGroup, imagePrefix + "trans.png", -height * scale,
					-width * scale, height * scale * 2, width * scale * 2, 1f, false, disabled, "play", assets);
			ActorFactory.addNamedImage(gameOverGroup, imagePrefix + "bg2.jpg", 0.1f * height, width * 0.4f, height * 0.8f,
					height * 0.5f, 1.0f, true, disabled, "play", assets);

			ActorFactory.addNamedTintedImage(gameOverGroup, imagePrefix + "popover.png", WHITE, height * 0.0f, width * 0.625f,
					height * 1.0f, height * 0.165f, 1.0f, true, disabled, "tt", assets);

			Label title = ActorFactory.addSquareLabel(gameOverGroup, "Game Over".toUpperCase(), fontXl, WHITE, height * 0.475f,
					width * 0.675f, height * 0.05f, 1, true, disabled);

			// The title fades out and in every 0.5 s for as long as the overlay exists.
			title.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.5f), Actions.fadeIn(0.5f))));

			// Home and Replay are stacked vertically; their lower-cased names pick the branch in
			// the listener.
			String[] btns = new String[] { "Home", "Replay" };
			for (byte i = 0; i < btns.length; i++) {
				Actor button = ActorFactory.addNamedImage(gameOverGroup, imagePrefix + "btnexit.png", height * 0.4f,
						width * 0.52f - i * (height * 0.2f), height * 0.2f, height * 0.11f, 1f, true, enabled,
						btns[i].toLowerCase(), assets);
				Container cont = ActorFactory.addContainerLabel(gameOverGroup, btns[i], fontLarge, WHITE,
						button.getX() + button.getWidth() * 0.385f, button.getY() + button.getHeight() * 0.58f,
						height * 0.05f, true, disabled, false, 2, "");
				button.setUserObject(cont);
			}

			gameOverGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f, Interpolation.smooth), Actions.run(new Runnable() {

				@Override
				public void run() {
					background.setVisible(true);
					if (instance.listener != null)
						instance.listener.onStart();

					// The listener is added only after the slide-in, so taps during the animation
					// do nothing.
					gameOverGroup.addListener(new InputListener() {

						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
							if (pointer != 0)
								return false;
							final Actor target = gameOverGroup.hit(x, y, true);
							if (target == null || target.getName() == null)
								return false;
							// Never re-enabled, because both buttons leave this screen.
							gameOverGroup.setTouchable(disabled);
							inputBlocked = true;
							Container cont = (Container) target.getUserObject();
							if (cont != null) {
								cont.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
										Actions.scaleTo(1.0f, 1.0f, 0.1f)));
							}
							target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f),
									Actions.run(new Runnable() {

										@Override
										public void run() {
											// Replay fades the stage and sets a fresh GameScreen
											// on the same stage and assets.
											if ("replay".equalsIgnoreCase(target.getName())) {
												stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {

													@Override
													public void run() {
														instance.setScreen(new GameScreen(stage, assets));

													}
												}), Actions.fadeIn(0.35f)));

											} else if ("home".equalsIgnoreCase(target.getName())) {
												stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {

													@Override
													public void run() {

														String[] menuTextures = new String[] { "bg2.jpg", "ludo0.png", "sholo.png",
																"snake.png", "tictac.png", "ten.png", "popping.png", "tfe.png",
																"title.png", "btnexit.png", "son.png", "soff.png", "playbtn.png",
																"transparent.png", "frt0.png", "frt1.png", "frt2.png", "ten0.png",
																"ten1.png", "ten2.png" };
														String[] boardTextures = new String[] { "cross.png", "inside.png", "ludo0.png",
																"ludo1.png", "p00.png", "p01.png", "p02.png", "p03.png",
																"p10.png", "p11.png", "p12.png", "p13.png", "0.png", "1.png",
																"2.png", "3.png", "4.png", "5.png", "nothing.png", "white.png",
																"playbtn.png", "su0.png", "su1.png", "su2.png", "su3.png",
																"user1.png", "user2.png", "circle.png", "00.png", "01.png",
																"02.png", "10.png", "11.png", "12.png" };
														// Same texture swap as the settings Yes path, done
														// before opening the main menu.
														String[] gameTextures = new String[] { "bg2.jpg", "btnexit.png", "playbtn.png",
																"home.png", "retry.png", "popup.png", "trans.png", "son.png",
																"soff.png", "panel.png", "white.png", "frt0.png", "frt1.png",
																"frt2.png", "frt3.png", "frt4.png", "frt5.png", "bb0.png",
																"transparent.png", "ten0.png", "ten1.png", "ten2.png",
																"ten3.png", "ten4.png", "popover.png", "moti0.png", "moti1.png",
																"moti2.png" };
														for (int i = 0; i < gameTextures.length; i++) {
															assets.unload(imagePrefix + gameTextures[i]);
														}
														for (int i = 0; i < menuTextures.length; i++) {
															assets.load(imagePrefix + menuTextures[i], Texture.class);
														}
														for (int i = 0; i < boardTextures.length; i++) {
															assets.load(imagePrefix + boardTextures[i], Texture.class);
														}
														assets.finishLoading();
														instance.setScreen(new MainMenuScreen(stage, assets));

													}
												}), Actions.fadeIn(0.35f)));
											}

										}
									})));

							return false;
						}
					});
				}
			})));

		}

	}

	/**
	 * Returns true as soon as any filled cell has a same-coloured orthogonal neighbour, since a
	 * tap there would clear at least two tiles. For example, grid[3][4] and grid[3][5] both 2 give
	 * a count of 2.
	 */
	public boolean hasMatches() {

		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < cols; x++) {
				int matchCount = 0;

				// empty cells never count as a match
				if (grid[y][x] >= 0) {
					matchCount = 1;
					if (x + 1 < cols && grid[y][x] == grid[y][x + 1])
						matchCount++;
					if (x - 1 >= 0 && grid[y][x] == grid[y][x - 1])
						matchCount++;
					if (y + 1 < rows && grid[y][x] == grid[y + 1][x])
						matchCount++;
					if (y - 1 >= 0 && grid[y][x] == grid[y - 1][x])
						matchCount++;
				}
				// Empty cells keep a count of 0 and single tiles a count of 1; neither passes this
				// test.
				if (matchCount > 1) {

					System.out.println("match found so game is not over " + y + " " + x + "  " + grid[y][x]);
					return true;
				}

			}
		}

		System.out.println("no match found so game over ");
		return false;
	}

	/**
	 * Clears and detaches every group and nulls most of them, so later null checks in reset and
	 * showSettings see a torn-down screen.
	 */
	@Override
	public void dispose() {

		if (boardGroup != null) {
			boardGroup.clear();
			boardGroup.remove();
			boardGroup = null;
		}
		if (tileGroup != null) {
			tileGroup.clear();
			tileGroup.remove();
			tileGroup = null;
		}
		if (effectGroup != null) {
			effectGroup.clear();
			effectGroup.remove();
			effectGroup = null;
		}
		if (gameOverGroup != null) {
			gameOverGroup.clear();
			gameOverGroup.remove();
			gameOverGroup = null;
		}
		if (backgroundGroup != null) {
			backgroundGroup.clear();
			backgroundGroup.remove();
		}
		if (settingsGroup != null) {
			settingsGroup.clear();
			settingsGroup.remove();
			settingsGroup = null;
		}
		inputBlocked = false;

	}

	/**
	 * Clears to black, advances both stages unless paused, then draws uiStage first so the
	 * background lies behind the board.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (!paused) {
			uiStage.act();
			stage.act();
		}
		uiStage.draw();
		stage.draw();

	}

	@Override
	public void hide() {
		// reset must run before dispose, because it uses tileGroup and effectGroup, which dispose
		// sets to null.
		reset();
		dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		// Escape or back opens the settings overlay; inputBlocked is set first so a second press
		// before the overlay closes is ignored.
		if ((keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) && !inputBlocked) {
			inputBlocked = true;
			showSettings();
		}

		// Returning false leaves the key unconsumed for any later processor.
		return false;
	}

}
