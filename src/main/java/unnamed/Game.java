package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Full-screen canvas with the frame loop. With no screen open the player is in the town, where
 * the shopkeeper greets him and opens the shop.
 */
public final class Game extends Canvas implements Runnable {
    // Items the shop stocks in buy mode
    private static final short[] STOCK = new short[] {
        0, 1, 2, 3, 4, 5, 6, 7, 10
    };

    public int modalCount, dialogCount, lastChoice;
    public Hud hud;
    public Player player;
    public DialogBox dialog;
    public BaseScreen screen;
    public boolean running = true;

    private MIDlet midlet;
    private ShopScreen shop = new ShopScreen();
    private boolean greeted;   // The greeting is open or has closed and waits for its answer

    public Game(MIDlet midlet_) {
        midlet = midlet_;
        setFullScreenMode(true);
        hud = new Hud();
        player = new Player(this);
        player.gold = 500;
        dialog = new DialogBox(this);
    }

    public void run() {
        while(running) {
            update();
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(50);
            }catch(InterruptedException e) {
            }
        }
    }

    /**
     * One frame: keys, the screen or the town while no box blocks them, then the boxes.
     */
    public void update() {
        Input.update();
        if(modalCount == 0) {
            if(screen != null) {
                screen.handleAction();
            }else {
                town();
            }
        }
        dialog.update();
        player.update();
    }

    public void paint(Graphics g) {
        if(screen == null || !screen.hasBackground(g)) {
            hud.paint(g);
        }
        if(screen != null) {
            screen.paintScreen(g);
        }
        dialog.paint(g);
    }

    /**
     * Leaves the current screen and enters the next one, or the town when next is null.
     */
    public void setScreen(BaseScreen next) {
        if(screen != null) {
            screen.onExit();
        }
        screen = next;
        if(next != null) {
            next.game = this;
            next.onEnter();
        }
    }

    private void town() {
        if(!greeted) {
            greeted = true;
            player.say(new String[] {"trigger 0"}, true);
            return;
        }
        greeted = false;

        // 0 buy, 1 sell, 2 leave
        if(lastChoice == 2) {
            running = false;
            midlet.notifyDestroyed();
            return;
        }
        ShopScreen.buying = (lastChoice == 0);
        if(ShopScreen.buying) {
            Assets.filterItems(STOCK, shop.items, 0);
        }
        setScreen(shop);
    }

    protected void keyPressed(int keyCode) {
        Input.press(toKey(keyCode));
    }

    protected void keyReleased(int keyCode) {
        Input.release(toKey(keyCode));
    }

    private int toKey(int keyCode) {
        // Soft keys have no game action
        if(keyCode == -6) {
            return 5;
        }
        if(keyCode == -7) {
            return 6;
        }
        switch(getGameAction(keyCode)) {
            case UP:    return 0;
            case RIGHT: return 1;
            case DOWN:  return 2;
            case LEFT:  return 3;
            case FIRE:  return 4;
        }
        return -1;
    }
}
