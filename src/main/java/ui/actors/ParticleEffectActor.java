/*
 * Wraps a set of libGDX ParticleEmitters as a scene2d actor. load must come first: loadEffects
 * parses the emitters from the effect file, and loadSprites then gives each emitter Sprites whose
 * textures are created from the image directory. After that, scaleAll, setPosition and start each
 * apply to every emitter. act updates the emitters and either removes the actor or restarts them,
 * and draw renders those not yet complete. dispose frees the sprite textures only once loadSprites
 * has set playing.
 */
package ui.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

/**
 * Holds the ParticleEmitters read from one effect file. When not looping, act removes and disposes
 * the actor as soon as any single emitter's isComplete() is true. isFinished, by contrast, needs isComplete() to be
 * true for every emitter.
 */
public class ParticleEffectActor extends Actor implements Disposable {
    private final Array<ParticleEmitter> emitters;
    Array<Sprite> sprites = new Array();
    private float[] tint = new float[3];
    public boolean looping;
    private boolean playing;
    private float baseScale;

    public ParticleEffectActor(boolean looping) {
        this.looping = looping;
        // Initial capacity of 8; the array grows as loadEffects adds emitters.
        this.emitters = new Array(8);
        this.baseScale = emitters.size > 0 ? emitters.get(0).duration : 0.5F;
    }

    /**
     * Sets playing, which lets dispose release the textures created here.
     */
    public void loadSprites(FileHandle spriteDirectory) {
        playing = true;
        int emitterCount = emitters.size;
        for (int i = 0; i < emitterCount; ++i) {
            ParticleEmitter emitter = emitters.get(i);
            Array<String> imagePaths = emitter.getImagePaths();
            // Each emitter gets a new array, so emitters do not share a sprite list. An emitter
            // with no image paths skips setSprites and keeps the sprites it already had.
            sprites = new Array<>();

            if (imagePaths == null) continue;

            int spriteCount = imagePaths.size;
            for (int j = 0; j < spriteCount; ++j) {
                String spritePath = imagePaths.get(j);
                // Backslashes become slashes so that File.getName keeps only the last segment:
                // fx\star.png gives star.png. That name is then looked up directly under
                // spriteDirectory, so any folders in the stored path are ignored.
                spritePath = spritePath.replace('\\', '/');
                File spriteFile = new File(spritePath);
                String spriteName = spriteFile.getName();
                // Every sprite gets its own new Texture, even when two paths name the same file.
                Sprite sprite = new Sprite(createTexture(spriteDirectory.child(spriteName)));
                sprites.add(sprite);
            }
            emitter.setSprites(sprites);
        }
    }

