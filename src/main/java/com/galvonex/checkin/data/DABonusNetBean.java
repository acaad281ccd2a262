/*
 * Models the reply to a check-in that reports bonus points. The top level has a status code, a
 * success flag and an error message, plus a DataBean. The DataBean holds an id, a picture id and a
 * list of buttons. Each button has an appendage (picture, content, link, title), two background
 * styles, a location and a text block with normal and pressed styles. The nested static classes
 * follow the nesting of the sample payload in the doc comments, and the field names equal its
 * keys, which a name-based mapping depends on.
 */
package com.galvonex.checkin.data;

import java.util.List;

/**
 * 打卡后的积分返回
 */
public class DABonusNetBean {
    /**
     * code : 200
     * data : {"id":"0295b01fc6313bf8af7","buttons":[{"appendage":{"picId":"10450000010221","content":"签到成功开开","url":"http://bonus.example","title":"成功打卡"},"normalBackgroundStyle":"10450000010221","pressedBackgroundStyle":"10450000010221","location":"1","text":{"content":"fafa","normalStyle":"#fabada","pressedStyle":"#000fff"}}],"picId":"10450000010221"}
     * success : true
     * errorMsg : success
     */

    private int code;
    /**
     * Null until set; callers should check it before reading nested fields.
     */
    private DataBean data;
    /**
     * Carried alongside code; in the sample, code 200 comes with success true, so the two are
     * separate fields that both need checking.
     */
    private boolean success;
    /**
     * In the sample this holds "success" on a successful reply, so a non-null value does not by
     * itself mean an error.
     */
    private String errorMsg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Static so it can be created without an outer DABonusNetBean, and final so it cannot be
     * subclassed.
     */
    public static final class DataBean {
        /**
         * id : 0295b01fc6313bf8af7
         * buttons : [{"appendage":{"picId":"10450000010221","content":"签到成功开开","url":"http://bonus.example","title":"成功打卡"},"normalBackgroundStyle":"10450000010221","pressedBackgroundStyle":"10450000010221","location":"1","text":{"content":"fafa","normalStyle":"#fabada","pressedStyle":"#000fff"}}]
         * picId : 10450000010221
         */

        private String id;
        /**
         * Kept as a String even though the sample value is all digits, so leading zeros or long
         * values are preserved.
         */
        private String picId;
        /**
         * The sample has one button; the list may be null if the reply omits it.
         */
        private List<ButtonsBean> buttons;

        public String getId() {
            return id;
        }

        public String getPicId() {
            return picId;
        }

        /**
         * Returns the stored list reference, not a copy.
         */
        public List<ButtonsBean> getButtons() {
            return buttons;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPicId(String picId) {
            this.picId = picId;
        }

        public void setButtons(List<ButtonsBean> buttons) {
            this.buttons = buttons;
        }

        /**
         * One button in the reply, with its look and its attached content.
         */
        public static final class ButtonsBean {
            /**
             * appendage : {"picId":"10450000010221","content":"签到成功开开","url":"http://bonus.example","title":"成功打卡"}
             * normalBackgroundStyle : 10450000010221
             * pressedBackgroundStyle : 10450000010221
             * location : 1
             * text : {"content":"fafa","normalStyle":"#fabada","pressedStyle":"#000fff"}
             */

            private AppendageBean appendage;
            /**
             * In the sample, both background styles hold the same digit string as picId, so they
             * carry picture ids rather than colours.
             */
            private String normalBackgroundStyle;
            private String pressedBackgroundStyle;
            /**
             * A String in the sample ("1"), not a number, so any numeric use needs parsing.
             */
            private String location;
            /**
             * The label and its colours; null when the reply has no text block.
             */
            private TextBean text;

            public AppendageBean getAppendage() {
                return appendage;
            }

            public String getNormalBackgroundStyle() {
                return normalBackgroundStyle;
            }

            public String getPressedBackgroundStyle() {
                return pressedBackgroundStyle;
            }

            public String getLocation() {
                return location;
            }

            public TextBean getText() {
                return text;
            }

            public void setAppendage(AppendageBean appendage) {
                this.appendage = appendage;
            }

            public void setNormalBackgroundStyle(String normalBackgroundStyle) {
                this.normalBackgroundStyle = normalBackgroundStyle;
            }

            public void setPressedBackgroundStyle(String pressedBackgroundStyle) {
                this.pressedBackgroundStyle = pressedBackgroundStyle;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public void setText(TextBean text) {
                this.text = text;
            }

            /**
             * Extra content attached to a button: a picture id, body text, a link and a title.
             */
            public static final class AppendageBean {
                /**
                 * picId : 10450000010221
                 * content : 签到成功开开
                 * url : http://bonus.example
                 * title : 成功打卡
                 */

                private String picId;
                private String content;
                /**
                 * Stored as received; nothing here checks its format.
                 */
                private String url;
                private String title;

                public String getPicId() {
                    return picId;
                }

                public String getContent() {
                    return content;
                }

                public String getUrl() {
                    return url;
                }

                public String getTitle() {
                    return title;
                }

                public void setPicId(String picId) {
                    this.picId = picId;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }

            /**
             * The button label with separate styles for the normal and pressed states.
             */
            public static final class TextBean {
                /**
                 * content : fafa
                 * normalStyle : #fabada
                 * pressedStyle : #000fff
                 */

                private String content;
                /**
                 * The sample uses "#rrggbb" colour strings for both styles.
                 */
                private String normalStyle;
                private String pressedStyle;

                public String getContent() {
                    return content;
                }

                public String getNormalStyle() {
                    return normalStyle;
                }

                public String getPressedStyle() {
                    return pressedStyle;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setNormalStyle(String normalStyle) {
                    this.normalStyle = normalStyle;
                }

                public void setPressedStyle(String pressedStyle) {
                    this.pressedStyle = pressedStyle;
                }
            }
        }
    }
}
