package com.galvonex.contact.xtuserinfo.model;

/**
 * Class with no fields or methods; an instance carries no data beyond its type.
 */
public class PlaceholderModel {

}
