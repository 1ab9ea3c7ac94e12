/*
 * Holds one image url, set once, which ImageAdapter loads.
 */
package wallpaper;

public class ImageItem {
    private final String url;

    public ImageItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
