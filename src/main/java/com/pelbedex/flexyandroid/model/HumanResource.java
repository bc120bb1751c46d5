package com.pelbedex.flexyandroid.model;

/**
 * A member of staff who can perform the chosen services. An entry with a null id stands for "any
 * member of staff".
 */
public class HumanResource extends Base {

    public Long id;
    public String label;
    /** Local choice state of the list. */
    public boolean isSelected;

    public Long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
