/*
 * Plain holder for one row of the notes table: id, title, content and date as text, with getters
 * and setters that check nothing.
 */
package model;

import java.io.Serializable;

/**
 * One stored note. It travels to ActivityDetailsNote as a Serializable intent extra.
 */
public class Note implements Serializable {

    /**
     * This stays 0 until it is set from a database row; NoteDatabase's update and delete match
     * rows on it.
     */
    private long id;
    private String title;
    private String content;
    /**
     * A preformatted display string that is stored and shown as given and never parsed.
     */
    private String date;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
