/*
 * Boots the real LudoGame on libGDX's headless backend and acts as its GameCallback host, logging
 * host calls. GL, graphics and input are replaced by mocks, so game frames run only when step
 * calls render on the test's thread. Time advances by a fixed FRAME per render. Input goes through
 * whatever processor the current screen set. find and stages look up visible actors by name, first
 * on the stages that take input and then on LudoGame.uiStage.
 */
package testing;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import app.ludo.GameCallback;
import app.ludo.LudoGame;

/**
 * Starts the real LudoGame as the desktop launcher does, on libGDX's headless backend, with GL
 * answered by a mock, a fixed frame time and an input that keeps its processor; frames run on the
 * test's thread.
 */
public class GameHarness implements GameCallback {
    /**
     * Every render sees this delta, so step(1) runs about 60 frames.
     */
    public static final float FRAME = 1f / 60f;
    /**
     * getTitle hands this string to the game, and the tests expect Rate to open it through Net.
     */
    public static final String RATE = "https://example.org/rate";
    /**
     * Created once per JVM and shared by every harness; its exit only sets exited.
     */
    private static HeadlessApplication backend;
    /**
     * Static, and cleared by every launch.
     */
    public static boolean exited;

    public LudoGame game;
    public final Net net = mock(Net.class);
    /**
     * The host callbacks received, in order.
     */
    public final List<String> hostCalls = new ArrayList<>();

    public static GameHarness start() {
        GameHarness harness = new GameHarness();
        harness.launch();
        return harness;
    }

    private void launch() {
        // The headless loop drives an empty adapter at one update per second; LudoGame itself is
        // rendered only by step.
        if (backend == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.updatesPerSecond = 1;
            backend = new HeadlessApplication(new ApplicationAdapter() {}, config) {
                @Override
                public void exit() {
                    exited = true;
                }
            };
        }
        // Mocks are replaced on each launch, so a restarted game gets a new GL, input and Net, and
        // verify calls see only the current game's Net.
        exited = false;
        GL20 gl = mock(GL20.class);
        // Shader and program creation return id 1, and the status queries write 1, so compiling
        // and linking look successful.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(inv -> { ((IntBuffer) inv.getArgument(2)).put(0, 1); return null; })
                .when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(inv -> { ((IntBuffer) inv.getArgument(2)).put(0, 1); return null; })
                .when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = new MockGraphics() {
            @Override public float getDeltaTime() { return FRAME; }
            // A fixed 720 × 1280 screen, so screen coordinates of actors are the same on every
            // run.
            @Override public int getWidth() { return 720; }
            @Override public int getHeight() { return 1280; }
            @Override public int getBackBufferWidth() { return 720; }
            @Override public int getBackBufferHeight() { return 1280; }
        };
        Gdx.input = new MockInput() {
            InputProcessor processor;
            // Keeps the processor a screen sets, so input() can send events through it.
            @Override public void setInputProcessor(InputProcessor p) { processor = p; }
            @Override public InputProcessor getInputProcessor() { return processor; }
        };
        Gdx.net = net;
        game = new LudoGame(this);
        game.create();
        game.resize(720, 1280);
        // Half a second of frames lets the menu appear before a test starts.
        step(0.5f);
    }

    /** Pauses (which saves), disposes and starts a new LudoGame, as closing and reopening does. */
    public void restart() {
        game.pause();
        game.dispose();
        launch();
    }

    public void step(float seconds) {
        // Float accumulation decides the frame count, so a duration may round to one frame more or
        // less.
        for (float t = 0; t < seconds; t += FRAME) game.render();
    }

    public InputProcessor input() {
        // Returns null until a screen sets a processor.
        return Gdx.input.getInputProcessor();
    }

    /** Touches down and up at the actor's centre, through the input processor the screen set. */
    public void tap(Actor actor) {
        Vector2 p = screenPoint(actor, actor.getWidth() / 2, actor.getHeight() / 2);
        input().touchDown((int) p.x, (int) p.y, 0, 0);
        input().touchUp((int) p.x, (int) p.y, 0, 0);
    }

    public Vector2 screenPoint(Actor actor, float localX, float localY) {
        // Local to stage, then stage to screen, which flips y to libGDX's top-left screen origin;
        // the actor must be on a stage.
        Vector2 p = actor.localToStageCoordinates(new Vector2(localX, localY));
        return actor.getStage().stageToScreenCoordinates(p);
    }

    public void key(int keycode) {
        input().keyDown(keycode);
        input().keyUp(keycode);
    }

    /** The first visible actor with this name on the stages that take input, then uiStage. */
    public Actor find(String name) {
        for (Stage stage : stages()) {
            Actor found = find(stage, name);
            if (found != null) return found;
        }
        return null;
    }

    public List<Stage> stages() {
        List<Stage> stages = new ArrayList<>();
        InputProcessor p = input();
        if (p instanceof Stage) stages.add((Stage) p);
        if (p instanceof InputMultiplexer)
            for (InputProcessor q : ((InputMultiplexer) p).getProcessors())
                if (q instanceof Stage) stages.add((Stage) q);
        // Added last, so actors on the input stages win; uiStage may be null, which the Stage
        // overload of find allows.
        stages.add(LudoGame.uiStage);
        return stages;
    }

    public static Actor find(Stage stage, String name) {
        return stage == null ? null : find(stage.getRoot(), name);
    }

    public static Actor find(Group group, String name) {
        // Depth-first in child order; an invisible actor is skipped along with everything inside
        // it.
        for (Actor a : group.getChildren()) {
            if (!a.isVisible()) continue;
            if (name.equals(a.getName())) return a;
            if (a instanceof Group) {
                Actor inner = find((Group) a, name);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    @Override public String getTitle() { return RATE; }
    /**
     * Only logs that a progress call came; its arguments are ignored.
     */
    @Override public void setProgressState(boolean loading, boolean loaded) { hostCalls.add("progress"); }
    @Override public void onStart() { hostCalls.add("start"); }
}
