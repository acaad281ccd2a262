/*
 * Serializable holder for a country's name, code and first letter.
 */
package com.dornemex.eas.eclite.model;

import java.io.Serializable;

public class CountryCodeBean implements Serializable {
    public String name, code, firstLetter;
}
