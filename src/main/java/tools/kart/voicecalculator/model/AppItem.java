package tools.kart.voicecalculator.model;

/**
 * Plain holder for one listed app: its display name, its link and its icon URL.
 */
public class AppItem {
    private String name;
    private String link;
    private String iconLink;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }
}
