/*
 * Drives sales through the shop's two pages: a fire on an item opens a confirm page, and a fire on
 * its first row completes the deal. The tests check gold and counts, the timed refusals, an item
 * whose script runs a trigger in place of the sale, and a sell list that leaves out items whose
 * whole count is in use.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ShopTest {
    /** Moves the list down n rows, then confirms the item and 确定. */
    private static void buy(Emulator emu, int row) {
        for(int i = 0; i < row; i++) {
            emu.press(Emulator.DOWN);
        }
        emu.press(Emulator.FIRE);
        emu.press(Emulator.FIRE);
    }

    @Test
    public void buyingTakesThePriceAndAddsOneThenTheListComesBack() {
        Emulator emu = new Emulator();
        emu.openShop(0);
        Item herb = Emulator.item(0);
        // Starting from 3 keeps the purchase under CARRY_LIMIT. The drop from 500 to 490 shows
        // that the herb costs 10.
        herb.count = 3;
        emu.press(Emulator.FIRE);
        assertEquals(2, emu.flow().page);
        emu.press(Emulator.FIRE);
        assertEquals(490, emu.game.player.gold);
        assertEquals(4, herb.count);
        // The list comes back one frame after the sale.
        emu.frames(1);
        assertEquals(1, emu.flow().page);

        // 取消 and the back key change nothing
        emu.press(Emulator.FIRE);
        // DOWN on page 2 picks 取消. Confirming it returns to page 1 with nothing bought.
        emu.press(Emulator.DOWN);
        emu.press(Emulator.FIRE);
        emu.frames(1);
        assertEquals(1, emu.flow().page);
        emu.press(Emulator.FIRE);
        emu.press(Emulator.SOFT_RIGHT);
        assertEquals(1, emu.flow().page);
        assertEquals(490, emu.game.player.gold);
        assertEquals(4, herb.count);
    }

    @Test
    public void tooDearAndCarryLimitAreRefusedInATimedBox() {
        Emulator emu = new Emulator();
        emu.openShop(0);
        // Row 6 is an item that 500 gold can't pay for, so labels[17] shows in a timed box.
        buy(emu, 6);
        assertEquals(Draw.labels[17], emu.shownText());
        assertEquals(1, emu.game.modalCount);
        // DEFAULT_PAUSE plus two frames outlasts the box, and page 1 is back.
        emu.frames(Draw.DEFAULT_PAUSE + 2);
        assertEquals(1, emu.flow().page);

        Item torch = Emulator.item(4);
        // With 9 held, adding one gives 10, which is over CARRY_LIMIT. addItem refuses, labels[16]
        // shows, and gold stays 500.
        torch.count = Assets.CARRY_LIMIT;
        buy(emu, 4);
        assertEquals(Draw.labels[16], emu.shownText());
        assertEquals(Assets.CARRY_LIMIT, torch.count);
        assertEquals(500, emu.game.player.gold);
    }

    @Test
    public void scriptedItemRunsItsTriggerInsteadOfTheSale() {
        Emulator emu = new Emulator();
        emu.openShop(0);
        Item map = Emulator.item(5);
        int held = map.count;
        // The map's trigger text shows instead of a sale. The two answers close the trigger's
        // boxes, after which nothing blocks and page 1 is back.
        buy(emu, 5);
        assertTrue(emu.shownText().startsWith("这张地图"));
        assertEquals(500, emu.game.player.gold);
        assertEquals(held, map.count);
        emu.answer(0);
        emu.answer(0);
        assertEquals(0, emu.game.modalCount);
        assertEquals(1, emu.flow().page);
    }

    @Test
    public void sellListsWhatCanBeSoldAndDropsWhatIsSoldOut() {
        Emulator emu = new Emulator();
        // One of item 10 lets the sale below sell the last one.
        Emulator.item(10).count = 1;
        ShopScreen shop = emu.openShop(1);
        StringBuffer names = new StringBuffer();
        for(int i = 0; i < shop.items.size(); i++) {
            names.append(((Item)shop.items.elementAt(i)).name).append(' ');
        }
        // 铜剑 is all in use and 旧信 is not among the shop's items
        assertEquals("药草 皮甲 火把 面包 ", names.toString());

        // Row 3 is item 10. 500 plus 4 gives 504, and a count of 0 drops it from the list, leaving
        // 3.
        buy(emu, 3);
        assertEquals(504, emu.game.player.gold);
        assertEquals(0, Emulator.item(10).count);
        assertEquals(3, shop.items.size());

        // With nothing to sell, confirm does nothing
        for(int i = 0; i < shop.items.size(); i++) {
            // With count equal to inUse, no listed item has anything spare to sell.
            Item item = (Item)shop.items.elementAt(i);
            item.count = item.inUse;
        }
        // Leaving and answering sell again rebuilds the same shop's list, now empty.
        emu.press(Emulator.SOFT_RIGHT);
        emu.openShop(1);
        assertEquals(0, shop.items.size());
        emu.press(Emulator.FIRE);
        assertEquals(1, emu.flow().page);
    }
}
