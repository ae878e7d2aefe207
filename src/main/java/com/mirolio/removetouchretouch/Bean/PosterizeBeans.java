/*
 * Carries one mask's name and its effect settings as plain, unparsed strings. Each blend mode has
 * a DefaultFile, Opacity and Status triplet, and blur, curve, grayscale, monochrome, pixelation,
 * posterize, sepia and sketch have status, value or file fields. Instances are filled through the
 * setters, ThemeBeen keeps a list of them per theme, and the getters hand the text back unchanged.
 * No field is checked or converted here, so parsing numbers and interpreting flags falls to the
 * caller.
 */
package com.mirolio.removetouchretouch.Bean;

/**
 * One mask of a pack's def.json with its filter settings, each a string as the JSON gives it
 * ("" where the JSON leaves it out).
 */
public class PosterizeBeans {
    /**
     * Fields are kept in alphabetical order, and blend modes come as DefaultFile, Opacity, Status
     * triplets; keeping that pattern makes a missing member easy to spot when a mode is added.
     */
    String BlendAddDefaultFile = "";
    /**
     * Opacity stays text. A caller converting it must first handle the empty default, since
     * Float.parseFloat("") throws NumberFormatException.
     */
    String BlendAddOpacity = "";
    /**
     * Status is just a string; nothing here restricts its values, so any comparison is done by the
     * reader, as text.
     */
    String BlendAddStatus = "";
    String BlendAlphaDefaultFile = "";
    String BlendAlphaOpacity = "";
    String BlendAlphaStatus = "";
    /**
     * ColorBurn sorts before the plain Color triplet below; both begin with BlendColor, so a
     * search on that prefix finds all six fields.
     */
    String BlendColorBurnDefaultFile = "";
    String BlendColorBurnOpacity = "";
    String BlendColorBurnStatus = "";
    String BlendColorDefaultFile = "";
    String BlendColorOpacity = "";
    String BlendColorStatus = "";
    String BlendDarkenDefaultFile = "";
    String BlendDarkenOpacity = "";
    String BlendDarkenStatus = "";
    String BlendDifferenceDefaultFile = "";
    String BlendDifferenceOpacity = "";
    String BlendDifferenceStatus = "";
    /**
     * Disolve is spelled this way in the field and in both accessors, and every caller must use
     * the same spelling.
     */
    String BlendDisolveDefaultFile = "";
    String BlendDisolveOpacity = "";
    String BlendDisolveStatus = "";
    String BlendDivideDefaultFile = "";
    String BlendDivideOpacity = "";
    String BlendDivideStatus = "";
    String BlendDodgeDefaultFile = "";
    String BlendDodgeOpacity = "";
    String BlendDodgeStatus = "";
    String BlendExclusionDefaultFile = "";
    String BlendExclusionOpacity = "";
    String BlendExclusionStatus = "";
    /**
     * As with Disolve, the HeardLight spelling is shared by the three fields and their six
     * accessors, so renaming means changing all of them and every caller together.
     */
    String BlendHeardLightDefaultFile = "";
    String BlendHeardLightOpacity = "";
    String BlendHeardLightStatus = "";
    String BlendHueDefaultFile = "";
    String BlendHueOpacity = "";
    String BlendHueStatus = "";
    String BlendLightenDefaultFile = "";
    String BlendLightenOpacity = "";
    String BlendLightenStatus = "";
    /**
     * LinearBurn is a separate triplet from ColorBurn; nothing in this class links the two.
     */
    String BlendLinearBurnDefaultFile = "";
    String BlendLinearBurnOpacity = "";
    String BlendLinearBurnStatus = "";
    String BlendLuminosityDefaultFile = "";
    String BlendLuminosityOpacity = "";
    String BlendLuminosityStatus = "";
    String BlendMultiplyDefaultFile = "";
    String BlendMultiplyOpacity = "";
    String BlendMultiplyStatus = "";
    String BlendOverlayDefaultFile = "";
    String BlendOverlayOpacity = "";
    String BlendOverlayStatus = "";
    String BlendSaturationDefaultFile = "";
    String BlendSaturationOpacity = "";
    String BlendSaturationStatus = "";
    String BlendScreenDefaultFile = "";
    String BlendScreenOpacity = "";
    String BlendScreenStatus = "";
    String BlendSoftLightDefaultFile = "";
    String BlendSoftLightOpacity = "";
    String BlendSoftLightStatus = "";
    String BlendSubtractDefaultFile = "";
    String BlendSubtractOpacity = "";
    String BlendSubtractStatus = "";
    /**
     * Blur has no file or opacity, only a status and a value, both kept as the text given to their
     * setters.
     */
    String BlurStatus = "";
    String BlurValue = "";
    /**
     * Curve pairs a file name with a status and has no opacity.
     */
    String CurveDefaultFile = "";
    String CurveStatus = "";
    /**
     * Grayscale, Monochrome, Sepia and Sketch each carry only a status string, with no value or
     * file.
     */
    String GrayscaleStatus = "";
    /**
     * The only public field, so callers may read or assign it directly as well as through
     * setMaskName; both paths touch this same string.
     */
    public String MaskName = "";
    String MonochromeStatus = "";
    String PixelationStatus = "";
    String PixelationValue = "";
    String PosterizeStatus = "";
    String PosterizeValue = "";
    String SepiaStatus = "";
    String SketchStatus = "";

