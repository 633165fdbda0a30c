package unnamed;

/**
 * Keys: 0 up, 1 right, 2 down, 3 left, 4 fire, 5 left soft key, 6 right soft key. Key events
 * arrive between frames and are read at the start of the next one.
 */
public final class Input {
    private static int down;     // Keys held now
    private static int hit;      // Keys pressed since the last frame, even if released again
    private static int held;     // Keys held in this frame
    private static int fresh;    // Keys newly pressed in this frame
    private static int blocked;  // Keys consumed and not pressed again since

    public static synchronized void press(int key) {
        if(key < 0) {
            return;
        }
        down |= 1 << key;
        hit |= 1 << key;
        blocked &= ~(1 << key);
    }

    public static synchronized void release(int key) {
        if(key < 0) {
            return;
        }
        down &= ~(1 << key);
    }

    /**
     * Called once at the start of every frame.
     */
    public static synchronized void update() {
        held = (down | hit) & ~blocked;
        fresh = hit & ~blocked;
        hit = 0;
    }

    /**
     * With hold true, whether the key is down in this frame; else whether it was pressed since the
     * last frame.
     */
    public static synchronized boolean isPressed(int key, boolean hold) {
        return ((hold ? held : fresh) & (1 << key)) != 0;
    }

    /**
     * Forgets every key until it is pressed again.
     */
    public static synchronized void consume() {
        blocked = 0x7f;
        held = fresh = 0;
    }
}