    /**
     * Clears the emitters first, so a reload replaces them instead of adding to them. Emitters are
     * read back to back from one stream. After each one, two lines are read, and a null from
     * either ends the loop. An IOException is rethrown wrapped in GdxRuntimeException with the file in the
     * message.
     */
    public void loadEffects(FileHandle effectFile) {
        // The stream is opened before the emitters are cleared, so an unreadable file throws while
        // the current emitters are still in place.
        InputStream inputStream = effectFile.read();
        emitters.clear();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream), 512);
            while (true) {
                ParticleEmitter emitter = new ParticleEmitter(reader);
                emitters.add(emitter);
                if (reader.readLine() == null || reader.readLine() == null) break;
            }
        } catch (IOException ioe) {
            throw new GdxRuntimeException("Error loading effect: " + effectFile, ioe);
        } finally {
            StreamUtils.closeQuietly(reader);
        }
    }

    /**
     * false means the texture is built without mipmaps.
     */
    protected Texture createTexture(FileHandle file) {
        return new Texture(file, false);
    }

    /**
     * Multiplies both values of each pair by scaleFactor: with a factor of 2, 10 and 20 become 20
     * and 40. The effect compounds if called again. The x and y offsets only have their low pair scaled.
     */
    public void scaleAll(float scaleFactor) {
        // Scales the size, velocity, gravity, wind and spawn-area ranges of each emitter; ranges
        // not named here keep their values.
        Iterator it = emitters.iterator();
        while (it.hasNext()) {
            ParticleEmitter emitter = (ParticleEmitter) it.next();
            emitter.getXScale().setHigh(
                    emitter.getXScale().getHighMin() * scaleFactor,
                    emitter.getXScale().getHighMax() * scaleFactor
            );
            emitter.getYScale().setHigh(
                    emitter.getYScale().getHighMin() * scaleFactor,
                    emitter.getYScale().getHighMax() * scaleFactor
            );
            emitter.getXScale().setLow(
                    emitter.getXScale().getLowMin() * scaleFactor,
                    emitter.getXScale().getLowMax() * scaleFactor
            );
            emitter.getYScale().setLow(
                    emitter.getYScale().getLowMin() * scaleFactor,
                    emitter.getYScale().getLowMax() * scaleFactor
            );
            emitter.getVelocity().setHigh(
                    emitter.getVelocity().getHighMin() * scaleFactor,
                    emitter.getVelocity().getHighMax() * scaleFactor
            );
            emitter.getVelocity().setLow(
                    emitter.getVelocity().getLowMin() * scaleFactor,
                    emitter.getVelocity().getLowMax() * scaleFactor
            );
            emitter.getGravity().setHigh(
                    emitter.getGravity().getHighMin() * scaleFactor,
                    emitter.getGravity().getHighMax() * scaleFactor
            );
            emitter.getGravity().setLow(
                    emitter.getGravity().getLowMin() * scaleFactor,
                    emitter.getGravity().getLowMax() * scaleFactor
            );
            emitter.getWind().setHigh(
                    emitter.getWind().getHighMin() * scaleFactor,
                    emitter.getWind().getHighMax() * scaleFactor
            );
            emitter.getWind().setLow(
                    emitter.getWind().getLowMin() * scaleFactor,
                    emitter.getWind().getLowMax() * scaleFactor
            );
            emitter.getSpawnWidth().setHigh(
                    emitter.getSpawnWidth().getHighMin() * scaleFactor,
                    emitter.getSpawnWidth().getHighMax() * scaleFactor
            );
            emitter.getSpawnWidth().setLow(
                    emitter.getSpawnWidth().getLowMin() * scaleFactor,
                    emitter.getSpawnWidth().getLowMax() * scaleFactor
            );
            emitter.getSpawnHeight().setHigh(
                    emitter.getSpawnHeight().getHighMin() * scaleFactor,
                    emitter.getSpawnHeight().getHighMax() * scaleFactor
            );
            emitter.getSpawnHeight().setLow(
                    emitter.getSpawnHeight().getLowMin() * scaleFactor,
                    emitter.getSpawnHeight().getLowMax() * scaleFactor
            );
            emitter.getXOffsetValue().setLow(
                    emitter.getXOffsetValue().getLowMin() * scaleFactor,
                    emitter.getXOffsetValue().getLowMax() * scaleFactor
            );
            emitter.getYOffsetValue().setLow(
                    emitter.getYOffsetValue().getLowMin() * scaleFactor,
                    emitter.getYOffsetValue().getLowMax() * scaleFactor
            );
        }
    }

    @Override
    public void act(float deltaTime) {
        // Once every emitter reports isComplete(), the actor stops advancing.
        if (isFinished()) return;
        int emitterCount = emitters.size;
        for (int i = 0; i < emitterCount; ++i) {
            // Each emitter is updated before it is checked, so a completion is handled in the same
            // frame it happens.
            emitters.get(i).update(deltaTime);
            if (emitters.get(i).isComplete()) {
                // When looping, reset restarts every emitter, not only the one that completed, so
                // all of them begin again together.
                if (!looping) {
                    remove();
                    dispose();
                } else {
                    reset();
                }
            }
        }
    }

    @Override
    public void dispose() {
        // Without loadSprites, playing stays false and nothing is released. Textures are freed
        // through each emitter's current sprites, and emitters without sprites are skipped.
        if (playing) {
            int emitterCount = emitters.size;
            for (int i = 0; i < emitterCount; ++i) {
                final Array<Sprite> sprites = emitters.get(i).getSprites();
                if (sprites == null) continue;
                int spriteCount = sprites.size;
                for (int j = 0; j < spriteCount; ++j) {
                    sprites.get(j).getTexture().dispose();
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // Nothing is drawn once isFinished holds, and that includes the case with no emitters.
        if (emitters == null || isFinished()) return;
        int emitterCount = emitters.size;
        for (int i = 0; i < emitterCount; ++i) {
            // This equals getPercentComplete() < 1: 0.99 gives 99 and is drawn, while 1.0 gives 100 and is skipped.
            if (emitters.get(i).getPercentComplete() * 100.0F < 100) {
                emitters.get(i).draw(batch);
            }
        }
    }

    public void reset() {
        int emitterCount = emitters.size;
        for (int i = 0; i < emitterCount; ++i) {
            emitters.get(i).reset();
        }
    }

    /**
     * With no emitters the loop is skipped and this returns true, so an actor that was never
     * loaded does nothing in act or draw.
     */
    public boolean isFinished() {
        int emitterCount = emitters.size;
        for (int i = 0; i < emitterCount; ++i) {
            if (!emitters.get(i).isComplete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Moves every emitter to x, y. super.setPosition is not called, so the actor's own getX and
     * getY do not change.
     */
    @Override
    public void setPosition(float x, float y) {
        int emitterCount = emitters.size;
        for (int i = 0; i < emitterCount; ++i) {
            emitters.get(i).setPosition(x, y);
        }
    }

    /**
     * Starts each emitter. Before load there are none, so a call before it has no effect.
     */
    public void start() {
        int emitterCount = emitters.size;
        for (int i = 0; i < emitterCount; ++i) {
            emitters.get(i).start();
        }
    }

    /**
     * Order matters: loadSprites walks the emitters that loadEffects has just read.
     */
    public void load(FileHandle effectFile, FileHandle imagePath) {
        loadEffects(effectFile);
        loadSprites(imagePath);
    }
}