    /**
     * Getters return the stored reference; Strings are immutable, so a caller cannot change the
     * bean through it.
     */
    public String getBlendAddDefaultFile() {
        return BlendAddDefaultFile;
    }

    /**
     * Setters store the argument as given, including null, which replaces the empty default; a
     * later get then returns null instead of "".
     */
    public void setBlendAddDefaultFile(String BlendAddDefaultFile) {
        this.BlendAddDefaultFile = BlendAddDefaultFile;
    }

    public String getBlendAddOpacity() {
        return BlendAddOpacity;
    }

    public void setBlendAddOpacity(String BlendAddOpacity) {
        this.BlendAddOpacity = BlendAddOpacity;
    }

    public String getBlendAddStatus() {
        return BlendAddStatus;
    }

    public void setBlendAddStatus(String BlendAddStatus) {
        this.BlendAddStatus = BlendAddStatus;
    }

    public void setBlendAlphaDefaultFile(String BlendAlphaDefaultFile) {
        this.BlendAlphaDefaultFile = BlendAlphaDefaultFile;
    }

    public void setBlendAlphaOpacity(String BlendAlphaOpacity) {
        this.BlendAlphaOpacity = BlendAlphaOpacity;
    }

    public void setBlendAlphaStatus(String BlendAlphaStatus) {
        this.BlendAlphaStatus = BlendAlphaStatus;
    }

    /**
     * Returns "" until setBlendColorBurnDefaultFile runs, as every field does, so an untouched
     * bean reads as a mask with every setting empty.
     */
    public String getBlendColorBurnDefaultFile() {
        return BlendColorBurnDefaultFile;
    }

    public void setBlendColorBurnDefaultFile(String BlendColorBurnDefaultFile) {
        this.BlendColorBurnDefaultFile = BlendColorBurnDefaultFile;
    }

    public String getBlendColorBurnOpacity() {
        return BlendColorBurnOpacity;
    }

    public void setBlendColorBurnOpacity(String BlendColorBurnOpacity) {
        this.BlendColorBurnOpacity = BlendColorBurnOpacity;
    }

    public String getBlendColorBurnStatus() {
        return BlendColorBurnStatus;
    }

    public void setBlendColorBurnStatus(String BlendColorBurnStatus) {
        this.BlendColorBurnStatus = BlendColorBurnStatus;
    }

    public String getBlendColorDefaultFile() {
        return BlendColorDefaultFile;
    }

    public void setBlendColorDefaultFile(String BlendColorDefaultFile) {
        this.BlendColorDefaultFile = BlendColorDefaultFile;
    }

    public String getBlendColorOpacity() {
        return BlendColorOpacity;
    }

