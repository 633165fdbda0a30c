package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Drawing helpers, colours and the game's own texts.
 */
public final class Draw {
    // Frames a timed box stays open
    public static final int DEFAULT_PAUSE = 30;

    // Line count, position and right edge of a compact box whose own fields are unset
    public static final int DEFAULT_LINES = 2;
    public static final int DEFAULT_X = 8;
    public static final int DEFAULT_Y = 8;
    public static final int DEFAULT_MAX_WIDTH = 168;

    // Fill colour of panels
    public static final int PANEL_STYLE = 0x102848;

    public static final int COLOR_TEXT_MAIN = 0xffffff;
    public static final int COLOR_SPEAKER = 0xffd040;
    public static final int COLOR_TEXT = 0xffffff;
    public static final int COLOR_SELECTED = 0x3860b0;
    public static final int COLOR_ARROW = 0xffffff;
    public static final int COLOR_TRACK = 0x183050;
    public static final int COLOR_THUMB = 0x90a8d0;

    // Texts, one a line of labels.txt
    public static String[] labels = Assets.readLines("labels.txt");

    public static int textWidth(String s) {
        return Font.getDefaultFont().stringWidth(s);
    }

    public static int charWidth(char ch) {
        return Font.getDefaultFont().charWidth(ch);
    }

    public static void drawText(Graphics g, String s, int x, int y) {
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws on the info line at the bottom of the screen.
     */
    public static void drawText(Graphics g, String s) {
        drawText(g, s, 3, 181);
    }

    public static int drawChar(Graphics g, char ch, int x, int y, boolean flag) {
        g.drawChar(ch, x, y, Graphics.TOP | Graphics.LEFT);
        return charWidth(ch);
    }

    /**
     * A box filled with the style's colour and a white border.
     */
    public static void drawPanel(Graphics g, int x, int y, int w, int h, int style) {
        g.setColor(style);
        g.fillRect(x, y, w, h);
        g.setColor(COLOR_TEXT_MAIN);
        g.drawRect(x, y, w - 1, h - 1);
    }

    /**
     * A w by h triangle with its tip at (x, y), pointing up (1) or down (2).
     */
    public static void drawArrow(Graphics g, int x, int y, int w, int h, int dir) {
        int baseY = (dir == 1 ? y + h : y - h);
        g.fillTriangle(x, y, x - w / 2, baseY, x + w / 2, baseY);
    }

    /**
     * The small frame in front of an item's name. Returns its x, y and the width it takes.
     */
    public static int[] drawItemFrame(Graphics g, int x, int y, Item item) {
        g.drawRect(x, y + 2, 10, 10);
        return new int[] {x, y, 14};
    }

    /**
     * Draws num with the sprite's frames 0 to 9, ending at x.
     */
    public static void drawNumber(Graphics g, String spriteName, int x, int y, int num, boolean count, boolean flag) {
        Sprite digits = Assets.loadSprite(spriteName);
        do {
            x -= digits.getWidth();
            digits.draw(g, num % 10, x, y);
            num /= 10;
        } while(num > 0);
    }

    /**
     * Appends one entry per label. The last two arguments are not used.
     */
    public static void fillMenu(Vector menu, String[] labels_, Object a, Object b) {
        for(int i = 0; i < labels_.length; i++) {
            Entry entry = new Entry();
            entry.label = labels_[i];
            menu.addElement(entry);
        }
    }
}
