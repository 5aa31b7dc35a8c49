// Stand-in for the WheelView library (com.contrarywind), not served here: told the index the user
// turned the wheel to.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
