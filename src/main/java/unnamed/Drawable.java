/*
 * Contract for every object the render loop draws once per frame.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public interface Drawable {
    public void draw(Graphics graphics) throws IOException;
}
