/*
 * Gathers view resource ids from R.id into named constants, among them an input field and a list,
 * so code can refer to them without using R directly.
 */
package com.telrirel.safeassistant;

public final class ViewIds {
    public static final int viewIdFirst = R.id.om_view_id_first;
    public static final int viewIdSecond = R.id.com_view_id_second;
    public static final int viewIdThird = R.id.com_view_id_third;
    public static final int viewIdFourth = R.id.com_view_id_fourth;
    public static final int viewIdFifth = R.id.com_view_id_fifth;
    public static final int inputEdit = R.id.tool_input;
    public static final int listView = R.id.tool_list;
}
