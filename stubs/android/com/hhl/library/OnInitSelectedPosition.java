// Stand-in for FlowTagLayout (com.hhl.library.OnInitSelectedPosition): an adapter implementing it
// says which tags start out selected.
package com.hhl.library;

public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
