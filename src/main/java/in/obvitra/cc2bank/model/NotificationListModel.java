/*
 * A plain holder for one notification. Its three strings are stored and returned without parsing,
 * so the date is never read as a date here.
 */
package in.obvitra.cc2bank.model;

/**
 * Title, message and date are kept as strings exactly as set.
 */
public class NotificationListModel {

    private String date, message, title;

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
