/*
 * Process-wide singleton that keeps a list of LoginStateListener objects and fans out integer
 * state codes to them, one callback per code. The login pages call notifyState; other code
 * registers and unregisters with addListener and removeListener.
 */
package com.dl.app.ui.user.login;

import java.util.ArrayList;
import java.util.List;

public class LoginStateManager {

  /**
   * volatile so the double-checked getInstance hands other threads a fully built instance.
   */
  private static volatile LoginStateManager instance;
  /**
   * Duplicates are allowed: a listener added twice is called twice per notify, and removeListener
   * takes out one occurrence.
   */
  private List<LoginStateListener> listeners = new ArrayList<>();

  public static LoginStateManager getInstance() {

    if (LoginStateManager.instance == null) { //双重检查
      synchronized (LoginStateManager.class) {

        if (LoginStateManager.instance == null) {
          LoginStateManager.instance = new LoginStateManager();
        }
      }
    }
    return LoginStateManager.instance;
  }

  public void addListener(LoginStateListener listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  public void removeListener(LoginStateListener listener) {
    if (listener != null && listeners.contains(listener)) {
      listeners.remove(listener);
    }
  }

  /**
   * Dispatching from a snapshot lets a listener add or remove listeners mid-dispatch without a
   * ConcurrentModificationException, and changes made during dispatch apply only from the next
   * notify.
   */
  private LoginStateListener[] copyListeners() {

    return listeners.toArray(new LoginStateListener[listeners.size()]);
  }

  // 1 opened, 2 refresh, 3 closed, 4 background, 5 foreground; listeners are notified newest first
  public void notifyState(int flagState) {

    LoginStateListener[] result = copyListeners();
    for (int i = result.length - 1; i >= 0; i--) {
      dispatchState(result[i], flagState);
    }
  }

  private void dispatchState(LoginStateListener listener, int flagState) {
    // Codes outside 1 to 5 fall through to onRefresh.
    switch (flagState) {
      case 1:
        listener.onOpened();
        break;
      case 2:
        listener.onRefresh();
        break;
      case 3:
        listener.onClosed();
        break;
      case 4:
        listener.onBackground();
        break;
      case 5:
        listener.onForeground();
        break;
      default:
        listener.onRefresh();
        break;
    }
  }

  /**
   * Subclasses must implement all five callbacks, even when they only need one.
   */
  public abstract static class LoginStateListener {

    public abstract void onOpened();

    public abstract void onClosed();

    public abstract void onRefresh();

    public abstract void onBackground();

    public abstract void onForeground();
  }

}
