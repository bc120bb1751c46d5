/*
 * Parses catalogue JSON into Service and Category with the shared json helper and checks what the
 * screens read from them: a service's final price, discount and duration text, and which child
 * categories, services and products a category lists with or without its visibility filter.
 */
package com.pelbedex.flexyandroid.model;

import static com.pelbedex.flexyandroid.model.SaleCalculationTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalogue entries as the server sends them (Gson, as ApiResponse reads them).
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * The JSON text is each assertion's message, so a failure names its case; price is checked to
     * 0.001 and the discount, a derived percentage, only to 0.01.
     */
    private static void assertService(String json, float finalPrice, float discount, String duration) {
        Service service = json(json, Service.class);
        assertEquals(json, finalPrice, service.getFinalPrice(), 0.001f);
        assertEquals(json, discount, service.getDiscount(), 0.01f);
        assertEquals(json, duration, service.getStrDetail(null));
    }

    @Test
    public void serviceFinalPriceDiscountAndDuration() {
        // Discount is (65 - 58) / 65 = 10.77 %, and 90 minutes reads 1h30.
        assertService("{'price':65,'hasInternetPrice':true,'internetPrice':58,'duration':90}", 58, 10.77f, "1h30");
        // The text form rounds 10.77 to a whole percent.
        assertEquals("-11 %", json("{'price':65,'hasInternetPrice':true,'internetPrice':58}", Service.class).getStrDiscount());
        // With hasInternetPrice false, the internet price plays no part.
        assertService("{'price':49,'hasInternetPrice':false,'internetPrice':0,'duration':45}", 49, 0, "45min");
        // A zero price with no internet price still yields a 0 discount.
        assertService("{'price':0,'hasInternetPrice':false,'duration':60}", 0, 0, "1h");
    }

    private static List<Long> ids(List<? extends BaseEntity> entities) {
        List<Long> ids = new ArrayList<>();
        for (BaseEntity entity : entities) ids.add(entity.id);
        return ids;
    }

    @Test
    public void categoryVisibleItems() {
        // Entries without isVisible count as visible; only an explicit false hides them.
        Category category = json("{'id':500,'categories':[{'id':501},{'id':502,'isVisible':false}],"
                + "'services':[{'id':1001},{'id':1002,'isVisible':false},{'id':1003,'isVisible':true}],"
                + "'products':[{'id':2001,'isVisible':false},{'id':2002}]}", Category.class);
        assertEquals(List.of(501L), ids(category.getVisibleCategories()));
        assertEquals(List.of(1001L, 1003L), ids(category.getVisibles(101)));
        assertEquals(List.of(2002L), ids(category.getVisibles(103)));
        assertEquals(List.of(1001L, 1002L, 1003L), ids(category.getItemList(101)));
        assertTrue(category.getVisibles(104).isEmpty());
        assertTrue(category.getVisibles(106).isEmpty());
    }
}
