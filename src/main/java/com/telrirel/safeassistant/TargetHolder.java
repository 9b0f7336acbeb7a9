/*
 * Wraps a single DialogData so it can be passed around and read back with getTarget.
 */
package com.telrirel.safeassistant;

public class TargetHolder {
  public DialogData target;
  
  public TargetHolder(DialogData target) {
    this.target = target;
  }
  
  public DialogData getTarget() {
    return target;
  }
}
