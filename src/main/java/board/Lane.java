/*
 * Holds one player's four pieces on the Ludo board and moves them. The constructor copies the
 * side's cell path from LudoGame and places each piece's sprite at its home spot inside the given
 * Group. advanceStep animates a piece one cell at a time and calls itself again from the
 * animation's last Runnable until its step count is used up. Then findEnemy looks for an opposing
 * piece on the landing cell and sends it back with retreatStep. If nothing is found there,
 * arrangeStack and arrangeNeighbors rescale and re-layer the sprites on or next to the landing
 * cell, and then LudoScreen.nextTurn is called. The stack and neighbour scans read the shared
 * LudoScreen.players array and skip lanes whose disabled flag is set.
 */
package board;

import app.ludo.LudoGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import game.board.LudoScreen;
import com.badlogic.gdx.assets.AssetManager;
import ui.actors.ActorFactory;

import java.util.ArrayList;

public class Lane {

    /**
     * Set in advanceStep when this lane's fourth piece finishes; from then on arrangeNeighbors and
     * arrangeStack leave this lane's pieces out of their scans.
     */
    public boolean disabled;
    /**
     * The lane's 1-based finishing place. advanceStep copies it from LudoScreen.winnerCount just
     * after that counter is incremented.
     */
    public byte rank;
    /**
     * Scratch list for arrangeStack. It is cleared at the start and at the end of every call, so
     * it holds nothing between calls.
     */
    ArrayList<Piece> s = new ArrayList<>();
    /**
     * Filled by arrangeNeighbors with the pieces found on one neighbouring cell of the piece being
     * placed. It is cleared at the start of each call and keeps its contents after the call
     * returns.
     */
    ArrayList<Piece> fp = new ArrayList<>();
    /**
     * Companion of fp for the other neighbouring cell. It is cleared and filled the same way in
     * arrangeNeighbors.
     */
    ArrayList<Piece> bp = new ArrayList<>();
    /**
     * Always four entries, created in order by the constructor. Entry i is the Piece built with i
     * as its third argument.
     */
    public Piece[] pieces = new Piece[4];
    float baseX;
    /**
     * The assignment inside the initializer also sets baseX to one cell. pieceSpacing is 1.33
     * cells and is used only to nudge the home y positions; for example, cellSize 40 gives 53.2.
     * Field initializers run before the constructor body, so LudoScreen.cellSize must already hold
     * its value when a Lane is built.
     */
    float pieceSpacing = (baseX = LudoScreen.cellSize) * 1.33F;
    int index;
    float finishedX;
    float finishedY;
    /**
     * Chooses the path and the home corner in the constructor. Its parity also decides, in
     * advanceStep, how finished pieces are laid out and where their sprites go in the draw order.
     */
    int side;
    /**
     * Starts as {5, 6} in the constructor and is not read anywhere in this class.
     */
    public int[] pastDiceValues;

    /**
     * A list of this lane's own, filled from the LudoGame list for the side. It holds the same
     * Cell objects as that list, not copies of them.
     */
    public ArrayList<Cell> path;

    /**
     * Decremented in advanceStep when a piece finishes and in retreatStep when a captured piece
     * reaches home.
     */
    public int activeCount;
    /**
     * Counts finished pieces. advanceStep uses the value before incrementing it as the slot number
     * in the finished row, and the lane wins once it reaches 4.
     */
    public int finishedCount;

    /**
     * The z-index that piece 0's sprite had right after it was added. advanceStep puts finished
     * pieces of even sides back at this child position, so they are drawn beneath actors added
     * later.
     */
    public int zIndex;

