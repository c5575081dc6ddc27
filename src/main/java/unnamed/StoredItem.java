/*
 * Serializable holder for one stored item's id, html, name and two code strings, filled through
 * setters. Each field starts unset, as -1 for id and null for the strings.
 */
package unnamed;

import java.io.Serializable;

public final class StoredItem implements Serializable {
    /**
     * Default Java serialization writes these fields by name, so renaming or retyping one breaks
     * reading earlier serialized copies.
     */
    private int id = -1;

    private String html = null;

    private String name = null;

    private String icd9Code = null;

    private String icd10Code = null;

    public StoredItem() {
    }

    /**
     * The argument is ignored and no field changes.
     */
    public void setFlags(int flags) {
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setIcd9Code(String icd9Code) {
        this.icd9Code = icd9Code;
    }

    public String getIcd9Code() {
        return icd9Code;
    }

    public void setIcd10Code(String icd10Code) {
        this.icd10Code = icd10Code;
    }

    public String getIcd10Code() {
        return icd10Code;
    }
}
