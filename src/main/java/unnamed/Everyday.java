/*
 * A plain holder for one row of the everyday table, a local id and a date string, with the date
 * set only through the constructor.
 */
package unnamed;

import java.io.Serializable;

public class Everyday implements Serializable {

    private Long id;
    private String theDate;

    public Everyday() {
    }

    public Everyday(Long id, String theDate) {
        this.id = id;
        this.theDate = theDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTheDate() {
        return theDate;
    }

}
