package com.pelbedex.flexyandroid.model;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A customer's review of the establishment: a rating, a title, a text and maybe a picture.
 */
public class CustomerPost extends BaseEntity {

    /** Rating from 1 to 5. */
    public int rating;
    public String title;
    public String text;
    public Long customerId;
    public String customerFirstName;
    /**
     * Set when the establishment has allowed the post to be published. Null in a new post when the
     * establishment validates posts itself.
     */
    public Boolean proAuthPublish;
    /** Creation time in ms. */
    public long timeCreated;
    public Long companyImageId;
    public String companyImageUrl;

    public CustomerPost(int rating, String text, String title, Long customerId, Boolean proAuthPublish) {
        this.rating = rating;
        this.text = text;
        this.title = title;
        this.customerId = customerId;
        this.proAuthPublish = proAuthPublish;
    }

    /**
     * The text parts sent with the picture upload: "rating", "text" and "title".
     */
    public HashMap<String, RequestBody> requestBodyCustomerPost(String rating, String text, String title) {
        MediaType textPlain = MediaType.parse("text/plain");
        HashMap<String, RequestBody> parts = new HashMap<>();
        parts.put("rating", RequestBody.create(textPlain, rating));
        parts.put("text", RequestBody.create(textPlain, text));
        parts.put("title", RequestBody.create(textPlain, title));
        return parts;
    }
}