    public void setBlendColorOpacity(String BlendColorOpacity) {
        this.BlendColorOpacity = BlendColorOpacity;
    }

    public String getBlendColorStatus() {
        return BlendColorStatus;
    }

    public void setBlendColorStatus(String BlendColorStatus) {
        this.BlendColorStatus = BlendColorStatus;
    }

    public String getBlendDarkenDefaultFile() {
        return BlendDarkenDefaultFile;
    }

    public void setBlendDarkenDefaultFile(String BlendDarkenDefaultFile) {
        this.BlendDarkenDefaultFile = BlendDarkenDefaultFile;
    }

    public String getBlendDarkenOpacity() {
        return BlendDarkenOpacity;
    }

    public void setBlendDarkenOpacity(String BlendDarkenOpacity) {
        this.BlendDarkenOpacity = BlendDarkenOpacity;
    }

    public String getBlendDarkenStatus() {
        return BlendDarkenStatus;
    }

    public void setBlendDarkenStatus(String BlendDarkenStatus) {
        this.BlendDarkenStatus = BlendDarkenStatus;
    }

    public String getBlendDifferenceDefaultFile() {
        return BlendDifferenceDefaultFile;
    }

    public void setBlendDifferenceDefaultFile(String BlendDifferenceDefaultFile) {
        this.BlendDifferenceDefaultFile = BlendDifferenceDefaultFile;
    }

    public String getBlendDifferenceOpacity() {
        return BlendDifferenceOpacity;
    }

    public void setBlendDifferenceOpacity(String BlendDifferenceOpacity) {
        this.BlendDifferenceOpacity = BlendDifferenceOpacity;
    }

    public String getBlendDifferenceStatus() {
        return BlendDifferenceStatus;
    }

    public void setBlendDifferenceStatus(String BlendDifferenceStatus) {
        this.BlendDifferenceStatus = BlendDifferenceStatus;
    }

    public String getBlendDisolveDefaultFile() {
        return BlendDisolveDefaultFile;
    }

    public void setBlendDisolveDefaultFile(String BlendDisolveDefaultFile) {
        this.BlendDisolveDefaultFile = BlendDisolveDefaultFile;
    }

    public String getBlendDisolveOpacity() {
        return BlendDisolveOpacity;
    }

    public void setBlendDisolveOpacity(String BlendDisolveOpacity) {
        this.BlendDisolveOpacity = BlendDisolveOpacity;
    }

    public String getBlendDisolveStatus() {
        return BlendDisolveStatus;
    }

    public void setBlendDisolveStatus(String BlendDisolveStatus) {
        this.BlendDisolveStatus = BlendDisolveStatus;
    }

    /**
     * Blend triplets are independent. Setting one mode's Status does not clear another's, so a
     * bean can hold several modes with non-empty Status at once.
     */
    public String getBlendDivideDefaultFile() {
        return BlendDivideDefaultFile;
    }

    public void setBlendDivideDefaultFile(String BlendDivideDefaultFile) {
        this.BlendDivideDefaultFile = BlendDivideDefaultFile;
    }

    public String getBlendDivideOpacity() {
        return BlendDivideOpacity;
    }

    public void setBlendDivideOpacity(String BlendDivideOpacity) {
        this.BlendDivideOpacity = BlendDivideOpacity;
    }

    public String getBlendDivideStatus() {
        return BlendDivideStatus;
    }

    public void setBlendDivideStatus(String BlendDivideStatus) {
        this.BlendDivideStatus = BlendDivideStatus;
    }

    /**
     * Each getter and setter pair sits in the same order as the fields, so a new triplet's
     * accessors go in alongside the matching mode.
     */
    public String getBlendDodgeDefaultFile() {
        return BlendDodgeDefaultFile;
    }

    public void setBlendDodgeDefaultFile(String BlendDodgeDefaultFile) {
        this.BlendDodgeDefaultFile = BlendDodgeDefaultFile;
    }

    public String getBlendDodgeOpacity() {
        return BlendDodgeOpacity;
    }

    public void setBlendDodgeOpacity(String BlendDodgeOpacity) {
        this.BlendDodgeOpacity = BlendDodgeOpacity;
    }

