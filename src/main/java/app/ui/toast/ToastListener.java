/*
 * An implementation of ToastHelper.ToastStyle that declares no members.
 */
package app.ui.toast;

import app.device.info.ToastHelper;

public final class ToastListener implements ToastHelper.ToastStyle
{
}
