package ui.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;

import g2.c_2;
import g2.j_2;
import g2.m_2;
import g2.s0_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import o1.a_2;
import p1.l_2;

/**
 * Holds the ParticleEmitters read from one effect file. When not looping, act removes and disposes
 * the actor as soon as any single emitter's x() is true. isFinished, by contrast, needs x() to be
 * true for every emitter.
 */
public class ParticleEffectActor extends Actor implements j_2 {
    private final c_2<ParticleEmitter> emitters;
    c_2<Sprite> textures = new c_2();
    private float[] tint = new float[3];
    public boolean looping;
    private boolean playing;
    private float baseScale;

    public ParticleEffectActor(boolean looping) {
        this.looping = looping;
        this.emitters = new c_2(8);
        this.baseScale = emitters.f > 0 ? emitters.get(0).Y : 0.5F;
    }

    /**
     * Must run after loadEffects because it walks the loaded emitters. Setting playing is what
     * lets dispose release the sprites later.
     */
    public void loadSprites(a_2 spriteDirectory) {
        playing = true;
        int emitterCount = emitters.f;
        for (int i = 0; i < emitterCount; ++i) {
            ParticleEmitter emitter = emitters.get(i);
            c_2<String> sprites = emitter.i();
            textures.clear();

            if (sprites == null) continue;

            int spriteCount = sprites.f;
            for (int j = 0; j < spriteCount; ++j) {
                String spritePath = sprites.get(j);
                // Backslashes become slashes so that getName strips folders written with either
                // separator. "gfx\\spark.png" is looked up as "spark.png" in spriteDirectory.
                spritePath = spritePath.replace('\\', '/');
                File spriteFile = new File(spritePath);
                String spriteName = spriteFile.getName();
                Sprite textureRegion = new Sprite(createTexture(spriteDirectory.a(spriteName)));
                textures.j(textureRegion);
            }
            emitter.P(textures);
        }
    }

    /**
     * Clears the emitters first, so a reload replaces them instead of adding to them. Emitters are
     * read back to back from one stream. After each one, two lines are read, and a null from
     * either ends the loop. An IOException is rethrown wrapped in m_2 with the file in the
     * message.
     */
    public void loadEffects(a_2 effectFile) {
        InputStream inputStream = effectFile.m();
        emitters.clear();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream), 512);
            while (true) {
                ParticleEmitter emitter = new ParticleEmitter(reader);
                emitters.j(emitter);
                if (reader.readLine() == null || reader.readLine() == null) break;
            }
        } catch (IOException ioe) {
            throw new m_2("Error loading effect: " + effectFile, ioe);
        } finally {
            s0_2.a(reader);
        }
    }

    protected l_2 createTexture(a_2 file) {
        return new l_2(file, false);
    }

    /**
     * Multiplies both values of each pair by scaleFactor: with a factor of 2, 10 and 20 become 20
     * and 40. The effect compounds if called again. q() and t() only have their h pair scaled.
     */
    public void scaleAll(float scaleFactor) {
        Iterator it = emitters.iterator();
        while (it.hasNext()) {
            ParticleEmitter emitter = (ParticleEmitter) it.next();
            emitter.r().m(
                    emitter.r().j() * scaleFactor,
                    emitter.r().i() * scaleFactor
            );
            emitter.u().m(
                    emitter.u().j() * scaleFactor,
                    emitter.u().i() * scaleFactor
            );
            emitter.r().h(
                    emitter.r().e() * scaleFactor,
                    emitter.r().d() * scaleFactor
            );
            emitter.u().h(
                    emitter.u().e() * scaleFactor,
                    emitter.u().d() * scaleFactor
            );
            emitter.o().m(
                    emitter.o().j() * scaleFactor,
                    emitter.o().i() * scaleFactor
            );
            emitter.o().h(
                    emitter.o().e() * scaleFactor,
                    emitter.o().d() * scaleFactor
            );
            emitter.h().m(
                    emitter.h().j() * scaleFactor,
                    emitter.h().i() * scaleFactor
            );
            emitter.h().h(
                    emitter.h().e() * scaleFactor,
                    emitter.h().d() * scaleFactor
            );
            emitter.p().m(
                    emitter.p().j() * scaleFactor,
                    emitter.p().i() * scaleFactor
            );
            emitter.p().h(
                    emitter.p().e() * scaleFactor,
                    emitter.p().d() * scaleFactor
            );
            emitter.m().m(
                    emitter.m().j() * scaleFactor,
                    emitter.m().i() * scaleFactor
            );
            emitter.m().h(
                    emitter.m().e() * scaleFactor,
                    emitter.m().d() * scaleFactor
            );
            emitter.l().m(
                    emitter.l().j() * scaleFactor,
                    emitter.l().i() * scaleFactor
            );
            emitter.l().h(
                    emitter.l().e() * scaleFactor,
                    emitter.l().d() * scaleFactor
            );
            emitter.q().h(
                    emitter.q().e() * scaleFactor,
                    emitter.q().d() * scaleFactor
            );
            emitter.t().h(
                    emitter.t().e() * scaleFactor,
                    emitter.t().d() * scaleFactor
            );
        }
    }

    @Override
    public void act(float deltaTime) {
        // Once every emitter reports x(), the actor stops advancing.
        if (isFinished()) return;
        int emitterCount = emitters.f;
        for (int i = 0; i < emitterCount; ++i) {
            emitters.get(i).R(deltaTime);
            if (emitters.get(i).x()) {
                if (!looping) {
                    // The actor is taken off the stage before its sprites are disposed.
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
        if (playing) {
            int emitterCount = emitters.f;
            for (int i = 0; i < emitterCount; ++i) {
                final c_2<Sprite> sprites = emitters.get(i).n();
                if (sprites == null) continue;
                int spriteCount = sprites.f;
                for (int j = 0; j < spriteCount; ++j) {
                    sprites.get(j).f().dispose();
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {
        if (emitters == null || isFinished()) return;
        int emitterCount = emitters.f;
        for (int i = 0; i < emitterCount; ++i) {
            // This equals k() < 1: 0.99 gives 99 and is drawn, while 1.0 gives 100 and is skipped.
            if (emitters.get(i).k() * 100.0F < 100) {
                emitters.get(i).e(batch);
            }
        }
    }

    public void reset() {
        int emitterCount = emitters.f;
        for (int i = 0; i < emitterCount; ++i) {
            emitters.get(i).G();
        }
    }

    public boolean isFinished() {
        int emitterCount = emitters.f;
        for (int i = 0; i < emitterCount; ++i) {
            if (!emitters.get(i).x()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Moves only the emitters. super is not called, so the actor's own x and y stay unchanged.
     */
    @Override
    public void setPosition(float x, float y) {
        int emitterCount = emitters.f;
        for (int i = 0; i < emitterCount; ++i) {
            emitters.get(i).O(x, y);
        }
    }

    public void start() {
        int emitterCount = emitters.f;
        for (int i = 0; i < emitterCount; ++i) {
            emitters.get(i).Q();
        }
    }

    /**
     * Effects must be read before sprites, because loadSprites iterates the emitters that
     * loadEffects creates.
     */
    public void load(a_2 effectFile, a_2 imagePath) {
        loadEffects(effectFile);
        loadSprites(imagePath);
    }
}
