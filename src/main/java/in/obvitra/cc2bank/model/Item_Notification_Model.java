/*
 * Holds one notification row's title, subtitle and time, all given to the constructor, plus an
 * image value set separately.
 */
package in.obvitra.cc2bank.model;

public class Item_Notification_Model {
    String title, sub_title, time;
    /**
     * The constructor does not set this, so getImage returns null until setImage runs, and callers
     * that unbox it to an int must check for null first.
     */
    Integer image;

    /**
     * Strings are stored as passed, null included.
     */
    public Item_Notification_Model(String title, String sub_title, String time) {
        this.title = title;
        this.sub_title = sub_title;
        this.time = time;
    }

    public Integer getImage() {
        return image;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public void setImage(Integer image) {
        this.image = image;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
