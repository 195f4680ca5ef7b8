/*
 * Shows a CascadingMenuView of Area items in a PopupWindow that fills its parent in both
 * directions, and hands the chosen Area to an outside listener. The constructor stores the context
 * and items and then calls init, which builds the view from them, so the items must be known at
 * construction.
 */
package com.jalveren.paiapp.baidu;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.jalveren.paiapp.myinterface.CascadingMenuViewOnSelectListener;
import com.jalveren.paiapp.until.Area;

import java.util.ArrayList;

public class CascadingMenuPopWindow extends PopupWindow {

    private Context context;
    private CascadingMenuView cascadingMenuView;
    private ArrayList<Area> areas = null;
    private CascadingMenuViewOnSelectListener menuViewOnSelectListener;

    public CascadingMenuPopWindow(Context context, ArrayList<Area> menuItems) {
        super(context);
        this.context = context;
        this.areas = menuItems;
        init();
    }

    /**
     * 设置菜单内容。菜单视图在构造时已创建，之后设置的内容不会加载出来
     * @param areas 菜单内容
     */
    public void setMenuItems(ArrayList<Area> areas) {
        // Calling init again after this would build a new CascadingMenuView from these items and
        // replace both the content view and the inner listener.
        this.areas = areas;
    }

    /**
     * 菜单选择的监听器
     * @param listener 选中菜单项时回调，回调后关闭弹窗
     */
    public void setMenuViewOnSelectListener(
            CascadingMenuViewOnSelectListener listener) {
        menuViewOnSelectListener = listener;
    }

    /**
     * 初始化
     */
    public void init() {
        cascadingMenuView = new CascadingMenuView(context, areas);
        setContentView(cascadingMenuView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        cascadingMenuView.setCascadingMenuViewOnSelectListener(new MCascadingMenuViewOnSelectListener());
    }

    class MCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {

        @Override
        public void getValue(Area menuItem) {
            // With no outer listener set, a selection is dropped and the popup stays open.
            if (menuViewOnSelectListener != null) {
                menuViewOnSelectListener.getValue(menuItem);
                dismiss();
            }

        }

    }

}
