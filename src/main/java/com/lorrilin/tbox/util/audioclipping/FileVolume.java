/*
 * Mutable pair of a file and a volume value, exposed both as public fields and through getters and
 * setters.
 */
package com.lorrilin.tbox.util.audioclipping;

import java.io.File;

public class FileVolume {

    public File file;
    public double volume;

    public FileVolume(File file, double volume){
        this.file = file;
        this.volume = volume;
    }

    public File getFile() {
        return file;
    }

    public double getVolume() {
        return volume;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }
}
