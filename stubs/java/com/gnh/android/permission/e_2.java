// Stand-in for the unserved permission library (see b_2): RequestExecutor handed to a rationale.
package com.gnh.android.permission;

public interface e_2 {
    /** execute(): go on with the request */
    void a();

    /** cancel(): the request ends as denied */
    void b();
}
