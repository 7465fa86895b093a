package cynonia.anotherplanet.litepal;

import org.litepal.crud.LitePalSupport;

/**
 * A book of the library, as the server lists it or as the role writes it.
 */
public class Book extends LitePalSupport{
    private String title;
    private String content;
    private String author;
    private String series;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }
}
