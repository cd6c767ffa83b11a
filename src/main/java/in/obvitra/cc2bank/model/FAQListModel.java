/*
 * Plain holder for one FAQ entry: a question, a description, a video id and an int value.
 */
package in.obvitra.cc2bank.model;

public class FAQListModel {
    /**
     * Each string is null until its setter runs.
     */
    private String description, question, youtubeID;
    /**
     * Read and written only through getStatus and setStatus; it defaults to 0.
     */
    private int id;

    public String getDescription() {
        return description;
    }

    public String getQuestion() {
        return question;
    }

    public int getStatus() {
        return id;
    }

    public String getYoutubeID() {
        return youtubeID;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setStatus(int id) {
        this.id = id;
    }

    public void setYoutubeID(String youtubeID) {
        this.youtubeID = youtubeID;
    }
}
