package com.cytefen.thinkride.ft.imageviewer;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The full-screen picture viewer that ImageViewerBuilder opens; the pictures, start position and
 * loader come through the builder's shared config, not the intent.
 */
public class ImageViewerActivity extends AppCompatActivity {
}
