/*
 * Route table that registers six path strings with RouteRegistry, each mapped to an activity
 * class. The static initializer creates the single instance. Callers obtain it through getInstance
 * and then call registerRoutes.
 */
package com.dl.app.ui.order;

import com.dl.app.ui.message.MessageListActivity;
import com.dl.app.ui.settings.FeedBackActivity;
import com.dl.app.ui.user.information.infomationlist.PersonInfoFragmentActivity;
import com.dl.app.ui.user.login.LoginActivity;
import com.dl.app.ui.user.login.PasswordActivity;
import com.fendarel.RouteRegistry;
import com.fendarel.route.RouteInfo;

import org.aspectj.lang.NoAspectBoundException;

/**
 * Router Mapping Table
 */
public final class OrderRouter {

  public static OrderRouter instance = null;

  /**
   * Keeps whatever init threw during class initialization, so getInstance can attach it as the
   * cause.
   */
  private static Throwable initError;

  static {
    try {
      init();
    } catch (Throwable throwable) {
      initError = throwable;
    }
  }

  /**
   * Throws NoAspectBoundException, carrying initError, when the static initializer did not create
   * an instance.
   */
  public static OrderRouter getInstance() {
    if (instance == null) {
      throw new NoAspectBoundException("com.dl.app.ui.order.Router$$main$$ActivityMapping", initError);
    }

    return instance;
  }

  private static void init() {
    instance = new OrderRouter();
  }

  /**
   * The two login routes pass false as the last argument of RouteInfo.create, while the other four
   * pass true.
   */
  public void registerRoutes() {
    RouteRegistry.getInstance().registerRoute("/trade/loan", RouteInfo.create("/trade/loan", LoanDetailActivity.class, "", Integer.MIN_VALUE, true));
    RouteRegistry.getInstance().registerRoute("/setting/feedback", RouteInfo.create("/setting/feedback", FeedBackActivity.class, "", Integer.MIN_VALUE, true));
    RouteRegistry.getInstance().registerRoute("/user/message", RouteInfo.create("/user/message", MessageListActivity.class, "", Integer.MIN_VALUE, true));
    RouteRegistry.getInstance().registerRoute("/auth/list", RouteInfo.create("/auth/list", PersonInfoFragmentActivity.class, "", Integer.MIN_VALUE, true));
    RouteRegistry.getInstance().registerRoute("/user/login", RouteInfo.create("/user/login", LoginActivity.class, "", Integer.MIN_VALUE, false));
    RouteRegistry.getInstance().registerRoute("/user/login/password", RouteInfo.create("/user/login/password", PasswordActivity.class, "", Integer.MIN_VALUE, false));
  }
}
