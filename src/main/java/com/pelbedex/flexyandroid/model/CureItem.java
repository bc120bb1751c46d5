package com.pelbedex.flexyandroid.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A cure the customer has bought, with the sessions left for each of its services.
 */
public class CureItem extends VersionableEntity {

    /** Id of the catalogue Cure. */
    public Long cureId;
    public List<CureItemToService> cureItemToServices = new ArrayList<>();

    /**
     * The catalogue Cure's id (type 104), not this item's own id.
     */
    public Long getId() {
        return cureId;
    }
}
