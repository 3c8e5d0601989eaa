/*
 * Handles a click on one popup menu row: it runs the item's action if there is one, then dismisses
 * the menu's dialog if one exists.
 */
package com.gg.app.floatwindow;

import android.view.View;

public final class MenuItemClickListener implements View.OnClickListener
{
	public final PopupMenu menu;
	public final PopupMenu.PopupMenuItem item;
	
	public MenuItemClickListener(PopupMenu menu, PopupMenu.PopupMenuItem item)
	{
		this.menu = menu;
		this.item = item;
	}
	
	@Override
	public void onClick(View v)
	{
		if (item.action != null)
			item.action.run();
		
		if (menu.dialog != null)
			menu.dialog.dismiss();
	}
}
