package com.mirolio.removetouchretouch.Bean;

/**
 * A Backgrounds row: its category (Backgrounds, Textures, Patterns or Gradiants) and image name.
 */
public class BackgroundBean {
    String CategoryName;
    String ImageName;

    public BackgroundBean(String categoryName, String imageName) {
        this.CategoryName = categoryName;
        this.ImageName = imageName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getImageName() {
        return ImageName;
    }
}
