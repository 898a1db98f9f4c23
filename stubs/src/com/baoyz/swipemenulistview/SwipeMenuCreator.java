// Stand-in for baoyongzhang's SwipeMenuListView library (com.baoyz.swipemenulistview), which no
// registry serves: fills the swipe menu of each row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
