package unnamed;

/**
 * A plain menu entry.
 */
public final class Entry {
    public String label;
}
