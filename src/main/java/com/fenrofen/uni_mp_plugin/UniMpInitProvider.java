/*
 * Starts the uni mini-program SDK as early as the app process comes up, by acting as a content
 * provider whose onCreate passes the application context to UniMpPlugin.Companion.initializeSdk.
 * It serves no data: query, insert and getType return null, and update and delete return 0 after
 * checking only that the uri is non-null.
 */
package com.fenrofen.uni_mp_plugin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UniMpInitProvider extends ContentProvider {
   @Override
   public boolean onCreate() {
      Context context = this.getContext();
      if (context != null) {
         Context appContext = context.getApplicationContext();
         if (appContext != null) {
            // initializeSdk is guarded by the shared initialized flag, so the later call from the
            // plugin's onAttachedToEngine does nothing once this one has run.
            UniMpPlugin.Companion.initializeSdk(appContext);
            return true;
         }
      }

      // Reached only when there is no context or application context; the SDK is then first
      // started by the plugin when it attaches to the engine.
      return false;
   }

   @Override
   public int delete(@NotNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      return 0;
   }

   @Override
   @Nullable
   public String getType(@NotNull Uri uri) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      return null;
   }

   @Override
   @Nullable
   public Uri insert(@NotNull Uri uri, @Nullable ContentValues values) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      return null;
   }

   @Override
   @Nullable
   public Cursor query(
      @NotNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder
   ) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      return null;
   }

   @Override
   public int update(@NotNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      return 0;
   }
}
