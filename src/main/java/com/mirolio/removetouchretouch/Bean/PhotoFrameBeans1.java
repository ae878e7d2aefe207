/*
 * Holds one entry as strings: an ID, a category name, a directory name, a flag and a download
 * flag, each with a getter and setter. The six-argument constructor also attaches a list of
 * entries of the same type, so entries can nest, while the five-argument one leaves that list
 * null.
 */
package com.mirolio.removetouchretouch.Bean;

import java.util.ArrayList;

public class PhotoFrameBeans1 {
    ArrayList<PhotoFrameBeans1> arrayList;
    String CategoryName;
    String DirName;
    String DownloadFlag;
    public String ID;
    /**
     * Both constructors overwrite this initializer, so the flag holds whatever string the caller
     * passed, including null.
     */
    String flag = "false";

    public PhotoFrameBeans1(String ID, String categoryName, String dirName, String flag, String DownloadFlag) {
        this.ID = ID;
        this.CategoryName = categoryName;
        this.DirName = dirName;
        this.flag = flag;
        this.DownloadFlag = DownloadFlag;
    }

    public PhotoFrameBeans1(String ID, String categoryName, String dirName, String flag, String DownloadFlag, ArrayList<PhotoFrameBeans1> arrayList) {
        this.ID = ID;
        this.CategoryName = categoryName;
        this.DirName = dirName;
        this.flag = flag;
        this.DownloadFlag = DownloadFlag;
        this.arrayList = arrayList;
    }

    public String getDownloadFlag() {
        return this.DownloadFlag;
    }

    public void setDownloadFlag(String downloadFlag) {
        this.DownloadFlag = downloadFlag;
    }

    public ArrayList<PhotoFrameBeans1> getArrayList() {
        // Returns the stored list itself, so changes made through it affect this entry, and it is
        // null for entries built with the five-argument constructor.
        return this.arrayList;
    }

    public void setArrayList(ArrayList<PhotoFrameBeans1> arrayList) {
        this.arrayList = arrayList;
    }

    public String getCategoryName() {
        return this.CategoryName;
    }

    public void setCategoryName(String categoryName) {
        this.CategoryName = categoryName;
    }

    public String getDirName() {
        return this.DirName;
    }

    public void setDirName(String dirName) {
        this.DirName = dirName;
    }

    public String getID() {
        return this.ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return this.flag;
    }
}
