/*
 * Runs as the libGDX application object. create() loads saved settings into static fields, builds
 * the four board tracks, fonts, sounds and colours, and sets up two stages. It then blocks until
 * the menu textures load and opens the main menu screen with the game stage and the asset manager.
 * Most data lives in public static fields that other code reads and writes directly, so create()
 * must finish before they are used. Settings go to and from the "common" preferences store on
 * pause() and resume().
 */
package app.ludo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

import com.badlogic.gdx.audio.Sound;

import board.Cell;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Preferences;

import game.board.MainMenuScreen;

import com.badlogic.gdx.assets.AssetManager;

import java.util.ArrayList;
import java.util.Random;

import com.badlogic.gdx.graphics.OrthographicCamera;

import ui.actors.ActorFactory;

/**
 * Nearly all state is static and shared; each run of create() overwrites it and repoints instance.
 */
public class LudoGame extends Game {
    /**
     * Set to the running game at the start of create(); null until then.
     */
    public static LudoGame instance = null;
    private Stage gameStage;
    /**
     * Prefix for every font and texture path loaded in create(); the sound paths do not use it.
     */
    public static String assetDir = "ludogame/";
    private OrthographicCamera camera;
    // The world is virtualHeight (720) wide and virtualWidth (1280) high; the stage and camera take
    // them in that order.
    public static final float virtualWidth = 1280;
    public static final float virtualHeight = 720;

    /**
     * The four tracks are rebuilt as new lists each time buildPaths() runs from create(), and are
     * null before that.
     */
    public static ArrayList<Cell> mainPath;
    public static ArrayList<Cell> playerPathOne;
    public static ArrayList<Cell> playerPathTwo;
    public static ArrayList<Cell> playerPathThree;
    /**
     * Made with the object, filled in create(), handed to MainMenuScreen, and cleared and disposed
     * in dispose().
     */
    public AssetManager assets = new AssetManager();
    /**
     * Created fresh in create(), where it also picks startPlayer.
     */
    public static Random random;

    /**
     * Used only as the initial capacity of the track lists; the loops in buildPaths() add 57 cells
     * regardless, so changing this does not change the track length.
     */
    public static int pathSize = 57;

    public static float scale = 2f;
    public static BitmapFont fontXxl, fontXl, fontXlAlt, fontLarge, fontSmall, fontXs, fontMedium, fontTitle;
    public static BitmapFont fontXxs;
    public static BitmapFont fontHeading, fontSubhead, fontBodyLarge, fontBodyMedium, fontBodySmall, fontLargeAlt, fontCaption;

    public static Color colorPrimary;
    public static Color colorSecondary;
    public static String selectedTheme;
    public static String selectedSkin;
    public static String userName, opponentName;
    public static Color[] playerColors;
    public static String[] playerNames;
    public static boolean musicEnabled, soundMuted;
    public static boolean helpShown = false;
    public static int poppingMode;
    public static int bestScore1010;
    public static Stage uiStage;
    public GameCallback listener;
    public static int gemsCount, coins;
    public static int wonCount=0;
    public static int battleCount=0;
    public static int battleSnakeCount=0;
    public static int snakeWonCount=0;
    public static String textureName;
    public static String texturePrefix;
    public static String tilePrefix;

    public static Sound diceSound;
    public static Sound clearSound;
    public static Sound clickSound;
    public static Sound cutSound;
    public static Sound finalSound;
    public static Sound touchSound;
    public static Sound rightSound;
    public static Sound slideSound;
    public static Sound coinSound;
    /**
     * Filled in create() with 13 fixed indices.
     */
    public static ArrayList<Integer> safeSpots;
    /**
     * Set in create() to 0 or 1 by random.nextInt(2).
     */
    public static int startPlayer;
    public static float moveSpeed;
    // The number of seats in Ludo and Snakes & Ladders.
    public static int clicks;
    public static int rowCount;
    // The colour (0 to 3) of the first seat; the other seats take colours after it.
    public static int turns;
    public static int columnCount;
    public static int level, score, moves, combo, pendingReward;
    public static int[][] boardLayout;
    public static int[][] savedLayout;
    public static Color boardColor;
    public static Color shadowColor;
    public static Color[] tileColors;
    public static Color borderColor;
    public static Color overlayColor;
    public static Color highlightColor;
    /**
     * Keys within the "common" preferences. Renaming one leaves the old stored value unread, so
     * loadSettings() falls back to that key's default.
     */
    private static final String PREF_SOUND = "sound";
    private static final String PREF_MUSIC = "music";

