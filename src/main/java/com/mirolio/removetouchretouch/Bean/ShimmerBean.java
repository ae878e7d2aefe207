package com.mirolio.removetouchretouch.Bean;

/**
 * A CreativeMaster row: ID, CategoryName, DirName and LockFlag (read by getFlag).
 */
public class ShimmerBean extends PhotoFrameBeans1 {
    public ShimmerBean(String ID, String categoryName, String dirName, String flag) {
        super(ID, categoryName, dirName, flag, null);
    }

    /**
     * A downloaded pack found on disk: its category folder and its own folder name.
     */
    public ShimmerBean(String categoryName, String dirName) {
        super(null, categoryName, dirName, null, null);
    }
}
