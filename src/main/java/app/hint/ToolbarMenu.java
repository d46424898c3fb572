/*
 * Presents a toolbar as an Android Menu. Only the four-argument add with a CharSequence title
 * builds an item: a new ToolbarMenuItem for this toolbar, built from the item id and title. Every
 * other member logs the same plain message and returns a fixed value: null, 0, false, or true for
 * hasVisibleItems. Items created by add are not recorded, so lookups and counts never see them.
 */
package app.hint;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import app.logging.Logger;

import com.symevex.android42.types.J42Toolbar;

@SuppressWarnings("unused")
public class ToolbarMenu implements Menu
{
    /**
     * Passed to every item that add creates.
     */
    public final J42Toolbar toolbar;

    public ToolbarMenu(J42Toolbar toolbar)
    {
        this.toolbar = toolbar;
    }

    @Override
    public MenuItem add(CharSequence title)
    {
        // Returns null, so a caller chaining on the result would get a NullPointerException.
        Logger.logPlain("QAZZ missing info");
        return null;
    }
    @Override
    public MenuItem add(int titleRes)
    {
        Logger.logPlain("QAZZ missing info");
        return null;
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title)
    {
        // groupId and order are ignored. Each call returns a fresh item that this menu does not
        // keep.
        return new ToolbarMenuItem(toolbar,
                itemId,
                title);
    }
    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes)
    {
        Logger.logPlain("QAZZ missing info");
        return null;
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems)
    {
        Logger.logPlain("QAZZ missing info");
        // Reports zero items added and leaves outSpecificItems unchanged.
        return 0;
    }

    @Override
    public SubMenu addSubMenu(CharSequence title)
    {
        Logger.logPlain("QAZZ missing info");
        return null;
    }

    @Override
    public SubMenu addSubMenu(int titleRes)
    {
        Logger.logPlain("QAZZ missing info");
        return null;
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title)
    {
        Logger.logPlain("QAZZ missing info");
        return null;
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes)
    {
        Logger.logPlain("QAZZ missing info");
        return null;
    }

    @Override
    public void clear()
    {
        Logger.logPlain("QAZZ missing info");
    }

    @Override
    public void close()
    {
        Logger.logPlain("QAZZ missing info");
    }

    @Override
    public MenuItem findItem(int id)
    {
        Logger.logPlain("QAZZ missing info");
        // Always null, even for an id passed to add earlier.
        return null;
    }

    @Override
    public MenuItem getItem(int index)
    {
        Logger.logPlain("QAZZ missing info");
        return null;
    }

    @Override
    public boolean hasVisibleItems()
    {
        Logger.logPlain("QAZZ missing info");
        // Returns true whether or not any item was added.
        return true;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event)
    {
        Logger.logPlain("QAZZ missing info");
        return false;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags)
    {
        Logger.logPlain("QAZZ missing info");
        return false;
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags)
    {
        Logger.logPlain("QAZZ missing info");
        return false;
    }

    @Override
    public void removeGroup(int group)
    {
        Logger.logPlain("QAZZ missing info");
    }

    @Override
    public void removeItem(int id)
    {
        Logger.logPlain("QAZZ missing info");
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive)
    {
        Logger.logPlain("QAZZ missing info");
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled)
    {
        Logger.logPlain("QAZZ missing info");
    }

    @Override
    public void setGroupVisible(int group, boolean visible)
    {
        Logger.logPlain("QAZZ missing info");
    }

    @Override
    public void setQwertyMode(boolean isQwerty)
    {
        Logger.logPlain("QAZZ missing info");
    }

    @Override
    public int size()
    {
        Logger.logPlain("QAZZ missing info");
        // Stays 0 after any number of add calls.
        return 0;
    }
}
