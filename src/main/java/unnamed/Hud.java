/*
 * Fills the clip rectangle with one fixed colour, clearing whatever the previous frame drew.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The backdrop behind every screen.
 */
public final class Hud {
    public void paint(Graphics g) {
        g.setColor(0x283850);
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    }
}
