package com.cytefen.thinkride.ft.wifiap;

import androidx.appcompat.app.AppCompatActivity;

/** The scan of the dash-cam's Wi-Fi QR code; like the other dash-cam screens it gets no page events. */
public class DvrScanQRCodeActivity extends AppCompatActivity {
}
