/*
 * Builds scene2d actors with a fixed setup. Apart from the texture helpers and createFont, each
 * method adds the new actor to the given parent Group before returning it. Textures come from an
 * AssetManager, either one passed in or the one on LudoGame.instance, except in createFrameImage
 * and loadRegion, which read the file directly. Textures fetched in this class get linear min and
 * mag filtering. The add methods share one sequence: position, size, centred origin, then scale,
 * visibility, touchability and an optional tint or name. They differ mostly in which of these they
 * take and in parameter order.
 */
package ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.ludo.LudoGame;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.assets.AssetManager;

import com.badlogic.gdx.graphics.Texture;

public class ActorFactory {
    /**
     * The texture must already be loaded in assetLoader, because get does not load it. The filter
     * change is made on the shared Texture, so every other user of that asset sees it too. The
     * returned Sprite covers the whole texture.
     */
    public static Sprite createTextureRegion(String imagePath, AssetManager assetLoader) {
        Texture texture = assetLoader.get(imagePath, Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new Sprite(texture);
    }

    /**
     * Loads through LudoGame.instance.assets, so LudoGame.instance must already be set. Use
     * loadTextureFrom to pass a loader explicitly.
     */
    public static Texture loadTexture(String texturePath) {
        Texture texture = LudoGame.instance.assets.get(texturePath, Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }

    /**
     * Does the same as loadTexture but with the caller's AssetManager, so it does not depend on
     * LudoGame.instance.
     */
    public static Texture loadTextureFrom(String texturePath, AssetManager assetLoader) {
        Texture texture = assetLoader.get(texturePath, Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }

    /**
     * Creates a new BitmapFont from an internal file on every call, and nothing here disposes it.
     * setScale(scale, scale) scales glyphs equally on both axes, so 0.5 draws text at half size.
     * The font's page texture also gets linear filtering so the scaled glyphs are smoothed.
     */
    public static BitmapFont createFont(String fontPath, float scale) {
        BitmapFont bitmapFont = new BitmapFont(Gdx.files.internal(fontPath));
        bitmapFont.getData().setScale(scale, scale);
        bitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return bitmapFont;
    }

    /**
     * Unlike the path-based helpers, this takes a ready TextureRegion and sets no filter. The
     * origin is computed after setSize so that scale and rotation pivot on the centre: a 100 by 40
     * image gets origin 50, 20. setScale(scale) applies the one value to both axes, and the tint
     * is set last.
     */
    public static Image addImage(Group parent, TextureRegion texture, Color color, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable) {
        Image image = new Image(texture);
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2.0F, image.getHeight() / 2.0F);
        image.setScale(scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        image.setColor(color);
        parent.addActor(image);
        return image;
    }

    /**
     * Loads through loadTexture, so it needs LudoGame.instance and its assets to be set. scaleX
     * and scaleY are applied separately, and no tint or name is set.
     */
    public static Image addImageFromPath(Group parent, String imagePath, float x, float y, float width, float height, float scaleX, float scaleY, boolean visible, Touchable touchable) {
        Image image = new Image(loadTexture(imagePath));
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2.0F, image.getHeight() / 2.0F);
        image.setScale(scaleX, scaleY);
        image.setVisible(visible);
        image.setTouchable(touchable);
        parent.addActor(image);
        return image;
    }

    /**
     * Same as addImageFromPath, but the texture comes from the given AssetManager instead of the
     * global one.
     */
    public static Image addLoadedImage(Group parent, String imagePath, float x, float y, float width, float height, float scaleX, float scaleY, boolean visible, Touchable touchable, AssetManager assetLoader) {
        Image image = new Image(loadTextureFrom(imagePath, assetLoader));
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2.0F, image.getHeight() / 2.0F);
        image.setScale(scaleX, scaleY);
        image.setVisible(visible);
        image.setTouchable(touchable);
        parent.addActor(image);
        return image;
    }

    /**
     * Also names the image and stores index as its user object, boxed to an Integer. A listener
     * can read the value back with getUserObject, and the parent can find the image with
     * findActor(name).
     */
    public static Image addIndexedImage(Group parent, String imagePath, float x, float y, float width, float height, float scaleX, float scaleY, boolean visible, Touchable touchable, AssetManager assetLoader, String name, int index) {
        Image image = new Image(loadTextureFrom(imagePath, assetLoader));
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2.0F, image.getHeight() / 2.0F);
        image.setScale(scaleX, scaleY);
        image.setVisible(visible);
        image.setTouchable(touchable);
        image.setName(name);
        image.setUserObject(index);
        parent.addActor(image);
        return image;
    }

