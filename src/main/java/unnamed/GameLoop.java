/*
 * Runs a render thread that clears the canvas buffer to white on each frame, asks every added
 * sprite to draw itself in add order, shows the buffer and then sleeps so frames come about every
 * 50 ms. The game logic lives in the sprites' draw methods, so this loop is also the game's clock.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import superman.SuperMan;

public final class GameLoop
implements Runnable {
    private Vector sprites = new Vector();
    public TouchCanvas canvas;
    private boolean stopped;
    private Graphics graphics;
    private int fps;
    public SuperMan game;

    /**
     * fps is not read. The rate is always 20 fps.
     */
    public GameLoop(int fps, SuperMan game) {
        this.canvas = new TouchCanvas(this);
        // GameCanvas keeps one off-screen buffer; this Graphics draws into it, and flushGraphics
        // shows it.
        this.graphics = this.canvas.getGraphics();
        this.stopped = true;
        this.fps = 20;
        this.game = game;
    }

    public final void start() {
        if (this.stopped) {
            new Thread(this).start();
        }
    }

    /**
     * Ends the render thread at the end of its current or next frame.
     */
    public final synchronized void stop() {
        this.stopped = true;
    }

    public final void addSprite(Drawable sprite) {
        // A sprite added twice would be drawn twice per frame, so repeats are skipped.
        if (!this.sprites.contains(sprite)) {
            this.sprites.addElement(sprite);
        }
    }

    public final void run() {
        // stopped is false while this thread runs, so a later start call starts no second thread.
        this.stopped = false;
        while (!this.stopped) {
            try {
                synchronized (this) {
                }
                long frameStart = System.currentTimeMillis();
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
                long sleepTime = 1000 / this.fps;
                long elapsed = System.currentTimeMillis() - frameStart;
                sleepTime -= elapsed;
                // At 20 fps a frame gets 50 ms: if drawing took 30 ms the thread sleeps 20 ms, and
                // if it took 70 ms it sleeps 0.
                sleepTime = sleepTime > 0 ? sleepTime : 0;
                Thread.sleep(sleepTime);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        this.stopped = true;
    }
}
