/*
 * Holds one shared EmptyContainer, created with capacity zero.
 */
package app.collection;

public abstract class EmptyCollections {
    public static final EmptyContainer empty = new EmptyContainer(0);
}
