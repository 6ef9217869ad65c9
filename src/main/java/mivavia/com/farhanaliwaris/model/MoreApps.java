/*
 * A plain data holder for one more-apps entry: its title, thumbnail URL and store link. Each field
 * is null until set.
 */
package mivavia.com.farhanaliwaris.model;

public class MoreApps {
    private String title, thumbnailUrl, marketLink;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getMarketLink() {
        return marketLink;
    }

    public void setMarketLink(String marketLink) {
        this.marketLink = marketLink;
    }
}
