package com.dornemex.eas.eclite.controller;

import java.io.Serializable;

/**
 * Head pictures: anything shown with an avatar (a person, the signed-in user, a public account) is a
 * Header and gives its photo id and URL.
 */
public class HeaderController {

    public static abstract class Header implements Serializable {

        private static final long serialVersionUID = 1L;

        public String getPhotoId() {
            return null;
        }

        public String getPhotoUrl() {
            return null;
        }
    }
}