    /**
     * Builds the lane for side 0 to 3. It copies that side's path, works out each piece's home
     * spot in a 2-by-2 block in the side's corner, and creates a touchable sprite one cell wide
     * and 1.5 cells tall. For any other side value, path stays empty and every home is (0,0).
     */
    public Lane(int idx, Group grp, String checkerName, AssetManager loader, int side, float finishedX, float finishedY){
        this.index = idx;
        // finishedX and finishedY place the row where finished pieces are shown.
        this.finishedX = finishedX;
        this.finishedY = finishedY;
        this.side = side;
        // Both values are set here, and this class never changes or reads them afterwards.
        pastDiceValues = new int[]{5, 6};
        path = new ArrayList<>();
        // Side 0 takes mainPath, and sides 1 to 3 take playerPathOne to playerPathThree. Copying
        // means later changes to this lane's list do not touch LudoGame's lists.
        if(side == 0){
            for(int k=0; k<LudoGame.mainPath.size(); k++){
                path.add(LudoGame.mainPath.get(k));
            }
        }else if(side == 1){
            for(int k=0; k<LudoGame.playerPathOne.size(); k++){
                path.add(LudoGame.playerPathOne.get(k));
            }
        }else if(side == 2){
            for(int k=0; k<LudoGame.playerPathTwo.size(); k++){
                path.add(LudoGame.playerPathTwo.get(k));
            }
        }else if(side == 3){
            for(int k=0; k<LudoGame.playerPathThree.size(); k++){
                path.add(LudoGame.playerPathThree.get(k));
            }
        }

        // Sides 0 and 1 use columns 1 and 3 plus 0.45 cell; sides 2 and 3 use columns 10 and 12
        // plus 0.55 cell. Sides 0 and 3 use rows 11 and 13, and sides 1 and 2 use rows 2 and 4.
        // Pieces 0 to 3 go around the block. Example: cellSize 40, virtualTop 800, side 0, i=0
        // gives sx=40+18=58 and sy=800-520-29.26=250.74.
        float sx = 0;   // starting X
        float sy = 0;    // starting Y
        for(int i=0; i<4; i++){
            if(side == 0) {
                if(i == 0) {
                    sx = LudoScreen.cellSize * 1 + LudoScreen.cellSize * 0.45f;
                    sy = LudoScreen.virtualTop - LudoScreen.cellSize * 13 - pieceSpacing * 0.55f;
                }else if(i == 1){
                    sx = LudoScreen.cellSize * 1 + LudoScreen.cellSize * 0.45f;
                    sy = LudoScreen.virtualTop - LudoScreen.cellSize * 11 - pieceSpacing * 0.55f;
                }else if(i == 2){
                    sx = LudoScreen.cellSize * 3 + LudoScreen.cellSize * 0.45f;
                    sy = LudoScreen.virtualTop - LudoScreen.cellSize * 11 - pieceSpacing * 0.55f;
                }else if(i == 3){
                    sx = LudoScreen.cellSize * 3 + LudoScreen.cellSize * 0.45f;
                    sy = LudoScreen.virtualTop - LudoScreen.cellSize * 13 - pieceSpacing * 0.55f;
                }

            }else if(side == 1){
                if(i == 0) {
                    sx = LudoScreen.cellSize * 1 + LudoScreen.cellSize * 0.45f;
                    sy = LudoScreen.virtualTop - LudoScreen.cellSize * 4 - pieceSpacing * 0.4f;
                }else if(i == 1){
                    sx = LudoScreen.cellSize * 1 + LudoScreen.cellSize * 0.45f;
                    sy = LudoScreen.virtualTop - LudoScreen.cellSize * 2 - pieceSpacing * 0.4f;
                }else if(i == 2){
                    sx = LudoScreen.cellSize * 3 + LudoScreen.cellSize * 0.45f;
                    sy = LudoScreen.virtualTop - LudoScreen.cellSize * 2 - pieceSpacing * 0.4f;
                }else if(i == 3){
                    sx = LudoScreen.cellSize * 3 + LudoScreen.cellSize * 0.45f;
                    sy = LudoScreen.virtualTop - LudoScreen.cellSize * 4 - pieceSpacing * 0.4f;
                }

            }else if(side == 2){
                if(i == 0) {
                    sx = LudoScreen.cellSize * 10 + LudoScreen.cellSize * 0.55f;
                    sy = LudoScreen.virtualTop - LudoScreen.cellSize * 4 - pieceSpacing * 0.4f;
                }else if(i == 1){
                    sx = LudoScreen.cellSize * 10 + LudoScreen.cellSize * 0.55f;
                    sy = LudoScreen.virtualTop - LudoScreen.cellSize * 2 - pieceSpacing * 0.4f;
                }else if(i == 2){
                    sx = LudoScreen.cellSize * 12 + LudoScreen.cellSize * 0.55f;
                    sy = LudoScreen.virtualTop - LudoScreen.cellSize * 2 - pieceSpacing * 0.4f;
                }else if(i == 3){
                    sx = LudoScreen.cellSize * 12 + LudoScreen.cellSize * 0.55f;
                    sy = LudoScreen.virtualTop - LudoScreen.cellSize * 4 - pieceSpacing * 0.4f;
                }
            }else if(side == 3){
                if(i == 0) {
                    sx = LudoScreen.cellSize * 10 + LudoScreen.cellSize * 0.55f;
                    sy = LudoScreen.virtualTop - LudoScreen.cellSize * 13 - pieceSpacing * 0.55f;
                }else if(i == 1){
                    sx = LudoScreen.cellSize * 10 + LudoScreen.cellSize * 0.55f;
                    sy = LudoScreen.virtualTop - LudoScreen.cellSize * 11 - pieceSpacing * 0.55f;
                }else if(i == 2){
                    sx = LudoScreen.cellSize * 12 + LudoScreen.cellSize * 0.55f;
                    sy = LudoScreen.virtualTop - LudoScreen.cellSize * 11 - pieceSpacing * 0.55f;
                }else if(i == 3){
                    sx = LudoScreen.cellSize * 12 + LudoScreen.cellSize * 0.55f;
                    sy = LudoScreen.virtualTop - LudoScreen.cellSize * 13 - pieceSpacing * 0.55f;
                }
            }

            // The home x is relative to the board. The sprite is placed at LudoScreen.offsetX plus
            // the piece's x, and retreatStep likewise adds offsetX to homeX when it sends a piece
            // home.
            pieces[i] = new Piece(sx, sy, i, this);

            pieces[i].group = grp;
            // The image name is checkerName followed by ".png", loaded through the given
            // AssetManager. The sprite is one cell by 1.5 cells, so it sticks up above its cell.
            pieces[i].sprite = ActorFactory.addLoadedImage(grp, checkerName + ".png", LudoScreen.offsetX + pieces[i].x, pieces[i].y,
                LudoScreen.cellSize, (LudoScreen.cellSize*1.5F), 1f, 1f, true , Touchable.enabled, loader);
            // Called only after sprite and group have been set on the piece.
            pieces[i].addTapListener();
            // Only the first sprite's index is kept. The later sprites are added after it, so the
            // others sit above this position.
            if(i == 0){
                zIndex = pieces[i].sprite.getZIndex();
            }
        }

    }

