/*
 * Drives the SuperMan MIDlet end to end under MicroEmulator's headless host, with each test
 * starting a fresh MIDlet and ending it afterwards. The tests read and set the game's fields
 * directly, and they tap the canvas by calling its pointer handler on the test thread. Timing
 * rests on two helpers. waitFor polls a condition until it holds. whileLoopWaits holds the game
 * loop's monitor until the render thread blocks on it, so the test can change state between frames
 * without a frame moving anything.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import superman.SuperMan;

/**
 * Runs the MIDlet as MicroEmulator's Headless host starts it, with an empty memory record store,
 * and taps its canvas as the screen would.
 */
public class SuperManTest {
    private SuperMan game;

    @Before
    public void start() {
        // The system class loader makes the MIDlet's classes the ones this test links against, so
        // the cast on the next line holds and its fields can be read.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "superman.SuperMan"});
        this.game = (SuperMan) MIDletBridge.getCurrentMIDlet();
    }

    /** Ends the MIDlet as the phone would, so that the next start does not end it in its store. */
    @After
    public void end() throws Exception {
        MIDletBridge.getMIDletAccess().destroyApp(true);
    }

    @Test
    public void startShowsTheMenuWithTheFenceScrollingAndNoBestScore() {
        this.waitFor("the canvas to show", () -> Display.getDisplay(this.game).getCurrent() == this.game.gameLoop.canvas);
        assertEquals(GameConstants.STATE_MENU, this.game.state);
        assertEquals(0, this.game.score);
        // Takes the fence position first and waits for it to change, which shows the loop is
        // already moving frames on the menu.
        int x = this.game.fenceLeft.x;
        this.waitFor("the fence to scroll", () -> this.game.fenceLeft.x != x);
    }

    @Test
    public void menuPlayGivesTheReadyScreenAndTapsBesideTheButtonsDoNothing() {
        // Just outside Play (68,150 to 172,190) and Exit (84,217 to 156,257), and between them.
        this.tap(67, 150);
        this.tap(173, 190);
        this.tap(83, 217);
        this.tap(120, 200);
        assertEquals(GameConstants.STATE_MENU, this.game.state);
        assertSame(this.game, MIDletBridge.getCurrentMIDlet());
        // The Play button's own bottom-right corner counts as inside, so the bounds are inclusive
        // while the taps one pixel past them miss.
        this.tap(172, 190);
        assertEquals(GameConstants.STATE_READY, this.game.state);
    }

    @Test
    public void aTapOnTheReadyScreenStartsARoundFromScratch() {
        // This point lies inside Play, so it moves the menu to the ready screen.
        this.tap(120, 170);
        this.whileLoopWaits(() -> {
            // what an earlier round leaves behind
            Player player = this.game.player;
            player.x = 99;
            player.y = 99;
            player.score = 4;
            player.onGround = false;
            player.hitType = GameConstants.DEATH_BLOOD;
            this.game.missileNear.x = 5;
            this.game.missileNear.pendingScore = false;
            this.game.missileFar.x = 5;
            this.game.missileFar.pendingScore = false;
            this.game.menu.newBest = true;
            // The tap runs its reset inside pointerPressed on this thread, so the asserts below
            // see the fresh round before any frame can move it.
            this.tap(120, 100);
            assertEquals(GameConstants.STATE_PLAYING, this.game.state);
            assertEquals(30, player.x);
            assertEquals(50, player.y);
            assertEquals(0, player.score);
            assertTrue(player.onGround);
            assertEquals(GameConstants.DEATH_EXPLOSION, player.hitType);
            assertEquals(240, this.game.missileNear.x);
            assertEquals(529, this.game.missileFar.x);
            assertTrue(this.game.missileNear.pendingScore && this.game.missileFar.pendingScore);
            assertFalse(this.game.menu.newBest);
        });
    }

