/*
 * Calls NativeLoad.a(), then loads a program id. onProgramLoaded runs only for a nonzero id,
 * initialized needs both, and afterInit runs regardless.
 */
package unnamed;

import com.tencent.liteav.beauty.NativeLoad;

public class GLProgramLoader extends GLProgramBase {
    @Override
    public boolean init() {
        NativeLoad.a();
        boolean loaded = false;
        this.programId = NativeLoad.nativeLoadGLProgram(6);
        if (this.programId != 0 && onProgramLoaded()) {
            loaded = true;
        }
        this.initialized = loaded;
        afterInit();
        return this.initialized;
    }
}
