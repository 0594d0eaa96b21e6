/*
 * Activity that shows the map layout edge to edge and pads its root view by the system bar insets.
 */
package com.lorrilin.map.gaode;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

public class MapGaodeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turning off decor fitting lets the window draw behind the status and navigation bars;
        // the insets listener below then gives the content its room back.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(AppResources.Layout.activity_map_gaode);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(AppResources.Id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }
}
