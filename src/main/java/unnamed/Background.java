/*
 * Draws one full image with its top-left corner at the origin on each frame, as the first sprite
 * of the loop; if the image fails to load, the constructor only prints the error.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Background
extends Sprite
implements Drawable {
    public Background() {
        this.x = 0;
        this.y = 0;
        try {
            this.image = Image.createImage("/background.png");
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void draw(Graphics graphics) {
        graphics.drawImage(this.image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
    }
}
