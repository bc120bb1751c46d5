/*
 * Offers two ways to get a picture, the camera or the crop library's source picker with a
 * rectangular crop, alongside a sharing-consent checkbox. An argument flag chooses whether a fixed
 * screenshot or an animation is shown. The camera path creates a temporary JPEG in the app's
 * external pictures folder and stores its FileProvider URI in mCropImageUri. It then starts
 * capture with request code 200, and onActivityResult hands that URI to the crop activity, first
 * asking for camera permission where needed. A crop result is read into bytes and packed with the
 * URI and the checkbox state into a Bundle by getInputData.
 */
package com.pelbedex.flexyandroid.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.Util;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the checkbox listener itself, and onCreateView registers it on
 * customerAuthShareCheckBox.
 */
@Deprecated
public class PhotoTakerFragment extends CustomFragment implements CompoundButton.OnCheckedChangeListener {

    private static final String LOGTAG = PhotoTakerFragment.class.getSimpleName();
    /**
     * Fields
     */
    @BindView(R.id.photo_taker_auth_share_checkbox)
    CheckBox customerAuthShareCheckBox;
    @BindView(R.id.photo_taker_image_view_fixed)
    ImageView fixedImageView;
    @BindView(R.id.photo_taker_animation_view)
    LottieAnimationView animationView;
    /**
     * Private fields
     */
    private Uri mCropImageUri;
    MainActivityViewModel mainActivityViewModel;
    /**
     * False unless the photo_taker_fixed_image argument is true.
     */
    private boolean shouldShowFixedImage;
    View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.photo_taker_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        customerAuthShareCheckBox.setOnCheckedChangeListener(this);
        return rootView;
    }
    /**
     * Called immediately after {@link #onCreateView}
     * has returned, but before any saved state has been restored in to the view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loading stays on until refresh runs from the global-variables observer; refresh does
        // nothing else with the values.
        toggleIsLoading(true);
        setExtraVariables();
        // Exactly one of the fixed screenshot and the animation is visible.
        fixedImageView.setVisibility(shouldShowFixedImage?View.VISIBLE:View.GONE);
        animationView.setVisibility(shouldShowFixedImage?View.GONE:View.VISIBLE);
        if(shouldShowFixedImage){
            ImageKit.showLargeImage(getActivity(),R.drawable.screenshot_photo_taker,fixedImageView);
        }
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this,this::refresh);
    }

    private void setExtraVariables() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            shouldShowFixedImage = bundle.getBoolean("photo_taker_fixed_image");
        }
    }

    private void refresh(GlobalVariables globalVariables){
        LogMe.i(LOGTAG,"Global variables is set !");
        toggleIsLoading(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop result: on API 23 and later, storage permission is requested with code 201 if the
        // URI needs it. The URI is then passed to getInputData with the checkbox's current state.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if(result!=null) {
                Uri imageUri = result.getUri();
                if (CropImage.isReadExternalStoragePermissionsRequired(getContext(), imageUri)) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                201);
                    }
                }
                getInputData(imageUri, customerAuthShareCheckBox.isChecked());
            }
        }

        // Camera capture finished and the photo was written to mCropImageUri. It is cropped next,
        // unless camera permission must first be requested under code 201.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (CropImage.isExplicitCameraPermissionRequired(getContext())) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 201);
                }
            } else {
                startCropImageActivity(mCropImageUri);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 201 covers both permission requests. Cropping restarts on mCropImageUri only when
        // it is set and the first permission was granted.
        if (requestCode == 201) {
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(mCropImageUri);
            } else {
                LogMe.i(LOGTAG, "Cancelling, required permissions are not granted");
            }
        }
    }
    /**
     * Crops to between 200 and 3000 pixels per side with a rectangular shape, and the result is
     * delivered to this fragment's onActivityResult.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setMinCropResultSize(200,200)
                .setMaxCropResultSize(3000,3000)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setCropMenuCropButtonTitle("Recadrer")
                .start(getContext(), this);
    }
    private void startCameraIntent() {
        // Returns early once the fragment is detached, because every later step needs a Context.
        if(getContext() == null){
            LogMe.e(LOGTAG,"Fragment already closed !");
            return;
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Proceeds only when some app can handle image capture; otherwise nothing happens.
        if (cameraIntent.resolveActivity(getContext().getPackageManager()) != null) {
            File photoFile = null;
            try {
                // A failure to create the file is logged and leaves photoFile null, so the camera
                // is not started.
                photoFile = createImageFile();
            } catch (IOException ex) {
                LogMe.e(LOGTAG, "Erreor when creating the file",ex);
            }
            if (photoFile != null) {
                // The authority is the package name plus .provider, which must match the
                // FileProvider declared for the app.
                Uri photoUri = FileProvider.getUriForFile(
                        getContext(),
                        getContext().getPackageName() + ".provider",
                        photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Remembered so that onActivityResult and onRequestPermissionsResult can crop the
                // captured photo.
                mCropImageUri = photoUri;
                startActivityForResult(cameraIntent, 200);
            }
        }
    }
    private File createImageFile() throws IOException  {
        // Names the file JPEG_ plus a yyyyMMdd_HHmmss timestamp. createTempFile appends a unique
        // suffix and .jpg, so two shots in the same second do not collide.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf =  new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.FRANCE);
        String timeStamp = sdf
                .format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File externalFilesDir = getContext().getExternalFilesDir(
                Environment.DIRECTORY_PICTURES);

        if (externalFilesDir != null)
            externalFilesDir.deleteOnExit();
        // If getExternalFilesDir returned null, createTempFile falls back to the system temporary
        // directory.
        return File.createTempFile(imageFileName, ".jpg", externalFilesDir);
    }
    /**
     * Reads the image bytes and collects them, the URI and the consent flag into a Bundle under
     * EXTRA_ keys.
     */
    public void getInputData(Uri imageUri, boolean isChecked){
        byte[] bytesArray = ImageKit.getBytes(imageUri);
        Bundle args = new Bundle();
        args.putByteArray("EXTRA_BYTE_DATA", bytesArray);
        args.putParcelable("EXTRA_IMAGE", imageUri);
        args.putBoolean("EXTRA_CUSTOMER_AUTH_PUBLISH", isChecked);
        Util.assertTrue(false,"Fail because we removed the link");
    }

    @OnClick(R.id.photo_taker_take_picture)
    public void takePicture() {
        startCameraIntent();
    }
    @OnClick(R.id.photo_taker_open_gallery)
    public void openGallery() {
        // A null URI lets the crop library show its source picker first.
        startCropImageActivity(null);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(isChecked){
            customerAuthShareCheckBox.setChecked(true);
        }else {
            customerAuthShareCheckBox.setChecked(false);
        }
    }
}
