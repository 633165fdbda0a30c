/*
 * Keeps a scrolling cursor over a Vector of Item or Entry objects and draws it as a framed list
 * with a scroll bar. setEntries has to come first: it stores the Vector and measures the widest
 * label, and pollKeys, moveCursor and draw all read entries. The visible window is top..bottom
 * inclusive, and lastVisible holds the row span minus one. draw sets that span, and clampScroll
 * shifts the window so the cursor stays inside it. Each row goes through drawItems, which first
 * lets the BaseScreen's drawItemRow hook draw it and otherwise falls back to drawItemText.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ListCursor {
    // List
    public int top = 0;
    public int bottom = 0;
    public int cursor = 0;
    public int lastVisible = -1;

    // Screen coordinates
    public int originX;
    public int originY;

    // Private
    private int width;
    private int drawCount;
    private int maxTextWidth;
    private Vector entries;
    private int upTicks, downTicks;
    public Object selected;
    /**
     * Paints every visible row as selected; draw clears it at the end of each call, so a caller
     * has to set it again before every frame.
     */
    public boolean highlightAll;
    private boolean showFrame; 
    
    public ListCursor(){
        width = 0;
        drawCount = 0;
        maxTextWidth = 0;
        highlightAll = false;
        showFrame = true;
        reset();
    }

    public final void reset() {
        top = bottom = cursor = 0;
        lastVisible = -1;
        upTicks = downTicks = 0;
        originX = originY = 0;
        maxTextWidth = 0;
        drawCount = 0;
        highlightAll = false;
        selected = null;
        showFrame = true;
    }

    public final void setEntries(Vector list) {
        // Reset
        reset();

        entries = list;  // Set pointer

        // Define top and bottom
        top = 0;
        // This bottom only holds until the first draw, which replaces it with visibleRows - 1 once
        // lastVisible changes from -1.
        bottom = entries.size();

        // Set maxTextWidth
        for(int i = 0; i < entries.size(); i++) {
            Object entry = entries.elementAt(i);

            // Support item and plain entries
            int tw = Draw.textWidth(entry instanceof Item ? ((Item)entry).name : ((Entry)entry).label);
            if(maxTextWidth < tw) {
                maxTextWidth = tw;
            }
        }
        // Pads the widest label by 12 px; a result above 176 is cut to 172.
        maxTextWidth += 6 + 3 + 3;

        // Clip to maximum width
        if(maxTextWidth > 176) {
            maxTextWidth = 172;
        }

        // Set selection object
        if(entries != null && bottom > 0) {
            selected = entries.elementAt(0);
        }

        // Scroll
        clampScroll();
    }

    /**
     * Slides the window by whole rows and keeps its span at lastVisible. With lastVisible 6, top 0
     * and bottom 6, a cursor of 9 gives bottom 9 and top 3; a cursor back at 0 then gives top 0
     * and bottom 6.
     */
    public final void clampScroll() {
        // If cursor goes above the first visible entry
        if(cursor < top) {
            top = cursor;
            bottom = top + lastVisible;
        }

        // If cursor goes below the last visible entry
        if(cursor > bottom) {
            bottom = cursor;
            top = bottom - lastVisible;
        }
    }

    /**
     * Returns 0 for no action, 1 after a move, 2 for key 4 or 5 when the list is not empty, and 3
     * for key 6; up is checked before down, so a call makes at most one move.
     */
    public int pollKeys() {
        // Repeat cursor movement every third tick while a direction is held
        if(Input.isPressed(0, true)) {
            upTicks = (upTicks + 1) % 3;
            if(upTicks == 1) {
                moveCursor(-1);
                return 1;
            }
        }
        else {
            upTicks = 0;
        }
        if(Input.isPressed(2, true)) {
            downTicks = (downTicks + 1) % 3;
            if(downTicks == 1) {
                moveCursor(1);
                return 1;
            }
        }
        else {
            downTicks = 0;
        }
        if( (Input.isPressed(4, false) || Input.isPressed(5, false)) && entries.size() > 0) {
            Input.consume();
            return 2;
        }
        else if(Input.isPressed(6, false)) {
            Input.consume();
            return 3;
        }
        return 0;
    }

    public final void moveCursor(int direction) {
        if(entries == null) {
            return;
        }
        
        int listLength = entries.size();
        if(listLength != 0) {
            // Adding listLength before the modulo keeps the result non-negative, so moving up from
            // 0 in a 5-entry list gives (0 - 1 + 5) % 5 = 4.
            cursor = (cursor + direction + listLength) % listLength;
            selected = entries.elementAt(cursor);
            clampScroll();
        }
    }

    public final void drawScrollBar(final Graphics g, int dx, int dy, int dw, int dh) {
        // Draw scroll bar
        g.setColor(Draw.COLOR_ARROW);
        if(dh == -1) {
            dh = (lastVisible + 1) * 16;  // Take dh from list size and row height
        }
        if(dw == -1) {
            dw = width;
        }
        Draw.drawArrow(g, dx + dw - 4, dy + 2    , 8, 8, 1);  // Up arrow
        Draw.drawArrow(g, dx + dw - 4, dy + dh - 1, 8, 8, 2);  // Down arrow

        // Draw scroll rectangle
        {
            int trackX = dx + dw - 8;
            int trackY = dy + 9;  // Avoid arrows
            int trackW = 9;
            int trackH = dh - 9 - 7;

            int listLength = (entries.size() > 0 ? entries.size() : 1);
            
            g.setColor(Draw.COLOR_TRACK);  // Track
            g.fillRect(trackX, trackY, trackW, trackH);
            g.setColor(Draw.COLOR_THUMB);  // Picker
            // Each entry owns trackH / listLength pixels and the thumb also takes the remainder.
            // With dh 112 the track is 96 high; for 7 entries that is 13 per entry, so the thumb
            // is 18 high and cursor 3 starts it 39 px down.
            g.fillRect(trackX, trackY + ((trackH / listLength) * cursor), trackW, (trackH / listLength) + (trackH % listLength));
        }
    }

    public final void drawItemText(final Graphics g, Object item, String str, int dx, int dy, int dw) {
        g.setClip(0, 0, 176, 208);

        int[] rect = {0, 0, 0};

        // Set text coordinates
        if(dw == -1) {
            dw = width;
        }
        if(showFrame && item instanceof Item) {
            rect = Draw.drawItemFrame(g, dx, dy, (Item)item);
        }

        // Draw text
        Draw.drawText(g, str, dx + (dw - rect[2] - 10 - ((str.length()) * 12)) / 2, dy);
        
        showFrame = true;
    }

    public final void drawItems(final BaseScreen screen, final Graphics g, final Vector list, int dx, int dy, int dw) {
        // Draw items
        g.setClip(0, 0, 176, 208);

        // Set text coordinates
        if(dw == -1) {
            dw = width;
        }

        // Display a message if list is empty
        if(list.size() == 0) {
            g.setColor(Draw.COLOR_TEXT);  // Normal color
            Draw.drawText(g, "没有物品", dx + (dw - ("没有物品".length() * 12)) / 2, dy + 16);
        }else {
            // Rows run from top to bottom inclusive, each 16 px high, and stop early at the end of
            // the list; j counts rows from the window's first line.
            for(int j = 0, i = top; i < list.size() && i <= bottom; i++, j++) {
                // Position this item vertically
                int rowY = j * 16;

                // Highlight this row
                if(cursor == i || highlightAll) {
                    g.setColor(Draw.COLOR_SELECTED);
                    g.fillRect(dx, dy + rowY + 1, dw - 10, 15);
                }

                // Set color
                g.setColor(Draw.COLOR_TEXT);  // Default color

                // Get string
                Object entry = list.elementAt(i);
                String name = (entry instanceof Item ? ((Item)entry).name : ((Entry)entry).label);
                String hint = (entry instanceof Item ? ((Item)entry).hint : null);

                // Let the screen draw the row, else draw the text
                g.setClip(0, 0, 176, 208);
                // drawItemRow returns true when the screen drew the row itself; only then are the
                // default frame and label skipped.
                if(!screen.drawItemRow(g, i, entry, dx + 3, dy + rowY + 1)) {
                    this.drawItemText(g, entry, name, dx, dy + rowY + 1, dw);
                }

                // Draw hint text
                if(cursor == i && hint != null && hint.length() > 0) {
                    g.setClip(0, 0, 176, 208);
                    if( !screen.drawHint(g, hint) ) {
                        Draw.drawText(g, hint);
                    }
                }
            }
        }
    }

    public final void draw(final BaseScreen screen, final Graphics g, int visibleRows, int dx, int dy, int dw, int dh) {
        drawCount++;
        // The list is never drawn narrower than its widest padded label.
        width = (dw < maxTextWidth ? maxTextWidth : dw);
        g.setClip(0, 0, 176, 208);

        // Adjust top and bottom
        if(visibleRows == 0) {
            visibleRows = entries.size();
        }
        if(dh == -1) {
            dh = visibleRows * 16;
        }
        // The window goes back to index 0 only when the row count changes, and clampScroll then
        // scrolls it to the cursor; otherwise the scroll position carries over between frames.
        if(lastVisible != visibleRows - 1) {
            lastVisible = visibleRows - 1;

            top = 0;
            bottom = visibleRows - 1;
            clampScroll();
        }

        originX = dx;
        // Passing -1 for dx or dy centres the list, horizontally within 176 px and vertically
        // within 200 px.
        if(dx == -1) {
            originX = (176 - width) / 2;
        }
        originY = dy;
        if(dy == -1) {
            originY = (200 - dh) / 2;
        }

        // Overlay
        if(!screen.drawOverlay(g)) {
            // Draw panel
            Draw.drawPanel(g, originX - 4, originY - 4, width + 8, dh + 8, Draw.PANEL_STYLE);

            // Draw scroll bar
            this.drawScrollBar(g, originX, originY, width, dh);

            // Draw list
            this.drawItems(screen, g, entries, originX, originY, width);
        }

        highlightAll = false;
    }
}
