// Stand-in for CropImageView of the image cropper library com.theartofdev.edmodo:android-image-cropper,
// which no registry here serves: a small working replacement written from its callers. It shows a
// picture (setImageUriAsync) fitted in the view under a crop window of the given shape
// (setCropShape); CropImageActivity crops the picture to that window.
package com.theartofdev.edmodo.cropper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends View {

    private static final String LOGTAG = CropImageView.class.getSimpleName();

    /**
     * Longest side kept in memory: larger pictures are decoded at a half, a quarter... of their size.
     */
    private static final int MAX_DECODED_SIZE = 4096;

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    /**
     * Tells the crop activity that the picture it asked for is shown, or could not be read.
     */
    interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    private static final int DRAG_NONE = 0;
    private static final int DRAG_MOVE = 1;
    private static final int DRAG_TOP_LEFT = 2;
    private static final int DRAG_TOP_RIGHT = 3;
    private static final int DRAG_BOTTOM_LEFT = 4;
    private static final int DRAG_BOTTOM_RIGHT = 5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Picture pixels to view pixels (the picture fitted and centred).
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * The crop window, in picture pixels.
     */
    private final RectF cropWindow = new RectF();
    private final float touchRadius;

    private Bitmap bitmap;
    private Uri imageUri;
    private CropShape cropShape = CropShape.RECTANGLE;
    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private int dragMode = DRAG_NONE;
    private float lastTouchX;
    private float lastTouchY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        shadePaint.setColor(0x99000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
    }

    /**
     * Reads the picture off the main thread, then shows it with the crop window centred on it.
     */
    public void setImageUriAsync(Uri uri) {
        imageUri = uri;
        ContentResolver resolver = getContext().getContentResolver();
        new Thread(() -> {
            Bitmap loaded = null;
            Exception error = null;
            try {
                loaded = decodeBitmap(resolver, uri);
            } catch (Exception e) {
                Log.e(LOGTAG, "Error when reading " + uri, e);
                error = e;
            }
            Bitmap result = loaded;
            Exception failure = error;
            mainHandler.post(() -> onImageLoaded(uri, result, failure));
        }, LOGTAG).start();
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    /**
     * The part of the picture under the crop window, scaled to fit the size bounds (first up to the
     * minimum, then down to the maximum, keeping its proportions); outside an oval crop it is
     * white. Null while no picture is shown.
     */
    Bitmap getCroppedImage(int minWidth, int minHeight, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        Rect rect = new Rect();
        cropWindow.round(rect);
        if (!rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || rect.isEmpty()) {
            return null;
        }
        int width = rect.width();
        int height = rect.height();
        float scale = 1;
        if (width < minWidth || height < minHeight) {
            scale = Math.max((float) minWidth / width, (float) minHeight / height);
        }
        if (width * scale > maxWidth || height * scale > maxHeight) {
            scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        }
        int outWidth = Math.max(1, Math.round(width * scale));
        int outHeight = Math.max(1, Math.round(height * scale));

        Bitmap cropped = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        RectF target = new RectF(0, 0, outWidth, outHeight);
        canvas.drawColor(Color.WHITE);
        if (cropShape == CropShape.OVAL) {
            Path oval = new Path();
            oval.addOval(target, Path.Direction.CW);
            canvas.clipPath(oval);
        }
        canvas.drawBitmap(bitmap, rect, target, bitmapPaint);
        return cropped;
    }

    private void onImageLoaded(Uri uri, Bitmap loaded, Exception error) {
        // A later setImageUriAsync wins over a slower earlier one.
        if (!uri.equals(imageUri)) {
            return;
        }
        if (loaded != null) {
            bitmap = loaded;
            float insetX = bitmap.getWidth() * 0.1f;
            float insetY = bitmap.getHeight() * 0.1f;
            cropWindow.set(insetX, insetY, bitmap.getWidth() - insetX, bitmap.getHeight() - insetY);
            updateImageMatrix();
            invalidate();
        }
        if (onSetImageUriCompleteListener != null) {
            onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, error);
        }
    }

    private static Bitmap decodeBitmap(ContentResolver resolver, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / options.inSampleSize > MAX_DECODED_SIZE || bounds.outHeight / options.inSampleSize > MAX_DECODED_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded;
        try (InputStream in = resolver.openInputStream(uri)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            throw new IOException("Image illisible : " + uri);
        }

        // Camera pictures are often stored sideways with their orientation in the EXIF data.
        int degrees = 0;
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in != null) {
                degrees = new ExifInterface(in).getRotationDegrees();
            }
        } catch (Exception e) {
            Log.w(LOGTAG, "No orientation for " + uri, e);
        }
        if (degrees == 0) {
            return decoded;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees);
        return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), rotation, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageMatrix();
    }

    private void updateImageMatrix() {
        imageMatrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);

        RectF imageBounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(imageBounds);
        RectF window = new RectF(cropWindow);
        imageMatrix.mapRect(window);

        // The picture outside the crop window is shaded.
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(imageBounds, Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            shade.addOval(window, Path.Direction.CW);
            canvas.drawPath(shade, shadePaint);
            canvas.drawOval(window, borderPaint);
        } else {
            shade.addRect(window, Path.Direction.CW);
            canvas.drawPath(shade, shadePaint);
            canvas.drawRect(window, borderPaint);
        }
    }

    /**
     * A clickable view (one with a click listener, as on the review screen) takes taps as clicks.
     * Otherwise a touch near a corner of the crop window resizes it and one inside moves it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClickable() || bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = getDragMode(event.getX(), event.getY());
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                return dragMode != DRAG_NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE) {
                    return false;
                }
                float[] delta = {event.getX() - lastTouchX, event.getY() - lastTouchY};
                Matrix inverse = new Matrix();
                imageMatrix.invert(inverse);
                inverse.mapVectors(delta);
                dragWindow(delta[0], delta[1]);
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int getDragMode(float x, float y) {
        RectF window = new RectF(cropWindow);
        imageMatrix.mapRect(window);
        boolean left = Math.abs(x - window.left) < touchRadius;
        boolean right = Math.abs(x - window.right) < touchRadius;
        boolean top = Math.abs(y - window.top) < touchRadius;
        boolean bottom = Math.abs(y - window.bottom) < touchRadius;
        if (top && left) {
            return DRAG_TOP_LEFT;
        } else if (top && right) {
            return DRAG_TOP_RIGHT;
        } else if (bottom && left) {
            return DRAG_BOTTOM_LEFT;
        } else if (bottom && right) {
            return DRAG_BOTTOM_RIGHT;
        } else if (window.contains(x, y)) {
            return DRAG_MOVE;
        }
        return DRAG_NONE;
    }

    /**
     * Moves or resizes the crop window by (dx, dy) picture pixels, keeping it on the picture and
     * at least a tenth of the picture's shorter side.
     */
    private void dragWindow(float dx, float dy) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float minSide = Math.min(width, height) / 10;
        switch (dragMode) {
            case DRAG_MOVE:
                dx = Math.max(-cropWindow.left, Math.min(width - cropWindow.right, dx));
                dy = Math.max(-cropWindow.top, Math.min(height - cropWindow.bottom, dy));
                cropWindow.offset(dx, dy);
                break;
            case DRAG_TOP_LEFT:
                cropWindow.left = Math.max(0, Math.min(cropWindow.right - minSide, cropWindow.left + dx));
                cropWindow.top = Math.max(0, Math.min(cropWindow.bottom - minSide, cropWindow.top + dy));
                break;
            case DRAG_TOP_RIGHT:
                cropWindow.right = Math.min(width, Math.max(cropWindow.left + minSide, cropWindow.right + dx));
                cropWindow.top = Math.max(0, Math.min(cropWindow.bottom - minSide, cropWindow.top + dy));
                break;
            case DRAG_BOTTOM_LEFT:
                cropWindow.left = Math.max(0, Math.min(cropWindow.right - minSide, cropWindow.left + dx));
                cropWindow.bottom = Math.min(height, Math.max(cropWindow.top + minSide, cropWindow.bottom + dy));
                break;
            case DRAG_BOTTOM_RIGHT:
                cropWindow.right = Math.min(width, Math.max(cropWindow.left + minSide, cropWindow.right + dx));
                cropWindow.bottom = Math.min(height, Math.max(cropWindow.top + minSide, cropWindow.bottom + dy));
                break;
            default:
                break;
        }
    }
}
