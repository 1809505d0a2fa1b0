package unnamed;

import java.io.Serializable;

/**
 * Input holder for a habit item. Every field is a nullable wrapper, so anything left unset stays
 * null.
 */
public class HabitItemInput implements Serializable {
    private Long id;
    private String name;
    private Integer threshold;
    private Integer operator;
    private String notes;

    public HabitItemInput() {
    }

    /**
     * Only the id is set; all other fields stay null.
     */
    public HabitItemInput(Long id) {
        this.id = id;
    }

    /**
     * HabitItem's constructor from this class unboxes threshold and operator, so both must be
     * non-null before that conversion.
     */
    public HabitItemInput(Long id, String name, Integer threshold, Integer operator, String notes) {
        this.id = id;
        this.name = name;
        this.threshold = threshold;
        this.operator = operator;
        this.notes = notes;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getThreshold() {
        return threshold;
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    public Integer getOperator() {
        return operator;
    }

    public void setOperator(Integer operator) {
        this.operator = operator;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
