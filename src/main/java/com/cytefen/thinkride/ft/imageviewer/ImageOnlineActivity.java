package com.cytefen.thinkride.ft.imageviewer;

import androidx.appcompat.app.AppCompatActivity;

/** The viewer of a picture held online; like the other viewers it gets no page events. */
public class ImageOnlineActivity extends AppCompatActivity {
}
