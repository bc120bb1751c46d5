/*
 * Drives MainActivity under Robolectric against the stub server to check the Contact tab end to
 * end. openContact writes the establishment code and public token to the preferences before
 * building the activity, and stores it in a field that nextStarted and currentScreen later read,
 * so each test opens a tab through it, openEclat or openPosts first. Rows are read through row,
 * which scrolls each position into view before looking it up, so texts and tapRow can also reach
 * rows that are not laid out yet. Started intents are taken from the activity's shadow, and stored
 * posts are checked by fetching the stub's /posts JSON directly.
 */
package com.pelbedex.flexyandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbedex.flexyandroid.fragment.ConnectionFragment;
import com.pelbedex.flexyandroid.fragment.ImageViewerFragment;
import com.pelbedex.flexyandroid.fragment.MapFragment;
import com.pelbedex.flexyandroid.fragment.NavigableFragment;
import com.pelbedex.flexyandroid.fragment.PhotoReviewFragment;
import com.pelbedex.flexyandroid.fragment.PostFragment;
import com.pelbedex.flexyandroid.util.MyApp;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * The Contact tab: the establishment's contact rows and what they open, the map
 * screen, the reviews with their average, writing a review with a cropped photo, and a review's
 * photo full screen.
 */
public class ContactTabTest extends AppTestBase {

    /**
     * Set by openContact; nextStarted and currentScreen dereference it, so they cannot be used
     * before a tab has been opened.
     */
    private MainActivity activity;

    /** Starts the app on the chosen establishment and opens the Contact tab, its rows loaded. */
    private RecyclerView openContact(String companyCode, String publicKey) throws Exception {
        // Written before setup() so that the activity is created with this establishment already
        // chosen.
        MyApp.getPrefKit().setCurrentCompanyCode(companyCode);
        MyApp.getPrefKit().setCurrentPublicToken(publicKey);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 is the Contact tab; writeAReviewWithACroppedPhoto uses 4 for the Profil tab.
        activity.selectTab(3);
        RecyclerView rows = activity.findViewById(R.id.contact_recycler_view);
        // The list must be both shown and non-empty before returning; otherwise row() would look
        // up positions that have no view.
        waitUntil("the contact rows", () -> rows.isShown() && rows.getChildCount() > 0);
        return rows;
    }

    /**
     * Per the tests below, this establishment gives five contact rows with no Facebook row, and
     * three reviews averaging 4.00.
     */
    private RecyclerView openEclat() throws Exception {
        return openContact("eclat", "pk-eclat-7Hq2");
    }

    /** Scrolls the list to its row at this position. */
    private static View row(RecyclerView list, int position) {
        // findViewByPosition only returns views that are currently laid out, so the list is
        // scrolled and idle() is called before the lookup.
        list.scrollToPosition(position);
        idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Reads the view with this id at every adapter position in order, scrolling to each one. The
     * result therefore has one entry per item, including items that start off screen.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            result.add(text(row(list, i).findViewById(id)));
        return result;
    }

    /** Taps the contact row that shows this text. */
    private void tapRow(RecyclerView rows, String value) {
        // The value must match a row's description exactly; if it does not, indexOf gives -1 and
        // no row is found.
        click(row(rows, texts(rows, R.id.category_description).indexOf(value)));
    }

    private Intent nextStarted() {
        // Robolectric's getNextStartedActivity removes the intent it returns, so successive calls
        // walk through the starts in order and give null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private <T> T shown(Class<T> fragmentClass) throws Exception {
        // Passes only once the screen on top of the current tab is of the requested class; the
        // same screen is then cast and returned.
        waitUntil(fragmentClass.getSimpleName(), () -> fragmentClass.isInstance(currentScreen()));
        return fragmentClass.cast(currentScreen());
    }

    private Object currentScreen() {
        // The current tab's fragment is cast to NavigableFragment, and the screen that shown()
        // checks is the custom fragment inside it.
        return ((NavigableFragment) activity.getCurrentFragment()).getCurrentCustomFragment();
    }

    private String serverUrl() {
        // The expected website and image URLs are built from the stub server's loopback port, so
        // they match whichever port it took.
        return "http://127.0.0.1:" + server.port();
    }

    /** The establishment's posts as the server keeps them, newest first. */
    private JsonArray serverPosts() throws Exception {
        // Reads the stored data directly instead of through the app, so screen contents can be
        // compared with what the server holds. Index 0 is the newest post, which the write test
        // uses to find the one it just created.
        try (InputStream in = new URL(serverUrl() + "/posts").openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonArray();
        }
    }

