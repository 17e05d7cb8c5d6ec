/*
 * Ties one pending route to the next login state change. Every callback first unregisters itself,
 * so it acts at most once. Any outcome other than onOpened aborts the chain with the same code,
 * 10005.
 */
package com.dl.app.router.interceptor;

import com.fendarel.request.ChainCallback;
import com.fendarel.request.Request;
import com.dl.app.ui.user.login.LoginStateManager;

// Resumes the route after a successful login and aborts it on any other outcome.
public final class LoginCallback extends LoginStateManager.LoginStateListener {

    /**
     * Kept so the listener can remove itself from the same manager that registered it.
     */
    final LoginStateManager loginStateManager;
    final ChainCallback chain;
    final Request request;

    LoginCallback(LoginStateManager loginStateManager, ChainCallback chain, Request request) {
        super();
        this.loginStateManager = loginStateManager;
        this.chain = chain;
        this.request = request;
    }

    @Override
    public void onOpened() {
        // Removal comes before proceed, so state changes caused while the rest of the chain runs
        // no longer reach this listener.
        loginStateManager.removeListener(this);
        chain.proceed();
    }

    @Override
    public void onClosed() {
        loginStateManager.removeListener(this);
        chain.abort(10005);
    }

    @Override
    public void onRefresh() {
        loginStateManager.removeListener(this);
        chain.abort(10005);
    }

    @Override
    public void onBackground() {
        loginStateManager.removeListener(this);
        chain.abort(10005);
    }

    @Override
    public void onForeground() {
        loginStateManager.removeListener(this);
        chain.abort(10005);
    }
}
