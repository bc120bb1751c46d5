/*
 * Checks GlobalVariables' catalogue lookups on the loaded catalogue: visible items across
 * categories, items on home, the parent category of an item, lookup by id within a type, and the
 * SaleItem each item type becomes for the basket. Items come from findItemOrCategory, so the
 * catalogue objects themselves are checked and sometimes changed.
 */
package com.pelbedex.flexyandroid.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelbedex.flexyandroid.AppTestBase;
import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.BaseItemOrCategory;
import com.pelbedex.flexyandroid.model.SaleCure;
import com.pelbedex.flexyandroid.model.SaleItem;
import com.pelbedex.flexyandroid.model.SaleLoyaltyCard;
import com.pelbedex.flexyandroid.model.SaleProduct;
import com.pelbedex.flexyandroid.model.SaleShipping;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookups in the catalogue of the stand-in server ("eclat"): services 1001-1008 in three
 * categories and 1009 hidden in hidden category 504; products 2001-2005 (2001, 2002 on home).
 */
public class GlobalVariablesTest extends AppTestBase {

    private GlobalVariables gv;

    @Before
    public void load() throws Exception {
        gv = loadedGlobalVariables();
    }

    /**
     * Throws ClassCastException when the id under that type is a category.
     */
    private BaseItem item(long id, int type) {
        return (BaseItem) gv.findItemOrCategory(id, type);
    }

    private static List<Long> ids(List<?> entries) {
        List<Long> ids = new ArrayList<>();
        for (Object entry : entries) ids.add(((BaseItemOrCategory) entry).id);
        return ids;
    }

    @Test
    public void visibleItemsAndItemsOnHome() {
        item(1009, 101).isVisible = true; // still in a hidden category
        item(1002, 101).isVisible = false;
        // 1009 stays out because its category 504 is hidden, whatever its own flag; 1002 stays out
        // by its own flag.
        assertEquals(List.of(1001L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L), ids(gv.getAllVisibleItems(101)));
        assertEquals(List.of(2001L, 2002L), ids(gv.getOnHome(103)));
        assertEquals(List.of(4001L), ids(gv.getOnHome(105)));
    }

    @Test
    public void parentCategoryAndItemLookups() {
        assertEquals(502L, (long) gv.findParentCategory(item(1005, 101)).id);
        // The parent is found even when it is a hidden category.
        assertEquals(504L, (long) gv.findParentCategory(item(1009, 101)).id);
        assertEquals(602L, (long) gv.findParentCategory(item(2004, 103)).id);
        assertEquals(700L, (long) gv.findParentCategory(item(3002, 104)).id);
        // The id of a category under type 101 gives the category itself.
        assertEquals(503L, (long) ((BaseItemOrCategory) gv.findItemOrCategory(503L, 101)).id);
        // The lookup is per type: product 2001 is not found among services.
        assertNull(gv.findItemOrCategory(2001L, 101));
    }

    @Test
    public void payableObjectOfEachItemType() {
        SaleItem serum = gv.getPayableObject(item(2002, 103));
        assertTrue(serum instanceof SaleProduct);
        // A new product line starts at quantity 1.
        assertEquals(List.of(2002L, 1), List.of(serum.getId(), serum.getQuantity()));
        assertEquals(39.9f, serum.getFinalPrice(), 0.001f);
        assertEquals(45f, serum.getOriginalPrice(), 0.001f);
        assertEquals(20f, serum.getVat(), 0.001f);
        assertEquals(103, GlobalVariables.getType(serum));
        // getBaseItem hands back the very catalogue object.
        assertSame(item(2002, 103), serum.getBaseItem(gv));

        SaleItem cure = gv.getPayableObject(item(3001, 104));
        assertTrue(cure instanceof SaleCure);
        assertEquals(270f, cure.getFinalPrice(), 0.001f);
        assertSame(item(3001, 104), cure.getBaseItem(gv));

        SaleLoyaltyCard card = (SaleLoyaltyCard) gv.getPayableObject(item(4002, 105));
        assertEquals(List.of("pts", "discountValue", 100L), List.of(card.type, card.goalType, card.goalPts));
        // A new card starts with no points and a validity date still ahead.
        assertEquals(0, card.pts);
        assertTrue(card.validityDate > StringKit.getNowMs());
        assertSame(item(4002, 105), card.getBaseItem(gv));

        // A service gives null: of the types shown, only products, cures and cards become lines
        // here.
        assertNull(gv.getPayableObject(item(1001, 101)));
        assertEquals(107, GlobalVariables.getType(new SaleShipping(6.9f, gv.getDefaultVat())));
    }
}
