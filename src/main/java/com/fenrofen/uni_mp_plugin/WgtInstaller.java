/*
 * Installs a mini-program package bundled in the app's assets: the file under apps/ is copied into
 * the cache directory, then the SDK is asked to release it into its run path for the given app id.
 * The outcome comes back through a two-argument callback holding a success flag and an optional
 * message. A failure while copying is reported from the catch block, and the release result from
 * the SDK's own callback. The object keeps no state between calls.
 */
package com.fenrofen.uni_mp_plugin;

import android.content.Context;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class WgtInstaller {
   @NotNull
   public static final WgtInstaller INSTANCE = new WgtInstaller();

   private WgtInstaller() {
   }

   public final void installFromAssets(
      @NotNull Context context, @NotNull String appId, @NotNull String assetName,
      @NotNull Function2<? super Boolean, ? super String, Unit> callback
   ) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(appId, "appId");
      Intrinsics.checkNotNullParameter(assetName, "assetName");
      Intrinsics.checkNotNullParameter(callback, "callback");

      try {
         // The target takes the asset's name, so "demo.wgt" is written to the cache directory as
         // demo.wgt.
         File wgtFile = new File(context.getCacheDir(), assetName);
         // The bundled package is copied to the cache each time, replacing any earlier copy.
         {
            InputStream input = context.getAssets().open("apps/" + assetName);
            Throwable inputError = null;
            try {
               FileOutputStream output = new FileOutputStream(wgtFile);
               Throwable outputError = null;
               try {
                  Intrinsics.checkNotNull(input);
                  // Copies with an 8192-byte buffer; the output is closed before the input, and a
                  // failure on close is added to any copy failure instead of replacing it.
                  ByteStreamsKt.copyTo(input, output, 8192);
               } catch (Throwable e) {
                  outputError = e;
                  throw e;
               } finally {
                  CloseableKt.closeFinally(output, outputError);
               }
            } catch (Throwable e) {
               inputError = e;
               throw e;
            } finally {
               CloseableKt.closeFinally(input, inputError);
            }
         }

         UniMPReleaseConfiguration configuration = new UniMPReleaseConfiguration();
         configuration.wgtPath = wgtFile.getAbsolutePath();
         DCUniMPSDK.getInstance().releaseWgtToRunPath(appId, configuration, (code, data) -> {
            // Only code 1 counts as success, reported with a null message.
            if (code == 1) {
               callback.invoke(true, null);
            } else {
               String description;
               if (data != null) {
                  description = data.toString();
               } else {
                  description = null;
               }

               String message = description;
               if (description == null) {
                  // With no data the message is built from the code, e.g. "releaseWgtToRunPath
                  // failed with code=2".
                  message = "releaseWgtToRunPath failed with code=" + code;
               }

               callback.invoke(false, message);
            }

         });
      } catch (Exception e) {
         // Failures opening the asset, writing the file or starting the release are reported as
         // false with the exception message, which may be null.
         callback.invoke(false, e.getMessage());
      }
   }
}
