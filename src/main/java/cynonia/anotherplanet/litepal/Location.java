/*
 * LitePal model of a player-made place: its name, the city it belongs to, the action it offers and
 * its author, all stored as strings. The author can be set but has no getter here.
 */
package cynonia.anotherplanet.litepal;

import org.litepal.crud.LitePalSupport;

/**
 * A location that a player made, with its city, its action and its author.
 */
public class Location extends LitePalSupport{
    private String name;
    private String city;
    private String action;
    private String author;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
