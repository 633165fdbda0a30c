/*
 * Drives the dialog box and reads its private fields by reflection. The tests cover a speech box
 * typing and paging, a choice box that wraps and hands its answer to the town, and a timed box
 * that blocks the screen until it closes. A last test checks the list cursor's wrapping, scrolling
 * and key repeat.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class DialogTest {
    /**
     * Both helpers read private fields of the game's one dialog box.
     */
    private static int number(Emulator emu, String name) {
        return ((Number)Emulator.read(emu.game.dialog, name)).intValue();
    }

    private static boolean typing(Emulator emu) {
        return ((Boolean)Emulator.read(emu.game.dialog, "typing")).booleanValue();
    }

    @Test
    public void speechBoxTypesSkipsToThePageEndAndPages() {
        Emulator emu = new Emulator();
        emu.openShop(0);
        // The trigger's box opens over the open shop and holds modalCount at 1. After two frames
        // two characters show.
        emu.game.player.say(new String[] {"trigger 1"}, true);
        emu.frames(2);
        assertEquals(2, number(emu, "visibleChars"));
        assertEquals(1, emu.game.modalCount);

        // Fire while typing completes the page
        emu.press(Emulator.FIRE);
        assertFalse(typing(emu));
        int firstPage = number(emu, "visibleChars");
        String text = emu.shownText();
        assertTrue(firstPage < text.length());

        // The next press starts the next page at the character that did not fit
        emu.press(Emulator.FIRE);
        assertEquals(firstPage - 1, number(emu, "pageStart"));
        // On the last page the left soft key types the rest at once, so the whole text shows.
        emu.press(Emulator.SOFT_LEFT);
        assertFalse(typing(emu));
        assertEquals(text.length(), number(emu, "visibleChars"));

        // Closing the last page brings both counters back to 0.
        emu.press(Emulator.FIRE);
        assertTrue(emu.game.dialog.isInactive());
        assertEquals(0, emu.game.modalCount);
        assertEquals(0, emu.game.dialogCount);

        // Ten coins after a line's first digit leave room for the next digit, in any font
        StringBuffer coins = new StringBuffer("1");
        for(int i = 0; i < 10; i++) {
            coins.append("\\d");
        }
        for(int i = 0; i < 10; i++) {
            coins.append("0123456789");
        }
        emu.game.dialog.show(null, 0, coins.toString(), null, false, true, 0);
        emu.frames(1);
        emu.press(Emulator.FIRE);
        int pageEnd = number(emu, "visibleChars");
        // Three more frames prove the box stays at the page end instead of typing on.
        emu.frames(3);
        assertFalse(typing(emu));
        assertEquals(pageEnd, number(emu, "visibleChars"));
    }

    @Test
    public void choiceBoxOptionsWrapBothWaysAndTheChoiceIsActedOn() {
        Emulator emu = new Emulator();
        // One frame opens the greeting and 80 more let it type out, as Emulator.answer does.
        emu.frames(81);
        // Three RIGHT presses from option 0 land back on 0, so the greeting offers three options.
        // LEFT from 0 then wraps to 2.
        for(int i = 0; i < 3; i++) {
            emu.press(Emulator.RIGHT);
        }
        assertEquals(0, number(emu, "selectedOption"));
        emu.press(Emulator.LEFT);
        assertEquals(2, number(emu, "selectedOption"));
        emu.press(Emulator.LEFT);
        emu.press(Emulator.FIRE);
        assertEquals(1, emu.game.lastChoice);
        emu.frames(1);
        assertTrue(emu.game.screen instanceof ShopScreen);
        assertFalse(ShopScreen.buying);
    }

    @Test
    public void timedBoxClosesByItselfAndBlocksTheScreenMeanwhile() {
        Emulator emu = new Emulator();
        emu.openShop(0);
        emu.press(Emulator.FIRE);
        emu.game.player.showMessage(-1, "金钱不足", null, true);
        emu.frames(1);
        emu.press(Emulator.DOWN);
        // One frame, plus two for the press, plus 28 gives 31 frames after showing with the
        // 30-frame box still open. The DOWN pressed meanwhile leaves the cursor at 0. The 32nd
        // frame closes the box.
        emu.frames(Draw.DEFAULT_PAUSE - 2);
        assertEquals(1, emu.game.modalCount);
        assertEquals(0, emu.cursor().cursor);
        emu.frames(1);
        assertEquals(0, emu.game.modalCount);
        emu.press(Emulator.DOWN);
        assertEquals(1, emu.cursor().cursor);
    }

    @Test
    public void listWrapsScrollsAndRepeatsAHeldKeyEveryThirdFrame() {
        Emulator emu = new Emulator();
        emu.openShop(0);
        ListCursor list = emu.cursor();
        // With the nine stocked items, UP from row 0 wraps to row 8 and scrolls so that rows 2 to
        // 8 show.
        emu.press(Emulator.UP);
        assertEquals(8, list.cursor);
        assertEquals(2, list.top);
        assertEquals(8, list.bottom);
        emu.press(Emulator.DOWN);
        assertEquals(0, list.cursor);
        assertEquals(0, list.top);

        // Held for seven frames, the key moves the cursor three times, once at first and then
        // every third frame, ending at row 3.
        emu.hold(Emulator.DOWN, 7);
        assertEquals(3, list.cursor);
    }
}
