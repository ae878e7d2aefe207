package com.mirolio.removetouchretouch.Bean;

/**
 * A StickerCategories or ABCCategories row: Id, CategoryName, DirName and LockFlag (read by
 * getFlag).
 */
public class StickerCategoryBean extends PhotoFrameBeans1 {
    public StickerCategoryBean(String ID, String categoryName, String dirName, String flag) {
        super(ID, categoryName, dirName, flag, null);
    }
}