    /**
     * Reorders sprites in gameMainGroup so that pieces on cells next to obj overlap it properly.
     * Pieces in fp are reinserted just before obj and drawn behind it; pieces in bp are reinserted
     * just after and drawn in front. obj must be non-null.
     */
    public void arrangeNeighbors(Piece obj) {
        System.out.println(" inside checking forward");
        // fp and bp are fields reused on every call, so they are emptied first and old neighbours
        // cannot leak into this placement.
        fp.clear();
        bp.clear();

        // Rows 6, 7 and 8 and the cell (13,6) look at the cells directly above and below in the
        // same column. Every other position looks at the cells before and after obj on its own
        // lane's path.
        if(obj != null && obj.level == 7) {
            System.out.println(obj + " part 1 forward obj. i is " + obj.level);
            // For row 7, the piece on the row above goes to fp and is drawn behind obj, and the
            // piece on the row below goes to bp and is drawn in front. Example: obj at (7,3) puts
            // pieces at (6,3) into fp and pieces at (8,3) into bp.
            Cell check = new Cell(obj.level-1, obj.column);
            for (byte lane = 0; lane < LudoScreen.players.length; lane++) {
                Lane l = LudoScreen.players[lane];
                if (!l.disabled) {
                    for (byte prc = 0; prc < l.pieces.length; prc++) {
                        Piece p = l.pieces[prc];
                        // If this lane has an active, unfinished piece at the checked cell
                        if (p.active && !p.finished && (p.level == check.row && p.column == check.column)) {
                            if(!fp.contains(p)) {
                                fp.add(p);
                            }
                        }
                    }
                }
            }
            check = new Cell(obj.level+1, obj.column);
            for (byte lane = 0; lane < LudoScreen.players.length; lane++) {
                Lane l = LudoScreen.players[lane];
                if (!l.disabled) {
                    for (byte prc = 0; prc < l.pieces.length; prc++) {
                        Piece p = l.pieces[prc];
                        // If this lane has an active, unfinished piece at the checked cell
                        if (p.active && !p.finished && (p.level == check.row && p.column == check.column)) {
                            if(!bp.contains(p)) {
                                bp.add(p);
                            }
                        }
                    }
                }
            }

            // A piece is moved only when its order is wrong. An fp sprite that is above obj is
            // taken out and put back just before obj; fp sprites already below obj stay where they
            // are.
            for(byte i=0; i < fp.size(); i++){
                Piece arrange = fp.get(i);
                if(arrange.sprite.getZIndex() > obj.sprite.getZIndex()){
                    arrange.sprite.remove();
                    LudoScreen.instance.gameMainGroup.addActorBefore(obj.sprite, arrange.sprite);
                }
            }

            // The mirror case: a bp sprite that is below obj is put back just after obj, so it is
            // drawn on top.
            for(byte i=0; i < bp.size(); i++){
                Piece arrange = bp.get(i);
                if(obj.sprite.getZIndex() > arrange.sprite.getZIndex()){
                    arrange.sprite.remove();
                    LudoScreen.instance.gameMainGroup.addActorAfter(obj.sprite, arrange.sprite);
                }
            }
        }else if(obj != null && obj.level == 6){ // part 2
            System.out.println(obj + " part2 forward obj. i is " + obj.level);
            Cell check = new Cell(obj.level+1, obj.column);
            for (byte lane = 0; lane < LudoScreen.players.length; lane++) {
                Lane l = LudoScreen.players[lane];
                if (!l.disabled) {
                    for (byte prc = 0; prc < l.pieces.length; prc++) {
                        Piece p = l.pieces[prc];
                        // If this lane has an active, unfinished piece at the checked cell
                        if (p.active && !p.finished && (p.level == check.row && p.column == check.column)) {
                            if(!bp.contains(p)) {
                                bp.add(p);
                            }
                        }
                    }
                }
            }
            for(byte i=0; i < bp.size(); i++){
                Piece arrange = bp.get(i);
                if(obj.sprite.getZIndex() > arrange.sprite.getZIndex()){
                    arrange.sprite.remove();
                    LudoScreen.instance.gameMainGroup.addActorAfter(obj.sprite, arrange.sprite);
                }
            }
        }else if(obj != null && obj.level == 8){ // part 3
            System.out.println(obj  + " part3 forward obj. i is " + obj.level);
            Cell check = new Cell(obj.level-1, obj.column);
            for (byte lane = 0; lane < LudoScreen.players.length; lane++) {
                Lane l = LudoScreen.players[lane];
                if (!l.disabled) {
                    for (byte prc = 0; prc < l.pieces.length; prc++) {
                        Piece p = l.pieces[prc];
                        // If this lane has an active, unfinished piece at the checked cell
                        if (p.active && !p.finished && (p.level == check.row && p.column == check.column)) {
                            if(!fp.contains(p)) {
                                fp.add(p);
                            }
                        }
                    }
                }
            }
            for(byte i=0; i < fp.size(); i++){
                Piece arrange = fp.get(i);
                if(arrange.sprite.getZIndex() > obj.sprite.getZIndex()){
                    arrange.sprite.remove();
                    LudoScreen.instance.gameMainGroup.addActorBefore(obj.sprite, arrange.sprite);
                }
            }
        }else if(obj != null && (obj.level == 13 && obj.column == 6)){ // part 4
            System.out.println(obj  + "  part4 check 13,6 forward obj. i is " + obj.level);
            Cell check = new Cell(obj.level+1, obj.column);
            for (byte lane = 0; lane < LudoScreen.players.length; lane++) {
                Lane l = LudoScreen.players[lane];
                if (!l.disabled) {
                    for (byte prc = 0; prc < l.pieces.length; prc++) {
                        Piece p = l.pieces[prc];
                        // If this lane has an active, unfinished piece at the checked cell
                        if (p.active && !p.finished && (p.level == check.row && p.column == check.column)) {
                            if(!bp.contains(p)) {
                                bp.add(p);
                            }
                        }
                    }
                }
            }
            for(byte i=0; i < bp.size(); i++){
                Piece arrange = bp.get(i);
                if(obj.sprite.getZIndex() > arrange.sprite.getZIndex()){
                    arrange.sprite.remove();
                    LudoScreen.instance.gameMainGroup.addActorAfter(obj.sprite, arrange.sprite);
                }
            }
        }else {
            System.out.println(obj + " part5 forward obj. i is else  " + obj.level);
            // Example: obj.index 10 puts pieces on path cell 11 into fp, and the check below puts
            // pieces on cell 9 into bp. The upper bound here is LudoGame.pathSize, not the size of
            // this lane's path.
            if (obj.index + 1 < LudoGame.pathSize) {
                Cell check = obj.lane.path.get(obj.index + 1);
                for (byte lane = 0; lane < LudoScreen.players.length; lane++) {
                    Lane l = LudoScreen.players[lane];
                    if (!l.disabled) {
                        for (byte prc = 0; prc < l.pieces.length; prc++) {
                            Piece p = l.pieces[prc];
                            // If this lane has an active, unfinished piece at the checked cell
                            if (p.active && !p.finished && (p.level == check.row && p.column == check.column)) {
                                if(!fp.contains(p)) {
                                    fp.add(p);
                                }
                            }
                        }
                    }
                }
            }
            // Index 0 has no earlier cell, so in that case only the forward neighbour is
            // collected.
            if ((obj.index - 1) >= 0) {
                Cell check = obj.lane.path.get(obj.index - 1);
                for (byte lane = 0; lane < LudoScreen.players.length; lane++) {
                    Lane l = LudoScreen.players[lane];
                    if (!l.disabled) {
                        for (byte prc = 0; prc < l.pieces.length; prc++) {
                            Piece p = l.pieces[prc];
                            // If this lane has an active, unfinished piece at the checked cell
                            if (p.active && !p.finished && (p.level == check.row && p.column == check.column)) {
                                if(!bp.contains(p)) {
                                    bp.add(p);
                                }
                            }
                        }
                    }
                }
            }

            System.out.println(fp.size() + " size of forward objects " + fp);
            System.out.println(bp.size() + " size of backward objects " + bp);

            // Which board side obj is on decides which list is drawn behind it. Left of column 7,
            // or in column 7 below row 8, fp goes behind and bp in front. Right of column 7, or in
            // column 7 above row 7, the roles swap. Column 7 at rows 7 and 8 is already handled by
            // the earlier branches.
            if((fp.size() > 0 || bp.size() > 0) && (obj.column < 7 || (obj.column == 7 && obj.level > 8))){
                System.out.println(" part5.1 removing and adding like forward    obj    backward");
                for(byte i=0; i < fp.size(); i++){
                    Piece arrange = fp.get(i);
                    if(arrange.sprite.getZIndex() > obj.sprite.getZIndex()){
                        arrange.sprite.remove();
                        LudoScreen.instance.gameMainGroup.addActorBefore(obj.sprite, arrange.sprite);
                    }
                }

                for(byte i=0; i < bp.size(); i++){
                    Piece arrange = bp.get(i);
                    if(obj.sprite.getZIndex() > arrange.sprite.getZIndex()){
                        arrange.sprite.remove();
                        LudoScreen.instance.gameMainGroup.addActorAfter(obj.sprite, arrange.sprite);
                    }
                }
            }else if((fp.size() > 0 || bp.size() > 0) && (obj.column > 7 || (obj.column == 7 && obj.level < 7))){
                System.out.println(" part5.2 removing and adding like backward    obj    forward");
                for(byte i=0; i < bp.size(); i++){
                    Piece arrange = bp.get(i);
                    if(arrange.sprite.getZIndex() > obj.sprite.getZIndex()){
                        arrange.sprite.remove();
                        LudoScreen.instance.gameMainGroup.addActorBefore(obj.sprite, arrange.sprite);
                    }
                }

                for(byte i=0; i < fp.size(); i++){
                    Piece arrange = fp.get(i);
                    if(obj.sprite.getZIndex() > arrange.sprite.getZIndex()){
                        arrange.sprite.remove();
                        LudoScreen.instance.gameMainGroup.addActorAfter(obj.sprite, arrange.sprite);
                    }
                }
            }

        }
    }