    public String getBlendDodgeStatus() {
        return BlendDodgeStatus;
    }

    public void setBlendDodgeStatus(String BlendDodgeStatus) {
        this.BlendDodgeStatus = BlendDodgeStatus;
    }

    public String getBlendExclusionDefaultFile() {
        return BlendExclusionDefaultFile;
    }

    public void setBlendExclusionDefaultFile(String BlendExclusionDefaultFile) {
        this.BlendExclusionDefaultFile = BlendExclusionDefaultFile;
    }

    public String getBlendExclusionOpacity() {
        return BlendExclusionOpacity;
    }

    public void setBlendExclusionOpacity(String BlendExclusionOpacity) {
        this.BlendExclusionOpacity = BlendExclusionOpacity;
    }

    public String getBlendExclusionStatus() {
        return BlendExclusionStatus;
    }

    public void setBlendExclusionStatus(String BlendExclusionStatus) {
        this.BlendExclusionStatus = BlendExclusionStatus;
    }

    public String getBlendHeardLightDefaultFile() {
        return BlendHeardLightDefaultFile;
    }

    public void setBlendHeardLightDefaultFile(String BlendHeardLightDefaultFile) {
        this.BlendHeardLightDefaultFile = BlendHeardLightDefaultFile;
    }

    public String getBlendHeardLightOpacity() {
        return BlendHeardLightOpacity;
    }

    public void setBlendHeardLightOpacity(String BlendHeardLightOpacity) {
        this.BlendHeardLightOpacity = BlendHeardLightOpacity;
    }

    public String getBlendHeardLightStatus() {
        return BlendHeardLightStatus;
    }

    public void setBlendHeardLightStatus(String BlendHeardLightStatus) {
        this.BlendHeardLightStatus = BlendHeardLightStatus;
    }

    public String getBlendHueDefaultFile() {
        return BlendHueDefaultFile;
    }

    public void setBlendHueDefaultFile(String BlendHueDefaultFile) {
        this.BlendHueDefaultFile = BlendHueDefaultFile;
    }

    public String getBlendHueOpacity() {
        return BlendHueOpacity;
    }

    public void setBlendHueOpacity(String BlendHueOpacity) {
        this.BlendHueOpacity = BlendHueOpacity;
    }

    public String getBlendHueStatus() {
        return BlendHueStatus;
    }

    public void setBlendHueStatus(String BlendHueStatus) {
        this.BlendHueStatus = BlendHueStatus;
    }

    public String getBlendLightenDefaultFile() {
        return BlendLightenDefaultFile;
    }

    public void setBlendLightenDefaultFile(String BlendLightenDefaultFile) {
        this.BlendLightenDefaultFile = BlendLightenDefaultFile;
    }

    public String getBlendLightenOpacity() {
        return BlendLightenOpacity;
    }

    public void setBlendLightenOpacity(String BlendLightenOpacity) {
        this.BlendLightenOpacity = BlendLightenOpacity;
    }

    public String getBlendLightenStatus() {
        return BlendLightenStatus;
    }

    public void setBlendLightenStatus(String BlendLightenStatus) {
        this.BlendLightenStatus = BlendLightenStatus;
    }

    public String getBlendLinearBurnDefaultFile() {
        return BlendLinearBurnDefaultFile;
    }

    public void setBlendLinearBurnDefaultFile(String BlendLinearBurnDefaultFile) {
        this.BlendLinearBurnDefaultFile = BlendLinearBurnDefaultFile;
    }

    public String getBlendLinearBurnOpacity() {
        return BlendLinearBurnOpacity;
    }

    public void setBlendLinearBurnOpacity(String BlendLinearBurnOpacity) {
        this.BlendLinearBurnOpacity = BlendLinearBurnOpacity;
    }

    public String getBlendLinearBurnStatus() {
        return BlendLinearBurnStatus;
    }

    public void setBlendLinearBurnStatus(String BlendLinearBurnStatus) {
        this.BlendLinearBurnStatus = BlendLinearBurnStatus;
    }

