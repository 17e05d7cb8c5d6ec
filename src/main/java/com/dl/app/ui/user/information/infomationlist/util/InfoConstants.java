/*
 * Declares an empty public class with no fields or methods.
 */
package com.dl.app.ui.user.information.infomationlist.util;

public class InfoConstants {
}
