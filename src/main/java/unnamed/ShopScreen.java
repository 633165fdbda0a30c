/*
 * Runs the shop. Page 1 lists items through a PageStack, and page 2 is a two-entry confirm menu
 * built in onEnter. onEnter has to run before any painting or input, because it creates the
 * PageStack, the menu and the coin sprite; onExit drops them again. handleAction reads flow's
 * action each frame, and on page 2 it moves gold and item counts and then sets flow.pending.
 * drawItemRow is the row hook that ListCursor.drawItems calls: in buy mode it shows each item's
 * price, and in sell mode how many are not in use.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Buy mode when buying is true, sell mode otherwise. Page 1 lists items and page 2 is a two-entry
 * confirm menu.
 */
public final class ShopScreen extends BaseScreen {
    /**
     * Static, so the mode that is set before entering holds for every ShopScreen instance.
     */
    public static boolean buying = true;
    private Sprite coinSprite;
    private Vector confirmMenu = null;  // Menu entries of page 2
    public Vector items = new Vector();
    private PageStack flow = null;
    /**
     * Values passed to Assets.filterItems before sell mode lists its items.
     */
    private static final short[] SELLABLE = new short[] {
        0, 1, 2, 3, 4, 5, 6, 7, 10, 11, 12, 13, 14
    };

    public final boolean drawItemRow(final Graphics g, int index, Object entry, int dx, int dy) {
        g.setClip(0, 0, 176, 208);
        // Vertical offset of the coin sprite and number within a row
        int offsetY = 3;
        // On page 1 the whole row is drawn here, and returning true stops the default label from
        // being drawn over it.
        if(flow.page == 1) {
            Item item = (Item)entry;
            int[] rect = Draw.drawItemFrame(g, dx, dy, item);

            // Draw text
            Draw.drawText(g, item.name, dx + (140 - (50 - rect[2]) - Draw.textWidth(item.name)) / 2, dy);

            int num;
            if(buying) {
                // Get item price
                num = item.price;
                
                coinSprite.draw(g, 0, dx + 140 - 10 - 1 - 2 - coinSprite.getWidth(), dy + offsetY);
            }else {
                // In sell mode the row shows how many are not in use rather than a price.
                num = item.count - item.inUse;
            }

            // Draw a number
            if(num < 0) {
                num = 0;
            }
            Draw.drawNumber(g, "system_11", dx + 140 - 10 - coinSprite.getWidth() - 4, dy + offsetY, num, !buying, false);
            return true;
        }else {
            // On the sell confirm page this draws the label plus half the price next to the coin
            // icon, then returns false so the menu entry is still drawn as usual.
            if(flow.page == 2 && !buying) {
                Item item = (Item)flow.entryAt(1);
                String str = Draw.labels[13] + (item.price / 2);

                // Draw normal text
                Draw.drawText(g, str);

                // Draw icon
                Assets.loadSprite("system_12").draw(g, 0, Draw.textWidth(str) + 5, 183);
            }
        }
        return false;
    }

    /**
     * Filters the list, then drops every item that is all in use.
     */
    private void removeEmptyItems() {
        Assets.filterItems(SELLABLE, items, 2);
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item)items.elementAt(i);
            if(item.count == item.inUse) {
                // Decrementing i re-checks the index the next item shifted into, so if the items
                // at indices 1 and 2 are both fully in use, both are removed.
                items.removeElementAt(i--);
            }
        }
    }

    public final void paintScreen(Graphics g) {
        super.game.hud.paint(g);
        if(flow.page != 2) {
            flow.draw(this, g, 7, 140);
        }else {
            flow.draw(this, g, 2, -1);
        }

        // Draw gold
        Draw.drawPanel(g, 122, 5, 54, 16, Draw.PANEL_STYLE);

        g.setColor(0xffffff);
        Draw.drawNumber(g, "system_11", 160, 9, super.game.player.gold, false, false);

        // Draw a sprite
        coinSprite.draw(g, 0, 162, 7);
    }

    public final void onEnter() {
        try {
            confirmMenu = new Vector();
            flow = new PageStack(new Vector[] {null, items, confirmMenu});
            Draw.fillMenu(confirmMenu, new String[] {Draw.labels[14], Draw.labels[15]}, null, null);
            coinSprite = Assets.loadSprite("system_12");
            flow.refresh();
            // In sell mode, items whose whole count is in use are dropped before the list is
            // shown.
            if(!buying) {
                removeEmptyItems();
            }
        }catch(Exception exception) {
        }
    }

    public final void onExit() {
        confirmMenu = null; 
        flow = null;
        coinSprite = null; 
    }

    public final void handleAction() {
        int act = flow.pollAction();

        if(flow.page == 1 && act == 3) {
            super.game.player.setMode(4);
            return;
        }

        if(flow.page == 2 && act == 2) {
            // Only stage 0 trades; every confirm on page 2 still ends by setting flow.pending to
            // 1.
            if(flow.stage == 0) {
                Item item = (Item)flow.entryAt(1); // Get selected item

                if(buying) {
                    if(super.game.player.gold >= item.price) {
                        // Run pre-purchase script if exists
                        boolean runScript = false;

                        // The script is scanned for its first element equal to 64, and the element
                        // after it becomes a trigger command; the purchase then stops without
                        // charging gold.
                        if(item.script != null) {
                            for(int j = 0; j < item.script.length; j++) {
                                if(item.script[j] == 64) {
                                    runScript = true;

                                    // Execute
                                    super.game.player.say(new String[] {"trigger " + item.script[j + 1]}, true);
                                    break;
                                }
                            }
                        }

                        if(runScript) {
                            flow.pending = 1;
                            return;
                        }

                        // Gold is taken only when addItem returns false; a true result shows
                        // message label 16 and keeps the gold.
                        if(!Assets.addItem(item.id, 1)) {
                            super.game.player.gold -= item.price;
                        }
                        else {
                            super.game.player.showMessage(-1, Draw.labels[16], null, true);
                        }
                    }
                    else {
                        super.game.player.showMessage(-1, Draw.labels[17], null, true);
                    }
                }else {
                    // Player wants to sell an item
                    super.game.player.gold += item.price / 2;
                    Assets.addItem(item.id, -1);
                    // Counts changed, so the list is filtered again.
                    removeEmptyItems();
                }
            }
            flow.pending = 1;
        }
    }
    
    public final boolean hasBackground(final Graphics g){
        return true;
    }
}
