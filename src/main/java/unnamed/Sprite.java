/*
 * Shared position, size, per-frame speed and image for drawn game objects.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public abstract class Sprite {
    public int x;
    public int y;
    public int width;
    public int height;
    public int speedX;
    public int speedY;
    public Image image;
}
