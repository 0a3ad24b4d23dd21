/*
 * Carries one banner entry: a title, an image resource id, a link URL and selected and visible
 * flags. Title, image and visibility are fixed at construction; only the URL and the selected flag
 * can change later. BannerAdapter reads the image resource id from it to draw each page.
 */
package app.accelerate.model;

public class BannerItem
{
    private String title;
    private int imageResId;
    private String url;
    private boolean selected;
    private boolean visible;

    public BannerItem(String title, int imageResId, String url, boolean selected, boolean visible)
    {
        this.title = title;
        this.imageResId = imageResId;
        this.url = url;
        this.selected = selected;
        this.visible = visible;
    }

    public String getTitle()
    {
        return title;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public int getImageResId()
    {
        return imageResId;
    }

    public String getUrl()
    {
        return url;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public boolean isVisible()
    {
        return visible;
    }
}
