/*
 * A board tile image that holds a numeric value, tints itself by that value's power-of-two level
 * and shows the value in a label container placed beside it in the same parent group, with an
 * optional badge image. Because the label and badge are siblings, act copies the tile's position,
 * scale and rotation onto them each frame, and remove detaches them. updateScore snaps the value
 * to a power of two and may rebuild the label, but it calls neither updateColor nor updateLabel,
 * so callers refresh the tint and text separately.
 */
package app.tile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.ludo.LudoGame;

import game.board.GameBoardScreen;

import ui.actors.ActorFactory;

public class Tile extends Image{

    public byte row, column;
    public int value, targetValue;		//Tile has 2 values: the current value and the target value
    public byte level;
    public Color color;		//Color is set by value

    /**
     * These are scratch fields that hasDifferentDigitCount overwrites; after each call both hold
     * zero.
     */
    public int valueCopy, targetCopy;
     /**
      * These hold the digit counts from the most recent hasDifferentDigitCount call.
      */
     private byte digitsOfValue, digitsOfTarget;

    private Group group;
    private Container labelContainer;
    public Image badge;
    private String text = "";

    /**
     * Adds itself and a separate label container to parent. The label is a sibling rather than a
     * child, so act and remove keep it in step by hand.
     */
    public Tile(Group parent,TextureRegion texture,Color color,byte row,byte column,int value,float x,float y,float width,float height,float scale,
                boolean visibility,Touchable touchable){
        super(texture);
        this.row = row;
        this.column = column;
        this.value = value;
        this.targetValue = value;
        this.color = color;
        this.group = parent;

        setPosition(x,y);
        setSize(width,height);
        setOrigin(getWidth()/2,getHeight()/2);
        setScale(scale);
        setVisible(visibility);
        setTouchable(touchable);
        setColor(this.color);

        parent.addActor(this);

        //Add label on top of tile, font size depends on the number of digits
        String name = value +"";
        // The font shrinks as the digits grow: 7 uses fontTitle, 42 uses fontHeading and 12345
        // uses fontBodySmall; negative values fall into the first branch.
        BitmapFont font = (value < 10) ? LudoGame.fontTitle
                : ((value < 100) ? LudoGame.fontHeading
                : ((value < 1000) ? LudoGame.fontSubhead
                : ((value < 10000) ? LudoGame.fontBodyLarge
                : LudoGame.fontBodySmall)));
        labelContainer = ActorFactory.addContainerLabel(parent, name, font,Color.WHITE, getX() + getWidth() * 0.4f
                , getY() + getHeight() * 0.95f
                , getWidth() * 0.05f, true, Touchable.disabled,false,2,"");
        // This overwrites the tint set from the constructor's color argument with the colour for
        // the value's level.
        updateColor();
        updateLabel();
    }

    /**
     * Digits are counted by dividing by ten until zero, so 0 counts as no digits and -12 counts as
     * two. For example, 512 against 1024 gives 3 and 4 digits and returns true.
     */
    public boolean hasDifferentDigitCount(){
        //Check if value and target digit count are different
        valueCopy = value;
        targetCopy =  targetValue;
        // The counters are fields, so they are reset before each count.
        digitsOfValue = 0;
        digitsOfTarget = 0;
        while (valueCopy != 0) {
            valueCopy /= 10;
            digitsOfValue++;
        }
        while (targetCopy != 0) {
            targetCopy /= 10;
            digitsOfTarget++;
        }
        System.out.println(" digit of both value temp  " + value + "   " + targetValue + "   now  digits of each is " + digitsOfValue + "  " + digitsOfTarget);
        return digitsOfValue != digitsOfTarget;
    }

    public void removeBadge(){
        if(badge != null) {
            badge.remove();
            badge = null;
        }
    }

