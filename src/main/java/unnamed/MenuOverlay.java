/*
 * Draws the text and buttons for the current game state as the last sprite of each frame: play and
 * exit in the menu, a help banner while ready, the live score while playing, and a results panel
 * once the death effect ends. TouchCanvas tests taps against its public button positions and
 * images. At game over it also raises the best score in SuperMan.score.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import superman.SuperMan;

public final class MenuOverlay
implements Drawable {
    public int exitY;
    private int newBestY;
    private int gameOverY;
    /**
     * playY and exitY move lower once a results panel is drawn and stay there, so later tap tests
     * use the lower spots.
     */
    public int playY;
    private int helpY;
    private int newBestX;
    private int gameOverX;
    public int exitX;
    public int playX;
    private int helpX;
    /**
     * Set when a round beats the best score, and cleared by TouchCanvas when the next round
     * starts.
     */
    public boolean newBest;
    public Image playImage;
    private Image helpImage;
    private Image gameOverImage;
    private Image newBestImage;
    public Image exitImage;
    private SuperMan game;

    public MenuOverlay(SuperMan game) throws IOException {
        this.game = game;
        this.playX = 68;
        this.playY = 150;
        this.helpX = 0;
        this.helpY = 50;
        this.gameOverX = 7;
        this.gameOverY = 20;
        this.newBestX = 138;
        this.newBestY = 118;
        this.exitX = 84;
        this.exitY = 217;
        this.newBest = false;
        this.playImage = Image.createImage("/play.png");
        this.helpImage = Image.createImage("/barnerHelp1.png");
        this.gameOverImage = Image.createImage("/gameover.png");
        this.newBestImage = Image.createImage("/lblNew.png");
        this.exitImage = Image.createImage("/btnExit.png");
    }

    public final void draw(Graphics g) throws IOException {
        if (this.game.state == GameConstants.STATE_MENU) {
            g.drawImage(this.playImage, this.playX, this.playY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.exitImage, this.exitX, this.exitY, Graphics.TOP | Graphics.LEFT);
            return;
        }
        if (this.game.state == GameConstants.STATE_READY) {
            g.drawImage(this.helpImage, this.helpX, this.helpY, Graphics.TOP | Graphics.LEFT);
            return;
        }
        if (this.game.state == GameConstants.STATE_PLAYING) {
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_LARGE);
            g.setFont(font);
            g.drawString(String.valueOf(this.game.player.score), 118, 18, Graphics.HCENTER | Graphics.TOP);
            return;
        }
        // Player is drawn before this overlay in each frame, so the frame that finishes the death
        // effect also shows the panel.
        if (this.game.player.effectDone) {
            // The medal image follows the score: 20 or more, 15 to 19, 10 to 14, else none; a
            // score of 17 shows the second image.
            if (this.game.player.score >= 20) {
                this.gameOverImage = Image.createImage("/gameoverwithmedal.png");
            } else if (this.game.player.score >= 15) {
                this.gameOverImage = Image.createImage("/gameoverwithmedal1.png");
            } else if (this.game.player.score >= 10) {
                this.gameOverImage = Image.createImage("/gameoverwithmedal2.png");
            } else {
                this.gameOverImage = Image.createImage("/gameover.png");
            }
            g.drawImage(this.gameOverImage, this.gameOverX, this.gameOverY, Graphics.TOP | Graphics.LEFT);
            this.playY = 200;
            this.exitY = 267;
            g.drawImage(this.playImage, this.playX, this.playY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.exitImage, this.exitX, this.exitY, Graphics.TOP | Graphics.LEFT);
            // With a best of 12 and a round of 15, the first panel frame sets newBest and raises
            // the best to 15. Later frames compare 15 with 15, but newBest stays true, so the
            // label keeps showing.
            if (this.game.player.score > this.game.score) {
                this.newBest = true;
                this.game.score = this.game.player.score;
            }
            if (this.newBest) {
                g.drawImage(this.newBestImage, this.newBestX, this.newBestY, Graphics.TOP | Graphics.LEFT);
            }
            // No red, green 15, blue 255.
            g.setColor(0x000FFF);
            g.drawString(String.valueOf(this.game.player.score), 187, 95, Graphics.HCENTER | Graphics.TOP);
            g.drawString(String.valueOf(this.game.score), 187, 128, Graphics.HCENTER | Graphics.TOP);
        }
    }
}
