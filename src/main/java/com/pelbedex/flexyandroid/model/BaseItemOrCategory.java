package com.pelbedex.flexyandroid.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What the catalogue tree holds: categories and items. Both have a label, a description, a
 * visibility flag and images.
 */
public abstract class BaseItemOrCategory extends VersionableEntity {

    public String label;
    public String description;
    /** Hidden entries are kept in the tree but never shown. */
    public boolean isVisible = true;
    /** Ids of the company images of this entry; the first one is its picture. */
    public List<Long> imageIds = new ArrayList<>();
}
