package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Square frames side by side in one image, so a frame is as wide as the image is high.
 */
public final class Sprite {
    private Image image;
    private int size;

    public Sprite(Image image_) {
        image = image_;
        size = image_.getHeight();
    }

    public int getWidth() {
        return size;
    }

    public int getHeight() {
        return size;
    }

    public void draw(Graphics g, int x, int y) {
        draw(g, 0, x, y);
    }

    public void draw(Graphics g, int frame, int x, int y) {
        // 0 draws the region untransformed
        g.drawRegion(image, frame * size, 0, size, size, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
