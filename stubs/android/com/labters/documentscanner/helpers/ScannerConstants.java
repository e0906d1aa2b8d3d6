// Stand-in for ScannerConstants of the labters Document Scanner library, not served from Maven
// Central: the static slot that carries the captured image to the crop screen.
package com.labters.documentscanner.helpers;

import android.graphics.Bitmap;

public class ScannerConstants {
    public static Bitmap selectedImageBitmap;
}
