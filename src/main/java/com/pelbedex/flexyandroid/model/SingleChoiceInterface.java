package com.pelbedex.flexyandroid.model;

/**
 * An entry of a single-choice list.
 */
public interface SingleChoiceInterface {

    String getLabel();

    boolean isSelected();
}
