/*
 * Makes a popup menu show its item icons. API 29 and later use the platform setter. Older releases
 * use reflection to reach the helper held in PopupMenu's mPopup field and call its
 * setForceShowIcon.
 */
package app.hint;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.PopupMenu;

import app.common.AppException;
import app.logging.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressWarnings("unused")
public class ForceIconPopupMenu extends PopupMenu
{
    public ForceIconPopupMenu(Context context, View anchor, int gravity)
    {
        super(context, anchor, gravity);
    }

    // Before API 29 the popup helper is reached through reflection
    @Override
    @Deprecated
    @SuppressWarnings("deprecation")
    public void setForceShowIcon(boolean forceShowIcon)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            super.setForceShowIcon(forceShowIcon);
            return;
        }
        try
        {
            // If no field is named mPopup, the loop ends and nothing changes.
            Field[] fields = PopupMenu.class.getDeclaredFields();
            for (Field field : fields)
            {
                if ("mPopup".equals(field.getName()))
                {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(this);
                    // Resolving the runtime class lets getMethod find the public setter on the
                    // helper's concrete type.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, forceShowIcon);
                    break;
                }
            }
        }
        catch (Throwable ex)
        {
            Logger.logCrash(new AppException("J42OM0047E:", ex));
        }
    }
}
