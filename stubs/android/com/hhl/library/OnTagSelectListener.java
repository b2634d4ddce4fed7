// Stand-in for FlowTagLayout (com.hhl.library.OnTagSelectListener).
package com.hhl.library;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