    /**
     * Lays out all active, unfinished pieces on obj's cell. With seize true, obj is included as
     * the first entry; with false it is left out, which findEnemy uses to lay out the pieces that
     * remain when a captured piece leaves. A null obj only clears the list.
     */
    public void arrangeStack(Piece obj, boolean seize){
        System.out.println(" inside check more with " + obj);
        s.clear();
        if(obj != null) {
            if(seize){
                s.add(obj);
            }
            for (byte lane = 0; lane < LudoScreen.players.length; lane++) {
                Lane l = LudoScreen.players[lane];
                if (!l.disabled) {
                    for (byte prt = 0; prt < l.pieces.length; prt++) {
                        Piece p = l.pieces[prt];

                        // The p != obj test keeps obj from being listed twice when seize already
                        // added it. It also keeps obj out of the list when seize is false.
                        if (p != obj && p.active && !p.finished && (p.level == obj.level && p.column == obj.column)) {
                            if (!s.contains(p)) {
                                s.add(p);
                            }
                        }
                    }
                }
            }

            // A lone piece goes back to full scale at the normal cell position, which is the same
            // one advanceStep moves to. Example: cellSize 40, virtualTop 800, cell (6,2) gives x =
            // offsetX+80 and y = 800-240-40-4 = 516.
            if(s.size() == 1){
                System.out.println(" only 1 of same " + s.size());
                Piece pro = s.get(0);
                // The piece's scale field mirrors the sprite's scale after each change, here and
                // in advanceStep.
                pro.sprite.setScale(1.0F);
                pro.scale = pro.sprite.getScaleX();
                pro.sprite
                    .setPosition(LudoScreen.offsetX + (LudoScreen.cellSize * pro.column),
                        LudoScreen.virtualTop - (LudoScreen.cellSize * pro.level) - LudoScreen.cellSize - LudoScreen.cellSize * 0.1f);
            }else if (s.size() > 1){
                System.out.println(" more than 1 of same " + s.size());
                // Each piece shrinks by 0.1 per piece on the cell, and the pieces fan out 0.2 cell
                // apart. Example with three pieces and cellSize 40: scale 0.7, and x starts at
                // offsetX-12+40*column and steps 8 per piece. The y is 0.25 cell below the cell's
                // top edge, lower than the lone-piece position.
                Piece ref = s.get(0);
                for (byte prr = 0; prr < s.size(); prr++) {
                    Piece pro = s.get(prr);
                    pro.sprite.setScale(1.0F - (s.size() * 0.1f));
                    pro.scale = pro.sprite.getScaleX();
                    pro.sprite.setPosition(LudoScreen.offsetX - (LudoScreen.cellSize * (s.size() <= 2 ? 0.1f : 0.3f)) + (LudoScreen.cellSize * ref.column) + ((LudoScreen.cellSize * 0.2f) * prr), LudoScreen.virtualTop - LudoScreen.cellSize - (LudoScreen.cellSize * ref.level) - (LudoScreen.cellSize * 0.25f));
                }
            }
        }
        // Cleared again so the list keeps no piece references between calls.
        s.clear();
    }

