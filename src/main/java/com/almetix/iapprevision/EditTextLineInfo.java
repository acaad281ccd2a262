package com.almetix.iapprevision;

/**
 * 批注输入框中一行文字的信息：序号、文字、宽高、基线，以及整段文字的宽高
 */
public class EditTextLineInfo {
    private int index;
    private String text;
    private float width;
    private float height;
    private int baseline;
    private float total_width;
    private float total_height;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setBaseline(int baseline) {
        this.baseline = baseline;
    }

    public float getTotal_width() {
        return total_width;
    }

    public void setTotal_width(float total_width) {
        this.total_width = total_width;
    }

    public void setTotal_height(float total_height) {
        this.total_height = total_height;
    }
}