    @Test
    public void aTapLiftsTheHeroAndWithoutTapsHeFallsOntoTheFence() {
        this.fly();
        // A positive speedY means the hero is moving down the screen.
        this.waitFor("the hero to fall", () -> this.game.player.speedY > 0);
        this.lift();
        this.waitFor("the tap to lift him", () -> this.game.player.speedY < 0);
        this.roundEndsWith(GameConstants.DEATH_BLOOD);
    }

    @Test
    public void aMissileOnTheHerosPathEndsTheRoundWithTheExplosion() {
        this.fly();
        this.whileLoopWaits(this::missileOntoHero);
        this.roundEndsWith(GameConstants.DEATH_EXPLOSION);
    }

    @Test
    public void aMissilePassingTheHerosLeftEdgeScoresOnceAPass() {
        this.fly();
        Missile missile = this.game.missileNear;
        this.whileLoopWaits(() -> {
            this.game.player.y = 0;
            missile.y = 200;
            // its next step puts its right edge on the hero's left edge
            missile.x = this.game.player.x - missile.width + 10;
        });
        this.waitFor("the pass to score", () -> this.game.player.score == 1);
        // Waiting until the missile is 100 pixels past the hero, and the score is still 1, shows
        // that one pass scores only once.
        this.waitFor("the missile to fly on", () -> missile.x <= this.game.player.x - 100);
        assertEquals(1, this.game.player.score);
        // Setting x to -250 sends the missile off the left side, so the wrap check below does not
        // depend on how long a natural pass takes.
        this.whileLoopWaits(() -> missile.x = -250);
        this.waitFor("the missile to wrap", () -> missile.x > 0);
        // After the wrap, the missile is armed again to score its next pass.
        this.whileLoopWaits(() -> assertTrue(missile.pendingScore));
    }

    @Test
    public void gameOverButtonsWaitForTheEffectThenTheBestScoreIsRaised() {
        // The best is 2 and the round scores 3, so the round beats the best.
        this.missileEndsRound(2, 3);
        this.waitFor("the round to end", () -> this.game.state == GameConstants.STATE_OVER);
        // Both taps land while the death effect is still running and must be ignored, which the
        // next two asserts confirm.
        this.whileLoopWaits(() -> {
            assertFalse(this.game.player.effectDone);
            this.tapPlay();
            this.tapExit();
        });
        assertEquals(GameConstants.STATE_OVER, this.game.state);
        assertSame(this.game, MIDletBridge.getCurrentMIDlet());
        this.waitFor("the panel to raise the best score", () -> this.game.score == 3);
        assertTrue(this.game.menu.newBest);
        this.tapPlay();
        assertEquals(GameConstants.STATE_READY, this.game.state);
    }

    @Test
    public void aRoundBelowTheBestLeavesItAndShowsNoNewBest() {
        this.missileEndsRound(5, 4);
        // A playY of 200 marks the game-over panel, so the checks below run once the panel that
        // would raise the best is showing.
        this.waitFor("the game-over panel", () -> this.game.menu.playY == 200);
        this.whileLoopWaits(() -> {
            assertEquals(5, this.game.score);
            assertFalse(this.game.menu.newBest);
        });
    }

    @Test
    public void exitAndBackSaveOnlyTheLatestBestScoreForTheNextStart() throws Exception {
        this.game.score = 7;
        this.tapExit();
        assertNotSame(this.game, MIDletBridge.getCurrentMIDlet());
        SuperMan next = this.restart();
        assertEquals(7, next.score);
        next.score = 9;
        TouchCanvas canvas = next.gameLoop.canvas;
        // These accessors are not public on the emulator's Displayable, so reflection reaches them
        // to find the canvas's listener and its commands.
        Method getListener = Displayable.class.getDeclaredMethod("getCommandListener");
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        getListener.setAccessible(true);
        commands.setAccessible(true);
        CommandListener listener = (CommandListener) getListener.invoke(canvas);
        assertSame(next, listener);
        // Fires every BACK command on the canvas through the listener, just as the device would.
        for (Object command : (Vector) commands.invoke(canvas)) {
            if (((Command) command).getCommandType() == Command.BACK) {
                listener.commandAction((Command) command, canvas);
            }
        }
        assertEquals(9, this.restart().score);
        RecordStore store = RecordStore.openRecordStore("db_superman", false);
        // Two saves leave a single record, so each save replaces the stored best rather than
        // adding another record.
        assertEquals(1, store.getNumRecords());
    }

