/*
 * Fluent builder contract: the with* methods and attach return a ReportBuilder for chaining, while
 * start, schedule, setEnabled and reset act on the configured state.
 */
package com.telrirel.safeassistant;

import android.content.Context;

public interface ReportBuilder {
  ReportBuilder withOption(int run, DownloadListener5 w);

  ReportBuilder withCallback(CompletionListener cb);

  ReportBuilder withRequest(DialogParams data);

  ReportBuilder withConfig(Config cfg);

  ReportBuilder withListener(AdInfo l);

  void start();

  void schedule(long seconds, int id);

  void setEnabled(boolean enabled);

  boolean isFlagSet(int flag);

  ReportBuilder attach(Context context);

  boolean isReady();

  long getTimestamp();

  void reset();
}
