/*
 * Checks the town: the greeting opens on the first frame, answer 0 enters the buy shop, the right
 * soft key returns to the greeting, and answer 2 ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class GameTest {
    @Test
    public void greetingOpensTheShopInBuyModeAndTheBackKeyReturnsToIt() {
        Emulator emu = new Emulator();
        emu.frames(1);
        assertNull(emu.game.screen);
        assertEquals(1, emu.game.modalCount);
        assertTrue(emu.shownText().startsWith("欢迎光临"));

        emu.answer(0);
        ShopScreen shop = (ShopScreen)emu.game.screen;
        assertTrue(ShopScreen.buying);
        // Nine items means every id in Game's STOCK array is in the table.
        assertEquals(9, shop.items.size());
        assertEquals("药草", ((Item)shop.items.elementAt(0)).name);
        assertEquals(1, emu.flow().page);

        emu.press(Emulator.SOFT_RIGHT);
        assertNull(emu.game.screen);
        assertEquals(1, emu.game.modalCount);
        assertTrue(emu.shownText().startsWith("欢迎光临"));
    }

    @Test
    public void leaveEndsTheMidlet() {
        Emulator emu = new Emulator();
        // Choice 2 stops the loop before any screen is set.
        emu.openShop(2);
        assertNull(emu.game.screen);
        assertFalse(emu.game.running);
    }
}
