package com.mirolio.removetouchretouch.Bean;

/**
 * A CreativeMaster row: ID, CategoryName, DirName and LockFlag (read by getFlag).
 */
public class ShimmerBean extends PhotoFrameBeans1 {
    public ShimmerBean(String ID, String categoryName, String dirName, String flag) {
        super(ID, categoryName, dirName, flag, null);
    }
}
