/*
 * Builds and owns the whole game: the constructor creates the render loop and its canvas, adds
 * every sprite, loads the best score and adds the Back command. startApp shows the canvas and
 * starts the render thread. Taps on the canvas move state between menu, ready, playing and over,
 * and each sprite reads state on every frame to decide what to do. score holds the best score
 * across rounds; MenuOverlay raises it at game over, and destroyApp writes it to the record store
 * before the MIDlet ends.
 */
package superman;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.Background;
import unnamed.Fence;
import unnamed.GameConstants;
import unnamed.GameLoop;
import unnamed.MenuOverlay;
import unnamed.Missile;
import unnamed.Player;
import unnamed.ScoreStore;
import unnamed.TouchCanvas;

public class SuperMan extends MIDlet implements CommandListener {
    public GameLoop gameLoop;
    private Display display = Display.getDisplay(this);
    private Command backCommand;
    public int score;
    private ScoreStore scoreStore;
    /**
     * TouchCanvas writes this on the event thread and Player writes it on the render thread, while
     * each sprite reads it every frame; volatile makes each write visible to the other thread.
     */
    public volatile byte state;
    private Background background;
    public Fence fenceRight;
    public Fence fenceLeft;
    public MenuOverlay menu;
    public Player player;
    public Missile missileFar;
    public Missile missileNear;
    public SuperMan() throws IOException, RecordStoreNotOpenException {
        this.gameLoop = new GameLoop(20, this);
        TouchCanvas canvas = this.gameLoop.canvas;
        canvas.setCommandListener(this);
        this.state = GameConstants.STATE_MENU;
        this.background = new Background();
        // Sprites are drawn in the order they are added, so the background goes first and the menu
        // overlay last, on top of the rest.
        this.gameLoop.addSprite(this.background);
        this.fenceLeft = new Fence(0, 270, this);
        this.fenceRight = new Fence(240, 270, this);
        this.gameLoop.addSprite(this.fenceLeft);
        this.gameLoop.addSprite(this.fenceRight);
        this.player = new Player(72, 30, this);
        this.gameLoop.addSprite(this.player);
        Random r = new Random();
        // Both indexes fall in 0 to 9 (nextFloat is below 1), so a start height is one of the
        // first ten table entries, 0 to 180.
        int i = r.nextInt(10);
        this.missileNear = new Missile(240, GameConstants.MISSILE_HEIGHTS[i], this);
        this.gameLoop.addSprite(this.missileNear);
        int j = (int) (r.nextFloat() * 10);
        // Starting 289 pixels behind the near missile keeps the two missiles apart as they scroll.
        this.missileFar = new Missile(529, GameConstants.MISSILE_HEIGHTS[j], this);
        this.gameLoop.addSprite(this.missileFar);
        this.menu = new MenuOverlay(this);
        this.gameLoop.addSprite(this.menu);
        this.scoreStore = new ScoreStore(this);
        if (this.scoreStore.hasRecords()) {
            // The stored text is the best score saved by destroyApp on the last exit.
            this.score = Integer.parseInt(this.scoreStore.loadScore());
            System.out.println("Doc tu csdl");
        } else {
            this.score = 0;
            System.out.println("Khoi dau");
        }
        this.backCommand = new Command("Back", Command.BACK, 1);
        canvas.addCommand(this.backCommand);
    }

    protected void startApp() {
        this.display.setCurrent(this.gameLoop.canvas);
        this.gameLoop.start();
    }

    protected void pauseApp() {
    }

    /**
     * unconditional is not read. This always saves the best score and ends the MIDlet.
     */
    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        this.gameLoop.stop();
        this.scoreStore.close();
        this.scoreStore.delete();
        // the store is recreated so it only holds the latest best score
        new ScoreStore(this).saveScore(String.valueOf(this.score));
        this.notifyDestroyed();
    }

    public void commandAction(Command c, Displayable s) {
        if (c == this.backCommand) {
            try {
                this.destroyApp(true);
            } catch (MIDletStateChangeException theException) {
                theException.printStackTrace();
            }
        }
    }
}