    /**
     * Returns true if a piece of another lane is active, unfinished and not on a safe index, and
     * sits on the cell stepNo places ahead of obj on obj's path. Example: obj.index 20 and stepNo
     * 4 checks path cell 24. obj.index+stepNo must be a valid path index, or get throws.
     */
    public boolean hasActiveEnemy(Piece obj, int stepNo) {
        for (byte lane = 0; lane < LudoScreen.players.length; lane++) { // find enemy active piece
            for (byte prc = 0; prc < 4; prc++) {
                // When the outer loop reaches obj's own lane, this break ends the inner loop at
                // once, so only the other lanes' pieces are tested.
                if (obj.lane == LudoScreen.players[lane]) break;
                Piece p = LudoScreen.players[lane].pieces[prc];
                if (p.active && !p.finished) {
                    Cell check = obj.lane.path.get(obj.index+stepNo);  // player current obj index with target index
                    // The safe-spot test uses the other piece's own index on its own lane's path,
                    // not the index of the cell being checked.
                    if (LudoScreen.players[lane].pieces[prc].active && !LudoGame.safeSpots.contains(LudoScreen.players[lane].pieces[prc].index) && LudoScreen.players[lane].pieces[prc].level == check.row && LudoScreen.players[lane].pieces[prc].column == check.column) {
                        System.out.println(" enemy active ");
                        return true;   //enemy active here
                    }
                }
            }
        }
        return false;
    }