    private static final String BATTLE_GAME_MODE = "battle", BATTLE_WON_COUNT="won";
    private static final String BATTLE_GAME_MODE_SNAKE = "battlesnake", BATTLE_WON_COUNT_SNAKE="snakewon";
    private static final String COINS = "coins", HIGH_SCORE = "high", BEST1010_SCORE = "best1010";
    private static final String MULTI_UNLOCKED = "mu", MULTI_SCORE = "ms";
    private static final String HELP248 = "help248";
    private static final String BEST_SCORE_CLASSIC = "popbestclassic";
    private static final String BEST_SCORE_ENDLESS = "popbestendless";
    /**
     * On load these default to their own current values, so a missing key keeps what is in memory
     * (0 on a first run).
     */
    public static int popBestClassic;
    public static int popBestEndless;
    public static int multiplayerScore;

    // How many seats users play; the computer plays the rest.
    public static int multiUnlocked;
    public static int bestScore;
    // frameCount is the play mode that the menu sets: in Sholo and tic-tac-toe 0 is against the
    // computer and 1 two players; Ludo opens with 2 and Snakes & Ladders with 0.
    public static int frameCount, boardSize, difficulty, levelProgress;
    public static String selectedCodeA, selectedCodeB;

    /**
     * listener may be null; create() checks it before calling.
     */
    public LudoGame( GameCallback listener )
    {
        // May be null; create() checks it before its one call.
        this.listener = listener;
    }

    // Saves game settings.
    public static void saveSettings () {
        // Writes 14 values to the "common" store. flush() at the end is what commits the puts to
        // storage.
        final Preferences prefs = Gdx.app.getPreferences("common");
        // soundMuted is stored under the key "sound", and loadSettings() reads that key back into
        // the same field.
        prefs.putBoolean(PREF_SOUND, soundMuted);
        prefs.putBoolean(PREF_MUSIC, musicEnabled);
        prefs.putInteger(BATTLE_GAME_MODE, battleCount);
        prefs.putInteger(BATTLE_WON_COUNT, wonCount);
        prefs.putInteger(BATTLE_GAME_MODE_SNAKE, battleSnakeCount);
        prefs.putInteger(BATTLE_WON_COUNT_SNAKE, snakeWonCount);
        prefs.putInteger(MULTI_UNLOCKED, multiUnlocked);
        prefs.putInteger(MULTI_SCORE, multiplayerScore);
        prefs.putInteger(BEST1010_SCORE, bestScore1010);
        prefs.putInteger(HIGH_SCORE, bestScore);
        prefs.putInteger(COINS, coins);
        prefs.putBoolean(HELP248, helpShown);
        prefs.putInteger(BEST_SCORE_CLASSIC, popBestClassic);
        prefs.putInteger(BEST_SCORE_ENDLESS, popBestEndless);
        prefs.flush();
    }

