/*
 * Runs the game headless under MicroEmulator: the static block sets up a device once, and each
 * instance resets the item table and builds a fresh Game without starting its thread. Tests step
 * frames by hand and feed keys through the canvas's own handlers.
 */
package unnamed;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * The game as the MIDlet joins it, on MicroEmulator's default device set up headless as
 * org.microemu.app.Headless does, run one frame at a time.
 */
final class Emulator {
    /**
     * These indices match Game.toKey's results, so keyCode can map each one back.
     */
    static final int UP = 0, RIGHT = 1, DOWN = 2, LEFT = 3, FIRE = 4, SOFT_LEFT = 5, SOFT_RIGHT = 6;

    static {
        // NoUiDisplayComponent shows nothing, while the J2SE display, input method and font
        // manager let images, fonts and key codes work.
        EmulatorContext context = new EmulatorContext() {
            private DisplayComponent displayComponent = new NoUiDisplayComponent();
            private InputMethod inputMethod = new J2SEInputMethod();
            private DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return displayComponent; }
            public InputMethod getDeviceInputMethod() { return inputMethod; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fontManager; }
            public InputStream getResourceAsStream(String name) { return Emulator.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        ArrayList params = new ArrayList();
        params.add("--rms");
        params.add("memory");
        new Common(context).initParams(params,
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
    }

    final Game game;
    private final Graphics graphics = Image.createImage(176, 220).getGraphics();

    Emulator() {
        // Each game starts from the item table as shipped
        try {
            // The table loads lazily and its Items carry the player's counts, which tests change.
            // Setting it to null makes the next items() call reload items.txt.
            Field table = Assets.class.getDeclaredField("table");
            table.setAccessible(true);
            table.set(null, null);
        }catch(Exception e) {
            throw new AssertionError(e);
        }
        // startApp is never called, so no thread runs Game.run and only frames advances the game.
        Main midlet = new Main();
        game = new Game(midlet);
        Display.getDisplay(midlet).setCurrent(game);
    }

    /**
     * Each frame is an update and a paint, as in Game.run, but with no sleep.
     */
    void frames(int n) {
        for(int i = 0; i < n; i++) {
            game.update();
            game.paint(graphics);
        }
    }

    /** A press and release shorter than a frame, then a frame without the key. */
    void press(int key) {
        // Input keeps a released key in its hit bits until the next update, so the first frame
        // still sees this press.
        int code = keyCode(key);
        game.keyPressed(code);
        game.keyReleased(code);
        frames(2);
    }

    void hold(int key, int n) {
        // The key stays down for all n frames, so Input reports it held in each and newly pressed
        // only in the first.
        game.keyPressed(keyCode(key));
        frames(n);
        game.keyReleased(keyCode(key));
    }

    private int keyCode(int key) {
        int[] actions = {Canvas.UP, Canvas.RIGHT, Canvas.DOWN, Canvas.LEFT, Canvas.FIRE};
        // -6 and -7 are the codes Game.toKey treats as soft keys. The others use the device's code
        // for the game action, which getGameAction maps back.
        return key == SOFT_LEFT ? -6 : key == SOFT_RIGHT ? -7 : game.getKeyCode(actions[key]);
    }

    /** Lets the open page finish typing, then moves right choice times and confirms. */
    void answer(int choice) {
        frames(80);
        for(int i = 0; i < choice; i++) {
            press(RIGHT);
        }
        press(FIRE);
    }

    /** From the greeting into the shop, 0 to buy and 1 to sell. */
    ShopScreen openShop(int choice) {
        // The first frame has no screen, so the town opens the greeting. With choice 2 the game
        // ends and this returns null.
        frames(1);
        answer(choice);
        return (ShopScreen)game.screen;
    }

    PageStack flow() {
        return (PageStack)read(game.screen, "flow");
    }

    ListCursor cursor() {
        return flow().cursor;
    }

    String shownText() {
        return (String)read(game.dialog, "text");
    }

    static Object read(Object owner, String name) {
        try {
            // Only fields declared by the owner's own class are found, and any failure fails the
            // test.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        }catch(Exception e) {
            throw new AssertionError(e);
        }
    }

    static Item item(int id) {
        Vector list = new Vector();
        // Mode 0 with one id returns the table's own Item, so a changed count is the game's count.
        // An id missing from the table throws.
        Assets.filterItems(new short[] {(short)id}, list, 0);
        return (Item)list.elementAt(0);
    }
}
