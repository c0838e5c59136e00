/*
 * Shared tuning values and codes: collision sides as bit values, game states, physics numbers, the
 * two death effects stored in Player.hitType, and the eleven heights a missile may spawn at.
 */
package unnamed;

public final class GameConstants {
    public static byte HIT_NONE = 0;
    public static byte HIT_RIGHT = 1;
    public static byte HIT_LEFT = 2;
    public static byte HIT_BOTTOM = 4;
    public static byte HIT_TOP = 8;
    /**
     * These are the values of SuperMan.state.
     */
    public static byte STATE_MENU = 0;
    public static byte STATE_READY = 1;
    public static byte STATE_PLAYING = 2;
    public static byte STATE_OVER = 3;
    /**
     * Player derives its lift speed from these two values: round(sqrt(2 * 10 * 50)) is 32.
     */
    public static int JUMP_HEIGHT = 50;
    public static int GRAVITY = 10;
    public static int SIDE_MARGIN = 20;
    public static int TOP_MARGIN = 10;
    public static int FENCE_SPEED = -5;
    public static int MISSILE_SPEED = -10;
    public static int MAX_FALL_SPEED = 10;
    public static byte DEATH_EXPLOSION = 0;
    public static byte DEATH_BLOOD = 1;
    public static int[] MISSILE_HEIGHTS = new int[]{0, 20, 40, 60, 80, 100, 120, 140, 160, 180, 200};
}
