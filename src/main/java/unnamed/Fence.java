/*
 * A ground strip at y 270 that scrolls left five pixels a frame and stops once the game is over.
 * Two of them leapfrog to look endless, and touching one kills the player with the blood effect.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import superman.SuperMan;

public final class Fence
extends Sprite
implements Drawable {
    private SuperMan game;

    public Fence(int x, int y, SuperMan game) throws IOException {
        this.x = x;
        // The y argument is ignored, so both fences sit at 270.
        this.y = 270;
        this.speedX = GameConstants.FENCE_SPEED;
        this.image = Image.createImage("/fence.png");
        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
        this.game = game;
    }

    public final void draw(Graphics graphics) {
        // two fence tiles leapfrog each other to scroll endlessly
        if (this.game.state == GameConstants.STATE_MENU) {
            this.x += this.speedX;
            // With a width of 240, x steps 0, -5, ... -240 and then jumps to 240, right behind the
            // other tile.
            if (this.x <= -this.width) {
                this.x += 2 * this.width;
            }
        } else if (this.game.state == GameConstants.STATE_READY) {
            this.x += this.speedX;
            if (this.x <= -this.width) {
                this.x += 2 * this.width;
            }
        } else if (this.game.state == GameConstants.STATE_PLAYING) {
            this.x += this.speedX;
            if (this.x <= -this.width) {
                this.x += 2 * this.width;
            }
        }
        graphics.drawImage(this.image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
    }
}
