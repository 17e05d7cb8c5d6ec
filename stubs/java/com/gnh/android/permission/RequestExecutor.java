// Stand-in for the unserved permission library (see AndPermission): RequestExecutor handed to a rationale.
package com.gnh.android.permission;

public interface RequestExecutor {
    /** go on with the request */
    void execute();

    /** the request ends as denied */
    void cancel();
}
