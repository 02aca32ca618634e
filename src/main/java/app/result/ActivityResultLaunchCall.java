/*
 * Launches a registered activity result request. It looks up the request code that the registry
 * holds for its key, records the key in launchedKeys, and passes the code, contract and input to
 * the registry's onLaunch. Both branches of the which switch run the same steps.
 */
package app.result;

import contract.ResultContract;

import java.io.Serializable;
import java.util.ArrayList;

public final class ActivityResultLaunchCall extends ResultLauncher {
    public final int which;
    public final String key;
    public final ResultContract contract;
    public final ActivityResultRegistry registry;

    public ActivityResultLaunchCall(ActivityResultRegistry registry, String key, ResultContract contract, int which) {
        super();
        this.which = which;
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    @Override
    public final void launch(Serializable input) {
        switch (this.which) {
            case 0: {
                int requestCode = 0;
                // A missing entry means the launcher was never registered. Launch then stops with
                // IllegalStateException before launchedKeys is touched.
                Number rc = (Number) this.registry.keyToRequestCode.get(this.key);
                if (rc != null) {
                    requestCode = rc.intValue();
                } else {
                    throw new IllegalStateException(("Attempting to launch an unregistered ActivityResultLauncher with contract " + this.contract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().").toString());
                }
                ArrayList pendingResults = this.registry.launchedKeys;
                String key = this.key;
                // The key is recorded before onLaunch, so it is already present while the launch
                // runs.
                pendingResults.add(key);
                // If onLaunch throws, the key is taken out again and the exception is rethrown,
                // leaving launchedKeys as it was before the call.
                try {
                    this.registry.onLaunch(requestCode, this.contract, input);
                    return;
                } catch (Exception e) {
                    this.registry.launchedKeys.remove(key);
                    throw e;
                }
            }
            default: {
                int requestCode = 0;
                Number rc = (Number) this.registry.keyToRequestCode.get(this.key);
                if (rc != null) {
                    requestCode = rc.intValue();
                } else {
                    throw new IllegalStateException(("Attempting to launch an unregistered ActivityResultLauncher with contract " + this.contract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().").toString());
                }
                ArrayList pendingResults = this.registry.launchedKeys;
                String key = this.key;
                pendingResults.add(key);
                try {
                    this.registry.onLaunch(requestCode, this.contract, input);
                    return;
                } catch (Exception e) {
                    this.registry.launchedKeys.remove(key);
                    throw e;
                }
            }
        }
    }
}
