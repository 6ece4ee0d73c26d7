// Stand-in for the operations SDK's init callback: told once init has read (or failed to read) its settings.
package com.garbelix.operations;

import com.garbelix.operations.migrate.error.GPCException;

public interface OPSOnPreparedListener {
    void onPrepared(GPCException e);
}