    public String getBlendLuminosityDefaultFile() {
        return BlendLuminosityDefaultFile;
    }

    public void setBlendLuminosityDefaultFile(String BlendLuminosityDefaultFile) {
        this.BlendLuminosityDefaultFile = BlendLuminosityDefaultFile;
    }

    public String getBlendLuminosityOpacity() {
        return BlendLuminosityOpacity;
    }

    public void setBlendLuminosityOpacity(String BlendLuminosityOpacity) {
        this.BlendLuminosityOpacity = BlendLuminosityOpacity;
    }

    public String getBlendLuminosityStatus() {
        return BlendLuminosityStatus;
    }

    public void setBlendLuminosityStatus(String BlendLuminosityStatus) {
        this.BlendLuminosityStatus = BlendLuminosityStatus;
    }

    public String getBlendMultiplyDefaultFile() {
        return BlendMultiplyDefaultFile;
    }

    public void setBlendMultiplyDefaultFile(String BlendMultiplyDefaultFile) {
        this.BlendMultiplyDefaultFile = BlendMultiplyDefaultFile;
    }

    public String getBlendMultiplyOpacity() {
        return BlendMultiplyOpacity;
    }

    public void setBlendMultiplyOpacity(String BlendMultiplyOpacity) {
        this.BlendMultiplyOpacity = BlendMultiplyOpacity;
    }

    public String getBlendMultiplyStatus() {
        return BlendMultiplyStatus;
    }

    public void setBlendMultiplyStatus(String BlendMultiplyStatus) {
        this.BlendMultiplyStatus = BlendMultiplyStatus;
    }

    public String getBlendOverlayDefaultFile() {
        return BlendOverlayDefaultFile;
    }

    public void setBlendOverlayDefaultFile(String BlendOverlayDefaultFile) {
        this.BlendOverlayDefaultFile = BlendOverlayDefaultFile;
    }

    public String getBlendOverlayOpacity() {
        return BlendOverlayOpacity;
    }

    public void setBlendOverlayOpacity(String BlendOverlayOpacity) {
        this.BlendOverlayOpacity = BlendOverlayOpacity;
    }

    public String getBlendOverlayStatus() {
        return BlendOverlayStatus;
    }

    public void setBlendOverlayStatus(String BlendOverlayStatus) {
        this.BlendOverlayStatus = BlendOverlayStatus;
    }

    public String getBlendSaturationDefaultFile() {
        return BlendSaturationDefaultFile;
    }

    public void setBlendSaturationDefaultFile(String BlendSaturationDefaultFile) {
        this.BlendSaturationDefaultFile = BlendSaturationDefaultFile;
    }

    public String getBlendSaturationOpacity() {
        return BlendSaturationOpacity;
    }

    public void setBlendSaturationOpacity(String BlendSaturationOpacity) {
        this.BlendSaturationOpacity = BlendSaturationOpacity;
    }

    public String getBlendSaturationStatus() {
        return BlendSaturationStatus;
    }

    public void setBlendSaturationStatus(String BlendSaturationStatus) {
        this.BlendSaturationStatus = BlendSaturationStatus;
    }

    public String getBlendScreenDefaultFile() {
        return BlendScreenDefaultFile;
    }

    public void setBlendScreenDefaultFile(String BlendScreenDefaultFile) {
        this.BlendScreenDefaultFile = BlendScreenDefaultFile;
    }

    public String getBlendScreenOpacity() {
        return BlendScreenOpacity;
    }

    public void setBlendScreenOpacity(String BlendScreenOpacity) {
        this.BlendScreenOpacity = BlendScreenOpacity;
    }

    public String getBlendScreenStatus() {
        return BlendScreenStatus;
    }

    public void setBlendScreenStatus(String BlendScreenStatus) {
        this.BlendScreenStatus = BlendScreenStatus;
    }

    public String getBlendSoftLightDefaultFile() {
        return BlendSoftLightDefaultFile;
    }

    public void setBlendSoftLightDefaultFile(String BlendSoftLightDefaultFile) {
        this.BlendSoftLightDefaultFile = BlendSoftLightDefaultFile;
    }