    // Loads game settings.
    public static void loadSettings () {
        // Each read has a default for a missing key: false for both sound flags, 0 for the counts
        // and scores, and true for helpShown.
        final Preferences prefs = Gdx.app.getPreferences("common");
        if (null != prefs) {
            soundMuted = prefs.getBoolean(PREF_SOUND, false);
            musicEnabled = prefs.getBoolean(PREF_MUSIC, false);
            battleCount = prefs.getInteger(BATTLE_GAME_MODE, 0);
            wonCount = prefs.getInteger(BATTLE_WON_COUNT, 0);
            battleSnakeCount = prefs.getInteger(BATTLE_GAME_MODE_SNAKE, 0);
            snakeWonCount = prefs.getInteger(BATTLE_WON_COUNT_SNAKE, 0);
            multiUnlocked = prefs.getInteger(MULTI_UNLOCKED, 0);
            multiplayerScore = prefs.getInteger(MULTI_SCORE, 0);
            bestScore1010 = prefs.getInteger(BEST1010_SCORE, 0);
            bestScore = prefs.getInteger(HIGH_SCORE, 0);
            // Defaults to 200 when the key is absent, so a first run starts with 200.
            coins = prefs.getInteger(COINS, 200);
            helpShown = prefs.getBoolean(HELP248, true);
            // Passing the field itself as the default keeps its in-memory value when the key is
            // absent, instead of resetting it.
            popBestClassic = prefs.getInteger(BEST_SCORE_CLASSIC, popBestClassic);
            popBestEndless = prefs.getInteger(BEST_SCORE_ENDLESS, popBestEndless);
        }
    }
    @Override
    public void resume() {
        super.resume();
        // Rereads the stored values. pause() saved them just before, so they normally match
        // memory; a change made only in memory since the last save is replaced.
        LudoGame.loadSettings();
    }