    /**
     * Looks for a piece of another lane on obj's current cell whose own index is not in
     * LudoGame.safeSpots. On the first match it plays the cut sound unless muted, lays out the
     * pieces that remain on that cell, and starts that piece's retreat. So at most one piece is
     * sent back per call.
     */
    public boolean findEnemy(Piece obj){
        System.out.println(" inside checking enemy ");
        for(byte lane = 0; lane < LudoScreen.players.length; lane++) {
            for(byte prc = 0; prc < 4; prc++) {
                if(obj.lane == LudoScreen.players[lane]) break;
                // only target different lanes
                Piece p = LudoScreen.players[lane].pieces[prc];
                // If this lane has an active, unfinished piece on the same cell that is not on a safe spot
                if (p != null && p.active && !p.finished
                    && p.level == obj.level
                    && p.column == obj.column
                    && !LudoGame.safeSpots.contains(LudoScreen.players[lane].pieces[prc].index)) {
                    System.out.println(obj + " found enemy at " + LudoScreen.players[lane].pieces[prc]);
                    if(!LudoGame.soundMuted) {
                        LudoGame.cutSound.play();
                    }

                    arrangeStack(LudoScreen.players[lane].pieces[prc], false);

                    // The captured piece walks back along its own lane's path, starting from its
                    // current index. It keeps retreating one cell per step until its index reaches
                    // 0.
                    retreatStep(LudoScreen.players[lane].pieces[prc], LudoScreen.players[lane].path, LudoScreen.players[lane].pieces[prc].index);
                    // A true result makes advanceStep skip its own nextTurn call. The turn then
                    // changes in retreatStep's final callback, once the captured piece has reached
                    // home.
                    return true; // because returning to start position
                }
            }
        }
        return false;
    }

