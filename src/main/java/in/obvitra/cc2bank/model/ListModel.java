/*
 * Wraps a single title string, set in the constructor and changeable through setTitle.
 */
package in.obvitra.cc2bank.model;

public class ListModel {

    String title;

    public ListModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
