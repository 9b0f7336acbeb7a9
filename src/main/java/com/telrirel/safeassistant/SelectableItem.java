/*
 * Plain data item with an id, a label, a sort order, flags and a checked state that starts false;
 * the constructor sets all but checked, and only label and checked have setters for later changes.
 */
package com.telrirel.safeassistant;

public class SelectableItem {
  public int sortOrder;
  
  public boolean checked;
  
  public String label;
  
  public int flags;
  
  public int id;
  
  public SelectableItem(int id, String label, int sortOrder, int flags) {
    this.id = id;
    this.label = label;
    this.sortOrder = sortOrder;
    this.flags = flags;
  }
  
  public int getSortOrder() {
    return sortOrder;
  }
  
  public int getFlags() {
    return flags;
  }
  
  public int getId() {
    return id;
  }
  
  public java.lang.String getLabel() {
    return label;
  }
  
  public void setChecked(boolean checked) {
    this.checked = checked;
  }
  
  public boolean isChecked() {
    return checked;
  }
  
  public void setLabel(java.lang.String label) {
    this.label = label;
  }
}
