package com.pelbedex.flexyandroid.model;

/**
 * A customer: identity, contact, postal address and marketing opt-ins. Also used as the delivery
 * address and the recipient of a gift voucher.
 */
public class Customer extends BaseEntity {

    public String lastName;
    public String firstName;
    public String email;
    public String phone;
    /** Birth date in ms, null when unknown. */
    public Long birthDate;
    public String address1;
    public String address2;
    public String postCode;
    public String city;
    public OptInOut optInOut;

    public Customer() {
    }

    /**
     * First name then last name, for example "Jeanne Martin"; a missing part is left out.
     */
    public String getFullName() {
        if (firstName == null) {
            return lastName == null ? "" : lastName;
        }
        return lastName == null ? firstName : firstName + " " + lastName;
    }
}
