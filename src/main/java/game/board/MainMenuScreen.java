/*
 * Builds the main game-selection menu on a shared Stage, plus the setup panels that open from it,
 * and hands control to the chosen game screen. show() puts the background on LudoGame.uiStage and
 * the menu buttons in buttonGroup. One listener on buttonGroup routes each tap by actor name to a
 * setup panel, a direct screen switch, the sound toggle or the exit dialog. Each panel lives in
 * popupGroup, slides in sideways and writes its choices into static LudoGame fields. The popping,
 * sholo and tic-tac panels handle their own taps and, on start, unload the menu textures, load the
 * next screen's and call setScreen. The busy flag, popupGroup and exitGroup together record what
 * is open, and keyDown uses them to decide what Back does.
 */
package game.board;

import app.ludo.GameCallback;
import app.ludo.LudoGame;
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
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import com.badlogic.gdx.math.Interpolation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.assets.AssetManager;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;

import ui.actors.ActorFactory;

/**
 * Acts as both a Screen and, through InputAdapter, an InputProcessor. show() puts this object
 * ahead of the stage in an InputMultiplexer, so keyDown sees Back and Escape before any actor
 * does.
 */
public class MainMenuScreen extends InputAdapter implements Screen {
	/**
	 * Root of the exit confirmation dialog and null whenever that dialog is closed. showExitDialog
	 * builds a new dialog only while this is null, so repeated calls cannot stack two dialogs.
	 */
	Group exitGroup;
	/**
	 * Root of whichever setup panel is open. Each show...Setup method does nothing unless this is
	 * null, and each close path clears, removes and nulls it, so at most one panel exists at a
	 * time.
	 */
	Group popupGroup;
	Color accentColor;
	/**
	 * While true, render() still draws both stages but stops acting them, so running animations freeze.
	 */
	boolean paused;
	/**
	 * True while a panel, dialog, tap animation or screen switch is in progress. keyDown opens the
	 * exit dialog only when this is false, and each close or transition runnable sets it back to
	 * false.
	 */
	boolean busy;
	/**
	 * Set in show() from 0-255 components divided by 255, as are textColor and accentColor.
	 */
	Color backgroundColor;
	Color textColor;
	/**
	 * Full-screen backdrop of the current ludo, sholo, snake or tic-tac panel. It is kept in a
	 * field rather than a local so keyDown and the close and play handlers can hide it before the
	 * panel slides away.
	 */
	Image overlay;
	/**
	 * Tints for the four colour swatches in the ludo panel, indexed by the loop counter that also
	 * names them color0 to color3.
	 */
	Color[] playerColors = new Color[]{new Color(1.08F, 0.81960785F, 0.0F, 1.0F), new Color(0.017777778F, 0.5882353F, 0.27450982F, 1.0F),
			new Color(1.0266666F, 0.023529412F, 0.050980393F, 1.0F), new Color(0.075555556F, 0.58431375F, 0.89411765F, 1.0F)};
    /**
     * The main Stage. Every transition passes this same instance to the next screen's constructor.
     */
    public Stage stage;
    /**
     * Textures on this manager are swapped just before each setScreen call: the menu ones are
     * unloaded, the next screen's are queued, and finishLoading completes them.
     */
    public AssetManager assets;
    /**
     * Holds the title and every main-menu button. Its touchability works as a lock: it is disabled
     * while a tap animates or a panel is open, and set back to enabled or childrenOnly when the
     * panel or dialog closes.
     */
    Group buttonGroup;
    /**
     * Holds the menu background on LudoGame.uiStage, which render() draws before the main stage, so the
     * background sits behind every button.
     */
    private Group mGroup;

    /**
     * buttonGroup and mGroup must exist before show() runs, because show() fills them.
     */
    public MainMenuScreen(Stage stage, AssetManager assets) {
        this.stage = stage;
        this.assets = assets;
		buttonGroup = new Group();
		stage.addActor(buttonGroup);
		mGroup = new Group();
		// mGroup goes on the static LudoGame.uiStage rather than on stage, so fadeOut actions
		// added to stage's root leave the menu background untouched.
		LudoGame.uiStage.addActor(mGroup);
	}

