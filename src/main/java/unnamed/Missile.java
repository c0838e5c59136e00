/*
 * An obstacle that flies left ten pixels a frame, but only while a round is playing and the player
 * has left the ground. It wraps back to the right edge at a new random height, and it adds one
 * point to the player's score each time it passes behind the player.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import superman.SuperMan;

public final class Missile
extends Sprite
implements Drawable {
    private SuperMan game;
    /**
     * True until this missile has been scored in its current pass, and set again on each wrap.
     */
    public boolean pendingScore;

    public Missile(int x, int y, SuperMan game) throws IOException {
        this.x = x;
        this.y = y;
        this.game = game;
        this.speedX = GameConstants.MISSILE_SPEED;
        this.pendingScore = true;
        this.image = Image.createImage("/missile.png");
        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
    }

    public final void draw(Graphics graphics) {
        if (this.game.state != GameConstants.STATE_MENU && this.game.state != GameConstants.STATE_READY && this.game.state == GameConstants.STATE_PLAYING) {
            // missiles only move once the player has made the first tap
            if (!this.game.player.onGround) {
                this.x += this.speedX;
                // From x 240 the missile reaches -260 after 50 frames, the first value at or below
                // -259.
                if (this.x <= -259) {
                    // wrap around to the right edge at a random height
                    this.x = 240;
                    Random random = new Random();
                    int index = random.nextInt(10);
                    this.y = GameConstants.MISSILE_HEIGHTS[index];
                    this.pendingScore = true;
                }
                graphics.drawImage(this.image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
            }
            if (this.x + this.image.getWidth() <= this.game.player.x) {
                if (this.pendingScore) {
                    ++this.game.player.score;
                }
                this.pendingScore = false;
            }
        }
    }
}
