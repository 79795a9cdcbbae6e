/*
 * Draws a frame-based Animation inside a fixed rectangle held in its own fields rather than in the
 * actor's position and size. act accumulates elapsed time, and draw picks the key frame for it. A
 * NORMAL animation shows only after reset() has zeroed the clock and set started; a LOOP animation
 * draws without it.
 */
package ui.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.Gdx;

public class AnimationActor extends Actor {
    float elapsed;
    Animation<TextureRegion> animation;
    float drawX, drawY;
    float drawWidth, drawHeight;
    public boolean started;

    public AnimationActor(Group parentGroup, TextureRegion[] frames, float speed, Animation.PlayMode playMode, float x, float y, float width, float height) {
        animation = new Animation<>(speed, frames);
        animation.setPlayMode(playMode);
        drawX = x;
        drawY = y;
        drawWidth = width;
        drawHeight = height;
        parentGroup.addActor(this);
        started = false;
    }

    @Override
    public void act(float deltaTime) {
        // Adds the global frame delta from Gdx.graphics, not the deltaTime argument.
        elapsed += Gdx.graphics.getDeltaTime();
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // No other play mode is ever drawn. With speed 0.25 and 4 frames, drawing stops once
        // elapsed reaches 1.0, when isAnimationFinished becomes true.
        if (started &&
                animation.getKeyFrame(elapsed) != null
                && !animation.isAnimationFinished(elapsed) &&
                Animation.PlayMode.NORMAL == animation.getPlayMode()) {
            batch.draw(animation.getKeyFrame(elapsed), drawX, drawY, drawWidth, drawHeight);
        } else if (animation.getKeyFrame(elapsed) != null && !animation.isAnimationFinished(elapsed) &&
                Animation.PlayMode.LOOP == animation.getPlayMode())
            batch.draw(animation.getKeyFrame(elapsed), drawX, drawY, drawWidth, drawHeight);
    }

    public void reset() {
        elapsed = 0.0F;
        started = true;
    }

    /**
     * Moves only the drawing rectangle; its width and height and the actor's own position are
     * unchanged.
     */
    public void setOffset(float x, float y) {
        drawX = x;
        drawY = y;
    }
}