    @Test
    public void contactRowsLeaveOutTheEmptyOnes() throws Exception {
        RecyclerView rows = openContact("zen", "pk-zen-3Rw9");
        // Spa Zen's email reads "Indisponible": no email row
        assertEquals(List.of("021 555 01 23", "8 quai d'Ouchy, 1006 Lausanne", serverUrl() + "/pages/zen",
                "spa.zen.lausanne", "Du lundi au samedi de 10h à 20h"), texts(rows, R.id.category_description));
        // The hours are text only, in gray
        assertEquals(MyApp.getResourceColor(R.color.dark_gray),
                ((TextView) row(rows, 4).findViewById(R.id.category_description)).getCurrentTextColor());
    }

    @Test
    public void phoneRowOpensTheDialer() throws Exception {
        RecyclerView rows = openEclat();
        assertEquals(5, rows.getAdapter().getItemCount()); // Institut Éclat has no Facebook page
        tapRow(rows, "01 84 60 12 34");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialed number is the displayed one without spaces: 01 84 60 12 34 becomes
        // tel:0184601234.
        assertEquals("tel:0184601234", dial.getDataString());
    }

    @Test
    public void emailRowOpensTheMailChooserOrSaysThereIsNone() throws Exception {
        RecyclerView rows = openEclat();
        tapRow(rows, "contact@eclat.example");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Choisir votre client de messagerie", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The mail intent travels wrapped inside the chooser and carries a one-element recipient
        // array holding the displayed address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"contact@eclat.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // With activity checking on, starting an intent that no activity handles throws
        // ActivityNotFoundException, so the second tap reaches the no-client toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        tapRow(rows, "contact@eclat.example");
        idle();
        assertEquals("Merci de bien vouloir installer un client de messagerie pour pouvoir envoyer des mails", lastToast());
        // The failed start leaves nothing in the started-activity queue.
        assertNull(nextStarted());
    }

    @Test
    public void websiteAndFacebookRowsOpenTheBrowser() throws Exception {
        RecyclerView rows = openContact("zen", "pk-zen-3Rw9");
        tapRow(rows, serverUrl() + "/pages/zen");
        Intent site = nextStarted();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(serverUrl() + "/pages/zen", site.getDataString());
        tapRow(rows, "spa.zen.lausanne");
        // The Facebook row shows only the page name, and the opened URL puts the Facebook address
        // in front of it.
        assertEquals("https://www.facebook.com/spa.zen.lausanne", nextStarted().getDataString());
    }

