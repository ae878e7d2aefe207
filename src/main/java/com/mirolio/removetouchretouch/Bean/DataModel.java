package com.mirolio.removetouchretouch.Bean;

/**
 * One collage layout of the strip: its thumbnail's asset name.
 */
public class DataModel {
    String DirName;

    public DataModel(String dirName) {
        this.DirName = dirName;
    }

    public String getDirName() {
        return DirName;
    }
}