    public String getBlendSoftLightOpacity() {
        return BlendSoftLightOpacity;
    }

    public void setBlendSoftLightOpacity(String BlendSoftLightOpacity) {
        this.BlendSoftLightOpacity = BlendSoftLightOpacity;
    }

    public String getBlendSoftLightStatus() {
        return BlendSoftLightStatus;
    }

    public void setBlendSoftLightStatus(String BlendSoftLightStatus) {
        this.BlendSoftLightStatus = BlendSoftLightStatus;
    }

    public String getBlendSubtractDefaultFile() {
        return BlendSubtractDefaultFile;
    }

    public void setBlendSubtractDefaultFile(String BlendSubtractDefaultFile) {
        this.BlendSubtractDefaultFile = BlendSubtractDefaultFile;
    }

    public String getBlendSubtractOpacity() {
        return BlendSubtractOpacity;
    }

    public void setBlendSubtractOpacity(String BlendSubtractOpacity) {
        this.BlendSubtractOpacity = BlendSubtractOpacity;
    }

    public String getBlendSubtractStatus() {
        return BlendSubtractStatus;
    }

    public void setBlendSubtractStatus(String BlendSubtractStatus) {
        this.BlendSubtractStatus = BlendSubtractStatus;
    }

    /**
     * Blur's status and value are separate strings, and nothing keeps them consistent. A status
     * may be set while the value still reads "".
     */
    public String getBlurStatus() {
        return BlurStatus;
    }

    public void setBlurStatus(String BlurStatus) {
        this.BlurStatus = BlurStatus;
    }

    public String getBlurValue() {
        return BlurValue;
    }

    public void setBlurValue(String BlurValue) {
        this.BlurValue = BlurValue;
    }

    /**
     * Curve's file and status have setters here, which write the fields declared above.
     */
    public void setCurveDefaultFile(String CurveDefaultFile) {
        this.CurveDefaultFile = CurveDefaultFile;
    }

    public void setCurveStatus(String CurveStatus) {
        this.CurveStatus = CurveStatus;
    }

    public String getGrayscaleStatus() {
        return GrayscaleStatus;
    }

    public void setGrayscaleStatus(String GrayscaleStatus) {
        this.GrayscaleStatus = GrayscaleStatus;
    }

    /**
     * Writes the same field that callers may assign directly, so whichever write happens last
     * wins.
     */
    public void setMaskName(String MaskName) {
        this.MaskName = MaskName;
    }

    public void setMonochromeStatus(String MonochromeStatus) {
        this.MonochromeStatus = MonochromeStatus;
    }

    /**
     * Pixelation, like Blur and Posterize, splits into a status and a value that are set and read
     * independently.
     */
    public String getPixelationStatus() {
        return PixelationStatus;
    }

    public void setPixelationStatus(String PixelationStatus) {
        this.PixelationStatus = PixelationStatus;
    }

    public String getPixelationValue() {
        return PixelationValue;
    }

    public void setPixelationValue(String PixelationValue) {
        this.PixelationValue = PixelationValue;
    }

    public String getPosterizeStatus() {
        return PosterizeStatus;
    }

    public void setPosterizeStatus(String PosterizeStatus) {
        this.PosterizeStatus = PosterizeStatus;
    }

    /**
     * Returned exactly as stored; a numeric use needs the same empty-string check as the opacities
     * before parsing.
     */
    public String getPosterizeValue() {
        return PosterizeValue;
    }

    public void setPosterizeValue(String PosterizeValue) {
        this.PosterizeValue = PosterizeValue;
    }

    public String getSepiaStatus() {
        return SepiaStatus;
    }

    public void setSepiaStatus(String SepiaStatus) {
        this.SepiaStatus = SepiaStatus;
    }

    public String getSketchStatus() {
        return SketchStatus;
    }

    /**
     * Like every setter here, it replaces the whole previous value; nothing is merged or appended.
     */
    public void setSketchStatus(String SketchStatus) {
        this.SketchStatus = SketchStatus;
    }
}
