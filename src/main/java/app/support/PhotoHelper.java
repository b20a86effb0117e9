/*
 * Turns photos into small 110 by 110 bitmaps and shows the dialog that starts picking one.
 * decodeActivityResult reads a camera or gallery result, either from its content URI or from the
 * Bitmap in its extras. On newer platforms the URI path applies the EXIF rotation and retries
 * plainly when that gives nothing. loadRotatedBitmap reads a URI, either directly or on a helper
 * thread, and applies a rotation. All methods live on the Companion, and both decoders pass any
 * exception on to the caller unchanged through rethrow.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.URLUtil;


import com.seltera.beaconforce.R;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import io.sentry.Sentry;

import java.io.FileDescriptor;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhotoHelper {
    /**
     * Single shared Companion through which callers reach the methods.
     */
    @NotNull
    public static final PhotoHelper.Companion Companion = new PhotoHelper.Companion((DefaultConstructorMarker) null);
    public static boolean enabled = false;
    /**
     * Canonical name of the Companion class, used as the tag for the Log.d calls about result
     * processing.
     */
    public static final String logTag = PhotoHelper.Companion.class.getCanonicalName();

    public static final class Companion {
        public Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {

        }

        /**
         * Returns null when there is no data, no Bitmap in the extras, or when the URI's image is
         * 110 px or less on either side; otherwise it returns a 110 by 110 thumbnail.
         */
        @Nullable
        public final Bitmap decodeActivityResult(@NotNull Context context, int resultCode, @Nullable Intent data) {
            try {
                Intrinsics.checkNotNullParameter(context, "context");
                if (data == null) {
                    Log.d(PhotoHelper.logTag, "Unable to process result : Data is null");
                    return null;
                } else {
                    Bitmap bitmap;
                    // -1 is Activity.RESULT_OK; any other result code is only logged, and decoding
                    // still goes ahead.
                    if (resultCode != -1) {
                        Log.d(PhotoHelper.logTag, Intrinsics.stringPlus("Unable to process result : Result is ", resultCode));
                    }

                    Uri imageUri = data.getData();
                    AssetFileDescriptor descriptor;
                    Bitmap thumbnail;
                    Bitmap decoded;
                    if (imageUri != null) {
                        descriptor = context.getContentResolver().openAssetFileDescriptor(imageUri, "r");
                        // ExifInterface can read from a FileDescriptor only from API 24 on, so
                        // rotation is applied only on this branch.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            decoded = BitmapFactory.decodeFileDescriptor(descriptor == null ? null : descriptor.getFileDescriptor(), null, null);
                            if (decoded != null) {
                                // Both sides must be larger than 110 px: a 100 by 500 image gives
                                // a null thumbnail here.
                                if (decoded.getWidth() > 110) {
                                    if (decoded.getHeight() > 110) {
                                        Intrinsics.checkNotNull(descriptor);
                                        FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                                        ExifInterface exif = new ExifInterface(fileDescriptor);
                                        // A missing orientation tag falls back to 1, which leaves
                                        // the matrix untouched.
                                        int orientation = exif.getAttributeInt("Orientation", 1);
                                        Log.d("EXIF", Intrinsics.stringPlus("Exif: ", orientation));
                                        bitmap = ThumbnailUtils.extractThumbnail(decoded, 110, 110);
                                        Matrix matrix = new Matrix();
                                        // Only the values 3 and 6 rotate, by 180 and 90 degrees;
                                        // any other orientation value is drawn as stored.
                                        switch(orientation) {
                                            case 3:
                                                matrix.postRotate(180.0F);
                                                break;
                                            case 6:
                                                matrix.postRotate(90.0F);
                                        }
                                        // The matrix is applied to the 110 by 110 thumbnail, and
                                        // filtering smooths the rotated pixels.
                                        thumbnail = Bitmap.createBitmap(bitmap, 0, 0, 110, 110, matrix, true);
                                    } else {
                                        thumbnail = null;
                                    }
                                } else {
                                    thumbnail = null;
                                }
                            } else {
                                thumbnail = null;
                            }
                        } else {
                            decoded = BitmapFactory.decodeFileDescriptor(descriptor == null ? null : descriptor.getFileDescriptor(), null, null);
                            if (decoded != null) {
                                if (decoded.getWidth() > 110) {
                                    if (decoded.getHeight() > 110) {
                                        thumbnail = ThumbnailUtils.extractThumbnail(decoded, 110, 110);
                                    } else {
                                        thumbnail = null;
                                    }
                                } else {
                                    thumbnail = null;
                                }
                            } else {
                                thumbnail = null;
                            }
                        }

                        if (descriptor != null) {
                            descriptor.close();
                        }

                        // When the first attempt gave no thumbnail, the URI is opened again with a
                        // new descriptor, because the earlier one has been closed, and decoded
                        // once more without rotation.
                        if (thumbnail == null) {
                            descriptor = context.getContentResolver().openAssetFileDescriptor(imageUri, "r");
                            if (descriptor != null) {
                                decoded = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, null);
                                descriptor.close();
                                if (decoded != null) {
                                    if (decoded.getWidth() > 110) {
                                        if (decoded.getHeight() > 110) {
                                            thumbnail = ThumbnailUtils.extractThumbnail(decoded, 110, 110);
                                        }
                                    }
                                }
                            }
                        }

                        if (thumbnail == null) {
                            Log.d(PhotoHelper.logTag, "Unable to process result : bitmap is null");
                            return null;
                        }

                        // The thumbnail is already 110 by 110, so extracting again keeps that
                        // size.
                        bitmap = ThumbnailUtils.extractThumbnail(thumbnail, 110, 110);
                    } else {
                        // Without a URI, the image comes from the Bitmap stored under "data" in
                        // the extras. It has no minimum size, since extractThumbnail crops and
                        // scales it to 110 by 110.
                        Bundle extras = data.getExtras();
                        Object extra;
                        if (extras == null) {
                            extra = null;
                        } else {
                            extra = extras.get("data");
                        }

                        Bitmap extraBitmap;
                        if (extra instanceof Bitmap) {
                            extraBitmap = (Bitmap)extra;
                        } else {
                            extraBitmap = null;
                        }

                        Bitmap photo = extraBitmap;
                        if (photo == null) {
                            return null;
                        }

                        bitmap = ThumbnailUtils.extractThumbnail(photo, 110, 110);
                    }

                    return bitmap;
                }
            } catch (Throwable throwable) {
                // rethrow passes IOException and other checked exceptions on to the caller without
                // wrapping them.
                throw rethrow(throwable);
            }
        }

        /**
         * Decodes a file or content URI directly; any other URI is handed to BitmapDownloader on a
         * new thread, and join blocks the caller until that thread finishes. The result comes back
         * through the ObjectRef holder, and null is returned when no bitmap was produced.
         */
        @Nullable
        public final Bitmap loadRotatedBitmap(@NotNull Context context, @NotNull Uri imageUri, float rotationDegrees) {
            try {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(imageUri, "uri");
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationDegrees);
                Ref.ObjectRef<Bitmap> responseBitmap = new Ref.ObjectRef<>();
                // Both file and content URLs are read through the content resolver.
                boolean isFileUrl = URLUtil.isFileUrl(imageUri.toString()) || URLUtil.isContentUrl(imageUri.toString());
                if (isFileUrl) {
                    AssetFileDescriptor fileDescriptor = context.getContentResolver().openAssetFileDescriptor(imageUri, "r");
                    if (fileDescriptor != null) {
                        responseBitmap.element = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, null);
                        fileDescriptor.close();
                    }
                } else {
                    try {
                        // Never taken; lets the IOException handler below compile
                        if (false) {
                            throw (IOException) null;
                        }
                        // The Runnable gets the holder, whose element is read only after join
                        // returns. An InterruptedException from join reaches the outer catch and
                        // is passed on by rethrow.
                        Thread thread = new Thread(new BitmapDownloader(imageUri, responseBitmap));
                        thread.start();
                        thread.join();
                    } catch (IOException exception) {
                        Sentry.captureException(exception);
                        System.out.println(exception);
                    }
                }

                Bitmap rotated;
                Bitmap source = (Bitmap)responseBitmap.element;
                if (source != null) {
                    // Takes the top-left 110 by 110 region of the source and rotates it.
                    // Bitmap.createBitmap throws IllegalArgumentException when the source is
                    // smaller than 110 px on either side.
                    rotated = Bitmap.createBitmap(source, 0, 0, 110, 110, matrix, true);
                } else {
                    rotated = null;
                }

                return rotated;
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * A null activity shows nothing. The options must stay in the order take, choose, cancel,
         * since PhotoSourceDialogListener acts on index 0 and index 1 and only dismisses for those
         * two.
         */
        public final void showPhotoSourceDialog(@Nullable Activity activity) {
            if (activity != null) {
                String[] options = new String[]{activity.getString(R.string.take_photo), activity.getString(R.string.choose_photo), activity.getString(R.string.cancel)};
                AlertDialog.Builder imageMenu = new AlertDialog.Builder(activity);
                imageMenu.setTitle(R.string.set_profile_picture);
                PhotoSourceDialogListener listener = new PhotoSourceDialogListener(activity);
                imageMenu.setItems(options, listener);
                imageMenu.create().show();
            }

        }

        // Rethrows checked exceptions unchanged without declaring them
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // At the call sites T is inferred as RuntimeException, so no throws clause is needed;
            // the cast is unchecked, so the original exception object is what gets thrown. The
            // return type only lets callers write throw rethrow(...) so that the method visibly
            // ends there.
            throw (T) thrown;
        }

    }
}
