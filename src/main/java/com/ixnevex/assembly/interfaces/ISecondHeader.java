package com.ixnevex.assembly.interfaces;

import com.ixnevex.assembly.pbl.view.AbsXListSeondHeader;

/**
 * A pull-to-refresh list that can hold a collapsible second header under its refresh header.
 */
public interface ISecondHeader {
    /**
     * @param secondHeaderHeight the header's fully open height in px
     */
    void addSecondHeader(int secondHeaderHeight, AbsXListSeondHeader header);
}
