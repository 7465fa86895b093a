package cynonia.anotherplanet.adapter;

/**
 * Receives a name or title string, not an index.
 */
public interface OutListener {
    void onItemClick(String position);
}
