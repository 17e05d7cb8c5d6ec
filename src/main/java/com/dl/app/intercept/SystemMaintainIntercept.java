/*
 * Response hook for code 898, which it always consumes by returning true. Only when
 * MainTabActivity is on the stack does it close the activities above it, open the home tab through
 * WebRouter and show the server's msg on the top activity.
 */
package com.dl.app.intercept;

import com.dl.app.weight.UiHelper;
import com.network.client.callback.ResponseListener;
import com.fendarel.WebRouter;
import com.ui.model.BaseResponse;
import com.ui.stack.ActivityStack;

/**
 * @Description: 服务器维护拦截器
 */
public class SystemMaintainIntercept implements ResponseListener {

    private String lastMessage;

    @Override
    public <T> boolean intercept(T response) {
        lastMessage = "";
        BaseResponse baseResponse = (BaseResponse) response;
        if (baseResponse.code == 898) {
            // Without MainTabActivity the response is still intercepted, but nothing is shown and
            // lastMessage stays empty.
            if (ActivityStack.getInstance().hasActivity("MainTabActivity")) {
                ActivityStack.getInstance().finishAbove("MainTabActivity");
                WebRouter.createWithUri("mainTab://yinni0001.app?url=yinni0001Client%3A%2F%2Fyinni0001.app%2Ftab%2Fhome&tabNav=home").open();
                // Runs after the router call, so the message goes to whichever activity is on top
                // at that point.
                UiHelper.showMessage(ActivityStack.getInstance().getTopActivity(), baseResponse.msg);
                lastMessage = "response code is " + baseResponse.code;
            }
            return true;
        }
        return false;
    }

    @Override
    public String getInterceptMessage() {
        return "SystemMaintainIntercept: " + lastMessage;
    }
}
