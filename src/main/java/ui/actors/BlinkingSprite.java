/*
 * Plays a horizontal strip of equal-width frames from one texture, moving to the next frame every
 * frameDuration seconds. It starts hidden and untouchable and draws nothing until made visible.
 * act only ever increases frame. reset() sets it back to 0 once it has reached frameCount.
 */
package ui.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.Texture;

public class BlinkingSprite extends Actor {
    Texture texture;
    int frameCount;
    int frame = 0;
    float posX, posY, width, height;
    /**
     * Starts high so that the first act call already passes any frameDuration up to 1000 and
     * advances frame.
     */
    float timer = 1000.0F;
    float frameDuration = 0.0F;
    boolean flipX, flipY;
    String name;

    public BlinkingSprite(Group parent, String spritePath, float frameDuration, int frameCount, float posX, float posY, float width, float height, boolean flipX, boolean flipY) {
        // Each instance creates its own Texture from the file.
        texture = new Texture(Gdx.files.internal(spritePath));
        this.frameDuration = frameDuration;
        this.frameCount = frameCount;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.flipX = flipX;
        this.flipY = flipY;
        this.name = spritePath;
        setPosition(posX, posY);
        setTouchable(Touchable.disabled);
        setVisible(false);
        parent.addActor(this);
    }

    @Override
    public void act(float deltaTime) {
        super.act(deltaTime);
        timer += deltaTime;
        if (timer >= frameDuration) {
            frame++;
            // The timer is set to 0 rather than reduced by frameDuration. Any extra time is
            // dropped, and one act call advances at most one frame.
            timer = 0.0F;
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // frameCount must not be 0, because the integer divisions below would throw
        // ArithmeticException.
        super.draw(batch, alpha);
        // Integer maths, multiplied before dividing: with getWidth() = 400 and 4 frames, frame 2 starts
        // at 200 and each slice is 100 wide.
        if (isVisible())
            batch.draw(
                    texture,
                    posX,
                    posY,
                    width,
                    height,
                    frame * texture.getWidth() / frameCount,
                    0,
                    texture.getWidth() / frameCount,
                    texture.getHeight(),
                    flipX,
                    flipY
            );
    }

    public void reset() {
        // Leaves frame alone while it is below frameCount, so a call partway through does not
        // restart the strip.
        if (frame >= frameCount) {
            frame = 0;
            timer = 0.0F;
        }
    }
}
