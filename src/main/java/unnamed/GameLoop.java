package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import superman.SuperMan;

/**
 * Render thread: it clears the buffer, draws every sprite in the order added, flushes, then sleeps
 * out the frame.
 */
public final class GameLoop
implements Runnable {
    private Vector sprites = new Vector();
    public TouchCanvas canvas;
    private boolean running;
    private Graphics graphics;
    private int fps;
    public SuperMan game;

    /**
     * n is not read. The rate is always 20 fps.
     */
    public GameLoop(int n, SuperMan game) {
        this.canvas = new TouchCanvas(this);
        // One GameCanvas buffer Graphics is reused for every frame. flushGraphics copies it to the
        // screen.
        this.graphics = this.canvas.getGraphics();
        this.running = true;
        this.fps = 20;
        this.game = game;
    }

    public final void start2() {
        if (this.running) {
            Thread thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Ends the render thread at the end of its current or next frame.
     */
    public final synchronized void stop() {
        this.running = true;
    }

    public final void addSprite(Drawable sprite) {
        // Duplicates are ignored, so each sprite draws, and so advances, once per frame.
        if (!this.sprites.contains(sprite)) {
            this.sprites.addElement(sprite);
        }
    }

    public final void run() {
        // running is false while this thread runs, so a later start2 call starts no second thread.
        this.running = false;
        while (!this.running) {
            try {
                GameLoop gameLoop = this;
                synchronized (gameLoop) {
                }
                long l = System.currentTimeMillis();
                try {
                    Graphics g = this.graphics;
                    g.setColor(0xFFFFFF);
                    g.setClip(0, 0, g.getClipWidth(), g.getClipHeight());
                    g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
                    Enumeration e = this.sprites.elements();
                    while (e.hasMoreElements()) {
                        Drawable sprite = (Drawable)e.nextElement();
                        sprite.draw(g);
                    }
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
                this.canvas.flushGraphics();
                // sleep for the rest of the frame time
                long l3 = 1000 / this.fps;
                long l4 = System.currentTimeMillis() - l;
                l3 -= l4;
                l3 = l3 > 0 ? l3 : 0;
                Thread.sleep(l3);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
                continue;
            }
        }
        this.running = true;
    }
}
