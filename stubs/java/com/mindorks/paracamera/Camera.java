/*
 * Stand-in for the paracamera library, which no registry here serves. It hands the picture to
 * the device's camera app (MediaStore.ACTION_IMAGE_CAPTURE) with an output file under the app's
 * files, shared through MyFilesProvider, and gives that file's path once the camera wrote it.
 * It does not resize, compress or rotate the picture.
 */
package com.mindorks.paracamera;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;

public class Camera {

    /** The request code SosActivity sets and matches the camera's result against. */
    public static final int REQUEST_TAKE_PHOTO = 1;

    private final Activity activity;
    private final File file;
    private final int requestCode;

    private Camera(Activity activity, Builder builder) {
        this.activity = activity;
        this.requestCode = builder.requestCode;
        this.file = new File(new File(activity.getFilesDir(), builder.directory), builder.name + "." + builder.imageFormat);
    }

    public void takePicture() {
        file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Throws when the camera wrote no picture.
     */
    public String getCameraBitmapPath() throws FileNotFoundException {
        if (file.length() == 0) {
            throw new FileNotFoundException(file.getPath());
        }
        return file.getPath();
    }

    public static class Builder {
        private int requestCode = REQUEST_TAKE_PHOTO;
        private String directory = "";
        private String name = "picture";
        private String imageFormat = "jpeg";

        /**
         * Ignores its argument in this stub; paracamera rotates the saved picture to the correct
         * orientation when this is set.
         */
        public Builder resetToCorrectOrientation(boolean reset) {
            return this;
        }

        public Builder setTakePhotoRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setImageFormat(String imageFormat) {
            this.imageFormat = imageFormat;
            return this;
        }

        /**
         * Ignored here, unlike paracamera, which compresses the saved picture with this value.
         */
        public Builder setCompression(int compression) {
            return this;
        }

        /**
         * Ignored here, unlike paracamera, which scales the picture to this height.
         */
        public Builder setImageHeight(int height) {
            return this;
        }

        public Camera build(Activity activity) {
            return new Camera(activity, this);
        }
    }
}
