package model;

/**
 * An entry of a data source, found by its identifier.
 */
public interface Item {
    String getIdentifier();
}
