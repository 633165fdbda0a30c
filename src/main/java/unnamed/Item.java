package unnamed;

/**
 * An item of the item table. count is how many the player holds, inUse how many of those are
 * in use. A 64 in script is followed by the trigger to run before a purchase.
 */
public final class Item {
    public int id;
    public String name;
    public String hint;
    public int price;
    public int count;
    public int inUse;
    public int[] script;
}