	/**
	 * Ludo setup panel: board, goti, users, cpu, color and speed.
	 */
	public void showLudoSetup(int mode){
		if(popupGroup==null){
			// Default ludo settings go into static LudoGame fields before any widget exists, and
			// the selector frames placed below start on the matching buttons, such as the board
			// frame on ludo0.
			LudoGame.multiUnlocked=1;
			LudoGame.multiplayerScore=1;
			// clicks is derived from the two values just set; with these defaults it is 1 + 1 = 2.
			LudoGame.clicks=LudoGame.multiUnlocked+LudoGame.multiplayerScore;
			LudoGame.turns=0;
			LudoGame.moveSpeed = 0.14f;
			LudoGame.textureName="ludo0.png";
			LudoGame.texturePrefix="p0";

			popupGroup = new Group();
			popupGroup.clearListeners();
			stage.addActor(popupGroup);
			busy=true;
			// The panel starts offset by LudoGame.scale times virtualHeight, and the action added
			// at the end of this method moves it to x = 0.
			popupGroup.setPosition(LudoGame.scale*LudoGame.virtualHeight, 0);
			// The menu underneath takes no hits while the panel is open. keyDown's close path sets
			// it back to childrenOnly.
			buttonGroup.setTouchable(Touchable.disabled);
			// The backdrop starts at minus the scaled virtual size and spans twice that size on
			// each axis. It therefore covers the view even while the group is offset during the
			// slide. It is made visible only once the slide-in finishes.
			overlay = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "transparent.png", Color.WHITE,
					-LudoGame.virtualHeight*LudoGame.scale, -LudoGame.virtualWidth*LudoGame.scale, LudoGame.virtualHeight*(LudoGame.scale*2), LudoGame.virtualWidth*(LudoGame.scale*2), 1, false, Touchable.disabled, null, assets);
			// The panel background is 0.9 of virtualHeight wide and starts at 0.05, so it ends at
			// 0.95 and sits centred across a virtualHeight-wide layout.
			ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "bg2.jpg",Color.WHITE,  0.05f*LudoGame.virtualHeight, 0.175f*LudoGame.virtualWidth, 0.9f*LudoGame.virtualHeight, 1.35f*LudoGame.virtualHeight, 1, true, Touchable.disabled, null, assets);
			// The close button is named cross. Horizontal offsets in this panel are multiples of
			// virtualHeight, and vertical ones are mostly multiples of virtualWidth.
			ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + "cross.png", 0.830f*LudoGame.virtualHeight, 0.9f*LudoGame.virtualWidth,0.165f*LudoGame.virtualHeight,0.155f*LudoGame.virtualHeight , 1, true, Touchable.enabled, "cross", assets);

			// These four frames start at zero size. The matching loop below gives each one its
			// position and size on its first pass, or on the i == 1 pass for the cpu frame.
			// Because they are added early, they are drawn beneath the buttons created after them.
			final Image userSelector = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "inside.png",Color.WHITE,  0, 0, 0, 0, 1, true, Touchable.disabled, "112", assets);

			final Image cpuSelector = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "inside.png",Color.WHITE,  0, 0, 0, 0, 1, true, Touchable.disabled, "1112", assets);

			final Image colorSelector = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "inside.png",Color.WHITE,  0, 0, 0, 0, 1, true, Touchable.disabled, "1112", assets);

			final Image speedSelector =ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "inside.png",Color.WHITE,  0, 0, 0, 0, 1, true, Touchable.disabled, "1112", assets);

			//select board
			ActorFactory.addSquareLabel(popupGroup, "Select Board", LudoGame.fontLarge,Color.WHITE,  0.30f*LudoGame.virtualHeight, 0.91f*LudoGame.virtualWidth, 0.05f*LudoGame.virtualHeight, 1, true, Touchable.disabled);

			// Two board choices named ludo0 and ludo1, 0.175 virtualHeight apart: they sit at x =
			// 0.17 and 0.345, each 0.125 wide, which leaves a 0.05 gap.
			for (int i = 0; i < 2; i++) {
				ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + "ludo" + i+".png",0.17f*LudoGame.virtualHeight+i*LudoGame.virtualHeight*0.175f, 0.8f*LudoGame.virtualWidth,0.125f*LudoGame.virtualHeight,0.125f*LudoGame.virtualHeight ,  1, true, Touchable.enabled, "ludo" + i, assets);
			}

			//select boardGoti
			final Image boardSelector = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "inside.png",Color.WHITE,  0.16f*LudoGame.virtualHeight, 0.8f*LudoGame.virtualWidth-0.01f*LudoGame.virtualHeight, 0.145f*LudoGame.virtualHeight, 0.145f*LudoGame.virtualHeight, 1, true, Touchable.disabled, "112", assets);

			ActorFactory.addSquareLabel(popupGroup, "Select Goti", LudoGame.fontLarge,Color.WHITE,  0.7f*LudoGame.virtualHeight, 0.91f*LudoGame.virtualWidth, 0.05f*LudoGame.virtualHeight, 1, true, Touchable.disabled);

			//goti
			for (int i = 0; i < 2; i++) {
				// Pawn images come from "p" + i + "0", giving p00 and p10. They are named pawn0
				// and pawn1 and sit at x = 0.57 and 0.745 of virtualHeight.
				ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + "p" + i + "0.png",0.57f*LudoGame.virtualHeight+i*LudoGame.virtualHeight*0.175f, 0.8f*LudoGame.virtualWidth,0.125f*LudoGame.virtualHeight,0.125f*LudoGame.virtualHeight ,  1, true, Touchable.enabled, "pawn" + i, assets);
			}

			//selectNumberUser
			final Image gotiSelector = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "inside.png",Color.WHITE,  0.56f*LudoGame.virtualHeight, 0.8f*LudoGame.virtualWidth-0.01f*LudoGame.virtualHeight, 0.145f*LudoGame.virtualHeight, 0.145f*LudoGame.virtualHeight, 1, true, Touchable.disabled, "112", assets);

			ActorFactory.addSquareLabel(popupGroup, "Select Number Of User", LudoGame.fontXl,Color.WHITE,  0.47f*LudoGame.virtualHeight, 0.745f*LudoGame.virtualWidth, 0.05f*LudoGame.virtualHeight, 1, true, Touchable.disabled);

			// Four user counts named u1 to u4 and drawn from 1.png to 4.png. The first pass puts
			// userSelector exactly on u1 at the button's own 0.125 size, with no overhang, unlike
			// the colour frame.
			for (int  i= 0;   i< 4; i++) {
				if(i==0){
					userSelector.setPosition(LudoGame.virtualHeight*0.17f+i*LudoGame.virtualHeight*0.175f-(LudoGame.virtualHeight*0.0f)
							,  0.64f*LudoGame.virtualWidth-(LudoGame.virtualHeight*0.0f));
					userSelector.setSize(0.125f*LudoGame.virtualHeight,  0.125f*LudoGame.virtualHeight);
				}
				ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + (i+1)+".png",LudoGame.virtualHeight*0.17f + i*LudoGame.virtualHeight*0.175f,   0.64f*LudoGame.virtualWidth, 0.125f*LudoGame.virtualHeight,  0.125f*LudoGame.virtualHeight, 1, true, Touchable.enabled, "u" + (i+1), assets);
			}

			//selectNumberOfCpu
			ActorFactory.addSquareLabel(popupGroup, "Select Number Of Cpu", LudoGame.fontXl,Color.WHITE, 0.47f*LudoGame.virtualHeight, 0.605f*LudoGame.virtualWidth, 0.05f*LudoGame.virtualHeight, 1, true, Touchable.disabled);

			//users
			for (int i = 0; i < 4; i++) {
				// The cpu frame starts on the second cell (i == 1), named s2, whose image is
				// 1.png.
				if(i==1){
					cpuSelector.setPosition(LudoGame.virtualHeight*0.17f+i*LudoGame.virtualHeight*0.175f-(LudoGame.virtualHeight*0.0f), 0.5f*LudoGame.virtualWidth-(LudoGame.virtualHeight*0.0f));
					cpuSelector.setSize( 0.125f*LudoGame.virtualHeight,0.125f*LudoGame.virtualHeight);
				}
				// Cell i uses nothing.png when i == 0 and i + ".png" otherwise. The files are
				// therefore nothing, 1, 2 and 3, while the names run s1 to s4, one ahead of the
				// image number.
				ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + ((i==0)?"nothing":i)+".png",LudoGame.virtualHeight*0.17f+i*LudoGame.virtualHeight*0.175f,  0.5f*LudoGame.virtualWidth, 0.125f*LudoGame.virtualHeight, 0.125f*LudoGame.virtualHeight, 1, i!=0, Touchable.enabled, "s" + (i+1), assets);
			}

			//select your color
			ActorFactory.addSquareLabel(popupGroup, "Select "+((mode==0)?"Your":"Start ")+" Color", LudoGame.fontXl,Color.WHITE,0.47f*LudoGame.virtualHeight, 0.47f*LudoGame.virtualWidth, 0.05f*LudoGame.virtualHeight, 1, true, Touchable.disabled);

			// The heading above depends on mode: 0 gives "Select Your Color" and any other value
			// gives "Select Start  Color", with two spaces from the concatenation. The main menu
			// opens this panel with mode 2. The swatches below sit 0.175 apart from x = 0.17.
			for (int i = 0; i < 4; i++) {
				if(i==0){
					// The colour frame overhangs like the board frame: it is 0.145 square, starts
					// 0.01 left of and below the 0.125 swatch at 0.17, and reaches 0.315.
					colorSelector.setPosition(LudoGame.virtualHeight*0.17f+i*LudoGame.virtualHeight*0.175f-(0.01f*LudoGame.virtualHeight)
								,  0.35f*LudoGame.virtualWidth-(0.01f*LudoGame.virtualHeight));
					colorSelector.setSize( 0.145f*LudoGame.virtualHeight, 0.145f*LudoGame.virtualHeight);
				}
				// Each swatch is white.png tinted with playerColors[i], so the four differ only by
				// tint. They are named color0 to color3.
				ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "white.png",playerColors[i], LudoGame.virtualHeight*0.17f+i*LudoGame.virtualHeight*0.175f,  0.35f*LudoGame.virtualWidth, 0.125f*LudoGame.virtualHeight, 0.125f*LudoGame.virtualHeight, 1, true, Touchable.enabled, "color" + i, assets);
			}
			Actor button = ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + "playbtn.png",0.35f*LudoGame.virtualHeight,  0.16f*LudoGame.virtualWidth,  0.3f*LudoGame.virtualHeight, 0.15f*LudoGame.virtualHeight, 1, true, Touchable.enabled, "play", assets);
			// The label position comes from the button's: x = 0.35 + 0.43 × 0.3 = 0.479 of
			// virtualHeight, and y is the button's bottom plus 0.625 of its 0.15 height.
			Actor label = ActorFactory.addContainerLabel(popupGroup, "Start", LudoGame.fontXl,  Color.WHITE,button.getX()+button.getWidth()*0.43f, button.getY() + button.getHeight()*0.625f, 0.05f*LudoGame.virtualHeight, true, Touchable.disabled, false, 2, "");
			// The label is kept as the button's user object. Tap handlers read it back as a
			// Container and pulse it together with the button.
			button.setUserObject(label);

			ActorFactory.addSquareLabel(popupGroup, "Speed", LudoGame.fontXl,Color.WHITE, 0.17f*LudoGame.virtualHeight, 0.305f*LudoGame.virtualWidth, 0.05f*LudoGame.virtualHeight, 1, true, Touchable.disabled);

			//speed
			for (byte i = 0; i < 2; i++) {
				// Slow and fast buttons reuse the button and label locals. x = 0.32 + i × 0.28
				// gives 0.32 and 0.60 of virtualHeight, each 0.25 wide, named slow and fast.
				button = ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + "playbtn.png",0.32f*LudoGame.virtualHeight + i*(0.28f*LudoGame.virtualHeight),  0.255f*LudoGame.virtualWidth,  0.25f*LudoGame.virtualHeight, 0.135f*LudoGame.virtualHeight, 1, true, Touchable.enabled, (i==0)?"slow":"fast", assets);
				label = ActorFactory.addContainerLabel(popupGroup, ((i==0)?"Slow":"Fast"),LudoGame.fontLarge,  Color.WHITE,  button.getX()+button.getWidth()*0.41F, button.getY() + button.getHeight()*0.57F, 0.05f*LudoGame.virtualHeight, true, Touchable.disabled, false, 2, "");
				button.setUserObject(label);

				if(i==0){
					// The speed frame follows the first button rather than fixed numbers. It
					// starts 0.08 of the button height above the button's bottom and is 0.9 of
					// that height tall, so its top is at 0.98 of the height.
					speedSelector.setPosition(button.getX(),  button.getY()+button.getHeight()*0.08f);
					speedSelector.setSize( button.getWidth(),  button.getHeight()*0.9f);
				}
			}

			// The six frames and mode go to MenuTouchListener together with this screen. This
			// panel adds no other listener of its own.
			popupGroup.addListener(new MenuTouchListener(this, boardSelector, gotiSelector, speedSelector, userSelector, cpuSelector, colorSelector, mode));
			// Slides to x = 0 over 0.5 s with swing easing and then shows the backdrop. The
			// runnable reads overlay from the field when the slide ends, not when the action was
			// created.
			popupGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.swing),Actions.run(new Runnable() {

				@Override
				public void run() {
					if(overlay!=null)
						overlay.setVisible(true);
				}
			})));
		}
	}

	/**
	 * Builds the popping panel: a mode choice (classic or endless), a tile set (fruit or ten) and
	 * a start button that switches to GameScreen. Unlike the other panels, its tap listener is
	 * attached only after the slide-in completes, so taps during the 0.5 s slide do nothing.
	 */
	public void showPoppingSetup(){
		if(popupGroup==null){
			// The defaults match the initially framed buttons: mode 0 with modeFrame on classic,
			// and prefix frt with tileFrame on the fruit row.
			LudoGame.poppingMode = 0;//classic
			LudoGame.tilePrefix = "frt";//fruit

			busy=true;
			popupGroup = new Group();
			popupGroup.clearListeners();
			stage.addActor(popupGroup);
			popupGroup.setPosition(LudoGame.scale * LudoGame.virtualHeight, 0);
			buttonGroup.setTouchable(Touchable.disabled);
			// This backdrop is touchable, unlike the overlay of the other panels. It has a null
			// name, so a tap that lands on it fails the listener's name check and is ignored, yet
			// it still stops that tap from reaching anything beneath.
			final Image shade = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "transparent.png", Color.WHITE,  -LudoGame.virtualHeight * LudoGame.scale, -LudoGame.virtualWidth * LudoGame.scale, LudoGame.virtualHeight * (LudoGame.scale * 2), LudoGame.virtualWidth * (LudoGame.scale * 2), 1, false, Touchable.enabled, null, assets);
			// The background spans 0.075 to 0.925 of virtualHeight horizontally.
			ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "bg2.jpg",Color.WHITE,  0.075f * LudoGame.virtualHeight, 0.3f * LudoGame.virtualWidth, 0.85f * LudoGame.virtualHeight, 0.7f * LudoGame.virtualHeight, 1, true, Touchable.disabled, null, assets);
			ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + "cross.png", 0.830f * LudoGame.virtualHeight, 0.64f * LudoGame.virtualWidth, 0.165f * LudoGame.virtualHeight, 0.155f * LudoGame.virtualHeight, 1, true, Touchable.enabled, "cross", assets);

			// Selection frames. modeFrame is 0.36h wide around 0.3h mode buttons, shifted by -0.03h,
			// which leaves 0.03h on each side. tileFrame is 0.30h wide around a row of three icons.
			// For example, fruit icons span 0.155h to 0.445h and the frame spans 0.15h to 0.45h.
			final Image modeFrame = ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + "inside.png",  0.12f*LudoGame.virtualHeight, 0.54f*LudoGame.virtualWidth-(0.015f * LudoGame.virtualHeight), 0.36f * LudoGame.virtualHeight, 0.12f * LudoGame.virtualHeight, 1, true, Touchable.disabled, "cross", assets);
			final Image tileFrame = ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + "inside.png",  0.15f*LudoGame.virtualHeight, 0.38f*LudoGame.virtualWidth-(0.015f * LudoGame.virtualHeight), 0.30f * LudoGame.virtualHeight, 0.12f * LudoGame.virtualHeight, 1, true, Touchable.disabled, "cross", assets);

			ActorFactory.addSquareLabel(popupGroup, "SELECT MODE", LudoGame.fontLarge,Color.WHITE, 0.47f*LudoGame.virtualHeight, 0.65f*LudoGame.virtualWidth, 0.05f*LudoGame.virtualHeight, 1, true, Touchable.disabled);

			// The mode buttons are transparent.png hit areas that carry a text label. Classic sits
			// at x 0.15 and endless at 0.55 of virtualHeight, and both are 0.3 wide.
			Actor modeButton = ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir +"transparent.png", 0.15f * LudoGame.virtualHeight, 0.54f * LudoGame.virtualWidth,  0.3f * LudoGame.virtualHeight, 0.09f * LudoGame.virtualHeight, 1, true, Touchable.enabled, "classic", assets);
			Actor label = ActorFactory.addContainerLabel(popupGroup, "CLASSIC", LudoGame.fontLargeAlt, Color.WHITE,  modeButton.getX()+modeButton.getWidth()*0.425F, modeButton.getY() + modeButton.getHeight()*0.53F, 0.05f * LudoGame.virtualHeight, true, Touchable.disabled, false, 2,"");
			modeButton.setUserObject(label);

			modeButton = ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir +"transparent.png", 0.55f * LudoGame.virtualHeight, 0.54f * LudoGame.virtualWidth,  0.3f * LudoGame.virtualHeight, 0.09f * LudoGame.virtualHeight, 1, true, Touchable.enabled, "endless", assets);
			label = ActorFactory.addContainerLabel(popupGroup, "ENDLESS", LudoGame.fontLargeAlt, Color.WHITE,  modeButton.getX()+modeButton.getWidth()*0.425F, modeButton.getY() + modeButton.getHeight()*0.53F, 0.05f * LudoGame.virtualHeight, true, Touchable.disabled, false, 2,"");
			modeButton.setUserObject(label);

			ActorFactory.addSquareLabel(popupGroup, "PLAY WITH ", LudoGame.fontLarge,Color.WHITE, 0.47f*LudoGame.virtualHeight, 0.48f*LudoGame.virtualWidth, 0.05f*LudoGame.virtualHeight, 1, true, Touchable.disabled);

			// All three fruit icons share the name fruit, so any of them selects the same tile
			// set. The three ten icons likewise share tenblock.
			for (int i = 0; i < 3; i++) {
				ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + "frt" + i+".png",i*(0.1f*LudoGame.virtualHeight)+0.155f*LudoGame.virtualHeight, 0.38f*LudoGame.virtualWidth,0.09f*LudoGame.virtualHeight,0.09f*LudoGame.virtualHeight ,  1, true, Touchable.enabled, "fruit", assets);
			}

			// The ten icons start at 0.55 and step by 0.10, mirroring the fruit row that starts at
			// 0.155.
			for (int i = 0; i < 3; i++) {
				ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + "ten"+i+".png",0.55f*LudoGame.virtualHeight+i*(0.1f*LudoGame.virtualHeight), 0.38f*LudoGame.virtualWidth,0.09f*LudoGame.virtualHeight,0.09f*LudoGame.virtualHeight , 1, true, Touchable.enabled, "tenblock", assets);
			}
			// The start button uses btnexit.png and is named start, not play as in the other
			// panels.
			Actor start = ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + "btnexit.png", 0.35f * LudoGame.virtualHeight, 0.27f * LudoGame.virtualWidth,  0.3f * LudoGame.virtualHeight, 0.13f * LudoGame.virtualHeight, 1, true, Touchable.enabled, "start", assets);
			start.setUserObject(ActorFactory.addContainerLabel(popupGroup, "START", LudoGame.fontXl, Color.WHITE,  start.getX()+start.getWidth()*0.425F, start.getY() + start.getHeight()*0.56F, 0.05f * LudoGame.virtualHeight, true, Touchable.disabled, false, 2,""));
			// The listener is added inside the completion runnable, after the slide has ended and
			// the shade is shown.
			popupGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.swing),Actions.run(new Runnable() {

				@Override
				public void run() {
					shade.setVisible(true);
					popupGroup.addListener(new InputListener(){
						@Override
						public boolean touchDown(InputEvent e, float x, float y, int pointer, int button) {
							// Only the first pointer is handled, so a second finger cannot start a
							// parallel selection.
							if(pointer==0) {
								// The listener sits on popupGroup itself, so x and y are already
								// in popupGroup's coordinates. Passing true makes hit skip actors
								// whose touchability is disabled, such as the frames and labels.
								final Actor actor = popupGroup.hit(x, y, true);
								if(actor!=null && actor.getName()!=null){
									// The panel ignores further taps until the press animation
									// ends. The four selection branches re-enable it, while cross
									// and start leave it disabled because the panel is going away.
									popupGroup.setTouchable(Touchable.disabled);
									float time = 0.1f;
									// Buttons created without a label have no user object, so cont
									// is null and only the actor itself pulses.
									Container cont = (Container) actor.getUserObject();
									if(cont!=null)
										cont.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, time),Actions.scaleTo(1f, 1f, time)));
									// Press feedback scales to 0.95 over 0.1 s and back to 1 over
									// 0.1 s, so the chosen branch runs about 0.2 s after the tap.
									actor.addAction(Actions.sequence(
										Actions.scaleTo(0.95f, 0.95f, time),Actions.scaleTo(1f, 1f, time),
										Actions.run(new Runnable(){
											@Override
											public void run() {
												if("cross".equalsIgnoreCase(actor.getName())){
													// Slides out to the opposite side, -virtualHeight ×
													// scale, then unlocks the menu and discards the
													// panel. The null check covers the panel having been
													// removed already, for example by keyDown.
													popupGroup.addAction(Actions.sequence(Actions.moveTo(-LudoGame.virtualHeight*LudoGame.scale, 0, 0.5f, Interpolation.swing),Actions.run(new Runnable() {
														@Override
														public void run() {
															buttonGroup.setTouchable(Touchable.childrenOnly);
															busy = false;
															if(popupGroup!=null){
																popupGroup.clear();
																popupGroup.remove();
																popupGroup=null;
															}
														}
													})));
												}else if("classic".equalsIgnoreCase(actor.getName())){
													LudoGame.poppingMode = 0;
													popupGroup.setTouchable(Touchable.childrenOnly);
													modeFrame.setPosition(actor.getX()-0.03f*LudoGame.virtualHeight, actor.getY()-0.015f*LudoGame.virtualHeight);
												}else if("endless".equalsIgnoreCase(actor.getName())){
													LudoGame.poppingMode = 1;
													popupGroup.setTouchable(Touchable.childrenOnly);
													modeFrame.setPosition(actor.getX()-0.03f*LudoGame.virtualHeight, actor.getY()-0.015f*LudoGame.virtualHeight);
												}
												else if("fruit".equalsIgnoreCase(actor.getName())){
													LudoGame.tilePrefix = "frt";//fruit
													popupGroup.setTouchable(Touchable.childrenOnly);
													// The frame's x is fixed per row rather than taken
													// from the tapped icon, because any of the three
													// same-named icons may have been tapped. Only y
													// comes from the actor.
													tileFrame.setPosition(0.15f*LudoGame.virtualHeight, actor.getY()-0.015f*LudoGame.virtualHeight);
												}
												else if("tenblock".equalsIgnoreCase(actor.getName())){
													LudoGame.tilePrefix = "ten";
													popupGroup.setTouchable(Touchable.childrenOnly);
													tileFrame.setPosition(0.55f*LudoGame.virtualHeight, actor.getY()-0.015f*LudoGame.virtualHeight);
												}
												else if("start".equalsIgnoreCase(actor.getName())){
													// Fades the stage root out over 0.25 s, swaps
													// textures and switches to GameScreen in the
													// runnable, then queues a 0.25 s fadeIn on that same
													// root, which is passed on with the stage.
													stage.addAction(Actions.sequence(
														Actions.fadeOut(0.25f),Actions.run(new Runnable() {
															@Override
															public void run() {
																busy = false;
																int y= 0;
																// localt3 and localt2 list the menu and panel
																// textures, and localt4 lists GameScreen's. bg2.jpg
																// and several others appear in both an unload list
																// and the load list, so they are unloaded and queued
																// again.
																String[] localt3 = { "bg2.jpg","ludo0.png","sholo.png","snake.png","tictac.png","ten.png","popping.png","tfe.png","title.png",
																		"btnexit.png","son.png","soff.png","playbtn.png","transparent.png","frt0.png","frt1.png","frt2.png","ten0.png","ten1.png","ten2.png" };
																String[] localt2 = { "cross.png","inside.png","ludo0.png","ludo1.png","p00.png","p01.png","p02.png","p03.png","p10.png","p11.png","p12.png","p13.png","0.png","1.png","2.png","3.png","4.png","5.png","nothing.png","white.png","playbtn.png","su0.png","su1.png","su2.png","su3.png","user1.png","user2.png","circle.png",
																		"00.png","01.png","02.png","10.png","11.png","12.png"};
																String[] localt4 = { "bg2.jpg","btnexit.png","playbtn.png","home.png","retry.png","popup.png","trans.png","son.png","soff.png","panel.png","white.png","frt0.png","frt1.png","frt2.png","frt3.png","frt4.png","frt5.png","bb0.png","transparent.png","ten0.png","ten1.png","ten2.png","ten3.png","ten4.png","popover.png","moti0.png","moti1.png","moti2.png" };
																// release the menu textures and load the next screen's
																for (String local : localt3) {
																	assets.unload(LudoGame.assetDir + local);
																}
																for (String local : localt2) {
																	assets.unload(LudoGame.assetDir + local);
																}
																for (; y < localt4.length; y++) {
																	assets.load(LudoGame.assetDir + localt4[y], Texture.class);
																}
																// finishLoading blocks this frame until every queued
																// texture is ready, so GameScreen is built with its
																// textures already loaded.
																assets.finishLoading();
																// setScreen first hides this screen, and hide()
																// calls dispose(), which tears down the menu groups
																// before GameScreen is shown.
																LudoGame.instance.setScreen(new GameScreen(stage, assets));
															}
														}),Actions.fadeIn(0.25f)));
												}
											}
										})));
								}
							}
							// Returning false means this listener does not claim the touch, so it
							// gets no touchUp or drag for it; all its work happens on touchDown.
							return false;
						}
					});
				}
			})));
		}
	}


	/**
	 * Builds the sholo panel: one or two users linked to a cpu cell, a start player (user1 or
	 * user2), a colour pair from six circles, and a start button that switches to BoardScreen. The
	 * user and cpu rows are linked, so a pick in one row moves the frame in the other.
	 */
	public void showSholoSetup(){
		if(popupGroup==null){
			// Defaults: the frames start on u1, s2 and user1, and frameCount 0 matches the u1 and
			// s2 pairing kept by the branches below.
			LudoGame.selectedTheme="user1";
			LudoGame.colorPrimary = Color.RED;
			LudoGame.colorSecondary = Color.GREEN;
			LudoGame.selectedSkin="red";
			LudoGame.frameCount = 0;

			popupGroup = new Group();
			popupGroup.clearListeners();
			stage.addActor(popupGroup);
			busy=true;
			popupGroup.setPosition(LudoGame.scale * LudoGame.virtualHeight, 0);
			buttonGroup.setTouchable(Touchable.disabled);
			overlay = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "transparent.png", Color.WHITE,  LudoGame.scale * -LudoGame.virtualHeight, -LudoGame.virtualWidth * LudoGame.scale, LudoGame.scale * 2 * LudoGame.virtualHeight, LudoGame.scale * 2 * LudoGame.virtualWidth, 1, false, Touchable.disabled, null, assets);
			ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "bg2.jpg",Color.WHITE,  0.05f * LudoGame.virtualHeight, 0.46f * LudoGame.virtualWidth-LudoGame.virtualHeight/2, 0.9f * LudoGame.virtualHeight, 1.10f * LudoGame.virtualHeight, 1, true, Touchable.disabled, null, assets);
			ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + "cross.png", 0.830f * LudoGame.virtualHeight, 0.77f * LudoGame.virtualWidth, 0.165f * LudoGame.virtualHeight, 0.155f * LudoGame.virtualHeight, 1, true, Touchable.enabled, "cross", assets);
			final Image boardGoti1 = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "inside.png",Color.WHITE,  0, 0, 0, 0, 1, true, Touchable.disabled, "112", assets);
			final Image boardGoti2 = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "inside.png",Color.WHITE,  0, 0, 0, 0, 1, true, Touchable.disabled, "1112", assets);
			final Image colorsAct = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "inside.png",Color.WHITE,  0, 0, 0, 0, 1, true, Touchable.disabled, "1112", assets);
			final Image players = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "inside.png",Color.WHITE,  0, 0, 0, 0, 1, true, Touchable.disabled, "1112", assets);
			//selectNumberUser
			ActorFactory.addSquareLabel(popupGroup, "Select Number Of User", LudoGame.fontXl,Color.WHITE, 0.47f*LudoGame.virtualHeight, 0.77f*LudoGame.virtualWidth, 0.05f*LudoGame.virtualHeight, 1, true, Touchable.disabled);
			// Only two user options here: u1 and u2 at x 0.35 and 0.525 of virtualHeight.
			for (int i = 0; i < 2; i++) {
				if(i==0)
				{
					boardGoti1.setPosition(0.35f*LudoGame.virtualHeight+i*LudoGame.virtualHeight*0.175f-(0 *LudoGame.virtualHeight),0.665f*LudoGame.virtualWidth-(0 *LudoGame.virtualHeight));
					boardGoti1.setSize(0.125f*LudoGame.virtualHeight, 0.125f*LudoGame.virtualHeight);
				}
				ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + (i+1)+".png",0.35f*LudoGame.virtualHeight+i*LudoGame.virtualHeight*0.175f, 0.665f*LudoGame.virtualWidth,0.125f*LudoGame.virtualHeight,0.125f*LudoGame.virtualHeight , 1, true, Touchable.enabled, "u" + (i+1), assets);
			}
			//cpu
			ActorFactory.addSquareLabel(popupGroup, "Select Number Of Cpu", LudoGame.fontXl,Color.WHITE, 0.47f*LudoGame.virtualHeight, 0.64f*LudoGame.virtualWidth, 0.05f*LudoGame.virtualHeight, 1, true, Touchable.disabled);
			// Two cpu cells: s1 shows nothing.png and s2 shows 1.png. The frame starts on s2.
			for (int i = 0; i < 2; i++) {
				if(i==1){
					boardGoti2.setPosition(0.35f*LudoGame.virtualHeight+i*LudoGame.virtualHeight*0.175f-(0 *LudoGame.virtualHeight),0.54f*LudoGame.virtualWidth-(0 *LudoGame.virtualHeight));
					boardGoti2.setSize(0.125f*LudoGame.virtualHeight, 0.125f*LudoGame.virtualHeight);
				}
				ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + ((i==0)?"nothing":i)+".png",0.35f*LudoGame.virtualHeight+i*LudoGame.virtualHeight*0.175f,  0.54f*LudoGame.virtualWidth, 0.125f*LudoGame.virtualHeight, 0.125f*LudoGame.virtualHeight, 1, i!=3, Touchable.enabled, "s" + (i+1), assets);
			}
			//select start player
			ActorFactory.addSquareLabel(popupGroup, "Select Your Start Player", LudoGame.fontXl,Color.WHITE, 0.47f*LudoGame.virtualHeight, 0.52f*LudoGame.virtualWidth, 0.05f*LudoGame.virtualHeight, 1, true, Touchable.disabled);

			//users
			for (int i = 0; i < 2; i++) {
				if(i==0){
					colorsAct.setPosition(0.35f*LudoGame.virtualHeight+i*LudoGame.virtualHeight*0.175f-(0.01f*LudoGame.virtualHeight),0.405f*LudoGame.virtualWidth-(0.01f*LudoGame.virtualHeight));
					colorsAct.setSize(0.145f*LudoGame.virtualHeight, 0.145f*LudoGame.virtualHeight);
				}
				// The start-player images user1.png and user2.png are named user1 and user2. When
				// tapped, that name becomes LudoGame.selectedTheme.
				ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "user"+(i+1)+".png",Color.WHITE,0.35f*LudoGame.virtualHeight+i*LudoGame.virtualHeight*0.175f, 0.405f*LudoGame.virtualWidth,0.125f*LudoGame.virtualHeight,0.125f*LudoGame.virtualHeight ,  1, true, Touchable.enabled, "user" + (i+1), assets);
			}
			ActorFactory.addSquareLabel(popupGroup, "Select Your Start Color", LudoGame.fontXl,Color.WHITE, 0.47f*LudoGame.virtualHeight, 0.38f*LudoGame.virtualWidth, 0.05f*LudoGame.virtualHeight, 1, true, Touchable.disabled);
			// Six colour circles in two rows of three. The top row at 0.3 virtualWidth uses
			// playerColors 0 to 2 and the bottom row at 0.24 uses 3 to 5. Both circles in a column
			// share a name, c1, c2 or c3, so tapping either row picks the same pair.
			BoardScreen.addColoredImage(popupGroup, LudoGame.assetDir + "circle.png", LudoGame.playerColors[0], 0.27f*LudoGame.virtualHeight, 0.3f*LudoGame.virtualWidth,0.08f*LudoGame.virtualHeight,0.08f*LudoGame.virtualHeight ,  1, true, Touchable.enabled, assets, "c1");
			BoardScreen.addColoredImage(popupGroup, LudoGame.assetDir + "circle.png", LudoGame.playerColors[1], 0.47f*LudoGame.virtualHeight, 0.3f*LudoGame.virtualWidth,0.08f*LudoGame.virtualHeight,0.08f*LudoGame.virtualHeight ,  1, true, Touchable.enabled, assets, "c2");
			BoardScreen.addColoredImage(popupGroup, LudoGame.assetDir + "circle.png", LudoGame.playerColors[2], 0.67f*LudoGame.virtualHeight, 0.3f*LudoGame.virtualWidth,0.08f*LudoGame.virtualHeight,0.08f*LudoGame.virtualHeight ,  1, true, Touchable.enabled, assets, "c3");
			BoardScreen.addColoredImage(popupGroup, LudoGame.assetDir + "circle.png", LudoGame.playerColors[3], 0.27f*LudoGame.virtualHeight, 0.24f*LudoGame.virtualWidth,0.08f*LudoGame.virtualHeight,0.08f*LudoGame.virtualHeight ,  1, true, Touchable.enabled, assets, "c1");
			BoardScreen.addColoredImage(popupGroup, LudoGame.assetDir + "circle.png", LudoGame.playerColors[4], 0.47f*LudoGame.virtualHeight, 0.24f*LudoGame.virtualWidth,0.08f*LudoGame.virtualHeight,0.08f*LudoGame.virtualHeight ,  1, true, Touchable.enabled, assets, "c2");
			BoardScreen.addColoredImage(popupGroup, LudoGame.assetDir + "circle.png", LudoGame.playerColors[5], 0.67f*LudoGame.virtualHeight, 0.24f*LudoGame.virtualWidth,0.08f*LudoGame.virtualHeight,0.08f*LudoGame.virtualHeight ,  1, true, Touchable.enabled, assets, "c3");

			// The players frame is 0.1 wide and 0.2 tall so it spans both circles of a column. It
			// starts 0.01 left of the c1 column at 0.27, and afterwards only its x follows the
			// tap.
			players.setPosition(0.27f*LudoGame.virtualHeight- 0.01f*LudoGame.virtualHeight,0.24f*LudoGame.virtualWidth-(0.01f*LudoGame.virtualHeight));
			players.setSize(0.1f*LudoGame.virtualHeight,0.2f*LudoGame.virtualHeight);

			Actor f = ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + "playbtn.png", 0.35f * LudoGame.virtualHeight, 0.15f * LudoGame.virtualWidth,  0.3f * LudoGame.virtualHeight, 0.15f * LudoGame.virtualHeight, 1, true, Touchable.enabled, "play".toLowerCase(), assets);
			f.setUserObject(ActorFactory.addContainerLabel(popupGroup, "Start", LudoGame.fontXl,  Color.WHITE, f.getX()+f.getWidth()*0.42F, f.getY() + f.getHeight()*0.63F, 0.05f * LudoGame.virtualHeight, true, Touchable.disabled, false, 2,""));
			// This listener is attached right away, before the slide-in, and also plays the touch
			// sound unless sound is muted.
			popupGroup.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent e, float x, float y, int pointer, int button) {
					if(pointer==0) {
						final Actor actor = popupGroup.hit(x, y, true);
						if(actor!=null && actor.getName()!=null){
							if(!LudoGame.soundMuted)
								LudoGame.touchSound.play();
							System.out.println(" name "+actor.getName());
							// The panel stays locked through the press animation and is re-enabled
							// at the end of the runnable.
							popupGroup.setTouchable( Touchable.disabled);

							float time = 0.12f;
							Container cont = (Container) actor.getUserObject();
							if(cont!=null)
								cont.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f)));
							actor.addAction(Actions.sequence(
								Actions.scaleTo(0.95f, 0.95f, time),Actions.scaleTo(1f, 1f, time),
								Actions.run(new Runnable(){
									@Override
									public void run() {
										if("cross".equals(actor.getName())){
											if(overlay!=null)
												overlay.setVisible(false);

											popupGroup.addAction(Actions.sequence(Actions.moveTo(-LudoGame.virtualHeight*LudoGame.scale, 0, 0.5f, Interpolation.swing),Actions.run(new Runnable() {
												@Override
												public void run() {
													if(popupGroup!=null){
														popupGroup.clear();
														popupGroup.remove();
														popupGroup=null;
													}
													buttonGroup.setTouchable(Touchable.childrenOnly);
													busy = false;
												}
											})));
										}
										else if("u1".equals(actor.getName())){
											// Choosing one user sets frameCount 0 and moves the
											// cpu frame onto s2, so u1 always pairs with s2. The
											// child scan looks cells up by name because the cpu
											// cells are not kept in locals.
											boardGoti1.setPosition(actor.getX()-(LudoGame.virtualHeight*0.0f),actor.getY()-(LudoGame.virtualHeight*0.0f));
											LudoGame.frameCount=0;
											// Scans every child. A child named s2 moves the cpu
											// frame, and continue then skips the s1 test for that
											// child.
											for (Actor child : popupGroup.getChildren()) {
												if(child!=null && child.getName()!=null){
													if(child.getName().equals("s2")){
														boardGoti2.setPosition(child.getX()-(LudoGame.virtualHeight*0.0f),child.getY()-(LudoGame.virtualHeight*0.0f));
														child.setVisible(true);
														continue;
													}
													if(child.getName().equals("s1"))
														child.setVisible(true);
												}
											}
										}
										else if("u2".equals(actor.getName())){
											// Worked case: tapping u2 sets frameCount 1, then the
											// scan finds s1 and puts boardGoti2 on it, leaving u2
											// and the nothing cell framed.
											boardGoti1.setPosition(actor.getX()-(LudoGame.virtualHeight*0.0f),actor.getY()-(LudoGame.virtualHeight*0.0f));
											LudoGame.frameCount=1;
											for (Actor child : popupGroup.getChildren()) {
												if(child!=null && child.getName()!=null){
													if(child.getName().equals("s1")){
														boardGoti2.setPosition(child.getX()-(LudoGame.virtualHeight*0.0f),child.getY()-(LudoGame.virtualHeight*0.0f));
														child.setVisible(true);
														continue;
													}
													if(child.getName().equals("s2"))
														child.setVisible(true);
												}
											}
										}
										else if("s1".equals(actor.getName())){
											// Tapping s1 reaches the same state as tapping u2:
											// frameCount 1, with the user frame moved onto u2.
											LudoGame.frameCount=1;
											boardGoti2.setPosition(actor.getX()-(LudoGame.virtualHeight*0.0f),actor.getY()-(LudoGame.virtualHeight*0.0f));
											for (Actor child : popupGroup.getChildren()) {
												if(child!=null && child.getName()!=null){
													if(child.getName().equals("u2")){
														boardGoti1.setPosition(child.getX()-(LudoGame.virtualHeight*0.0f),child.getY()-(LudoGame.virtualHeight*0.0f));
														child.setVisible(true);
														continue;
													}
													if(child.getName().equals("u1"))
														child.setVisible(true);
												}
											}
										}
										else if("s2".equals(actor.getName())){
											// Tapping s2 mirrors the u1 branch: frameCount 0, with
											// u1 framed.
											LudoGame.frameCount=0;
											boardGoti2.setPosition(actor.getX()-(LudoGame.virtualHeight*0.0f),actor.getY()-(LudoGame.virtualHeight*0.0f));
											for (Actor child : popupGroup.getChildren()) {
												if(child!=null && child.getName()!=null){
													if(child.getName().equals("u1")){
														boardGoti1.setPosition(child.getX()-(LudoGame.virtualHeight*0.0f),child.getY()-(LudoGame.virtualHeight*0.0f));
														child.setVisible(true);
														continue;
													}
													if(child.getName().equals("u2"))
														child.setVisible(true);
												}
											}
										}
										else if(actor.getName().equals("user1")){
											// The tapped image's name is copied into
											// selectedTheme, and colorsAct keeps its 0.01 overhang
											// around the tapped image.
											LudoGame.selectedTheme = "user1";
											colorsAct.setPosition(actor.getX()-LudoGame.virtualHeight*0.01f,actor.getY()-LudoGame.virtualHeight*0.01f);

										}else  if(actor.getName().equals("user2")){
											LudoGame.selectedTheme = "user2";
											colorsAct.setPosition(actor.getX()-LudoGame.virtualHeight*0.01f,actor.getY()-LudoGame.virtualHeight*0.01f);

										}else  if(actor.getName().equals("c1")){
											// Each column sets a primary and a secondary colour
											// three apart in LudoGame.playerColors: c1 gives 0 and
											// 3, c2 gives 1 and 4, c3 gives 2 and 5.
											LudoGame.colorPrimary =  LudoGame.playerColors[0];
											LudoGame.colorSecondary = LudoGame.playerColors[3];
											// x follows the tapped circle, which may be in either
											// row, while y is recomputed from the lower row, so
											// the frame stays spanning both rows.
											players.setPosition(actor.getX()-LudoGame.virtualHeight*0.01f,LudoGame.virtualWidth*0.24f-(LudoGame.virtualHeight*0.01f));

										}else  if(actor.getName().equals("c2")){
											LudoGame.colorPrimary =  LudoGame.playerColors[1];
											LudoGame.colorSecondary = LudoGame.playerColors[4];
											players.setPosition(actor.getX()-LudoGame.virtualHeight*0.01f,LudoGame.virtualWidth*0.24f-(LudoGame.virtualHeight*0.01f));

										}  else  if(actor.getName().equals("c3")){
											LudoGame.colorPrimary =  LudoGame.playerColors[2];
											LudoGame.colorSecondary = LudoGame.playerColors[5];
											players.setPosition(actor.getX()-LudoGame.virtualHeight*0.01f,LudoGame.virtualWidth*0.24f-(LudoGame.virtualHeight*0.01f));
										}
										else if(actor.getName().equals("play")){
											// onStart is called on the GameCallback before the
											// fade, and only when a callback is registered.
											GameCallback listener = LudoGame.instance.listener;
											if(listener!=null)
												listener.onStart();

											if(overlay!=null)
												overlay.setVisible(false);

											stage.addAction(Actions.sequence(
												Actions.fadeOut(0.25f),Actions.run(new Runnable() {

													@Override
													public void run() {
														// busy is cleared, the panel removed and the menu
														// re-enabled before the asset swap. setScreen then
														// hides and disposes this screen.
														busy = false;
														if(popupGroup!=null){
															popupGroup.clear();
															popupGroup.remove();
															popupGroup=null;
														}
														buttonGroup.setTouchable(Touchable.enabled);

														int y = 0;
														// Same unload lists as the other transitions;
														// localt4 here holds BoardScreen's textures.
														String[] localt3 = { "bg2.jpg","ludo0.png","sholo.png","snake.png","tictac.png","ten.png","popping.png","tfe.png","title.png",
																"btnexit.png","son.png","soff.png","playbtn.png","transparent.png","frt0.png","frt1.png","frt2.png","ten0.png","ten1.png","ten2.png" };
														String[] localt2 = { "cross.png","inside.png","ludo0.png","ludo1.png","p00.png","p01.png","p02.png","p03.png","p10.png","p11.png","p12.png","p13.png","0.png","1.png","2.png","3.png","4.png","5.png","nothing.png","white.png","playbtn.png","su0.png","su1.png","su2.png","su3.png","user1.png","user2.png","circle.png",
																"00.png","01.png","02.png","10.png","11.png","12.png"};
														String[] localt4 = { "bg2.jpg","transparent.png","white.png","circle.png","robot.png","user1.png","user2.png","btnexit.png","playbtn.png","obj.png","line.png","trans.png","home.png","retry.png","popover.png" };
														for (String local : localt3) {
															assets.unload(LudoGame.assetDir + local);
														}
														for (String local : localt2) {
															assets.unload(LudoGame.assetDir + local);
														}
														for (; y < localt4.length; y++) {
															assets.load(LudoGame.assetDir + localt4[y], Texture.class);
														}
														assets.finishLoading();
														// BoardScreen takes stage first and assets second,
														// as GameScreen does. The trailing 0.35 s fadeIn is
														// longer than the 0.25 s fadeOut.
														LudoGame.instance.setScreen(new BoardScreen(stage, assets));
													}
												}),Actions.fadeIn(0.35f)));
										}
										// Runs after every branch. cross and play clear popupGroup
										// only in later runnables, so it is still non-null here
										// and the panel is re-enabled in those cases too.
										if(popupGroup!=null)
											popupGroup.setTouchable(Touchable.enabled);
									}
								})));
						}
					}
					return false;
				}
			});

			popupGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.swing),Actions.run(new Runnable() {

				@Override
				public void run() {
					if(overlay!=null)
						overlay.setVisible(true);
				}
			})));
		}
	}

	/**
	 * Snake
	 * @param mode
	 */
	public void showSnakeSetup(int mode){
		// Does nothing while another panel is open. Otherwise it resets the snake choices, with
		// clicks = 2 + 0 = 2 and turns 0, and builds rows for the user player (u1 to u4), the
		// start face and the computer player (s1 to s4).
		if(popupGroup==null){
			LudoGame.multiUnlocked=2;
			LudoGame.multiplayerScore=0;
			LudoGame.clicks=LudoGame.multiUnlocked+LudoGame.multiplayerScore;
			LudoGame.turns=0;

			popupGroup = new Group();
			popupGroup.clearListeners();
			stage.addActor(popupGroup);
			busy=true;
			popupGroup.setPosition(LudoGame.scale*LudoGame.virtualHeight, 0);
			buttonGroup.setTouchable(Touchable.disabled);
			// When it opens, this panel calls setProgressState(false, true) on the callback, the
			// same call show() makes.
			GameCallback listener = LudoGame.instance.listener;
			if(listener!=null)
				listener.setProgressState(false, true);

			overlay = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "transparent.png", Color.WHITE,  LudoGame.scale*-LudoGame.virtualHeight, -LudoGame.virtualWidth*LudoGame.scale, LudoGame.scale*2*LudoGame.virtualHeight, LudoGame.scale*2*LudoGame.virtualWidth, 1, false, Touchable.disabled, null, assets);
			// The background is centred on 0.5 virtualWidth: y = 0.5w − 0.45h and height 0.93h.
			ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "bg2.jpg",Color.WHITE,  0.05f*LudoGame.virtualHeight, 0.5f*LudoGame.virtualWidth-0.9f*LudoGame.virtualHeight/2, 0.9f*LudoGame.virtualHeight, 0.93f*LudoGame.virtualHeight,  1,  true, Touchable.disabled, null, assets);
			ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + "cross.png", 0.840f*LudoGame.virtualHeight, 0.715f*LudoGame.virtualWidth, 0.165f*LudoGame.virtualHeight, 0.155f*LudoGame.virtualHeight, 1, true, Touchable.enabled, "cross", assets);
			final Image boardGoti1 = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "inside.png",Color.WHITE,  0, 0, 0,0, 1, true, Touchable.disabled, "112", assets);
			final Image boardGoti2 = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "inside.png",Color.WHITE,  0, 0, 0, 0, 1, true, Touchable.disabled, "1112", assets);
			final Image colorsAct = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "inside.png",Color.WHITE,  0, 0, 0, 0, 1, true, Touchable.disabled, "1112", assets);

			//SNAKE USER PLAYER
			ActorFactory.addSquareLabel(popupGroup, "Choose Snake User Player", LudoGame.fontXl,Color.WHITE, 0.47f*LudoGame.virtualHeight, 0.71f*LudoGame.virtualWidth, 0.05f*LudoGame.virtualHeight, 1, true, Touchable.disabled);
			for (int i = 0; i < 4; i++) {
				if(i==1){
					// The user frame starts on the second cell (i == 1), named u2, not on u1.
					boardGoti1.setPosition(0.17f*LudoGame.virtualHeight+i*LudoGame.virtualHeight*0.175f-(0 *LudoGame.virtualHeight),0.6f*LudoGame.virtualWidth-(0 *LudoGame.virtualHeight));
					boardGoti1.setSize(0.125f*LudoGame.virtualHeight, 0.125f*LudoGame.virtualHeight);
				}
				ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + (i+1)+".png",0.17f*LudoGame.virtualHeight+i*LudoGame.virtualHeight*0.175f, 0.6f*LudoGame.virtualWidth,0.125f*LudoGame.virtualHeight,0.125f*LudoGame.virtualHeight , 1, true, Touchable.enabled, "u" + (i+1), assets);
			}

			//SNAKE FACE
			ActorFactory.addSquareLabel(popupGroup, "Choose " + ((mode==0)?"Starting ":"Start ") + " Face", LudoGame.fontXl,Color.WHITE, 0.47f*LudoGame.virtualHeight, 0.57f*LudoGame.virtualWidth, 0.05f*LudoGame.virtualHeight, 1, true, Touchable.disabled);
			// The heading above reads "Choose Starting  Face" when mode is 0 and "Choose Start
			// Face" otherwise; the menu passes 0. The colour frame starts on the first face at x
			// 0.17 and overhangs it by 0.01.
			for (int i = 0; i < 4; i++) {
				if(i==0){
					colorsAct.setPosition(0.17f*LudoGame.virtualHeight+i*LudoGame.virtualHeight*0.175f-(0.01f*LudoGame.virtualHeight), 0.46f*LudoGame.virtualWidth-(0.01f*LudoGame.virtualHeight));
					colorsAct.setSize( 0.145f*LudoGame.virtualHeight, 0.145f*LudoGame.virtualHeight);
				}
				// The face images su0 to su3 are named color0 to color3, the same names the ludo
				// panel uses for its swatches.
				ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "su"+i+".png",Color.WHITE, 0.17f*LudoGame.virtualHeight+i*LudoGame.virtualHeight*0.175f,  0.46f*LudoGame.virtualWidth, 0.125f*LudoGame.virtualHeight, 0.125f*LudoGame.virtualHeight, 1, true, Touchable.enabled, "color" + i, assets);
			}
			//COMPUTER PLAYER
			ActorFactory.addSquareLabel(popupGroup, "Choose Computer Player", LudoGame.fontXl,Color.WHITE,  0.47f*LudoGame.virtualHeight, 0.42f*LudoGame.virtualWidth, 0.05f*LudoGame.virtualHeight, 1, true, Touchable.disabled);
			for (int i = 0; i < 4; i++) {
				if(i==0){
					// The computer frame starts on s1, the nothing.png cell, at y 0.31
					// virtualWidth.
					boardGoti2.setPosition(0.17f*LudoGame.virtualHeight+i*LudoGame.virtualHeight*0.175f-(0 *LudoGame.virtualHeight),0.31f*LudoGame.virtualWidth-(0 *LudoGame.virtualHeight));
					boardGoti2.setSize(0.125f*LudoGame.virtualHeight, 0.125f*LudoGame.virtualHeight);
				}
				ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + ((i==0)?"nothing":i)+".png",0.17f*LudoGame.virtualHeight+i*LudoGame.virtualHeight*0.175f,  0.31f*LudoGame.virtualWidth, 0.125f*LudoGame.virtualHeight, 0.125f*LudoGame.virtualHeight, 1, i!=3, Touchable.enabled, "s" + (i+1), assets);
			}

			Actor f = ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + "playbtn.png", 0.35f * LudoGame.virtualHeight, 0.215f * LudoGame.virtualWidth,  0.3f * LudoGame.virtualHeight, 0.15f * LudoGame.virtualHeight, 1, true, Touchable.enabled, "play".toLowerCase(), assets);
			f.setUserObject(ActorFactory.addContainerLabel(popupGroup, "Start", LudoGame.fontXl,  Color.WHITE, f.getX()+f.getWidth()*0.42F, f.getY() + f.getHeight()*0.63F, 0.05f * LudoGame.virtualHeight, true, Touchable.disabled, false, 2,""));

			// StageTouchListener receives this screen, the three frames and mode. The snake panel
			// has no inline listener.
			popupGroup.addListener(new StageTouchListener(this, boardGoti1, boardGoti2, colorsAct, mode));
			popupGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.swing),Actions.run(new Runnable() {

				@Override
				public void run() {
					if(overlay!=null)
						overlay.setVisible(true);
				}
			})));
		}
	}

	/**
	 * tictac
	 */
	public void showTicTacSetup(){
		// Does nothing while another panel is open. Otherwise it resets the tic-tac choices to
		// board size 3, difficulty 0 and colour codes 00 and 10, then builds rows for board size,
		// difficulty and a two-row colour pick above the play button.
		if(popupGroup==null){
			LudoGame.boardSize = 3;
			LudoGame.frameCount = 0;
			LudoGame.difficulty = 0;
			LudoGame.selectedCodeA = "00";
			LudoGame.selectedCodeB = "10";

			popupGroup = new Group();
			popupGroup.clearListeners();
			stage.addActor(popupGroup);
			busy=true;
			popupGroup.setPosition(LudoGame.scale*LudoGame.virtualHeight, 0);
			buttonGroup.setTouchable(Touchable.disabled);
			overlay = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "transparent.png", Color.WHITE,  LudoGame.scale*-LudoGame.virtualHeight, -LudoGame.virtualWidth*LudoGame.scale, LudoGame.scale*2*LudoGame.virtualHeight, LudoGame.scale*2*LudoGame.virtualWidth, 1, false, Touchable.disabled, null, assets);
			ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "bg2.jpg",Color.WHITE,  0.05f*LudoGame.virtualHeight, 0.47f*LudoGame.virtualWidth-0.9f*LudoGame.virtualHeight/2, 0.9f*LudoGame.virtualHeight, 1f*LudoGame.virtualHeight,  1, true, Touchable.disabled, null, assets);
			ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + "cross.png", 0.830f*LudoGame.virtualHeight, 0.74f*LudoGame.virtualWidth, 0.165f*LudoGame.virtualHeight, 0.155f*LudoGame.virtualHeight, 1, true, Touchable.enabled, "cross", assets);
			final Image boardGoti1 = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "inside.png",Color.WHITE,  0, 0, 0, 0, 1, true, Touchable.disabled, "112", assets);
			final Image boardGoti2 = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "inside.png",Color.WHITE,  0, 0, 0, 0, 1, true, Touchable.disabled, "1112", assets);
			final Image colorsAct = ActorFactory.addNamedTintedImage(popupGroup, LudoGame.assetDir + "inside.png",Color.WHITE,  0, 0, 0, 0, 1, true, Touchable.disabled, "1112", assets);
			ActorFactory.addSquareLabel(popupGroup, "Select Board Type", LudoGame.fontXl,Color.WHITE,  0.47f*LudoGame.virtualHeight, 0.74f*LudoGame.virtualWidth, 0.05f*LudoGame.virtualHeight, 1, true, Touchable.disabled);

			// Board sizes 3, 4 and 5: the images 3.png to 5.png and the names "3" to "5" both come
			// from i + 3. They sit at x 0.27, 0.445 and 0.62 of virtualHeight.
			for (int i = 0; i < 3; i++) {
				if(i==0){
					boardGoti1.setPosition(0.27f*LudoGame.virtualHeight+i*LudoGame.virtualHeight*0.175f-(0.0f*LudoGame.virtualHeight), 0.62f*LudoGame.virtualWidth-(0.0f*LudoGame.virtualHeight));
					boardGoti1.setSize(0.125f*LudoGame.virtualHeight, 0.125f*LudoGame.virtualHeight);
				}
				ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir  + (i+3)+".png",0.27f*LudoGame.virtualHeight+i*LudoGame.virtualHeight*0.175f, 0.62f*LudoGame.virtualWidth,0.125f*LudoGame.virtualHeight,0.125f*LudoGame.virtualHeight , 1, true, Touchable.enabled, ""+(i+3), assets);
			}
			ActorFactory.addSquareLabel(popupGroup, "Select Difficulty Mode", LudoGame.fontXl,Color.WHITE,  0.47f*LudoGame.virtualHeight, 0.58f*LudoGame.virtualWidth, 0.05f*LudoGame.virtualHeight, 1, true, Touchable.disabled);

			//difficulty
			for (int i = 0; i < 2; i++) {
				if(i==0){
					// Difficulty buttons are 0.28 wide and spaced 0.36 apart, with easy at 0.175
					// and hard at 0.535 of virtualHeight. The frame matches the button size
					// exactly.
					boardGoti2.setPosition(0.175f*LudoGame.virtualHeight+i*LudoGame.virtualHeight*0.36f-(0 *LudoGame.virtualHeight),0.47f*LudoGame.virtualWidth-(0 *LudoGame.virtualHeight));
					boardGoti2.setSize(0.28f*LudoGame.virtualHeight, 0.135f*LudoGame.virtualHeight);
				}
				Actor f = ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + "playbtn.png", 0.175f*LudoGame.virtualHeight+i*LudoGame.virtualHeight*0.36f,  0.47f*LudoGame.virtualWidth,0.28f*LudoGame.virtualHeight,0.135f*LudoGame.virtualHeight , 1, i!=3, Touchable.enabled, (i==0)?"easy":"hard", assets);
				f.setUserObject(ActorFactory.addContainerLabel(popupGroup, ((i==0)?"Easy":"Hard"),LudoGame.fontXl,  Color.WHITE,  f.getX()+f.getWidth()*0.4F, f.getY() + f.getHeight()*0.63F, 0.05f * LudoGame.virtualHeight, true, Touchable.disabled, false, 2,""));
			}
			ActorFactory.addSquareLabel(popupGroup, "Select Your Start Color", LudoGame.fontXl,Color.WHITE,  0.47f*LudoGame.virtualHeight, 0.44f*LudoGame.virtualWidth, 0.05f*LudoGame.virtualHeight, 1, true, Touchable.disabled);
			// The top row of colour codes 00, 01 and 02 sits at y 0.34 virtualWidth, and the
			// bottom row 10, 11 and 12 at 0.28. Columns start at 0.21 virtualHeight and are 0.24
			// apart.
			for (int i = 0; i < 3; i++) {
				ActorFactory.addNamedTouchableImage(popupGroup, LudoGame.assetDir + "0" + i + ".png", 0.21f*LudoGame.virtualHeight + 0.24f*LudoGame.virtualHeight*i, 0.34f*LudoGame.virtualWidth, 0.1f*LudoGame.virtualHeight, 0.1f*LudoGame.virtualHeight, 1, true, Touchable.enabled, assets, "0" + i);
			}
			for (int i = 0; i < 3; i++) {
				ActorFactory.addNamedTouchableImage(popupGroup, LudoGame.assetDir + "1" + i + ".png", 0.21f*LudoGame.virtualHeight + 0.24f*LudoGame.virtualHeight*i, 0.28f*LudoGame.virtualWidth, 0.1f*LudoGame.virtualHeight, 0.1f*LudoGame.virtualHeight, 1, true, Touchable.enabled, assets, "1" + i);
			}
			// The colour frame starts on the first column: the 0.0f × 0.35f term is zero, so x =
			// 0.21 − 0.01 = 0.20. At 0.12 by 0.22 it overhangs the 0.1 squares sideways by 0.01
			// and spans both rows.
			colorsAct.setPosition(0.21f*LudoGame.virtualHeight + LudoGame.virtualHeight*0.0f*0.35f - 0.01f*LudoGame.virtualHeight, 0.28f*LudoGame.virtualWidth - 0.01f*LudoGame.virtualHeight);
			colorsAct.setSize(0.12f*LudoGame.virtualHeight, 0.22f*LudoGame.virtualHeight);

			Actor f = ActorFactory.addNamedImage(popupGroup, LudoGame.assetDir + "playbtn.png", 0.35f * LudoGame.virtualHeight, 0.18f * LudoGame.virtualWidth,  0.3f * LudoGame.virtualHeight, 0.15f * LudoGame.virtualHeight, 1, true, Touchable.enabled, "play".toLowerCase(), assets);
			f.setUserObject(ActorFactory.addContainerLabel(popupGroup, "Start", LudoGame.fontXl,  Color.WHITE, f.getX()+f.getWidth()*0.42F, f.getY() + f.getHeight()*0.63F, 0.05f * LudoGame.virtualHeight, true, Touchable.disabled, false, 2,""));

			popupGroup.addListener( new InputListener() {
				@Override
				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
					if(pointer==0) {
						final Actor actor = popupGroup.hit(x, y, true);
						if(actor!=null && actor.getName()!=null){
							if(!LudoGame.soundMuted)
								LudoGame.touchSound.play();
							System.out.println(" name "+actor.getName());
							popupGroup.setTouchable( Touchable.disabled);
							final float time = 0.12f;
							Container cont = (Container) actor.getUserObject();
							if(cont!=null)
								cont.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f)));
							actor.addAction(Actions.sequence(
								Actions.scaleTo(0.95f, 0.95f, time),Actions.scaleTo(1f, 1f, time),
								Actions.run(new Runnable(){
									@Override
									public void run() {
										// The size, difficulty and colour branches change only the
										// frame's x and keep its current y, because each frame
										// stays on its own row or row pair.
										if("3".equals(actor.getName())){
											LudoGame.boardSize = 3;
											boardGoti1.setPosition(actor.getX(), boardGoti1.getY() );
										}
										else if("4".equals(actor.getName())){
											LudoGame.boardSize = 4;
											boardGoti1.setPosition(actor.getX(), boardGoti1.getY() );
										}
										else if("5".equals(actor.getName())){
											LudoGame.boardSize = 5;
											boardGoti1.setPosition(actor.getX(), boardGoti1.getY() );
										}
										else if("easy".equals(actor.getName())){
											LudoGame.difficulty = 0;
											boardGoti2.setPosition(actor.getX(), boardGoti2.getY() );
										}
										else if("hard".equals(actor.getName())){
											LudoGame.difficulty = 1;
											boardGoti2.setPosition(actor.getX(), boardGoti2.getY() );
										}
										else if("00".equals(actor.getName())||"10".equals(actor.getName())){
											LudoGame.selectedCodeA = "00";
											LudoGame.selectedCodeB = "10";
											colorsAct.setPosition(actor.getX()-LudoGame.virtualHeight*0.01f, colorsAct.getY() );
										}
										else if("01".equals(actor.getName())||"11".equals(actor.getName())){
											LudoGame.selectedCodeA = "01";
											LudoGame.selectedCodeB = "11";
											colorsAct.setPosition(actor.getX()-LudoGame.virtualHeight*0.01f, colorsAct.getY() );
										}
										else if("02".equals(actor.getName())||"12".equals(actor.getName())){
											LudoGame.selectedCodeA = "02";
											LudoGame.selectedCodeB = "12";
											colorsAct.setPosition(actor.getX()-LudoGame.virtualHeight*0.01f, colorsAct.getY() );
										}
										else if("cross".equals(actor.getName())){
											if(overlay!=null)
												overlay.setVisible(false);

											popupGroup.addAction(Actions.sequence(Actions.moveTo(-LudoGame.virtualHeight*LudoGame.scale, 0, 0.5f, Interpolation.swing),Actions.run(new Runnable() {
												@Override
												public void run() {
													if(popupGroup!=null){
														popupGroup.clear();
														popupGroup.remove();
														popupGroup=null;
													}
													busy = false;
													// This close path restores buttonGroup as enabled
													// rather than childrenOnly; both let its children be
													// hit.
													buttonGroup.setTouchable(Touchable.enabled);
												}
											})));
										}
										else if("play".equals(actor.getName())){
											GameCallback listener = LudoGame.instance.listener;
											if(listener!=null)
												listener.onStart();

											if(overlay!=null)
												overlay.setVisible(false);
											// The fadeOut here takes 0.15 s, shorter than the 0.25
											// s used by the other transitions.
											stage.addAction(Actions.sequence(Actions.fadeOut(0.15f),Actions.run(new Runnable() {

												@Override
												public void run() {
													if(popupGroup!=null){
														popupGroup.clear();
														popupGroup.remove();
														popupGroup=null;
													}
													// This transition also clears, removes and nulls
													// buttonGroup before the switch. dispose(), reached
													// through hide(), then skips its buttonGroup block
													// because the field is null.
													if(buttonGroup!=null){
														buttonGroup.clear();
														buttonGroup.remove();
														buttonGroup=null;
													}

													String[] localt1 = { "bg2.jpg","ludo0.png","sholo.png","snake.png","tictac.png","ten.png","popping.png","tfe.png","title.png",
															"btnexit.png","son.png","soff.png","playbtn.png","transparent.png","frt0.png","frt1.png","frt2.png","ten0.png","ten1.png","ten2.png" };
													String[] localt2 = { "cross.png","inside.png","ludo0.png","ludo1.png","p00.png","p01.png","p02.png","p03.png","p10.png","p11.png","p12.png","p13.png","0.png","1.png","2.png","3.png","4.png","5.png","nothing.png","white.png","playbtn.png","su0.png","su1.png","su2.png","su3.png","user1.png","user2.png","circle.png",
															"00.png","01.png","02.png","10.png","11.png","12.png"};
													// Here localt3 is the load list for BoardScreen3. It
													// includes the six colour-code textures 00 to 12
													// that localt2 has just unloaded, so they are loaded
													// again.
													String[] localt3 = { "bg.png","btnexit.png","playbtn.png","bg2.jpg","transparent.png","trans.png","retry.png","home.png","rate.png",
															"00.png","01.png","02.png","10.png","11.png","12.png","popover.png"};
													int y = 0;

													for (String local : localt1) {
														assets.unload(LudoGame.assetDir + local);
													}

													for (String local: localt2) {
														assets.unload(LudoGame.assetDir + local);
													}

													for (; y < localt3.length; y++) {
														assets.load(LudoGame.assetDir + localt3[y], Texture.class);
													}
													assets.finishLoading();

													// BoardScreen3 takes assets first and stage second,
													// the reverse of the other screens' constructors.
													LudoGame.instance.setScreen(new BoardScreen3(assets, stage));
												}
											}),Actions.fadeIn(0.25f)));
										}
										// Reached after every branch. For cross and play,
										// popupGroup is still set here, so the panel is re-enabled
										// while it slides or fades away.
										if(popupGroup!=null)
											popupGroup.setTouchable(Touchable.enabled);
									}
								})));
						}
					}
					return false;
				}
			});
			popupGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.swing),Actions.run(new Runnable() {

				@Override
				public void run() {
					if(overlay!=null)
						overlay.setVisible(true);
				}
			})));
		}
	}

	@Override
	public void resume() {
		// Clears paused so render() acts both stages again.
		paused = false;
	}

	@Override
	public void pause() {
		// Sets paused so render() keeps drawing but stops acting.
		paused = true;
	}

	/**
	 * Runs each time this screen becomes current. It builds the background, the title, the menu
	 * buttons with their staggered entrance animations and the buttonGroup tap router, then
	 * installs input with this screen first and the stage second.
	 */
	@Override
	public void show() {
		GameCallback listener = LudoGame.instance.listener;
		if(listener!=null)
			listener.setProgressState(false, true);

		// For example, 247 / 255 ≈ 0.969 is the background's green channel.
		backgroundColor = new Color(255 / 255f, 247 / 255f, 222 / 255f, 1);
		textColor = new Color(66 / 255f, 57 / 255f, 49 / 255f, 1);
		accentColor = new Color(50 / 255f, 39 / 255f, 98 / 255f, 1);

		// The background is 1.2 times the virtual size on each axis and starts at −0.1, so it
		// overhangs every edge by 0.1 of that axis.
		ActorFactory.addUniformImage(mGroup, LudoGame.assetDir + "bg2.jpg", -LudoGame.virtualHeight*0.1f, -LudoGame.virtualWidth*0.1f, LudoGame.virtualHeight*1.2f, LudoGame.virtualWidth*1.2f,  1, true, Touchable.disabled, assets);

		// game title setup
		ActorFactory.addLoadedImage(buttonGroup, LudoGame.assetDir + "title.png", LudoGame.virtualHeight*0.10F, LudoGame.virtualWidth*0.75F, LudoGame.virtualHeight*0.800F,LudoGame.virtualHeight*0.400F, 1, 1, true, Touchable.disabled, assets);

		// game buttons
		Actor ludo = ActorFactory.addNamedImage(buttonGroup, LudoGame.assetDir +"ludo0.png",LudoGame.virtualHeight*0.05f,
				LudoGame.virtualWidth*0.55f,LudoGame.virtualHeight*0.25f,LudoGame.virtualHeight*0.25f , 5, true, Touchable.enabled, "ludo", assets);
		// Menu layout: ludo, sholo and ten run down the left at x 0.05, and snake, tictac and tfe
		// run down the right at 0.7 or 0.75. Popping sits at 0.4, and y falls from 0.55 to 0.15 of
		// virtualWidth.
		Actor sholo = ActorFactory.addNamedImage(buttonGroup, LudoGame.assetDir +"sholo.png",LudoGame.virtualHeight*0.05f,
				LudoGame.virtualWidth*0.35f,LudoGame.virtualHeight*0.25f,LudoGame.virtualHeight*0.25f , 5, true, Touchable.enabled, "sholo", assets);
		Actor ten = ActorFactory.addNamedImage(buttonGroup, LudoGame.assetDir +"ten.png", LudoGame.virtualHeight*0.05f,
				LudoGame.virtualWidth*0.15f, LudoGame.virtualHeight*0.200f,LudoGame.virtualHeight*0.200f, 5, true, Touchable.enabled, "ten", assets);

		Actor snakes = ActorFactory.addNamedImage(buttonGroup, LudoGame.assetDir +"snake.png",LudoGame.virtualHeight*0.7f,
				LudoGame.virtualWidth*0.55f,LudoGame.virtualHeight*0.25f,LudoGame.virtualHeight*0.25f , 5, true, Touchable.enabled, "snake", assets);
		Actor tictac = ActorFactory.addNamedImage(buttonGroup, LudoGame.assetDir +"tictac.png",LudoGame.virtualHeight*0.7f,
				LudoGame.virtualWidth*0.35f,LudoGame.virtualHeight*0.25f,LudoGame.virtualHeight*0.25f , 5, true, Touchable.enabled, "tictac", assets);

		Actor tfe = ActorFactory.addNamedImage(buttonGroup, LudoGame.assetDir + "tfe.png",LudoGame.virtualHeight*0.75f,
				LudoGame.virtualWidth*0.15f,LudoGame.virtualHeight*0.200f,LudoGame.virtualHeight*0.200f,5, true, Touchable.enabled, "tfe", assets);

		Actor popping = ActorFactory.addNamedImage(buttonGroup, LudoGame.assetDir + "popping.png",LudoGame.virtualHeight*0.400f,
				LudoGame.virtualWidth*0.150f, LudoGame.virtualHeight*0.200f,LudoGame.virtualHeight*0.2f, 5, true, Touchable.enabled, "popping", assets);
		// The button's name doubles as its texture file name. The name is "soff" exactly when
		// soundMuted is true, and the tap handler swaps the name first, then reloads the texture
		// from it.
		Actor soundButton = ActorFactory.addNamedImage(buttonGroup, LudoGame.assetDir + ((LudoGame.soundMuted) ? "soff" : "son")+".png",LudoGame.virtualHeight*0.4500f,
				LudoGame.virtualWidth*0.550f-LudoGame.virtualHeight*0.100f, LudoGame.virtualHeight*0.1f, LudoGame.virtualHeight*0.1f, 5, true, Touchable.enabled, ((!LudoGame.soundMuted) ? "son" : "soff"), assets);

		// Each button's entrance starts fully transparent. After a per-button delay of 0.1, 0.15
		// or 0.35 s, it fades to full alpha and scales to 1 together over 0.4 s with circle
		// easing; the trailing delay(0) adds no time.
		float time = 0.4f;
		ludo.addAction(Actions.sequence(Actions.alpha(0),Actions.delay(0.1f),
				Actions.parallel(Actions.alpha(1,time,Interpolation.circle), Actions.scaleTo(1, 1, time,Interpolation.circle)), Actions.delay(0)));
		snakes.addAction(Actions.sequence(Actions.alpha(0),Actions.delay(0.15f),
				Actions.parallel(Actions.alpha(1,time,Interpolation.circle), Actions.scaleTo(1, 1, time,Interpolation.circle)), Actions.delay(0)));
		sholo.addAction(Actions.sequence(Actions.alpha(0),Actions.delay(0.1f),
				Actions.parallel(Actions.alpha(1,time,Interpolation.circle), Actions.scaleTo(1, 1, time,Interpolation.circle)), Actions.delay(0)));
		tictac.addAction(Actions.sequence(Actions.alpha(0),Actions.delay(0.15f),
				Actions.parallel(Actions.alpha(1,time,Interpolation.circle), Actions.scaleTo(1, 1, time,Interpolation.circle)), Actions.delay(0)));
		ten.addAction(Actions.sequence(Actions.alpha(0),Actions.delay(0.1f),
				Actions.parallel(Actions.alpha(1,time,Interpolation.circle), Actions.scaleTo(1, 1, time,Interpolation.circle)), Actions.delay(0)));
		tfe.addAction(Actions.sequence(Actions.alpha(0),Actions.delay(0.15f),
				Actions.parallel(Actions.alpha(1,time,Interpolation.circle), Actions.scaleTo(1, 1, time,Interpolation.circle)), Actions.delay(0)));
		popping.addAction(Actions.sequence(Actions.alpha(0),Actions.delay(0.15f),
				Actions.parallel(Actions.alpha(1,time,Interpolation.circle), Actions.scaleTo(1, 1, time,Interpolation.circle)), Actions.delay(0)));
		soundButton.addAction(Actions.sequence(Actions.alpha(0),Actions.delay(0.35f),
				Actions.parallel(Actions.alpha(1,time,Interpolation.circle), Actions.scaleTo(1, 1, time,Interpolation.circle)), Actions.delay(0)));

		// exit button
		Actor f = ActorFactory.addNamedImage(buttonGroup, LudoGame.assetDir + "btnexit.png",LudoGame.virtualHeight*0.425f, LudoGame.virtualWidth*0.320f,
				LudoGame.virtualHeight*0.140f, LudoGame.virtualHeight*0.080f, 5, true, Touchable.enabled, "exit", assets);
		// The exit label sits at 0.35 of the button's width and 0.57 of its height from its
		// corner. It gets the same 0.35 s delayed entrance as its button, so the two appear
		// together.
		Actor exitLabel = ActorFactory.addContainerLabel(buttonGroup, "Exit", LudoGame.fontLargeAlt, Color.WHITE, f.getX()+f.getWidth()*0.350f, f.getY() + f.getHeight()*0.57f, LudoGame.virtualHeight*0.050f, true, Touchable.disabled, false, 2,"");
		f.setUserObject(exitLabel);
		f.addAction(Actions.sequence(Actions.alpha(0),Actions.delay(0.35f),
				Actions.parallel(Actions.alpha(1,time,Interpolation.circle), Actions.scaleTo(1, 1, time, Interpolation.circle)), Actions.delay(0)));
		exitLabel.addAction(Actions.sequence(Actions.alpha(0),Actions.delay(0.35f),
				Actions.parallel(Actions.alpha(1,time,Interpolation.circle), Actions.scaleTo(1, 1, time, Interpolation.circle)), Actions.delay(0)));

		// The only listener on buttonGroup. It finds the tapped child by name, plays the press
		// pulse and then dispatches. The group's touchability and busy stay set until the chosen
		// path clears them.
		buttonGroup.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent evt, float x, float y, int pointer, int button) {
				if(pointer==0) {
					final Actor actor = buttonGroup.hit(x, y, true);
					if(actor!=null && actor.getName()!=null){
						System.out.println(" touch down common group actor "+actor.getName());
						if(!LudoGame.soundMuted)
							LudoGame.touchSound.play();
						// Locks the menu for the press animation. The sound toggle unlocks it at
						// once, panels and the exit dialog unlock it when they close, and the
						// direct screen switches leave it locked while the screen is replaced.
						buttonGroup.setTouchable( Touchable.disabled);
						Container cont = (Container) actor.getUserObject();
						if(cont!=null)
							cont.addAction(Actions.sequence(Actions.scaleTo(0.950f, 0.950f, 0.1f),Actions.scaleTo(1.0f, 1.0f, 0.1f)));
						actor.addAction(Actions.sequence(
							Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f),
							Actions.run(new Runnable(){
								@Override
								public void run() {
									// busy is set only when the pulse ends, about 0.2 s after the
									// tap.
									busy=true;

									GameCallback listener = LudoGame.instance.listener;
									if(listener!=null)
										listener.setProgressState(false, true);

									// Worked case: a button named soff becomes son, soundMuted
									// turns false, and son.png is loaded and shown. The menu and
									// busy are released straight away because no panel opens.
									if("soff".equals(actor.getName())){
										actor.setName("son");
										LudoGame.soundMuted=false;
										Image img=((Image)actor);
										img.setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTextureFrom(LudoGame.assetDir + img.getName() + ".png", assets))));
										buttonGroup.setTouchable(Touchable.enabled);
										busy=false;

									}else if("son".equals(actor.getName())){
										actor.setName("soff");
										LudoGame.soundMuted=true;
										Image img=((Image)actor);
										img.setDrawable(new SpriteDrawable(new Sprite(ActorFactory.loadTextureFrom(LudoGame.assetDir + img.getName() + ".png", assets))));
										buttonGroup.setTouchable(Touchable.enabled);
										busy=false;
									}
									else if("ludo".equalsIgnoreCase(actor.getName())){
										// Ludo opens with mode 2, which gives the "Start" wording
										// of the colour heading; snake opens with mode 0.
										showLudoSetup(2);
									}
									else if("snake".equalsIgnoreCase(actor.getName())){
										showSnakeSetup(0);
									} else if("sholo".equalsIgnoreCase(actor.getName())){
										showSholoSetup();
									}
									else if("tictac".equalsIgnoreCase(actor.getName())){
										showTicTacSetup();
									}
									else if("ten".equalsIgnoreCase(actor.getName())){
										// ten and tfe switch screens directly with no setup panel.
										// They use the same fade, texture swap and setScreen
										// sequence as the panels' start buttons.
										stage.addAction(Actions.sequence(
											Actions.fadeOut(0.25f),Actions.run(new Runnable() {

												@Override
												public void run() {
													busy=false; int y= 0;
													String[] localt3 = { "bg2.jpg","ludo0.png","sholo.png","snake.png","tictac.png","ten.png","popping.png","tfe.png","title.png",
															"btnexit.png","son.png","soff.png","playbtn.png","transparent.png","frt0.png","frt1.png","frt2.png","ten0.png","ten1.png","ten2.png" };
													String[] localt2 = { "cross.png","inside.png","ludo0.png","ludo1.png","p00.png","p01.png","p02.png","p03.png","p10.png","p11.png","p12.png","p13.png","0.png","1.png","2.png","3.png","4.png","5.png","nothing.png","white.png","playbtn.png","su0.png","su1.png","su2.png","su3.png","user1.png","user2.png","circle.png",
															"00.png","01.png","02.png","10.png","11.png","12.png"};
													// BlockPuzzleScreen's textures, queued after the
													// menu and panel lists are unloaded.
													String[] localt4 = { "white.png","panel.png","ten0.png","ten1.png","ten2.png","ten3.png","ten4.png","ten5.png","ten6.png",
															"btnexit.png","v.png","h.png","bb0.png","playbtn.png","transparent.png","bg2.jpg" };
													for (String local : localt3) {
														assets.unload(LudoGame.assetDir + local);
													}
													for (String local : localt2) {
														assets.unload(LudoGame.assetDir + local);
													}
													for (; y < localt4.length; y++) {
														assets.load(LudoGame.assetDir + localt4[y], Texture.class);
													}
													assets.finishLoading();

													LudoGame.instance.setScreen(new BlockPuzzleScreen(stage, assets));
												}
											}),Actions.fadeIn(0.25f)));
									}
									else if("tfe".equals(actor.getName())){
										// The grid size is fixed at 5 x 5 before the screen is
										// built, so GameBoardScreen sees these values.
										LudoGame.columnCount = 5;
										LudoGame.rowCount = 5;
										stage.addAction(Actions.sequence(
											Actions.fadeOut(0.25f),Actions.run(new Runnable() {

												@Override
												public void run() {
													busy=false; int y= 0;
													String[] localt3 = { "bg2.jpg","ludo0.png","sholo.png","snake.png","tictac.png","ten.png","popping.png","tfe.png","title.png",
															"btnexit.png","son.png","soff.png","playbtn.png","transparent.png","frt0.png","frt1.png","frt2.png","ten0.png","ten1.png","ten2.png" };

													String[] localt2 = { "cross.png","inside.png","ludo0.png","ludo1.png","p00.png","p01.png","p02.png","p03.png","p10.png",
															"p11.png","p12.png","p13.png","0.png","1.png","2.png","3.png","4.png","5.png","nothing.png","white.png",
															"playbtn.png","su0.png","su1.png","su2.png","su3.png","user1.png","user2.png","circle.png",
															"00.png","01.png","02.png","10.png","11.png","12.png"};

													// GameBoardScreen's textures, queued after the menu
													// and panel lists are unloaded.
													String[] localt4 = { "rectr.png","white.png","hori.png","vert.png","rectn.png","circle.png","star.png","b1.png",
															"b2.png","cir.png","btnexit.png","playbtn.png","bg2.jpg","del.png","shuf.png","swap.png","transparent.png","popup.png","hand.png"};

													for (String local : localt3) {
														assets.unload(LudoGame.assetDir + local);
													}
													for (String local : localt2) {
														assets.unload(LudoGame.assetDir + local);
													}
													for (; y < localt4.length; y++) {
														assets.load(LudoGame.assetDir + localt4[y], Texture.class);
													}

													assets.finishLoading();

													LudoGame.instance.setScreen(new GameBoardScreen(stage, assets));
												}
											}),Actions.fadeIn(0.25f)));
									}
									else if("popping".equalsIgnoreCase(actor.getName())){
										showPoppingSetup();
									}
									else if("exit".equals(actor.getName())){
										showExitDialog();
									}
								}
							})));
					}
				}
				return false;
			}
		});

		// The multiplexer offers each event to this screen first. keyDown returns false, so keys
		// still reach the stage, and touches fall through to the stage's actors.
		Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
		// Catching BACK stops the Android system from acting on the back key itself, so keyDown
		// receives it.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
	}

	@Override
	public void resize(int width, int height) {
		// The two-argument viewport update does not centre the camera, so the camera is placed at
		// the fixed point 360, 640 and then updated.
		stage.getViewport().update(width, height);
		stage.getCamera().position.x = 360.0F;
		stage.getCamera().position.y = 640.0F;
		stage.getCamera().update();
	}

	@Override
	public void dispose ()
	{
		// Tears down each group this screen created; hide() calls this, so it runs on every screen
		// switch. buttonGroup is removed, but the field keeps its reference, unlike the other
		// three.
		if(buttonGroup!=null){
			buttonGroup.clear();
			buttonGroup.remove();
		}

		if(exitGroup!=null){
			exitGroup.clear();
			exitGroup.remove();
			exitGroup=null;
		}
		if(popupGroup!=null){
			popupGroup.clear();
			popupGroup.clearListeners();
			popupGroup.remove();
			popupGroup=null;
		}
		if(mGroup!=null){
			mGroup.clear();
			mGroup.remove();
			mGroup=null;
		}
	}

	@Override
	public void render(float delta) {
		// Stage.act() with no argument takes its frame time from Gdx.graphics, capped at 1/30 s,
		// so the delta passed to render does not drive the animations.
		Gdx.gl.glClearColor(0, 0,0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if(!paused){
			LudoGame.uiStage.act();
			stage.act();
		}

		LudoGame.uiStage.draw();
		stage.draw();
	}

	@Override
	public void hide() {
		// onHide runs before busy is reset and the groups are disposed.
		onHide();
		busy = false;
		dispose();
	}

	@Override
	public boolean keyDown(int keyCode) {
		// back or escape
		if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
			System.out.println(" back has been pressed ");
			// With a panel open, Back slides it out and restores the menu. With none open, Back
			// opens the exit dialog unless busy, which covers tap animations, transitions and a
			// dialog that is already open.
			if(popupGroup!=null){
				busy = true;
				if(overlay!=null)
					overlay.setVisible(false);

				popupGroup.addAction(Actions.sequence(Actions.moveTo(-LudoGame.virtualHeight*LudoGame.scale, 0, 0.5f, Interpolation.swing),Actions.run(new Runnable() {
					@Override
					public void run() {
						if(popupGroup!=null){
							popupGroup.clear();
							popupGroup.clearListeners();
							popupGroup.remove();
							popupGroup=null;
						}
						buttonGroup.setTouchable(Touchable.childrenOnly);
						busy = false;
					}
				})));
			}else{
				if (!busy){
					busy = true;
					showExitDialog();
				}
			}
		}

		// Returning false lets the multiplexer pass the key on to the stage as well.
		return false;
	}

	/**
	 * Empty hook that hide() calls first.
	 */
	public void onHide() {
	}

	/**
	 * Builds a confirmation dialog with Yes, Rate and Not buttons that slides in from the left
	 * over 0.51 s. Yes fades both stages and exits the app; Rate and Not slide the dialog back out
	 * and unlock the menu.
	 */
	public void showExitDialog(){
		if(exitGroup==null){
			exitGroup = new Group();
			stage.addActor(exitGroup);

			buttonGroup.setTouchable(Touchable.disabled);
			// The dialog stays untouchable until its slide-in ends, when the completion runnable
			// sets it to childrenOnly.
			exitGroup.setTouchable(Touchable.disabled);
			exitGroup.setPosition(-LudoGame.virtualHeight*LudoGame.scale, 0);
			// The shade starts at minus one virtual size and spans three on each axis, so it
			// covers the view on both sides during the slide.
			final Image shade = ActorFactory.addNamedImage(exitGroup, LudoGame.assetDir +"transparent.png",-LudoGame.virtualHeight*1.0f, -LudoGame.virtualWidth*1.0f,3* LudoGame.virtualHeight,3* LudoGame.virtualWidth, 1, false, Touchable.disabled, null, assets);
			ActorFactory.addNamedTintedImage(exitGroup, LudoGame.assetDir +"bg2.jpg", Color.WHITE,0.08f*LudoGame.virtualHeight, 0.43f*LudoGame.virtualWidth,0.84f*LudoGame.virtualHeight,0.35f*LudoGame.virtualHeight,1, true, Touchable.disabled, null, assets);
			ActorFactory.addSquareLabel(exitGroup, " Do  You  Want  To  Exit ? ".toUpperCase(), LudoGame.fontLargeAlt,
					Color.WHITE, 0.47f*LudoGame.virtualHeight, 0.6f * LudoGame.virtualWidth, 0.05f*LudoGame.virtualHeight, 1, true, Touchable.disabled);

			String[] textX = {"Yes","Rate","Not"};
			for (byte i= 0; i < 3; i++ ) {
				// Buttons sit at x = 0.105 + i × 0.30 of virtualHeight, giving 0.105, 0.405 and
				// 0.705, each 0.19 wide. Their names are Yes, Rate and Not in lower case.
				Actor f=  ActorFactory.addNamedImage(exitGroup, LudoGame.assetDir+"playbtn.png",0.105f*LudoGame.virtualHeight + i*(0.30f*LudoGame.virtualHeight), 0.45f*LudoGame.virtualWidth,
						0.19f*LudoGame.virtualHeight, 0.12f*LudoGame.virtualHeight, 1, true, Touchable.enabled, textX[i].toLowerCase(), assets);
				f.setUserObject(ActorFactory.addContainerLabel(exitGroup, textX[i], LudoGame.fontLargeAlt, Color.WHITE, f.getX()+f.getWidth()*0.375f, f.getY() + f.getHeight()*0.6f, 0.05f*LudoGame.virtualHeight, true, Touchable.disabled, false, 2,""));
			}

			exitGroup.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent e, float x, float y, int pointer, int button) {
					if(pointer==0) {
						final Actor actor = exitGroup.hit(x, y, true);
						if(actor!=null && actor.getName()!=null){
							exitGroup.setTouchable(Touchable.disabled);
							if(!LudoGame.soundMuted)
								LudoGame.touchSound.play();
							float time = 0.1f;
							Container cont = (Container) actor.getUserObject();
							if(cont!=null)
								cont.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, time),Actions.scaleTo(1f, 1f, 0.1f)));
							actor.addAction(Actions.sequence(
								Actions.scaleTo(0.95f, 0.95f, time),Actions.scaleTo(1f, 1f, 0.1f),
								Actions.run(new Runnable() {

									@Override
									public void run() {
										// The shade is hidden for any button, before the branch
										// runs.
										if(shade!=null)
											shade.setVisible(false);
										if("yes".equalsIgnoreCase(actor.getName())){
											// uiStage fades as well because the background lives
											// there. The exit request is made only after stage's
											// 0.25 s fade completes.
											LudoGame.uiStage.addAction(Actions.sequence(Actions.alpha(0, 0.25f)));
											stage.addAction(Actions.sequence(Actions.alpha(0, 0.25f),Actions.run(new Runnable() {
												@Override
												public void run() {
													busy = false;
													Gdx.app.exit();
												}
											})));
										}
										else{
											// Rate and Not both slide the dialog away. Rate first
											// passes the callback's rate URL on, when one is set.
											if("rate".equals(actor.getName()) && LudoGame.instance.listener != null){
												Gdx.net.openURI(LudoGame.instance.listener.getTitle());
											}

											// Slides back to the starting offset over 0.51 s, then
											// discards the dialog, unlocks the menu and clears
											// busy.
											exitGroup.addAction(Actions.sequence(Actions.moveTo(-LudoGame.virtualHeight*LudoGame.scale, 0, 0.51f, Interpolation.swing),Actions.run(new Runnable() {
												@Override
												public void run() {
													if(exitGroup!=null){
														exitGroup.clear();
														exitGroup.remove();
														exitGroup=null;
													}
													buttonGroup.setTouchable(Touchable.childrenOnly);
													busy = false;
												}
											})));
										}

									}
								})));
						}
					}
					return false;
				}
			});
			exitGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f, Interpolation.swing),Actions.run(new Runnable() {
				@Override
				public void run() {
					if(shade!=null)
						shade.setVisible(true);
					exitGroup.setTouchable(Touchable.childrenOnly);
				}
			})));
		}
	}
}
