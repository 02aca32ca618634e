/*
 * Holds one shared ObjectContainer, created with capacity zero.
 */
package app.collection;

public abstract class ObjectArrayHolder {
    public static final ObjectContainer emptyObjects = new ObjectContainer(0);
}