    @Override
    public void pause() {
        super.pause();
        // libGDX calls pause() before the app goes to the background and before dispose(), so
        // counts, coins and flags are stored on both paths.
        LudoGame.saveSettings();
    }
    @Override
    public void resize(int width, int height)
    {
        // update() is called without centring the camera, so the next lines place it by hand.
        gameStage.getViewport().update(width,height);
        // (360, 640) is half of the 720 by 1280 world, which centres the camera on the world.
        gameStage.getCamera().position.x = 360;
        gameStage.getCamera().position.y = 640;
        gameStage.getCamera().update();
    }
    @Override
    public void dispose() {
        // Game.dispose() hides the current screen first, before the stages and sounds that screen
        // may use are released below.
        super.dispose();
        // Null checks let dispose run even if create() never assigned these fields.
        if (gameStage != null) {
            gameStage.clear();
            gameStage.dispose();
        }

        if (uiStage != null) {
            uiStage.clear();
            uiStage.dispose();
        }
        if (clearSound != null)
            clearSound.dispose();
        if (touchSound != null)
            touchSound.dispose();
        if (cutSound != null)
            cutSound.dispose();
        if (diceSound != null)
            diceSound.dispose();
        if (finalSound != null)
            finalSound.dispose();
        if (clickSound != null)
            clickSound.dispose();
        if (rightSound != null)
            rightSound.dispose();
        if (slideSound != null)
            slideSound.dispose();
        if (coinSound != null)
            coinSound.dispose();
        if (assets != null) {
            // clear() unloads every texture loaded through this manager, then dispose() releases
            // the manager itself.
            assets.clear();
            assets.dispose();
        }

    }
    @Override
    public void create() {
        // Set first so that anything run later in create(), such as the menu screen, can reach
        // this game through instance.
        instance = this;
        // Runs before anything else, so saved coins, counts and flags are in place when the menu
        // screen opens.
        LudoGame.loadSettings();
        textureName = "ludo0.png";
        texturePrefix = "p0";
        tilePrefix = "frt";
        //player colors
        Color orangeColor = new Color(246f/255f, 123f/255f, 0f/255f, 1);
        Color whiteColor = new Color(1f, 1f, 1f, 1);
        Color purpleColor = new Color(139f / 255f, 0f / 255f, 139f / 255f, 1);
        Color goldenRodColor = new Color(241f / 255f, 158f / 255f, 2f / 255f, 1);
        // Six colours in a fixed order; playerNames starts as four null entries for other code to
        // fill.
        playerColors = new Color[]{Color.RED, orangeColor, whiteColor, Color.GREEN, purpleColor, goldenRodColor};
        playerNames = new String[4];

        moveSpeed = 0.07f;
        safeSpots = new ArrayList<>();
        // The list holds 0, then alternating gaps of 8 and 5 up to 47, then 51 to 55. Positions 51
        // to 55 are the first five of the last six cells in each track that buildPaths() makes.
        safeSpots.add(0);
        safeSpots.add(8); safeSpots.add(13); safeSpots.add(21); safeSpots.add(26); safeSpots.add(34); safeSpots.add(39); safeSpots.add(47);
        safeSpots.add(51); safeSpots.add(52); safeSpots.add(53); safeSpots.add(54); safeSpots.add(55);
        // Must run before any screen reads mainPath or the player tracks.
        buildPaths();
        // The size argument is a factor of virtualHeight; for example fontXl gets 720 × 0.0015 =
        // 1.08 and fontXxs gets 720 × 0.0007 = 0.504.
        fontXxl = ActorFactory.createFont(assetDir+"font2.fnt", virtualHeight * 0.00168f);
        fontXl = ActorFactory.createFont(assetDir+"font2.fnt", virtualHeight * 0.00150f);
        fontXlAlt = ActorFactory.createFont(assetDir+"font2.fnt", virtualHeight * 0.00150f);
        fontLarge = ActorFactory.createFont(assetDir+"font2.fnt", virtualHeight * 0.0012f);
        fontLargeAlt = ActorFactory.createFont(assetDir+"font2.fnt", virtualHeight * 0.0012f);
        fontMedium = ActorFactory.createFont(assetDir+"font2.fnt", virtualHeight * 0.0011f);
        fontSmall = ActorFactory.createFont(assetDir+"font2.fnt", virtualHeight * 0.0009f);
        fontXs = ActorFactory.createFont(assetDir+"font2.fnt", virtualHeight * 0.0008f);
        fontXxs = ActorFactory.createFont(assetDir+"font2.fnt", virtualHeight * 0.0007f);

        random = new Random();
        // nextInt(2) yields 0 or 1.
        startPlayer = random.nextInt(2);
        if (null != listener) {
            listener.setProgressState(false, true);
        }
        // Each sound loaded here is released in dispose(), which skips any still null.
        touchSound = Gdx.audio.newSound(Gdx.files.internal("sound/touch.mp3"));
        clearSound = Gdx.audio.newSound(Gdx.files.internal("sound/clear.mp3"));
        clickSound = Gdx.audio.newSound(Gdx.files.internal("sound/click.mp3"));
        cutSound = Gdx.audio.newSound(Gdx.files.internal("sound/cut.mp3"));
        diceSound = Gdx.audio.newSound(Gdx.files.internal("sound/dice.mp3"));
        finalSound = Gdx.audio.newSound(Gdx.files.internal("sound/final.mp3"));
        rightSound = Gdx.audio.newSound(Gdx.files.internal("sound/right.ogg"));
        slideSound = Gdx.audio.newSound(Gdx.files.internal("sound/slide.mp3"));
        coinSound = Gdx.audio.newSound(Gdx.files.internal("sound/coin.ogg"));
        boardColor = new Color(248f / 255f, 241f / 255f, 230f / 255f, 1);
        // These colours use packed RGBA8888 ints, while boardColor above uses float components
        // divided by 255.
        shadowColor = new Color(0xF8D463FF);
        overlayColor = new Color(0x6291F6FF);
        // 27 entries; the last six are all black.
        tileColors = new Color[]{
                new Color(0x936AC8FF),
                new Color(0x64B6DEFF),
                new Color(0xDE7D39FF),
                new Color(0xE06288FF),
                new Color(0xF3B32FFF),
                new Color(0xD75639FF),
                new Color(0x72C251FF),
                new Color(0x4CCBA0FF),
                new Color(0x6C92DBFF),
                new Color(0xC78AC6FF),
                new Color(0xFF9B25FF),
                new Color(0x3A7FFFFF),
                new Color(0xFF404AFF),
                new Color(0xB92FFFFF),
                new Color(0x0CC5FFFF),
                new Color(0xB1DD2DFF),
                new Color(0xFF52DCFF),
                new Color(0xFDBA16FF),
                new Color(0x39DD36FF),
                new Color(0x161E69FF),
                new Color(0x752470FF),
                new Color(0x000000FF),
                new Color(0x000000FF),
                new Color(0x000000FF),
                new Color(0x000000FF),
                new Color(0x000000FF),
                new Color(0x000000FF)
        };
        borderColor = new Color(0xC6D8E4FF);
        highlightColor = new Color(0xF8F2E6FF);

        // The largest factor in the file: 720 × 0.0018 = 1.296.
        fontTitle = ActorFactory.createFont(assetDir+"font2.fnt", virtualHeight * 0.00180f);
        fontHeading = ActorFactory.createFont(assetDir+"font2.fnt", virtualHeight * 0.00160f);
        fontSubhead = ActorFactory.createFont(assetDir+"font2.fnt", virtualHeight * 0.00130f);
        fontBodyLarge = ActorFactory.createFont(assetDir+"font2.fnt", virtualHeight * 0.00140f);

        fontBodyMedium = ActorFactory.createFont(assetDir+"font2.fnt", virtualHeight * 0.00115f);
        fontBodySmall = ActorFactory.createFont(assetDir+"font2.fnt", virtualHeight * 0.00105f);
        fontCaption = ActorFactory.createFont(assetDir+"font2.fnt", virtualHeight * 0.00116f);

        // Both take virtualHeight first, then virtualWidth, matching the 360/640 order used in
        // resize().
        gameStage = new Stage(new FitViewport(virtualHeight, virtualWidth));
        // Sizes the viewport to 720 by 1280 until the first resize() passes the real screen size.
        gameStage.getViewport().update((int)virtualHeight, (int)virtualWidth);
        gameStage.getCamera().update();
        // The UI stage keeps its default viewport but gets its own 720 by 1280 camera, centred at
        // (360, 640) by setting position to half of each viewport size.
        uiStage = new Stage();
        camera = new OrthographicCamera(virtualHeight, virtualWidth);
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        camera.update();
        uiStage.getViewport().setCamera(camera);
        // All names are loaded under assetDir.
        String[] menuTextures = { "bg2.jpg","ludo0.png","sholo.png","snake.png","tictac.png","ten.png","popping.png","tfe.png","title.png",
                "btnexit.png","son.png","soff.png","playbtn.png","transparent.png","frt0.png","frt1.png","frt2.png","ten0.png","ten1.png","ten2.png",
                "cross.png","inside.png","ludo0.png","ludo1.png","p00.png","p01.png","p02.png","p03.png","p10.png","p11.png","p12.png","p13.png","0.png","1.png","2.png","3.png","4.png","5.png","nothing.png","white.png","playbtn.png","su0.png","su1.png","su2.png","su3.png","user1.png","user2.png","circle.png",
                "00.png","01.png","02.png","10.png","11.png","12.png" };
        for (String name : menuTextures) assets.load(assetDir + name, Texture.class);
        // Blocks until every queued texture is loaded, so MainMenuScreen gets a manager it can
        // read from at once.
        assets.finishLoading();
        this.setScreen(new MainMenuScreen(gameStage, assets));
    }

