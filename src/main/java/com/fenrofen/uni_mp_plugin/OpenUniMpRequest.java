/*
 * Holds the three arguments of one request in final fields set once by the constructor; the
 * getters only read them, so the object never changes after creation.
 */
package com.fenrofen.uni_mp_plugin;

/** One openUniMp call: the mini program's id, its bundled .wgt asset and the page to open (null: its entry page). */
final class OpenUniMpRequest {
   private final String appId;
   private final String wgtFile;
   private final String path;

   OpenUniMpRequest(String appId, String wgtFile, String path) {
      this.appId = appId;
      this.wgtFile = wgtFile;
      this.path = path;
   }

   public final String getAppId() {
      return this.appId;
   }

   public final String getWgtFile() {
      return this.wgtFile;
   }

   public final String getPath() {
      return this.path;
   }
}
