package com.pelbedex.flexyandroid.util;

import com.pelbedex.flexyandroid.model.AppInfoCollection;
import com.pelbedex.flexyandroid.model.BaseEntity;
import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.BaseItemOrCategory;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.model.Cure;
import com.pelbedex.flexyandroid.model.Currency;
import com.pelbedex.flexyandroid.model.Customer;
import com.pelbedex.flexyandroid.model.ImageInterface;
import com.pelbedex.flexyandroid.model.LoyaltyCard;
import com.pelbedex.flexyandroid.model.Param;
import com.pelbedex.flexyandroid.model.Product;
import com.pelbedex.flexyandroid.model.SaleCure;
import com.pelbedex.flexyandroid.model.SaleItem;
import com.pelbedex.flexyandroid.model.SaleLoyaltyCard;
import com.pelbedex.flexyandroid.model.SaleProduct;
import com.pelbedex.flexyandroid.model.SaleService;
import com.pelbedex.flexyandroid.model.SaleShipping;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.model.Site;
import com.pelbedex.flexyandroid.model.Vat;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything loaded from the server for the current company and its signed-in customer, with the
 * lookups made in it; a failed load has hasFailed set.
 */
public class GlobalVariables {

    private static final String LOGTAG = GlobalVariables.class.getSimpleName();

    public static final int TYPE_SERVICE = 101;
    public static final int TYPE_PRODUCT = 103;
    public static final int TYPE_CURE = 104;
    public static final int TYPE_LOYALTY_CARD = 105;
    public static final int TYPE_SHIPPING = 107;

    /**
     * Code of the VAT that sales use by default.
     */
    public static final String DEFAULT_VAT_CODE = "T4";

    /**
     * Base URL given to the MangoPay card kit (setting mango_url).
     */
    public static final String MANGO_URL = MyApp.getMangoUrl();

    /**
     * Set when loading failed; the other fields may then be missing.
     */
    public boolean hasFailed;

    /**
     * True while ApiRepository.refreshSales() runs.
     */
    public boolean isRefreshing;

    public Param param;
    /** App settings, such as androidMinVersion. */
    public AppInfoCollection appInfo;
    /** Web site settings: what is shown and sold online. */
    public AppInfoCollection websiteInfo;
    /** Gift voucher settings, such as giftImageIds. */
    public AppInfoCollection giftInfo;
    public Site site;
    public Currency currency;
    public List<Vat> vats = new ArrayList<>();

    /** The catalogue: one tree per item type (the same tree may serve several types). */
    public Category rootServiceCategory;
    public Category rootProductCategory;
    public Category rootCureCategory;
    public Category rootLoyaltyCardCategory;

    /** The company's images, which catalogue entries and gift vouchers refer to by id. */
    public List<CompanyImage> companyImages = new ArrayList<>();

    /** The signed-in customer, null when nobody is signed in. */
    public Customer customer;
    /** The customer's valid loyalty card, null when there is none. */
    public SaleLoyaltyCard activeLoyaltyCard;
    /** The customer's sales and cures; empty lists when nobody is signed in. */
    public SalesVariables salesVariables = new SalesVariables();

    /**
     * An image of the company: its full url and the url of its preview, host included.
     */
    public static class CompanyImage extends BaseEntity implements ImageInterface {

        public String url;
        public String urlPreview;

        @Override
        public String getUrl() {
            return url;
        }
    }

    ////////////////////////// Types //////////////////////////

    /**
     * The type code of a sale line or a catalogue item. For example a
     * SaleProduct gives 103, and a SaleShipping (also a SaleProduct) 107.
     */
    public static int getType(Object object) {
        if (object instanceof SaleShipping) return TYPE_SHIPPING;
        if (object instanceof SaleProduct || object instanceof Product) return TYPE_PRODUCT;
        if (object instanceof SaleCure || object instanceof Cure) return TYPE_CURE;
        if (object instanceof SaleLoyaltyCard || object instanceof LoyaltyCard) return TYPE_LOYALTY_CARD;
        if (object instanceof SaleService || object instanceof Service) return TYPE_SERVICE;
        throw new IllegalArgumentException("No type for " + (object == null ? null : object.getClass().getSimpleName()));
    }

    ////////////////////////// Catalogue //////////////////////////

    /**
     * The root of the catalogue tree of an item type. Null when that catalogue is not loaded (or
     * for another code).
     */
    public Category getRootCategory(int type) {
        switch (type) {
            case TYPE_SERVICE:
                return rootServiceCategory;
            case TYPE_PRODUCT:
                return rootProductCategory;
            case TYPE_CURE:
                return rootCureCategory;
            case TYPE_LOYALTY_CARD:
                return rootLoyaltyCardCategory;
            default:
                return null;
        }
    }

    /**
     * The item of this type with this id, hidden ones included, or else the category with this id
     * in that type's tree. Null when there is none.
     */
    public Object findItemOrCategory(Long id, int type) {
        if (id == null) return null;
        List<Category> categories = getAllCategories(getRootCategory(type));
        for (Category category : categories) {
            for (BaseItem item : category.getItemList(type)) {
                if (id.equals(item.id)) return item;
            }
        }
        for (Category category : categories) {
            if (id.equals(category.id)) return category;
        }
        return null;
    }

    /**
     * The category whose items hold this item (compared by id), null when there is none.
     */
    public Category findParentCategory(BaseItem item) {
        int type = getType(item);
        for (Category category : getAllCategories(getRootCategory(type))) {
            for (BaseItem child : category.getItemList(type)) {
                if (child.id != null && child.id.equals(item.id)) return category;
            }
        }
        return null;
    }