    /**
     * Takes one scale value and uses it for both axes; otherwise the same as addLoadedImage.
     */
    public static Image addUniformImage(Group parent, String imagePath, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable, AssetManager assetLoader) {
        Image image = new Image(loadTextureFrom(imagePath, assetLoader));
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2.0F, image.getHeight() / 2.0F);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        parent.addActor(image);
        return image;
    }

    /**
     * Gives the same result as addNamedImage. Only the parameter order differs, with name after
     * assetLoader here.
     */
    public static Image addNamedTouchableImage(Group parent, String imagePath, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable, AssetManager assetLoader, String name) {
        Image image = new Image(loadTextureFrom(imagePath, assetLoader));
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2.0F, image.getHeight() / 2.0F);
        image.setName(name);
        image.setTouchable(touchable);
        image.setScale(scale);
        image.setVisible(visible);
        parent.addActor(image);
        return image;
    }

    public static Image addNamedImage(Group parent, String imagePath, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable, String name, AssetManager assetLoader) {
        Image image = new Image(loadTextureFrom(imagePath, assetLoader));
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2.0F, image.getHeight() / 2.0F);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        image.setName(name);
        parent.addActor(image);
        return image;
    }

    /**
     * The colour is multiplied into the texture when drawn, so Color.WHITE leaves the image
     * unchanged.
     */
    public static Image addTintedImage(Group parent, String imagePath, Color color, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable, AssetManager assetLoader) {
        Image image = new Image(loadTextureFrom(imagePath, assetLoader));
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2.0F, image.getHeight() / 2.0F);
        image.setScale(scale, scale);
        image.setColor(color);
        image.setVisible(visible);
        image.setTouchable(touchable);
        parent.addActor(image);
        return image;
    }

    /**
     * Combines addTintedImage with a name. As in addNamedImage, the name comes before assetLoader.
     */
    public static Image addNamedTintedImage(Group parent, String imagePath, Color color, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable, String name, AssetManager assetLoader) {
        Image image = new Image(loadTextureFrom(imagePath, assetLoader));
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2.0F, image.getHeight() / 2.0F);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        image.setColor(color);
        image.setName(name);
        parent.addActor(image);
        return image;
    }

    /**
     * The texture comes from loadRegion, which builds a new Texture from the path on each call. id,
     * row and col are stored on the IndexedImage as regionIndex, sheetRow and sheetColumn.
     */
    public static IndexedImage createFrameImage(Group parent, String imagePath, int id, int row, int col, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable, String name, AssetManager assetLoader) {
        // Here setScale runs before setOrigin. That order does no harm, because the origin depends
        // only on the size set just before it.
        IndexedImage image = new IndexedImage(loadRegion(imagePath), id, row, col);
        image.setSize(width, height);
        image.setScale(scale);
        image.setOrigin(image.getWidth() / 2.0F, image.getHeight() / 2.0F);
        image.setPosition(x, y);
        image.setVisible(visible);
        image.setTouchable(touchable);
        image.setName(name);
        parent.addActor(image);
        return image;
    }

    /**
     * Each label gets its own LabelStyle, so changing one label's style does not affect another's.
     * With wrap on, text breaks at the width set here. alignment takes libGDX Align bit values.
     */
    public static Label addLabel(Group parent, String text, BitmapFont font, Color color, float x, float y, float width, float height, boolean visible, Touchable touchable, boolean wrap, int alignment) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setPosition(x, y);
        label.setSize(width, height);
        label.setOrigin(label.getWidth() / 2.0F, label.getHeight() / 2.0F);
        label.setVisible(visible);
        label.setTouchable(touchable);
        label.setWrap(wrap);
        label.setAlignment(alignment);
        parent.addActor(label);
        return label;
    }

    /**
     * Makes a size by size label with no wrap setting; otherwise like addLabel.
     */
    public static Label addSquareLabel(Group parent, String text, BitmapFont font, Color color, float x, float y, float size, int alignment, boolean visible, Touchable touchable) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setPosition(x, y);
        label.setSize(size, size);
        label.setOrigin(label.getWidth() / 2.0F, label.getHeight() / 2.0F);
        label.setVisible(visible);
        label.setTouchable(touchable);
        label.setAlignment(alignment);
        parent.addActor(label);
        return label;
    }

    /**
     * Like addSquareLabel but with a wrap flag. With wrap on, text breaks at size wide.
     */
    public static Label addWrappedSquareLabel(Group parent, String text, BitmapFont font, Color color, float x, float y, float size, boolean visible, Touchable touchable, boolean wrap, int alignment) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setPosition(x, y);
        label.setSize(size, size);
        label.setOrigin(label.getWidth() / 2.0F, label.getHeight() / 2.0F);
        label.setVisible(visible);
        label.setTouchable(touchable);
        label.setWrap(wrap);
        label.setAlignment(alignment);
        parent.addActor(label);
        return label;
    }

    /**
     * Gives the same result as addSquareLabel; only the parameter order differs, with parent last.
     */
    public static Label addPlainLabel(String text, BitmapFont font, Color color, float x, float y, float size, int alignment, boolean visible, Touchable touchable, Group parent) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setPosition(x, y);
        label.setSize(size, size);
        label.setOrigin(label.getWidth() / 2.0F, label.getHeight() / 2.0F);
        label.setAlignment(alignment);
        label.setVisible(visible);
        label.setTouchable(touchable);
        parent.addActor(label);
        return label;
    }

    /**
     * The label sits inside a Container, and it is the container that is positioned, sized,
     * centred and added to parent. setTransform(true) lets the container's scale and rotation
     * apply to the label when drawn. The name goes on the inner label, not on the container.
     */
    public static Container<Label> addContainerLabel(Group parent, String text, BitmapFont font, Color color, float x, float y, float size, boolean visible, Touchable touchable, boolean wrap, int alignment, String name) {
        Label innerLabel = new Label(text, new Label.LabelStyle(font, color));
        Container container = new Container(innerLabel);
        container.setTransform(true);
        container.setPosition(x, y);
        container.setSize(size, size);
        container.setOrigin(container.getWidth() / 2.0F, container.getHeight() / 2.0F);
        container.setVisible(visible);
        container.setTouchable(touchable);
        innerLabel.setWrap(wrap);
        innerLabel.setAlignment(alignment);
        innerLabel.setName(name);
        parent.addActor(container);
        return container;
    }

    /**
     * Creates a non-looping effect. The effect file is LudoGame.assetDir plus effectFile, and its
     * images are looked up in LudoGame.assetDir itself. load must run first, because setPosition,
     * scaleAll and start each loop over the emitters, which stay empty until loaded. intensity
     * multiplies the emitter ranges once.
     */
    public static ParticleEffectActor addParticleEffect(String effectFile, Group parent, float x, float y, float intensity) {
        ParticleEffectActor particleActor = new ParticleEffectActor(false);
        particleActor.load(Gdx.files.internal(LudoGame.assetDir + effectFile), Gdx.files.internal(LudoGame.assetDir));
        particleActor.setPosition(x, y);
        particleActor.scaleAll(intensity);
        particleActor.start();
        parent.addActor(particleActor);
        return particleActor;
    }

    /**
     * Not cached: each call creates a separate Texture from the path.
     */
    public static Texture loadRegion(String texturePath) {
        // This bypasses the AssetManager, so freeing the texture is left to the caller.
        Texture texture = new Texture(Gdx.files.internal(texturePath));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }
}