    /** Starts the MIDlet again in the same emulator, with the same record store. */
    private SuperMan restart() {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return (SuperMan) MIDletBridge.getCurrentMIDlet();
    }

    /** Play, a tap on the ready screen, missiles parked far right, and a tap that lifts the hero. */
    private void fly() {
        this.tapPlay();
        this.tap(120, 100);
        // Parking both missiles at x 1000 keeps them clear of the hero while the tests wait on his
        // flight.
        this.whileLoopWaits(() -> {
            this.game.missileNear.x = 1000;
            this.game.missileFar.x = 1000;
        });
        this.lift();
        this.waitFor("the hero to take off", () -> !this.game.player.onGround);
    }

    /**
     * The best is set before the round starts, and the round score is set in the same held frame
     * that places the missile. The next frame therefore ends the round with exactly that score.
     */
    private void missileEndsRound(int best, int roundScore) {
        this.game.score = best;
        this.fly();
        this.whileLoopWaits(() -> {
            this.game.player.score = roundScore;
            this.missileOntoHero();
        });
    }

    /**
     * The round ends first, and the death effect finishes only later, so the two waits come in
     * this order.
     */
    private void roundEndsWith(byte death) {
        this.waitFor("the round to end", () -> this.game.state == GameConstants.STATE_OVER);
        assertEquals(death, this.game.player.hitType);
        this.waitFor("the death effect to finish", () -> this.game.player.effectDone);
    }

    /** Taps between frames: a tap in the middle of the hero's frame is cleared unread. */
    private void lift() {
        this.whileLoopWaits(() -> this.tap(120, 100));
    }

    /** Puts the near missile where the next frame's moves of both still overlap. */
    private void missileOntoHero() {
        this.game.missileNear.x = this.game.player.x;
        this.game.missileNear.y = this.game.player.y - 3;
    }

    private void tapPlay() {
        // One pixel in from the button's top-left corner. The coordinates are read from the menu,
        // so the tap follows Play wherever the current panel draws it.
        this.tap(this.game.menu.playX + 1, this.game.menu.playY + 1);
    }

    private void tapExit() {
        this.tap(this.game.menu.exitX + 1, this.game.menu.exitY + 1);
    }

    private void tap(int x, int y) {
        // Calls the canvas handler directly on the calling thread, so the tap's effects are done
        // when this returns.
        this.game.gameLoop.canvas.pointerPressed(x, y);
    }

    /**
     * Runs body while the render thread waits at the start of a frame on the loop's monitor, so
     * no frame moves the game meanwhile.
     */
    private void whileLoopWaits(Runnable body) {
        GameLoop loop = this.game.gameLoop;
        // Holding the loop's monitor stops the render thread at the start of its next frame until
        // the body has run.
        synchronized (loop) {
            this.waitFor("the render thread to wait", () -> {
                // Any thread blocked or waiting on an object with the loop's identity hash counts
                // as the render thread held at the monitor.
                for (ThreadInfo thread : ManagementFactory.getThreadMXBean().dumpAllThreads(false, false)) {
                    if (thread.getLockInfo() != null && thread.getLockInfo().getIdentityHashCode() == System.identityHashCode(loop)) {
                        return true;
                    }
                }
                return false;
            });
            body.run();
        }
    }

    private void waitFor(String what, BooleanSupplier condition) {
        // Gives each condition ten seconds, checked every 5 ms. The condition is tested before the
        // deadline, so one that holds late still passes.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException ex) {
                // An interrupt fails the test rather than letting the wait end early.
                throw new AssertionError(ex);
            }
        }
    }
}