    /**
     * Moves obj one cell forward along liner, then calls itself with step-1 until step is 0, so a
     * call with step n moves n+1 cells. The index never goes past 56. If the new index is outside
     * liner, the piece does not move and nextTurn(true) is called.
     */
    public void advanceStep(Piece obj, ArrayList<Cell> liner, int step){
        if(obj.index < 56) {
            obj.index++;
        }

        System.out.println(obj.index + " size value " + liner.size());

        // Resets the scale a stacked piece may have had, because the piece is leaving that cell.
        obj.sprite.setScale(1.0F);

        System.out.println(obj.index + "step and size " + liner.size());
        if (obj.index < liner.size()) {
            // The target is the usual cell position. x is offsetX plus column times cellSize, and
            // y is one row's height plus 0.1 cell below the row's top.
            obj.sprite.addAction(
                    Actions.sequence(
                            Actions.moveTo(LudoScreen.offsetX + (LudoScreen.cellSize * liner.get(obj.index).column),
                                    LudoScreen.virtualTop - (LudoScreen.cellSize * liner.get(obj.index).row) - LudoScreen.cellSize - LudoScreen.cellSize*0.1f,
                                    LudoGame.moveSpeed),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // The piece's logical position is updated only when the move
                                    // ends. During the 0.01 s pause that follows, level and column
                                    // already name the new cell, which the next step and findEnemy
                                    // depend on.
                                    obj.x = LudoScreen.offsetX + (LudoScreen.cellSize * liner.get(obj.index).column);
                                    obj.y = LudoScreen.virtualTop - (LudoScreen.cellSize * liner.get(obj.index).row) - LudoScreen.cellSize - LudoScreen.cellSize*0.1f;
                                    obj.level = liner.get(obj.index).row;
                                    obj.column = liner.get(obj.index).column;
                                }
                            }),
                            Actions.delay(0.01f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because the recursion and the finish logic
                                    // below both read liner at obj.index.
                                    if(obj.index < liner.size()){
                                        if(step > 0){
                                            advanceStep(obj, liner, step - 1);
                                        }else{

                                            System.out.println("parent " + LudoScreen.turn + " all step has been completed current step " + obj.index);
                                            // Capture is checked only after the last cell, so
                                            // cells passed over on the way never send a piece
                                            // back.
                                            boolean check = findEnemy(obj);
                                            if(!check) {  // means let no enemy piece was found
                                                System.out.println(" no enemy found so normally working " + obj.index);
                                                // Since the index is capped at 56, a value above 55
                                                // means the piece is on the last cell of its path.
                                                if(obj.index > 55){
                                                    if(!LudoGame.soundMuted) {
                                                        LudoGame.finalSound.play();
                                                    }
                                                    System.out.println(" has been red ------------>>>>");

                                                    obj.finished = true;
                                                    obj.sprite.setScale(0.5f);
                                                    obj.scale = obj.sprite.getScaleX();
                                                    // Removing and re-adding the sprite changes its draw
                                                    // order. Even sides go back to the child position
                                                    // stored in zIndex, while odd sides go to the top of
                                                    // the group.
                                                    obj.sprite.remove();

                                                    if(obj.lane.side % 2 == 0){
                                                        LudoScreen.instance.gameMainGroup.addActorAt(obj.lane.zIndex, obj.sprite);
                                                    }else{
                                                        LudoScreen.instance.gameMainGroup.addActor(obj.sprite);
                                                    }

                                                    // lane.finishedX and lane.finishedY place the start of the
                                                    // row of finished pieces. Even sides line up to the
                                                    // right, 0.35 cell per finished piece; odd sides
                                                    // step down 0.3 cell each. Example on an even side
                                                    // with cellSize 40 and finishedCount 2: x = lane.finishedX +
                                                    // 8 + 4 + 28 = lane.finishedX + 40.
                                                    obj.sprite.setPosition(obj.lane.finishedX + (LudoScreen.cellSize*0.2f) + (obj.lane.side % 2 == 0 ? LudoScreen.cellSize*0.1f + (obj.lane.finishedCount * LudoScreen.cellSize*0.35f) : 0),  obj.lane.finishedY - (LudoScreen.cellSize*0.2f) - (obj.lane.side % 2 == 0 ? 0 : obj.lane.finishedCount * LudoScreen.cellSize*0.3f));

                                                    obj.lane.activeCount--;
                                                    obj.lane.finishedCount++;
                                                    System.out.println("TOTAL INVOLVE " + LudoGame.clicks + " active and finish " + obj.lane.activeCount + "     " + obj.lane.finishedCount);

                                                    // The fourth finished piece means the whole lane has
                                                    // finished.
                                                    if(obj.lane.finishedCount >= 4){
                                                        // game ending logic
                                                        if(LudoScreen.instance.extraImage != null && !LudoScreen.instance.extraImage.isVisible()){
                                                            LudoScreen.instance.extraImage.setVisible(true);
                                                        }
                                                        // The crown is placed at piece 0's home spot and
                                                        // sized from virtualHeight. The label text comes
                                                        // from winnerCount before it is incremented: 0 gives
                                                        // "1st", 1 gives "2nd", 2 gives "3rd", and anything
                                                        // higher gives "Last".
                                                        ActorFactory.addImageFromPath(
                                                            LudoScreen.instance.gameMainGroup, LudoGame.assetDir + "crown.png", obj.lane.pieces[0].homeX,
                                                            obj.lane.pieces[0].homeY, LudoGame.virtualHeight * 0.23f, LudoGame.virtualHeight * 0.17f, 1f, 1f, true, Touchable.disabled);

                                                        ActorFactory.addLabel(LudoScreen.instance.gameMainGroup,  (""+ (LudoScreen.winnerCount == 0 ? "1st" : LudoScreen.winnerCount == 1  ? "2nd" : LudoScreen.winnerCount == 2 ? "3rd" : "Last")),
                                                            LudoGame.fontXl, Color.GREEN, obj.lane.pieces[0].homeX+(0.08f*LudoGame.virtualHeight), obj.lane.pieces[0].homeY+(0.115f*LudoGame.virtualHeight), LudoScreen.cellSize, LudoScreen.cellSize, true, Touchable.disabled,  false, 2);

                                                        LudoScreen.winnerCount++;
                                                        // winnerCount was incremented just above, so rank
                                                        // holds the lane's 1-based rank. Setting disabled
                                                        // keeps the lane out of every neighbour and stack
                                                        // scan from now on.
                                                        obj.lane.rank = LudoScreen.winnerCount;
                                                        obj.lane.disabled = true;
                                                        // Example: with clicks 4, the result is shown when
                                                        // the third lane finishes. The first two winners
                                                        // only pass the turn on.
                                                        if((LudoGame.clicks-1) == LudoScreen.winnerCount){ // all players but one have finished, so show the result
                                                            LudoScreen.instance.showResult();
                                                        }else{
                                                            // only change turn so can move the piece
                                                            LudoScreen.instance.nextTurn(true);
                                                        }
                                                    }else{
                                                        LudoScreen.instance.nextTurn(false);
                                                    }
                                                    // Returning here skips the stack and neighbour
                                                    // layout, because the finished sprite has already
                                                    // been moved off the board.
                                                    return;
                                                }
                                                // seize is true, so the moving piece itself is laid
                                                // out together with any pieces already on the cell.
                                                arrangeStack(obj, true);
                                                arrangeNeighbors(obj);

                                                // Passes true unless the last dice value was 6.
                                                LudoScreen.instance.nextTurn(LudoScreen.diceValue != 6);

                                            } // enemy check
                                        } // caller check
                                    } // range check
                                }
                            })
                    )
            );
        } else { // turn has to be changed
            // Reached when the index has already reached liner.size(), so there is no cell to move
            // to.
            System.out.println(" no step to move in parent size is greater so changing turn ");
            LudoScreen.instance.nextTurn(true);
        }
    }

    /**
     * Moves a captured piece back one cell per call along liner. Each move takes 0.003 s and there
     * is no pause between cells. It keeps calling itself while the index is above 0. At index 0 it
     * resets the piece to its home state and then animates the sprite home.
     */
    public void retreatStep(Piece obj, ArrayList<Cell> liner, int step){
        obj.index--;

        obj.sprite.setScale(1.0F);
        obj.sprite.addAction(
            Actions.sequence(
                Actions.moveTo(LudoScreen.offsetX + (LudoScreen.cellSize * liner.get(obj.index).column),
                    LudoScreen.virtualTop - (LudoScreen.cellSize * liner.get(obj.index).row) - LudoScreen.cellSize,
                    0.003f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The piece's logical position is updated after each backward step, so
                        // scans running during the retreat see it on its current cell.
                        obj.x = LudoScreen.cellSize * liner.get(obj.index).column;
                        obj.y = LudoScreen.virtualTop - (LudoScreen.cellSize * liner.get(obj.index).row) - (obj.sprite.getHeight()/2);
                        obj.level = liner.get(obj.index).row;
                        obj.column = liner.get(obj.index).column;
                    }
                }),
                Actions.delay(0f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The piece stops one call after it reaches path index 0, not after a
                        // fixed number of steps.
                        if(obj.index > 0) {
                            retreatStep(obj, liner, step - 1);
                        }else if(obj.index == 0){ // reached the start of the path: send the piece back home
                            // Sets index, level and column to -1 and active to false. That matches
                            // no board cell, so every scan in this class ignores the piece until
                            // it is placed again.
                            obj.index = -1;
                            obj.active = false;
                            obj.lane.activeCount--;
                            obj.level = -1;
                            obj.column = -1;
                            obj.scale = 1.0F;
                            // Moves home at the normal move speed, and only after arriving does
                            // nextTurn(false) run. Until then the turn stays with the mover.
                            obj.sprite.addAction(
                                Actions.sequence(
                                Actions.moveTo(LudoScreen.offsetX + (obj.homeX), obj.homeY, LudoGame.moveSpeed),
                                Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // only change turn so can move the piece
                                                    LudoScreen.instance.nextTurn(false);
                                                }
                                            }))
                            );
                        }

                    }
                })
            )
        );
    }

    /**
     * Changes only sprites of pieces that exist, have a sprite and are not finished. Finished
     * pieces keep whatever touchable state they already have.
     */
    public void setPiecesTouchable(Touchable touchable){
        for(byte i=0; i < 4; i++){
            Piece piece = pieces[i];
            if(piece != null && !piece.finished && piece.sprite != null) {
                piece.sprite.setTouchable(touchable);
            }
        }
    }
}
