package com.baidu.ocr.sdk.model;

import java.io.File;

/** Stand-in for the Baidu OCR SDK's text-recognition request: the image. */
public class GeneralBasicParams {
    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }
}