    /**
     * The visible items of this type, in all visible categories of its tree (the root's own items
     * first, then depth first).
     */
    public List<BaseItem> getAllVisibleItems(int type) {
        List<BaseItem> items = new ArrayList<>();
        for (Category category : getVisibleCategoriesWithRoot(getRootCategory(type))) {
            items.addAll(category.getVisibles(type));
        }
        return items;
    }

    /**
     * Every visible category under the root of this type's tree, followed by every visible item of
     * that type: what a search runs over.
     */
    public List<Object> getAllVisibleItemsInAllCategories(int type) {
        List<Object> result = new ArrayList<>();
        List<Category> categories = getVisibleCategoriesWithRoot(getRootCategory(type));
        if (!categories.isEmpty()) {
            // The root itself is not an entry of its own tree.
            result.addAll(categories.subList(1, categories.size()));
        }
        result.addAll(getAllVisibleItems(type));
        return result;
    }

    /**
     * The visible items of this type marked to be shown on the shop's home page.
     */
    public List<BaseItem> getOnHome(int type) {
        List<BaseItem> items = new ArrayList<>();
        for (BaseItem item : getAllVisibleItems(type)) {
            if (item.isOnHome) items.add(item);
        }
        return items;
    }

    /**
     * The entries (categories or items) whose label contains the query, case ignored, in their
     * order. For example "mass" finds "Massage relaxant".
     */
    public List<Object> getSearchResources(List<Object> items, String query) {
        List<Object> result = new ArrayList<>();
        for (Object item : items) {
            String label = ((BaseItemOrCategory) item).label;
            if (label != null && StringKit.containsLowerCase(label, query)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The sale line that puts this item in the basket: a SaleProduct, SaleCure or SaleLoyaltyCard.
     * Services are booked rather than sold as a line, so they give null.
     */
    public SaleItem getPayableObject(BaseItem item) {
        if (item instanceof Product) return new SaleProduct(this, (Product) item);
        if (item instanceof Cure) return new SaleCure(this, (Cure) item);
        if (item instanceof LoyaltyCard) return new SaleLoyaltyCard(this, (LoyaltyCard) item);
        return null;
    }

    /**
     * The VAT of code "T4", or the first VAT when there is none with that code.
     */
    public Vat getDefaultVat() {
        for (Vat vat : vats) {
            if (DEFAULT_VAT_CODE.equals(vat.code)) return vat;
        }
        return vats.isEmpty() ? null : vats.get(0);
    }

    public boolean getIsRefreshing() {
        return isRefreshing;
    }

    ////////////////////////// Images //////////////////////////

    /**
     * The preview url of the entry's first image; null for no entry or no image.
     */
    public String getImageUrlPreview(BaseItemOrCategory itemOrCategory) {
        if (itemOrCategory == null || itemOrCategory.imageIds == null || itemOrCategory.imageIds.isEmpty()) {
            return null;
        }
        return ImageKit.getCompanyImageUrlPreview(companyImages, itemOrCategory.imageIds.get(0));
    }

    /**
     * The full-size url of the item's first image; null when it has none.
     */
    public String getImageUrl(BaseItem item) {
        if (item == null || item.imageIds == null || item.imageIds.isEmpty()) {
            return null;
        }
        CompanyImage image = findCompanyImage(item.imageIds.get(0));
        return image == null ? null : image.url;
    }

    /**
     * Ids of the gift voucher pictures, from the comma-separated giftImageIds setting, for example
     * "12, 15" gives [12, 15]. Empty when there is none.
     */
    public List<Long> getImageIds() {
        List<Long> ids = new ArrayList<>();
        String text = giftInfo == null ? null : giftInfo.giftImageIds();
        if (text == null) return ids;
        for (String id : text.split(",")) {
            if (!id.trim().isEmpty()) ids.add(Long.parseLong(id.trim()));
        }
        return ids;
    }

    /**
     * The company images with these ids, in the order of the ids; unknown ids are left out.
     */
    public List<ImageInterface> filterImages(List<Long> ids) {
        List<ImageInterface> images = new ArrayList<>();
        for (Long id : ids) {
            CompanyImage image = findCompanyImage(id);
            if (image != null) images.add(image);
        }
        return images;
    }

    private CompanyImage findCompanyImage(Long id) {
        if (companyImages == null || id == null) return null;
        for (CompanyImage image : companyImages) {
            if (id.equals(image.id)) return image;
        }
        return null;
    }

    ////////////////////////// Tree walks //////////////////////////

    /**
     * The root and all its sub-categories, hidden ones included, depth first. Empty for no root.
     */
    private static List<Category> getAllCategories(Category root) {
        List<Category> result = new ArrayList<>();
        if (root == null) return result;
        result.add(root);
        for (Category category : root.categories) {
            result.addAll(getAllCategories(category));
        }
        return result;
    }

    /**
     * The root and its visible sub-categories, recursively (a hidden category hides its whole
     * branch), depth first. Empty for no root.
     */
    private static List<Category> getVisibleCategoriesWithRoot(Category root) {
        List<Category> result = new ArrayList<>();
        if (root == null) return result;
        result.add(root);
        for (Category category : root.getVisibleCategories()) {
            result.addAll(getVisibleCategoriesWithRoot(category));
        }
        return result;
    }
}
