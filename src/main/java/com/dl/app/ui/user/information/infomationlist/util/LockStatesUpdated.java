package com.dl.app.ui.user.information.infomationlist.util;

/**
 * Posted by PersonInfoFragmentActivity once it has stored new step lock states.
 */
public class LockStatesUpdated {
}
