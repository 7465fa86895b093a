package cynonia.anotherplanet.adapter;

/**
 * Receives the tapped row's name or title.
 */
public interface OutListener {
    void onItemClick(String name);
}
