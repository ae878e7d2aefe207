package com.mirolio.removetouchretouch.Bean;

import java.util.ArrayList;

/**
 * One THEMES entry of a pack's def.json: its BG and Frame files, its flag and its masks.
 */
public class ThemeBeen {
    String BG;
    String Frame;
    String Sflag;
    public ArrayList<PosterizeBeans> arrayList;

    public ThemeBeen(String BG, String frame, String sflag, ArrayList<PosterizeBeans> arrayList) {
        this.BG = BG;
        this.Frame = frame;
        this.Sflag = sflag;
        this.arrayList = arrayList;
    }

    public String getBG() {
        return BG;
    }

    public void setBG(String BG) {
        this.BG = BG;
    }

    public String getFrame() {
        return Frame;
    }

    public void setFrame(String frame) {
        this.Frame = frame;
    }

    public void setSflag(String sflag) {
        this.Sflag = sflag;
    }

    public ArrayList<PosterizeBeans> getArrayList() {
        return arrayList;
    }
}