    @Override
    public void render() {
        super.render();
    }
    // Builds the main track and the three player tracks derived from it.
    public void buildPaths(){
        // Each list ends up with exactly pathSize cells.
        mainPath = new ArrayList<>(pathSize);
        playerPathOne = new ArrayList<>(pathSize);
        playerPathTwo = new ArrayList<>(pathSize);
        playerPathThree = new ArrayList<>(pathSize);

        // mainPath totals 5+6+1+6+6+1+6+6+1+6+6+7 = 57 cells. Index 0 is (13, 6), 12 is (6, 0), 24
        // is (0, 7), and 37 is (7, 14).
        for (int i=13; i>=9; i--){
            mainPath.add(new Cell(i, 6));
        }
        for (int i=5; i>=0; i--){
            mainPath.add(new Cell(8, i));
        }
        mainPath.add(new Cell(7, 0));
        for (int i=0; i<=5; i++){
            mainPath.add(new Cell(6, i));
        }
        for (int i=5; i>=0; i--){
            mainPath.add(new Cell(i, 6));
        }
        mainPath.add(new Cell(0, 7));
        for (int i=0; i<=5; i++){
            mainPath.add(new Cell(i, 8));
        }

        for (int i=9; i<=14; i++){
            mainPath.add(new Cell(6, i));
        }
        mainPath.add(new Cell(7, 14));
        for (int i=14; i>=9; i--){
            mainPath.add(new Cell(8, i));
        }
        for (int i=9; i<=14; i++){
            mainPath.add(new Cell(i, 8));
        }
        // The last seven cells: (14, 7) at index 50, then (13, 7) to (8, 7) at 51 to 56.
        for (int i=14; i>=8; i--){
            mainPath.add(new Cell(i, 7));
        }

        // Copies mainPath[13..50], 38 cells from (6, 1) to (14, 7), by reference, so these entries
        // are the same Cell objects as in mainPath. Cells added afterwards are new objects, even
        // where their coordinates repeat mainPath's.
        for (int i=13; i<51; i++){
            playerPathOne.add(mainPath.get(i));
        }
        // (14, 6) is not in mainPath, which starts one cell later at (13, 6). From here the track
        // runs round to (7, 0) at index 50, then into its own column (7, 1) to (7, 6) at 51 to 56.
        playerPathOne.add(new Cell(14, 6));
        for (int i=13; i>=9; i--){
            playerPathOne.add(new Cell(i, 6));
        }
        for (int i=5; i>=0; i--){
            playerPathOne.add(new Cell(8, i));
        }
        playerPathOne.add(new Cell(7, 0));
        for (int i=1; i<=6; i++){
            playerPathOne.add(new Cell(7, i));
        }

        // Starts at playerPathOne[13], which is mainPath[26] = (1, 8), and ends at (7, 0). Each
        // track thus starts 13 positions after the one it is copied from.
        for (int i=13; i<51; i++){
            playerPathTwo.add(playerPathOne.get(i));
        }
        // Adds the (6, 0) to (0, 6) stretch, then (0, 7) at index 50 and the column (1, 7) to (6,
        // 7) at 51 to 56.
        for (int i=0; i<=5; i++){
            playerPathTwo.add(new Cell(6, i));
        }
        for (int i=5; i>=0; i--){
            playerPathTwo.add(new Cell(i, 6));
        }
        playerPathTwo.add(new Cell(0, 7));
        for (int i=1; i<=6; i++){
            playerPathTwo.add(new Cell(i, 7));
        }

        // Starts at playerPathTwo[13], which is mainPath[39] = (8, 13), and ends at (0, 7).
        for (int i=13; i<51; i++){
            playerPathThree.add(playerPathTwo.get(i));
        }
        for (int i=0; i<=5; i++){
            playerPathThree.add(new Cell(i, 8));
        }
        for (int i=9; i<=14; i++){
            playerPathThree.add(new Cell(6, i));
        }
        // Seven cells: (7, 14) at index 50, then (7, 13) to (7, 8) at 51 to 56, in the same shape
        // as mainPath's (14, 7) to (8, 7).
        for (int i=14; i>=8; i--){
            playerPathThree.add(new Cell(7, i));
        }
    }
}
