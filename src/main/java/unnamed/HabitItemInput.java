/*
 * Serializable carrier for the habit fields a user enters; HabitItem's constructor later turns
 * them into an item. Every field is boxed and may be null, and the id-only constructor leaves the
 * rest null.
 */
package unnamed;

import java.io.Serializable;

public class HabitItemInput implements Serializable {
    private Long id;
    private String name;
    private Integer frequency;
    /**
     * Becomes HabitItem.comparisonOperator, where 0, 1 and 2 mean above, at least and below the
     * goal.
     */
    private Integer operator;
    private String unit;

    public HabitItemInput() {
    }

    public HabitItemInput(Long id) {
        this.id = id;
    }

    /**
     * HabitItem's constructor from this class unboxes frequency and operator, so both must be
     * non-null before that conversion.
     */
    public HabitItemInput(Long id, String name, Integer frequency, Integer operator, String unit) {
        this.id = id;
        this.name = name;
        this.frequency = frequency;
        this.operator = operator;
        this.unit = unit;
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

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public Integer getOperator() {
        return operator;
    }

    public void setOperator(Integer operator) {
        this.operator = operator;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
