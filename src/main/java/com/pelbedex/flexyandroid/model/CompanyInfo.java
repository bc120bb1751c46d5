package com.pelbedex.flexyandroid.model;

/**
 * One establishment of a multi-account app, in the company choice list.
 */
public class CompanyInfo extends Base implements SingleChoiceInterface {

    /** Position of the company in the params' lists. */
    public Long id;
    public String companyCode;
    public String name;
    public boolean isSelected;

    public CompanyInfo(int index, String companyCode, String name) {
        this.id = (long) index;
        this.companyCode = companyCode;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }
}
