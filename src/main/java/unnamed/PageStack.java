package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Pages of entries shown through one cursor. Page 0 is not used, and a confirm on a page with a
 * next page remembers its entry and opens that page.
 */
public final class PageStack {
    public int page = 1;
    public int stage;     // Row chosen on the current page
    public int pending;   // Pages to go back at the next poll

    private Vector[] pages;
    private Object[] chosen;
    public ListCursor cursor = new ListCursor();

    public PageStack(Vector[] pages_) {
        pages = pages_;
        chosen = new Object[pages_.length];
    }

    public void refresh() {
        cursor.setEntries(pages[page]);
    }

    public void draw(BaseScreen screen, Graphics g, int rows, int width) {
        cursor.draw(screen, g, rows, -1, -1, width, -1);
    }

    /**
     * Returns 0 when the poll was handled here, else the cursor's result.
     */
    public int pollAction() {
        if(pending > 0) {
            page -= pending;
            pending = 0;
            refresh();
            return 0;
        }
        int act = cursor.pollKeys();
        if(act == 2) {
            stage = cursor.cursor;
            if(page + 1 < pages.length) {
                chosen[page] = pages[page].elementAt(cursor.cursor);
                page++;
                refresh();
                return 0;
            }
        }else if(act == 3 && page > 1) {
            page--;
            refresh();
            return 0;
        }
        return act;
    }

    /**
     * The entry remembered on page p.
     */
    public Object entryAt(int p) {
        return chosen[p];
    }
}
