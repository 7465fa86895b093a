/*
 * LitePal model of one stock row: what the item is, who holds it (a role or a shop, by name), its
 * price and how many are held. All five columns are strings with getter and setter pairs.
 */
package cynonia.anotherplanet.litepal;

import org.litepal.crud.LitePalSupport;

/**
 * Stock of one item owned by a role or a shop. number is text like every column.
 */
public class Item extends LitePalSupport{
    private String name;
    private String description;
    private String owner;
    private String price;
    /**
     * The count is decimal text that callers must parse; GameTest sees a role's cake go from "2"
     * to "1" after one use.
     */
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
