/*
 * Draws a texture revealed from the left in proportion to how far posX has moved past its starting
 * x. moveBy sets posX. act copies the actor's rotation and scale into fields and calls updateClip.
 * draw then renders the revealed slice, always anchored at the start point originX, originY, so a
 * move shows on screen only after the next act.
 */
package ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.graphics.Texture;

public class SlidingSprite extends Actor {
    Texture texture;
    int srcX, srcY;
    public float width;
    public float height;
    public float posX;
    public float posY;
    public float rotation;
    public float scaleX, scaleY;
    public float originX;
    public float originY;
    public float clipWidth;
    public float clipHeight;
    int srcWidth;
    int srcHeight;
    Color tint;
    float progress;

    /**
     * originX and originY keep the start point for the whole life of the sprite. posX starts equal
     * to originX, so progress is 0 and nothing is visible at first.
     */
    public SlidingSprite(Group parent, Texture srcTexture, float startX, float startY, float sceneWidth, float sceneHeight) {
        texture = srcTexture;
        posX = startX;
        posY = startY;
        width = sceneWidth;
        height = sceneHeight;
        originX = startX;
        originY = startY;
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        parent.addActor(this);
        setScale(1.0F);
        setRotation(0.0F);
        setSize(width, height);
        setColor(tint = Color.WHITE);
        setOrigin(getWidth() / 2.0F, getHeight() / 2.0F);
        srcWidth = 0;
        srcHeight = texture.getHeight();
        clipWidth = 0.0F;
        // Only the width is clipped; clipHeight and srcHeight stay at the full height.
        clipHeight = height;
        updateClip();
        setPosition(startX, startY);
        setSize(sceneWidth, sceneHeight);
    }

    private void updateClip() {
        // With width 200 and posX 50 past the start, progress is 0.25, clipWidth is 50 and
        // srcWidth is a quarter of the texture width. At 1 or above, progress is capped and
        // srcWidth becomes the texture width.
        progress = (posX - originX) / width;
        if (progress >= 1.0F) {
            progress = 1.0F;
            srcWidth = texture.getWidth();
        } else {
            srcWidth = (int) (progress * texture.getWidth());
        }
        clipWidth = progress * width;
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    @Override
    public void act(float deltaTime) {
        super.act(deltaTime);
        // These copies are taken after super.act has run any actions, so a rotation or scale
        // change made by an action this frame shows at once.
        rotation = getRotation();
        scaleX = getScaleX();
        scaleY = getScaleY();
        updateClip();
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // srcX and srcY are never assigned, so the source slice always starts at the texture's
        // left edge. The rotation pivot is the centre of the full width and height, not of the
        // clipped part.
        batch.draw(
                texture,
                originX,
                originY,
                width / 2.0F,
                height / 2.0F,
                clipWidth,
                clipHeight,
                scaleX,
                scaleY,
                rotation,
                srcX,
                srcY,
                srcWidth,
                srcHeight,
                false,
                false
        );
    }

    /**
     * offsetX is measured from the start, not added to the current posX: two calls with 30 leave
     * posX at originX + 30. y only reaches the actor's position, which draw does not use.
     */
    public void moveBy(float offsetX, float y) {
        posX = originX + offsetX;
        setPosition(posX, y);
    }
}
