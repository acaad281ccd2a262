/*
 * Value object naming a video stream by user identifier and source type, used to compare what a
 * view renders against a wanted stream. A stream counts as sub when the type is 2 or the
 * identifier ends in "_2". It counts as main only with type 1, a non-empty identifier and no "_2"
 * ending. equals and hashCode use both fields. The suffix helpers compare identifiers with "_2"
 * removed, so a user's main and sub streams match on identifier alone.
 */
package com.galvonex.meeting.av.widget;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class VideoParams {
    private String identifier;
    private int srcType;

    public VideoParams(){}

    public VideoParams(String identifier, int srcType) {
        this.identifier = identifier;
        this.srcType = srcType;
    }

    public int getSrcType(){
        return this.srcType;
    }

    /**
     * For example, ("u1_2", 1) is a sub stream, and so is ("u1", 2).
     */
    public boolean isSubStream(){
        return srcType == 2 || (identifier != null && identifier.endsWith("_2"));
    }

    public boolean isMainStream(){
        return srcType == 1 && !TextUtils.isEmpty(identifier) && !identifier.endsWith("_2");
    }

    public boolean matches(String identifier, int srcType){
        return TextUtils.equals(identifier, this.identifier) && srcType == this.srcType;
    }

    /**
     * Same test as equals but takes VideoParams directly; a null argument throws.
     */
    public boolean isSameAs(VideoParams other){
        return TextUtils.equals(other.getIdentifier(), this.identifier) && other.getSrcType() == this.srcType;
    }

    @Override
    public boolean equals(Object object) {
        if(object instanceof VideoParams){
            if(TextUtils.equals(identifier, ((VideoParams) object).getIdentifier()) && srcType == ((VideoParams) object).getSrcType()){
                return true;
            }
        }
        return false;
    }

    public String getIdentifier(){
        return this.identifier;
    }

    @Override
    public int hashCode() {
        // Skips a null identifier so two equal null-identifier params hash alike, keeping hashCode
        // consistent with equals.
        int result = 17;
        result = (identifier != null ? 31 * result + identifier.hashCode() : result);
        result = 31 * result + srcType;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "VideoParams{" +
                "identifier='" + identifier + '\'' +
                ", srcType=" + srcType +
                '}';
    }

    /**
     * True for ("u1_2", 2) against "u1", since the identifiers match once the suffix is stripped.
     */
    public boolean matchesSubStream(String identifier) {
        return  matchesIdentifier(identifier) && isSubStream();
    }

    public boolean matchesMainStream(String identifier) {
        return isMainStream() && TextUtils.equals(this.identifier, identifier);
    }

    public boolean matchesIdentifier(String identifier) {
        return IdentifierUtils.equalsIgnoreSuffix(identifier, this.identifier);
    }

    public static class IdentifierUtils{
        public static boolean equalsIgnoreSuffix(String identifier1, String identifier2) {
            return TextUtils.equals(stripSuffix(identifier1), stripSuffix(identifier2));
        }

        /**
         * Removes every "_2" occurrence, not only a trailing one: "a_2b_2" becomes "ab".
         */
        public static String stripSuffix(String identifier){
            if(identifier == null){
                return null;
            }
            String suffixStub = "_2";
            return identifier.replace(suffixStub, "");
        }
    }

}
