/*
 * Lists an establishment's contact entries as icon and text rows: phone, address, email, web
 * address, Facebook code and schedule. ContactResource.getContactResources builds the six entries
 * from the site and param of GlobalVariables. It then drops entries with empty values, and email
 * entries that are empty or "Indisponible". The view holder shows entries that are not clickable
 * in dark gray and the rest in the title color.
 */
package com.pelbedex.flexyandroid.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.model.Param;
import com.pelbedex.flexyandroid.model.Site;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.MyApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactRecyclerViewAdapter extends GenericRecyclerViewAdapter<ContactRecyclerViewAdapter.ContactResource, ContactRecyclerViewAdapter.ContactViewHolder> {

    /**
     * Keys stored in ContactResource.contactType and compared with equals to decide whether an
     * entry is the email or schedule entry.
     */
    public static final String CONTACT_PHONE_NUMBER = "CONTACT_PHONE_NUMBER";
    public static final String CONTACT_ADDRESS = "CONTACT_ADDRESS";
    public static final String CONTACT_EMAIL = "CONTACT_EMAIL";
    public static final String CONTACT_INTERNET = "CONTACT_INTERNET";
    public static final String CONTACT_FACEBOOK = "CONTACT_FACEBOOK";
    public static final String CONTACT_SCHEDULE = "CONTACT_SCHEDULE";

    public ContactRecyclerViewAdapter(Fragment fragment, List<ContactResource> arrayList, GlobalVariables globalVariables) {
        super(fragment, arrayList, null);
    }

    public static class ContactResource {

        public String contactType;
        /**
         * A drawable resource id for the row's icon.
         */
        public int resource;
        public String value;

        public ContactResource(String contactType, int resource, String value) {
            this.contactType = contactType;
            this.resource = resource;
            this.value = value;
        }

        public boolean isEmptyMail() {
            // True only for the email entry when its value is null, empty or exactly
            // "Indisponible". For example, an empty phone entry gives false here.
            return CONTACT_EMAIL.equals(contactType) && (TextUtils.isEmpty(value) || "Indisponible".equals(value));
        }

        public boolean isClickable() {
            // The schedule entry and an email entry with no usable value are not clickable. Every
            // other type is, including phone and address.
            return !CONTACT_SCHEDULE.equals(contactType) && !isEmptyMail();
        }

        public static List<ContactResource> getContactResources(GlobalVariables globalVariables) {
            List<ContactResource> contactResources;

            // Both param and site are dereferenced below, so they must be set in globalVariables
            // before this is called.
            Param param = globalVariables.param;
            Site site = globalVariables.site;

            // The order here is the display order of the rows.
            contactResources = new ArrayList<ContactResource>(Arrays.asList(
                    new ContactResource(CONTACT_PHONE_NUMBER, R.drawable.icon_phone, site.getPhoneNumber()),
                    new ContactResource(CONTACT_ADDRESS, R.drawable.icon_pin, site.getFullAddress()),
                    new ContactResource(CONTACT_EMAIL, R.drawable.icon_mail, site.getEmail()),
                    new ContactResource(CONTACT_INTERNET, R.drawable.icon_globe, param.getCommercialUrl()),
                    new ContactResource(CONTACT_FACEBOOK, R.drawable.icon_facebook, param.getCodefacebook()),
                    new ContactResource(CONTACT_SCHEDULE, R.drawable.icon_clock, site.getEstablishmentSchedule())
            ));

            return getNonEmptyContactResources(contactResources);
        }

        private static List<ContactResource> getNonEmptyContactResources(List<ContactResource> contactResources) {
            List<ContactResource> resources = new ArrayList<ContactResource>();

            for (ContactResource contactResource : contactResources) {
                // isEmpty alone would keep an email of "Indisponible", so the isEmptyMail check
                // removes that case too.
                if (TextUtils.isEmpty(contactResource.value) || contactResource.isEmptyMail())
                    continue;

                // Kept entries stay in their original order. For example, with no email and no
                // Facebook code, four rows remain: phone, address, web and schedule.
                resources.add(contactResource);
            }

            return resources;
        }
    }

    /**
     * An inner class, so each holder is tied to the adapter instance that created it.
     */
    public class ContactViewHolder extends GenericRecyclerViewHolder<ContactResource, ContactViewHolder> {

        @BindView(R.id.category_description) TextView myTextView;
        @BindView(R.id.category_image_view) ImageView myImageView;

        ContactViewHolder(View view, GenericRecyclerViewAdapter adapter) {
            super(view, adapter);
        }

        @Override
        public void bind(GlobalVariables gv, ContactResource contactResource) {
            myTextView.setText(contactResource.value);

            int textColorId = R.color.title;

            // Clickability only changes the text color here, from title to dark gray.
            if (!contactResource.isClickable())
                textColorId = R.color.dark_gray;

            myTextView.setTextColor(MyApp.getResourceColor(textColorId));

            myImageView.setImageResource(contactResource.resource);
            // Colorized after the icon is set, so the tint is applied to the icon just set.
            ImageKit.colorize(myImageView);
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The contact row uses the same view ids as the category row, category_description and
        // category_image_view, for its text and icon.
        View view = getView(parent, R.layout.contact_recyclerview_row);
        return new ContactViewHolder(view, this);
    }
}
