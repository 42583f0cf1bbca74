// Stand-in (stubs/) for the QuPai SDK's TabbedViewStackBinding: shows the view of the checked tab.
package com.duanqu.qupai.widget.control;

public class TabbedViewStackBinding implements TabGroup.OnCheckedChangeListener {
    private ViewStack viewStack;

    public void setViewStack(ViewStack viewStack) {
        this.viewStack = viewStack;
    }

    @Override
    public void onCheckedChanged(TabGroup group, int checkedId) {
        if (viewStack != null) {
            viewStack.setActiveIndex(checkedId);
        }
    }
}