    public void updateColor(){
        // The level is the exponent of the smallest power of two that is at least the value, minus
        // one: 64 gives 5 and 65 gives 6. Values of 2 or less, including zero, give 0, and
        // anything above 262144 gives 18, so LudoGame.tileColors needs at least 19 entries.
        if (value <= 2) {
            level = 0;
        } else if (value <= 4) {
            level = 1;
        } else if (value <= 8) {
            level = 2;
        }
        else if (value <= 16) {
            level = 3;
        }
        else if (value <= 32) {
            level = 4;
        } else if (value <= 64) {
            level = 5;
        } else if (value <= 128) {
            level = 6;
        }
        else if (value <= 256) {
            level = 7;
        }
        else if (value <= 512) {
            level = 8;
        } else if (value <= 1024) {
            level = 9;
        } else if (value <= 2048) {
            level = 10;
        }
        else if (value <= 4096) {
            level = 11;
        }
        else if (value <= 8192) {
            level = 12;
        } else if (value <= 16384) {
            level = 13;
        } else if (value <= 32768) {
            level = 14;
        }
        else if (value <= 65536) {
            level = 15;
        }
        else if (value <= 131072) {
            level = 16;
        } else if (value <= 262144) {
            level = 17;
        } else {
            level = 18;
        }
        color = LudoGame.tileColors[level];
        setColor(color);
    }
    public void updateLabel(){
        Label label =  (Label)labelContainer.getActor();
        // Values below 1000 appear exactly; larger ones show a rounded power-of-two name, so 1024
        // shows 1K and 65536 shows 65K. Everything from 263000 upward shows 524K.
        if(value < 1000){
            label.setText("" +value);
        } else if(value < 1100) {	//1K
            label.setText("1" + "K");
        }else if(value < 2100) {	//2K
            label.setText("2" + "K");
        }else if(value < 5000) {	//4K
            label.setText("4" + "K");
        }else if(value < 8200) {	//8K
            label.setText("8" + "K");
        }
        else if(value < 17000) {	//16K
            label.setText("16" + "K");
        }
        else if(value < 33000) {	//32K
            label.setText("32" + "K");
        }
        else if(value < 66000) {	//65K
            label.setText("65" + "K");
        }
        else if(value < 132000) {	//131K
            label.setText("131" + "K");
        }
        else if(value < 263000) {	//262K
            label.setText("262" + "K");
        }
        else { //524K
            label.setText("524" + "K");
        }
    }
    /**
     * Replaces value rather than adding to it, snapping increase down to a power of two: 100 gives
     * 64 and 1000 gives 512. Anything below 4, including zero or negatives, gives 2.
     */
    public void updateScore(int increase,boolean change){
        if(increase < 4) { value = 2;}
        else if(increase < 8) { value = 4;}
        else if(increase < 16) { value = 8;}
        else if(increase < 32) { value = 16;}
        else if(increase < 64) { value = 32;}
        else if(increase < 128) { value = 64;}
        else if(increase < 256) { value = 128;}
        else if(increase < 512) { value = 256;}
        else if(increase < 1024) { value = 512;}
        else if(increase < 2048) { value = 1024;}
        else if(increase < 4096) { value = 2048;}
        else if(increase < 8192) { value = 4096;}
        else if(increase < 16384) { value = 8192;}
        else if(increase < 32768) { value = 16384;}
        else if(increase < 65536) { value = 32768;}
        else if(increase < 131072) { value = 65536;}
        else if(increase < 262144) { value = 131072;}
        else { value = 262144;}
        // targetValue still holds the previous value here, so this compares the digit counts of
        // the old and new values. It must stay before the assignment below, or the two would
        // always match.
        if(change && hasDifferentDigitCount()){
            recreateLabel();
        }
        targetValue = value;
        System.out.println(" update score " + value );
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(labelContainer != null){
            // The label is not a child of the tile, so its scale and rotation are copied here by
            // hand.
            labelContainer.setScale(getScaleX(),getScaleY());
            labelContainer.setRotation(getRotation());
            // The vertical offset depends on the digit count: one and two digits sit higher than
            // larger values, and values of 100000 and up reuse the 0.75 offset.
            if(value < 10) {
                labelContainer.setPosition(getX() + getWidth() * 0.45f, getY() + getHeight() * 0.825f);
            }else if(value < 100) {
                labelContainer.setPosition(getX() + getWidth() * 0.45f, getY() + getHeight() * 0.8f);
            }else if(value < 10000){
                labelContainer.setPosition(getX() + getWidth() * 0.44f, getY() + getHeight() * 0.75f);
            }
            else if(value < 100000){
                labelContainer.setPosition(getX() + getWidth() * 0.44f, getY() + getHeight() * 0.7f);
            }
            else{
                labelContainer.setPosition(getX() + getWidth() * 0.44f, getY() + getHeight() * 0.75f);
            }
        }
        // The badge follows the same anchor the label was created at: 40% of the width and 95% of
        // the height.
        if(badge != null){
            badge.setRotation(getRotation());
            badge.setScale(getScaleX(),getScaleY());
            badge.setPosition(getX() + getWidth() * 0.4f, getY() + getHeight() * 0.95f);
        }
    }

    @Override
    public boolean remove() {
        // The label container and the badge live in the group on their own, so they are detached
        // here too. The returned flag reflects only the tile itself.
        boolean result = super.remove();
        if(labelContainer != null)
            labelContainer.remove();
        removeBadge();
        return result;
    }

    public void addBadge(){
        // The badge is square at a fifth of the tile width and starts at 0,0; the next act call
        // moves it onto the tile.
        badge = ActorFactory.addImage(group, GameBoardScreen.starTexture,Color.WHITE,0, 0,
                getWidth()* 0.2f, getWidth()* 0.2f, 1f, true, Touchable.disabled);
    }
    @Override
    public String toString() {
        // Row and column are joined with no separator, so row 1 column 12 and row 11 column 2 both
        // print as 112.
        return row + "" + column + " " + value;
    }

    public void recreateLabel(){
        // The old container is detached before the new one is added to the constructor's parent
        // group.
        labelContainer.remove();
        String name = value +"";
        BitmapFont font = (value < 10) ? LudoGame.fontTitle
                : ((value < 100) ? LudoGame.fontHeading
                : ((value < 1000) ? LudoGame.fontSubhead
                : ((value < 10000) ? LudoGame.fontBodyLarge
                : LudoGame.fontBodySmall)));
        float xx = getX()  + getWidth() * 0.4f
                , yy = getY() + getHeight() * 0.95f
                , ww = getWidth() * 0.05f;
        // The new label shows the raw value, so 1024 reads 1024 rather than 1K until updateLabel
        // runs.
        labelContainer = ActorFactory.addContainerLabel(group, name, font, Color.WHITE, xx, yy, ww, true, Touchable.disabled,false,2,"");

    }

}
