package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Sprites, data files and the item table, which also holds the player's counts.
 */
public final class Assets {
    // The most of one item that the player can carry
    public static final int CARRY_LIMIT = 9;

    private static Hashtable sprites = new Hashtable();
    private static Vector table;

    /**
     * The sprite in /name.png, or null when there is none.
     */
    public static Sprite loadSprite(String name) {
        Sprite sprite = (Sprite)sprites.get(name);
        if(sprite == null) {
            try {
                sprite = new Sprite(Image.createImage("/" + name + ".png"));
                sprites.put(name, sprite);
            }catch(IOException e) {
            }
        }
        return sprite;
    }

    /**
     * The lines of a UTF-8 data file.
     */
    public static String[] readLines(String name) {
        Vector lines = new Vector();
        try {
            InputStream in = Assets.class.getResourceAsStream("/" + name);
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer sb = new StringBuffer();
            int c;
            while((c = reader.read()) != -1) {
                if(c == '\n') {
                    lines.addElement(sb.toString());
                    sb.setLength(0);
                }else if(c != '\r') {
                    sb.append((char)c);
                }
            }
            if(sb.length() > 0) {
                lines.addElement(sb.toString());
            }
            reader.close();
        }catch(IOException e) {
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Splits s at every sep.
     */
    public static String[] split(String s, char sep) {
        Vector parts = new Vector();
        int start = 0;
        for(int i; (i = s.indexOf(sep, start)) != -1; start = i + 1) {
            parts.addElement(s.substring(start, i));
        }
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * Loads items.txt once: id, price, count, inUse, script, name and hint, split by tabs.
     */
    private static Vector items() {
        if(table == null) {
            table = new Vector();
            String[] lines = readLines("items.txt");
            for(int i = 0; i < lines.length; i++) {
                String[] f = split(lines[i], '\t');
                Item item = new Item();
                item.id = Integer.parseInt(f[0]);
                item.price = Integer.parseInt(f[1]);
                item.count = Integer.parseInt(f[2]);
                item.inUse = Integer.parseInt(f[3]);
                if(f[4].length() > 0) {
                    String[] s = split(f[4], ' ');
                    item.script = new int[s.length];
                    for(int j = 0; j < s.length; j++) {
                        item.script[j] = Integer.parseInt(s[j]);
                    }
                }
                item.name = f[5];
                item.hint = f[6];
                table.addElement(item);
            }
        }
        return table;
    }

    private static Item find(int id) {
        Vector all = items();
        for(int i = 0; i < all.size(); i++) {
            Item item = (Item)all.elementAt(i);
            if(item.id == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Refills list with the table's items whose id is among ids. Mode 2 keeps only the items that
     * the player holds.
     */
    public static void filterItems(short[] ids, Vector list, int mode) {
        list.removeAllElements();
        Vector all = items();
        for(int i = 0; i < all.size(); i++) {
            Item item = (Item)all.elementAt(i);
            for(int j = 0; j < ids.length; j++) {
                if(ids[j] == item.id && (mode != 2 || item.count > 0)) {
                    list.addElement(item);
                    break;
                }
            }
        }
    }

    /**
     * Adds n of an item to the player's count. Returns true, changing nothing, when the player
     * can carry no more.
     */
    public static boolean addItem(int id, int n) {
        Item item = find(id);
        if(item.count + n > CARRY_LIMIT) {
            return true;
        }
        item.count += n;
        return false;
    }
}
