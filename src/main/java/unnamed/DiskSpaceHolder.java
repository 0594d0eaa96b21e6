/*
 * Two setters that a receiver implements to take the overall and theme free-space figures as
 * longs.
 */
package unnamed;

/**
 * Takes the free space a device reports after a theme install (VehicleStatus2).
 */
public interface DiskSpaceHolder {
    void setDiskSpace(long diskSpace);

    void setThemeDiskSpace(long themeDiskSpace);
}
