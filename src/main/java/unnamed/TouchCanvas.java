/*
 * The full-screen canvas the render loop draws on, and the game's touch input. Each press is
 * stored in pointerX and pointerY for Player to read on the next frame. It also changes state
 * directly on the event thread: menu buttons start or exit, a tap while ready resets the round and
 * starts play, and after a death the same buttons restart or exit. Player clears the stored press
 * after each frame.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDletStateChangeException;

public final class TouchCanvas
extends GameCanvas {
    private GameLoop loop;
    /**
     * -1 means no press is pending; Player treats a press as a tap only when both coordinates are
     * at or above 0.
     */
    public int pointerY;
    public int pointerX;

    protected TouchCanvas(GameLoop loop) {
        // true suppresses key events, so the game reacts only to touch.
        super(true);
        this.loop = loop;
        this.setFullScreenMode(true);
        this.pointerY = -1;
        this.pointerX = -1;
    }

    /**
     * GameCanvas.getGraphics is protected; this override makes it public so GameLoop can fetch the
     * buffer's Graphics.
     */
    public final Graphics getGraphics() {
        return super.getGraphics();
    }

    protected final void pointerPressed(int x, int y) {
        this.pointerX = x;
        this.pointerY = y;
        if (this.loop.game.state == GameConstants.STATE_MENU) {
            // Bounds are inclusive: with playX 68 and playY 150, a press at 68, 150 hits.
            if (x >= this.loop.game.menu.playX && x <= this.loop.game.menu.playX + this.loop.game.menu.playImage.getWidth() && y >= this.loop.game.menu.playY && y <= this.loop.game.menu.playY + this.loop.game.menu.playImage.getHeight()) {
                this.loop.game.state = GameConstants.STATE_READY;
                return;
            }
            if (x >= this.loop.game.menu.exitX && x <= this.loop.game.menu.exitX + this.loop.game.menu.exitImage.getWidth() && y >= this.loop.game.menu.exitY && y <= this.loop.game.menu.exitY + this.loop.game.menu.exitImage.getHeight()) {
                try {
                    // Runs on the event thread; it stops the render loop, saves the best score and
                    // ends the MIDlet.
                    this.loop.game.destroyApp(true);
                    return;
                }
                catch (MIDletStateChangeException ex) {
                    ex.printStackTrace();
                    return;
                }
            }
        } else if (this.loop.game.state == GameConstants.STATE_READY) {
            if (x >= 0 && y >= 0) {
                // any tap starts a new round
                // Every field a round can change is reset here. A field left out would carry into
                // the new round.
                this.loop.game.player.onGround = true;
                this.loop.game.player.animFrame = 1;
                // The round start position differs from the constructor's 72, 30.
                this.loop.game.player.x = 30;
                this.loop.game.player.y = 50;
                this.loop.game.player.time = 0.0;
                this.loop.game.player.speedX = 0;
                this.loop.game.player.speedY = 0;
                this.loop.game.player.onGround = true;
                // effectFrame and effectDone are not set here; Player resets them when the next
                // death happens.
                this.loop.game.player.hitType = GameConstants.DEATH_EXPLOSION;
                this.loop.game.player.score = 0;
                Random random = new Random();
                int i = random.nextInt(10);
                // The missiles go back to 240 and 529 as in SuperMan's constructor, each at a
                // random height from the first ten entries.
                this.loop.game.missileNear.x = 240;
                this.loop.game.missileNear.y = GameConstants.MISSILE_HEIGHTS[i];
                this.loop.game.missileNear.pendingScore = true;
                int j = random.nextInt(10);
                this.loop.game.missileFar.x = 529;
                this.loop.game.missileFar.y = GameConstants.MISSILE_HEIGHTS[j];
                this.loop.game.missileFar.pendingScore = true;
                this.loop.game.menu.newBest = false;
                // state is volatile and set last, so a frame that sees the round playing sees it
                // reset.
                this.loop.game.state = GameConstants.STATE_PLAYING;
                return;
            }
        } else if (this.loop.game.state != GameConstants.STATE_PLAYING) {
            // game over: buttons only react once the death effect has finished
            if (x >= this.loop.game.menu.playX && x <= this.loop.game.menu.playX + this.loop.game.menu.playImage.getWidth() && y >= this.loop.game.menu.playY && y <= this.loop.game.menu.playY + this.loop.game.menu.playImage.getHeight() && this.loop.game.player.effectDone) {
                // The next tap in the ready state then starts the round.
                this.loop.game.state = GameConstants.STATE_READY;
                return;
            }
            if (x >= this.loop.game.menu.exitX && x <= this.loop.game.menu.exitX + this.loop.game.menu.exitImage.getWidth() && y >= this.loop.game.menu.exitY && y <= this.loop.game.menu.exitY + this.loop.game.menu.exitImage.getHeight() && this.loop.game.player.effectDone) {
                try {
                    this.loop.game.destroyApp(true);
                    return;
                }
                catch (MIDletStateChangeException ex) {
                    ex.printStackTrace();
                    return;
                }
            }
        }
    }
}
