/*
 * Serializable pair of a label and a detail string, set only in the constructor and read through
 * getters.
 */
package unnamed;

import java.io.Serializable;

public final class DisorderEntry implements Serializable {

    private String label = null;
    private String detail = null;

    public DisorderEntry(final String label, final String detail)
    {
        super();
        this.label = label;
        this.detail = detail;
    }
    
    public final String getLabel() {
        return label;
    }
    
    public final String getDetail() { return detail; }
}
