/*
 * Lets a customer write a review with a title, a comment, a star rating and an optional
 * oval-cropped photo, then submits it to the server as a customer post. The screen shows loading
 * until the view model delivers global variables, and only then fills in the customer name. An
 * argument flag switches between a fixed sample image with preset values and the editable crop
 * view. Tapping the image opens the crop activity, whose result is read into inputData, and
 * validatePost hands those bytes to setCustomerPost. With a photo, the image is uploaded first and
 * the returned entity id is attached to the post before sendCustomerPosts posts it; without one,
 * the post is sent directly.
 */
package com.pelbedex.flexyandroid.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.BaseEntity;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.util.Controls;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.ImageKit;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

public class PhotoReviewFragment extends CustomFragment {
    private static final String LOGTAG = PhotoReviewFragment.class.getSimpleName();
    @BindView(R.id.photo_review_image)
    CropImageView photoReviewImage;
    @BindView(R.id.photo_review_title)
    EditText photoReviewTitleEditText;
    @BindView(R.id.photo_review_comment)
    EditText photoReviewCommentEditText;
    @BindView(R.id.photo_review_rating_bar)
    RatingBar photoReviewRatingBar;
    @BindView(R.id.photo_review_customer_name)
    TextView photoReviewCustomerName;
    @BindView(R.id.photo_review_fixed_image_view)
    ImageView fixedImageView;
    /**
     * Private fields
     */
    private int customerRatingPost;
    /**
     * Bytes of the last cropped image, set by getInputData. It stays null until a crop succeeds,
     * and a null value makes setCustomerPost skip the upload step.
     */
    private byte[] inputData;
    private boolean customerAuthPublish;
    /**
     * Read from the photo_taker_fixed_image argument in setExtraVariables, and false when the
     * fragment has no arguments.
     */
    private boolean shouldShowFixedImage;
    /**
     * Passed to the crop activity after a camera result or a granted permission.
     * onRequestPermissionsResult only restarts cropping when it is non-null.
     */
    private Uri cropImageUri;
    /**
     * Null until the view model's live data delivers. refresh and setCustomerPost read its
     * customer and websiteInfo.
     */
    private GlobalVariables globalVariables;
    MainActivityViewModel mainActivityViewModel;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.photo_review_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        return rootView;
    }

    /**
     * Called immediately after {@link #onCreateView}
     * has returned, but before any saved state has been restored in to the view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setExtraVariables();
        // Loading stays on until the first global variables arrive, because refresh needs them for
        // the customer name.
        toggleIsLoading(true);
        mainActivityViewModel.getGlobalVariablesLiveData().observeAll(this, globalVariables -> {
            LogMe.i(LOGTAG, "Global variables is set !");
            this.globalVariables = globalVariables;
            refresh();
            toggleIsLoading(false);
        });
        // Seeds the rating from the bar's initial value, so a post made without touching the bar
        // still carries it. The listener then keeps it in sync and truncates fractional stars, so
        // 3.5 becomes 3.
        customerRatingPost = (int) photoReviewRatingBar.getRating();
        photoReviewRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> customerRatingPost = (int) ratingBar.getRating());
    }

    private void setExtraVariables() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            shouldShowFixedImage = bundle.getBoolean("photo_taker_fixed_image");
        }
    }

    private void refresh() {
        // Fixed-image mode shows a static sample image with a preset customer name and a four-star
        // rating instead of the crop view.
        if (shouldShowFixedImage) {
            fixedImageView.setVisibility(View.VISIBLE);
            photoReviewImage.setVisibility(View.GONE);
            photoReviewCustomerName.setText("Marie");
            photoReviewRatingBar.setRating(4);
        } else {
            fixedImageView.setVisibility(View.GONE);
            photoReviewImage.setVisibility(View.VISIBLE);
            // Needs globalVariables.customer to be set, which holds because refresh is only called
            // from the live-data observer.
            photoReviewCustomerName.setText(globalVariables.customer.firstName);
        }
    }

    /**
     * Use this method to set a customer post
     */
    private void setCustomerPost(byte[] image) {

        // Validation runs before anything else. On failure, a fresh Controls is built again to
        // show its error message, and no request is sent.
        if (!makeControls().isOk()) {
            makeControls().showErrorMessage();
            return;
        }
        // The profile id comes from the stored customer credentials, not from globalVariables.
        Long idProfile = MyApp.getPrefKit().getCustomerCredentials().id;

        // The validation flag is sent as true when the site auto-validates customer posts, and
        // otherwise is left null rather than false.
        CustomerPost customerPost = new CustomerPost(customerRatingPost,
                photoReviewCommentEditText.getText().toString(),
                photoReviewTitleEditText.getText().toString(),
                idProfile,
                globalVariables.websiteInfo.autoValidateCustomerPost() ? true : null
        );
        // Loading is switched off only in the success callback of sendCustomerPosts.
        toggleIsLoading(true);
        if (image == null) {
            sendCustomerPosts(customerPost);
        } else {
            //if picture exist
            MultipartBody.Part fileBody =
                    MultipartBody.Part.createFormData(
                            "flowFilename",
                            "image.jpg",
                            RequestBody.create(MediaType.parse("image/jpeg"),
                                    image)
                    );
            MyApp.getPrefKit().getCurrentCompanyCode();
            HashMap<String, RequestBody> map = customerPost.requestBodyCustomerPost(
                    String.valueOf(customerRatingPost),
                    photoReviewCommentEditText.getText().toString(),
                    photoReviewTitleEditText.getText().toString());
            ApiResponse<BaseEntity> apiResponse = new ApiResponse<>(false);
            Call<BaseEntity> call = ApiResponse.getApi().uploadImage(fileBody, map);
            // Chains the two requests: only after the upload succeeds is the returned id stored as
            // companyImageId and the post itself sent.
            CustomFragmentApiInterface<BaseEntity> customFragmentApiInterface = new CustomFragmentApiInterface<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity entity) {
                    LogMe.i(LOGTAG, "Response: " + entity);
                    customerPost.companyImageId = entity.id;
                    sendCustomerPosts(customerPost);
                }
            };
            apiResponse.customCall(call, customFragmentApiInterface);
        }
    }

    /**
     * Posts the finished CustomerPost. On success it clears the loading state, sets the current
     * profile hub tab to 1 and calls selectTabAccount.
     */
    private void sendCustomerPosts(final CustomerPost customerPost) {
        LogMe.dDebug(LOGTAG, "customerPost = " + customerPost);
        ApiResponse<CustomerPost> apiResponse = new ApiResponse<>(false);
        Call<CustomerPost> call = ApiResponse.getApi().setCustomerPosts(customerPost);
        CustomFragmentApiInterface<CustomerPost> customFragmentApiInterface = new CustomFragmentApiInterface<CustomerPost>() {
            @Override
            public void onSuccess(CustomerPost response) {
                LogMe.i(LOGTAG, "Customer post" + response);
                toggleIsLoading(false);
                MyApp.setCurrentProfileHubTab(1);
                selectTabAccount(true, true);
            }
        };
        apiResponse.customCall(call, customFragmentApiInterface);
    }

    /**
     * Builds a new Controls on each call, checking the comment, the title and the rating as
     * required fields, in that order.
     */
    private Controls makeControls() {
        Controls controls = new Controls();
        controls.controlRequired("un message", photoReviewCommentEditText.getText().toString());
        controls.controlRequired("un titre", photoReviewTitleEditText.getText().toString());
        controls.controlRequired("une note", customerRatingPost);
        return controls;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop result: the cropped image's URI is loaded into inputData and shown in the crop
        // view. On API 23 and later, if reading it needs storage permission, that permission is
        // requested with code 201, which onRequestPermissionsResult handles.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result != null) {
                Uri imageUri = result.getUri();
                if (CropImage.isReadExternalStoragePermissionsRequired(getContext(), imageUri)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                201);
                    }
                }
                getInputData(imageUri);
            }
        }

        // Code 200 is the camera-capture request. When camera permission is not explicitly
        // required, cropping starts on cropImageUri.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (CropImage.isExplicitCameraPermissionRequired(getContext())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 201);
                }
            } else {
                startCropImageActivity(cropImageUri);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 201 is shared by the camera and storage requests. Cropping restarts on cropImageUri
        // only when the first permission was granted.
        if (requestCode == 201) {
            if (cropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(cropImageUri);
            } else {
                LogMe.i(LOGTAG, "Cancelling, required permissions are not granted");
            }
        }
    }

    /**
     * Reads the image bytes for upload and shows the same URI in the crop view with an oval crop
     * shape.
     */
    public void getInputData(Uri imageUri) {
        inputData = ImageKit.getBytes(imageUri);
        photoReviewImage.setImageUriAsync(imageUri);
        photoReviewImage.setCropShape(CropImageView.CropShape.OVAL);
    }

    /**
     * Crops to between 200 and 3000 pixels per side with an oval shape and a custom crop-button
     * title. The result comes back to this fragment's onActivityResult.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setMinCropResultSize(200, 200)
                .setMaxCropResultSize(3000, 3000)
                .setCropShape(CropImageView.CropShape.OVAL)
                .setCropMenuCropButtonTitle("Recadrer")
                .start(getContext(), this);
    }

    @OnClick(R.id.photo_review_validate_post)
    public void validatePost() {
        setCustomerPost(inputData);
    }

    @OnClick(R.id.photo_review_image)
    public void openGalleryAndCamera() {
        // A null URI makes the crop library let the user pick a source first.
        startCropImageActivity(null);
    }
}
