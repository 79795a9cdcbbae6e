/*
 * Desktop entry point: main builds an LWJGL3 window configuration and runs LudoGame with a new
 * launcher as its GameCallback. The progress and start hooks only write log lines through Gdx.app.
 */
package app.ludo.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import app.ludo.GameCallback;
import app.ludo.LudoGame;

// Starts the game in a portrait desktop window; the world is 720 wide and 1280 high.
public class DesktopLauncher implements GameCallback {
    public static final String RATE_URL = "https://libgdx.com/";

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Ludo Games");
        // 450 by 800 has the same 9:16 ratio as the 720 by 1280 world.
        config.setWindowedMode(450, 800);
        new Lwjgl3Application(new LudoGame(new DesktopLauncher()), config);
    }

    @Override
    public String getTitle() {
        return RATE_URL;
    }

    @Override
    public void setProgressState(boolean loading, boolean loaded) {
        Gdx.app.log("host", "progress loading=" + loading + " loaded=" + loaded);
    }

    @Override
    public void onStart() {
        Gdx.app.log("host", "onStart");
    }
}
