// Stand-in for the image cropper library com.theartofdev.edmodo:android-image-cropper, which no
// registry here serves: a small working replacement written from its callers (PhotoReviewFragment,
// PhotoTakerFragment). CropImage.activity(uri)...start(context, fragment) opens CropImageActivity
// (camera/gallery chooser first when the uri is null), whose result comes back to the fragment's
// onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE and is read with getActivityResult(data).
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.util.Arrays;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /**
     * Result code of the crop activity when the picture could not be read or written.
     */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /**
     * Extras of the crop activity: the picture to crop (a Uri, absent to choose one first) and the
     * cropped file (a Uri) of its result.
     */
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    static final String EXTRA_MIN_WIDTH = "CROP_IMAGE_EXTRA_MIN_WIDTH";
    static final String EXTRA_MIN_HEIGHT = "CROP_IMAGE_EXTRA_MIN_HEIGHT";
    static final String EXTRA_MAX_WIDTH = "CROP_IMAGE_EXTRA_MAX_WIDTH";
    static final String EXTRA_MAX_HEIGHT = "CROP_IMAGE_EXTRA_MAX_HEIGHT";
    static final String EXTRA_CROP_SHAPE = "CROP_IMAGE_EXTRA_CROP_SHAPE";
    static final String EXTRA_CROP_BUTTON_TITLE = "CROP_IMAGE_EXTRA_CROP_BUTTON_TITLE";

    private CropImage() {
    }

    /**
     * @param uri the picture to crop, or null to let the user take or pick one first
     */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The result of the crop activity, or null when the intent is null.
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT));
    }

    /**
     * True when the storage permission is not granted and the picture cannot be read without it.
     */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && !canRead(context, uri);
    }

    /**
     * True when the app declares the camera permission without holding it: the camera app then
     * refuses to take a picture for it until it is granted.
     */
    public static boolean isExplicitCameraPermissionRequired(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && declaresPermission(context, Manifest.permission.CAMERA)
                && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    private static boolean canRead(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean declaresPermission(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Options of one crop, then start() opens the crop activity.
     */
    public static final class ActivityBuilder {
        private final Uri source;
        private int minWidth = 0;
        private int minHeight = 0;
        private int maxWidth = Integer.MAX_VALUE;
        private int maxHeight = Integer.MAX_VALUE;
        private CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
        private CharSequence cropButtonTitle;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /**
         * The cropped picture is scaled up to at least this size (in pixels).
         */
        public ActivityBuilder setMinCropResultSize(int minWidth, int minHeight) {
            this.minWidth = minWidth;
            this.minHeight = minHeight;
            return this;
        }

        /**
         * The cropped picture is scaled down to at most this size (in pixels).
         */
        public ActivityBuilder setMaxCropResultSize(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            this.cropShape = cropShape;
            return this;
        }

        /**
         * Title of the menu item that crops.
         */
        public ActivityBuilder setCropMenuCropButtonTitle(CharSequence title) {
            this.cropButtonTitle = title;
            return this;
        }

        /**
         * The result comes to fragment.onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
         */
        public void start(Context context, Fragment fragment) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_MIN_WIDTH, minWidth);
            intent.putExtra(EXTRA_MIN_HEIGHT, minHeight);
            intent.putExtra(EXTRA_MAX_WIDTH, maxWidth);
            intent.putExtra(EXTRA_MAX_HEIGHT, maxHeight);
            intent.putExtra(EXTRA_CROP_SHAPE, cropShape.name());
            intent.putExtra(EXTRA_CROP_BUTTON_TITLE, cropButtonTitle);
            fragment.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * What the crop activity returned: the cropped file.
     */
    public static final class ActivityResult {
        private final Uri uri;

        public ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
