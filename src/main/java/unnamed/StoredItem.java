package unnamed;

import java.io.Serializable;

/**
 * Serializable record for one stored entry.
 */
public final class StoredItem implements Serializable {
    /**
     * -1 means no id was assigned. The string fields stay null until set.
     */
    private int id = -1;

    private String title = null;

    private String url = null;

    private String summary = null;

    private String detail = null;

    public StoredItem() {
    }

    /**
     * Flags are accepted but not stored.
     */
    public void setFlags(int flags) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
