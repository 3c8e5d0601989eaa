/*
 * Shows labeled actions as a centered dialog drawn over other apps, built from the service rather
 * than an activity. The caller fills items and then calls showMenu. showMenu inflates one row per
 * item, turns empty labels into dividers and gives each clickable row a MenuItemClickListener. The
 * created dialog is kept in the dialog field so that the listener can dismiss it after running the
 * action.
 */
package com.gg.app.floatwindow;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gg.app.qd.ev.R;

import java.util.List;

public final class PopupMenu
{
    public final Context context;
    
    public final LayoutInflater inflater;
    
    public List<PopupMenuItem> items;
    public AlertDialog dialog;
    
    /**
     * Inner class, so items are created as popupMenu.new PopupMenuItem(...); a null action is
     * allowed and does nothing when clicked.
     */
    public final class PopupMenuItem
    {
        public final String label;
        public final Runnable action;
        
        public PopupMenuItem(String label, Runnable action)
        {
            this.label = label;
            this.action = action;
        }
        
        @Override
        public String toString()
        {
            return label;
        }
    }
    
    public PopupMenu(FloatingWindow context)
    {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void showMenu()
    {
        // Built on the application context; the overlay window type set below is what lets it
        // appear outside an activity.
        AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder(context.getApplicationContext());
        
        View popupWindowView = null;
        
        // With items null, the dialog is shown with no content view.
        if (items != null)
        {
            popupWindowView =
                    inflater.inflate(R.layout.float_window_popup_menu, null);
            LinearLayout menuItemsList =
                    popupWindowView.findViewById(R.id.float_window_popup_menu_layout);
            
            for (PopupMenuItem item : items)
            {
                // An empty label marks a divider: a divider row is added and gets no click
                // listener.
                if (item.label.isEmpty())
                {
                    View itemView =
                            inflater.inflate(R.layout.navi_drag_menu_divider, menuItemsList, false);
                    menuItemsList.addView(itemView);
                    continue;
                }
                
                TextView itemView =
                        (TextView) inflater.inflate(R.layout.float_window_popup_menu_item, menuItemsList, false);
                itemView.setText(item.label);
                
                menuItemsList.addView(itemView);
                //listener
                itemView.setOnClickListener(new MenuItemClickListener(this, item));
            }
        }
        
        dialogBuilder.setView(popupWindowView);
        dialog = dialogBuilder.create();
        
        int dialogTypeFlag;
        // From Android O, apps can add overlay windows only with TYPE_APPLICATION_OVERLAY. Before
        // it, TYPE_PHONE is the overlay type that still takes touches.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            dialogTypeFlag = WindowManager.LayoutParams.TYPE_PHONE;
        else
            dialogTypeFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        
        dialog.getWindow().setType(dialogTypeFlag);
        
        dialog.show();
        
        //show at middle of screen
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.x = 0;
        params.y = 0;
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The width comes from the float_window_popup_menu_width dimension, and the height wraps
        // the rows.
        dialog.getWindow().setLayout(context.getResources()
                .getDimensionPixelSize(R.dimen.float_window_popup_menu_width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
