/*
 * Describes one overlay paper: its type code, where its picture comes from (a file path, a
 * drawable id or a drawable list), its text for text papers, and its color, alpha and text size.
 * slotOf splits the type code so that papers which must not be active together share a slot.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

/**
 * One paper drawn over other apps. The type tells its kind: TYPE_IMAGE and TYPE_VIDEO are backgrounds,
 * TYPE_TEXT a line of text, TYPE_WXTHEME a WeChat theme; the high 16 bits give the slot, so at most one
 * paper of each slot is active.
 */
public class PaperConfig {
    public static final int TYPE_IMAGE = 65537;
    public static final int TYPE_VIDEO = 65540;
    public static final int TYPE_TEXT = 131073;
    public static final int TYPE_WXTHEME = 2097160;

    /**
     * 128 out of 255 is about half opaque.
     */
    public static final int DEFAULT_ALPHA = 128;
    public static final int DEFAULT_TEXT_SIZE = 24;

    private int type;
    private String name;
    private String srcPath;
    private int srcRes;
    private int[] srcResList;
    private long cvResType;
    private long cvResId;
    private String text;
    private int color;
    /**
     * alpha and textSize start at the defaults rather than 0, so a new paper already has a
     * non-zero alpha and text size.
     */
    private int alpha = DEFAULT_ALPHA;
    private int textSize = DEFAULT_TEXT_SIZE;

    public PaperConfig(int type) {
        this.type = type;
    }

    /**
     * The unsigned shift keeps the top 16 bits. TYPE_IMAGE 65537 and TYPE_VIDEO 65540 both give
     * slot 1, so an image and a video background exclude each other. TYPE_TEXT 131073 gives slot 2
     * and TYPE_WXTHEME 2097160 gives slot 32.
     */
    public static int slotOf(int type) {
        return type >>> 16;
    }

    public int getType() {
        return type;
    }

    public int getSlot() {
        return slotOf(type);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrcPath() {
        return srcPath;
    }

    /**
     * replaceRes: the file takes the place of any drawable list the paper had.
     */
    public void setSrcPath(String srcPath, boolean replaceRes) {
        // When replaceRes is false, srcRes and srcResList keep their values alongside the new
        // path.
        this.srcPath = srcPath;
        if (replaceRes) {
            srcRes = 0;
            srcResList = null;
        }
    }

    public int getSrcRes() {
        return srcRes;
    }

    public int[] getSrcResList() {
        return srcResList;
    }

    public void setSrcResList(int[] srcResList) {
        this.srcResList = srcResList;
    }

    public void setCvResType(long cvResType) {
        this.cvResType = cvResType;
    }

    public void setCvResId(long cvResId) {
        this.cvResId = cvResId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * 0 (see-through) to 255 (opaque).
     */
    public int getAlpha() {
        return alpha;
    }

    /**
     * Stored as given, with no clamping to 0..255.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * In sp.
     */
    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
