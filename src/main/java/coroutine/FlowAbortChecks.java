/*
 * Rethrows the given AbortFlowException unless its owner is the very same object as owner,
 * compared by reference rather than equals.
 */
package coroutine;

import kotlinx.coroutines.flow.internal.AbortFlowException;

public abstract class FlowAbortChecks {

    public static final void rethrowIfNotOwner(AbortFlowException abortException, Object owner) {
        if (abortException.owner != owner) {
            throw abortException;
        }
    }

}