    /**
     * Google Play services are absent here, so the SupportMapFragment never calls onMapReady; the
     * name, address and hours, the marker and the camera wait for it (MapFragment.refresh). The
     * phone and email buttons only need the establishment's data.
     */
    @Test
    public void addressRowOpensTheMapScreenWithItsButtons() throws Exception {
        RecyclerView rows = openEclat();
        tapRow(rows, "12 rue des Lilas, 75011 Paris");
        MapFragment map = shown(MapFragment.class);
        // Only the presence of the nested map fragment is checked, because its map never becomes
        // ready here.
        assertNotNull(map.getChildFragmentManager().findFragmentById(R.id.map_fragment));
        View phone = map.getView().findViewById(R.id.map_phone_button);
        // The phone button starts nothing until the establishment's data is loaded, so it is
        // clicked on each check until a start appears. Using peek leaves that intent in the queue
        // for the assertion below.
        waitUntil("the establishment's data", () -> {
            phone.performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        idle();
        assertEquals("tel:0184601234", nextStarted().getDataString());
        click(map.getView().findViewById(R.id.map_email_button));
        // The map's email button starts the same chooser as the contact row, so the mail intent is
        // unwrapped from EXTRA_INTENT.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"contact@eclat.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /**
     * Opens the Contact tab, checks the review summary, then opens the review list and waits for
     * its three reviews. Callers therefore depend on this establishment's stub data.
     */
    private RecyclerView openPosts() throws Exception {
        openEclat();
        View block = activity.findViewById(R.id.contact_constraint_layout);
        waitUntil("the reviews block", block::isShown);
        // The average is shown with two decimals, and the rating bar holds the same value, 4.
        assertEquals("4.00", text(activity.findViewById(R.id.contact_global_note)));
        assertEquals(4f, ((RatingBar) activity.findViewById(R.id.contact_rating_bar)).getRating(), 0);
        // A tap anywhere on the summary block opens PostFragment.
        click(block);
        RecyclerView posts = shown(PostFragment.class).getView().findViewById(R.id.post_recycler_view);
        // The adapter can still be unset when the screen appears, hence the null check before
        // counting.
        waitUntil("the reviews", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 3);
        return posts;
    }

    @Test
    public void reviewsBlockShowsTheAverageAndOpensTheReviews() throws Exception {
        RecyclerView posts = openPosts();
        assertEquals(List.of("Claire", "Inès", "Hugo"), texts(posts, R.id.post_row_name));
        assertEquals(List.of("Le soin était bien, 15 minutes de retard au début.", "Très bon massage, je reviendrai.",
                "Accueil chaleureux et soin du visage excellent."), texts(posts, R.id.post_row_description));
        // Each row is compared field by field with the server post at the same index, so screen
        // order must match server order, newest first.
        JsonArray onServer = serverPosts();
        for (int i = 0; i < 3; i++) {
            View row = row(posts, i);
            JsonObject post = onServer.get(i).getAsJsonObject();
            // A post without a title key hides the title view instead of showing empty text.
            String title = post.has("title") ? post.get("title").getAsString() : null;
            assertEquals(title == null ? View.GONE : View.VISIBLE, row.findViewById(R.id.post_row_title).getVisibility());
            if (title != null) assertEquals(title, text(row.findViewById(R.id.post_row_title)));
            assertEquals(post.get("rating").getAsFloat(), ((RatingBar) row.findViewById(R.id.post_rating_bar)).getRating(), 0);
            // The expected date takes the creation time in milliseconds in the Europe/Paris zone
            // and formats it as the standalone French month and the year. The first letter is then
            // upper-cased, so a lowercase month such as mars is shown as Mars followed by the
            // year.
            String month = DateTimeFormatter.ofPattern("LLLL yyyy", Locale.FRENCH)
                    .format(Instant.ofEpochMilli(post.get("timeCreated").getAsLong()).atZone(ZoneId.of("Europe/Paris")));
            assertEquals(month.substring(0, 1).toUpperCase(Locale.FRENCH) + month.substring(1), text(row.findViewById(R.id.post_row_date)));
            // Claire's review waits for the establishment's validation
            boolean published = post.get("proAuthPublish").getAsBoolean();
            assertEquals(published ? View.GONE : View.VISIBLE, row.findViewById(R.id.post_row_no_publish).getVisibility());
            // An unpublished review shows its pending label and is dimmed to 0.6 opacity; a
            // published one is fully opaque with the label gone.
            assertEquals(published ? 1f : .6f, row.findViewById(R.id.constraintLayout).getAlpha(), 0);
        }
        assertEquals("Validation en cours", text(row(posts, 0).findViewById(R.id.post_row_no_publish)));
        ImageView hugoPhoto = row(posts, 2).findViewById(R.id.post_row_image_view);
        // The photo is loaded from the stub server after the row is bound, so the test waits for a
        // drawable rather than checking at once.
        waitUntil("Hugo's photo", () -> hugoPhoto.getDrawable() != null);
        // Writing one asks a visitor to sign in first
        click(activity.findViewById(R.id.post_write_review));
        shown(ConnectionFragment.class);
    }

    @Test
    public void reviewPhotoOpensFullScreen() throws Exception {
        RecyclerView posts = openPosts();
        // Claire's review has no photo: its tap does nothing
        click(row(posts, 0).findViewById(R.id.post_row_image_view));
        shown(PostFragment.class);
        click(row(posts, 2).findViewById(R.id.post_row_image_view));
        ImageViewerFragment viewer = shown(ImageViewerFragment.class);
        // The viewer receives the photo's full server URL in its arguments under the EXTRA_IMAGE
        // key.
        assertEquals(serverUrl() + "/images/22", viewer.getArguments().getString("EXTRA_IMAGE"));
        ImageView image = viewer.getView().findViewById(R.id.image_viewer);
        waitUntil("the photo", () -> image.getDrawable() != null);
    }

    @Test
    public void writeAReviewWithACroppedPhoto() throws Exception {
        // Called only for its side effects: it chooses the establishment and creates the activity
        // before the sign-in.
        openEclat();
        // Claire signs in from the Profil tab
        activity.selectTab(4);
        // The email field may not exist until the Profil tab's screen is created, hence the null
        // check before isShown.
        waitUntil("the sign-in screen", () -> activity.findViewById(R.id.connection_email) != null
                && activity.findViewById(R.id.connection_email).isShown());
        type(activity.findViewById(R.id.connection_email), "customer17@shop.example");
        type(activity.findViewById(R.id.connection_password), "YOUR_PASSWORD_1");
        click(activity.findViewById(R.id.connection_sign_in));
        // A successful sign-in replaces the form with the profile hub, whose name field shows the
        // customer's full name.
        waitUntil("the signed-in profile", () -> activity.findViewById(R.id.profile_hub_name) != null
                && "Claire Martin".equals(text(activity.findViewById(R.id.profile_hub_name))));

        // The reviews of the Contact tab lead to writing one
        activity.selectTab(3);
        View block = activity.findViewById(R.id.contact_constraint_layout);
        waitUntil("the reviews block", block::isShown);
        click(block);
        click(shown(PostFragment.class).getView().findViewById(R.id.post_write_review));
        PhotoReviewFragment review = shown(PhotoReviewFragment.class);
        View screen = review.getView();
        // The form shows only the first name; waiting for it ensures the customer is loaded before
        // the fields are validated.
        waitUntil("the customer's name", () -> "Claire".equals(text(screen.findViewById(R.id.photo_review_customer_name))));

        // Each tap's last toast names the first field still missing, checked in the order comment,
        // title, rating. Filling the fields one at a time walks through all three messages.
        View validate = screen.findViewById(R.id.photo_review_validate_post);
        click(validate);
        assertEquals("Veuillez renseigner un message", lastToast());
        type(screen.findViewById(R.id.photo_review_comment), "Très belle découverte, équipe aux petits soins.");
        click(validate);
        assertEquals("Veuillez renseigner un titre", lastToast());
        type(screen.findViewById(R.id.photo_review_title), "Je recommande");
        click(validate);
        assertEquals("Veuillez renseigner une note", lastToast());
        ((RatingBar) screen.findViewById(R.id.photo_review_rating_bar)).setRating(4);

        // The photo, the camera permission granted: picked in the gallery through the cropper, then
        // cropped
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the camera permission granted, the tap starts the cropper for a result, with its
        // button titled Recadrer and an oval crop shape.
        click(screen.findViewById(R.id.photo_review_image));
        Intent cropIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("Recadrer", cropIntent.getStringExtra("CROP_IMAGE_EXTRA_CROP_BUTTON_TITLE"));
        assertEquals("OVAL", cropIntent.getStringExtra("CROP_IMAGE_EXTRA_CROP_SHAPE"));
        // Robolectric does not launch started activities, so the cropper is built by hand from the
        // captured intent.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        ShadowActivity cropShadow = shadowOf(cropper);
        File picture = new File(cropper.getCacheDir(), "gallery.png");
        // A blank 800x600 PNG in the cropper's cache directory answers the picker request the
        // cropper starts, returned as a file URI.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", picture);
        cropShadow.receiveResult(cropShadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The crop menu item is clicked on each check until the click is handled and the cropper
        // is finishing; only then are its result code and intent set.
        waitUntil("the cropped picture", () -> cropShadow.clickMenuItem(Menu.FIRST) && cropper.isFinishing());
        assertEquals(Activity.RESULT_OK, cropShadow.getResultCode());
        // The cropped file's URI is kept so that its bytes can be compared with the uploaded image
        // at the end.
        Uri cropped = CropImage.getActivityResult(cropShadow.getResultIntent()).getUri();
        // The cropper's result is delivered back to MainActivity under the original crop intent,
        // completing the for-result round trip.
        shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, cropShadow.getResultIntent());

        // With every field now set, validating posts the review.
        click(validate);
        // The Profil tab opens on the customer's reviews
        waitUntil("the Profil tab's reviews", () -> {
            RecyclerView mine = activity.findViewById(R.id.profile_hub_recycler_view);
            // The wait also requires tab 4 to be selected and the new title on the first row, so
            // it passes only once the profile list shows the new review.
            return activity.currentMyTab.position == 4 && mine != null && mine.isShown() && mine.getChildCount() > 0
                    && "Je recommande".equals(text(row(mine, 0).findViewById(R.id.post_row_title)));
        });
        JsonObject post = serverPosts().get(0).getAsJsonObject();
        assertEquals("Je recommande", post.get("title").getAsString());
        assertEquals("Très belle découverte, équipe aux petits soins.", post.get("text").getAsString());
        assertEquals(4, post.get("rating").getAsInt());
        // The post is tied to the signed-in customer's id, 7001 in the stub data.
        assertEquals(7001, post.get("customerId").getAsLong());
        // The image served at companyImageUrl must be byte for byte the cropped file.
        try (InputStream in = new URL(post.get("companyImageUrl").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(cropped.getPath()).toPath()), in.readAllBytes());
        }
    }
}
