/*
 * Holds a report card payload: a title, a url and a list of entries, where each entry carries a
 * dline flag and a list of sub-items. Every class here has only plain getters and setters with no
 * checks, so each list or string stays null until its setter runs.
 */
package com.galvonex.assistant.net.model;

import com.galvonex.request.IProguardKeeper;

import java.util.List;

/**
 * Adds title, url and an entry list to the fields inherited from SCardTypeDataBase. The nesting
 * runs report, then EntryItemBean, then SubReportItemBean.
 */
public class SCardTypeReportBean extends SCardTypeDataBase {
    /**
     * One report entry. getItems returns the stored list itself, not a copy, so a caller that
     * edits it changes this entry.
     */
    public static final class EntryItemBean implements IProguardKeeper {
        private boolean dline;
        private List<SubReportItemBean> items;

        public List<SubReportItemBean> getItems() {
            return this.items;
        }

        public boolean isDline() {
            return this.dline;
        }

        public void setDline(boolean dline) {
            this.dline = dline;
        }

        public void setItems(List<SubReportItemBean> items) {
            this.items = items;
        }
    }

    /**
     * All six values, amount included, are kept as strings, so any numeric parsing or unit
     * formatting is left to whoever reads the bean.
     */
    public static final class SubReportItemBean implements IProguardKeeper {
        private String amount;
        private String itemType;
        private String text;
        private String text1;
        private String text2;
        private String unit;

        public String getAmount() {
            return this.amount;
        }

        public String getItemType() {
            return this.itemType;
        }

        public String getText() {
            return this.text;
        }

        public String getText1() {
            return this.text1;
        }

        public String getText2() {
            return this.text2;
        }

        public String getUnit() {
            return this.unit;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setText1(String text1) {
            this.text1 = text1;
        }

        public void setText2(String text2) {
            this.text2 = text2;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * Null until setEntry is called; getEntry hands back whatever was stored, with no empty-list
     * fallback.
     */
    private List<EntryItemBean> entry;
    private String title;
    private String url;

    public List<EntryItemBean> getEntry() {
        return this.entry;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setEntry(List<EntryItemBean> entry) {
        this.entry = entry;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
