/*
 * Pairs a Lifecycle with a list that starts empty on construction.
 */
package app.result;

import lifecycle.Lifecycle;

import java.util.ArrayList;

public final class ResultRegistryState {
    public final Lifecycle owner;
    public final ArrayList pending;

    public ResultRegistryState(Lifecycle owner) {
        this.owner = owner;
        this.pending = new ArrayList();
    }
}
