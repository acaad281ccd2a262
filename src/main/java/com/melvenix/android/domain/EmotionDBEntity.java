/*
 * Holds one emotion record for a user. Lombok drops the "m" prefix when it generates accessors,
 * for example getEmotionPack, and builds equals, hashCode and toString from every field.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@EqualsAndHashCode
@ToString
@Accessors(prefix = "m")
public class EmotionDBEntity implements Serializable {
    @Getter
    @Setter
    private String mEmotionPack;
    @Getter
    @Setter
    private String mUserId;
    @Getter
    @Setter
    private int mType;
    @Getter
    @Setter
    private String mEmotionId;
    @Getter
    @Setter
    private String mTime;
    @Getter
    @Setter
    private String mStaticThumbnailId;
    @Getter
    @Setter
    private String mDynmicThumbnailId;
}
