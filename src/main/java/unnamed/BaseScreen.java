package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of the game. The boolean hooks return false to let the caller draw the default way.
 */
public abstract class BaseScreen {
    public Game game;

    public abstract void paintScreen(Graphics g);

    public abstract void onEnter();

    public abstract void onExit();

    public abstract void handleAction();

    public boolean hasBackground(Graphics g) {
        return false;
    }

    public boolean drawItemRow(Graphics g, int index, Object entry, int x, int y) {
        return false;
    }

    public boolean drawHint(Graphics g, String hint) {
        return false;
    }

    public boolean drawOverlay(Graphics g) {
        return false;
    }
}
