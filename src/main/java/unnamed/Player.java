/*
 * The player sprite, which also holds most of the round's logic. While playing, each frame
 * advances a time value, turns a tap from the canvas into an upward lift, applies gravity, moves
 * and animates the figure, and ends the round on touching a missile or a fence. In the game over
 * state it plays a death effect and then sets effectDone, which MenuOverlay and TouchCanvas wait
 * for. At the end of every frame it clears the canvas tap fields.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import superman.SuperMan;

public final class Player
extends Sprite
implements Drawable {
    /**
     * Upward start speed of a lift: round(sqrt(2 * 10 * 50)) = round(31.62) = 32 with the default
     * constants.
     */
    private int liftOffset;
    public double time;
    /**
     * True from round start until the first tap; while it holds, missiles stay still and the
     * figure does not move without a tap.
     */
    public boolean onGround;
    public int animFrame;
    private SuperMan game;
    public byte hitType;
    private Image effectImage;
    private int effectFrame;
    public boolean effectDone;
    public int score;

    public Player(int x, int y, SuperMan game) throws IOException {
        // The x and y arguments are ignored; TouchCanvas moves the player to 30, 50 at each round
        // start.
        this.x = 72;
        this.y = 30;
        this.speedX = 0;
        this.speedY = 0;
        this.game = game;
        this.onGround = true;
        this.animFrame = 1;
        this.hitType = GameConstants.DEATH_EXPLOSION;
        this.effectFrame = 1;
        this.effectDone = false;
        this.score = 0;
        this.image = Image.createImage("/SuperMan1.png");
        // width and height stay those of this first image; later image changes do not update them,
        // and collisionSide uses them.
        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
        this.effectImage = Image.createImage("/explosion1.png");
        this.liftOffset = Player.roundToInt(Math.sqrt(2*GameConstants.GRAVITY * GameConstants.JUMP_HEIGHT));
        this.time = 0.0;
    }

    public final void draw(Graphics graphics) throws IOException {
        if (this.game.state == GameConstants.STATE_MENU) {
            graphics.drawImage(this.image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
        } else if (this.game.state != GameConstants.STATE_READY) {
            if (this.game.state == GameConstants.STATE_PLAYING) {
                // Time advances half a unit per frame before the tap check, so a tap sets it to
                // exactly 1.
                this.time += 0.5;
                if (this.game.gameLoop.canvas.pointerX >= 0 && this.game.gameLoop.canvas.pointerY >= 0) {
                    // a tap restarts the lift
                    this.time = 1.0;
                    if (this.onGround) {
                        this.onGround = false;
                    }
                    // With a lift of 32, a tap gives speed -22, then -17, -12, -7 and -2 on the
                    // following frames; at time 3.5 it is +3.
                    this.speedY = this.fallSpeed(this.time);
                } else if (!this.onGround) {
                    this.speedY = this.fallSpeed(this.time);
                }
                // Any downward speed becomes exactly MAX_FALL_SPEED, so the figure falls at a
                // steady 10 pixels per frame.
                if (this.speedY > 0) {
                    this.speedY = GameConstants.MAX_FALL_SPEED;
                }
                this.y += this.speedY;
                // Only the top is clamped; at the bottom the fence collision ends the round.
                if (this.y < 0) {
                    this.y = 0;
                }
                if (this.speedY == 0) {
                    if (this.onGround) {
                        this.image = Image.createImage("/SuperMan1.png");
                    } else {
                        this.image = Image.createImage("/SuperMan4.png");
                    }
                } else if (this.speedY < 0) {
                    // animFrame 1 to 3 shows image 2 and 4 to 5 shows image 3, then it wraps to 1,
                    // giving a five-frame cycle while rising.
                    if (this.animFrame <= 3) {
                        this.image = Image.createImage("/SuperMan2.png");
                        ++this.animFrame;
                    } else {
                        this.image = Image.createImage("/SuperMan3.png");
                        ++this.animFrame;
                        if (this.animFrame >= 6) {
                            this.animFrame = 1;
                        }
                    }
                } else {
                    this.image = Image.createImage("/SuperMan4.png");
                }
                graphics.drawImage(this.image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
                // Missiles are tested first, so a frame that touches both a missile and a fence
                // ends as an explosion.
                if (this.collisionSide(this.game.missileNear) == GameConstants.HIT_NONE && this.collisionSide(this.game.missileFar) == GameConstants.HIT_NONE) {
                    if (this.collisionSide(this.game.fenceLeft) != GameConstants.HIT_NONE || this.collisionSide(this.game.fenceRight) != GameConstants.HIT_NONE) {
                        this.game.state = GameConstants.STATE_OVER;
                        this.hitType = GameConstants.DEATH_BLOOD;
                        this.effectFrame = 1;
                        this.effectDone = false;
                    }
                } else {
                    this.game.state = GameConstants.STATE_OVER;
                    this.hitType = GameConstants.DEATH_EXPLOSION;
                    this.effectFrame = 1;
                    this.effectDone = false;
                }
            } else if (this.hitType == GameConstants.DEATH_EXPLOSION && !this.effectDone) {
                // effectDone is set on the frame that draws frame 20, so the explosion shows 20
                // frames, four per image.
                if (this.effectFrame >= 20) {
                    this.effectDone = true;
                }
                if (this.effectFrame <= 4) {
                    this.effectImage = Image.createImage("/explosion1.png");
                } else if (this.effectFrame <= 8) {
                    this.effectImage = Image.createImage("/explosion2.png");
                } else if (this.effectFrame <= 12) {
                    this.effectImage = Image.createImage("/explosion3.png");
                } else if (this.effectFrame <= 16) {
                    this.effectImage = Image.createImage("/explosion4.png");
                } else {
                    this.effectImage = Image.createImage("/explosion5.png");
                }
                graphics.drawImage(this.effectImage, this.x + 28, this.y, Graphics.TOP | Graphics.LEFT);
                ++this.effectFrame;
            } else if (this.hitType == GameConstants.DEATH_BLOOD && !this.effectDone) {
                // Blood likewise shows 12 frames, three per image.
                if (this.effectFrame >= 12) {
                    this.effectDone = true;
                }
                if (this.effectFrame <= 3) {
                    this.effectImage = Image.createImage("/blood1.png");
                } else if (this.effectFrame <= 6) {
                    this.effectImage = Image.createImage("/blood2.png");
                } else if (this.effectFrame <= 9) {
                    this.effectImage = Image.createImage("/blood3.png");
                } else {
                    this.effectImage = Image.createImage("/blood4.png");
                }
                graphics.drawImage(this.effectImage, this.x, this.y, Graphics.TOP | Graphics.LEFT);
                ++this.effectFrame;
            }
        }
        // each tap is consumed by a single frame
        this.game.gameLoop.canvas.pointerY = -1;
        this.game.gameLoop.canvas.pointerX = -1;
    }

    /**
     * Speed is -liftOffset + GRAVITY * t.
     */
    private int fallSpeed(double t) {
        double liftSpeed = -this.liftOffset;
        double fall = t * GameConstants.GRAVITY;
        return Player.roundToInt(liftSpeed + fall);
    }

    /**
     * Rounds half up for positive values (31.62 gives 32) but truncates toward zero for negative
     * ones (-2.7 gives -2). In fallSpeed the sum is always a multiple of 5, so only the lift value
     * has a fraction to round.
     */
    private static int roundToInt(double value) {
        double rem = value - (int)value;
        return rem < 0.5 ? (int)value : (int)value + 1;
    }

    /**
     * Returns which side of item the player overlaps, or HIT_NONE. SIDE_MARGIN and TOP_MARGIN
     * shrink the player's hit box. When several tests match, the first wins. Callers only test for
     * HIT_NONE.
     */
    private byte collisionSide(Sprite item) {
        int itemWidth = item.image.getWidth();
        int itemHeight = item.image.getHeight();
        // Left side: the player's right edge, less the margin, reaches the item's left edge, the
        // player starts left of it, and the player lies within the item's vertical span.
        if (this.x + this.width - GameConstants.SIDE_MARGIN >= item.x && this.x <= item.x && this.y >= item.y && this.y + this.height <= item.y + itemHeight) {
            return GameConstants.HIT_LEFT;
        }
        if (this.x + GameConstants.SIDE_MARGIN <= item.x + itemWidth && this.x + this.width >= item.x + itemWidth && this.y >= item.y && this.y + this.height <= item.y + itemHeight) {
            return GameConstants.HIT_RIGHT;
        }
        // Bottom: the shrunken boxes overlap horizontally, and the item's bottom edge lies between
        // the player's top plus the margin and the player's bottom.
        if (this.x + this.width - GameConstants.TOP_MARGIN >= item.x && this.x + GameConstants.TOP_MARGIN <= item.x + itemWidth && this.y + GameConstants.TOP_MARGIN <= item.y + itemHeight && this.y + this.height >= item.y + itemHeight) {
            return GameConstants.HIT_BOTTOM;
        }
        if (this.x + this.width - GameConstants.TOP_MARGIN >= item.x && this.x + GameConstants.TOP_MARGIN <= item.x + itemWidth && this.y + this.height - GameConstants.TOP_MARGIN >= item.y && this.y <= item.y) {
            return GameConstants.HIT_TOP;
        }
        return GameConstants.HIT_NONE;
    }
}
