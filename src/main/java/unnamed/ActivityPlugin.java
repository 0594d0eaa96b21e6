/*
 * Declares the contract for a component attached to an activity through an ExclusiveAppComponent
 * holder and its Lifecycle. It has release and detach to end that link, plus hooks for new
 * intents, permission and activity results, pause, and saving or restoring instance state.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import io.flutter.embedding.android.ExclusiveAppComponent;

public interface ActivityPlugin {
   void attach(@NonNull ExclusiveAppComponent<Activity> activityHolder, @NonNull Lifecycle lifecycle);

   void release();

   void detach();

   void onNewIntent(@NonNull Intent intent);

   boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

   boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

   void onPause();

   void onSaveInstanceState(@NonNull Bundle outState);

   void onRestoreInstanceState(@Nullable Bundle savedInstanceState);
}
